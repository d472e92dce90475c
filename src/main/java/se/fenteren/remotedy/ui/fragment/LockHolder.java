/*
 * Empty class with no state; only code in its package can construct it.
 */
package se.fenteren.remotedy.ui.fragment;

public class LockHolder {
    LockHolder() {
    }
}
