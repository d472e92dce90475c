package se.fenteren.remotedy.ui.adapter;

import android.widget.TextView;

/**
 * Holds a view of header type for ItemAdapter
 */
final class HeaderHolder {
    /**
     * Cached in the header row's tag for reuse.
     */
    TextView title;
}
