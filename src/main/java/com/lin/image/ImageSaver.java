package com.lin.image;

import android.graphics.Bitmap;

import com.lin.lwp.snow.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures into StorageDirs.imagesDir.
 */
public final class ImageSaver
{
    /**
     * Writes bitmap as a JPEG under name and returns its absolute path, or null when it can't be
     * written.
     */
    public static String save(Bitmap bitmap, String name)
    {
        File file = new File(StorageDirs.imagesDir, name);
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return written ? file.getAbsolutePath() : null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
