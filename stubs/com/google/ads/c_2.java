package com.google.ads;

/**
 * Stand-in for the ad SDK's interstitial listener: a() when the ad is ready, b() when it was
 * dismissed.
 */
public interface c_2
{
    void a();

    void b();
}
