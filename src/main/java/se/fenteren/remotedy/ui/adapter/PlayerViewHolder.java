package se.fenteren.remotedy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a row in the PlayerListAdapter
 */
public final class PlayerViewHolder {
    /**
     * Either field is null when the row layout lacks that view.
     */
    public TextView nameView;
    public ImageView iconView;
}
