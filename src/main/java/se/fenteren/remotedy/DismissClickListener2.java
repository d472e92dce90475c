package se.fenteren.remotedy;

import android.content.DialogInterface;

final class DismissClickListener2
  implements DialogInterface.OnClickListener
{
  /**
   * Any button closes the dialog. The activity argument is ignored.
   */
  DismissClickListener2(MainActivity paramMainActivity) {}
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
