/*
 * Dialog fragment listing discovered servers to connect to. refresh() rebuilds the shared items
 * list from the activity's servers map, and onCreateDialog wraps that same list in the adapter and
 * installs the click listener. The listener then maps a tapped position back into items. refresh()
 * works whether it runs before or after the dialog exists.
 */
package se.fenteren.remotedy.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;

import javax.jmdns.ServiceInfo;
import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.Row;
import se.fenteren.remotedy.ui.adapter.PlayerChoiceAdapter;

/**
 * Creates a dialog to pick which server to connect to
 */
public final class PlayerPickerDialog extends DialogFragment {

    /**
     * Package-private so PlayerPickerClickListener can map a clicked position back to its Row.
     * The adapter shows this same list.
     */
    ArrayList items = new ArrayList();

    private ListView listView;
    private PlayerChoiceAdapter adapter;


    public PlayerPickerDialog() {
        // Empty constructor required for DialogFragment
    }

    public static PlayerPickerDialog newInstance() {
        PlayerPickerDialog frag = new PlayerPickerDialog();
        return frag;
    }

    /**
     * Rebuilds the rows from the known servers. If this runs before onCreateDialog there is no
     * adapter yet, so the list is only filled and appears once the adapter is created.
     */
    public void refresh() {
        // Cleared and refilled in place, not replaced, because the adapter keeps a reference to
        // this very list.
        items.clear();
        Collection servers = MainActivity.getInstance().getServersByName().values();
        // A null collection leaves the list empty; otherwise each server becomes one row, in the
        // map's iteration order.
        if (servers != null) {
            for (ServiceInfo info : (Collection<ServiceInfo>) servers) {
                items.add(new Row(info, 0));
            }
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the AlertDialog supplies the container, hence the
        // suppressed lint warning.
        @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.discovery_list, null);
        listView = (ListView) view.findViewById(R.id.discovery_list_view);

        // The adapter wraps items directly, so refresh() changes show up after
        // notifyDataSetChanged.
        adapter = new PlayerChoiceAdapter(MainActivity.getAppContext(), R.layout.discovery_item_list, R.id.discovery_title, R.id.discovery_subtitle, R.id.discovery_tracks, items);
        listView.setAdapter(adapter);


        // The listener gets this fragment so it can dismiss it and read items.
        listView.setOnItemClickListener(new PlayerPickerClickListener(this));

        builder.setView(view);

        // DialogFragment shows the returned dialog itself.
        return builder.create();


    }


}
