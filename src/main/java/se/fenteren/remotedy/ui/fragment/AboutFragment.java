/*
 * Builds the about and help screen: a toolbar with a back arrow, and a list of six fixed rows
 * drawn through MediaItemAdapter, one of which shows the installed version read from the package
 * manager. Row clicks go to AboutItemClickListener and the back arrow to DialogNavigationListener,
 * and both are given this fragment. When the screen pauses it asks MainActivity to refresh the
 * player, and when it is destroyed it asks MainActivity to hide it.
 */
package se.fenteren.remotedy.ui.fragment;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.ListItem;
import se.fenteren.remotedy.ui.adapter.MediaItemAdapter;

public final class AboutFragment extends Fragment {
	/**
	 * Cleared and refilled on each onCreateView, so a recreated view does not get duplicate rows;
	 * list positions 0 to 5 follow the order the rows are added below.
	 */
	private ArrayList items = new ArrayList();
	private ListView listView;
	private Toolbar toolbar;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.dialog_about, container, false);
		this.toolbar = (Toolbar) layout.findViewById(R.id.my_toolbar);
		this.toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
		this.toolbar.setNavigationOnClickListener(new DialogNavigationListener(this));
		this.toolbar.setTitle("About/Help");
		this.listView = (ListView) layout.findViewById(R.id.menu_listview);
    // Stays empty if the package lookup throws, so the Version row then reads just "v".
    String versionName = "";
    try {
      String packageName = MainActivity.getAppContext().getPackageName();
      versionName = MainActivity.getAppContext().getPackageManager()
              .getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {

    }
    // Icons and the adapter use the application context from MainActivity, not the fragment's own
    // context.
    Resources source = MainActivity.getAppContext().getResources();
		this.items.clear();
		this.items.add(new ListItem("Help", "Show setup instructions", source.getDrawable(
				R.drawable.ic_action_help)));
		this.items.add(new ListItem("Donate", "If you like this app, donate to support the development " , source.getDrawable(
				R.drawable.ic_action_donate)));
		this.items.add(new ListItem("Rate this app", "Share your opinion", source.getDrawable(
				R.drawable.ic_action_rating)));
		this.items.add(new ListItem("Open Source Licenses", "Show third-party licenses used", source.getDrawable(
				R.drawable.ic_action_open_source)));
		this.items.add(new ListItem("Version", "v" + versionName, source.getDrawable(
				R.drawable.ic_action_open_source)));
    this.items.add(new ListItem("Remotedy", "by Alex Sample", source.getDrawable(
        R.drawable.ic_launcher)));
		this.listView.setOnItemClickListener(new AboutItemClickListener(this));
		MediaItemAdapter adapter = new MediaItemAdapter(MainActivity.getAppContext(),
        R.layout.list_item, R.id.list_title, R.id.list_description,
        R.id.list_icon, this.items);
		this.listView.setAdapter(adapter);
		return layout;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Leaving this screen refreshes the player view behind it, state first and then content.
		MainActivity.getInstance().refreshPlayerState();
		MainActivity.getInstance().refreshPlayerContent();
	}

	@Override
	public final void onDestroy() {
		// An IllegalStateException from hideAbout is swallowed so that super.onDestroy still runs.
		try {
			MainActivity.getInstance().hideAbout();
		} catch (IllegalStateException e) {
		}
		super.onDestroy();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}
}
