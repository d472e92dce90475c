/*
 * Changes a fragment's list check state when run. Position -1 unchecks the fragment's selected
 * position; any other position is checked.
 */
package se.fenteren.remotedy.ui.fragment;

final class ClearOrSelectItemRunnable implements Runnable {
    private BaseListFragment fragment;
    private int pos;

    ClearOrSelectItemRunnable(BaseListFragment baseListFragment, int i) {
        this.fragment = baseListFragment;
        this.pos = i;
    }

    @Override
    public final void run() {
        try {
            if (this.fragment.listView != null) {
                if (this.pos == -1) {
                    // Example: with selectedPosition 5 and pos -1, only row 5 is unchecked.
                    this.fragment.listView.setItemChecked(this.fragment.selectedPosition, false);
                    return;
                }
                this.fragment.listView.setItemChecked(this.pos, true);
            }
        } catch (IllegalStateException e) {
        }
    }
}
