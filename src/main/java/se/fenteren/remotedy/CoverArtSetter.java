/*
 * Puts a loaded cover bitmap into the given image view.
 */
package se.fenteren.remotedy;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class CoverArtSetter implements Runnable {
    private Bitmap bitmap;
    private MainActivity activity;
    private ImageView imageView;

    CoverArtSetter(MainActivity activity, Bitmap bitmap, ImageView imageView) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // A null bitmap leaves the passed view untouched and resets the activity's artwork view to
        // the default art instead.
        if(this.bitmap != null) {
            this.imageView.setImageBitmap(this.bitmap);
            return;
        }

        this.activity.artwork.setImageResource(R.drawable.ic_default_art);
    }
}
