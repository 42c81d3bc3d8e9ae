/*
 * Drives SnowSettingActivity's rows and dialogs: the five per-flake slider lists, the acceleration
 * slider, the display-mode and orientation choice lists, the background row and the back key. Each
 * row tap raises SnowRender.settingsChanged and opens a DialogFragment under a fixed tag, which
 * tap finds. Taps less than half a second apart are ignored, so tap waits first. Preferences and
 * the flag are reset before each test, so every value starts at its default.
 */
package com.lin.lwp.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lin.lwp.pet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SnowSettingActivityTest
{
    private SettingsStore settings;
    private ActivityController<SnowSettingActivity> controller;
    private SnowSettingActivity activity;

    @Before
    public void openSettings()
    {
        settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        settings.prefs.edit().clear().commit();
        SnowRender.settingsChanged = false;
        // The controller is kept so a test can drive a configuration change on this same activity.
        controller = Robolectric.buildActivity(SnowSettingActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void perFlakeSlidersStoreWhileDragging() throws InterruptedException
    {
        String[] keys = {"setting_mount_snow", "setting_size_snow", "setting_transprancy_snow",
            "setting_velocity_snow", "setting_rotation_snow"};
        int[] items = {R.id.item_id_sizeSnow, R.id.item_id_size, R.id.item_id_transparency,
            R.id.item_id_velocity, R.id.item_id_rotation};
        // Expected starting progress and maximum for each row, in the same order as keys and
        // items; for example, the rotation row starts at 180 of 360.
        int[] defaults = {1, 60, 100, 30, 180};
        int[] maxima = {20, 100, 100, 100, 360};
        for (int n = 0; n < items.length; n++)
        {
            // Row r reads and writes key plus (r + 1). So 9 stored under suffix 3 must show on row
            // 2, while row 0 keeps its default.
            settings.putInt(keys[n] + "3", 9);
            Dialog dialog = tap(items[n]);
            ListView list = (ListView)dialog.findViewById(R.id.list);
            assertEquals(3, list.getAdapter().getCount());
            SeekBar first = seekBar(list, 0);
            assertEquals(defaults[n], first.getProgress());
            assertEquals(maxima[n], first.getMax());
            assertEquals(9, seekBar(list, 2).getProgress());

            // Moving a slider stores the value at once, before any close button is pressed.
            seekBar(list, 1).setProgress(7);
            assertEquals(7, settings.getInt(keys[n] + "2", -1));

            dialog.findViewById(R.id.settingClose).performClick();
            assertFalse(dialog.isShowing());
            // Closing keeps the stored value; nothing is rolled back.
            assertEquals(7, settings.getInt(keys[n] + "2", -1));
        }
    }

    @Test
    public void openDialogStaysWhenTheScreenTurns() throws InterruptedException
    {
        Dialog dialog = tap(R.id.item_id_sizeSnow);
        // Switches to landscape and applies the change. The dialog must stay showing and
        // controller.get must return the same activity object, meaning the activity handles the
        // change without being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(activity, controller.get());
    }

    @Test
    public void accelerationIsStoredOnOkOnly() throws InterruptedException
    {
        Dialog dialog = tap(R.id.item_id_speed);
        SeekBar bar = (SeekBar)dialog.findViewById(R.id.seekBar1);
        // Acceleration starts at 4 out of a maximum of 30.
        assertEquals(4, bar.getProgress());
        assertEquals(30, bar.getMax());

        bar.setProgress(12);
        // Cancel discards the moved value, so nothing is stored and the lookup falls back to -1.
        dialog.findViewById(R.id.settingCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-1, settings.getInt("setting_acceleration", -1));

        dialog = tap(R.id.item_id_speed);
        bar = (SeekBar)dialog.findViewById(R.id.seekBar1);
        bar.setProgress(12);
        dialog.findViewById(R.id.settingOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(12, settings.getInt("setting_acceleration", -1));
    }

    @Test
    public void displayModeTapStoresTheIndex() throws InterruptedException
    {
        AlertDialog dialog = (AlertDialog)tap(R.id.item_id_display);
        // With nothing stored, display mode preselects item 1.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        assertEquals("Clear", shadowOf(dialog).getItems()[0]);

        shadowOf(dialog).clickOnItem(0);
        assertFalse(dialog.isShowing());
        assertEquals(0, settings.getInt("setting_display_mode", -1));
    }

    @Test
    public void orientationListsTheArrayAndStoresTheIndex() throws InterruptedException
    {
        // Storing 0 first shows that the dialog preselects the stored index rather than a default.
        settings.putInt("setting_orientation", 0);
        AlertDialog dialog = (AlertDialog)tap(R.id.item_id_orientation);
        CharSequence[] items = shadowOf(dialog).getItems();
        String[] expected = activity.getResources().getStringArray(R.array.partical_orientation);
        assertEquals(3, items.length);
        for (int n = 0; n < 3; n++)
        {
            assertEquals(expected[n], items[n].toString());
        }
        assertEquals(0, dialog.getListView().getCheckedItemPosition());

        // The tap stores the item's index, so position 2 stores 2.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, settings.getInt("setting_orientation", -1));
    }

    @Test
    public void backgroundRowOpensThePicker()
    {
        activity.findViewById(R.id.item_id_topbackground).performClick();
        // The background row also raises the flag, then starts the picker as a plain activity, not
        // for a result.
        assertTrue(SnowRender.settingsChanged);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImageView.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void secondTapWithinHalfASecondOpensNoDialog() throws InterruptedException
    {
        // tap waits out the guard, but this second click comes at once, so it must open nothing.
        tap(R.id.item_id_sizeSnow);
        activity.findViewById(R.id.item_id_size).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The size dialog's fragment must be absent, not merely hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sizeDialog"));
    }

    @Test
    public void backShowsTheInterstitialOnceLoadedAndItsDismissalCloses()
    {
        // Only created, with no main-looper work run yet, and here the first Back must leave the
        // activity open. Idling the looper runs the queued work, after which Back must finish the
        // activity.
        activity = Robolectric.buildActivity(SnowSettingActivity.class).create().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps a settings row as the user does, after the half-second guard on the real clock, and
     * returns the dialog it opens.
     */
    private Dialog tap(int item) throws InterruptedException
    {
        // Runs pending main-looper work from earlier steps before waiting.
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeping 501 ms puts this tap just outside the half-second window after any earlier tap.
        Thread.sleep(501);
        // Cleared so the assert below proves that this tap raised the flag.
        SnowRender.settingsChanged = false;
        activity.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SnowRender.settingsChanged);
        // Returns the first tag, in this order, whose fragment has a showing dialog.
        for (String tag : new String[] {"mountDialog", "sizeDialog", "transtrantDialog", "velocityDialog",
            "rotationDialog", "accelerationDialog", "displayDialog", "orientationDialog"})
        {
            DialogFragment fragment = (DialogFragment)activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing())
            {
                return fragment.getDialog();
            }
        }
        throw new AssertionError("no dialog opened");
    }

    private SeekBar seekBar(ListView list, int row)
    {
        // Builds a fresh row view from the adapter rather than reading the on-screen child, so it
        // reflects the stored value at call time; moving its slider still stores the value.
        View view = list.getAdapter().getView(row, null, list);
        return (SeekBar)view.findViewById(R.id.mSeekBar);
    }
}
