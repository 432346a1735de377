/*
 * Local stand-in for Google Play services (Google Mobile Ads), NOT the real library: Google Play
 * services is not on Maven Central, so this file only lets the project build and run. It keeps
 * the name and the callbacks the project overrides (MainAdListener); every callback is empty.
 */
package com.google.android.gms.ads;

/**
 * Receives the outcome of an ad load and the closing of a shown ad.
 */
public abstract class AdListener
{
    public AdListener()
    {
    }

    public void onAdClosed()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdLoaded()
    {
    }
}
