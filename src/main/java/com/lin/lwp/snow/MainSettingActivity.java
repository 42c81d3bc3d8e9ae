/*
 * Main menu screen, whose Back handling comes from BaseScoreActivity. Its buttons open the
 * wallpaper settings, open the system live-wallpaper picker, search the store for more apps, or
 * open this app's store page for rating. When a store Intent can't be started, a short toast is
 * shown instead. An ad view is added to the main layout and released in onDestroy.
 */
package com.lin.lwp.snow;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.lin.lwp.pet.R;

public class MainSettingActivity extends BaseScoreActivity implements View.OnClickListener {
	private AdView adView ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout and the ad view, and the ad view reads StorageDirs.adPublisherId.
		StorageDirs.initStorageDirs(this);

		setContentView(R.layout.main);

		this.findViewById(R.id.settingWallpaper).setOnClickListener(this);
		
		this.findViewById(R.id.scoreBtn).setOnClickListener(this);
		this.findViewById(R.id.moreBtn).setOnClickListener(this);
		this.findViewById(R.id.settingChooze).setOnClickListener(this);

		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		adView = new AdView(this, AdSize.b, StorageDirs.adPublisherId);
		mainLayout.addView(adView);
		adView.loadAd(new AdRequest());
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
	        adView.a();
	    }
		super.onDestroy();
	}

	 @Override
	    public void onClick(View view)
	    {
	        switch(view.getId())
	        {
	            case R.id.settingWallpaper:
	                startActivity(new Intent(this, SnowSettingActivity.class));
	                break;
	            case R.id.settingChooze:
	                Intent intent = new Intent();
	                // Needed so the system picker starts as its own task.
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                // From API 16 the Intent opens this wallpaper's preview directly by its
	                // component. Older versions get the general live-wallpaper list instead.
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	                {
	                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
	                    intent.putExtra(
	                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
	                    new ComponentName(getPackageName(),LiveWallpaper.class.getName()));
	                }
	                else
	                {
	                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	                }
	                startActivity(intent);
	                break;
	            case R.id.moreBtn:
	            	// Any failure to start the store app, such as the app not being installed,
	            	// ends in a toast instead of a crash.
	            	try
	            	{
	            		Intent intent1 = new Intent(Intent.ACTION_VIEW);
	            		intent1.setPackage("com.android.vending");
	            		intent1.setData(Uri.parse("market://search?q=pub:examplepub"));
	            		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            		startActivity(intent1);
	            	}
	            	catch (Exception e)
	            	{
	            		Toast.makeText(this, R.string.msg_pub_socre, Toast.LENGTH_SHORT).show();

	            	}

	                break;
	            case R.id.scoreBtn:

	                // Reuses the intent variable declared in the settingChooze case. Switch cases
	                // share one scope, and the variable is assigned here before it is used.
	                intent = new Intent(Intent.ACTION_VIEW);

	                try
	                {
	                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
	                    // If nothing can handle the market: Uri, a toast is shown instead of
	                    // starting the Intent. The catch covers any other failure.
	                    if (getPackageManager().resolveActivity(intent, 0) != null)
	                    {
	                        startActivity(intent);
	                    }
	                    else
	                    {
	                    	Toast.makeText(this, getString(R.string.msg_pub_socre), Toast.LENGTH_SHORT).show();
	                    }
	                }
	                catch (Exception e)
	                {
	            		Toast.makeText(this, getString(R.string.msg_pub_socre), Toast.LENGTH_SHORT).show();
	                }

	            	
	                break;
	        }
	    }

}
