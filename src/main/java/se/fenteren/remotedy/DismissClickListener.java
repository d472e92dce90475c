/*
 * Dialog button listener that only dismisses the dialog; the activity passed in is not stored.
 */
package se.fenteren.remotedy;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(MainActivity activity) {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
