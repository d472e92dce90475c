/*
 * Main-thread task that empties the fragment's album-art view by giving it a null bitmap.
 */
package se.fenteren.remotedy.ui.fragment;

final class ClearAlbumArt implements Runnable {

    private NowPlayingFragment fragment;

    ClearAlbumArt(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.albumArtView.setImageBitmap(null);
    }

}
