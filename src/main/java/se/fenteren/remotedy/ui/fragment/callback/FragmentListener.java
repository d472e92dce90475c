/*
 * Three no-argument readiness notifications that a fragment sends to its host activity.
 */
package se.fenteren.remotedy.ui.fragment.callback;

/**
 * Implemented by the host activity; a fragment calls it once its views are ready.
 */
public interface FragmentListener {
    void onViewReady();
    void onFragmentReady();
    void onFragmentViewCreated();
}
