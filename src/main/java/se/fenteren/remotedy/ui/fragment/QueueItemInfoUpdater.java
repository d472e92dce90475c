/*
 * Main-thread task that fills the now-playing texts from a queued track: title, artists with the
 * album name on a second line, and total time. It sets the timer's maximum to the track length and
 * re-enables the skip button. Unlike TrackInfoUpdater, it leaves the progress value and the
 * play/pause icon as they are.
 */
package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.player.model.Track;

final class QueueItemInfoUpdater implements Runnable {

    private NowPlayingFragment fragment;
    
    private Track item;

    QueueItemInfoUpdater(NowPlayingFragment fragment, Track item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
    	
		// Exceptions are printed and swallowed. A track with no album shows its artists alone.
		try {
			
			// Besides these three views, timeTotalView and skipButton are used as well and are
			// expected to be bound with them.
			if (fragment.titleView != null && fragment.artistAlbumView != null && fragment.progressBar != null)
			{
			
				fragment.titleView.setText(item.getName());
				
	            fragment.titleView.setSelected(true);

	            fragment.artistAlbumView.setText(item.getArtistNames() + (item.getAlbum() != null ? "\n" + item.getAlbum().getName() : ""));
	            
	            ProgressTimer.getInstance().setMax(item.getLength());
	            
	            String timeTotal = se.fenteren.remotedy.player.JsonHelper.formatTime(item.getLength());
	            
	            fragment.timeTotalView.setText(timeTotal);
	            
	            fragment.skipButton.setImageResource(NowPlayingFragment.skipIcon);
	            
	            fragment.skipButton.setEnabled(true);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
