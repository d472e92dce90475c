/*
 * Captures one TlTrack when it is built, and every click passes that same track to the adapter's
 * listener. A reused row therefore needs a new instance to report its new track.
 */
package se.fenteren.remotedy.ui.adapter;

import android.view.View;

import se.fenteren.remotedy.player.model.TlTrack;

/**
 * Forwards a click on a TlTrack row's overflow button, with the bound TlTrack, to the adapter's
 * listener.
 */
final class TlTrackClickListener implements View.OnClickListener {
    private MediaListAdapter adapter;
    private TlTrack item;

    TlTrackClickListener(MediaListAdapter adapter, TlTrack item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemChanged(this.item);
    }
}
