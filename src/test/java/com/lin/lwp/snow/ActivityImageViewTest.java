/*
 * Drives ActivityImageView under Robolectric through each way of choosing a background: tapping a
 * bundled image in the gallery, taking a camera picture, picking a library photo, and cropping a
 * picked photo when a crop activity resolves. Each test starts from cleared settings, freshly set
 * up storage directories and a cleared reload flag, and a fake media provider answers the
 * activity's lookups. Results are fed back with receiveResult. The tests then check the stored
 * custome_path, backcustom and setting_background values, SnowRender.needsReload and the pixels of
 * the saved file.
 */
package com.lin.lwp.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Gallery;

import com.lin.image.ImageAdapter;
import com.lin.lwp.pet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ActivityImageViewTest
{
    /**
     * Uri handed back as the picked photo; MediaProvider answers every query with picked.jpg in
     * the images directory.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/1");

    private Application app;
    private SettingsStore settings;
    private ActivityImageView activity;

    @Before
    public void openPicker()
    {
        app = RuntimeEnvironment.getApplication();
        settings = SettingsStore.getInstance(app);
        // Clearing the preferences stops saved paths from earlier tests leaking into the
        // assertions.
        settings.prefs.edit().clear().commit();
        StorageDirs.initStorageDirs(app);
        // Cleared so each test can tell whether the activity raised the flag itself.
        SnowRender.needsReload = false;
        // Registered under the media store authority before the activity is built, so its lookups
        // reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(ActivityImageView.class).setup().get();
    }

    @Test
    public void galleryTapShowsAndStoresTheBundledBackground() throws IOException
    {
        Gallery gallery = (Gallery)activity.findViewById(R.id.gallery1);
        ImageAdapter adapter = (ImageAdapter)gallery.getAdapter();
        assertEquals(3, adapter.getCount());
        for (int n = 0; n < 3; n++)
        {
            assertEquals("bg" + (n + 1) + ".jpg", adapter.getImage(n).assetPath);
        }

        // Position 1 is bg2.jpg, so the asserts expect that bitmap as the background, stored index
        // 1 and backcustom false.
        gallery.performItemClick(null, 1, 1);
        Bitmap shown = ((BitmapDrawable)activity.findViewById(R.id.backLayout).getBackground()).getBitmap();
        assertTrue(BitmapFactory.decodeStream(app.getAssets().open("bg2.jpg")).sameAs(shown));
        assertEquals(1, settings.getInt("setting_background", -1));
        assertFalse(settings.prefs.getBoolean("backcustom", true));
        assertTrue(SnowRender.needsReload);
    }

    @Test
    public void cameraPictureIsScaledToTheScreenAndSaved() throws IOException
    {
        ShadowActivity.IntentForResult camera = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera must write to temp.jpg in the images directory, the file the result handler
        // reads back.
        assertEquals(Uri.fromFile(tempFile()), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(1, camera.requestCode);
        // Written before both results are delivered, so the cancelled result must leave the path
        // and the reload flag untouched even though a picture is present.
        writePicture(tempFile(), Color.RED);

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", settings.prefs.getString("custome_path", ""));
        assertFalse(SnowRender.needsReload);

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Bitmap saved = assertSavedAsBackground(Color.RED);
        // The 40 by 60 source is scaled to the display, so the saved width and height must equal
        // the screen's.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), saved.getWidth());
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight(), saved.getHeight());
    }

    @Test
    public void pickedPhotoIsScaledToTheScreenAndSaved() throws IOException
    {
        ShadowActivity.IntentForResult photo = choose(1);
        assertEquals(Intent.ACTION_PICK, photo.intent.getAction());
        assertEquals("image/*", photo.intent.getType());
        assertEquals(2, photo.requestCode);
        // With invalid data disallowed, decoding the text file fails; this sends the activity down
        // the path where the picked file isn't a picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        FileOutputStream notAPicture = new FileOutputStream(new File(StorageDirs.imagesDir, "picked.jpg"));
        notAPicture.write("text".getBytes());
        notAPicture.close();
        // An undecodable pick must save nothing and leave the reload flag clear.
        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals("", settings.prefs.getString("custome_path", ""));
        assertFalse(SnowRender.needsReload);

        writePicture(new File(StorageDirs.imagesDir, "picked.jpg"), Color.GREEN);

        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertSavedAsBackground(Color.GREEN);
    }

    @Test
    public void pickedPhotoIsCroppedWhenACropActivityResolves() throws IOException
    {
        ResolveInfo crop = new ResolveInfo();
        crop.activityInfo = new ActivityInfo();
        crop.activityInfo.packageName = "com.android.gallery";
        crop.activityInfo.name = "Crop";
        // Once a crop intent for image types resolves, the activity must send the picked photo to
        // be cropped instead of decoding it directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
            new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
        ShadowActivity.IntentForResult photo = choose(1);

        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        ShadowActivity.IntentForResult cropping = shadowOf(activity).getNextStartedActivityForResult();
        // Request 4 is the crop step; it receives the picked Uri as data and writes its output
        // into the same temp.jpg.
        assertEquals(4, cropping.requestCode);
        assertEquals(PICKED, cropping.intent.getData());
        assertEquals(Uri.fromFile(tempFile()), cropping.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        writePicture(tempFile(), Color.BLUE);
        // The crop result carries an empty intent, so the blue picture can only come from
        // temp.jpg.
        shadowOf(activity).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent());
        assertSavedAsBackground(Color.BLUE);
    }

    @Test
    public void backBtnClosesThePicker()
    {
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Plays the media store: a picked Uri's DATA column names the picture file, and the scan that
     * Android runs on the camera's output file gives back that file's Uri.
     */
    public static final class MediaProvider extends ContentProvider
    {
        /**
         * Ignores the method name and extras; whatever path is passed comes back as a file Uri.
         */
        public Bundle call(String method, String path, Bundle extras)
        {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        public boolean onCreate()
        {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // Every query gets one row whose DATA column is picked.jpg, whatever its Uri or
            // projection, so a test controls the pick by writing that file.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {new File(StorageDirs.imagesDir, "picked.jpg").getPath()});
            return cursor;
        }

        public String getType(Uri uri)
        {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    /**
     * Opens the source dialog, checks that its first two labels are camera then photo, taps the
     * item and returns the activity started for result; item 0 gives the camera and item 1 the
     * library.
     */
    private ShadowActivity.IntentForResult choose(int item)
    {
        activity.findViewById(R.id.selectNativeBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.image_carmer), shadowOf(dialog).getItems()[0]);
        assertEquals(app.getString(R.string.image_photo), shadowOf(dialog).getItems()[1]);
        shadowOf(dialog).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private File tempFile()
    {
        // Built by plain concatenation, so getImagesDir's result must end with a separator for
        // temp.jpg to land inside the directory.
        return new File(StorageDirs.getImagesDir(activity) + "temp.jpg");
    }

    private static void writePicture(File file, int color) throws IOException
    {
        // A small solid picture whose colour assertSavedAsBackground later samples at the centre.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /**
     * Checks that the stored path is a .jpg directly inside imagesDir and that backcustom and the
     * reload flag are set. It then checks that the centre pixel lies within 15 of each channel of
     * the expected colour, since JPEG shifts colours slightly; red 255 passes anywhere from 241 to
     * 255. Returns the decoded file for the size checks.
     */
    private Bitmap assertSavedAsBackground(int color)
    {
        String path = settings.prefs.getString("custome_path", "");
        assertEquals(new File(StorageDirs.imagesDir).getAbsolutePath(), new File(path).getParent());
        assertTrue(path.endsWith(".jpg"));
        assertTrue(settings.prefs.getBoolean("backcustom", false));
        assertTrue(SnowRender.needsReload);
        Bitmap saved = BitmapFactory.decodeFile(path);
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) < 16);
        assertTrue(Math.abs(Color.green(pixel) - Color.green(color)) < 16);
        assertTrue(Math.abs(Color.blue(pixel) - Color.blue(color)) < 16);
        return saved;
    }
}
