/*
 * Swaps the fragment's header for its controls. The header becomes INVISIBLE and keeps its layout
 * space, the controls become VISIBLE, and a null container is skipped.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class ViewToggleRunnable implements Runnable {
    private BaseListFragment fragment;

    ViewToggleRunnable(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.headerContainer != null) {
            this.fragment.headerContainer.setVisibility(View.INVISIBLE);
        }
        if (this.fragment.controlsContainer != null) {
            this.fragment.controlsContainer.setVisibility(View.VISIBLE);
        }
    }
}
