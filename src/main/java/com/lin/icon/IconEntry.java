package com.lin.icon;

import com.lin.lwp.snow.SettingsStore;

/**
 * Holds icon size data.
 */
public final class IconEntry
{
	public int resId;
	public int maxSize;
	public int progress;
	public String key;


	public IconEntry(int resId, int defaultProgress, String key, int max,	SettingsStore settings)
	{
		this.resId = resId;
		this.key = key;
		this.maxSize = max;
		// The saved value under key wins; defaultProgress is used only when nothing is stored
		// yet.
		this.progress = settings.getInt(key, defaultProgress);
	}

}
