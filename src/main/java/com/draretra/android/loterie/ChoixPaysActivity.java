/*
 * Shows the list of countries the app can follow and passes each tap to CountryChoiceListener.
 * onCreate turns every Country constant into a CountryEntry carrying its localized name, its index
 * in Country.values() and its code. It sorts the entries by name and adds one full-width button
 * per entry to llPays in that sorted order. CountryChoiceListener uses two members of this class
 * while it handles a choice: the busy flag and checkLotteryState.
 */
package com.draretra.android.loterie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draretra.android.loterie.enums.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Country choice: one button per country, sorted by localized name. A tap (CountryChoiceListener)
 * stores CODE_ISO_PAYS_JEU and opens MainActivity.
 */
public class ChoixPaysActivity extends AppCompatActivity
{
    /**
     * Set by CountryChoiceListener while a choice is under way, so repeated taps are ignored.
     */
    boolean busy = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choix_pays_activity);

        List<CountryEntry> entries = new ArrayList<CountryEntry>();
        Country[] countries = Country.values();
        for (int i = 0; i < countries.length; i++)
        {
            // The index is taken before sorting, so it stays the constant's position in
            // declaration order even after the entries are reordered.
            entries.add(new CountryEntry(this, getString(countryName(countries[i])), i, countries[i].getCode()));
        }
        // Sorting uses the localized names, so the button order follows the device language rather
        // than the enum order.
        Collections.sort(entries, new CountryNameComparator(this));

        LinearLayout llPays = (LinearLayout) findViewById(R.id.llPays);
        for (CountryEntry entry : entries)
        {
            Button row = new Button(this);
            row.setText(entry.name);
            row.setOnClickListener(new CountryChoiceListener(this, entry));
            llPays.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * Called by CountryChoiceListener before a change of country is stored; a negative value
     * rejects the change. Nothing has to be checked, so every change is accepted. A version that
     * rejects a change must clear busy before returning, or every later tap is ignored.
     */
    int checkLotteryState()
    {
        return 0;
    }


    /**
     * Maps a country to its name resource. A constant with no case here falls to the default and
     * is shown with pays_autre.
     */
    private static int countryName(Country country)
    {
        switch (country)
        {
            case BELGIQUE:
                return R.string.pays_belgique;
            case FRANCE:
                return R.string.pays_france;
            case LUXEMBOURG:
                return R.string.pays_luxembourg;
            case AUTRICHE:
                return R.string.pays_autriche;
            case ESPAGNE:
                return R.string.pays_espagne;
            case IRLANDE:
                return R.string.pays_irlande;
            case PORTUGAL:
                return R.string.pays_portugal;
            case UK:
                return R.string.pays_uk;
            case SUISSE:
                return R.string.pays_suisse;
            default:
                return R.string.pays_autre;
        }
    }
}
