/*
 * Interstitial ad callbacks for MainActivity: closing an ad can finish the activity, and a load
 * failure clears the activity's interstitialRequested flag.
 */
package com.draretra.android.loterie;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener
{
    final MainActivity activity;

    MainAdListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdClosed()
    {
        // When finishAfterAd is set, the activity finishes only after the ad closes.
        if (activity.finishAfterAd)
        {
            activity.finish();
        }

        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // Cleared so that the activity no longer counts a failed request as pending.
        activity.interstitialRequested = false;
        super.onAdFailedToLoad(errorCode);
    }
}
