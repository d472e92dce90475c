/*
 * Base for list screens that show media items in a draggable list, with a header, a loading panel
 * and a small now-playing strip. Changes to the list or views can be asked for from any thread:
 * adding, clearing, selecting, and showing artwork or track info are each wrapped in a small
 * Runnable and posted to the main looper. The layout and adapter are made in onCreateView. Header
 * views are bound in onViewCreated, and the host is then told through
 * FragmentListener.onViewReady. The adapter is handed to ListFragment in onActivityCreated.
 * Subclasses supply the view id, the action for a selected row and their own view setup.
 */
package se.fenteren.remotedy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.android.listviewdragginganimation.DynamicListView;

import java.util.ArrayList;
import java.util.HashMap;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.cache.ImageLoadListener;
import se.fenteren.remotedy.cache.ViewHolder;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.ui.adapter.MediaListAdapter;
import se.fenteren.remotedy.ui.fragment.callback.FragmentEvents;
import se.fenteren.remotedy.ui.fragment.callback.FragmentListener;

public abstract class BaseListFragment extends android.support.v4.app.ListFragment implements ImageLoadListener, FragmentEvents {
    /**
     * This is built while the base constructor runs, before subclass fields are set, so getViewId
     * must return a value that needs no subclass state.
     */
    public String tag = ("BaseFragment[" + getViewId() + "]");
    protected View controlsContainer;
    protected ImageView artworkView;
    protected TextView artistView;
    protected TextView trackView;

    /**
     * Backing list for the adapter created in onCreateView; ClearItemsRunnable and
     * UiRefreshRunnable change it while holding lock.
     */
    protected ArrayList items = new ArrayList();
    protected HashMap itemMap = new HashMap();
    private FragmentListener listener;
    /**
     * Key under which registerPlaybackListener adds its listener to the shared connection.
     */
    private String playbackKey = "SmallNowPlaying";

    /**
     * setCurrentIndex updates this at once, ahead of the posted runnable that changes the list; -1
     * means no selection.
     */
    protected int selectedPosition = -1;
    protected View loadingContainer;
    protected DynamicListView listView;
    protected TextView titleLabel;
    protected ImageView menuButton;
    protected PopupMenu popupMenu;
    protected SearchView searchView;
    protected View headerContainer;
    /**
     * Only onListItemClick sets this, after the row passes its bounds and null checks.
     */
    private int lastClickedPosition = 0;

    /**
     * A new main-looper Handler is made on each call, so this works from any thread; the Runnable
     * runs later, not before this returns.
     */
    static void showNowPlaying(BaseListFragment fragment, Track nowPlaying) {
        new Handler(Looper.getMainLooper()).post(new UpdateTrackInfoRunnable(fragment, nowPlaying));
    }

    void onPlayingItemChanged(Track track) {
        showNowPlaying(this, track);
    }

    /**
     * Does nothing until loadingContainer is bound in onViewCreated.
     */
    protected final void setLoading(boolean state) {
        if (this.loadingContainer != null) {
            new Handler(Looper.getMainLooper()).post(new SetVisibilityRunnable(this, state));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement FragmentListener; the failure comes at attach time,
            // with a message naming the activity, instead of on first use.
            this.listener = (FragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentListener");
        }
    }

    protected final int getLastClickedPosition() {
        return this.lastClickedPosition;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        this.listView = (DynamicListView) view.findViewById(android.R.id.list);
        // The adapter wraps the same items list, and setListener sends its image-load callbacks
        // back to this fragment.
        this.listAdapter = new MediaListAdapter(getActivity(), R.layout.list_row, this.items);
        this.listAdapter.setListener(this);

        listView.setEventListener(this);
        this.listView.setAdapter(this.listAdapter);

        // The root takes the subclass's id and gets focus so that BackKeyListener receives key
        // events.
        view.setId(getViewId());
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Single-choice mode, so getCheckedPosition reports at most one row.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        View view2 = getView();
        // If getView() returns null, all header fields stay null, and later calls check for that.
        if (view2 != null) {
            this.headerContainer = view2.findViewById(R.id.headerContainer);
            this.controlsContainer = view2.findViewById(R.id.controlsContainer);
            this.searchView = (SearchView) view2.findViewById(R.id.search);
            this.loadingContainer = view2.findViewById(R.id.loadingContainer);
            ((ProgressBar) this.loadingContainer.findViewById(R.id.loadingBar)).setIndeterminate(true);
            this.titleLabel = (TextView) view2.findViewById(R.id.titleLabel);
            this.menuButton = (ImageView) view2.findViewById(R.id.menuButton);
            // The popup menu is anchored to menuButton; item clicks reach onMenuItemSelected
            // through PopupMenuItemListener.
            this.popupMenu = new PopupMenu(getActivity().getApplicationContext(), this.menuButton);
            this.popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
            this.titleLabel.setOnClickListener(new PrimaryClickListener(this));
            this.menuButton.setOnClickListener(new SecondaryClickListener(this));
            this.artworkView = (ImageView) view2.findViewById(R.id.albumArtImageView);
            this.artistView = (TextView) view2.findViewById(R.id.artistNameTextView);
            this.trackView = (TextView) view2.findViewById(R.id.songNameTextView);
            view2.findViewById(R.id.list_frame);
            view2.findViewById(R.id.header_frame);
            view2.setOnTouchListener(new TouchLogListener(this));
        }
        // onViewReady fires only after the header views are bound, and it is skipped while
        // listener is null.
        if (this.listener != null) {
            this.listener.onViewReady();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }


    /**
     * Does nothing by default; subclasses override it to act on popup menu choices.
     */
    public void onMenuItemSelected(MenuItem item) {
    }

    @Override
    public final void onImageLoaded(ImageView imageView, ViewHolder holder, int position, Bitmap image) {
        // The bitmap is applied on the main thread; holder and position are not passed on.
        SetArtworkRunnable setter = new SetArtworkRunnable(this, image,imageView);
        new Handler(Looper.getMainLooper()).post(setter);
    }

    @Override
    public final void postPositionUpdate(int position) {
        new Handler(Looper.getMainLooper()).post(new SelectListItemRunnable(this, position));
    }

    public void registerPlaybackListener() {
        // Listens for playback changes on the shared connection under playbackKey.
        MopidyConnection.getInstance().addListener(this.playbackKey, new ItemLoadListener(this, (byte) 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter built in onCreateView is attached here, and the selection is reset to none.
        setListAdapter(this.listAdapter);
        setCurrentIndex(-1);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public abstract int getViewId();

    public final void clearItems() {
        new Handler(Looper.getMainLooper()).post(new ClearItemsRunnable(this));
    }

    @Override
    public void onItemChanged(Item item) {
    }

    public final void addItem(Item i) {
        new Handler(Looper.getMainLooper()).post(new AddItemRunnable(this, i));
    }

    public final void showControls() {
        new Handler(Looper.getMainLooper()).post(new ViewToggleRunnable(this));
    }

    public final void showHeader() {
        new Handler(Looper.getMainLooper()).post(new ViewToggleReverseRunnable(this));
    }

    public final void setCurrentIndex(int index) {
        // The field changes right away while the list change happens later on the main thread, so
        // reading selectedPosition just after this call already gives index.
        new Handler(Looper.getMainLooper()).post(new ClearOrSelectItemRunnable(this, index));
        this.selectedPosition = index;
    }

    public void onHeaderClicked() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    protected MediaListAdapter listAdapter;
    /**
     * Shared monitor that the list runnables hold while they change items and the adapter.
     */
    protected final Object lock = new Object();
    protected final void navigateHome(){
        // While playback is running, the home screen is brought up and the app stays in the
        // background; otherwise MainActivity is finished.
        if(MopidyConnection.getInstance().isPlaying()) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }else{
            MainActivity.getInstance().finish();
        }
    }
    /**
     * onListItemClick calls this with the row index and its item, after lastClickedPosition has
     * been updated.
     */
    protected abstract void onItemSelected(int position, Item item);

    protected abstract void initializeView();


    @Override
    public final void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);
        try {
            if (this.items != null) {
                // A position at or past the end of items, or a null entry, is ignored, so
                // onItemSelected only sees real items; with 3 items, a click reported at position
                // 3 does nothing.
                if (position < items.size()) {
                    Item item = (Item) this.items.get(position);
                    if (item != null) {
                        this.lastClickedPosition = position;
                        onItemSelected(position, item);
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
    }

    @Override
    public final int getCheckedPosition(){
        // Returns -1 until onCreateView has bound listView.
        if(listView != null ){
            return listView.getCheckedItemPosition();
        }else{
            return -1;
        }
    }
}
