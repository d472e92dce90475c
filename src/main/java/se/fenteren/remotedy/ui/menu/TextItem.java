/*
 * Non-selectable menu entry of view type 0 that carries only display text; its item id is always
 * 0, so ids do not tell text rows apart.
 */
package se.fenteren.remotedy.ui.menu;

public final class TextItem implements MenuEntry {

	private String text;

	private TextItem() {
	}

	public static TextItem create(String text) {

		TextItem item = new TextItem();

		item.text = text;

		return item;
	}

	@Override
	public final int getItemId() {
		return 0;
	}

	@Override
	public final int getViewType() {
		return 0;
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}

	public final String getText() {
		return text;
	}

}
