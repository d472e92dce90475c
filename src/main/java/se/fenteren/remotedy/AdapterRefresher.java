/*
 * Rebuilds the drawer's server list and redraws it, then asks the settings fragment, if one
 * exists, to reload its servers.
 */
package se.fenteren.remotedy;

final class AdapterRefresher implements Runnable {
    private MainActivity activity;

    AdapterRefresher(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Holding the serversByName monitor during the rebuild keeps any code that also
        // synchronizes on that map from changing it mid-build.
        synchronized(this.activity.serversByName) {
            this.activity.buildDrawerItems();
            this.activity.drawerAdapter.notifyDataSetChanged();
        }

        if(MainActivity.settingsFragment != null) {
            MainActivity.settingsFragment.reloadServers();
        }
    }
}
