/*
 * Sets a loaded bitmap on the given image view. With a null bitmap it instead clears the
 * fragment's own artwork view, which need not be the view passed in.
 */
package se.fenteren.remotedy.ui.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class SetArtworkRunnable implements Runnable {
    private BaseListFragment fragment;
    private Bitmap bitmap;
    private ImageView imageView;

    SetArtworkRunnable(BaseListFragment baseListFragment, Bitmap bitmap, ImageView imageView) {
        this.fragment = baseListFragment;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        if (this.bitmap != null) {
            this.imageView.setImageBitmap(this.bitmap);
        } else {
            this.fragment.artworkView.setImageBitmap(null);
        }
    }
}
