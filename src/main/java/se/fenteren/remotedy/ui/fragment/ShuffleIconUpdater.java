/*
 * Main-thread task that shows the shuffle button's on or off drawable from the random flag;
 * setRandomState posts it only when shuffleButton is bound.
 */
package se.fenteren.remotedy.ui.fragment;

final class ShuffleIconUpdater implements Runnable {

    private NowPlayingFragment fragment;
    
    private boolean enabled;

    ShuffleIconUpdater(NowPlayingFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
		
		if (enabled == true)
		{
		    fragment.shuffleButton.setImageResource(NowPlayingFragment.shuffleOnIcon);
		}
		else 
		{
		    fragment.shuffleButton.setImageResource(NowPlayingFragment.shuffleOffIcon);
		}
	}

}
