package com.google.ads;

/**
 * Stand-in for the ad SDK's ad sizes: only the banner size that the code names.
 */
public final class AdSize
{
    public static final AdSize b = new AdSize();
}
