package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.time.Duration;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.menu.DrawableItem;

/**
 * Players found on the Wi-Fi by mDNS: the test publishes the local Mopidy as Avahi would, on the
 * loopback address that the app's Wi-Fi reports.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends AppTestSupport {
    /**
     * Matched exactly against drawer titles, picker rows and the action bar subtitle, so all three
     * checks use this one string.
     */
    static final String NAME = "Found " + PORT;
    private JmDNS network;
    private ServiceInfo player;

    @Before
    public void loopbackWifi() throws Exception {
        queue();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The app takes its address from this WifiInfo, so loopback here puts it on the same
        // interface the JmDNS below publishes on.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        context().getSharedPreferences("se.fenteren.remotedy", 0).edit().putString("notFirstAppStart", "true").commit();
        // As on a device, the last connectivity broadcast reaches the receiver when it registers.
        context().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Bound to loopback to match the address set above, and closed again in closeNetwork.
        network = JmDNS.create(InetAddress.getByName("127.0.0.1"));
    }

    @After
    public void closeNetwork() throws Exception {
        network.close();
    }

    void publish() throws Exception {
        // A fresh ServiceInfo on each call, kept in the field so a test can unregister exactly
        // this one.
        player = ServiceInfo.create("_mopidy-http._tcp.local.", NAME, PORT, "path=/");
        network.registerService(player);
    }

    boolean inDrawer() {
        ListAdapter drawer = ((ListView) activity.findViewById(R.id.drawer_list)).getAdapter();
        // Every row is scanned, and the instanceof check skips rows that are not DrawableItem
        // instead of failing the cast.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItem(i) instanceof DrawableItem && NAME.equals(((DrawableItem) drawer.getItem(i)).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPublishedPlayerShowsInTheDrawerAndThePickerWhereAClickConnectsIt() throws Exception {
        launch();
        publish();
        waitFor("the published player in the drawer", this::inDrawer);
        // Ten seconds without a player: the status panel offers PLAYERS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertFalse(MopidyConnection.getInstance().isConnected());
        // While nothing is connected, the mini bar's next button is the PLAYERS action that opens
        // the picker dialog read below.
        activity.miniNextButton.performClick();
        idle(100);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.discovery_list_view);
        // Walks up from the last row because the picker may list other players; row ends at -1
        // when the name is missing, which the assertion then reports.
        int row = list.getAdapter().getCount() - 1;
        while (row >= 0 && !NAME.equals(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.player_choice_name_text)).getText().toString())) {
            row--;
        }
        assertTrue("the published player in the picker", row >= 0);
        list.performItemClick(null, row, row);
        waitFor("connected", () -> MopidyConnection.getInstance().isConnected());
        waitFor("the player's name as subtitle", () -> NAME.equals(activity.getSupportActionBar().getSubtitle()));
    }

    @Test
    public void theRememberedPlayerReconnectsWhenItAppears() throws Exception {
        // A remembered host equal to the service's address lets the app reconnect by itself once
        // the service appears, with no click.
        context().getSharedPreferences("se.fenteren.remotedy", 0).edit().putString("connectedServerHostName", "127.0.0.1").commit();
        launch();
        idle(300);
        // Nothing is published yet, so the remembered host alone must not connect.
        assertFalse(MopidyConnection.getInstance().isConnected());
        publish();
        waitFor("reconnected", () -> MopidyConnection.getInstance().isConnected());
        waitFor("the player's name as subtitle", () -> NAME.equals(activity.getSupportActionBar().getSubtitle()));
    }

    @Test
    public void aPlayerThatGoesAwayLeavesTheDrawer() throws Exception {
        launch();
        publish();
        waitFor("the published player in the drawer", this::inDrawer);
        // Withdrawing the very ServiceInfo published above sends the removal that the drawer must
        // follow.
        network.unregisterService(player);
        waitFor("the player gone from the drawer", () -> !inDrawer());
    }

    @Test
    public void losingWifiShowsTheNoWifiPanel() throws Exception {
        launchConnected();
        // Held in a local before going offline, since the test then waits on this same lock
        // object.
        WifiManager.MulticastLock lock = activity.multicastLock;
        assertTrue(lock.isHeld());
        connectivity(false);
        // 0 is View.VISIBLE: the mini bar stays shown to carry the no-Wi-Fi message.
        assertEquals(0, activity.miniPlayer.getVisibility());
        assertEquals("No WiFi\nConnection", activity.miniTitle.getText().toString());
        waitFor("the multicast lock released", () -> !lock.isHeld());
    }

    @Test
    public void wifiComingBackFindsPlayersAgain() throws Exception {
        launch();
        WifiManager.MulticastLock lock = activity.multicastLock;
        connectivity(false);
        waitFor("the multicast lock released", () -> !lock.isHeld());
        connectivity(true);
        // Read from the activity again rather than through the earlier local, and asserted at once
        // without waiting.
        assertTrue(activity.multicastLock.isHeld());
        publish();
        waitFor("the published player in the drawer", this::inDrawer);
    }

    static void connectivity(boolean wifi) throws InterruptedException {
        // Sets the Wi-Fi state through the support helper, then a plain, non-sticky broadcast
        // reaches the registered receiver; the 100 ms idle lets it run before the caller asserts.
        wifi(wifi);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
    }
}
