package com.draretra.android.loterie.utils;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Time zone provider that builds a fixed-offset zone from the raw offset of the Java TimeZone,
 * adding the DST savings when the zone is currently in daylight time.
 */
public class FastDateTimeZoneProvider implements Provider {

    /**
     * Set of tzIds supported by Java
     */
    public static final Set<String> availableZoneIds = new HashSet<String>();

    static {
        // Filled once when the class loads; every call to getAvailableIDs() returns this same set instance.
        availableZoneIds.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
    }

    public FastDateTimeZoneProvider() {
    }

    @Override
    public DateTimeZone getZone(String tzId)
    {
        if (tzId == null)
        {
            // A null id gets the same fallback zone as a failed lookup.
            return DateTimeZone.UTC;
        }
        final TimeZone timezone = TimeZone.getTimeZone(tzId);
        if (timezone == null)
        {
            return DateTimeZone.UTC;
        }
        int offset = timezone.getRawOffset();
        // Daylight status is read once, at call time, so the fixed offset stays as it is after DST
        // later starts or ends. Example: raw 3600000 ms plus 3600000 ms savings gives 7200000 ms.
        if (timezone.inDaylightTime(new Date()))
        {
            offset += timezone.getDSTSavings();
        }
        return DateTimeZone.forOffsetMillis(offset);
    }

    @Override
    public Set getAvailableIDs() {
        return availableZoneIds;
    }
}
