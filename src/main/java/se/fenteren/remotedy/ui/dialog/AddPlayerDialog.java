package se.fenteren.remotedy.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.fenteren.remotedy.R;

/**
 * DialogFragment for adding players manually
 * Uses the MainActivity as callback for manually added players.
 * Adds a formfield watcher
 */
public final class AddPlayerDialog extends DialogFragment {
    /**
     * Package visible so the show listener and field watchers can reach the positive button.
     */
    Dialog dialog;

    public static AddPlayerDialog newInstance() {
        AddPlayerDialog dialogFragment = new AddPlayerDialog();
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An edit (MainActivity.showServerUpdate) passes the player's name, host and port.
        Bundle args = getArguments();
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.addplayerview, null);

        // The host, alias and port fields together gate the Add button.
        final TextView serverHost = (TextView) view.findViewById(R.id.edittext_ip);
        final TextView serverAlias = (TextView) view.findViewById(R.id.edittext_playername);
        final TextView serverPort = (TextView) view.findViewById(R.id.edittext_port);
        if (args != null) {
            serverAlias.setText(args.getString("name"));
            serverHost.setText(args.getString("host"));
            serverPort.setText(String.valueOf(args.getInt("port")));
        }
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.add, new SubmitClickListener(this, serverAlias, serverHost, serverPort))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this));
        // Must be assigned before the dialog is shown, because the listeners read dialog.dialog.
        dialog = builder.create();

        // Add listener for disabling positive button until form fields are filled
        dialog.setOnShowListener(new DialogShowListener(this));

        // Each watcher checks all three fields for text, so the order it receives them in does not
        // matter.
        serverHost.addTextChangedListener(new HostFieldWatcher(this, serverAlias, serverHost, serverPort));
        serverAlias.addTextChangedListener(new AliasFieldWatcher(this, serverAlias, serverHost, serverPort));
        serverPort.addTextChangedListener(new PortFieldWatcher(this, serverAlias, serverHost, serverPort));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // onCreateDialog has already run by now, so getDialog() is not null.
        getDialog().setTitle("Add player");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
