/*
 * Runs library searches through MopidyConnection and shows the results for one source at a time.
 * search sends the query. sources holds one SearchResult per source, and selectSource picks one by
 * type name and lists up to three artists, tracks and albums, each under a category header with a
 * show-all row. Item types 7, 8 and 6 open one category on its own and set pendingLoadType, after
 * which InfiniteScrollListener pages in more entries with the three load tasks, which share the
 * offsets and loadingMore. List changes are made under lock and pushed to the adapter on the main
 * thread by UiRefreshRunnable.
 */
package se.fenteren.remotedy.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.SearchResult;
import se.fenteren.remotedy.player.library.category.AlbumCategory;
import se.fenteren.remotedy.player.library.category.ArtistCategory;
import se.fenteren.remotedy.player.library.category.TrackCategory;
import se.fenteren.remotedy.player.library.showall.ShowAllAlbums;
import se.fenteren.remotedy.player.library.showall.ShowAllArtists;
import se.fenteren.remotedy.player.library.showall.ShowAllTracks;

public final class SearchFragment extends BrowseFragment {
	/**
	 * Static and public, so the search icon id can be read without an instance.
	 */
	public static int defaultIcon = R.drawable.ic_action_search;
	/**
	 * Null before any results exist, and set back to null by initializeView when the
	 * all-categories view is left.
	 */
	ArrayList sources;
	String sourceName;
	/**
	 * Index into sources of the source on screen; selectSource falls back to 0 when no type name
	 * matches.
	 */
	int sourceIndex = 0;
	/**
	 * True while a page load runs; InfiniteScrollListener checks it before starting another
	 * thread.
	 */
	boolean loadingMore = false;
	/**
	 * Entries already shown per paged list: artistOffset counts artists, trackOffset tracks,
	 * albumOffset albums, matching the tasks that read them.
	 */
	int trackOffset = 0;
	int artistOffset = 0;
	int albumOffset = 0;
	/**
	 * 0 in the all-categories view built by selectSource; 1, 2 or 3 after loadArtists, loadTracks
	 * or loadAlbums, choosing the task InfiniteScrollListener starts.
	 */
	int pendingLoadType = 0;
	/**
	 * Set when a search is sent; SearchCallback clears it when the results arrive.
	 */
	boolean awaitingResults = false;
	/**
	 * Each task is created once per fragment and run again for every page, so it reads the current
	 * offsets each time.
	 */
	Runnable loadTracksTask = new LoadTracksTask(this);
	Runnable loadArtistsTask = new LoadArtistsTask(this);
	Runnable loadAlbumsTask = new LoadAlbumsTask(this);

 /*
	   Private methods
	 */

	private void loadArtists() {
    	// Replaces the list with the artists alone: the count header and the first three, matching
    	// the artistOffset of 3 that selectSource sets for a non-empty list, so paging resumes at
    	// the fourth artist.
    	synchronized (this.lock) {
    		this.clearItems();
    		SearchResult result = (SearchResult) this.sources.get(this.sourceIndex);
    		ArrayList artists = result.getArtists();
    		if (artists != null) {
    			this.addItem(ArtistCategory.forId(artists.size()));
    			if (artists.size() > 0) {
                    this.appendItems(artists, 3);
                }
    		}
    		this.postRefresh();
    		// Set inside the lock, after the refresh is posted, so scrolling pages artists from
    		// now on.
    		this.pendingLoadType = 1;
    	}
	}

	private void loadTracks() {
    	// The same layout as loadArtists, for tracks, with paging continuing from trackOffset.
    	synchronized (this.lock) {
    		this.clearItems();
    		SearchResult result = (SearchResult) this.sources.get(this.sourceIndex);
    		ArrayList tracks = result.getTracks();
    		if (tracks != null) {
    			this.addItem(TrackCategory.forId(tracks.size()));
    			if (tracks.size() > 0) {
                    this.appendItems(tracks, 3);
                }
    		}
    		this.postRefresh();
    		this.pendingLoadType = 2;
    	}
	}

	private void loadAlbums() {
    	// The same layout as loadArtists, for albums, with paging continuing from albumOffset.
    	synchronized (this.lock) {
    		this.clearItems();
    		SearchResult result = (SearchResult) this.sources.get(this.sourceIndex);
    		ArrayList albums = result.getAlbums();
    		if (albums != null) {
    			this.addItem(AlbumCategory.forId(albums.size()));
    			if (albums.size() > 0) {
                    this.appendItems(albums, 3);
                }
    		}
    		this.postRefresh();
    		this.pendingLoadType = 3;
    	}
	}

	private void postRefresh() {
		// The list is changed off the main thread, so the adapter update is posted to the main
		// looper.
		new Handler(Looper.getMainLooper()).post(new UiRefreshRunnable(this));
	}

	/**
	 * Adds the first entries in order: a list of 10 gives three items, and a list of 2 gives two.
	 */
	private void appendItems(final ArrayList items, final int maxItems) {
		int count = maxItems;
		if (items.size() < 3) {
			count = items.size();
		}
		for (int i = 0; i < count; ++i) {
			this.addItem((Item) items.get(i));
		}
	}

	/**
	 * Rebuilds the all-categories view for the named source. A null name looks for the default
	 * type name, and when nothing matches, index 0 is kept. Each non-empty category gets its
	 * header, up to three entries and a show-all row, and its offset is set to 3 so paging resumes
	 * at the fourth entry.
	 */
	void selectSource(final String serviceName) {
    	synchronized (this.lock) {
    		// Without results there is nothing to rebuild, and the current items are left as they
    		// are.
    		if (this.sources != null) {
                this.clearItems();
                final String search = (serviceName == null) ? "spotify" : serviceName;
                int sourceIndex = 0;
                if (this.sources != null && this.sources.size() > 0) {
                    for (int i = 0; i < this.sources.size(); ++i) {
                        if (this.sources.get(i) != null && ((SearchResult) this.sources.get(i)).getTypeName().equals(search)) {
                            sourceIndex = i;
                            break;
                        }
                    }
                }
                this.sourceIndex = sourceIndex;
                final SearchResult result = (SearchResult) this.sources.get(this.sourceIndex);
                this.sourceName = result.getTypeName();
                final ArrayList artists = result.getArtists();
                if (artists != null) {
                    this.addItem(ArtistCategory.forId(artists.size()));
                    if (artists.size() > 0) {
                        this.appendItems(artists, 3);
                        this.addItem(new ShowAllArtists());
                        this.artistOffset = 3;
                    }
                }
                final ArrayList tracks = result.getTracks();
                if (tracks != null) {
                    this.addItem(TrackCategory.forId(tracks.size()));
                    if (tracks.size() > 0) {
                        this.appendItems(tracks, 3);
                        this.addItem(new ShowAllTracks());
                        this.trackOffset = 3;
                    }
                }
                final ArrayList albums = result.getAlbums();
                if (albums != null) {
                    this.addItem(AlbumCategory.forId(albums.size()));
                    if (albums.size() > 0) {
                        this.appendItems(albums, 3);
                        this.addItem(new ShowAllAlbums());
                        this.albumOffset = 3;
                    }
                }
                this.postRefresh();
                // 0 keeps InfiniteScrollListener from paging while all categories are shown.
                this.pendingLoadType = 0;
    		}
    	}
	}

 /*
	   Properties
	 */

	public final String getSourceName() {
		return this.sourceName;
	}

 /*
	   BrowseFragment implementations
	 */

	@Override
	protected final void onItemSelected(final int position, final Item item) {
		// Type 4 adds the item's URI to the tracklist and raises awaitingPlay, the flag that
		// PlaylistsCallback.tracksAdded uses to play an added track.
		if (item.getType() == 4) {
			this.awaitingPlay = true;
			MopidyConnection.getInstance().addTrack(item.getUri());
		}
		else if (item.getType() == 7 ||
           item.getType() == 8 ||
           item.getType() == 6) {

			// 7 opens the artists, 8 the tracks and 6 the albums, each alone in the list.
			if (item.getType() == 7) {
                this.loadArtists();
            }
			else if (item.getType() == 8) {
                this.loadTracks();
            }
			else {
                this.loadAlbums();
            }
		}
		else if (item.getType() == 10 ||
				item.getType() == 11 ||
				item.getType() == 9) {
			// no action for these item types
		}
		else if(item.getType() == 1) {
			// Type 1 opens an artist browse and type 0 an album browse, each by URI and name.
			this.pushArtistBrowse(item.getUri(), item.getName());
		}
		else if(item.getType() == 0) {
			this.pushAlbumBrowse(item.getUri(), item.getName());
		}
		else {
			// Any other type, including ones not listed above, goes to playItem.
			this.playItem(item);
		}
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (this.searchView != null) {
			this.searchView.setIconifiedByDefault(false);
			this.searchView.setQueryHint("Search");
			this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
			this.searchView.setVisibility(View.VISIBLE);
		}
		if (this.menuButton != null) {
            this.menuButton.setVisibility(View.GONE);
        }
		// Each view creation attaches a new InfiniteScrollListener, replacing any earlier one.
		super.listView.setOnScrollListener(new InfiniteScrollListener(this));
	}

	protected final void search(final String query) {
		// awaitingResults and the loading indicator are set before the request is sent.
		this.awaitingResults = true;
		this.setLoading(true);
    MopidyConnection connection = MopidyConnection.getInstance();

    try {
      final JSONObject params = new JSONObject();
      JSONArray jsonArray = new JSONArray();
      // The query goes as a one-element "any" list: "blue" becomes {"query":{"any":["blue"]}}.
      // A JSONException drops the request.
      jsonArray.put(query);
      params.put("query", new JSONObject().put("any", jsonArray));
      connection.sendRequestWithParams("core.library.search", params);
    }
    catch (JSONException e) {
    }
	}

	@Override
	public final void onMenuItemSelected(final MenuItem item) {
		final MainActivity instance = MainActivity.getInstance();
		item.getTitle().toString();
		instance.saveSearchBackend();
		// The menu item's title is the type name handed to selectSource, and saveSearchBackend
		// runs before the switch.
		this.selectSource(item.getTitle().toString());
	}

	public final void setSourceName(final String sourceName) {
		this.sourceName = sourceName;
	}

	@Override
	public final int getViewId() {
		// 0 is the search view's id among the getViewId values.
		return 0;
	}

	@Override
	public final void registerPlaybackListener() {
		MopidyConnection.getInstance().addListener("Search", new SearchCallback(this));
	}

	          @Override
	          protected final void initializeView() {
                // Without results, the fragment goes home. An all-categories view is discarded
                // along with the query text. A single-category view is rebuilt as the
                // all-categories view for the same source, which sets pendingLoadType back to 0.
                if (this.sources == null) {
                    this.navigateHome();
                } else if (this.pendingLoadType == 0) {
                    this.clearItems();
                    this.searchView.setQuery("", false);
                    this.sources = null;
                } else {
                    this.selectSource(this.sourceName);
                }
							}

						@Override
						public final void onHeaderClicked() {
							// A header tap shows popupMenu when it exists.
							if (this.popupMenu != null) {
								this.popupMenu.show();
							}
						}
}
