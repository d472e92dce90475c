/*
 * Main-thread task posted after connecting: it shows the pause icon while the player reports
 * playing and the play icon otherwise, and does nothing before the button is bound.
 */
package se.fenteren.remotedy.ui.fragment;

final class ShowPlayPauseIcon implements Runnable {

    private NowPlayingFragment fragment;

    ShowPlayPauseIcon(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
		if (fragment.playPauseButton != null)
		{
		    if (fragment.playerController.isPlaying())
		    {
			    fragment.playPauseButton.setImageResource(NowPlayingFragment.pauseIcon);
		    }
		    else
		    {
			    fragment.playPauseButton.setImageResource(NowPlayingFragment.playIcon);
		    }
		}
		
	}

}
