/*
 * Checks in the background that the chosen server's host answers. checkReachability resolves the
 * first host string and tests the first resolved address with a one-second timeout. Under
 * MainActivity.lock it then either drops an open connection, leaves a pending one alone or
 * connects to selectedServer. An unreachable host, an unresolvable name or an I/O error ends with
 * loading turned off and the unreachable message for selectedServer.
 */
package se.fenteren.remotedy;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

final class HostReachabilityTask extends AsyncTask {
    private MainActivity activity;

    private HostReachabilityTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    HostReachabilityTask(MainActivity activity, byte unused) {
        this(activity);
    }

    /**
     * Only hosts[0] is used; an empty array throws ArrayIndexOutOfBoundsException, which no catch
     * here handles.
     */
    private Void checkReachability(String[] hosts) {
        try {
            this.activity.showLoading(true);
            if(InetAddress.getAllByName(hosts[0])[0].isReachable(1000)) {
                synchronized(MainActivity.lock) {
                    this.activity.initPlayer();
                    if((MopidyConnection.getInstance().isConnected()) || (MopidyConnection.getInstance().isConnecting())) {
                        // An open connection is dropped and the call returns after a one-second
                        // sleep without reconnecting; the sleep blocks this worker thread while
                        // MainActivity.lock is held.
                        if(MopidyConnection.getInstance().isConnected()) {
                            MainActivity.showPlaybackBar(this.activity, true);
                            MopidyConnection.getInstance().disconnect();
                            try {
                                Thread.sleep(1000);
                            }
                            catch(InterruptedException e) {
                            }

                            return null;
                        }

                        // While a connection is still pending, the spinner is kept on and nothing
                        // else is started.
                        this.activity.showLoading(true);
                        return null;
                    }

                    // Connects to selectedServer, then schedules refreshRunnable on the activity's
                    // handler five seconds later.
                    MopidyConnection.getInstance().connect(this.activity.selectedServer);
                    this.activity.handler.postDelayed(this.activity.refreshRunnable, 5000);
                    return null;
                }
            }

            this.activity.showLoading(false);
            MainActivity.showServerUnreachable(this.activity, this.activity.selectedServer);
            return null;
        }
        catch(UnknownHostException e) {
            this.activity.showLoading(false);
            MainActivity.showServerUnreachable(this.activity, this.activity.selectedServer);
            return null;
        }
        catch(IOException e) {
        }

        // Reached only after an IOException from the lookup or the reachability test.
        this.activity.showLoading(false);
        MainActivity.showServerUnreachable(this.activity, this.activity.selectedServer);
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.checkReachability(((String[]) params));
    }
}
