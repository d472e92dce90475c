package se.fenteren.remotedy.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import se.fenteren.remotedy.MainActivity;

final class BackKeyListener implements View.OnKeyListener {
    private BaseListFragment fragment;

    BackKeyListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Other keys, or back while the pager shows another page, fall
        // through to default handling.
        if (i != KeyEvent.KEYCODE_BACK || !MainActivity.getInstance().isPagerAt(this.fragment.getViewId())) {
            return false;
        }
        // Acts only on ACTION_UP. Both the down and up events are still consumed below.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            synchronized (this.fragment.lock) {
                if (MainActivity.getInstance().isSettingsShown() || MainActivity.getInstance().isAboutShown()) {
                    this.fragment.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    this.fragment.initializeView();
                }
            }
        }
        return true;
    }
}
