/*
 * Plain mutable holder for one list row's title and icon views.
 */
package se.fenteren.remotedy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Common ViewHolder for the ItemAdapter
 */
final class DrawableItemHolder {
    /**
     * Cached in the row's tag so reuse skips findViewById.
     */
    TextView title;
    ImageView icon;
}
