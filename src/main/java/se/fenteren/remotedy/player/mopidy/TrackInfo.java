/*
 * Plain holder of one track's details in public mutable fields, with toString listing them as
 * bracketed key-value pairs after the name.
 */
package se.fenteren.remotedy.player.mopidy;

public final class TrackInfo {
    public int      length;
    public int      bitrate;

    public String   uri;
    public String   name;
    public String   date;

    /**
     * Artist and PlaylistInfo here are not imported, so by Java rules they resolve to types in
     * this same package, not to the model classes.
     */
    public Artist[] artists;


    public int      track_no;
    public PlaylistInfo album;

    @Override
    public final String toString() {
        return name 
            + " [uri="       +  uri   +  "]"
            + " [date="      +  date  +  "]"
            + " [length="    +  length    +  "]"
            + " [bitrate="   +  bitrate   +  "]"
            + " [track_no="   +  track_no   +  "]"
            + " [artists="   + artists  + "]" 
            + " [album="   + album  + "]";
    }

}
