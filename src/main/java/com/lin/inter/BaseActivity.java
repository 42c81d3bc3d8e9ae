/*
 * Gives activities a fixed start-up order. onCreate builds the views, then attaches listeners,
 * then sets up the SettingsStore singleton from the application, and only then calls initData, so
 * initData can use both the views and the settings.
 */
package com.lin.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lin.lwp.snow.SettingsStore;

public abstract class BaseActivity
extends Activity
implements ActivityHooks{

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initViews();

		bindListeners();

		SettingsStore.getInstance(getApplication());

		initData();
	}

	public final Context asContext()
	{
		return this;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	

}
