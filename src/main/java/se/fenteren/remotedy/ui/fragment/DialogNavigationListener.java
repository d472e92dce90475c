package se.fenteren.remotedy.ui.fragment;

import android.view.View;

/**
 * Handles navigation clicks in AboutFragment; it makes the same call as ToolbarNavigationListener.
 */
final class DialogNavigationListener implements View.OnClickListener {
    private AboutFragment host;

    DialogNavigationListener(AboutFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        this.host.a().b().a(null, 1);
    }
}
