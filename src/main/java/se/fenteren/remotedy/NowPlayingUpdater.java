package se.fenteren.remotedy;

import se.fenteren.remotedy.cache.ImageLoader;
import se.fenteren.remotedy.player.model.Track;

/**
 * Fills in the now-playing title, artist and artwork on the UI; a null track clears all three.
 */
final class NowPlayingUpdater implements Runnable {
    private MainActivity activity;
    private Track track;

    NowPlayingUpdater(MainActivity activity, Track track) {
        super();
        this.activity = activity;
        this.track = track;
    }

    @Override
    public final void run() {
        if(this.track != null) {
            this.activity.titleView.setText(this.track.getName());
            this.activity.artistView.setText(this.track.getArtistNames());
            if(this.track.getAlbum() != null) {
                // The art is looked up by track URI, plus the album's image URI when the track has
                // an album, and the activity gets the load callback.
                ImageLoader.getInstance().displayImage(this.track.getUri(), this.track.getAlbum().getImageUri(), this.activity.artwork, null, 2, 0, 0, this.activity);
            }
            else {
                ImageLoader.getInstance().displayImage(this.track.getUri(), null, this.activity.artwork, null, 2, 0, 0, this.activity);
            }

            return;
        }

        // Empty text and a null bitmap clear the views when there is no track.
        this.activity.titleView.setText("");
        this.activity.artistView.setText("");
        this.activity.artwork.setImageBitmap(null);
    }
}
