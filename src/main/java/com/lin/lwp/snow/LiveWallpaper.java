/*
 * Live wallpaper service: it builds a SnowRender and hands it to the gdx backend with GL 2.0
 * turned on. When the service is destroyed, it pauses the renderer before the framework's own
 * teardown.
 */
package com.lin.lwp.snow;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * Entry point for the Android live wallpaper.
 */
public class LiveWallpaper extends AndroidLiveWallpaperService
{
    private SnowRender renderer;

    @Override
    public void onCreateApplication()
    {
        super.onCreateApplication();

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useGL20 = true;



        renderer = new SnowRender(this);

        initialize(renderer, cfg);
    }


    @Override
    public void onDestroy()
    {
        // The renderer is paused before super.onDestroy, while the service is still alive.
        renderer.pause();
        super.onDestroy();
    }
}
