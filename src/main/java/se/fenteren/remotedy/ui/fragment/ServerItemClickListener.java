/*
 * Handles taps in the settings server list. A type-0 row starts the icon flip. Its current icon is
 * first saved into the row so it can be restored later. A new CheckIconAnimationListener is then
 * set on both shared animations, replacing the one from any earlier tap. A type-1 row opens the
 * add-server dialog.
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import se.fenteren.remotedy.R;
import se.fenteren.remotedy.player.Row;

final class ServerItemClickListener implements AdapterView.OnItemClickListener {
    private SettingsFragment fragment;

    ServerItemClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Row row = (Row) this.fragment.items.get(position);
        if (row.getType() == 0) {
            ImageView iconView = (ImageView) view.findViewById(R.id.player_choice_icon_item);
            iconView.clearAnimation();
            iconView.setAnimation(this.fragment.slideInAnimation);
            iconView.startAnimation(this.fragment.slideInAnimation);
            Row item = (Row) this.fragment.items.get(position);
            item.setIcon(iconView.getDrawable());
            CheckIconAnimationListener listener = new CheckIconAnimationListener(this.fragment, item, iconView);
            this.fragment.slideInAnimation.setAnimationListener(listener);
            this.fragment.slideOutAnimation.setAnimationListener(listener);
        } else if (row.getType() == 1) {
            this.fragment.showAddServerDialog();
        }
    }
}
