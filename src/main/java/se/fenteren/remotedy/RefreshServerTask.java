/*
 * Calls MainActivity.setSubtitle with the activity's current clientName; ServerNameSetter does the
 * same after looking the name up first.
 */
package se.fenteren.remotedy;

final class RefreshServerTask implements Runnable {
    private MainActivity activity;

    RefreshServerTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.setSubtitle(this.activity, this.activity.clientName);
    }
}
