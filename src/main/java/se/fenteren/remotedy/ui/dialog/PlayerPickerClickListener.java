/*
 * Bridges the server picker list to the main activity. It reads the tapped row from the dialog's
 * shared items list and hands that row's discovered service to the activity to connect.
 */
package se.fenteren.remotedy.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.player.Row;

/**
 * Handle click events on the player picker dialog
 */
final class PlayerPickerClickListener implements AdapterView.OnItemClickListener {
    private PlayerPickerDialog dialog;
    public PlayerPickerClickListener(PlayerPickerDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The dialog is dismissed first, then loading is shown and the server behind the clicked
        // row is connected. Position i indexes items, which backs the adapter.
        dialog.dismiss();

        MainActivity.getInstance().showLoading(true);
        // The cast relies on refresh() only ever adding Row entries to items.
        MainActivity.getInstance().connectToServer(((Row) dialog.items.get(i)).source);
    }
}
