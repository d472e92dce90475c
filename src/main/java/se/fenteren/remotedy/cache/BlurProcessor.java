package se.fenteren.remotedy.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Produces a small blurred copy of a bitmap and keeps the last result in lastBlurred.
 */
public final class BlurProcessor {

    private static BlurProcessor instance;

    private Bitmap lastBlurred;

    private RenderScript.RSErrorHandler errorHandler = new RenderScriptErrorHandler(this);

    private RenderScript.RSMessageHandler messageHandler = new RenderScriptMessageHandler(this);

    public static BlurProcessor getInstance() {
        if (instance == null) {
            instance = new BlurProcessor();
        }

        return instance;
    }

    /**
     * scaledBitmapScale and blurRadius are not read; scale and radius are fixed. Returns null for
     * a null original.
     */
    public final Bitmap blur(Context context, Bitmap original, float scaledBitmapScale, float blurRadius) {
        Bitmap result = null;
        if (original != null) {
            // Always delete references to bitmaps which should be garbage collected.
            if (lastBlurred != null) {
                lastBlurred = null;
            }

            // Resize bitmap with a fixed factor of 0.1
            int w = Math.max(1, Math.round(original.getWidth() * 0.1F));
            int h = Math.max(1, Math.round(original.getHeight() * 0.1F));
            // Example: 640x480 scales to 64x48; a side under 5 pixels becomes 1.
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createScaledBitmap(original, w, h, false);
            } catch (OutOfMemoryError e) {
                System.gc();
            }

            try {
                // result starts as a copy of the scaled bitmap and receives the blurred pixels. It
                // stays null when scaling ran out of memory.
                if (bitmap != null) {
                    result = Bitmap.createBitmap(bitmap);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
            }

            // Any RenderScript failure is swallowed; result then holds the unblurred scaled copy.
            RenderScript rs = null;
            try {
                // Initialize RenderScript
                rs = RenderScript.create(context);
                rs.setErrorHandler(errorHandler);
                rs.setMessageHandler(messageHandler);

                // U8_4 is four 8-bit channels per pixel, as in ARGB_8888.
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                if (bitmap != null && result != null) {
                    // ScriptIntrinsicBlur accepts radii up to 25; 20 is always used.
                    Allocation input = Allocation.createFromBitmap(rs, bitmap);
                    Allocation output = Allocation.createFromBitmap(rs, result);
                    // Blur scaled bitmap using RenderScript
                    script.setRadius(20.0F);
                    script.setInput(input);
                    script.forEach(output);
                    output.copyTo(result);
                    input.destroy();
                    output.destroy();
                }

            } catch (Exception e) {
            } finally {
                // A RenderScript context is created and destroyed on every call, failed or not.
                if (rs != null) {
                    rs.destroy();
                }
            }

            // Cache bitmap
            lastBlurred = result;
        }

        return result;
    }

}
