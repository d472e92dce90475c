/*
 * Caches the name, detail and icon views of one PlayerChoiceAdapter row so they are looked up once
 * per inflated view.
 */
package se.fenteren.remotedy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds views for the PlayerChoiceAdapter
 */
public final class PlayerChoiceHolder {
    public TextView nameView;
    public TextView detailView;
    public ImageView iconView;
}
