package se.fenteren.remotedy;

import a.a.ServiceEvent;
import a.a.ServiceInfo;
import a.a.ServiceListener;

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
    public final void a(ServiceEvent event) {
        this.starter.activity.serverDiscovery.requestServiceInfo(event.b(), event.c());
    }

    @Override
    public final void b(ServiceEvent event) {
        this.starter.activity.onServerUpdated(event.d());
    }

    @Override
    public final void c(ServiceEvent event) {
        // Looks the service up again through discovery, and only Mopidy HTTP services pass the
        // check below.
        ServiceInfo resolvedInfo = this.starter.activity.serverDiscovery.getServiceInfo(event.b(), event.c());
        if (resolvedInfo.b().equals("_mopidy-http._tcp.local.")) {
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

                // A reconnect needs equal c() values and equal first elements of f(); an empty f()
                // array on either side never matches.
                if(!resolvedInfo.c().equals(savedInfo.c())) {
                    return;
                }

                resolvedInfo.f();
                if(resolvedInfo.f().length <= 0) {
                    return;
                }

                savedInfo.f();
                if(savedInfo.f().length <= 0) {
                    return;
                }

                // reconnect automatically to the last used server when it shows up again
                if(resolvedInfo.f()[0].equals(savedInfo.f()[0])) {
                    this.starter.activity.connectToServer(resolvedInfo);
                }
            }
        }
    }
}
