/*
 * Main-thread task that shows the repeat button's on or off drawable from its flag;
 * NowPlayingFragment posts it only when repeatButton is bound.
 */
package se.fenteren.remotedy.ui.fragment;

final class RepeatIconUpdater implements Runnable {

    private NowPlayingFragment fragment;
    
    private boolean enabled;

    RepeatIconUpdater(NowPlayingFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
		if (enabled == true)
		{
		    fragment.repeatButton.setImageResource(NowPlayingFragment.repeatOnIcon);
		}
		else 
		{
			fragment.repeatButton.setImageResource(NowPlayingFragment.repeatOffIcon);
		}
	}

}
