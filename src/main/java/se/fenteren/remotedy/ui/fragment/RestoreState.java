package se.fenteren.remotedy.ui.fragment;

/**
 * Restore progressBar and seekBar and what not
 */
final class RestoreState implements Runnable {

    private NowPlayingFragment fragment;

    private CharSequence title;

    private CharSequence artistAlbum;

    private int max;

    private int progress;

    /**
     * Carries the texts and seek values captured from the old views, so they can be reapplied
     * after a layout swap.
     */
    RestoreState(NowPlayingFragment fragment, CharSequence title, CharSequence artistAlbum, int max, int progress) {
        this.fragment = fragment;
        this.title = title;
        this.artistAlbum = artistAlbum;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public final void run() {
        fragment.titleView.setText(title);
        fragment.titleView.setSelected(true);
        fragment.artistAlbumView.setText(artistAlbum);
        if (fragment.albumArt != null) fragment.albumArtView.setImageBitmap(fragment.albumArt); else fragment.albumArtView.setImageBitmap(null);
        
        // The seek values go through ProgressTimer, which initViews has already bound to the
        // new views.
        ProgressTimer.getInstance().setMax(max);
        ProgressTimer.getInstance().setProgressValue(progress);
    }

}
