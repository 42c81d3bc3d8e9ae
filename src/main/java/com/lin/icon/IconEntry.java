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
	public String path;


	public IconEntry(int resId, int defaultProgress, String path, int max,	SettingsStore settings)
	{
		this.resId = resId;
		this.path = path;
		this.maxSize = max;
		// The saved value under path wins; defaultProgress is used only when nothing is stored
		// yet.
		this.progress = settings.getInt(path, defaultProgress);
	}

}
