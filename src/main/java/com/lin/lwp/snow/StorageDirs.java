/*
 * Static holder for the app's storage paths and ad publisher id, plus a dialog-width helper.
 * initStorageDirs must run before imagesDir or getImagesDir is used, since imagesDir stays null
 * until then.
 */
package com.lin.lwp.snow;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lin.lwp.pet.R;

import java.io.File;

public final class StorageDirs
{
  public static String imagesDir = null;

  private static String folderName = "petLwp";
  /**
   * initStorageDirs replaces this with a path chosen by the storage state.
   */
  private static String storageDir = Environment.getExternalStorageDirectory() + folderName;

  public static String adPublisherId = "YOUR_ADMOB_PUBLISHER_ID";

  /**
   * Uses external storage when it is mounted, otherwise the app's internal files dir, with
   * folderName appended. The images folder is created after its parent because mkdir creates only
   * one level.
   */
  public static void initStorageDirs(Context context) {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      Log.e("lin", "path==" + Environment.getExternalStorageDirectory().getAbsolutePath());
      storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName;
    } else {
      storageDir = context.getFilesDir().getAbsolutePath() + File.separator + folderName;
    }

    imagesDir = storageDir + "/images/";

    File sd = new File(storageDir);
    if (!sd.exists()) {
      sd.mkdir();
    }

    File imageFolder = new File(imagesDir);
    if (!imageFolder.exists())
      imageFolder.mkdir();
  }

  public static int getDialogWidth(Activity activity)
  {
    DisplayMetrics outMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    // Margin on both sides; for example, a 1080 px screen with a 24 px dialog_margin gives 1080 -
    // 48 = 1032.
    int margin = activity.getResources().getDimensionPixelSize(R.dimen.dialog_margin) << 1;
    return outMetrics.widthPixels - margin;
  }

  /**
   * Returns the same imagesDir whatever the storage state.
   */
  public static String getImagesDir(Context context)
  {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      return imagesDir;
    }

    return imagesDir;
  }
}
