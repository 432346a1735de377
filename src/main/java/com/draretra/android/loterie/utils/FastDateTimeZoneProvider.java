package com.draretra.android.loterie.utils;

import a.a.a.e.k;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Time zone provider that builds a fixed-offset zone from the raw offset of the Java TimeZone,
 * adding the DST savings when the zone is currently in daylight time.
 */
public class FastDateTimeZoneProvider implements k {

    /**
     * Set of tzIds supported by Java
     */
    public static final Set<String> availableZoneIds = new HashSet<String>();

    static {
        // Filled once when the class loads; every call to a() returns this same set instance.
        availableZoneIds.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
    }

    public FastDateTimeZoneProvider() {
    }

    @Override
    public a.a.a.i a(String tzId)
    {
        if (tzId == null)
        {
            // A null id gets the same fallback zone as a failed lookup.
            return a.a.a.i.a_3;
        }
        final TimeZone timezone = TimeZone.getTimeZone(tzId);
        if (timezone == null)
        {
            return a.a.a.i.a_3;
        }
        int offset = timezone.getRawOffset();
        // Daylight status is read once, at call time, so the fixed offset stays as it is after DST
        // later starts or ends. Example: raw 3600000 ms plus 3600000 ms savings gives 7200000 ms.
        if (timezone.inDaylightTime(new Date()))
        {
            offset += timezone.getDSTSavings();
        }
        return a.a.a.i.a(offset);
    }

    @Override
    public Set a() {
        return availableZoneIds;
    }
}
