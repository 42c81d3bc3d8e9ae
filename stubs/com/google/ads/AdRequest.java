package com.google.ads;

/**
 * Stand-in for the ad SDK's ad request: the ad service isn't rebuilt here, so a request carries
 * nothing.
 */
public class AdRequest
{
}
