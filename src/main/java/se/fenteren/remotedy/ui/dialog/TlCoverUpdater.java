/*
 * Main-thread Runnable for TlTrackMenuDialog that shows the loaded cover bitmap in the given
 * ImageView, skipping null bitmaps so any earlier image remains.
 */
package se.fenteren.remotedy.ui.dialog;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class TlCoverUpdater implements Runnable {

    private ImageView imageView;
    private Bitmap bitmap;

    public TlCoverUpdater(TlTrackMenuDialog dialog, Bitmap bitmap, ImageView view)
    {
        this.bitmap = bitmap;
        this.imageView = view;
    }
    @Override
    public void run()
    {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
};
