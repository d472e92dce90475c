package se.fenteren.remotedy.ui.dialog;

import android.content.DialogInterface;

/**
 * ClickListener for onClick() of cancel button in the AddPlayer
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    private AddPlayerDialog dialog;

    CancelClickListener(AddPlayerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface DialogInterface, int i) {
        // Cancel also dismisses the dialog.
        dialog.getDialog().cancel();
    }
}
