/*
 * Forwards playback callbacks to a list fragment: both a shown track and a started tracklist track
 * go to onPlayingItemChanged. Callbacks not overridden here keep ResultCallback's behaviour.
 */
package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

final class ItemLoadListener extends ResultCallback {
    private BaseListFragment fragment;

    ItemLoadListener(BaseListFragment baseListFragment, byte b) {
        this(baseListFragment);
    }

    private ItemLoadListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public final void showTrack(Track track) {
        this.fragment.onPlayingItemChanged(track);
    }

    @Override
    public final void trackPlaybackStarted(TlTrack tlTrack) {
        this.fragment.onPlayingItemChanged(tlTrack);
    }
}
