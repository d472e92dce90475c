/*
 * Runs on the main thread after an image load and puts the result into a row's ImageView, but only
 * while the row's holder still carries the index the load was started for. A loaded bitmap is
 * shown as it is. A null bitmap falls back to an icon chosen from the holder's type tag.
 */
package se.fenteren.remotedy.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import se.fenteren.remotedy.R;
import se.fenteren.remotedy.cache.ViewHolder;

final class BitmapSetter implements Runnable {
    private ViewHolder holder;
    private int position;
    private Bitmap bitmap;
    private ImageView imageView;

    BitmapSetter(MediaListAdapter adapter, ViewHolder holder, int position, Bitmap bitmap, ImageView imageView) {
        this.holder = holder;
        this.position = position;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Only applies when the row still shows the position the image was loaded for
        if (holder.index == position) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            else {
                // Fallbacks follow the adapter's type codes: 2 (directory) gets the folder icon, 3
                // (playlist) the playlist icon, 0 (album) the play icon, 1 (artist) the music icon
                // and 4 (track) the play icon. Any other tag, such as 5, leaves the image view as
                // it was.
                if (holder.tag == Integer.valueOf(2)) {
                    imageView.setImageResource(R.drawable.folder);
                }
                else if (holder.tag == Integer.valueOf(3)) {
                    imageView.setImageResource(R.drawable.playlist);
                }
                else if (holder.tag == Integer.valueOf(0)) {
                    imageView.setImageResource(R.drawable.play);
                }
                else if (holder.tag == Integer.valueOf(1)) {
                    imageView.setImageResource(R.drawable.music);
                }
                else if (holder.tag == Integer.valueOf(4)) {
                    imageView.setImageResource(R.drawable.play);
                }
            }
        }
    }
}
