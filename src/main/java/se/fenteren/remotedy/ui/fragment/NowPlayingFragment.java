/*
 * Now-playing screen that mirrors a player connection. It receives PlayerControl callbacks and
 * ImageLoadListener results and turns most of them into small Runnables posted to the main looper,
 * so that every view change runs on the main thread. Those tasks read and write the
 * package-private view and bitmap fields declared here, which makes the fields shared state
 * between this class and its updater classes. initViews binds the views after onViewCreated and
 * again after onConfigurationChanged swaps the layout. It also binds the seek bar and elapsed
 * label to the ProgressTimer singleton, which is started and stopped as playback and the lifecycle
 * change.
 */
package se.fenteren.remotedy.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.cache.ImageLoadListener;
import se.fenteren.remotedy.cache.ImageLoader;
import se.fenteren.remotedy.cache.ViewHolder;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.mopidy.NamedUri;
import se.fenteren.remotedy.player.mopidy.PlayerControl;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.ui.dialog.BrowseMenuDialog;
import se.fenteren.remotedy.ui.fragment.callback.FragmentListener;

public class NowPlayingFragment extends Fragment implements PlayerControl, ImageLoadListener {

	/**
	 * Drawable ids for the off and on states of the repeat and shuffle buttons, chosen by
	 * RepeatIconUpdater and ShuffleIconUpdater.
	 */
	static int repeatOffIcon = R.drawable.repeat;
	static int repeatOnIcon = R.drawable.repeat_on;
	static int shuffleOffIcon = R.drawable.shuffle;
	static int shuffleOnIcon = R.drawable.shuffle_on;
	/**
	 * Last non-null art delivered through AlbumArtUpdater; it drives the background and is
	 * restored by RestoreState.
	 */
	Bitmap albumArt;
	
	// Active play
	public static int playIcon = R.drawable.ic_av_play_arrow;
	public static int pauseIcon = R.drawable.ic_av_pause;
	public static int skipIcon = R.drawable.ic_av_skip;
	/**
	 * Icon put on the extra button each time initViews runs.
	 */
	private static int defaultIcon = R.drawable.ic_find;
	
	/**
	 * Host activity cast in onAttach; it is told onFragmentReady once the views are bound.
	 */
	private FragmentListener listener;
	
	/**
	 * Track last reported by the player; more() builds its dialog from it, and it may be null.
	 */
	private Track currentItem;
	
	/**
	 * These fields are package-private so the posted tasks can use them; initViews reassigns them,
	 * and they stay null until it reaches them.
	 */
	View headerView;
	/**
	 * rootView is the header_layout found in this fragment's own view, while headerView is the
	 * header_layout found in the activity.
	 */
	View rootView;
	View containerView;
	TextView titleView;
	TextView artistAlbumView;
	ImageView albumArtView;
	SeekBar progressBar;
	TextView timeElapsedView;
	TextView timeTotalView;
	
	ImageView repeatButton;
	ImageView shuffleButton;
	
	ImageView playPauseButton;
	ImageView skipButton;
	private ImageView extraButton;
	/**
	 * Application context set in onActivityCreated; AlbumArtUpdater uses it for resources and
	 * blurring.
	 */
	Context appContext;
	
	private ImageLoader imageLoader;
	
	/**
	 * Fallback art decoded by AlbumArtUpdater on the first load without a bitmap, then reused.
	 */
	Bitmap defaultAlbumArt;
	
	/**
	 * Looks up every view field from the activity and this fragment's view, resets icons and art,
	 * and binds ProgressTimer to the current seek bar and label; it runs on creation and after
	 * each layout swap, so it must reassign everything.
	 */
	private void initViews ()
	{		
			
		// An exception, such as a null activity or view, is swallowed and leaves only the fields
		// assigned before it.
		try
		{
			
			// Assign views
			headerView = getActivity().findViewById(R.id.header_layout);
			
			containerView = getActivity().findViewById(R.id.main);
			
			rootView = getView().findViewById(R.id.header_layout);
			
			// Show the top of the fragment
			rootView.setVisibility(View.VISIBLE);
			
			titleView = (TextView) getView().findViewById(R.id.text_playing_name);

			artistAlbumView = (TextView) getView().findViewById(R.id.text_playing_artist);
			
			albumArtView = (ImageView) getView().findViewById(R.id.album_art);
			
			// Clears art left from an earlier layout; AlbumArtUpdater or RestoreState sets it
			// again.
			albumArtView.setImageBitmap(null);
			
			progressBar = (SeekBar) getView().findViewById(R.id.playing_progress);

	        timeElapsedView = (TextView) getView().findViewById(R.id.time_elapsed);

	        timeTotalView = (TextView) getView().findViewById(R.id.time_total);

			// get buttons
            extraButton = (ImageView) getView().findViewById(R.id.button_extra);

            playPauseButton = (ImageView) getView().findViewById(R.id.button_play);
            
            skipButton = (ImageView) getView().findViewById(R.id.button_skip);
            
            repeatButton = (ImageView) getView().findViewById(R.id.button_repeat);
            
            shuffleButton = (ImageView) getView().findViewById(R.id.button_shuffle);
            
            
            // Set default icons
            extraButton.setImageResource(defaultIcon);
            
            playPauseButton.setImageResource(playIcon);
            
            skipButton.setImageResource(skipIcon);
            
            
            // Bind to control
            ProgressTimer.getInstance().bindSeekBar(progressBar);
            
            // Rebinding here makes later ProgressTimer updates, including those from RestoreState,
            // reach the newly inflated views.
            ProgressTimer.getInstance().bindTimeLabel(timeElapsedView);
		}
		catch (Exception e)
		{
		}
	}
	
	/** Update fragment layout */
	private void updateLayout ()
	{
		// Posting defers the task until the current main-thread callback returns, even when called
		// on the main thread.
		new Handler(Looper.getMainLooper()).post(new ShowHeaderViewTask(this));
	}
	
	/**
	 * Opens the browse popup for currentItem, and does nothing when no track is set or the track
	 * has no uri.
	 */
	public void more() {
		if (currentItem != null)
		{
		Track track = currentItem;
		
		String uri = track.getUri();
		String name = track.getName();
		// The track length is formatted with JsonHelper.formatTime for the dialog's duration text.
		String duration = se.fenteren.remotedy.player.JsonHelper.formatTime(track.getLength());
		
		String albumUri = null;
		String albumName = null;
		
		// Album fields stay null in the bundle when the track has no album.
		if (track.getAlbum() != null)
		{
			albumName = track.getAlbum().getName();
			albumUri = track.getAlbum().getUri();
		}
		
		String artistName = null;
		String artistUri = null;
		// The name covers all artists through getArtistNames, but the uri comes from the first
		// artist only; an empty array leaves both null.
		if (track.getArtists() != null && track.getArtists().length > 0)
		{
			artistName = track.getArtistNames();
			artistUri = track.getArtists()[0].getUri();
		}
		
		if (uri != null)
		{
		BrowseMenuDialog dialog = BrowseMenuDialog.newInstance();
		
		Bundle bundle = new Bundle();		
		bundle.putString("uri", uri);
		bundle.putString("name", name);
		bundle.putString("duration", duration);
		
		bundle.putString("albumUri", albumUri);
		bundle.putString("albumName", albumName);
		
		bundle.putString("artistUri", artistUri);
		bundle.putString("artistName", artistName);
		
		bundle.putString("browseArtist", "Browse artist");
		bundle.putString("browseAlbum", "Browse album");
		
		dialog.setArguments(bundle);
		
		dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.PopupDialog);
		
		// The dialog is shown through MainActivity's singleton fragment manager, not this
		// fragment's own.
		dialog.show(MainActivity.getInstance().getFragmentManager(), "nowplayingPopup");
		}
	}
	}
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
    }
	
	@Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
		
		// Views are bound before updateLayout and before the listener hears that the fragment is
		// ready.
		initViews();
		
		updateLayout();
		
		if (listener != null)
		{
			listener.onFragmentReady();
		}
		
        super.onViewCreated(view, savedInstanceState);
    }
	
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		// Retaining the instance keeps fields such as albumArt and currentItem across activity
		// recreation.
		setRetainInstance(true);
    	
	  	View v = null;
	    
	    // The layout is chosen from the current orientation; onConfigurationChanged repeats this
	    // choice for later changes.
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {    
	        v = inflater.inflate(R.layout.fragment_player_land, container, false);
	    } else {
	        v = inflater.inflate(R.layout.fragment_player, container, false);
	    }
	    
	    View rootView = v.getRootView();
	    
	    rootView.setId(3);
	    
		// The root takes focus in touch mode so that NowPlayingKeyListener receives key events.
		rootView.setFocusableInTouchMode(true);
		
		rootView.requestFocus();
		
		rootView.setOnKeyListener(new NowPlayingKeyListener(this));

    	return rootView;
    }	
    
    /**
     * Tint combined with PorterDuff DARKEN over the blurred background in AlbumArtUpdater.
     */
    static final int darkenTint = Color.parseColor("#AAAAAA");

	/**
	 * Background colour when no art is stored, and the default passed to Palette.
	 */
	static final int fallbackColor = Color.parseColor("#424242");
	
	@Override
	public final void onPause() {
		
		super.onPause();
		
		// The timer stops on every pause; onResume restarts it only if the player reports
		// playback.
		ProgressTimer.getInstance().stop();
	}

	@Override
	public final void onDestroy() {
		
		super.onDestroy();
		
	}
	
	@Override
	public final void onResume() {
		
		super.onResume();
		
        // The current position is requested from the connection before the timer is started or
        // stopped.
        MopidyConnection.getInstance().requestTimePosition();
        
        if (MopidyConnection.getInstance().isPlaying())
        {
        	ProgressTimer.getInstance().start();
        }
        else
        {
        	ProgressTimer.getInstance().stop();
        }
    }
    
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

		// appContext, playerController and imageLoader must be set before showTrack or an image
		// callback reads them.
		appContext = getActivity().getApplicationContext();
		
		playerController = MopidyConnection.getInstance();
        
        imageLoader = ImageLoader.getInstance();
    }

	/** Saves the displayed track texts, progress and playback state */
	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		
		// This needs initViews to have bound the text views; the seek values are saved only when a
		// seek bar exists.
		bundle.putCharSequence("title", titleView.getText());
		bundle.putCharSequence("artistAndAlbum", artistAlbumView.getText());
		
		if (progressBar != null)
		{
			bundle.putInt("timePosition", progressBar.getProgress());
			bundle.putInt("timeMax", progressBar.getMax());
		}
		
		// Reads playerController, which is assigned in onActivityCreated and on each connected()
		// call.
		bundle.putBoolean("playing", playerController.isPlaying());
		
		super.onSaveInstanceState(bundle);
	}
    
    private void showPauseIcon ()
    {
    	new Handler(Looper.getMainLooper()).post(new ShowPauseIcon(this));
    }
    
    private void showPlayIconPaused ()
    {
    	new Handler(Looper.getMainLooper()).post(new ResetPlayIconPaused(this));
    }
	    
	@Override
	public final void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
	    try {
	      // The host must implement FragmentListener; otherwise attaching fails with a
	      // ClassCastException naming the activity.
	      listener = (FragmentListener) activity;
	    } catch (ClassCastException e) {
	      throw new ClassCastException(activity.toString() + " must implement FragmentListener");
	    }
	}

	/**
	 * Set from MopidyConnection.getInstance() in onActivityCreated and again in connected();
	 * ShowPlayPauseIcon reads it.
	 */
	MopidyConnection playerController;

	protected final Object lock = new Object();
	
	/** Called when ImageLoader is done */
	@Override
	public final void onImageLoaded(final ImageView aView, final ViewHolder viewHolder, final int cachedImageSize, final Bitmap bitmap) {
		
		 // The bitmap and target view go to AlbumArtUpdater, which also handles a null bitmap, on
		 // the main thread.
		 new Handler(Looper.getMainLooper()).post(new AlbumArtUpdater(this, cachedImageSize, bitmap, aView));
    }

	@Override
	public final void setVersion(String version) {
		
	}

	/**
	 * On each connection the header is shown and the full player state is requested: track,
	 * position, playback state, volume, mute, random and repeat.
	 */
	@Override
	public final void connected(String host, int port) {
		
		showHeader();
		
		playerController = MopidyConnection.getInstance();
        
        if (playerController != null) {
	        
	        playerController.requestCurrentTrack();
	        
	        playerController.requestTimePosition();

	        playerController.requestPlaybackState();
	        
	        playerController.sendRequestNoParams("core.mixer.get_volume");
	    	
	    	playerController.requestMuteState();
	    	
	    	playerController.requestRandomState();
	    	
	    	playerController.requestRepeatState();
	        
            // The icon is chosen from isPlaying() at the moment the task runs.
            new Handler(Looper.getMainLooper()).post(new ShowPlayPauseIcon(this));
        }
	}

	@Override
	public final void setTracks(ArrayList tracks) {

	}

	@Override
	public final void setResults(HashMap results) {
	}

	/**
	 * Stores the track, shows the header, posts TrackInfoUpdater, which zeroes progress and shows
	 * the pause icon, loads the art and starts the timer.
	 */
	@Override
	public final void trackPlaybackStarted(TlTrack aCurrentTlTrack) {

		currentItem = aCurrentTlTrack;
		
		updateLayout();
		
		showHeader();
		
		new Handler(Looper.getMainLooper()).post(new TrackInfoUpdater(this, aCurrentTlTrack));

		if (albumArtView != null) {
            
			String artwork = null;
			
			// A track without an album passes a null image uri to the loader.
			if (aCurrentTlTrack.getAlbum() != null) {
                
                artwork = aCurrentTlTrack.getAlbum().getImageUri();
            }
				
			// This fragment is passed as the listener, so the result arrives through
			// onImageLoaded.
			ImageLoader.getInstance().displayImage(aCurrentTlTrack.getUri(), artwork, albumArtView, null, 2,0,0, this);
        }
        
        ProgressTimer.getInstance().start();
	}

	/**
	 * A null track stops the timer and posts ShowSecondaryViewTask; otherwise the timer follows
	 * isPlaying(), the texts go through QueueItemInfoUpdater and the art is reloaded.
	 */
	@Override
	public final void showTrack(Track track) {
		
		this.currentItem = track;
		
		if (track != null) {

			if (progressBar != null)
			{

				// Uses playerController, so onActivityCreated or connected() must have run first.
				if (playerController.isPlaying())
				{
					ProgressTimer.getInstance().start();
				}
				else 
				{
					ProgressTimer.getInstance().stop();
				}
			}

			new Handler(Looper.getMainLooper()).post(new QueueItemInfoUpdater(this, track));

			if (albumArtView != null)
			{
				if (track != null)
				{
					if (track.getAlbum() != null)
					{						
			            // Uses the imageLoader set in onActivityCreated; the album's image uri may
			            // itself be null.
			            imageLoader.displayImage(track.getUri(), track.getAlbum().getImageUri(), albumArtView, null, 2, 0, 0, this);
					}
					else
					{					
			            imageLoader.displayImage(track.getUri(), null, albumArtView, null, 2, 0, 0, this);
					}
				}
				else
				{
					new Handler(Looper.getMainLooper()).post(new ClearAlbumArt(this));
				}
			}
		}
		else
		{
			ProgressTimer.getInstance().stop();
			
			new Handler(Looper.getMainLooper()).post(new ShowSecondaryViewTask(this));
		}
	}
	
	@Override
    public final void showResults(NamedUri info, HashMap results) {
    }

	/**
	 * Hiding and showing both stop the timer; it is restarted by other callbacks such as onResume
	 * or trackPlaybackResumed.
	 */
	@Override
	public final void onHiddenChanged(boolean value) {
		
		super.onHiddenChanged(value);
		
		ProgressTimer.getInstance().stop();
	}

	@Override
	public final void setMuteState(boolean muted) {
	}

	@Override
	public final void setVolume(int vol) {
	}

	@Override
	public final void setPlaylistTracks(HashMap results) {
	}

	@Override
	public final void setRepeatState(boolean repeatOn) {
		
		if (repeatButton != null) {
			
			// The icon change is posted only when the repeat button is bound.
			new Handler(Looper.getMainLooper()).post(new RepeatIconUpdater(this, repeatOn));
        }
	}

	@Override
	public final void trackPlaybackEnded(TlTrack track) {
		
		// The ended track becomes currentItem, and ResetPlayIcon then zeroes progress and shows
		// the play icon.
		this.currentItem = track;
		
		ProgressTimer.getInstance().stop();
		
		if (playPauseButton != null) {			
			new Handler(Looper.getMainLooper()).post(new ResetPlayIcon(this));
        }
		
	}

	@Override
	public final void disconnected() {
		
		ProgressTimer.getInstance().stop();
	}

	@Override
	public final void replaceTracks(ArrayList tracks) {
	}

	@Override
	public final void tracksAdded(HashMap results) {
	}

	@Override
	public final void setRandomState(boolean random) {
		
		if (shuffleButton != null) {
			
			new Handler(Looper.getMainLooper()).post(new ShuffleIconUpdater(this, random));
        }
	}

	@Override
	public final void trackPlaybackResumed(TlTrack aCurrentTlTrack) {
		
		// Requests the position, restarts the timer and, when the button is bound, posts
		// ShowDefaultPauseIcon.
		playerController.requestTimePosition();
		
		ProgressTimer.getInstance().start();
		
		this.currentItem = aCurrentTlTrack;

		if (playPauseButton != null)
		{
			new Handler(Looper.getMainLooper()).post(new ShowDefaultPauseIcon(this));
        }
	}

	@Override
	public final void seeked(int position) {
		
		// The seek position reaches the views through SeekPositionUpdater on the main thread.
		new Handler(Looper.getMainLooper()).post(new SeekPositionUpdater(this, position));
	}

	@Override
	public final void requestFailed() {
		return;
	}

	@Override
	public final void showSearchResults(ArrayList tracks) {
	}

	@Override
	public final void trackPlaybackPaused(TlTrack track) {
		
		ProgressTimer.getInstance().stop();
		
		this.currentItem = track;
		
		if (playPauseButton != null) {
			
			new Handler(Looper.getMainLooper()).post(new ShowPlayIcon(this));
			
        }
	}

	@Override
	public final void setTimePosition(int progress) {
		
		// TimeTextUpdater formats the elapsed label and moves the timer's progress to this value.
		new Handler(Looper.getMainLooper()).post(new TimeTextUpdater(this, progress));
		
	}

	@Override
	public final void playlistsLoaded() {
	}

	@Override
	public final void showBrowseResults(ArrayList tracks) {
		
	}

	@Override
	public final void setUriSchemes(ArrayList tracks) {
		
	}

	@Override
	public final void tracklistChanged() {
		
	}

	@Override
	public final void setPlaybackState(int state) {
		
		// Only states 0, 1 and 2 are handled: 0 starts the timer and shows the pause icon, 1 or 2
		// stop it and show the play icon, and any other value changes nothing.
		if (state == 0)
		{			
			// Just started to play
			ProgressTimer.getInstance().start();
			
			if (playPauseButton != null)
			{
				showPauseIcon();
	        }
		} 
		else if (state == 1 || state == 2)
		{			
			// Just paused to play
			ProgressTimer.getInstance().stop();
			
			if (playPauseButton != null)
			{
				showPlayIconPaused();
	        }
		}
			
	}
	
	@Override
	public final void onDetach() {
		
		super.onDetach();
	    
	    // Detaching stops the shared timer so that it no longer drives this fragment's views.
	    ProgressTimer.getInstance().stop();
	}
	
	/**
	 * Rebuilds the layout in place: texts and seek values are captured from the old views, the new
	 * layout replaces all children of getView(), and the views are rebound.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	    
	    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
	    
	    // Save necessary data for restoration
	    CharSequence title = titleView.getText();
	    
	    CharSequence artistName = artistAlbumView.getText();
	    
	    // Defaults used when no seek bar is bound: max 2500 and progress 0.
	    int max = 2500;
	    
	    int progress = 0;
	    
	    if (progressBar != null)
	    {
	    	progress = progressBar.getProgress();
	    	max = progressBar.getMax();
	    }
	    
	    try {
	    	
	    	View v = null;
	    	
	    	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { 
	    		
	    		// Inflated with no parent; it is added to getView() after the old children are
	    		// removed.
	    		v = inflater.inflate(R.layout.fragment_player_land, null, false);
	        
	    	} else {        
	    		
	    		v = inflater.inflate(R.layout.fragment_player, null, false);
	        
	    	}
     
		    if (v != null)
		    {
		    	// getView() must be a ViewGroup for this cast.
		    	ViewGroup root = (ViewGroup) getView();
		    	
			    root.removeAllViews();
			    
			    root.addView(v);
			    
			    // Init views
			    initViews();
		        
			    // State is requested and restored only while connected; otherwise the new views
			    // keep the defaults that initViews set.
			    if (playerController != null && playerController.isConnected()) {
		        
				    playerController.requestPlaybackState();
				    playerController.requestTimePosition();
				    playerController.requestCurrentTrack();
				    playerController.requestMuteState();
				    playerController.requestRandomState();
				    playerController.requestRepeatState();
				
				    // Force update on layout
				    updateLayout();
				    
				    // Restore progressBar and seekBar and what not
				    new Handler(Looper.getMainLooper()).post(new RestoreState(this, title, artistName, max, progress));
				    
			    }
		    }
		    
	    } catch (OutOfMemoryError e) {
	    	// If inflating or rebinding runs out of memory, the method returns after System.gc()
	    	// with whatever layout is in place.
	    	System.gc();
	    	return;
		}
	}

	public final void showHeader() {
		
		// Posts View.VISIBLE for the header; the task does nothing while headerView is null.
		new Handler(Looper.getMainLooper()).post(new HeaderVisibilityUpdater(this, View.VISIBLE));
	}
}
