/*
 * Dispatches a tap on the About list by position alone. Three branches call into the main activity
 * and one starts a view intent from the fragment, so inserting a row shifts every later action.
 */
package se.fenteren.remotedy.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import se.fenteren.remotedy.MainActivity;

/**
 * Handles the About rows in the order AboutFragment builds them: 0 Help, 1 Donate, 2 Rate, 3
 * Licenses. The version and credits rows do nothing.
 */
final class AboutItemClickListener implements AdapterView.OnItemClickListener {
    private AboutFragment fragment;

    AboutItemClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            MainActivity.getInstance().showSetupInstructions();
        } else if (position == 1) {
            MainActivity.getInstance().showDonateDialog();
        } else if (position == 2) {
            // Opens the app's page in the store app.
            this.fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + MainActivity.getAppContext().getPackageName())));
        } else if (position == 3) {
            MainActivity.getInstance().showLicenses();
        }
    }
}
