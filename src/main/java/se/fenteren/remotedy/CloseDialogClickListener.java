/*
 * A stateless dialog button listener: onClick receives the dialog itself and only dismisses it, so
 * one instance serves any dialog.
 */
package se.fenteren.remotedy;

import android.content.DialogInterface;

final class CloseDialogClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Any button closes the dialog. The activity argument is ignored.
   */
  CloseDialogClickListener(MainActivity paramMainActivity) {}
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
