/*
 * Checks one list row and redraws the adapter when run. It does nothing while the adapter is null,
 * and an IllegalStateException from the list is ignored.
 */
package se.fenteren.remotedy.ui.fragment;

final class SelectListItemRunnable implements Runnable {
    private BaseListFragment fragment;
    private int position;

    SelectListItemRunnable(BaseListFragment baseListFragment, int i) {
        this.fragment = baseListFragment;
        this.position = i;
    }

    @Override
    public final void run() {
        try {
            if (this.fragment.listAdapter != null) {
                this.fragment.listView.setItemChecked(this.position, true);
                this.fragment.listAdapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException e) {
        }
    }
}
