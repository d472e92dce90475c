/*
 * Deferred step posted by PreferencesLoader on a first start; it opens the setup instructions once
 * the current main-thread work has finished.
 */
package se.fenteren.remotedy;

final class DelayedInitTask implements Runnable {
    private PreferencesLoader preferencesLoader;

    DelayedInitTask(PreferencesLoader preferencesLoader) {
        super();
        this.preferencesLoader = preferencesLoader;
    }

    @Override
    public final void run() {
        this.preferencesLoader.activity.showSetupInstructions();
    }
}
