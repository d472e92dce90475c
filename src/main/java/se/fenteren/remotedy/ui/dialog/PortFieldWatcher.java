/*
 * Enables the add-player dialog's positive button only while every one of the three given fields
 * is non-empty. It reacts after each port edit and ignores the other two TextWatcher callbacks.
 */
package se.fenteren.remotedy.ui.dialog;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

/**
 * TextFieldWatcher for port field in AddPLayer form
 */
final class PortFieldWatcher implements TextWatcher {
    private AddPlayerDialog dialog;
    private TextView serverName;
    private TextView serverAlias;
    private TextView serverPort;

    /**
     * The view fields only feed an all-non-empty check, so which field lands in which slot does
     * not matter.
     */
    PortFieldWatcher(AddPlayerDialog dialog, TextView serverName, TextView serverAlias, TextView serverPort) {
        this.dialog = dialog;
        this.serverName = serverName;
        this.serverAlias = serverAlias;
        this.serverPort = serverPort;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Looked up afresh each time rather than cached, so this works only once dialog.dialog is
        // a shown AlertDialog with its buttons created.
        Button b = ((AlertDialog)dialog.dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        // Rechecked on every edit. Whitespace counts as text, and clearing any field disables Add
        // again.
        if(serverName.getText().length() != 0 && serverAlias.getText().length() != 0 && serverPort.getText().length() != 0) {
            // Nothing here checks that the port is numeric or in range.
            b.setEnabled(true);
        } else {
            b.setEnabled(false);
        }
    }
}
