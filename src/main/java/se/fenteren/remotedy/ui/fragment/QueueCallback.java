package se.fenteren.remotedy.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

/**
 * Keeps the queue list in step with server tracklist events.
 */
final class QueueCallback extends ResultCallback {
	final QueueFragment queue;

	
	 /*
	   Private constructors
	 */
	
	private QueueCallback(QueueFragment queue) {
		this.queue = queue;
	}
    /*
	   Public inherited methods
	 */
	
	
	@Override
	public final void disconnected() {
	}

	@Override
	public final void connected(final String host, final int port) {
		// On connect the list is shown again, if it exists, and a fresh tracklist is
		// requested.
		if (this.queue.listView != null) {
	    new Handler(Looper.getMainLooper()).post(new ShowQueueListTask(this));
		}
      MopidyConnection.getInstance().requestTracklist();
	}

	@Override
	public final void trackPlaybackStarted(final TlTrack tlTrack) {
		// An event's TlTrack has no index, so its row is found by tlid.
		for (int i = 0; i < this.queue.items.size(); ++i) {
			if (((TlTrack) this.queue.items.get(i)).getTlid() == tlTrack.getTlid()) this.queue.setCurrentIndex(i);
		}
	}

	@Override
	public final void showTrack(final Track track) {
		// The current track asked for after a rebuild has no tlid; its row is found by uri.
		for (int i = 0; i < this.queue.items.size(); ++i) {
			if (((TlTrack) this.queue.items.get(i)).getUri().equals(track.getUri())) this.queue.setCurrentIndex(i);
		}
	}

	@Override
	public final void setTracks(final ArrayList tracks) {
	  // Without a view the event is dropped; a later tracklist event refills the list.
	  if (this.queue.listView == null) {
			return;
		}
		else if (tracks.size() == 0) {
			// An empty tracklist empties the rows and shows the controls in place of the header.
			this.queue.clearItems();
			this.queue.showControls();
			return;
		}
      else {

		this.queue.showHeader();
		try {
			// Captures the first visible row and its pixel offset before rebuilding; row 12
			// scrolled 30 px up gives position 12, offset -30.
			int position = this.queue.listView.getFirstVisiblePosition();
			View v = this.queue.listView.getChildAt(0);
			int offset = (v == null) ? 0 : v.getTop();
    	  // Same monitor as RestoreQueueScrollTask, so a rebuild and its application do not
    	  // interleave.
    	  synchronized (this.queue.listView) {
	    	  this.queue.clearItems();
	    	  for (int i = 0; i < tracks.size(); ++i) {
	    		  Item item = (Item) tracks.get(i);
	    		  this.queue.addItem(item);
	    	  }
	    	  new Handler(Looper.getMainLooper()).post(new RestoreQueueScrollTask(this, position, offset));
			}
		} catch (Exception e) {
		}
	  }
	}

	@Override
	public final void tracklistChanged() {
		// Change events carry no data, so the whole tracklist is fetched.
		MopidyConnection.getInstance().requestTracklist();
	}

	QueueCallback(QueueFragment queue, byte b) {
		this(queue);
	}

}
