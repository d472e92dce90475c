package se.fenteren.remotedy;

/**
 * Hides the settings fragment header if that fragment exists yet.
 */
final class StatusRefresher implements Runnable {
    StatusRefresher(MainActivity activity) {
        super();
    }

    @Override
    public final void run() {
        if(MainActivity.settingsFragment != null) {
            MainActivity.settingsFragment.hideHeader();
        }
    }
}
