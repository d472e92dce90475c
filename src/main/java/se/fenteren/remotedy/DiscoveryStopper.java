/*
 * Tears down server discovery: it detaches the listener, unregisters services, closes the JmDNS
 * instance and clears the field. It then releases the multicast lock if that lock is held.
 */
package se.fenteren.remotedy;

import java.io.IOException;

final class DiscoveryStopper implements Runnable {
    private MainActivity activity;

    DiscoveryStopper(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // An IOException from these calls skips the rest of this block, so serverDiscovery can
        // stay set, but the lock release below still runs.
        try {
            if(this.activity.serverDiscovery != null) {
                if(this.activity.discoveryListener != null) {
                    this.activity.serverDiscovery.removeServiceListener("_mopidy-http._tcp.local.", this.activity.discoveryListener);
                }

                this.activity.serverDiscovery.unregisterAllServices();
                this.activity.serverDiscovery.close();
                this.activity.serverDiscovery = null;
            }
        }
        catch(IOException e) {
        }

        // Releasing a multicast lock that isn't held throws, hence the isHeld check.
        if((this.activity.multicastLock != null) && (this.activity.multicastLock.isHeld())) {
            this.activity.multicastLock.release();
            MainActivity.clearMulticastLock(this.activity, null);
        }
    }
}
