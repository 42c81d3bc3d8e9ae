/*
 * Settings screen for the snow wallpaper. Each of its nine list items opens either the background
 * image screen or a dialog handed the preference keys that SnowRender reads through SettingsStore.
 * Every tap also raises SnowRender.settingsChanged, so the renderer reloads its values on its next
 * resume. Dialogs are built on first use, kept in fields and shown through showDialog, which drops
 * rapid repeat taps. The screen also hosts a banner AdView in mainLayout and an interstitial ad
 * that is used on back only when interstitialReady is set.
 */
package com.lin.lwp.snow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.lin.icon.IconEntry;
import com.lin.lwp.dialog.ChoiceDialog;
import com.lin.lwp.dialog.IconResizeDialog;
import com.lin.lwp.dialog.SizeDialog;
import com.lin.lwp.pet.R;

import java.util.ArrayList;

public class SnowSettingActivity extends FragmentActivity implements View.OnClickListener
{
  /**
   * Each dialog is created on its first tap and kept for later taps.
   */
  private SizeDialog mountDialog;
  private SizeDialog sizeDialog;
  private SizeDialog transparencyDialog;
  private SizeDialog velocityDialog;
  private SizeDialog rotationDialog;
  private ChoiceDialog displayDialog;
  private IconResizeDialog accelerationDialog;
  private ChoiceDialog orientationDialog;
  /**
   * Time the last dialog was shown, used by showDialog's 500 ms guard.
   */
  private long lastDialogTime;
  private FragmentManager fragmentManager;
  SettingsStore settings;
  private AdView adView;
  private InterstitialAd interstitialAd;
  /**
   * Starts false; it is package-private so other classes in the package can set it.
   */
  boolean interstitialReady;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting);
    this.fragmentManager = getSupportFragmentManager();
    // All nine items route to onClick, which tells them apart by view id.
    findViewById(R.id.item_id_sizeSnow).setOnClickListener(this);
    findViewById(R.id.item_id_topbackground).setOnClickListener(this);
    findViewById(R.id.item_id_size).setOnClickListener(this);
    findViewById(R.id.item_id_transparency).setOnClickListener(this);
    findViewById(R.id.item_id_velocity).setOnClickListener(this);
    findViewById(R.id.item_id_rotation).setOnClickListener(this);
    findViewById(R.id.item_id_display).setOnClickListener(this);
    findViewById(R.id.item_id_speed).setOnClickListener(this);
    findViewById(R.id.item_id_orientation).setOnClickListener(this);

    // getInstance returns the same shared store that SnowRender uses.
    this.settings = SettingsStore.getInstance(this);

    LinearLayout adLayout = (LinearLayout)findViewById(R.id.mainLayout);

    // The banner and the interstitial share StorageDirs.adPublisherId.
    this.adView = new AdView(this, AdSize.b, 
      StorageDirs.adPublisherId);
    adLayout.addView(this.adView);

    this.adView.a(new AdRequest());

    this.interstitialAd = new InterstitialAd(this, StorageDirs.adPublisherId);
    AdRequest adRequest = new AdRequest();
    this.interstitialAd.a(adRequest);
    this.interstitialAd.a(new SnowAdCallback(this));
  }

  /**
   * settingsChanged is raised before the switch, so even opening the background screen or
   * dismissing a dialog makes the renderer reload on its next resume.
   */
  public void onClick(View v) {
    SnowRender.settingsChanged = true;
    switch (v.getId()) {
    case R.id.item_id_topbackground:
      Intent intent = new Intent(this, ActivityImageView.class);
      startActivity(intent);
      return;   
    // Per-type flake counts; the keys and the number 1 match what SnowRender.loadSettings reads
    // into mountCounts and uses as its default.
    case R.id.item_id_sizeSnow:
      if (this.mountDialog == null) {
        ArrayList<IconEntry> list = new ArrayList<IconEntry>();
        list.add(new IconEntry(R.drawable.snow1, 1, 
          "setting_mount_snow1", 
          20, this.settings));
        list.add(new IconEntry(R.drawable.snow2, 1, 
          "setting_mount_snow2", 
          20, this.settings));
        list.add(new IconEntry(R.drawable.snow3, 1, 
          "setting_mount_snow3", 
          20, this.settings));
        this.mountDialog = new SizeDialog(this, list, R.string.setting_mount_tip);
      }
      showDialog(this.mountDialog, "mountDialog");
      return;
    // The renderer scales flakes to between 1 and 2 times this value; 60 matches its default.
    case R.id.item_id_size:
      if (this.sizeDialog == null) {
        ArrayList<IconEntry> list = new ArrayList<IconEntry>();
        list.add(new IconEntry(R.drawable.snow1, 60, 
          "setting_size_snow1", 
          100, this.settings));
        list.add(new IconEntry(R.drawable.snow2, 60, 
          "setting_size_snow2", 
          100, this.settings));
        list.add(new IconEntry(R.drawable.snow3, 60, 
          "setting_size_snow3", 
          100, this.settings));
        this.sizeDialog = new SizeDialog(this, list, R.string.setting_size_tip);
      }
      showDialog(this.sizeDialog, "sizeDialog");
      return;
    // The renderer divides the stored value by 100 for the emitter's transparency, so 100 gives
    // 1.0.
    case R.id.item_id_transparency:
      if (this.transparencyDialog == null) {
        ArrayList<IconEntry> list = new ArrayList<IconEntry>();
        list.add(new IconEntry(R.drawable.snow1, 100, 
          "setting_transprancy_snow1", 
          100, this.settings));
        list.add(new IconEntry(R.drawable.snow2, 100, 
          "setting_transprancy_snow2", 
          100, this.settings));
        list.add(new IconEntry(R.drawable.snow3, 100, 
          "setting_transprancy_snow3", 
          100, this.settings));
        this.transparencyDialog = new SizeDialog(this, list, R.string.setting_transtrant_tip);
      }
      showDialog(this.transparencyDialog, "transtrantDialog");
      return;
    // A velocity v gives a starting speed between 2v and 4v in the renderer; 30 matches its
    // default.
    case R.id.item_id_velocity:
      if (this.velocityDialog == null) {
        ArrayList<IconEntry> list = new ArrayList<IconEntry>();
        list.add(new IconEntry(R.drawable.snow1, 30, 
          "setting_velocity_snow1", 
          100, this.settings));
        list.add(new IconEntry(R.drawable.snow2, 30, 
          "setting_velocity_snow2", 
          100, this.settings));
        list.add(new IconEntry(R.drawable.snow3, 30, 
          "setting_velocity_snow3", 
          100, this.settings));
        this.velocityDialog = new SizeDialog(this, list, R.string.setting_velocity_tip);
      }
      showDialog(this.velocityDialog, "velocityDialog");
      return;
    // A rotation r gives the renderer a range of -r to r; 180 matches its default.
    case R.id.item_id_rotation:
      if (this.rotationDialog == null) {
        ArrayList<IconEntry> list = new ArrayList<IconEntry>();
        list.add(new IconEntry(R.drawable.snow1, 180, 
          "setting_rotation_snow1", 
          360, this.settings));
        list.add(new IconEntry(R.drawable.snow2, 180, 
          "setting_rotation_snow2", 
          360, this.settings));
        list.add(new IconEntry(R.drawable.snow3, 180, 
          "setting_rotation_snow3", 
          360, this.settings));
        this.rotationDialog = new SizeDialog(this, list, R.string.setting_ratation);
      }
      showDialog(this.rotationDialog, "rotationDialog");
      return;
    // Acceleration is one shared value rather than one per type; 4 is also the renderer's default
    // for this key.
    case R.id.item_id_speed:
      if (this.accelerationDialog == null) {
        this.accelerationDialog = new IconResizeDialog(this.settings, R.string.setting_acceleration, 
          "setting_acceleration", 30, 4);
      }
      showDialog(this.accelerationDialog, "accelerationDialog");
      return;
    case R.id.item_id_display:
      // The initial selection is read from settings only when the dialog is first built. The
      // renderer treats 1 as normal blending and any other value as additive.
      if (this.displayDialog == null) {
        CharSequence[] sequences = { "Clear", "SOFT" };
        int clickId = this.settings.getInt("setting_display_mode", 1);
        DisplayModeListener listener = new DisplayModeListener(this);
        this.displayDialog = new ChoiceDialog(sequences, clickId, 
          R.string.setting_display, listener);
      }
      showDialog(this.displayDialog, "displayDialog");
      return;
    case R.id.item_id_orientation:
      // Renderer meaning: 0 from the bottom, 1 from the top, 2 random per flake. The labels come
      // from the partical_orientation array resource, and the initial selection is read only once.
      if (this.orientationDialog == null) {
        int clickId = this.settings.getInt("setting_orientation", 2);
        OrientationListener listener = new OrientationListener(this);
        this.orientationDialog = new ChoiceDialog(this, R.array.partical_orientation, 
          clickId, R.string.setting_orientation, listener);
      }
      showDialog(this.orientationDialog, "orientationDialog");
    }
  }

  // ignores repeated taps within half a second
  private void showDialog(DialogFragment dialog, String tag)
  {
    // Both checks must pass: the dialog is not already visible, and more than 500 ms have passed
    // since any dialog, under any tag, was last shown.
    if (!dialog.isVisible())
      if (System.currentTimeMillis() - this.lastDialogTime > 500L)
      {
        dialog.show(this.fragmentManager, tag);
        this.lastDialogTime = System.currentTimeMillis();
      } 
  }

  protected void onDestroy() {
    if (this.adView != null) {
      this.adView.a();
    }
    super.onDestroy();
  }

  /**
   * On the first back press (repeat count 0), the interstitial is touched only when
   * interstitialReady is set; the key then always goes to super.onKeyDown, so normal back handling
   * still runs.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && 
        (event.getRepeatCount() == 0)) {
      if (this.interstitialReady) {
        if (this.interstitialAd != null) {
          this.interstitialAd.a();
        }
      }
    }

    return super.onKeyDown(keyCode, event);
  }
}
