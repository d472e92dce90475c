/*
 * Runs on the main thread after an album-art load finishes. It shows the loaded bitmap in the
 * given image view, or a launcher-icon bitmap that is decoded once when the load returned none,
 * and then repaints the fragment's root background. When the fragment has stored art, API 17 and
 * later get a blurred and darkened copy of it as a drawable, and older versions get the palette's
 * dark muted colour. With no stored art the fragment's fallback colour is used. It reads and
 * writes the fragment's albumArt and defaultAlbumArt fields, and NowPlayingFragment keeps those
 * accesses on one thread by posting this task to the main looper.
 */
package se.fenteren.remotedy.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

import se.fenteren.remotedy.R;
import se.fenteren.remotedy.cache.BlurProcessor;

final class AlbumArtUpdater implements Runnable {

    private NowPlayingFragment fragment;

    private Bitmap bitmap;

    private ImageView imageView;

    AlbumArtUpdater(NowPlayingFragment fragment, int position, Bitmap bitmap, ImageView imageView) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
    	
    	// Set albumArt
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            // Only a non-null bitmap replaces fragment.albumArt, which the background step below
            // reads and RestoreState reapplies after a layout swap.
            fragment.albumArt = bitmap;
        }
        else
        {
        	// The default bitmap is cached on the fragment, so it is decoded once; appContext
        	// comes from onActivityCreated, which must have run.
        	if (fragment.defaultAlbumArt == null) {
				fragment.defaultAlbumArt = BitmapFactory.decodeResource(fragment.appContext.getResources(), R.drawable.ic_launcher);
			}
            
            imageView.setImageBitmap(fragment.defaultAlbumArt);
        }
        
        // Set blurred background or solid color
        Activity activity = fragment.getActivity();
    
        // The whole background step is skipped when getActivity() yields no activity.
        if (activity != null)
        {
            Resources res = activity.getResources();
           
            // The background is based on the fragment's stored art, not this task's bitmap, so a
            // null load still uses the previously stored art.
            if (fragment.albumArt != null)
            {
                // setBackground, used below, exists from API 16, so the blur path only runs where
                // both it and the blur are available.
                if (Build.VERSION.SDK_INT >= 17)
                {
    	            Bitmap blurBitmap = BlurProcessor.getInstance().blur(fragment.appContext, fragment.albumArt, 0.1f, 20.0f);
    				
    				if (fragment.rootView != null) {
                        
                        View rootView = fragment.rootView.getRootView();
    				
    				    try {
						    // A width of 0 means the root view has not been laid out yet, and the
						    // background is left unchanged.
						    if (rootView.getWidth() > 0)
						    {
							    Drawable background;
							
							    SoftReference<Drawable> d = new SoftReference<Drawable>(new BitmapDrawable(res, blurBitmap));
				            
							    background = d.get();
				            
							    rootView.setBackground(background);
							
				                // The tint is applied to the drawable just installed, combined
				                // with PorterDuff DARKEN.
				                rootView.getBackground().setColorFilter(NowPlayingFragment.darkenTint, PorterDuff.Mode.DARKEN); 
						    } 
					    } catch (OutOfMemoryError e) {
						    // Running out of memory while building the drawable clears the
						    // background instead of ending the app.
						    System.gc();
						
						    fragment.rootView.setBackground(null);
					    }
                    }
                }
                else
            	{
    				// The palette is computed synchronously on this thread, and fallbackColor is
    				// returned when it finds no dark muted swatch.
    				int darkMutedColor = android.support.v7.graphics.Palette.generate(fragment.albumArt).getDarkMutedColor(fragment.fallbackColor);
    				
                	fragment.rootView.getRootView().setBackgroundColor(darkMutedColor);
            	}
            }
            else
            {
                fragment.rootView.getRootView().setBackgroundColor(fragment.fallbackColor);
            }
        }
        
    }

}
