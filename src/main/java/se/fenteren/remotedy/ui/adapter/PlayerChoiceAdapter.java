/*
 * Lists Row entries for picking a player. Type 0 rows show a discovered service's name, its first
 * host address and port, and a check or player icon, and type 1 rows show a fixed "Add" entry with
 * an add icon. getView reads the row type and hands off to getPlayerView or getAddView. Both
 * inflate player_choice_list_item and keep their views in a PlayerChoiceHolder tag, so a view
 * recycled from either kind of row can be rebound by the other. The row list is the same one given
 * to the base ArrayAdapter, so getItem and items.get see the same rows.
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

import javax.jmdns.ServiceInfo;

import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.Row;
import se.fenteren.remotedy.ui.fragment.SettingsFragment;

/**
 * List adapter for choosing a player, with a row for adding one manually
 */
public final class PlayerChoiceAdapter extends ArrayAdapter {
    /**
     * White text for the name and detail lines of player rows and for the name line of the Add
     * row.
     */
    private static int textColor = Color.parseColor("#FFFFFF");
    private static final int selectedTextColor = Color.parseColor("#FF0A0A0A");
    private LayoutInflater layoutInflater;
    /**
     * The three view IDs are set from fixed resources in the constructor and looked up in each
     * newly inflated row.
     */
    private int detailViewId;
    private int iconViewId;
    private int nameViewId;
    private ArrayList items;

    public PlayerChoiceAdapter(Context context, int textViewResourceId, int nameViewResourceId, int detailViewResourceId, int iconViewResourceId, ArrayList objects) {
        super(context, R.layout.player_choice_list_item, objects);
        items = objects;
        detailViewId = R.id.player_choice_detail_text;
        nameViewId = R.id.player_choice_name_text;
        iconViewId = R.id.player_choice_icon_item;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View getPlayerView(int position, View convertView, ViewGroup parent) {
        final Row item = (Row) items.get(position);
        // The service record supplies the name, host addresses and port shown below.
        ServiceInfo source = item.source;

        PlayerChoiceHolder pcv;
        // A holder is filled only for a new view; a lookup that finds nothing leaves its holder
        // field null, and the null checks below then skip that view.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.player_choice_list_item, parent, false);

            pcv = new PlayerChoiceHolder();

            try {
                pcv.nameView = (TextView)convertView.findViewById(nameViewId);
                pcv.detailView = (TextView)convertView.findViewById(detailViewId);
                pcv.iconView = (ImageView)convertView.findViewById(iconViewId);
            } catch (NullPointerException e) {
            }
            try {
                convertView.setTag(pcv);
            } catch (NullPointerException e) {
            }
        } else {
            // With the default single view type, this view may have been built by getAddView; it
            // uses the same layout and holder class, so the cast holds.
            pcv = (PlayerChoiceHolder) convertView.getTag();
        }
        if(pcv.nameView != null) {
            pcv.nameView.setText(source.getName());
            pcv.nameView.setTextColor(textColor);
        }
        if(pcv.detailView != null) {
            // The detail line is getHostAddresses()[0] and getPort() joined by ':'. An empty array
            // from getHostAddresses() throws ArrayIndexOutOfBoundsException.
            pcv.detailView.setText(source.getHostAddresses()[0] + ":" + source.getPort());
            pcv.detailView.setTextColor(textColor);
        }
        if(pcv.iconView != null) {
            // The selected player shows SettingsFragment.checkIconRes, and other players show
            // the dark player icon.
            if(item.getType() == 0) {
                if (item.selected) {
                    pcv.iconView.setImageResource(SettingsFragment.checkIconRes);
                } else {
                    pcv.iconView.setImageResource(R.drawable.ic_player_dark);
                }
            } else if(item.getType() == 1) {
                pcv.iconView.setImageResource(R.drawable.ic_add_dark);
            }
        }

        return convertView;
    }

    /**
     * Shows fixed "Add" text and the add icon; nothing from the row itself is read.
     */
    private View getAddView(int position, View convertView, ViewGroup parent) {
        items.get(position);

        PlayerChoiceHolder pcv;
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.player_choice_list_item, parent, false);

            pcv = new PlayerChoiceHolder();

            try {
                pcv.nameView = (TextView)convertView.findViewById(nameViewId);
                pcv.detailView = (TextView)convertView.findViewById(detailViewId);
                pcv.iconView = (ImageView)convertView.findViewById(iconViewId);
            } catch (NullPointerException e) {
            }
            try {
                convertView.setTag(pcv);
            } catch (NullPointerException e) {
            }
        } else {
            pcv = (PlayerChoiceHolder) convertView.getTag();
        }
        if(pcv.nameView != null) {
            pcv.nameView.setText("Add");
            pcv.nameView.setTextColor(textColor);
        }
        // Only the text is set here, so the detail line keeps whatever color its view already had.
        if(pcv.detailView != null) {
            pcv.detailView.setText("Add new player manually");
        }
        if(pcv.iconView != null) {
            pcv.iconView.setImageResource(R.drawable.ic_add_dark);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Row item = (Row) getItem(position);
        // Dispatch on row type: 0 is a discovered player and 1 is the manual Add entry.
        if(item.getType() == 0) {
            return getPlayerView(position, convertView, parent);
        } else if(item.getType() == 1) {
            return getAddView(position, convertView, parent);
        }
        return null;
    }
}
