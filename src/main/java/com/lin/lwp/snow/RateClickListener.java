/*
 * Dialog button handler that tries to open the market details link for this app's own package. It
 * shows the msg_pub_socre toast when no activity handles that link or when starting it throws.
 * Whatever happens, it then stores isScole as true in the shared preferences and finishes the
 * BaseScoreActivity.
 */
package com.lin.lwp.snow;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lin.lwp.pet.R;

final class RateClickListener
  implements DialogInterface.OnClickListener
{
  private BaseScoreActivity activity;

  RateClickListener(BaseScoreActivity context)
  {
    this.activity = context;
  }

  public final void onClick(DialogInterface dlg, int whichButton)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    try
    {
      intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));

      // A null from resolveActivity means no installed activity handles market links, so
      // startActivity is not attempted.
      if (activity.getPackageManager().resolveActivity(intent, 0) != null)
      {
        activity.startActivity(intent);
      }
      else
      {
        Toast.makeText(activity.asContext(), 
          activity.getString(R.string.msg_pub_socre), 
          Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      Toast.makeText(activity.asContext(), 
        activity.getString(R.string.msg_pub_socre), 
        Toast.LENGTH_SHORT).show();
    }

    SettingsStore.getInstance(activity.asContext()).prefs.edit().putBoolean("isScole", true).commit();

    activity.finish();
  }
}
