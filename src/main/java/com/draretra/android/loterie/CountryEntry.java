/*
 * Holder for one selectable country: its display name, its position index and the ISO code that
 * CountryChoiceListener stores.
 */
package com.draretra.android.loterie;

class CountryEntry
{
    final ChoixPaysActivity activity;

    public int       index;

    public String    name;

    public String    isoCode;

    public CountryEntry(final ChoixPaysActivity activity, String name, int index, String isoCode)
    {
        this.activity = activity;
        this.name = name;
        this.index = index;
        this.isoCode = isoCode;
    }
}
