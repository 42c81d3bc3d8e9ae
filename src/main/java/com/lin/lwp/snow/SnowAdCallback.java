package com.lin.lwp.snow;

import com.google.ads.c_2;

final class SnowAdCallback implements c_2 {
	private SnowSettingActivity activity;

	SnowAdCallback(SnowSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		// Marks the interstitial ready, so Back shows it; b(), by contrast, finishes the activity.
		this.activity.interstitialReady = true;
	}

	@Override
	public final void b() {
		this.activity.finish();
	}
}
