package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's full-screen ad: no ad service is reached. A load reports the ad ready
 * on the main looper; showing it ends at once as if the user dismissed it.
 */
public class InterstitialAd
{
    private c_2 listener;

    public InterstitialAd(Activity activity, String publisherId)
    {
    }

    public void a(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                if (listener != null)
                {
                    listener.a();
                }
            }
        });
    }

    public void a(c_2 listener)
    {
        this.listener = listener;
    }

    /**
     * Shows the ad, which the stand-in closes at once.
     */
    public void a()
    {
        if (listener != null)
        {
            listener.b();
        }
    }
}
