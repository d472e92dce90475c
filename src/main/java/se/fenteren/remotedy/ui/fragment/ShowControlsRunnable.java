package se.fenteren.remotedy.ui.fragment;

/**
 * Reveals the title and menu button. Either may be unset, so each is checked for null.
 */
final class ShowControlsRunnable implements Runnable {
    private SearchCallback callback;

    ShowControlsRunnable(SearchCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void run() {
        if (this.callback.fragment.titleLabel != null) {
            // 0 is View.VISIBLE.
            this.callback.fragment.titleLabel.setVisibility(0);
        }
        if (this.callback.fragment.menuButton != null) {
            this.callback.fragment.menuButton.setVisibility(0);
        }
    }
}
