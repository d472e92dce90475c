/*
 * Makes the title label and menu button of the callback's fragment visible again; each view is
 * skipped while it is null.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class ShowControlsRunnable implements Runnable {
    private SearchCallback callback;

    ShowControlsRunnable(SearchCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void run() {
        if (this.callback.fragment.titleLabel != null) {
            this.callback.fragment.titleLabel.setVisibility(View.VISIBLE);
        }
        if (this.callback.fragment.menuButton != null) {
            this.callback.fragment.menuButton.setVisibility(View.VISIBLE);
        }
    }
}
