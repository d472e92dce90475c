/*
 * Drives the two-stage flip of a settings row's icon that toggles the row's selection. When
 * slideInAnimation ends, the icon is swapped and slideOutAnimation starts. When that second
 * animation starts, a type-0 row flips its selected flag, and the fragment's count, list and
 * action mode follow. Example: tapping an unselected row when nothing is selected shows the check
 * icon, sets selected, raises selectedCount from 0 to 1, starts action mode and sets its title to
 * "1".
 */
package se.fenteren.remotedy.ui.fragment;

import android.view.animation.Animation;
import android.widget.ImageView;

import se.fenteren.remotedy.player.Row;

final class CheckIconAnimationListener implements Animation.AnimationListener {
    private ImageView icon;
    private Row item;
    private SettingsFragment fragment;

    CheckIconAnimationListener(SettingsFragment fragment, Row item, ImageView icon) {
        this.fragment = fragment;
        this.item = item;
        this.icon = icon;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Any animation other than slideIn counts as the second stage, and only type-0 rows are
        // toggled.
        if (animation != this.fragment.slideInAnimation && this.item.getType() == 0) {
            this.item.selected = !this.item.selected;

            if (this.item.selected) {
                this.fragment.selectedCount++;
                if (!this.fragment.selectedItems.contains(this.item)) {
                    this.fragment.selectedItems.add(this.item);
                }
            } else if (this.fragment.selectedCount != 0) {
                this.fragment.selectedCount--;
                if (this.fragment.selectedItems.contains(this.item)) {
                    this.fragment.selectedItems.remove(this.item);
                }
            }
            if (this.fragment.selectedCount > 0) {
                if (!this.fragment.selectionMode) {
                    this.fragment.actionMode = this.fragment.getActivity().startActionMode(this.fragment.actionCallback);
                    this.fragment.selectionMode = true;
                }
            } else if (this.fragment.actionMode != null) {
                this.fragment.actionMode.finish();
                this.fragment.selectionMode = false;
                this.fragment.selectedItems.clear();
            }
            if (this.fragment.actionMode != null) {
                this.fragment.actionMode.setTitle(String.valueOf(this.fragment.selectedCount));
            }

        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (animation == this.fragment.slideInAnimation) {

            // selected still holds the state from before the toggle here: a row being deselected
            // gets its stored icon back, and a row being selected shows the check icon.
            if (this.item.selected) {
                this.icon.setImageDrawable(this.item.getIcon());
            } else {
                this.icon.setImageResource(SettingsFragment.checkIconRes);
            }
            this.icon.clearAnimation();
            this.icon.setAnimation(this.fragment.slideOutAnimation);
            this.icon.startAnimation(this.fragment.slideOutAnimation);

        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
