package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.R;

final class ShowDefaultPlayIcon implements Runnable {

    private NowPlayingFragment fragment;

    ShowDefaultPlayIcon(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
		
    	// Uses the same drawable that pauseIcon is initialised with.
    	fragment.playPauseButton.setImageResource(R.drawable.ic_av_pause);
    	
	}

}
