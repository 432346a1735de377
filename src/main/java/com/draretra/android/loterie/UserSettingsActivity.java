/*
 * Preference screen built from R.layout.user_settings, with the game display switches trimmed to
 * the games of the chosen country. It reads the country code from the same key that
 * CountryChoiceListener writes, and uses France's code when none is stored. For France, Belgium or
 * Portugal, it removes the other countries' game switches from the prefCategoryJeu group; for any
 * other code, every switch stays. The Euromillions switch is never removed.
 */
package com.draretra.android.loterie;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import com.draretra.android.loterie.enums.Country;

public class UserSettingsActivity extends PreferenceActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The findPreference lookups below find nothing until this resource has been loaded.
        addPreferencesFromResource(R.layout.user_settings);

        // Retrieving user current preferences
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String selectedCountryCode = settings.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());

        // Hiding game not available for the choosed country
        Preference unwantedPref;
        PreferenceGroup category;
        // France keeps only the French Loto switch besides Euromillions; it removes the Belgian
        // Lotto switch and both Portuguese switches.
        if (Country.FRANCE.getCode().equals(selectedCountryCode))
        {
            unwantedPref = findPreference("prefShowLotoBe");
            category = (PreferenceGroup) findPreference("prefCategoryJeu");
            category.removePreference(unwantedPref);
            unwantedPref = findPreference("prefShowTotolotoPt");
            category = (PreferenceGroup) findPreference("prefCategoryJeu");
            category.removePreference(unwantedPref);
            unwantedPref = findPreference("prefShowJokerPt");
            category = (PreferenceGroup) findPreference("prefCategoryJeu");
            category.removePreference(unwantedPref);
        }
        else if (Country.BELGIQUE.getCode().equals(selectedCountryCode))
        {
            // Belgium keeps only the Belgian Lotto switch besides Euromillions.
            unwantedPref = findPreference("prefShowLotoFr");
            category = (PreferenceGroup) findPreference("prefCategoryJeu");
            category.removePreference(unwantedPref);
            unwantedPref = findPreference("prefShowTotolotoPt");
            category = (PreferenceGroup) findPreference("prefCategoryJeu");
            category.removePreference(unwantedPref);
            unwantedPref = findPreference("prefShowJokerPt");
            category = (PreferenceGroup) findPreference("prefCategoryJeu");
            category.removePreference(unwantedPref);
        }
        else if (Country.PORTUGAL.getCode().equals(selectedCountryCode))
        {
            // Portugal keeps both Portuguese switches, Totoloto and Joker, besides Euromillions.
            unwantedPref = findPreference("prefShowLotoBe");
            category = (PreferenceGroup) findPreference("prefCategoryJeu");
            category.removePreference(unwantedPref);
            unwantedPref = findPreference("prefShowLotoFr");
            category = (PreferenceGroup) findPreference("prefCategoryJeu");
            category.removePreference(unwantedPref);
        }
    }
}
