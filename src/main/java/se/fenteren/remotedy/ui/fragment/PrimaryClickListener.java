package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
    private BaseListFragment fragment;

    PrimaryClickListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Ignores which view was clicked and always calls the fragment's onHeaderClicked.
        this.fragment.onHeaderClicked();
    }
}
