/*
 * Saves a dialog's orientation choice by writing the chosen index into the owning activity's
 * settings.
 */
package com.lin.lwp.snow;

import com.lin.lwp.dialog.ChoiceListener;

final class OrientationListener implements ChoiceListener {
	private SnowSettingActivity activity;

	OrientationListener(SnowSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChoiceSelected(int i) {
		// The index is stored as given, unchecked.
		this.activity.settings.putInt("setting_orientation", i);
	}
}
