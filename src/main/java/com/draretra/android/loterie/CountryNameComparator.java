/*
 * Orders CountryEntry objects alphabetically by name, ignoring case, for sorting the country list.
 */
package com.draretra.android.loterie;

import java.util.Comparator;

class CountryNameComparator implements Comparator<Object>
{
    final ChoixPaysActivity activity;

    CountryNameComparator(ChoixPaysActivity activity)
    {
        this.activity = activity;
    }

    public int compareCountries(CountryEntry first, CountryEntry second)
    {
        // Names that differ only in letter case compare as equal (0).
        return first.name.compareToIgnoreCase(second.name);
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        // Any element that is not a CountryEntry makes the cast throw ClassCastException.
        return compareCountries((CountryEntry) obj1, (CountryEntry) obj2);
    }
}
