/*
 * Local stand-in for Google Play services (Google Mobile Ads), NOT the real library: Google Play
 * services is not on Maven Central, so this file only lets the project build and run. It never
 * has an ad to give: every loadAd reports "no fill" (error code 3) to the listener, posted on the
 * main looper as a real asynchronous load would; isLoaded() is always false and show() does
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never loads.
 */
public final class InterstitialAd
{
    /** Error code reported for every load: no ad to show. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        // Unlike the real class, a second call overwrites the id instead of throwing
        // IllegalStateException.
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        final AdListener listener = adListener;
        // Unlike the real class, a missing ad unit id does not throw.
        if (listener == null)
        {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void show()
    {
        // Nothing is ever loaded, so there is nothing to show.
    }
}
