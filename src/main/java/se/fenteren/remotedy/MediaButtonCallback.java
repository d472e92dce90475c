/*
 * Media session callback that logs every media-button intent under the RemotedyService tag and
 * then returns whatever the base MediaSessionCompat.Callback handling returns.
 */
package se.fenteren.remotedy;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

final class MediaButtonCallback
  extends MediaSessionCompat.Callback
{
  MediaButtonCallback(MediaSessionRunnable sessionRunnable) {}
  
  @Override
  public final boolean onMediaButtonEvent(Intent intent)
  {
    Log.d("RemotedyService", "onMediaButtonEvent called: " + intent);
    return super.onMediaButtonEvent(intent);
  }
}
