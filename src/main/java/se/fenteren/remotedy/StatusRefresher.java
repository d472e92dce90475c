package se.fenteren.remotedy;

/**
 * Reloads the settings fragment's players if that fragment exists yet.
 */
final class StatusRefresher implements Runnable {
    StatusRefresher(MainActivity activity) {
        super();
    }

    @Override
    public final void run() {
        if(MainActivity.settingsFragment != null) {
            MainActivity.settingsFragment.reloadServers();
        }
    }
}
