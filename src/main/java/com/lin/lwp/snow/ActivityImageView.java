/*
 * Lets the user choose the wallpaper background: either a built-in asset image from a gallery or a
 * custom picture. A gallery tap previews the asset and stores its index. A custom picture goes
 * through the chooser dialog, an outside request, onActivityResult and cropImage, and ends in
 * saveCustomImage, which stores the file path. Both routes update SettingsStore's
 * custom-background flag and set SnowRender.needsReload. The screen size read in initData sets the
 * crop box and the scaled size, so it must be known before any image arrives.
 */
package com.lin.lwp.snow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.lin.image.ImageAdapter;
import com.lin.image.FileNameGenerator;
import com.lin.image.ImageList;
import com.lin.image.ImageSaver;
import com.lin.inter.BaseActivity;
import com.lin.lwp.pet.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class ActivityImageView extends BaseActivity 
implements View.OnClickListener, AdapterView.OnItemClickListener{

	private Gallery gallery;
	private ImageAdapter adapter;
	private LinearLayout backLayout;

	/**
	 * Gallery position of the last built-in pick; it is saved as the background index.
	 */
	private int selectedIndex;

	private int screenWidth;
	private int screenHeight;

	/**
	 * Screen height over width; for example, 800 / 480 gives about 1.667.
	 */
	private float aspectRatio;
	/**
	 * File Uri of tempPath. The crop request writes its result here, and request 4 reads it back.
	 */
	Uri outputUri;
	private String tempPath=null;
	private boolean customSet= false;
	private AdView adView;
	public void initViews() {
		setContentView(R.layout.image_view);
		gallery = (Gallery) findViewById(R.id.gallery1);
		backLayout = (LinearLayout)findViewById(R.id.backLayout);
	}

	@Override
	public void bindListeners() {
		findViewById(R.id.selectNativeBtn).setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);
	}


	@Override
	public void initData() {
		tempPath = StorageDirs.getImagesDir(this)+ "temp.jpg";
		outputUri = Uri.parse("file://" + tempPath);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The float cast comes before the division; integer division of 800 by 480 would give 1.
		aspectRatio=(float)screenHeight/screenWidth;

		adapter = new ImageAdapter(this,ImageList.images);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);

		try {
			// The preview starts on the first asset image, so ImageList.images needs at least one
			// entry. If opening it fails, the error is only logged and the layout keeps its own
			// background.
			InputStream in=getAssets().open(ImageList.images.get(0).assetPath);
			Bitmap bmp=BitmapFactory.decodeStream(in);
			in.close();
			backLayout.setBackgroundDrawable( new BitmapDrawable(bmp));

		} catch (IOException e) {
			e.printStackTrace();
		}

		backLayout.setOnClickListener(this);
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		adView = new AdView(this, AdSize.b, StorageDirs.adPublisherId);
		mainLayout.addView(adView);
		adView.loadAd(new AdRequest());
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		customSet= false;
		selectedIndex = position;
		try {
			// If the asset fails to load, only the preview is skipped; the index is still stored
			// below.
			InputStream in=getAssets().open(adapter.getImage(position).assetPath);
			Bitmap bmp=BitmapFactory.decodeStream(in);
			in.close();
			backLayout.setBackgroundDrawable( new BitmapDrawable(bmp));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// customSet was cleared above, so a gallery tap records the built-in choice: custom flag
		// off, plus this index.
		if(customSet){
			
			SettingsStore.getInstance(this).setCustomBackground(true);
		}else{
			SettingsStore.getInstance(this).setCustomBackground(false);
			SettingsStore.getInstance(this).setBackgroundIndex(selectedIndex);
		}
		
		// Raised only after the choice has been stored.
		SnowRender.needsReload = true;
	}
	
	public void onClick(View v) {

		switch(v.getId()){
			case R.id.backBtn:
				finish();
				break;

			case R.id.selectNativeBtn:
				// Id 100 is built in onCreateDialog as the two-item image-source list.
				showDialog(100);
				break;
		
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;

		if (id == 100){
			final CharSequence[] items = { this.getResources().getString(R.string.image_carmer),this.getResources().getString(R.string.image_photo) };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.image_select);
			builder.setItems(items, new ImageSourceClickListener(this));

			dlg=builder.create();
		}
		else {
			dlg = super.onCreateDialog(id);
		}

		return dlg;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result changes nothing.
		if (resultCode == RESULT_CANCELED) return;

		// Request 1 reads the picture from tempPath, not from data. It runs before the null check,
		// so it is cropped even when data is null; in that case the method then returns without
		// calling super.
		if (requestCode == 1) {
			cropImage(Uri.fromFile(new File(tempPath)));
		}
		if (data == null) return;

		// Request 2 crops the Uri that came back in data. Request 4 is the crop result, written to
		// outputUri.
		switch (requestCode){
			case 2:
				cropImage(data.getData());
				break;
			case 4:
				Bitmap bmps=null;
				try {
					InputStream in=getContentResolver().openInputStream(outputUri);
					bmps=BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					 e.printStackTrace();
				}

				if(bmps!=null){
					// The file name is built from the current date string. A null or empty saved
					// path makes saveCustomImage do nothing.
					String path=ImageSaver.save(bmps,FileNameGenerator.getInstance().generate(new Date().toString()));
					saveCustomImage(bmps, path);
				}

				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	private void cropImage(Uri uri) {
		Bitmap bmps=null;
		Intent intent = new Intent("com.android.camera.action.CROP");
		String path =null;
		intent.setType("image/*");
		// When no activity handles the crop action, the crop is done here: find the file path,
		// decode it and scale it to the screen. Otherwise the work goes to the crop activity, and
		// its result returns as request 4.
		if(getPackageManager().queryIntentActivities(intent, 0).size()==0){
			// For a content Uri, the file path is read from the provider's DATA column.
			Cursor c = managedQuery(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (c != null) {
				int columnIndex = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				c.moveToFirst();
				path = c.getString(columnIndex);
			} else {
				// A file Uri, as the camera's temp file, has no provider to ask: its path is the file.
				path = uri.getPath();
			}

			if(path!=null){
				File f=new File(path);
				Bitmap decoded=null;
				try {
					FileInputStream in=new FileInputStream(f);
					decoded=BitmapFactory.decodeStream(in);
					in.close();

					// Stretches to exactly screenWidth by screenHeight, whatever the source's
					// aspect ratio. A file that does not decode leaves bmps null.
					if(decoded!=null){
						bmps=Bitmap.createScaledBitmap(decoded, screenWidth, screenHeight, false);
					}
					if(bmps!=null && decoded!=null){
						// The source is recycled only when the widths differ, because scaling to
						// the same size can return the source bitmap itself.
						if(bmps.getWidth()!=decoded.getWidth()){
							if(!decoded.isRecycled()){
								decoded.recycle();
							}
						}
					}
				} catch (IOException e) {
					 e.printStackTrace();
				}

				if(decoded!=null){
					String savedPath =ImageSaver.save(bmps,FileNameGenerator.getInstance().generate(new Date().toString()));
					saveCustomImage(bmps, savedPath);
				}
			}

		}else{
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// An X:Y ratio of 1 to aspectRatio gives a crop box shaped like the screen. For a 480
			// by 800 screen that is 1 to 1.667, and the output is then scaled to 480 by 800.
			intent.putExtra("aspectX", 1f);
			intent.putExtra("aspectY", aspectRatio);
			intent.putExtra("outputX",screenWidth);
			intent.putExtra("outputY",screenHeight);
			intent.putExtra("scale", true);
			// With return-data false, the cropped image is written to outputUri instead of being
			// sent back inside the result Intent.
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 4);
		}

	}
	private void saveCustomImage(Bitmap bmps,String path) {
		// With a null or empty path nothing changes: the bitmap is neither shown nor stored.
		if(path!=null && !path.equals("")){
			customSet = true;
			// The path is written straight to the preferences under the key custome_path.
			SettingsStore.getInstance(this).prefs.edit().putString("custome_path", path).commit();

			backLayout.setBackgroundDrawable( new BitmapDrawable(bmps));

			if(customSet){ 
				
				SettingsStore.getInstance(this).setCustomBackground(true);
			}else{
				
				SettingsStore.getInstance(this).setCustomBackground(false);
				SettingsStore.getInstance(this).setBackgroundIndex(selectedIndex);
			}
			
			SnowRender.needsReload = true;
		}

	}
	@Override
	protected void onDestroy() {
		if (adView != null) {
	        adView.a();
	    }
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

}
