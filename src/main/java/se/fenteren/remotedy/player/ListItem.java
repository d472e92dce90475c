package se.fenteren.remotedy.player;

import android.graphics.drawable.Drawable;

/**
 * List item with a label, a subtitle and an icon.
 */
public final class ListItem {
    /**
     * Display label
     */
    public String label;
    /**
     * Additional info about list item
     */
    public String subtitle;
    /**
     * Icon
     */
    private Drawable icon = null;

    /**
     *
     * @param label Label
     * @param subtitle Subtitle
     * @param icon Icon
     */
    public ListItem(String label, String subtitle, Drawable icon) {
        this.label = label;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    /**
     * Get icon
     * @return Icon
     */
    public final Drawable getIcon() {
        return this.icon;
    }

    /**
     *
     * @return Label
     */
    @Override
    public final String toString() {
        // Only the label is returned, so anything that renders items by toString shows the label
        // alone; a null label gives null.
        return this.label;
    }

}
