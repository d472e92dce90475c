/*
 * Main-thread task run when a track starts playing. It writes the title, the artists with the
 * album, and the total time, resets the shared ProgressTimer to 0 with the track length as its
 * maximum, and re-enables the skip button. The text step needs the title, artist and seek bar
 * views bound. The pause icon is set whenever the play/pause button exists, even if the texts were
 * skipped.
 */
package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.player.model.TlTrack;

final class TrackInfoUpdater implements Runnable {

    private NowPlayingFragment fragment;

    private TlTrack track;

    TrackInfoUpdater(NowPlayingFragment fragment, TlTrack track) {
        this.fragment = fragment;
        this.track = track;
    }

    @Override
    public final void run() {
		// Any exception is printed and swallowed so that the posted task cannot crash the UI thread.
		// A track without an album shows its artists alone.
		try {
			if (fragment.titleView != null && fragment.artistAlbumView != null && fragment.progressBar != null) {
				
				fragment.titleView.setText(track.getName());
				
	            fragment.titleView.setSelected(true);
	            
	            fragment.artistAlbumView.setText(track.getArtistNames() + (track.getAlbum() != null ? "\n" + track.getAlbum().getName() : ""));
				
	            // Progress restarts at 0 for the new track, which QueueItemInfoUpdater does not
	            // do.
	            ProgressTimer.getInstance().setProgressValue(0);
	            
	            ProgressTimer.getInstance().setMax(track.getLength());
	            
	            String timeTotal = se.fenteren.remotedy.player.JsonHelper.formatTime(track.getLength());
	            
	            fragment.timeTotalView.setText(timeTotal);
	            
	            fragment.skipButton.setImageResource(NowPlayingFragment.skipIcon);
	            
	            fragment.skipButton.setEnabled(true);
		
			}

			if (fragment.playPauseButton != null)
			{
			    fragment.playPauseButton.setImageResource(NowPlayingFragment.pauseIcon);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
