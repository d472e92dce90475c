/*
 * Holds a playlist's uri, title, date, thumbnail and artists, with toString combining all but the
 * thumbnail into one line.
 */
package se.fenteren.remotedy.player.mopidy;

public final class PlaylistInfo {
	/**
	 * uri
	 */
	public String uri;
	/**
	 * name
	 */
	public String title;
	/**
	 * date
	 */
	public String date;
	/**
	 * thumbnail
	 */
	public String thumbnail;
	/**
	 * artistList
	 */
	public Artist[] artistList;

	@Override
	public final String toString() {
        return title + " [uri=" + uri + "] [date=" + date + "] [artists=" + artistList + "]";
    }
}
