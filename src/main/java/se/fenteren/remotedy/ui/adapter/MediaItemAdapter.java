/*
 * Binds a list of ListItem objects to rows inflated from the item_basic_custom layout, filling
 * each row's title, subtitle and icon. A new row gets a ViewHolder stored as its tag, and a
 * recycled convertView hands its holder back from that tag, so the child views are looked up only
 * once per row. Title and subtitle text is always drawn in white.
 */
package se.fenteren.remotedy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.ListItem;

public final class MediaItemAdapter extends ArrayAdapter {

    // General
    private LayoutInflater inflater;
    /**
     * The same list given to the superclass; getView reads positions from it directly, so each
     * element must be a ListItem or the cast fails.
     */
    private ArrayList items;

    // Settings
    private static int textColor = Color.parseColor("#FFFFFF");
    private static int backgroundColor = Color.parseColor("#FF0A0A0A");

    // View ids
    private int titleViewId;
    private int subtitleViewId;
    private int iconViewId;


    /**
     * The resource, text1, text2 and icon arguments are not used; the layout and the three view
     * ids are fixed.
     */
    public MediaItemAdapter(Context context, int resource, int text1, int text2, int icon, ArrayList objects) {
        super(context, R.layout.item_basic_custom, objects);

        this.items = objects;
        titleViewId = R.id.title;
        subtitleViewId = R.id.subtitle;
        iconViewId = R.id.icon_title;

        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = (ListItem)items.get(position);
        View view;
        ViewHolder holder;

        // Only a freshly inflated row builds a holder; a recycled row must already carry one as
        // its tag from an earlier call.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_basic_custom, parent, false);

            holder = new ViewHolder();
            try {
                holder.titleView = (TextView)view.findViewById(titleViewId);
                holder.subtitleView = (TextView)view.findViewById(subtitleViewId);
                holder.iconView = (ImageView)view.findViewById(iconViewId);
            } catch (NullPointerException ex) { }
            try {
                view.setTag(holder);
            } catch (NullPointerException ex) { }

        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        // A view id missing from the layout leaves that holder field null, and the field is
        // skipped here instead of failing.
        if (holder.titleView != null) {
            holder.titleView.setText(item.label);
            holder.titleView.setTextColor(textColor);
        }

        if (holder.subtitleView != null) {
            holder.subtitleView.setText(item.subtitle);
            holder.subtitleView.setTextColor(textColor);
        }

        if (holder.iconView != null)
            holder.iconView.setImageDrawable(item.getIcon());

        return view;
    }

}
