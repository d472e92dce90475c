/*
 * Main-thread task that applies a stored visibility, such as View.VISIBLE from showHeader, to the
 * fragment's header view when it is bound.
 */
package se.fenteren.remotedy.ui.fragment;

final class HeaderVisibilityUpdater implements Runnable {

	private NowPlayingFragment fragment;

	private int visibility;

    HeaderVisibilityUpdater(NowPlayingFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
    	
    	// Any exception is swallowed, so this posted task cannot fail the UI thread.
    	try
		{
		    if (fragment.headerView != null)
		    {
				fragment.headerView.setVisibility(visibility);
		    }
		}
		catch (Exception e)
		{
		}
	}

}
