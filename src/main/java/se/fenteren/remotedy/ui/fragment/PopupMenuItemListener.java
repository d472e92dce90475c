/*
 * Forwards popup menu choices to the fragment's onMenuItemSelected and returns false, so each
 * click is reported as not consumed.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private BaseListFragment fragment;

    PopupMenuItemListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.fragment.onMenuItemSelected(item);
        return false;
    }
}
