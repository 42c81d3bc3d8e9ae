/*
 * Dialog button handler that finishes its BaseScoreActivity whichever button was pressed; unlike
 * RateClickListener, it stores nothing first.
 */
package com.lin.lwp.snow;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  private BaseScoreActivity activity;

  DismissClickListener(BaseScoreActivity context)
  {
    this.activity = context;
  }

  public final void onClick(DialogInterface dlg, int whichButton)
  {
    activity.finish();
  }
}
