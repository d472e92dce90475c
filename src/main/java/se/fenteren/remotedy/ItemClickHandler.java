/*
 * Forwards clicks on drawer list rows to MainActivity.selectDrawerItem with the clicked position;
 * the view and row id are ignored.
 */
package se.fenteren.remotedy;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
    private MainActivity activity;

    private ItemClickHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only selects this constructor over the private one.
     */
    ItemClickHandler(MainActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MainActivity.selectDrawerItem(this.activity, position);
    }
}
