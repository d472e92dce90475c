/*
 * Handles a click by popping the host activity's support fragment back stack; a null name with
 * POP_BACK_STACK_INCLUSIVE removes every entry.
 */
package se.fenteren.remotedy.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

final class DialogNavigationListener implements View.OnClickListener {
    private AboutFragment host;

    DialogNavigationListener(AboutFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        this.host.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
