/*
 * Swaps the volume icon between its muted and normal images, using the flag that
 * MopidyEventListener.setMuteState captured.
 */
package se.fenteren.remotedy;

final class ToggleIconSetter implements Runnable {
    private boolean muted;
    private MopidyEventListener listener;

    ToggleIconSetter(MopidyEventListener listener, boolean muted) {
        super();
        this.listener = listener;
        this.muted = muted;
    }

    @Override
    public final void run() {
        if(this.muted) {
            this.listener.activity.volumeIcon.setImageResource(R.drawable.ic_volume_muted);
            return;
        }

        this.listener.activity.volumeIcon.setImageResource(R.drawable.ic_volume);
    }
}
