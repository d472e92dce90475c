/*
 * Runs the contextual action mode for selecting player rows in SettingsFragment. The menu comes
 * from menu_selection. The edit action opens an update view for each selected row's source and
 * then ends the mode. However the mode ends, the fragment's selection count, flag and list are
 * cleared, every row's selected flag is unset, and icons are restored on row views that are on
 * screen.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.Iterator;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.Row;

final class SelectionActionCallback implements ActionMode.Callback {
    private SettingsFragment fragment;

    SelectionActionCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false reports the menu as unchanged.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        this.fragment.selectedCount = 0;
        this.fragment.selectionMode = false;
        this.fragment.selectedItems.clear();
        if (this.fragment.items != null) {
            int index = 0;
            Iterator it = this.fragment.items.iterator();
            while (true) {
                int childIndex = index;
                if (it.hasNext()) {
                    Row item = (Row) it.next();
                    item.selected = false;
                    int nextIndex = childIndex + 1;
                    // getChildAt gives null for an index with no child view, so such a row only
                    // has its flag cleared.
                    View row = this.fragment.listView.getChildAt(childIndex);
                    if (row != null) {
                        ImageView icon = (ImageView) row.findViewById(R.id.player_choice_icon_item);
                        // A stored icon wins; otherwise type-0 rows get the player icon and type-1
                        // rows the add icon.
                        if (item.getIcon() != null) {
                            icon.setImageDrawable(item.getIcon());
                        } else if (item.getType() == 0) {
                            icon.setImageResource(R.drawable.ic_player_dark);
                        } else if (item.getType() == 1) {
                            icon.setImageResource(R.drawable.ic_add_dark);
                        }
                    }
                    index = nextIndex;
                } else {
                    break;
                }
            }
        }
        if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.menu_selection, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                // The selected rows are read before finish, because finishing runs
                // onDestroyActionMode, which clears selectedItems.
                Iterator it = this.fragment.selectedItems.iterator();
                while (it.hasNext()) {
                    MainActivity.getInstance().showServerUpdate(((Row) it.next()).source);


                }
                if (this.fragment.adapter != null) {
                    this.fragment.adapter.notifyDataSetChanged();
                }
                actionMode.finish();
                return true;
            default:
                // Other menu items are reported as unhandled.
                return false;
        }
    }
}
