/*
 * Builds the navigation drawer rows from MenuEntry items, choosing a layout by each entry's view
 * type. Type 0 entries are TextItem headers shown in drawer_list_header with one text line, and
 * other entries are DrawableItem rows shown in drawer_list_item with a title and an icon.
 * getViewTypeCount and getItemViewType tell the ListView which recycled views fit which row, and
 * getView relies on that to cast each view's tag to the holder of its own branch. isEnabled lets
 * each entry switch clicks on or off, and a title equal to the MainActivity client name is drawn
 * bold.
 */
package se.fenteren.remotedy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.ui.menu.DrawableItem;
import se.fenteren.remotedy.ui.menu.MenuEntry;
import se.fenteren.remotedy.ui.menu.TextItem;

/**
 * Adapter for the navigation drawer
 */
public final class ItemAdapter extends ArrayAdapter {
    private static final int defaultTextColor = Color.parseColor("#FFFFFFFF");
    private static final int highlightColor = Color.parseColor("#FFCCCCCC");
    private static final int headerTextColor = Color.parseColor("#FF90CAF9");
    private LayoutInflater inflater;

    public ItemAdapter(Context context, int resource, ArrayList items) {
        super(context, R.layout.drawer_list_item, items);
        // The inflater is made once here and reused by every getView call.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getViewTypeCount() {
        // Two recycling pools, for entry view types 0 and 1; the ListView hands a recycled view
        // only to a row of the same type, so a header view never reaches the item branch and the
        // tag casts hold.
        return 2;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows whose entry reports not selectable are still drawn but take no clicks.
        return ((MenuEntry)getItem(position)).isSelectable();
    }

    @Override
    public final int getItemViewType(int position) {
        return ((MenuEntry)getItem(position)).getViewType();
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        final MenuEntry menuItem = (MenuEntry) getItem(pos);

        // Type 0 is the header; type 1 and any other type end up in code that binds the same way,
        // since the last branch repeats this one.
        if (menuItem.getViewType() == 1) {
            DrawableItem d = (DrawableItem) menuItem;

            DrawableItemHolder holder2 = null;
            View view = convertView;
            // Only a newly inflated view needs its children looked up; the holder is stored as the
            // tag so a recycled view is bound without calling findViewById again.
            if (view == null) {
                view = inflater.inflate(R.layout.drawer_list_item, parent, false);

                TextView title = (TextView) view.findViewById(R.id.item_title);
                ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
                holder2 = new DrawableItemHolder();

                //could set an ID on them and search for the ID rather than
                //searching for the object
                holder2.title = title;
                holder2.icon = icon;

                view.setTag(holder2);
            }

            // holder2 is still null only when convertView was reused, and that view's tag then
            // holds the holder set when it was inflated.
            if(holder2 == null)
                holder2 = (DrawableItemHolder) view.getTag();

            holder2.title.setText(d.getTitle());
            // Both typefaces are set because a recycled view may still be bold from the row it
            // showed before.
            if(d.getTitle().equals(MainActivity.getInstance().getClientName())) {
                holder2.title.setTypeface(null, Typeface.BOLD);
            } else {
                holder2.title.setTypeface(null, Typeface.NORMAL);
            }
            holder2.icon.setImageResource(d.getIconResId());
            return view;
        } else if(menuItem.getViewType() == 0) {
            TextItem t = (TextItem) menuItem;

            HeaderHolder holder = null;
            View view = convertView;
            if(view == null) {
                view = inflater.inflate(R.layout.drawer_list_header, parent, false);

                TextView title = (TextView) view.findViewById(R.id.header_txt);
                holder = new HeaderHolder();

                //could set an ID on them and search for the ID rather than
                //searching for the object
                holder.title = title;

                view.setTag(holder);
            }
            // Same reuse rule as the item branch: a reused header view brings its HeaderHolder in
            // the tag.
            if(holder == null)
                holder = (HeaderHolder) view.getTag();

            holder.title.setText(t.getText());
            return view;
        } else {
            DrawableItem d = (DrawableItem) menuItem;

            DrawableItemHolder holder2 = null;
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.drawer_list_item, parent, false);

                TextView title = (TextView) view.findViewById(R.id.item_title);
                ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
                holder2 = new DrawableItemHolder();

                //could set an ID on them and search for the ID rather than
                //searching for the object
                holder2.title = title;
                holder2.icon = icon;

                view.setTag(holder2);
            }

            if(holder2 == null)
                holder2 = (DrawableItemHolder) view.getTag();

            holder2.title.setText(d.getTitle());
            if(d.getTitle().equals(MainActivity.getInstance().getClientName())) {
                holder2.title.setTypeface(null, Typeface.BOLD);
            } else {
                holder2.title.setTypeface(null, Typeface.NORMAL);
            }
            holder2.icon.setImageResource(d.getIconResId());
            return view;
        }
    }
}
