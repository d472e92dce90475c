/*
 * Fills a fragment's track, artist and artwork views from a track, or blanks all three when the
 * track is null. Artwork is requested from ImageLoader with the track uri and the album's image
 * uri, and the fragment is passed as the last argument.
 */
package se.fenteren.remotedy.ui.fragment;

import se.fenteren.remotedy.cache.ImageLoader;
import se.fenteren.remotedy.player.model.Track;

final class UpdateTrackInfoRunnable implements Runnable {
    private BaseListFragment fragment;
    private Track track;

    UpdateTrackInfoRunnable(BaseListFragment baseListFragment, Track track) {
        this.fragment = baseListFragment;
        this.track = track;
    }

    @Override
    public final void run() {
        if (this.track != null) {
            this.fragment.trackView.setText(this.track.getName());
            this.fragment.artistView.setText(this.track.getArtistNames());
            if (this.track.getAlbum() != null) {
                ImageLoader.getInstance().displayImage(this.track.getUri(), this.track.getAlbum().getImageUri(), this.fragment.artworkView, null, 2, 0, 0, this.fragment);
            } else {
                // Without an album there is no image uri, so null is passed for it, with the same
                // other arguments.
                ImageLoader.getInstance().displayImage(this.track.getUri(), null, this.fragment.artworkView, null, 2, 0, 0, this.fragment);
            }
        } else {
            this.fragment.trackView.setText("");
            this.fragment.artistView.setText("");
            this.fragment.artworkView.setImageBitmap(null);
        }
    }
}
