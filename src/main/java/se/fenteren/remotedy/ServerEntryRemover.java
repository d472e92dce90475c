package se.fenteren.remotedy;

import javax.jmdns.ServiceInfo;

/**
 * Drops one server from both maps: the host map by serverName, the name map by the info's name.
 */
final class ServerEntryRemover implements Runnable {
    private String serverName;
    private MainActivity activity;
    private ServiceInfo serviceInfo;

    ServerEntryRemover(MainActivity activity, String serverName, ServiceInfo serviceInfo) {
        super();
        this.activity = activity;
        this.serverName = serverName;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public final void run() {
        this.activity.serversByHost.remove(this.serverName);
        this.activity.serversByName.remove(this.serviceInfo.getName());
    }
}
