package se.fenteren.remotedy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A class that contains and handles a views contained by a
 * {@link MediaItemAdapter}
 *
 *
 */
public class ViewHolder
{
    /**
     * Each field is null when the layout lacks the matching view.
     */
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
}
