/*
 * Logs the x coordinate of each touch under the fragment's tag and returns false. The touch is
 * therefore not consumed, and the view's normal handling continues.
 */
package se.fenteren.remotedy.ui.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class TouchLogListener implements View.OnTouchListener {
    private BaseListFragment fragment;

    TouchLogListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d(this.fragment.tag, "ON TOUCH: " + motionEvent.getX());
        return false;
    }
}
