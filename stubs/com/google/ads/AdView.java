package com.google.ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view: no ad service is reached, the view only shows the word
 * "Ad" where the banner stands.
 */
public class AdView extends TextView
{
    public AdView(Activity activity, AdSize size, String publisherId)
    {
        super(activity);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request)
    {
        a(request);
    }

    /**
     * Loads the banner, which in this stand-in is the word "Ad".
     */
    public void a(AdRequest request)
    {
        setText("Ad");
    }

    /**
     * Destroys the banner.
     */
    public void a()
    {
        setText(null);
    }
}
