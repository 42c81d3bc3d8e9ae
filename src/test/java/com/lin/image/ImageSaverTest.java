package com.lin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lin.lwp.snow.StorageDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest
{
    @Test
    public void dateTextGivesOneSafeJpegNamePerText()
    {
        FileNameGenerator generator = FileNameGenerator.getInstance();
        String name = generator.generate("Thu Dec 17 21:39:34 UTC 2026");
        assertTrue(name.matches("[0-9a-f]+\\.jpg"));
        assertEquals(name, generator.generate("Thu Dec 17 21:39:34 UTC 2026"));
        assertNotEquals(name, generator.generate("Thu Dec 17 21:39:35 UTC 2026"));
    }

    @Test
    public void savingWhereNothingCanBeWrittenGivesNoPath()
    {
        StorageDirs.imagesDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing").getPath();
        assertNull(ImageSaver.save(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "a.jpg"));
    }
}
