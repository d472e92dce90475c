/*
 * Shows an album's artwork, title, artist and duration with three actions, Play, Add to queue and
 * Browse artist, listed through PlayerListAdapter. All values come from the fragment arguments,
 * which must be set before the dialog is created. Artwork loads through ImageLoader and comes back
 * in onImageLoaded, which posts it to the main thread. Clicks go to PopupItemClickListener. For
 * Play it sets playRequested, and the AlbumPopupCallback registered here plays the first added
 * track once the connection reports it; onDismiss drops that callback in every other case.
 */
package se.fenteren.remotedy.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.R;
import se.fenteren.remotedy.cache.ImageLoadListener;
import se.fenteren.remotedy.cache.ImageLoader;
import se.fenteren.remotedy.cache.ViewHolder;
import se.fenteren.remotedy.player.ListItem;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.ui.adapter.PlayerListAdapter;

/**
 * DialogFragment for the popup displayed when selecting an album in the player
 */
public final class AlbumPopupDialog extends DialogFragment implements ImageLoadListener {
    private ImageView artwork;
    private TextView titleView;
    private TextView artistView;
    private TextView durationView;
    private ListView playerList;
    /**
     * Set by PopupItemClickListener for Play and cleared by AlbumPopupCallback once playback
     * starts; onDismiss reads it to decide whether the callback still has work to do.
     */
    boolean playRequested = false;
    /**
     * Kept in a field and cleared in each onCreateDialog so a re-created dialog does not list the
     * actions twice.
     */
    private ArrayList popupItems = new ArrayList();

    public static AlbumPopupDialog newInstance() {
        AlbumPopupDialog dialogFragment = new AlbumPopupDialog();
        return dialogFragment;
    }

    @Override
    public void onImageLoaded(ImageView view, ViewHolder holder, int position, Bitmap bitmap) {
        // Views may only be changed on the main thread, so the bitmap update is posted there
        // whatever thread the loader reports from.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new BitmapImageUpdater(this, bitmap, view));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        Bundle mArgs = getArguments();
        // Every value comes from the arguments, so creating this dialog without them fails here.
        String artworkUrl = mArgs.getString("uri");
        final String title = mArgs.getString("name");
        final String duration = mArgs.getString("duration");
        final String artistUri = mArgs.getString("artistUri");
        final String artistName = mArgs.getString("artistName");
        final String playStr = mArgs.getString("play");
        final String enqueueStr = mArgs.getString("addToQueue");
        final String browseStr = mArgs.getString("browseArtist");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.albumoverlay, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        playerList = (ListView) view.findViewById(R.id.player_listView);
        artwork = (ImageView) view.findViewById(R.id.artworkplayer_art);
        titleView = (TextView) view.findViewById(R.id.album_title_text);
        artistView = (TextView) view.findViewById(R.id.album_artist_text);
        durationView = (TextView) view.findViewById(R.id.album_duration_text);
        // Passing this dialog as the listener sends the loaded bitmap to onImageLoaded.
        ImageLoader.getInstance().displayImage(artworkUrl, null, artwork, null, 0, 1, 0, this);
        titleView.setText(title);
        artistView.setText(artistName);
        durationView.setText(duration);
        Resources res = MainActivity.getAppContext().getResources();
        popupItems.clear();
        // Order matters: PopupItemClickListener maps positions 0, 1 and 2 to play, enqueue and
        // browse.
        popupItems.add(new ListItem(playStr, "", res.getDrawable(R.drawable.ic_play_dark)));
        popupItems.add(new ListItem(enqueueStr, "", res.getDrawable(R.drawable.ic_add_queue_dark)));
        popupItems.add(new ListItem(browseStr, "", res.getDrawable(R.drawable.ic_artist_dark)));
        // AlbumPopupCallback, or onDismiss when Play was not chosen, removes this listener by the
        // same key.
        MopidyConnection.getInstance().addListener("BrowseAlbumPopup", new AlbumPopupCallback(this));
        // The same "uri" argument serves as the artwork address above and as the URI that Play and
        // Add to queue pass to addTrack.
        playerList.setOnItemClickListener(new PopupItemClickListener(this, artworkUrl, artistUri, artistName));
        PlayerListAdapter popupAdapter = new PlayerListAdapter(MainActivity.getAppContext(), R.layout.player_list_item, R.id.player_list_item_name, R.id.player_list_item_icon, popupItems);
        playerList.setAdapter(popupAdapter);


        builder.setView(view);
        Dialog dialog = builder.create();
        Drawable d = new ColorDrawable(Color.BLACK);
        // Alpha 130 out of 255 gives a semi-transparent black window behind the popup.
        d.setAlpha(130);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(d);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only Play waits for the added tracks; any other way out takes the callback with it.
        if (!playRequested) {
            MopidyConnection.getInstance().removeListener("BrowseAlbumPopup");
        }
    }
}
