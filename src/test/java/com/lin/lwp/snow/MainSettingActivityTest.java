package com.lin.lwp.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.lin.lwp.pet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest
{
    @Test
    public void launcherIntentStartsTheLauncherScreen()
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainSettingActivity.class.getName(), launch.getComponent().getClassName());

        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class, launch).setup().get();

        for (int id : new int[] {R.id.settingWallpaper, R.id.settingChooze, R.id.scoreBtn, R.id.moreBtn})
        {
            assertTrue(activity.findViewById(id).isShown());
        }
        LinearLayout mainLayout = (LinearLayout)activity.findViewById(R.id.mainLayout);
        assertTrue(mainLayout.getChildAt(mainLayout.getChildCount() - 1) instanceof AdView);
        assertTrue(new File(StorageDirs.imagesDir).isDirectory());
    }
}
