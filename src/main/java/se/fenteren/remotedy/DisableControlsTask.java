/*
 * Disables the volume bar and volume icon, skipping either one that has not been created;
 * ControlsEnabler turns them back on.
 */
package se.fenteren.remotedy;

final class DisableControlsTask implements Runnable {
    private MainActivity activity;

    DisableControlsTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(this.activity.volumeBar != null) {
            this.activity.volumeBar.setEnabled(false);
        }

        if(this.activity.volumeIcon != null) {
            this.activity.volumeIcon.setEnabled(false);
        }
    }
}
