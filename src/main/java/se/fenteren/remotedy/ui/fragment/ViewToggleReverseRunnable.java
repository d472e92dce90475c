/*
 * Hides the controls container as INVISIBLE, so it keeps its space, and shows the header
 * container; a null container is skipped. ViewToggleRunnable performs the opposite swap.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class ViewToggleReverseRunnable implements Runnable {
    private BaseListFragment fragment;

    ViewToggleReverseRunnable(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.controlsContainer != null) {
            this.fragment.controlsContainer.setVisibility(View.INVISIBLE);
        }
        if (this.fragment.headerContainer != null) {
            this.fragment.headerContainer.setVisibility(View.VISIBLE);
        }
    }
}
