package se.fenteren.remotedy;

import android.view.View;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

/**
 * Polls the connection state and shows the pager once a connection is up or pending.
 */
final class ConnectionRetryTask implements Runnable {
    private MainActivity activity;

    ConnectionRetryTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        if((MopidyConnection.getInstance().isConnected()) || (MopidyConnection.getInstance().isConnecting())) {
            MainActivity.setPagerVisibility(this.activity, View.VISIBLE);
            return;
        }

        // poll once a second, give up after ten tries
        ++this.activity.retryCount;
        // retryCount is not reset here; starting from 0, runs 1 to 10 repost and run 11 times out
        // about ten seconds later.
        if(this.activity.retryCount <= 10) {
            this.activity.handler.postDelayed(this, 1000);
            return;
        }

        this.activity.onConnectTimeout();
        MainActivity.setPagerVisibility(this.activity, View.VISIBLE);
    }
}
