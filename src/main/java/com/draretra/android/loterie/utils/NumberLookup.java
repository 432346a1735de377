package com.draretra.android.loterie.utils;

import com.draretra.android.loterie.model.Title;

import java.util.List;

/**
 * Utility class for giving you a bit easier access to checking numbers.
 */
public class NumberLookup {

    /**
     * Checks if collection of titles, contains given string number.
     * If it contains one, it returns index of the title.
     * If it doesn't contain it, it returns -1.
     *
     * @param titles       Collection of titles that contain numbers
     * @param stringNumber Number in string format
     * @return Index of the title, or -1 if title couldn't be found.
     */
    public static int indexOfNumber(List<Title> titles, String stringNumber) {
        int index = 0;
        // A null list gives -1, the same as no match.
        if (titles != null) {
            for (Title title : titles) {
                // The first matching title wins; later duplicates are never reached.
                if (matchesNumber(title, stringNumber)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Checks if given number is the same as number inside the title.
     * It does this by removing all the spaces from numbers and then matching them as strings.
     *
     * @param title        Title with number (or range of numbers)
     * @param stringNumber Number in format 35 711 0321
     * @return True is numbers are same, false otherwise
     */
    public static boolean matchesNumber(Title title, String stringNumber) {
        boolean matches = false;
        // stringNumber must not be null. Example: "35 711 0321" becomes "357110321", 9 characters.
        String cleanNumber = stringNumber.replace(" ", "");
        if (cleanNumber.length() == 9 && title != null) {

            // Remove spaces
            String formattedTitle = title.getText().replace(" ", "");
            // Only titles whose text is exactly 9 characters without spaces can match; anything
            // longer or shorter is skipped.
            if (formattedTitle.length() == 9) {

                if (formattedTitle.equalsIgnoreCase(cleanNumber)) {
                    matches = true;
                }

            }


        }
        return matches;
    }
}
