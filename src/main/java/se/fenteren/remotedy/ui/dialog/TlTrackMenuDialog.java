/*
 * Shows the popup for an entry in the current tracklist: cover, title, artist and duration above
 * six actions. Everything it shows and acts on, including the tlid and queue index, is read from
 * the arguments bundle in onCreateDialog, so that bundle must be set before the dialog is shown.
 * The cover loads through the ImageLoader with this fragment as listener, and TlCoverUpdater
 * applies it on the main thread. TlTrackMenuClickListener receives the captured ids and URIs and
 * relies on the row order built here.
 */
package se.fenteren.remotedy.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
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
import se.fenteren.remotedy.ui.adapter.PlayerListAdapter;

public final class TlTrackMenuDialog extends DialogFragment implements ImageLoadListener {
    private ImageView coverView;
    private ListView listView;
    private TextView titleView;
    private TextView artistView;
    private TextView durationView;

    /**
     * Adapter rows, rebuilt from empty on each onCreateDialog.
     */
    private ArrayList menuItems = new ArrayList();


    public TlTrackMenuDialog() {
        // Empty constructor required for DialogFragment
    }

    public static TlTrackMenuDialog newInstance() {
        TlTrackMenuDialog frag = new TlTrackMenuDialog();
        return frag;
    }

    @Override
    public void onImageLoaded(final ImageView view, ViewHolder holder, int sizeID, Bitmap bitmap) {
        // Posting to a main-looper Handler keeps the ImageView update on the UI thread, regardless
        // of which thread reports the load.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new TlCoverUpdater(this, bitmap, view));
        }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without an arguments bundle, getArguments returns null and this method fails. Absent
        // string keys come back null and absent int keys as 0, so tlid and index default to 0.
        Bundle args = this.getArguments();
        String uri = args.getString("uri");
        String title = args.getString("name");
        String length = args.getString("duration");
        args.getInt("bitrate");
        String albumUri = args.getString("albumUri");
        String albumName = args.getString("albumName");
        String artistUri = args.getString("artistUri");
        String artistName = args.getString("artistName");
        final int tlid = args.getInt("tlid");
        final int index = args.getInt("index");
        String play = args.getString("play");
        String move = args.getString("move");
        final String browseArtist = args.getString("browseArtist");
        final String browseAlbum = args.getString("browseAlbum");
        final String remove = args.getString("remove");
        final String clear = args.getString("clear");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.menu_popup, null);

        listView = (ListView) view.findViewById(R.id.pop_list);
        coverView = (ImageView) view.findViewById(R.id.pop_cover);
        titleView = (TextView) view.findViewById(R.id.pop_title);
        artistView = (TextView) view.findViewById(R.id.pop_artist);
        durationView = (TextView) view.findViewById(R.id.pop_duration);
        view.findViewById(R.id.pop_bitrate);



        // The fragment itself is the load listener, so a found cover comes back through
        // onImageLoaded.
        ImageLoader.getInstance().displayImage(uri, null, coverView, null, 0, 1, 0, this);

        titleView.setText(title);
        artistView.setText(artistName);
        durationView.setText(length);

        Resources res = MainActivity.getAppContext().getResources();

        menuItems.clear();

        // Row positions 0 to 5 here are the indices TlTrackMenuClickListener switches on: play,
        // move, artist, album, remove and clear.
        menuItems.add(new ListItem(play, "", res.getDrawable(R.drawable.ic_playback_play)));
        menuItems.add(new ListItem(move, "", res.getDrawable(R.drawable.ic_menu_move_rearrange_handle)));
        menuItems.add(new ListItem(browseArtist, "", res.getDrawable(R.drawable.ic_menu_artist_browse)));
        menuItems.add(new ListItem(browseAlbum, "", res.getDrawable(R.drawable.ic_menu_album_browse)));
        menuItems.add(new ListItem(remove, "", res.getDrawable(R.drawable.ic_menu_delete)));
        menuItems.add(new ListItem(clear, "", res.getDrawable(R.drawable.ic_menu_additional_actions)));

        // The listener gets the tlid for play, the index for move, and the track uri for removal.
        listView.setOnItemClickListener(new TlTrackMenuClickListener(this, tlid, index, artistUri, artistName, albumUri, albumName, uri));

        PlayerListAdapter listAdapter = new PlayerListAdapter(MainActivity.getAppContext(), R.layout.menu_item,
                R.id.menuTitle, R.id.menuSubtitle, menuItems);
        listView.setAdapter(listAdapter);

        builder.setView(view);

        Dialog dialog = builder.create();

        // Black whose alpha is then set to 130 of 255, about half transparent, used as the window
        // background.
        ColorDrawable colorDrawable = new ColorDrawable(0xff000000);
        colorDrawable.setAlpha(130);


        // Changing the window's attribute object makes the dialog wrap its content and center on
        // screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow().setBackgroundDrawable(colorDrawable);

        return dialog;
    }
}
