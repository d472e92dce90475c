/*
 * Click handler for a track row's overflow button that passes the bound Track to the adapter's
 * listener; setListener must have been called first.
 */
package se.fenteren.remotedy.ui.adapter;

import android.view.View;

import se.fenteren.remotedy.player.model.Track;

final class TrackClickListener implements View.OnClickListener {
    private MediaListAdapter adapter;
    private Track item;

    TrackClickListener(MediaListAdapter adapter, Track item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemChanged(this.item);
    }
}
