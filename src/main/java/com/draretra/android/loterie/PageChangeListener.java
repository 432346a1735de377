/*
 * Reacts to MainActivity's pager changing page. It shows an interstitial and keeps the action bar
 * tab in step with the page. On the draw list (page 1) or the ticket list (page 2), it reloads the
 * list once if a preference flag asks for it, then requests the next interstitial. Pages 0 and 3
 * get only the ad and the tab update.
 */
package com.draretra.android.loterie;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final MainActivity activity;

    PageChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        // Reached after a swipe and after a tab tap alike.

        // The ad is shown before the tab is switched.
        activity.showInterstitialAd();
        // When swiping between pages, select the
        // corresponding tab.
        if (activity.actionBar.getSelectedNavigationIndex() != position)
            activity.actionBar.setSelectedNavigationItem(position);

        // reload data if change has been done by
        // application
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.pager.getContext());
        boolean refresh = false;

        // Each refresh flag is cleared and committed before the reload, so a flag set once causes
        // exactly one reload.
        if (position == 1)
        {
            refresh = settings.getBoolean("REFRESH_LISTE_TIRAGE", false);
            if (refresh)
            {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("REFRESH_LISTE_TIRAGE", false);
                editor.commit();

                activity.refreshTirageList();
            }

            activity.requestInterstitialAd();
        }
        else if (position == 2)
        {
            refresh = settings.getBoolean("REFRESH_LISTE_TICKET", false);
            if (refresh)
            {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("REFRESH_LISTE_TICKET", false);
                editor.commit();

                activity.refreshTicketList();
            }

            activity.requestInterstitialAd();
        }
    }

    /**
     * Scroll progress and scroll state changes are not used.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        // empty
    }

    @Override
    public void onPageScrollStateChanged(int position)
    {
        // empty
    }
}
