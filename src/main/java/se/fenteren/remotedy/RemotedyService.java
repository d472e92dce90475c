/*
 * Mirrors the Mopidy player in a media notification and turns the notification's buttons into
 * player commands. onStartCommand creates the media session and, when started without an action,
 * registers playbackListener with the connection; otherwise it sends toggle, next or previous.
 * updateTrack and the image loader callback both feed showNotification. That method pushes
 * metadata into the session and posts the notification under one fixed id. onDestroy removes the
 * listener, cancels notifications and releases the session.
 */
package se.fenteren.remotedy;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.app.NotificationCompat.MediaStyle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;

import se.fenteren.remotedy.cache.ImageLoadListener;
import se.fenteren.remotedy.cache.ImageLoader;
import se.fenteren.remotedy.cache.ViewHolder;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;
import se.fenteren.remotedy.player.model.Track;

public class RemotedyService extends Service implements ImageLoadListener {
    /**
     * Accent colour for the notification, parsed once when the class loads.
     */
    private static final int notificationColor;
    /**
     * Last bitmap from the image loader; showNotification reuses it until a new one arrives, so a
     * new track is first shown with the previous art.
     */
    Bitmap albumArt;
    /**
     * Set from the holder's label when onImageLoaded receives a holder.
     */
    String artUrl;
    /**
     * Track currently shown; onImageLoaded redraws the notification with it.
     */
    Track currentTrack;
    /**
     * Picks the pause or play image in showNotification; onStartCommand sets it after each
     * command.
     */
    Boolean playing;
    /**
     * Registered with the connection under the key "Service" on a start without an action, and
     * removed under the same key in onDestroy.
     */
    private PlayerServiceListener playbackListener;
    private boolean started;
    boolean debug;
    /**
     * Null until the first onStartCommand; showNotification needs it set.
     */
    private MediaSessionCompat session;

    static {
        notificationColor = Color.parseColor("#424242");
    }

    public RemotedyService() {
        super();
        this.started = false;
        this.playing = Boolean.valueOf(true);
        this.playbackListener = new PlayerServiceListener(this);
    }

    /**
     * Maps 0 to toggle, 1 to previous and 2 to next, each an explicit intent back to this service
     * with request codes 0, 2 and 1; any other value returns null.
     */
    private PendingIntent createActionIntent(int action) {
        PendingIntent pendingIntent = null;
        ComponentName component = new ComponentName(this, RemotedyService.class);
        switch (action) {
            case 0: {
                Intent intent = new Intent("se.fenteren.remotedy.RemotedyService.TOGGLE_PLAYBACK");
                intent.setComponent(component);
                pendingIntent = PendingIntent.getService(this, 0, intent, 0);
                break;
            }
            case 1: {
                Intent intent = new Intent("se.fenteren.remotedy.RemotedyService.PREV");
                intent.setComponent(component);
                pendingIntent = PendingIntent.getService(this, 2, intent, 0);
                break;
            }
            case 2: {
                Intent intent = new Intent("se.fenteren.remotedy.RemotedyService.NEXT");
                intent.setComponent(component);
                pendingIntent = PendingIntent.getService(this, 1, intent, 0);
                break;
            }
        }

        return pendingIntent;
    }

    /**
     * Stores the track and shows it with whatever art is cached. It then asks ImageLoader for the
     * art by track URI and album image URI, with no target view, so the result arrives in
     * onImageLoaded and redraws the notification.
     */
    static void updateTrack(RemotedyService service, Track track) {
        service.currentTrack = track;
        service.showNotification(service.currentTrack, service.albumArt);
        Track current = service.currentTrack;
        if (current != null) {
            String albumUri = current.getAlbum() != null ? current.getAlbum().getImageUri() : null;
            ImageLoader.getInstance().displayImage(current.getUri(), albumUri, null, null, 2, 0, 0, service);
        }
    }

    /**
     * Redraws the notification with the given track and art.
     */
    static void updateNotification(RemotedyService service, Track track, Bitmap art, String url) {
        service.showNotification(track, art);
    }

    static boolean isStarted(RemotedyService service) {
        return false;
    }

    /**
     * Does nothing for a null track; the session must already exist, so onStartCommand has to have
     * run first.
     */
    final void showNotification(Track track, Bitmap art) {
        if(track != null) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
            // One media session serves every call; onStartCommand creates it on the main thread.
            MediaSessionCompat session = this.session;
            String albumName = track.getAlbum() != null ? track.getAlbum().getName() : null;
            // A track without an album passes a null album name.
            session.setMetadata(new MediaMetadataCompat.Builder().putBitmap("android.media.metadata.ALBUM_ART", art).putString("android.media.metadata.ARTIST", track.getArtistNames()).putString("android.media.metadata.ALBUM", albumName).putString("android.media.metadata.TITLE", track.getName()).putLong("android.media.metadata.DURATION", track.getLength()).build());
            // The state is always reported as playing at position 0 and normal speed, whatever the
            // playing field holds.
            session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1f).setActions(560L).build());
            new Handler(Looper.getMainLooper()).post(new MediaSessionRunnable(this, session));
            session.setFlags(3);
            session.setActive(true);
            // playing true shows the pause image, false the play image.
            int toggleIcon = this.playing.booleanValue() ? R.drawable.ic_av_pause : R.drawable.ic_av_play_arrow;
            Intent mainIntent = new Intent(this, MainActivity.class);
            // Tapping the notification body opens MainActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setLargeIcon(art);
            // Actions are added as prev, toggle, next, so compact-view indices 1 and 2 show toggle
            // and next.
            builder = builder.setContentTitle(track.getName()).setContentText(track.getArtistNames()).setShowWhen(false).setOngoing(true).setAutoCancel(false).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).addAction(R.drawable.ic_av_prev, "Prev", this.createActionIntent(1)).addAction(toggleIcon, "Pause", this.createActionIntent(0)).addAction(R.drawable.ic_av_skip, "Next", this.createActionIntent(2)).setStyle(new MediaStyle().setShowActionsInCompactView(new int[]{1, 2}).setMediaSession(session.getSessionToken()).setShowCancelButton(true)).setColor(RemotedyService.notificationColor).setContentIntent(contentIntent);
            // Reusing id 751 makes each call update the same notification instead of adding a new
            // one.
            notificationManager.notify(751, builder.build());
        }
    }

    @Override
    public final void onImageLoaded(ImageView view, ViewHolder holder, int position, Bitmap bitmap) {
        // Image loader callback; a missing holder leaves artUrl unchanged.
        this.albumArt = bitmap;
        if(holder != null) {
            this.artUrl = holder.label;
        }

        this.showNotification(this.currentTrack, this.albumArt);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes the app's notifications, stops listening and releases the media session before the
        // service goes away.
        this.stopForeground(true);
        this.stopSelf();
        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService("notification");
        notificationManager.cancelAll();
        MopidyConnection.getInstance().removeListener("Service");
        if (this.session != null) {
            this.session.release();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.session == null) {
            // The session's constructor needs a Looper, which the socket thread lacks.
            this.session = new MediaSessionCompat(this.getApplicationContext(), "RemotedyService.MediaSession");
        }
        // A start with no action, including a sticky restart, registers the listener and asks for
        // the current track so the notification can be filled.
        if((intent == null) || (intent.getAction() == null)) {
            MopidyConnection.getInstance().addListener("Service", this.playbackListener);
            MopidyConnection.getInstance().sendRequestWithParams("core.playback.get_current_track", null);
        }
        else if(intent.getAction().equals("se.fenteren.remotedy.RemotedyService.TOGGLE_PLAYBACK")) {
            // Toggle pauses when the connection reports playing and calls play otherwise.
            if(MopidyConnection.getInstance().isPlaying()) {
                MopidyConnection.getInstance().sendRequestWithParams("core.playback.pause", null);
            }
            else {
                MopidyConnection.getInstance().play();
            }
        }
        else if(intent.getAction().equals("se.fenteren.remotedy.RemotedyService.NEXT")) {
            MopidyConnection.getInstance().next();
        }
        else if(intent.getAction().equals("se.fenteren.remotedy.RemotedyService.PREV")) {
            MopidyConnection.getInstance().sendRequestWithParams("core.playback.previous", null);
        }

        // playing becomes false when the connection reports playing and true otherwise;
        // showNotification reads it on the next redraw.
        if(MopidyConnection.getInstance().isPlaying()) {
            this.playing = Boolean.valueOf(false);
        }
        else {
            this.playing = Boolean.valueOf(true);
        }

        // START_STICKY: after being killed, the service restarts with a null intent, which
        // is handled above.
        return START_STICKY;
    }
}
