/*
 * Handles the Add button of AddPlayerDialog. It checks that name, host and port are all filled and
 * that the port parses as an integer, shows a toast if not, and otherwise calls
 * MainActivity.addServer. When the dialog was opened with arguments, it first removes the player
 * under its original name, so an edit replaces the entry rather than adding a second one.
 */
package se.fenteren.remotedy.ui.dialog;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import se.fenteren.remotedy.MainActivity;

/**
 * ClickListener for onClick() of submit button in the AddPlayer
 */
final class SubmitClickListener implements DialogInterface.OnClickListener {
    private AddPlayerDialog dialog;
    private TextView serverHost;
    private TextView serverAlias;
    private TextView serverPort;

    /**
     * The argument order is alias, host, port, matching the call in AddPlayerDialog.
     */
    SubmitClickListener(AddPlayerDialog dialog, TextView serverAlias, TextView serverHost, TextView serverPort) {
        this.dialog = dialog;
        this.serverHost = serverHost;
        this.serverAlias = serverAlias;
        this.serverPort = serverPort;
    }

    @Override
    public final void onClick(DialogInterface v, int id) {
        MainActivity context = (MainActivity) dialog.getActivity();

        // Empty text in any field skips the add and shows the same toast as an unparsable port.
        if(!serverAlias.getText().toString().equals("") && !serverHost.getText().toString().equals("") && !serverPort.getText().toString().equals("")) {
            Integer port = null;
            boolean valid = true;
            try {
                // Input such as "80a" or "99999999999" (beyond int range) throws
                // NumberFormatException and sets valid to false.
                port = Integer.parseInt(serverPort.getText().toString());
            } catch (NumberFormatException e) {
                Toast toast = Toast.makeText(MainActivity.getAppContext(), "All fields must be entered, try again", Toast.LENGTH_SHORT);
                toast.show();
                valid = false;
            }
            if(valid) {
                // Reached only after a successful parse, so port is not null here. An edit
                // replaces the player it was opened on.
                if(dialog.getArguments() != null) {
                    // The name comes from the arguments, not the field, so renaming a player
                    // during an edit still removes its old entry.
                    context.removeServer(dialog.getArguments().getString("name"));
                }
                context.addServer(serverAlias.getText().toString(), serverHost.getText().toString(), port.intValue());
            }
        } else {
            Toast toast = Toast.makeText(MainActivity.getAppContext(), "All fields must be entered, try again", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
