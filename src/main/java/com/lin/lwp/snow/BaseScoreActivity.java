/*
 * Base for screens that ask for a rating on Back. Until the stored isScole flag is true, a first
 * Back press shows a dialog with rate and cancel buttons instead of leaving the screen.
 */
package com.lin.lwp.snow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.lin.lwp.pet.R;

public class BaseScoreActivity extends Activity {
	private static int dialogId=100;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;

		// Only the first key-down counts, so holding Back doesn't reopen the dialog. Returning
		// false without calling super keeps the activity open while the dialog shows.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(!SettingsStore.getInstance(this).prefs.getBoolean("isScole", false)){
				showDialog(dialogId);
			}else{
				result= super.onKeyDown(keyCode, event);
			}
		}else {
			result= super.onKeyDown(keyCode, event);
		}
		return  result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;

		if (id == dialogId){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.msg_pub_title);

			// The positive and negative buttons use RateClickListener and DismissClickListener,
			// each given this activity.
			builder.setPositiveButton(R.string.msg_pub_confirm,new RateClickListener(this));
			builder.setNegativeButton(R.string.msg_pub_cancel, new DismissClickListener(this));

			dlg = builder.create();
		}else {
			dlg = super.onCreateDialog(id);
		}
		return dlg;
	}

public final Context asContext()
{
	return this;
}

}
