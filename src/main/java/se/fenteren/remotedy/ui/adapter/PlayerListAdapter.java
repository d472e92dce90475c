/*
 * Shows ListItem rows as a label and an icon in player_list_item; AlbumPopupDialog uses it for its
 * action list. getView inflates a row only when no recycled view is given and keeps its name and
 * icon views in a PlayerViewHolder tag. It then sets the label in white and the item's icon
 * drawable.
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

/**
 * List adapter showing rows with a label and an icon
 */
public final class PlayerListAdapter extends ArrayAdapter {
    private static final int textColor = Color.parseColor("#FFFFFF");
    private static final int selectedTextColor = Color.parseColor("#FF0A0A0A");
    private LayoutInflater layoutInflater;
    private int layoutResId;
    private int iconViewId;
    private int nameViewId;
    /**
     * The same list is passed to the base adapter, so the row count it reports matches the rows
     * read here.
     */
    private ArrayList items;

    public PlayerListAdapter(Context context, int textViewResourceId, int nameViewResourceId, int iconViewResourceId, ArrayList objects) {
        super(context, R.layout.player_list_item, objects);
        items = objects;
        // The layout and view IDs come from fixed resources set here.
        layoutResId = R.layout.player_list_item;
        nameViewId = R.id.player_list_item_name;
        iconViewId = R.id.player_list_item_icon;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = (ListItem) items.get(position);

        PlayerViewHolder pvh;
        if(convertView == null) {
            convertView = layoutInflater.inflate(layoutResId, parent, false);
            pvh = new PlayerViewHolder();

            // A missing child view leaves its holder field null, and the checks below then skip
            // it.
            try {
                pvh.nameView = (TextView)convertView.findViewById(nameViewId);
                pvh.iconView = (ImageView)convertView.findViewById(iconViewId);
            } catch (NullPointerException e) {
            }
            try {
                convertView.setTag(pvh);
            } catch (NullPointerException e) {
            }
        } else {
            // Every row is inflated by this method, so a recycled view's tag is a
            // PlayerViewHolder.
            pvh = (PlayerViewHolder) convertView.getTag();
        }

        if(pvh.nameView != null) {
            pvh.nameView.setText(item.label);
            pvh.nameView.setTextColor(textColor);
        }

        if(pvh.iconView != null) {
            // The icon is set on every bind so a recycled row does not keep the previous item's
            // icon.
            pvh.iconView.setImageDrawable(item.getIcon());
        }

        return convertView;
    }
}
