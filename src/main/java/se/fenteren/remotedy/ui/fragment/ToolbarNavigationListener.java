/*
 * Back-arrow handler for the settings toolbar: pops every entry off the activity's support
 * fragment back stack at once.
 */
package se.fenteren.remotedy.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

final class ToolbarNavigationListener implements View.OnClickListener {
    private SettingsFragment fragment;

    ToolbarNavigationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
