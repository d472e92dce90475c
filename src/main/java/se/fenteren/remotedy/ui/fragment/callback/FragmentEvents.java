/*
 * Callbacks for row menus, position updates, the checked row and reordering. With the half-open
 * range, moving row 2 alone to position 5 is moveItem(2, 3, 5).
 */
package se.fenteren.remotedy.ui.fragment.callback;

import se.fenteren.remotedy.player.model.Item;

/**
 * Implemented by the list fragments; called by their adapter and DynamicListView.
 */
public interface FragmentEvents {
    /** Opens the item's menu. */
    void onItemChanged(Item item);
    void postPositionUpdate(int position);
    int getCheckedPosition();
    boolean isReorderable();
    /** Moves the rows [start, end) to toPosition. */
    void moveItem(int start, int end, int toPosition);
}
