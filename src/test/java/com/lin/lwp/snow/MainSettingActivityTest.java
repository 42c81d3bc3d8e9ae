/*
 * Starts MainSettingActivity from the package's launch intent and checks each of its buttons. The
 * settings and preview buttons start the matching screens. The rating and more-apps buttons open
 * store pages, or fall back to a toast when nothing can start. Back asks for a rating until the
 * user has rated. Preferences are cleared first, so the stored isScole flag starts unset, and
 * addStoreApp registers a fake store activity so a chosen intent can resolve.
 */
package com.lin.lwp.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.lin.lwp.pet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest
{
    private Application app;
    private MainSettingActivity activity;

    @Before
    public void startFromLauncher()
    {
        app = RuntimeEnvironment.getApplication();
        SettingsStore.getInstance(app).prefs.edit().clear().commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start, resume and visible, so the isShown checks
        // see a laid-out window.
        activity = Robolectric.buildActivity(MainSettingActivity.class, launch).setup().get();
    }

    @Test
    public void launcherIntentStartsTheLauncherScreen()
    {
        for (int id : new int[] {R.id.settingWallpaper, R.id.settingChooze, R.id.scoreBtn, R.id.moreBtn})
        {
            assertTrue(activity.findViewById(id).isShown());
        }
        LinearLayout mainLayout = (LinearLayout)activity.findViewById(R.id.mainLayout);
        assertTrue(mainLayout.getChildAt(mainLayout.getChildCount() - 1) instanceof AdView);
        // After start-up the images directory must exist on disk.
        assertTrue(new File(StorageDirs.imagesDir).isDirectory());
    }

    @Test
    public void settingWallpaperOpensTheSettingsScreen()
    {
        activity.findViewById(R.id.settingWallpaper).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnowSettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void settingChoozeOpensThePreviewOfThisWallpaper()
    {
        activity.findViewById(R.id.settingChooze).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        // The preview intent must name this package's LiveWallpaper component, so the system
        // preview opens this wallpaper.
        assertEquals(new ComponentName(app, LiveWallpaper.class),
            started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void scoreBtnOpensTheStorePageOrShowsTheToast()
    {
        activity.findViewById(R.id.scoreBtn).performClick();
        // With no store activity registered, the market intent resolves to nothing, so nothing
        // starts and the toast shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.msg_pub_socre), ShadowToast.getTextOfLatestToast());

        Uri page = Uri.parse("market://details?id=com.lin.lwp.pet");
        // Registering a store activity for exactly this page makes the same tap start it.
        addStoreApp(new Intent(Intent.ACTION_VIEW, page));
        activity.findViewById(R.id.scoreBtn).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void moreBtnOpensThePublisherSearchOrShowsTheToast()
    {
        activity.findViewById(R.id.moreBtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The search intent is pinned to the store package and still starts with no resolver
        // registered, because Robolectric doesn't check activities unless told to.
        assertEquals("com.android.vending", started.getPackage());
        assertEquals("market://search?q=pub:examplepub", started.getDataString());

        // With activity checks on, starting an unresolved intent throws, and the tap must turn
        // that into the toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.moreBtn).performClick();
        assertEquals(app.getString(R.string.msg_pub_socre), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksForARatingUntilRated()
    {
        // The first Back with isScole unset shows the rating dialog and keeps the activity open.
        pressBack();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_pub_title), shadowOf(dialog).getTitle().toString());
        assertFalse(activity.isFinishing());

        // Negative closes without rating; idling the main looper runs the click handling that the
        // dialog posts, before the asserts.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(SettingsStore.getInstance(app).prefs.getBoolean("isScole", false));

        // A new activity reads the same stored flag, still false, so the dialog shows again;
        // Positive stores isScole true.
        activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(SettingsStore.getInstance(app).prefs.getBoolean("isScole", false));

        // With isScole true, Back finishes at once; resetting the dialog record first makes the
        // null check mean that no new dialog appeared.
        activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        ShadowAlertDialog.reset();
        pressBack();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a full press, down then up, as a hardware key does.
     */
    private void pressBack()
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Registers a fake store activity for exactly this intent, so only that intent resolves.
     */
    private void addStoreApp(Intent intent)
    {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
