/*
 * Shows or hides the fragment's loading container when run. Hiding uses GONE, so the container
 * also gives up its layout space.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class SetVisibilityRunnable implements Runnable {
    private BaseListFragment fragment;
    private boolean visible;

    SetVisibilityRunnable(BaseListFragment baseListFragment, boolean z) {
        this.fragment = baseListFragment;
        this.visible = z;
    }

    @Override
    public final void run() {
        if (this.visible) {
            this.fragment.loadingContainer.setVisibility(View.VISIBLE);
        } else {
            this.fragment.loadingContainer.setVisibility(View.GONE);
        }
    }
}
