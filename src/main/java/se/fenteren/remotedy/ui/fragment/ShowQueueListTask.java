/*
 * Posted to the main looper by QueueCallback on connect, only when the queue has a list view, to
 * make that list view visible again.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class ShowQueueListTask implements Runnable {
	private QueueCallback callback;

	ShowQueueListTask(final QueueCallback queueCallback) {
		this.callback = queueCallback;
	}

	@Override
	public final void run() {
    	this.callback.queue.listView.setVisibility(View.VISIBLE);
	}

}
