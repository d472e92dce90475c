/*
 * Posted to the main looper by MopidyEventListener.connected, so the view calls here run on the UI
 * thread; it reaches the activity through that listener's activity field.
 */
package se.fenteren.remotedy;

/**
 * Main-thread step after connecting: calls refreshPlayerContent and re-enables whichever volume controls
 * exist.
 */
final class ControlsEnabler implements Runnable {
    private MopidyEventListener listener;

    ControlsEnabler(MopidyEventListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.refreshPlayerContent();
        // Either volume view may not exist yet, so each is checked on its own; DisableControlsTask
        // is the matching step that turns them off.
        if(this.listener.activity.volumeBar != null) {
            this.listener.activity.volumeBar.setEnabled(true);
        }

        if(this.listener.activity.volumeIcon != null) {
            this.listener.activity.volumeIcon.setEnabled(true);
        }
    }
}
