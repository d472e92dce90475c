package se.fenteren.remotedy.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import se.fenteren.remotedy.MainActivity;
import se.fenteren.remotedy.player.mopidy.MopidyConnection;

final class NowPlayingKeyListener implements View.OnKeyListener {
    private NowPlayingFragment fragment;

    NowPlayingKeyListener(NowPlayingFragment nowPlayingFragment) {
        this.fragment = nowPlayingFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Handles back only while the pager is on page 3. Both the down and up events
        // are consumed.
        if (i != KeyEvent.KEYCODE_BACK || !MainActivity.getInstance().isPagerAt(3)) {
            return false;
        }
        // Acts on ACTION_UP. With settings or about shown, the back stack is popped instead
        // of leaving.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            synchronized (this.fragment.lock) {
                if (MainActivity.getInstance().isSettingsShown() || MainActivity.getInstance().isAboutShown()) {
                    this.fragment.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if (MopidyConnection.getInstance().isPlaying()) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    // Home starts in its own task. The
                    // activity is not finished while music plays.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.fragment.startActivity(intent);
                } else {
                    // Back closes the activity only when nothing is playing.
                    MainActivity.getInstance().finish();
                }
            }
        }
        return true;
    }
}
