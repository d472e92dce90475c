/*
 * Runs on the main thread after PlaylistsCallback.setResults fills the fragment's items, giving
 * them to the adapter and the list view under the list view's lock; it does nothing once the view
 * is gone.
 */
package se.fenteren.remotedy.ui.fragment;

final class ApplyPlaylistsTask implements Runnable {
	private PlaylistsCallback callback;

	ApplyPlaylistsTask(final PlaylistsCallback playlistsCallback) {
		this.callback = playlistsCallback;
	}

	@Override
	public final void run() {
		if (this.callback.fragment.listView != null) {
			synchronized (callback.fragment.listView) {
				callback.fragment.listAdapter.setItems(this.callback.fragment.items);
				callback.fragment.listAdapter.notifyDataSetChanged();
				callback.fragment.listView.items = callback.fragment.items;
			}
		}
	}

}
