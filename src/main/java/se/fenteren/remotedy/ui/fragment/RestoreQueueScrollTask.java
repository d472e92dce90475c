/*
 * Main-thread step posted by QueueCallback.setTracks after the queue items are refilled. It
 * rebinds the adapter and the list, asks the server for the current track, and then returns the
 * list to the scroll position captured before the refill.
 */
package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

final class RestoreQueueScrollTask implements Runnable {
	private QueueCallback callback;
	private int firstVisiblePosition;
	private int topOffset;

	RestoreQueueScrollTask(final QueueCallback queueCallback, final int position, final int offset) {
		this.callback = queueCallback;
		this.firstVisiblePosition = position;
		this.topOffset = offset;
	}

	@Override
	public final void run() {
		if (this.callback.queue.listView != null) {
			synchronized (this.callback.queue.listView) {
				this.callback.queue.listAdapter.setItems(this.callback.queue.items);
				// Setting the adapter again resets the list's scroll position, so the saved
				// position is applied afterwards.
				this.callback.queue.listView.setAdapter(this.callback.queue.listAdapter);
				this.callback.queue.listAdapter.notifyDataSetChanged();
				this.callback.queue.listView.items = this.callback.queue.items;
			}
      MopidyConnection.getInstance().requestCurrentTrack();
	      this.callback.queue.listView.setSelectionFromTop(this.firstVisiblePosition, this.topOffset);

		}
	}

}
