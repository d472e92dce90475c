/*
 * Runs when AddPlayerDialog is shown and disables its positive (Add) button, so the form starts
 * out unsubmittable.
 */
package se.fenteren.remotedy.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class DialogShowListener implements DialogInterface.OnShowListener {
    private AddPlayerDialog dialog;

    DialogShowListener(AddPlayerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface d) {
        // AlertDialog buttons exist only once the dialog is shown, so this is done in onShow
        // rather than in onCreateDialog.
        Button b = ((AlertDialog) dialog.dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        b.setEnabled(false);
    }
}
