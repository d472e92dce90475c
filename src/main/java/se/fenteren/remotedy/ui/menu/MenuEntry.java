/*
 * Contract for menu rows: a view type that picks the row layout, an item id, and whether the row
 * can be selected.
 */
package se.fenteren.remotedy.ui.menu;

public interface MenuEntry {

	public int getViewType();

	public int getItemId();

	public boolean isSelectable();

}
