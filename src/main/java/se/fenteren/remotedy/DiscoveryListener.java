package se.fenteren.remotedy;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

/**
 * Handles Mopidy service events, registers resolved servers and reconnects to the remembered
 * server when it appears.
 */
final class DiscoveryListener implements ServiceListener {
    private WifiDiscoveryStarter starter;

    DiscoveryListener(WifiDiscoveryStarter starter) {
        super();
        this.starter = starter;
    }

    @Override
    public final void serviceAdded(ServiceEvent event) {
        this.starter.activity.serverDiscovery.requestServiceInfo(event.getType(), event.getName());
    }

    @Override
    public final void serviceRemoved(ServiceEvent event) {
        this.starter.activity.onServerUpdated(event.getInfo());
    }

    @Override
    public final void serviceResolved(ServiceEvent event) {
        // The event carries the resolved service (looking it up again would resolve it again, in a
        // loop), and only Mopidy HTTP services pass the check below.
        ServiceInfo resolvedInfo = event.getInfo();
        if (resolvedInfo.getType().equals("_mopidy-http._tcp.local.")) {
            // Every matching service is registered, even when no reconnect follows.
            MainActivity.registerServer(this.starter.activity, resolvedInfo);
            // Uses the same lock as ConnectionInitializer, so only one path starts a connection at
            // a time.
            synchronized(MainActivity.lock) {
                if((MopidyConnection.getInstance().isConnected()) || (MopidyConnection.getInstance().isConnecting())) {
                    return;
                }

                if(this.starter.activity.connectedServer == null) {
                    return;
                }

                ServiceInfo savedInfo = MainActivity.findServer(this.starter.activity, this.starter.activity.connectedServer);
                // An explicit server selection takes priority over the automatic reconnect.
                if(this.starter.activity.selectedServer != null) {
                    return;
                }

                if(savedInfo == null) {
                    return;
                }

                // A reconnect needs equal names and equal first host addresses; an empty address
                // array on either side never matches.
                if(!resolvedInfo.getName().equals(savedInfo.getName())) {
                    return;
                }

                resolvedInfo.getHostAddresses();
                if(resolvedInfo.getHostAddresses().length <= 0) {
                    return;
                }

                savedInfo.getHostAddresses();
                if(savedInfo.getHostAddresses().length <= 0) {
                    return;
                }

                // reconnect automatically to the last used server when it shows up again
                if(resolvedInfo.getHostAddresses()[0].equals(savedInfo.getHostAddresses()[0])) {
                    this.starter.activity.connectToServer(resolvedInfo);
                }
            }
        }
    }
}
