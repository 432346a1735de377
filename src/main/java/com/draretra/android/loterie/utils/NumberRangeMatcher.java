package com.draretra.android.loterie.utils;

import com.draretra.android.loterie.model.NamePair;

import java.util.List;

/**
 * NumberRangeMatcher provides some mechanics which test if given number belongs to given number range.
 */
public class NumberRangeMatcher {

    /**
     * Returns the index of the first range in namePairs that contains given number, or -1.
     */
    public static int indexOfRange(List<NamePair> namePairs, String number) {
        int index = 0;
        // Unlike indexOfNumber, a null list is not accepted here.
        for (NamePair namePair : namePairs) {
            if (matchesRange(namePair, number)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Formats given number in convenient XX XXX XXXX format, which is easier to read.
     */
    public static String formatNumber(String number) {
        // Input longer than 9 characters keeps the whole remainder in the last group. Example:
        // "357110321" gives "35 711 0321".
        if (number == null || number.length() < 9) {
            return "";
        }

        return number.substring(0, 2) + " " + number.substring(2, 5) + " " + number.substring(5, number.length());
    }

    /**
     * Checks if given number is in given range.
     */
    public static boolean matchesRange(NamePair range, String number) {

        boolean matches = false;
        // number must not be null.
        number = number.replace(" ", "");
        if (number.length() == 9 && range != null) {

            String rangeFrom = range.getFirst().replace(" ", "");
            String rangeTo = range.getSecond().replace(" ", "");
            if (rangeFrom.length() == 9 && rangeTo.length() == 9) {
                // Equal endpoints mean a single number, matched exactly.
                if (rangeFrom.equalsIgnoreCase(rangeTo)) {
                    if (rangeFrom.equalsIgnoreCase(number)) {
                        matches = true;
                    }
                } else if (rangeFrom.substring(0, 2).equalsIgnoreCase(number.substring(0, 2))) {
                    // Non-digit characters throw NumberFormatException. Seven digits never exceed
                    // 9999999, so they fit in an int.
                    int last7Start = Integer.parseInt(rangeFrom.substring(2, 9));
                    int last7End = Integer.parseInt(rangeTo.substring(2, 9));
                    int last7Actual = Integer.parseInt(number.substring(2, 9));
                    if (last7Actual >= last7Start && last7Actual <= last7End) {
                        matches = true;
                    }
                }
            }
        }
        return matches;
    }
}
