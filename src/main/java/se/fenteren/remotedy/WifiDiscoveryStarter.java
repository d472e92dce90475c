/*
 * Restarts mDNS discovery of Mopidy HTTP servers on the current Wi-Fi network. It stops any
 * earlier discovery and turns the Wi-Fi IPv4 address into an InetAddress. It then creates a JmDNS
 * instance bound to that address and registers a DiscoveryListener for the _mopidy-http._tcp type.
 * The activity's discovery fields are set only after creation succeeds; an IOException is printed
 * and leaves them as stopDiscovery left them.
 */
package se.fenteren.remotedy;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;

final class WifiDiscoveryStarter implements Runnable {
    final MainActivity activity;

    WifiDiscoveryStarter(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            MainActivity.stopDiscovery(activity);
            WifiInfo wifiInfo = ((WifiManager) MainActivity.appContext.getSystemService("wifi")).getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // WifiInfo reports the address as a little-endian int
            byte[] addressBytes = new byte[4];
            // For example, the int 0x04030201 yields the bytes 01, 02, 03, 04 in that order.
            addressBytes[0] = ((byte) ipAddress);
            addressBytes[1] = ((byte) (ipAddress >> 8));
            addressBytes[2] = ((byte) (ipAddress >> 16));
            addressBytes[3] = ((byte) (ipAddress >>> 24));
            InetAddress address = InetAddress.getByAddress(addressBytes);
            // The instance name is InetAddress.toString of a lookup of the address's host name,
            // which gives the host name and the literal address separated by a slash.
            JmDNS discovery = JmDNS.create(address, InetAddress.getByName(address.getHostName()).toString());
            this.activity.serverDiscovery = discovery;
            // DiscoveryListener keeps this starter to reach the activity.
            this.activity.discoveryListener = new DiscoveryListener(this);
            this.activity.serverDiscovery.addServiceListener("_mopidy-http._tcp.local.", this.activity.discoveryListener);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }
}
