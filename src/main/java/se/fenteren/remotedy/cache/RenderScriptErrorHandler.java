/*
 * Error handler BlurProcessor installs on each RenderScript context; run only calls the base
 * handler.
 */
package se.fenteren.remotedy.cache;

import android.renderscript.RenderScript;

final class RenderScriptErrorHandler extends RenderScript.RSErrorHandler {

    public RenderScriptErrorHandler(BlurProcessor processor) {
    }

    @Override
    public final void run() {
        super.run();
    }

}
