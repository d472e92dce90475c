/*
 * Hosts the remote's main screen and joins it to player discovery, the player connection and
 * donations. onCreate finds the views, builds or reuses the five static page fragments and fills
 * the drawer. It then starts billing, loads preferences on the spot and posts the connection start
 * to the main-thread handler. Almost every view change is posted to that handler, so methods
 * called from network or discovery threads never touch views themselves. Known players live in two
 * maps guarded by the serversByName lock, and hand-added players are kept as JSON in preferences.
 * Discovery starts and stops are queued in order on one background thread.
 */
package se.fenteren.remotedy;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.billing.BillingHelper;
import se.fenteren.remotedy.billing.ConsumeListener;
import se.fenteren.remotedy.billing.Purchase;
import se.fenteren.remotedy.cache.ImageLoadListener;
import se.fenteren.remotedy.cache.ImageLoader;
import se.fenteren.remotedy.cache.ViewHolder;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.RemoteDevice;
import se.fenteren.remotedy.ui.adapter.ItemAdapter;
import se.fenteren.remotedy.ui.dialog.AddPlayerDialog;
import se.fenteren.remotedy.ui.dialog.PlayerPickerDialog;
import se.fenteren.remotedy.ui.fragment.AboutFragment;
import se.fenteren.remotedy.ui.fragment.BrowseFragment;
import se.fenteren.remotedy.ui.fragment.NowPlayingFragment;
import se.fenteren.remotedy.ui.fragment.PlaylistsFragment;
import se.fenteren.remotedy.ui.fragment.QueueFragment;
import se.fenteren.remotedy.ui.fragment.SearchFragment;
import se.fenteren.remotedy.ui.fragment.SettingsFragment;
import se.fenteren.remotedy.ui.fragment.callback.FragmentListener;
import se.fenteren.remotedy.ui.menu.DrawableItem;
import se.fenteren.remotedy.ui.menu.TextItem;

/**
 * The app's start: holds the pager with the five pages, the drawer with the known players, the
 * playback bar and the status panel, and joins discovery, the connection and billing to them.
 */
public class MainActivity extends AppCompatActivity implements FragmentListener, ImageLoadListener {
    static final Object lock = new Object();
    /**
     * Set in onCreate before super.onCreate; startDiscovery reaches the Wi-Fi service through it.
     */
    static Context appContext;
    /**
     * The latest created activity, assigned at the very start of onCreate.
     */
    private static MainActivity instance;
    static TimeInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Indexed by the pager's current item in updateActionBarTitle, so this order must match the
     * page indices.
     */
    static CharSequence[] tabTitles = {"Search", "Browse", "Playlists", "Now playing", "Queue"};
    /**
     * The pages by index, under the names MainPagerAdapter reads: 0 search, 1 browse, 2 playlists,
     * 3 now playing, 4 queue. A page's index is its fragment's view id.
     */
    static SearchFragment searchFragment;
    static BrowseFragment browseFragment;
    static PlaylistsFragment playlistsFragment;
    static NowPlayingFragment nowPlayingFragment;
    static QueueFragment queueFragment;
    /**
     * Built on first use in showSettings and reused afterwards.
     */
    static SettingsFragment settingsFragment;
    private static final String PURCHASE_PAYLOAD = "se.fenteren.remotedy.donation";
    /**
     * Discovery starts and stops one after the other on this thread; both block on the network.
     */
    private static final ExecutorService discoveryThread = Executors.newSingleThreadExecutor();

    /**
     * Looked up once in onCreate; posted runnables such as HideMiniPlayerRunnable reach them
     * through these package-private fields.
     */
    ViewPager pager;
    View playbackBar;
    View bottomBar;
    View overlay;
    View miniPlayer;
    ImageView miniCover;
    TextView miniTitle;
    TextView miniArtist;
    TextView miniPlayButton;
    TextView miniNextButton;
    TextView titleView;
    TextView artistView;
    ImageView artwork;
    ImageView playIcon;
    SeekBar volumeBar;
    ImageView volumeIcon;
    DrawerLayout drawerLayout;
    AppCompatDelegate delegate;
    DrawerToggle drawerToggle;
    ItemAdapter drawerAdapter;
    /**
     * The very list the drawer's ItemAdapter holds, so buildDrawerItems refills it in place
     * instead of replacing it.
     */
    private ArrayList drawerItems = new ArrayList();
    private Toolbar toolbar;

    /**
     * Keyed by player name; its monitor also guards serversByHost, so both maps change together.
     */
    final HashMap<String, ServiceInfo> serversByName = new HashMap<String, ServiceInfo>();
    /**
     * Maps a player's first host address to its name, which lets findServer resolve a saved host.
     */
    final HashMap<String, String> serversByHost = new HashMap<String, String>();
    /**
     * Bound to the main looper; posting through it lets the rest of the class be called off the
     * main thread.
     */
    Handler handler;
    Runnable refreshRunnable;
    /**
     * Set back to 0 by resetConnection and by every discovery start that asks for retries.
     */
    int retryCount;
    NetworkChangeReceiver receiver;
    String clientName;
    /**
     * Passed to findServer on a connect timeout, so it may hold either a player name or a host.
     */
    String connectedServer;
    /**
     * The player last asked for in connectToServer, compared with currentServer when a connection
     * ends.
     */
    ServiceInfo selectedServer;
    String selectedServerName;
    ServiceInfo currentServer;
    String serverHost;
    int serverPort;
    ArrayList uriSchemes;
    String lastSearch;
    /**
     * -1 means no page has been selected yet; onCreate checks it after PreferencesLoader has run.
     */
    int selectedIndex = -1;
    /**
     * Volatile because the discovery thread writes these fields and other threads read them.
     */
    volatile JmDNS serverDiscovery;
    volatile ServiceListener discoveryListener;
    /**
     * Created and acquired on the first startDiscovery call and kept while non-null.
     */
    WifiManager.MulticastLock multicastLock;
    private boolean settingsShown;
    private boolean aboutShown;

    BillingHelper billing;
    /**
     * Built along with the activity, so it exists before any purchase is consumed.
     */
    ConsumeListener consumeListener = new PurchaseConsumedListener(this);
    /**
     * The dialog last opened by showDonateDialog; each opening replaces it with a new one.
     */
    DonateDialogFragment donateDialog;

    /**
     * Returns the last activity created, or null before the first onCreate.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static BrowseFragment getBrowseFragment() {
        return browseFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments restored by super.onCreate already ask for both.
        instance = this;
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageLoader.getInstance().setDiskCache(getCacheDir());
        // Every later UI update from any thread goes through this handler, so it must exist before
        // anything below posts to it.
        this.handler = new Handler(Looper.getMainLooper());
        this.receiver = new NetworkChangeReceiver(this);
        this.refreshRunnable = new AdapterRefresher(this);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.playbackBar = findViewById(R.id.playback_bar);
        this.bottomBar = findViewById(R.id.bottom_bar);
        this.overlay = findViewById(R.id.overlay);
        this.miniPlayer = findViewById(R.id.mini_player);
        this.miniCover = (ImageView) findViewById(R.id.mini_cover);
        this.miniTitle = (TextView) findViewById(R.id.mini_title);
        this.miniArtist = (TextView) findViewById(R.id.mini_artist);
        this.miniPlayButton = (TextView) findViewById(R.id.mini_play_button);
        this.miniNextButton = (TextView) findViewById(R.id.mini_next_button);
        this.titleView = (TextView) findViewById(R.id.title_view);
        this.artistView = (TextView) findViewById(R.id.artist_view);
        this.artwork = (ImageView) findViewById(R.id.artwork);
        this.playIcon = (ImageView) findViewById(R.id.play_icon);
        this.volumeBar = (SeekBar) findViewById(R.id.volume_bar);
        this.volumeIcon = (ImageView) findViewById(R.id.volume_icon);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.miniPlayButton.setOnClickListener(new PlayerSettingsClickListener(this));
        this.miniNextButton.setOnClickListener(new PlayersClickListener(this));
        this.volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        this.pager.setOnFocusChangeListener(new FocusChangeListener(this));

        // The statics outlive the activity: a recreation in the same process keeps the existing
        // fragments, while a first start or a restarted process, where searchFragment is null,
        // builds new ones.
        if (savedInstanceState == null || searchFragment == null) {
            searchFragment = new SearchFragment();
            browseFragment = new BrowseFragment();
            playlistsFragment = new PlaylistsFragment();
            nowPlayingFragment = new NowPlayingFragment();
            queueFragment = new QueueFragment();
        }
        this.pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // A limit of 4 keeps all five pages alive whichever one is current, so every fragment
        // exists to receive player events.
        this.pager.setOffscreenPageLimit(4);
        // Kept in a local so onCreate can call it by hand further down.
        PagerChangeListener pageListener = new PagerChangeListener(this);
        this.pager.addOnPageChangeListener(pageListener);

        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        // Filled before the adapter is built on the same list.
        buildDrawerItems();
        this.drawerAdapter = new ItemAdapter(this, R.layout.drawer_list_item, this.drawerItems);
        drawerList.setAdapter(this.drawerAdapter);
        drawerList.setOnItemClickListener(new ItemClickHandler(this, (byte) 0));
        this.drawerToggle = new DrawerToggle(this, this, this.drawerLayout, 0, 0);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.delegate = getDelegate();

        // Setup completes inside this call, so BillingSetupListener has already run by the next
        // line.
        this.billing = new BillingHelper();
        this.billing.startSetup(new BillingSetupListener(this));

        // Run directly, not posted, so whatever it loads is in place for the selectedIndex check
        // and setSourceName below.
        new PreferencesLoader(this).run();
        if (this.selectedIndex == -1) {
            // The pager tells of no first page; the playback bar comes in for it here.
            pageListener.onPageSelected(this.pager.getCurrentItem());
        }
        searchFragment.setSourceName(this.lastSearch);
        // Posted, so the connection starts only after onCreate has returned.
        this.handler.post(new ConnectionInitializer(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the drawer icon match whether the drawer is open.
        this.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first say, so the home button opens or closes the drawer before any
        // other handling.
        return this.drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current page is stored on every pause, not only when the activity is destroyed.
        preferences().edit().putInt("currentFragmentIndex", this.pager.getCurrentItem()).apply();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The image cache is flushed on every stop, not only at destroy.
        ImageLoader.getInstance().flushToDisk();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException e) {
            // never registered
        }
        // Only queued: the stop runs on the discovery thread, possibly after onDestroy returns.
        stopDiscovery();
        this.billing.dispose();
        // Nulling it makes onActivityResult, loadDonationOptions and purchaseProduct skip billing
        // from now on.
        this.billing = null;
        // Same key that initPlayer uses, so only this activity's listener is dropped.
        MopidyConnection.getInstance().removeListener("Main");
        // Drops every runnable still queued, so none of them reaches a destroyed view.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing sees the result first; anything it does not claim, including every result after
        // destroy, goes to the superclass.
        if ((this.billing == null) || !this.billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private SharedPreferences preferences() {
        // One private preferences file holds the page, search source, server host, saved players
        // and the first-start flag.
        return getSharedPreferences("se.fenteren.remotedy", MODE_PRIVATE);
    }

    // Pages and listeners

    /**
     * Registers the activity's listener, the now playing page and the list pages with the
     * connection; a key already in use is replaced, so this may run any number of times.
     */
    void initPlayer() {
        MopidyConnection connection = MopidyConnection.getInstance();
        connection.addListener("Main", new MopidyEventListener(this, (byte) 0));
        connection.addListener("NowPlaying", nowPlayingFragment);
        searchFragment.registerPlaybackListener();
        browseFragment.registerPlaybackListener();
        playlistsFragment.registerPlaybackListener();
        queueFragment.registerPlaybackListener();
    }

    /**
     * All three fragment callbacks lead to initPlayer, so whichever arrives last registers every
     * page; the static fragments must already exist, which onCreate ensures before the pager is
     * set up.
     */
    @Override
    public void onViewReady() {
        initPlayer();
    }

    @Override
    public void onFragmentReady() {
        initPlayer();
    }

    @Override
    public void onFragmentViewCreated() {
        initPlayer();
    }

    public void showPager(int page) {
        this.pager.setCurrentItem(page);
    }

    /**
     * Shows or hides the whole pager; the connection shows it once it is up or has timed out.
     */
    static void setPagerVisibility(final MainActivity a, final int visibility) {
        // Posted, so a caller off the main thread never sets the visibility itself.
        a.handler.post(new Runnable() {
            @Override
            public void run() {
                a.pager.setVisibility(visibility);
            }
        });
    }

    public boolean isPagerAt(int page) {
        // False before onCreate has found the pager.
        return this.pager != null && this.pager.getCurrentItem() == page;
    }

    void updateActionBarTitle() {
        // The page index doubles as the index into tabTitles; for example, page 3 shows Now
        // playing.
        getSupportActionBar().setTitle(tabTitles[this.pager.getCurrentItem()]);
    }

    void animatePlaybackBar() {
        this.handler.post(new BannerAnimationRunnable(this));
    }

    /**
     * Not posted: the action bar is touched directly, so callers must already be on the main
     * thread.
     */
    static void setSubtitle(MainActivity a, String subtitle) {
        a.getSupportActionBar().setSubtitle(subtitle);
    }

    /**
     * Static and working on the static browseFragment, so it needs no activity reference but does
     * need onCreate to have run.
     */
    public static void browseArtist(String artistUri, String artistName) {
        browseFragment.pushArtistBrowse(artistUri, artistName);
    }

    public void browseAlbum(String albumUri, String albumName) {
        browseFragment.pushAlbumBrowse(albumUri, albumName);
    }

    public void saveSearchBackend() {
        // The search page's current source is stored under defaultsearchbackend.
        preferences().edit().putString("defaultsearchbackend", searchFragment.getSourceName()).apply();
    }

    // Playback views

    void setPlayingState(boolean playing) {
        this.handler.post(new PlayStateIconSetter(this, playing));
    }

    static void updateNowPlaying(MainActivity a, Track track) {
        a.handler.post(new NowPlayingUpdater(a, track));
    }

    @Override
    public void onImageLoaded(ImageView imageView, ViewHolder viewHolder, int index, Bitmap bitmap) {
        this.handler.post(new CoverArtSetter(this, bitmap, imageView));
    }

    public void showLoading(boolean show) {
        this.handler.post(new VisibilityRunnable(this, show));
    }

    /**
     * The volume controls follow the connection; the drawer follows the players.
     */
    void updatePlayerViews() {
        // Connection state is read now, not when the posted task runs.
        if (MopidyConnection.getInstance().isConnected()) {
            this.handler.post(new ShowViewsRunnable(this));
        } else {
            this.handler.post(new DisableControlsTask(this));
        }
        // Posted after the control change, so the drawer redraw runs second.
        this.handler.post(new AdapterRefresher(this));
    }

    void showNoWifi() {
        this.handler.post(new NoWifiRunnable(this));
    }

    static void showServerUnreachable(MainActivity a, ServiceInfo server) {
        a.handler.post(new NoPlayerRunnable(a, server));
    }

    static void showStatus(MainActivity a, int imageRes, String title, String unused, String message, String leftLabel, String rightLabel) {
        a.handler.post(new StatusRunnable(a, imageRes, title, message, leftLabel, rightLabel));
    }

    /**
     * clientName decides which drawer entry buildDrawerItems marks, so the drawer is refreshed
     * after it is set.
     */
    void setPlayerName(String name) {
        this.clientName = name;
        setSubtitle(this, name);
        this.handler.post(new AdapterRefresher(this));
    }

    public String getClientName() {
        return this.clientName;
    }

    /**
     * Runs after the player's state changed or Settings/About closed: the pages ask for their
     * content again.
     */
    public void refreshPlayerContent() {
        MopidyConnection connection = MopidyConnection.getInstance();
        if (connection.isConnected()) {
            connection.requestPlaylists();
            connection.requestTracklist();
            // The service is started only while connected.
            startService(new Intent(this, RemotedyService.class));
        }
    }

    /**
     * Asks the player for its playback state again.
     */
    public void refreshPlayerState() {
        MopidyConnection connection = MopidyConnection.getInstance();
        if (connection.isConnected()) {
            connection.requestCurrentTrack();
            connection.requestPlaybackState();
            // Volume is asked for with a raw request by method name.
            connection.sendRequestWithParams("core.mixer.get_volume", null);
            connection.requestMuteState();
        }
    }

    public void togglePlayback(View view) {
        MopidyConnection connection = MopidyConnection.getInstance();
        // Decided from the connection's own idea of the state; pause goes out as a raw request,
        // play goes through play().
        if (connection.isPlaying()) {
            connection.sendRequestWithParams("core.playback.pause", null);
        } else {
            connection.play();
        }
    }

    public void skipNext(View view) {
        MopidyConnection.getInstance().next();
    }

    /**
     * Each toggle sends the opposite of the connection's current flag.
     */
    public void toggleRepeat(View view) {
        MopidyConnection.getInstance().repeat(!MopidyConnection.getInstance().isRepeat());
    }

    public void toggleShuffle(View view) {
        MopidyConnection.getInstance().random(!MopidyConnection.getInstance().isRandom());
    }

    public void toggleMute(View view) {
        MopidyConnection.getInstance().mute(!MopidyConnection.getInstance().isMuted());
    }

    public void showMore(View view) {
        nowPlayingFragment.more();
    }

    // Connection

    public ServiceInfo getCurrentServer() {
        return this.currentServer;
    }

    public void connectToServer(final ServiceInfo server) {
        // A null pick, such as a name findServer could not resolve, is ignored.
        if (server == null) {
            return;
        }
        // Recorded before posting, so onConnectionLost can see the new pick while the old
        // connection closes.
        this.selectedServer = server;
        this.selectedServerName = server.getName();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first host address is passed on for the reachability check.
                new HostReachabilityTask(MainActivity.this, (byte) 0).execute(new String[] {server.getHostAddresses()[0]});
            }
        });
    }

    void disconnectPlayer() {
        MopidyConnection.getInstance().disconnect();
        // Controls are disabled at once rather than waiting for the connection to report the loss.
        this.handler.post(new DisableControlsTask(this));
    }

    /**
     * Called on a successful connect: retries are zeroed, the mini player is hidden, the loading
     * view is stopped and the background service is started.
     */
    static void resetConnection(MainActivity a) {
        a.retryCount = 0;
        a.handler.post(new HideMiniPlayerRunnable(a));
        a.showLoading(false);
        a.startService(new Intent(a, RemotedyService.class));
    }

    static void persistServerHost(MainActivity a, String host) {
        // The host, not the name, is saved; findServer later maps it back through serversByHost.
        a.preferences().edit().putString("connectedServerHostName", host).apply();
        a.handler.post(new ServerNameSetter(a, host));
    }

    static void showPlaybackBar(final MainActivity a, final boolean show) {
        a.handler.post(new Runnable() {
            @Override
            public void run() {
                a.playbackBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The connection failed or ended. A player picked while another was connected is connected
     * now (HostReachabilityTask only closed the old one); otherwise the controls go and the
     * status panel tells why.
     */
    static void onConnectionLost(MainActivity a) {
        ServiceInfo next = a.selectedServer;
        // The != is an identity test. Example: while connected to A, the user picks B, so next is
        // B and currentServer is A; B becomes current and is connected. When B itself drops, next
        // equals currentServer and the status panel is shown.
        if (next != null && a.currentServer != null && next != a.currentServer) {
            a.currentServer = next;
            a.connectToServer(next);
            return;
        }
        a.setPlayingState(false);
        a.handler.post(new DisableControlsTask(a));
        // next may be null when no player was ever picked.
        a.handler.post(new NoPlayerRunnable(a, next));
    }

    void onConnectTimeout() {
        showLoading(false);
        if (!MopidyConnection.getInstance().isConnected()) {
            // The panel names whatever player connectedServer resolves to, which may be null.
            this.handler.post(new NoPlayerRunnable(this, findServer(this, this.connectedServer)));
        }
    }

    // Players

    public Map getServersByName() {
        // A copy taken under the lock lets callers iterate without holding it.
        synchronized (this.serversByName) {
            return new HashMap<String, ServiceInfo>(this.serversByName);
        }
    }

    /**
     * The remembered key is a player's name or, as saved on connect, its host.
     */
    static ServiceInfo findServer(MainActivity a, String key) {
        synchronized (a.serversByName) {
            // Example: key h is no name, but serversByHost maps h to n, so the player stored under
            // n is returned; an unknown key gives null.
            ServiceInfo server = a.serversByName.get(key);
            if (server == null && a.serversByHost.containsKey(key)) {
                server = a.serversByName.get(a.serversByHost.get(key));
            }
            return server;
        }
    }

    static void registerServer(MainActivity a, ServiceInfo server) {
        synchronized (a.serversByName) {
            // A known name is replaced, and only the first host address is indexed.
            a.serversByName.put(server.getName(), server);
            a.serversByHost.put(server.getHostAddresses()[0], server.getName());
        }
        // The drawer is rebuilt on the main thread after the maps change.
        a.handler.post(new AdapterRefresher(a));
    }

    /**
     * A discovered player went away; players added by hand stay.
     */
    void onServerUpdated(ServiceInfo server) {
        // Matched by name only.
        ServiceInfo known = findServer(this, server.getName());
        // Hand-added players are RemoteDevice instances, and this check keeps them.
        if (known != null && !(known instanceof RemoteDevice)) {
            this.handler.post(new ServerEntryRemover(this, known.getHostAddresses()[0], server));
            this.handler.post(new AdapterRefresher(this));
        }
    }

    /**
     * Reads the players added by hand, as saveServers writes them.
     */
    static void loadServers(MainActivity a, String json) {
        // Null means no players have been saved yet.
        if (json == null) {
            return;
        }
        try {
            // Each entry is an object with host, name and port, as saveServers writes it.
            JSONArray servers = new JSONArray(json);
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                registerServer(a, new RemoteDevice(server.getString("host"), server.getString("name"), server.getInt("port")));
            }
        } catch (JSONException e) {
            // A bad entry ends the loop while the entries before it stay registered; for example,
            // if the second of three lacks a port, the first stays and the third is never read.
            e.printStackTrace();
        }
    }

    private void saveServers() {
        JSONArray servers = new JSONArray();
        try {
            synchronized (this.serversByName) {
                for (ServiceInfo server : this.serversByName.values()) {
                    // Only hand-added players are written; discovered players are not saved.
                    if (server instanceof RemoteDevice) {
                        servers.put(new JSONObject().put("name", server.getName()).put("host", server.getHostAddresses()[0]).put("port", server.getPort()));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Written even after an exception, holding the entries put before it.
        preferences().edit().putString("jsonServers", servers.toString()).apply();
    }

    public void addServer(String alias, String host, int port) {
        // Registered before saving, so the saved list already includes the new player.
        registerServer(this, new RemoteDevice(host, alias, port));
        saveServers();
    }

    /**
     * Drops a player by name, as an edit of it is saved.
     */
    public void removeServer(String name) {
        ServiceInfo server = findServer(this, name);
        if (server != null) {
            // Run at once on the calling thread rather than posted, with the entry's first host
            // address.
            new ServerEntryRemover(this, server.getHostAddresses()[0], server).run();
        }
    }

    /**
     * Opens the add dialog on the player's values; saving it replaces the player.
     */
    public void showServerUpdate(ServiceInfo server) {
        Bundle args = new Bundle();
        args.putString("name", server.getName());
        // Only the first host address is offered for editing.
        args.putString("host", server.getHostAddresses()[0]);
        args.putInt("port", server.getPort());
        AddPlayerDialog dialog = AddPlayerDialog.newInstance();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "editServer");
    }

    /**
     * Refills the drawer's list in place: the known players, then the fixed entries.
     */
    void buildDrawerItems() {
        // Cleared and refilled rather than replaced, because the adapter holds this same list.
        this.drawerItems.clear();
        this.drawerItems.add(TextItem.create("Players"));
        // HashMap order, so the players appear in no fixed order.
        for (ServiceInfo server : this.serversByName.values()) {
            // Id 1 marks a player entry; it is flagged when its name equals clientName.
            this.drawerItems.add(DrawableItem.create(1, server.getName(), "ic_player_dark", server.getName().equals(this.clientName), server, this));
        }
        this.drawerItems.add(TextItem.create("Remotedy"));
        // Ids 2 to 4 are the fixed entries that selectDrawerItem switches on.
        this.drawerItems.add(DrawableItem.create(2, "Settings", "ic_add_dark", false, null, this));
        this.drawerItems.add(DrawableItem.create(3, "About/Help", "ic_action_help", false, null, this));
        this.drawerItems.add(DrawableItem.create(4, "Donate", "ic_action_donate", false, null, this));
    }

    static void selectDrawerItem(MainActivity a, int position) {
        // position indexes drawerItems directly, so it must match the list as last built.
        DrawableItem item = (DrawableItem) a.drawerItems.get(position);
        switch (item.getItemId()) {
            case 1:
                a.showLoading(true);
                // The entry's title is the player's name, which findServer resolves.
                a.connectToServer(findServer(a, item.getTitle()));
                break;
            case 2:
                a.showSettings();
                break;
            case 3:
                a.showAbout();
                break;
            // Id 4, and any id not listed above, opens the donate dialog.
            default:
                a.showDonateDialog();
        }
        // Every choice closes the drawer.
        a.drawerLayout.closeDrawers();
    }

    public void players(View view) {
        PlayerPickerDialog dialog = PlayerPickerDialog.newInstance();
        dialog.refresh();
        dialog.show(getFragmentManager(), "players");
    }

    // Discovery

    static void reconnect(MainActivity a) {
        // A reconnect is a discovery start with retries.
        a.startDiscovery(true);
    }

    void startDiscovery(boolean retry) {
        // The lock is taken once and kept, so repeated starts do not stack acquisitions.
        if (this.multicastLock == null) {
            this.multicastLock = ((WifiManager) appContext.getSystemService("wifi")).createMulticastLock("remotedy");
            this.multicastLock.acquire();
        }
        // Queued behind any pending stop, so an old discovery closes before the new one opens.
        discoveryThread.execute(new WifiDiscoveryStarter(this));
        if (retry) {
            this.retryCount = 0;
            // The first retry check runs one second later, counting from zero.
            this.handler.postDelayed(new ConnectionRetryTask(this), 1000);
        }
    }

    void stopDiscovery() {
        // Queued, so it runs after any start already waiting on the same thread.
        discoveryThread.execute(new DiscoveryStopper(this));
    }

    /**
     * Closes the old discovery before a new one starts; the multicast lock stays.
     */
    static void stopDiscovery(MainActivity a) {
        // Read once into a local because the field is volatile and shared with other threads.
        JmDNS discovery = a.serverDiscovery;
        if (discovery != null) {
            // The listener is removed before closing, so it gets no further events.
            discovery.removeServiceListener("_mopidy-http._tcp.local.", a.discoveryListener);
            try {
                discovery.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            // Cleared, so a second stop finds nothing to close.
            a.serverDiscovery = null;
        }
    }

    static void clearMulticastLock(MainActivity a, WifiManager.MulticastLock multicastLock) {
        a.multicastLock = multicastLock;
    }

    // Settings, About, help and donations

    void showSettings() {
        // Built once and reused on later openings.
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        this.settingsShown = true;
        // Added over the container with a back-stack entry, so Back removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, settingsFragment).addToBackStack(null).commit();
        // The player views are hidden while Settings covers them.
        this.handler.post(new HideViewsRunnable(this));
    }

    void showAbout() {
        this.aboutShown = true;
        // About gets a new fragment each time it opens.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new AboutFragment()).addToBackStack(null).commit();
        this.handler.post(new HideViewsRunnable(this));
    }

    public boolean isSettingsShown() {
        return this.settingsShown;
    }

    public boolean isAboutShown() {
        return this.aboutShown;
    }

    public void showPlayerView() {
        this.settingsShown = false;
        // Both posts run in order on the main thread: the server refresh first, then the views
        // come back.
        this.handler.post(new RefreshServerTask(this));
        this.handler.post(new ShowViewsRunnable(this));
    }

    public void hideAbout() {
        this.aboutShown = false;
        this.handler.post(new RefreshServerTask(this));
        this.handler.post(new ShowViewsRunnable(this));
    }

    public void showSetupInstructions() {
        preferences().edit().putString("notFirstAppStart", "true").apply();
        new AlertDialog.Builder(this).setTitle("Setup")
                .setMessage("Remotedy controls a Mopidy music server on your network.\n\n"
                        + "Install Mopidy with its HTTP frontend, start it with [http] hostname = ::\n"
                        + "and pick it under PLAYERS, or add it by host and port in Settings.")
                .setPositiveButton("OK", new DismissClickListener(this)).show();
    }

    public void showLicenses() {
        new AlertDialog.Builder(this).setTitle("Open Source Licenses")
                .setMessage("Android Support Library: Apache License 2.0\n"
                        + "Java-WebSocket: MIT License\n"
                        + "JmDNS: Apache License 2.0\n"
                        + "http-request: MIT License\n"
                        + "DiskLruCache: Apache License 2.0")
                .setPositiveButton("OK", new DismissClickListener(this)).show();
    }

    public void showDonateDialog() {
        // A fresh dialog each time, kept in donateDialog.
        this.donateDialog = DonateDialogFragment.newInstance();
        this.donateDialog.show(getFragmentManager(), "donate");
    }

    void loadDonationOptions() {
        if (this.billing != null) {
            // Five product ids are asked for; with BillingHelper the answer reaches
            // InventoryListener before this returns, leaving out any id that has no price.
            this.billing.queryInventoryAsync(Arrays.asList("se.fenteren.remotedy.donate_small", "se.fenteren.remotedy.donate_medium", "se.fenteren.remotedy.donate_large", "se.fenteren.remotedy.donate_xlarge", "se.fenteren.remotedy.donate_xxlarge"), new InventoryListener(this));
        }
    }

    void purchaseProduct(String sku) {
        if (this.billing != null) {
            // BillingHelper stores request code 10001 and only accepts results that carry the same
            // code; isPurchaseValid later checks the payload.
            this.billing.launchPurchaseFlow(sku, 10001, new PurchaseFinishedListener(this), PURCHASE_PAYLOAD);
        }
    }

    /**
     * A purchase is valid only when it carries the payload that this activity's purchase flow sent.
     */
    static boolean isPurchaseValid(Purchase purchase) {
        // Calling equals on the constant makes a null payload give false rather than throw.
        return PURCHASE_PAYLOAD.equals(purchase.getDeveloperPayload());
    }

    /**
     * What is left of a log call.
     */
    static void doNothing() {
    }
}
