/*
 * Relays player events to RemotedyService, writing its currentTrack and playing fields and
 * refreshing its notification through updateNotification, or handing new tracks to updateTrack. A
 * disconnect ends the service. Events are logged under the RemotedyService tag only when the
 * service's debug flag is set.
 */
package se.fenteren.remotedy;

import android.util.Log;

import se.fenteren.remotedy.player.model.TlTrack;
import se.fenteren.remotedy.player.model.Track;
import se.fenteren.remotedy.ui.fragment.callback.ResultCallback;

public final class PlayerServiceListener
  extends ResultCallback
{
  private RemotedyService service;
  
  protected PlayerServiceListener(RemotedyService paramRemotedyService)
  {
    this.service = paramRemotedyService;
  }
  
  @Override
  public final void setPlaybackState(int paramInt)
  {
    if (this.service.debug) {
      Log.d("RemotedyService", "onState: " + paramInt);
    }
    // States 0, 1 and 2 set playing to false, true and true respectively and redraw the
    // notification with the current track and art; any other value is only logged.
    if (paramInt == 0)
    {
      if (this.service.debug) {
        Log.d("RemotedyService", "onState: PLAYING");
      }
      this.service.playing = false;
      RemotedyService.updateNotification(this.service, this.service.currentTrack, this.service.albumArt, this.service.artUrl);
    }
    else if (paramInt == 1)
    {
      if (this.service.debug) {
        Log.d("RemotedyService", "onState: PAUSED");
      }
      this.service.playing = true;
      RemotedyService.updateNotification(this.service, this.service.currentTrack, this.service.albumArt, this.service.artUrl);
    }
    else if (paramInt == 2)
    {
      if (this.service.debug) {
        Log.d("RemotedyService", "onState: STOPPED");
      }
      this.service.playing = true;
      RemotedyService.updateNotification(this.service, this.service.currentTrack, this.service.albumArt, this.service.artUrl);
    }
  }
  
  @Override
  public final void connected(String paramString, int paramInt)
  {
    if (this.service.debug) {
      Log.d("RemotedyService", "onConnected");
    }
  }
  
  @Override
  public final void trackPlaybackStarted(TlTrack paramTlTrack)
  {
    if (this.service.debug) {
      Log.d("RemotedyService", "onPlaybackStarted: " + paramTlTrack.getName());
    }
    // Unlike showTrack, this path also sets playing to false before passing the track to
    // updateTrack.
    this.service.playing = false;
    RemotedyService.updateTrack(this.service, paramTlTrack);
  }
  
  @Override
  public final void showTrack(Track paramTrack)
  {
    if (this.service.debug) {
      Log.d("RemotedyService", "onCurrentTrack: " + paramTrack.getName());
    }
    RemotedyService.updateTrack(this.service, paramTrack);
  }
  
  @Override
  public final void disconnected()
  {
    if (this.service.debug) {
      Log.d("RemotedyService", "onDisconnect");
    }
    // stopForeground(true) removes the notification along with foreground status before the
    // service stops itself.
    this.service.stopForeground(true);
    this.service.stopSelf();
  }
  
  @Override
  public final void trackPlaybackResumed(TlTrack paramTlTrack)
  {
    // The track is stored first because updateNotification is handed service.currentTrack, so the
    // notification shows the resumed track.
    this.service.currentTrack = paramTlTrack;
    this.service.playing = false;
    RemotedyService.updateNotification(this.service, this.service.currentTrack, this.service.albumArt, this.service.artUrl);
  }
  
  @Override
  public final void trackPlaybackPaused(TlTrack paramTlTrack)
  {
    // As in the resume path, currentTrack is stored before the notification is redrawn; here
    // playing is set to true.
    this.service.currentTrack = paramTlTrack;
    this.service.playing = true;
    RemotedyService.updateNotification(this.service, this.service.currentTrack, this.service.albumArt, this.service.artUrl);
  }
}
