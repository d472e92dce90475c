/*
 * Empty holder with a package-private constructor; PlaylistsFragment creates one when its class
 * loads.
 */
package se.fenteren.remotedy.ui.fragment;

public class PlaylistsState {
    PlaylistsState() {

    }
}
