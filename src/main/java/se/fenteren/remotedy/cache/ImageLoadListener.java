/*
 * Callback for a finished load; bitmap is null when no image was obtained.
 */
package se.fenteren.remotedy.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {

    void onImageLoaded(ImageView imageView, ViewHolder viewHolder, int index, Bitmap bitmap);

}
