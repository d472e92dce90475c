/*
 * Holder for a list row's views and data, carried through image requests back to the listener.
 */
package se.fenteren.remotedy.cache;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    public String label;

    public ImageView imageView;

    public ImageView coverView;

    public TextView titleView;

    public TextView subtitleView;

    public Object tag;

    public int index;

}
