package se.fenteren.remotedy.ui.fragment;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    private BaseListFragment fragment;

    SecondaryClickListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Same action as PrimaryClickListener: any click calls onHeaderClicked on the fragment.
        this.fragment.onHeaderClicked();
    }
}
