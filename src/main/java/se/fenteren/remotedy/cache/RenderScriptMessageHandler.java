/*
 * Message handler BlurProcessor installs on each RenderScript context; run only calls the base
 * handler.
 */
package se.fenteren.remotedy.cache;

import android.renderscript.RenderScript;

final class RenderScriptMessageHandler extends RenderScript.RSMessageHandler {

    public RenderScriptMessageHandler(BlurProcessor processor) {
    }

    @Override
    public final void run() {
        super.run();
    }

}
