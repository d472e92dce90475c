/*
 * When run, installs a MediaButtonCallback on the given media session; only the session is stored,
 * not the service argument.
 */
package se.fenteren.remotedy;

import android.support.v4.media.session.MediaSessionCompat;

final class MediaSessionRunnable
  implements Runnable
{
  private MediaSessionCompat session;
  
  MediaSessionRunnable(RemotedyService paramRemotedyService, MediaSessionCompat paramMediaSessionCompat)
  {
    this.session = paramMediaSessionCompat;
  }
  
  @Override
  public final void run()
  {
    this.session.setCallback(new MediaButtonCallback(this));
  }
}
