/*
 * Process-wide wrapper over the app's default SharedPreferences. getInstance creates the single
 * instance from the first context it receives, and later calls return it and ignore their
 * argument. Each setter writes with commit, which blocks until the write is stored. SnowRender,
 * SnowSettingActivity and RateClickListener all reach the same preferences through it, some
 * through the package-private prefs field directly.
 */
package com.lin.lwp.snow;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SettingsStore
{
  private static SettingsStore instance;
  SharedPreferences prefs;

  public static SettingsStore getInstance(Context context)
  {
    if (instance == null) {
      instance = new SettingsStore(context);
    }
    return instance;
  }

  private SettingsStore(Context context) {
    this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public final void setBackgroundIndex(int backgroundIndex) {
    this.prefs.edit().putInt("setting_background", backgroundIndex).commit();
  }

  public final void setCustomBackground(boolean useCustom) {
    this.prefs.edit().putBoolean("backcustom", useCustom).commit();
  }

  public final int getInt(String key, int def)
  {
    return this.prefs.getInt(key, def);
  }

  public final void putInt(String key, int value) {
    this.prefs.edit().putInt(key, value).commit();
  }
}
