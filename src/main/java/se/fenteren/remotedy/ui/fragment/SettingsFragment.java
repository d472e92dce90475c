/*
 * Settings screen listing the players known to MainActivity, plus a final row for adding one. Its
 * package-private fields are shared with the listeners in this package. ServerItemClickListener
 * starts icon flips, CheckIconAnimationListener tracks which rows are selected, and
 * SelectionActionCallback runs the action mode over them. Any selection ends when the screen
 * pauses or the home button is pressed. A pause also asks MainActivity to refresh the player state
 * and content.
 */
package se.fenteren.remotedy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.jmdns.ServiceInfo;
import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.Row;
import se.fenteren.remotedy.ui.adapter.PlayerChoiceAdapter;
import se.fenteren.remotedy.ui.dialog.AddPlayerDialog;

public final class SettingsFragment extends Fragment{
    Animation slideInAnimation;
    Animation slideOutAnimation;
    /**
     * Counts rows whose selected flag is set; CheckIconAnimationListener keeps it in step with
     * selectedItems, and both are reset together here and in SelectionActionCallback.
     */
    int selectedCount =0 ;
    ArrayList selectedItems = new ArrayList();
    /**
     * Backing list for the adapter, rebuilt by reloadServers.
     */
    ArrayList items = new ArrayList();
    private Toolbar toolbar;
    /**
     * True while the action mode started for a selection is open.
     */
    boolean selectionMode = false;
    ListView listView;
    PlayerChoiceAdapter adapter;
    ActionMode actionMode;
    /**
     * Drawable shown partway through the flip on a row that is becoming selected.
     */
    public static int checkIconRes = R.drawable.ic_check;
    /**
     * Created along with the fragment, so the same callback serves every action mode it starts.
     */
    ActionMode.Callback actionCallback = new SelectionActionCallback(this);
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded once per fragment and shared by all rows; each tap resets their listener.
        this.slideInAnimation = AnimationUtils.loadAnimation(MainActivity.getAppContext(), R.anim.to_middle);
        this.slideOutAnimation = AnimationUtils.loadAnimation(MainActivity.getAppContext(), R.anim.from_middle);
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home ends any selection and still falls through to super, while the add item is consumed
        // by returning true.
        if (item.getItemId() == android.R.id.home) {
            this.selectedCount = 0;
            if (this.actionMode != null) {
                this.actionMode.finish();
            }
            this.selectionMode = false;
            this.selectedItems.clear();
        } else if (item.getItemId() == R.id.menu_item_add) {
            showAddServerDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void showAddServerDialog() {
        AddPlayerDialog fragment = AddPlayerDialog.newInstance();
        // Uses the activity's platform fragment manager under the tag "addServer".
        fragment.show(getActivity().getFragmentManager(), "addServer");
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.selectedCount = 0;
        // Finishing the mode also runs SelectionActionCallback.onDestroyActionMode; the clearing
        // below also covers the case where no mode is open.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
        this.selectionMode = false;
        this.selectedItems.clear();
        if (this.items != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                ((Row) it.next()).selected = false;
            }
        }
        // The activity asks for the player's state, then for the pages' content, in that order.
        MainActivity.getInstance().refreshPlayerState();
        MainActivity.getInstance().refreshPlayerContent();
    }

    @Override
    public final void onDestroy() {
        // IllegalStateException from showPlayerView is ignored, so super.onDestroy() always runs.
        try {
            MainActivity.getInstance().showPlayerView();
        } catch (IllegalStateException e) {
        }

        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.toolbar = (Toolbar) view.findViewById(R.id.material_toolbar);
        this.toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        this.toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        this.toolbar.setTitle("Settings");
        this.listView = (ListView) view.findViewById(R.id.listView);
        // The adapter shares items, so reloadServers only needs notifyDataSetChanged.
        this.adapter = new PlayerChoiceAdapter(MainActivity.getAppContext(), R.layout.connection_list_item, R.id.connection_listitem_icon, R.id.connection_listitem_label, R.id.connection_status_icon, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ServerItemClickListener(this));
        reloadServers();
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    public final void reloadServers() {
        // Rebuilt from scratch: one type-0 row per ServiceInfo in the server map, then always one
        // type-1 row at the end. Two known servers give three rows, and an empty map gives only
        // the type-1 row.
        this.items.clear();
        Iterator it;
        Collection connections = MainActivity.getInstance().getServersByName().values();
        if (connections != null) {
            it = connections.iterator();
            while (it.hasNext()) {
                this.items.add(new Row((ServiceInfo) it.next(), 0));
            }
        }
        this.items.add(new Row(1));
        // The check covers calls made before onCreateView has created the adapter.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }



}
