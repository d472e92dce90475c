/*
 * Main-thread step posted by PlaylistsCallback.setPlaylistTracks; it gives the fragment's items to
 * its adapter and notifies it, under the fragment's lock.
 */
package se.fenteren.remotedy.ui.fragment;

final class RefreshPlaylistsTask implements Runnable {
	private PlaylistsCallback callback;

	RefreshPlaylistsTask(final PlaylistsCallback playlistsCallback) {
		this.callback = playlistsCallback;
	}

	@Override
	public final void run() {
		synchronized (callback.fragment.lock) {
			callback.fragment.listAdapter.setItems(callback.fragment.items);
			callback.fragment.listAdapter.notifyDataSetChanged();
		}
	}
}
