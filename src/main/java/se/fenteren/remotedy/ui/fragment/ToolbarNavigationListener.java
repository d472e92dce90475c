package se.fenteren.remotedy.ui.fragment;

import android.view.View;

/**
 * Handles the toolbar navigation icon; it makes the same call as DialogNavigationListener.
 */
final class ToolbarNavigationListener implements View.OnClickListener {
    private SettingsFragment fragment;

    ToolbarNavigationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.a().b().a(null, 1);
    }
}
