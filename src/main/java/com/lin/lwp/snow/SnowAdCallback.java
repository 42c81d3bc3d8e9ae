package com.lin.lwp.snow;

import com.google.ads.c_2;

final class SnowAdCallback implements c_2 {
	private SnowSettingActivity activity;

	SnowAdCallback(SnowSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		// Passes true through access$1100; b(), by contrast, finishes the activity.
		SnowSettingActivity.access$1100(this.activity, true);
	}

	@Override
	public final void b() {
		this.activity.finish();
	}
}
