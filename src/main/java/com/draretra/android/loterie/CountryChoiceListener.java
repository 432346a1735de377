/*
 * Click handler for one country row of ChoixPaysActivity: it saves the row's ISO code as the
 * chosen country, then opens MainActivity and finishes the chooser. Every listener built for that
 * activity shares its busy flag, so after the first accepted click, later clicks do nothing. Only
 * when the code really changes does it consult checkLotteryState and reset the last-processed-draw
 * date and the game display switches.
 */
package com.draretra.android.loterie;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class CountryChoiceListener implements View.OnClickListener
{
    final ChoixPaysActivity activity;
    final CountryEntry       country;

    CountryChoiceListener(ChoixPaysActivity activity, CountryEntry country)
    {
        this.activity = activity;
        this.country = country;
    }

    @Override
    public void onClick(View v)
    {
        if (!activity.busy)
        {
            activity.busy = true;
            String newCountryCode = country.isoCode;
            // Retrieving current country code
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
            // With the empty default, a first-ever choice of any non-empty code differs from the
            // stored value, so the reset below runs.
            String currentCountryCode = settings.getString("CODE_ISO_PAYS_JEU", "");
            // Store the new country code
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("CODE_ISO_PAYS_JEU", newCountryCode);

            if (!currentCountryCode.equals(newCountryCode))
            {
                // Abort when the activity rejects the change of country
                if (activity.checkLotteryState() < 0) return;

                // Reset the date of the last processed draw
                editor.putString("DATE_DERNIER_TIRAGE_TRAITE", "");

                // Force preferences

                editor.putBoolean("prefShowEuromillions", true);
                editor.putBoolean("prefShowLotoFr", true);
                editor.putBoolean("prefShowLotoBe", true);
                editor.putBoolean("prefShowTotolotoPt", true);
                editor.putBoolean("prefShowJokerPt", true);
            }
            // commit writes synchronously, so MainActivity, started next, reads the new country.
            editor.commit();

            Intent myIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(myIntent);
            activity.finish();
        }
    }
}
