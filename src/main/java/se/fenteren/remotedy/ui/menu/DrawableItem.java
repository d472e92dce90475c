/*
 * Selectable menu entry of view type 1 that holds an item id, a title and an icon resource id;
 * create turns the icon name into a drawable id from the app's own package.
 */
package se.fenteren.remotedy.ui.menu;

import javax.jmdns.ServiceInfo;

import android.content.Context;

public final class DrawableItem implements MenuEntry {

	private int itemId;

	private String title;

	private int iconResId;

	private DrawableItem() {
	}

	public static DrawableItem create(int itemId, String title, String iconName, boolean isCurrent, ServiceInfo connection, Context context) {

		DrawableItem item = new DrawableItem();

		item.itemId = itemId;

		item.title = title;

		// getIdentifier returns 0 when no drawable of that name exists, so getIconResId can yield
		// 0.
		item.iconResId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());

		return item;
	}

	@Override
	public final int getItemId() {
		return itemId;
	}

	@Override
	public final int getViewType() {
		return 1;
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}

	public final String getTitle() {
		return title;
	}

	public final int getIconResId() {
		return iconResId;
	}

}
