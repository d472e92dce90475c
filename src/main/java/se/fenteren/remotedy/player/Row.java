package se.fenteren.remotedy.player;

import android.graphics.drawable.Drawable;

import javax.jmdns.ServiceInfo;

public final class Row {
	/**
	 * 0: server, 1: empty
	 */
	private int type;
	public ServiceInfo source;
	public boolean selected = false;
	private Drawable icon = null;


	/**
	 * New server row
	 * @param server Server
	 */
	public Row(ServiceInfo server, int type) {
        this.source = server;
        this.type = 0;
    }

    /**
     * Empty row
     * @param type 1: empty
     */
    public Row(int type) {
        this.type = 1;
    }

	/**
	 * Returns 0 for rows built from a server and 1 for empty rows.
	 */
	public final int getType() {
		return this.type;
	}

	/**
	 * Sets the icon only if none is set yet
	 * @param icon Icon
	 */
	public final void setIcon(Drawable icon) {
		// The first non-null icon wins; later calls are ignored, so a set icon cannot be replaced.
		if (this.icon == null) this.icon = icon;
	}

	/**
	 * Get icon
	 * @return Icon
	 */
	public final Drawable getIcon() {
		return this.icon;
	}

    @Override
    public final String toString() {
        // An empty row has no source and no name.
        return this.source != null ? this.source.getName() : "";
    }

}
