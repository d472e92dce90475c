/*
 * Feeds a list view with rows for library items of many kinds, choosing the layout and the texts
 * from each item's numeric type code. getView reuses a recycled row only if its ViewHolder carries
 * the same type. It then stamps the holder with the row index and asks the shared ImageLoader for
 * artwork, with this adapter as the callback. onImageLoaded posts a BitmapSetter to the main
 * thread, which drops the result if the holder has since moved to another index. A HashMap from
 * item to index, built in setItems and topped up in getView, supplies getItemId, and overflow
 * buttons on track rows pass their track to the listener set with setListener.
 */
package se.fenteren.remotedy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import se.fenteren.remotedy.R;
import se.fenteren.remotedy.cache.ImageLoadListener;
import se.fenteren.remotedy.cache.ImageLoader;
import se.fenteren.remotedy.cache.ViewHolder;
import se.fenteren.remotedy.player.library.category.BrowseCategory;
import se.fenteren.remotedy.player.library.extra.ExtraItem;
import se.fenteren.remotedy.player.library.showall.ShowAllBase;
import se.fenteren.remotedy.player.model.Album;
import se.fenteren.remotedy.player.model.Artist;
import se.fenteren.remotedy.player.model.Directory;
import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.player.model.Playlist;
import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.ui.fragment.callback.FragmentEvents;

/**
 * Collections and the adapter are raw, so each element is cast to Item in getView and getItemId,
 * and a non-Item element throws ClassCastException there.
 */
public final class MediaListAdapter extends ArrayAdapter implements ImageLoadListener {
    /**
     * Opaque white, applied to the title of every media row (types 0 to 5) each time the row is
     * bound.
     */
    private static int textColor = Color.parseColor("#FFFFFFFF");

    /**
     * The list that getCount and getView read, replaced by setItems. The list given to the
     * constructor is also the ArrayAdapter's own backing list, which getItem and clear work on.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Item-to-index map rebuilt by setItems, and getView adds any item it finds missing. Keys
     * depend on the items' equals and hashCode, so equal items share one entry: setItems on [a, b,
     * a] leaves a mapped to 2.
     */
    private HashMap positions;
    /**
     * Package-private so TrackClickListener can read it. It stays null until setListener is
     * called, and a click on a track's overflow button before then throws a NullPointerException
     * in TrackClickListener.
     */
    FragmentEvents listener;

    /**
     * objects must not be null, because setItems reads its size. It is also handed to ArrayAdapter
     * as its backing list, along with the list_row layout.
     */
    public MediaListAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, R.layout.list_row, objects);
        this.positions = new HashMap();
        this.inflater = LayoutInflater.from(context);

        // Fills positions so that getItemId works before any row has been drawn.
        setItems(objects);
    }

    /**
     * Creates a browse category row showing its name and value.
     */
    private View bindTextRow(View convertView, ViewGroup parent, int position, Item item) {
        // Starts from the recycled row, which the two checks below may replace.
        View view = convertView;

        BrowseCategory browse = (BrowseCategory) item;

        // A recycled row whose holder tag differs from the category's type is replaced by a fresh
        // category layout. Its new holder has only a title view, so subtitleView is null below.
        if (view != null && ((ViewHolder) view.getTag()).tag != Integer.valueOf(browse.getType())) {
            view = inflater.inflate(R.layout.list_hlv_item_browsecategory, parent, false);

            TextView titleTextView = (TextView) view.findViewById(R.id.hlv_browsecategory_title);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = titleTextView;
            view.setTag(viewHolder);
        }

        // With no recycled row the same layout and title-only holder are built from scratch.
        if (view == null) {
            view = inflater.inflate(R.layout.list_hlv_item_browsecategory, parent, false);

            TextView titleTextView = (TextView) view.findViewById(R.id.hlv_browsecategory_title);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = titleTextView;
            view.setTag(viewHolder);
        }

        ViewHolder viewHolder =  (ViewHolder) view.getTag();
        // The index is kept current on every row, as the image callbacks compare against it.
        viewHolder.index = position;

        if (viewHolder.titleView != null) {
            // The name is followed by the value in parentheses, so a category named Rock with
            // value 12 reads "Rock (12)".
            viewHolder.titleView.setText(browse.getName() + " (" + browse.getValue() + ")");
        }
        if (viewHolder.subtitleView != null) {
            // Only a reused holder that came with a subtitle view reaches this, and any text left
            // from its previous item is cleared.
            viewHolder.subtitleView.setText("");
        }

        return view;
    }

    /*
     * Creates a header row showing a title.
     */
    private View bindTitleRow(View convertView, ViewGroup parent, int position, Item item) {
        View view = convertView;

        // Throws ClassCastException if an item with type 6, 7 or 8 is not a ShowAllBase.
        ShowAllBase showAll = (ShowAllBase) item;

        // The same reuse rule as bindTextRow, but with the header layout and its single title
        // view.
        if (view != null && ((ViewHolder) view.getTag()).tag != Integer.valueOf(showAll.getType())) {
            view = inflater.inflate(R.layout.list_hlv_item_header, parent, false);

            TextView titleTextView = (TextView) view.findViewById(R.id.hlv_header_title);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = titleTextView;
            view.setTag(viewHolder);
        }

        if (view == null) {
            view = inflater.inflate(R.layout.list_hlv_item_header, parent, false);

            TextView titleTextView = (TextView) view.findViewById(R.id.hlv_header_title);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = titleTextView;
            view.setTag(viewHolder);
        }

        ViewHolder viewHolder =  (ViewHolder) view.getTag();
        viewHolder.index = position;

        if (viewHolder.titleView != null) {
            // Headers show only the name, unlike category rows, which append the value.
            viewHolder.titleView.setText(showAll.getName());
        }
        if (viewHolder.subtitleView != null) {
            viewHolder.subtitleView.setText("");
        }

        return  view;
    }

    @Override
    public void onImageLoaded(ImageView imageView, ViewHolder holder, int position, Bitmap bitmap) {
        // Posting to the main looper lets the loader call this from any thread, since Android
        // views may only be changed on the main thread. The row may be rebound before the runnable
        // runs, which BitmapSetter detects through holder.index.
        new Handler(Looper.getMainLooper()).post(new BitmapSetter(this, holder, position, bitmap, imageView));
    }

    /**
     * Locks the adapter and then the map, so getItemId and clear, which also lock the adapter,
     * never see a half-built map. Indexes follow list order, so [a, b, c] gives a to 0, b to 1 and
     * c to 2. Nothing here calls notifyDataSetChanged, so the caller must do that.
     */
    public synchronized void setItems(ArrayList items) {
        synchronized (this.positions) {
            this.items = items;

            // Cleared first so that items missing from the new list lose their old index.
            this.positions.clear();

            for (int i = 0; i < items.size(); i++) {
                // For duplicate items a later index overwrites an earlier one.
                this.positions.put(items.get(i), i);
            }
        }
    }

    public void setListener(FragmentEvents listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void clear() {
        // super.clear empties the ArrayAdapter's backing list. While items is still that same
        // list, getCount drops to zero as well.
        super.clear();
        synchronized (this.positions) {
            if (this.positions != null) {
                this.positions.clear();
            }
        }
    }

    @Override
    public int getCount() {
        // Counts this.items rather than the ArrayAdapter's list, so after setItems with a new list
        // the two sizes can differ.
        return this.items.size();
    }

    @Override
    public synchronized long getItemId(int index) {
        // -1 stands for no id: the index is out of range, the element is null, or the item is
        // absent from positions.
        long result = -1;

        if (index >= 0 && index < this.items.size()) {
            // getItem reads the ArrayAdapter's list while the bounds check used this.items, so
            // both must hold the same elements for the id to match the row.
            Item item = (Item) getItem(index);

            if (item != null) {
                try {
                    // Unboxing a missing map entry throws NullPointerException, which is swallowed
                    // so that result stays -1. For items [a, b], getItemId(1) returns 1; for [a,
                    // b, a], getItemId(0) returns 2.
                    result = (Integer) this.positions.get(item);
                } catch (NullPointerException ex) {
                }
            }
        }

        return result;
    }

    @Override
    public boolean hasStableIds() {
        //boolean = android KitKat 4.4 and below

        return android.os.Build.VERSION.SDK_INT <= 19;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (this.items == null) {
            return null;
        }

        View result = null;

        synchronized (this.items) {
            // An out-of-range index, a null element and an unknown type code all return null
            // instead of a row.
            if (index >= this.items.size()) {
                return null;
            }

            Item item = (Item) this.items.get(index);

            if (item == null) {
                return null;
            }

            result = convertView;

            // Keeps getItemId working for items that entered the list after setItems. An item
            // already in the map keeps its stored index.
            if (this.positions.get(item) == null) {
                positions.put(item, index);
            }

            // A recycled row is rebuilt when its holder was made for another item type
            if (item.getType() == 2) {
                // Type 2 rows show a directory: its name as the title and its backend as the
                // subtitle, with no overflow button.
                Directory directory = (Directory) item;

                if (result != null && ((ViewHolder) result.getTag()).tag != Integer.valueOf(2)) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                }

                if (result == null) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                } else {
                    // Reached both for a recycled row of the same type and for one just
                    // re-inflated above, since result is no longer null. A folder icon stands in
                    // until the loader has a bitmap cached under the directory uri plus "_0".
                    ViewHolder viewHolder = (ViewHolder) result.getTag();

                    if (ImageLoader.getInstance().getBitmap(directory.getUri() + "_0") == null) {
                        viewHolder.imageView.setImageResource(R.drawable.folder);
                    }
                }

                ViewHolder viewHolder =  (ViewHolder) result.getTag();
                // The index must be set before displayImage, because BitmapSetter applies a loaded
                // bitmap only while holder.index still equals the index passed to the loader.
                viewHolder.index = index;
                // Recording the type here is what the reuse check compares against the next time
                // this row is recycled.
                viewHolder.tag = item.getType();

                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(directory.getName());
                    viewHolder.titleView.setTextColor(textColor);
                }

                if (viewHolder.subtitleView != null) {
                    viewHolder.subtitleView.setText(directory.getBackend());
                }

                if (viewHolder.imageView != null) {
                    // Directories pass no image uri, so only the directory uri is handed to the
                    // loader. A null result ends in the folder icon through BitmapSetter.
                    ImageLoader.getInstance().displayImage(directory.getUri(), null, viewHolder.imageView, viewHolder, 0, 1, index, this);
                }

                if (viewHolder.coverView != null) {
                    // The overflow button is hidden; INVISIBLE keeps its space in the layout.
                    viewHolder.coverView.setVisibility(View.INVISIBLE);
                }
            }
            else if (item.getType() == 4) {
                // Type 4 rows show a track with its artist names and album art, plus a visible
                // overflow button.
                Track track = (Track) item;

                if (result != null && ((ViewHolder) result.getTag()).tag != Integer.valueOf(4)) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                }

                if (result == null) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                } else {
                    ViewHolder viewHolder = (ViewHolder) result.getTag();

                    // label takes the album's image uri, or null when the track has no album. It
                    // is assigned only on this path, not in the branch that builds a holder from
                    // scratch.
                    if (track.getAlbum() != null) {
                        viewHolder.label = track.getAlbum().getImageUri();
                    }
                    else {
                        viewHolder.label = null;
                    }

                    // The image is blanked rather than given a placeholder until a bitmap cached
                    // under the track uri plus "_0" exists. If the load then yields nothing,
                    // BitmapSetter shows the play icon.
                    if (ImageLoader.getInstance().getBitmap(track.getUri() + "_0") == null) {
                        viewHolder.imageView.setImageBitmap(null);
                    }
                }

                ViewHolder viewHolder =  (ViewHolder) result.getTag();
                viewHolder.index = index;
                viewHolder.tag = item.getType();

                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(track.getName());
                    viewHolder.titleView.setTextColor(textColor);
                }

                if (viewHolder.subtitleView != null) {
                    viewHolder.subtitleView.setText(track.getArtistNames());
                }

                if (viewHolder.imageView != null) {
                    // The track uri goes to the loader, and the album's image uri goes as the
                    // second argument when there is an album; a track without an album passes
                    // null.
                    String imageUri = null;

                    if (track.getAlbum() != null) {
                        imageUri = track.getAlbum().getImageUri();
                    }

                    ImageLoader.getInstance().displayImage(track.getUri(), imageUri, viewHolder.imageView, viewHolder, 0, 1, index, this);
                }

                if (viewHolder.coverView != null) { //Overflow button hands the track to the listener
                    viewHolder.coverView.setVisibility(View.VISIBLE);
                    // A new listener is made on each bind, so a click always reports the track now
                    // shown in this row rather than one from an earlier bind.
                    viewHolder.coverView.setOnClickListener(new TrackClickListener(this, track));
                }
            }
            else if (item.getType() == 3) {
                // Type 3 rows show a playlist's name and creator, with no overflow button.
                Playlist playlist = (Playlist) item;

                if (result != null && ((ViewHolder) result.getTag()).tag != Integer.valueOf(3)) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                }

                if (result == null) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                } else {
                    ViewHolder viewHolder = (ViewHolder) result.getTag();

                    // Blank until cached; if the load returns no bitmap, BitmapSetter falls back
                    // to the playlist icon.
                    if (ImageLoader.getInstance().getBitmap(playlist.getUri() + "_0") == null) {
                        viewHolder.imageView.setImageBitmap(null);
                    }
                }

                ViewHolder viewHolder =  (ViewHolder) result.getTag();
                viewHolder.index = index;
                viewHolder.tag = item.getType();

                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(playlist.getName());
                    viewHolder.titleView.setTextColor(textColor);
                }

                if (viewHolder.subtitleView != null) {
                    viewHolder.subtitleView.setText(playlist.getCreator());
                }

                if (viewHolder.imageView != null) {
                    ImageLoader.getInstance().displayImage(playlist.getUri(), null, viewHolder.imageView, viewHolder, 0, 1, index, this);
                }

                if (viewHolder.coverView != null) {
                    viewHolder.coverView.setVisibility(View.INVISIBLE);
                }
            }
            else if (item.getType() == 0) {
                // Type 0 rows show an album's name and artist names, with its cover.
                Album album = (Album) item;

                if (result != null && ((ViewHolder) result.getTag()).tag != Integer.valueOf(0)) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                }

                if (result == null) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                } else {
                    ViewHolder viewHolder = (ViewHolder) result.getTag();
                    // Unlike for tracks, no null check is needed, because the album itself is the
                    // item.
                    viewHolder.label = album.getImageUri();
                    if (ImageLoader.getInstance().getBitmap(album.getUri() + "_0") == null) {
                        viewHolder.imageView.setImageBitmap(null);
                    }
                }

                ViewHolder viewHolder =  (ViewHolder) result.getTag();
                viewHolder.index = index;
                viewHolder.tag = item.getType();

                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(album.getName());
                    viewHolder.titleView.setTextColor(textColor);
                }

                if (viewHolder.subtitleView != null) {
                    viewHolder.subtitleView.setText(album.getArtistNames());
                }

                if (viewHolder.imageView != null) {
                    // Both the album uri and its image uri go to the loader, and a null bitmap
                    // ends in the play icon through BitmapSetter.
                    ImageLoader.getInstance().displayImage(album.getUri(), album.getImageUri(), viewHolder.imageView, viewHolder, 0, 1, index, this);
                }

                if (viewHolder.coverView != null) {
                    viewHolder.coverView.setVisibility(View.INVISIBLE);
                }
            }
            else if(item.getType() == 1) {
                // Type 1 rows show an artist's name only.
                Artist artist = (Artist) item;

                if (result != null && ((ViewHolder) result.getTag()).tag != Integer.valueOf(1)) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                }

                if (result == null) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                } else {
                    ViewHolder viewHolder = (ViewHolder) result.getTag();
                    // Blank until cached; a failed load later shows the music icon through
                    // BitmapSetter.
                    if (ImageLoader.getInstance().getBitmap(artist.getUri() + "_0") == null) {
                        viewHolder.imageView.setImageBitmap(null);
                    }
                }

                ViewHolder viewHolder =  (ViewHolder) result.getTag();
                viewHolder.index = index;
                viewHolder.tag = item.getType();

                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(artist.getName());
                    viewHolder.titleView.setTextColor(textColor);
                }

                if (viewHolder.subtitleView != null) {
                    // The subtitle is emptied so that a reused holder shows no text from its
                    // previous item.
                    viewHolder.subtitleView.setText("");
                }

                if (viewHolder.imageView != null) {
                    ImageLoader.getInstance().displayImage(artist.getUri(), null, viewHolder.imageView, viewHolder, 0, 1, index, this);
                }

                if (viewHolder.coverView != null) {
                    viewHolder.coverView.setVisibility(View.INVISIBLE);
                }
            }
            else if (item.getType() == 5) {
                // Type 5 is bound like a track row, with name, artist names, album art and
                // overflow button, but from a TlTrack.
                TlTrack tlTrack = (TlTrack) item;

                if (result != null && ((ViewHolder) result.getTag()).tag != Integer.valueOf(4)) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                }

                if (result == null) {
                    result = inflater.inflate(R.layout.list_row, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.image_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.image_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.list_image);
                    ImageView overflowLayer = (ImageView) result.findViewById(R.id.overflow);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    viewHolder.coverView = overflowLayer;
                    result.setTag(viewHolder);
                } else {
                    ViewHolder viewHolder = (ViewHolder) result.getTag();

                    if (tlTrack.getAlbum() != null) {
                        viewHolder.label = tlTrack.getAlbum().getImageUri();
                    }
                    else {
                        viewHolder.label = null;
                    }

                    if (ImageLoader.getInstance().getBitmap(tlTrack.getUri() + "_0") == null) {
                        // Here the play icon is the interim image. BitmapSetter has no fallback
                        // for tag 5, so it leaves this icon in place when the load returns no
                        // bitmap.
                        viewHolder.imageView.setImageResource(R.drawable.play);
                    }
                }

                ViewHolder viewHolder =  (ViewHolder) result.getTag();
                viewHolder.index = index;
                // The tag becomes 5, the TlTrack's type code.
                viewHolder.tag = item.getType();

                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(tlTrack.getName());
                    viewHolder.titleView.setTextColor(textColor);
                }

                if (viewHolder.subtitleView != null) {
                    viewHolder.subtitleView.setText(tlTrack.getArtistNames());
                }

                if (viewHolder.imageView != null) {
                    String imageUri = null;

                    if (tlTrack.getAlbum() != null) {
                        imageUri = tlTrack.getAlbum().getImageUri();
                    }

                    ImageLoader.getInstance().displayImage(tlTrack.getUri(), imageUri, viewHolder.imageView, viewHolder, 0, 1, index, this);
                }

                if (viewHolder.coverView != null) { //Overflow button hands the track to the listener
                    viewHolder.coverView.setVisibility(View.VISIBLE);
                    // The listener receives the TlTrack itself rather than a plain Track.
                    viewHolder.coverView.setOnClickListener(new TlTrackClickListener(this, tlTrack));
                }
            }
            else if(item.getType() == 10) {
                // Types 9, 10 and 11 are browse categories drawn by bindTextRow. It is given
                // convertView, which still equals result at this point.
                result = bindTextRow(convertView, parent, index, item);
            }
            else if(item.getType() == 11) {
                result = bindTextRow(convertView, parent, index, item);
            }
            else if(item.getType() == 9) {
                result = bindTextRow(convertView, parent, index, item);
            }
            else if(item.getType() == 7) {
                // Types 6, 7 and 8 are headers drawn by bindTitleRow.
                result = bindTitleRow(convertView, parent, index, item);
            }
            else if(item.getType() == 8) {
                result = bindTitleRow(convertView, parent, index, item);
            }
            else if(item.getType() == 6) {
                result = bindTitleRow(convertView, parent, index, item);
            }
            else if (item.getType() == 12) {
                // Type 12 uses its own layout with a title, subtitle and image but no overflow
                // view, so coverView stays null in these holders.
                ExtraItem extra = (ExtraItem) item;

                if (result != null && ((ViewHolder) result.getTag()).tag != Integer.valueOf(12)) {
                    result = inflater.inflate(R.layout.list_upnp_browse_item, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.extra_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.extra_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.extra_image);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    result.setTag(viewHolder);
                }

                if (result == null) {
                    result = inflater.inflate(R.layout.list_upnp_browse_item, parent, false);

                    TextView titleTextView = (TextView) result.findViewById(R.id.extra_title);
                    TextView subTitleTextView = (TextView) result.findViewById(R.id.extra_subtitle);
                    ImageView imageView = (ImageView) result.findViewById(R.id.extra_image);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = titleTextView;
                    viewHolder.subtitleView = subTitleTextView;
                    viewHolder.imageView = imageView;
                    result.setTag(viewHolder);
                } else {
                    ViewHolder viewHolder = (ViewHolder) result.getTag();

                    // Blanked until the loader has a bitmap cached under the extra item's uri plus
                    // "_0".
                    if (ImageLoader.getInstance().getBitmap(extra.getUri() + "_0") == null) {
                        viewHolder.imageView.setImageBitmap(null);
                    }
                }

                ViewHolder viewHolder =  (ViewHolder) result.getTag();
                viewHolder.index = index;

                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(extra.getName());
                }

                if (viewHolder.subtitleView != null) {
                    // TextView treats null as empty, so the subtitle shows nothing.
                    viewHolder.subtitleView.setText(null);
                }

                if (viewHolder.imageView != null) {
                    // The extra item's uri is the only key handed to the loader, with no separate
                    // image uri.
                    ImageLoader.getInstance().displayImage(extra.getUri(), null, viewHolder.imageView, viewHolder, 0, 1, index, this);
                }
            }
            else {
                // Unknown type codes yield no row.
                result = null;
            }
        }

        // Either the recycled row or a freshly inflated one, or null from the cases noted above.
        return result;
    }
}
