/*
 * Runnable that AlbumPopupDialog.onImageLoaded posts to the main looper to put the loaded bitmap
 * into the artwork view.
 */
package se.fenteren.remotedy.ui.dialog;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapImageUpdater implements Runnable {
    private Bitmap bitmap;
    private ImageView imageView;

    BitmapImageUpdater(AlbumPopupDialog dialog, Bitmap bitmap, ImageView imageView) {
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // A null bitmap leaves the current image in place.
        if(bitmap != null) imageView.setImageBitmap(bitmap);
    }
}
