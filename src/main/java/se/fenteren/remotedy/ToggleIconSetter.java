package se.fenteren.remotedy;

/**
 * Shows one volume icon when muted and another otherwise; volumeIcon was non-null when this was
 * posted.
 */
final class ToggleIconSetter implements Runnable {
    private boolean enabled;
    private MopidyEventListener listener;

    ToggleIconSetter(MopidyEventListener listener, boolean enabled) {
        super();
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        if(this.enabled) {
            this.listener.activity.volumeIcon.setImageResource(R.drawable.ic_volume_muted);
            return;
        }

        this.listener.activity.volumeIcon.setImageResource(R.drawable.ic_volume);
    }
}
