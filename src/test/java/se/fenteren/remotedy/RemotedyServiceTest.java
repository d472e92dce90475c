/*
 * Checks that the connected app starts RemotedyService, that the service's media notification
 * shows the current track, and that its three actions drive the server. Robolectric does not run
 * started services by itself, so the test takes the start intent, builds the service from it, and
 * hands each action's saved intent to startCommand as the system would on a tap. The notification
 * is always read back under id 751 from the shadow NotificationManager, and text gives null until
 * it exists, so waitFor keeps polling.
 */
package se.fenteren.remotedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import se.fenteren.remotedy.player.mopidy.MopidyConnection;

/**
 * The media notification of the service that the app starts once connected, and its actions.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotedyServiceTest extends AppTestSupport {

    @Test
    public void theNotificationShowsTheTrackAndItsActionsControlTheServer() throws Exception {
        queue(FIRST_SONG, SECOND_SONG);
        rpc("core.playback.play", null);
        launchConnected();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may be started before it; skip them until an intent names
        // RemotedyService, or the queue runs out and start is null.
        while (start != null && !RemotedyService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the app starts the service", start);
        // Flags 0 and start id 1 for the first start; press below uses start id 2.
        ServiceController<RemotedyService> service = Robolectric.buildService(RemotedyService.class, start).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor("the notification", () -> "First Song".equals(text(notifications, Notification.EXTRA_TITLE)));
        assertEquals("Test Artist", text(notifications, Notification.EXTRA_TEXT));
        Notification.Action[] actions = notifications.getNotification(751).actions;
        // Actions are in order previous, play/pause, next; the middle one reads Pause while
        // playing.
        assertEquals("Prev Pause Next", actions[0].title + " " + actions[1].title + " " + actions[2].title);

        press(service, actions[1]);
        // Pause is confirmed both on the server's state and in the app's MopidyConnection.
        waitFor("paused", () -> "paused".equals(rpc("core.playback.get_state", null)) && !MopidyConnection.getInstance().isPlaying());
        // The same action again resumes play, so the middle action toggles.
        press(service, actions[1]);
        waitFor("playing", () -> "playing".equals(rpc("core.playback.get_state", null)));
        // The session is taken before Next so it can be compared with the one in the rebuilt
        // notification.
        Object session = notifications.getNotification(751).extras.getParcelable(Notification.EXTRA_MEDIA_SESSION);
        press(service, actions[2]);
        waitFor("the next track in the notification", () -> "Second Song".equals(text(notifications, Notification.EXTRA_TITLE)));
        // One media session serves every notification.
        assertNotNull(session);
        assertEquals(session, notifications.getNotification(751).extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        assertEquals(SECOND_SONG, current());
        press(service, actions[0]);
        waitFor("the previous track", () -> FIRST_SONG.equals(current()));
    }

    static String text(ShadowNotificationManager notifications, String key) {
        Notification notification = notifications.getNotification(751);
        // String.valueOf turns a missing extra into the text "null", while a missing notification
        // gives null itself.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(key));
    }

    /**
     * Delivers an action's intent to the service, as the system does when it is tapped.
     */
    static void press(ServiceController<RemotedyService> service, Notification.Action action) {
        service.withIntent(shadowOf(action.actionIntent).getSavedIntent()).startCommand(0, 2);
    }
}
