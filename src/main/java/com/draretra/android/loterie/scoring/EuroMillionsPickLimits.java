/*
 * Gives EuroMillions grid limits per country: how many normal numbers are allowed for a given star
 * count, how many stars for a given normal count, and each country's top values. Each public
 * method compares the country code against the known codes in turn and passes the count to that
 * country's private switch table. Codes that match none fall back to fixed defaults. The number
 * tables and the star tables are separate lookups, so when a limit changes, each direction has to
 * be kept in step by hand.
 */
package com.draretra.android.loterie.scoring;

import com.draretra.android.loterie.enums.Country;

/**
 * Per-country pick limits keyed by a byte count. Codes are compared with equals, so a null code
 * throws NullPointerException in every public method.
 */
public class EuroMillionsPickLimits {

    /**
     * Star counts 0 to 11 allow 6 to 10 numbers; any other count, negatives included, allows 0.
     */
    private static byte franceMaxNormalCount(byte starCount) {
        // For example, 3 stars allow 9 numbers and 12 stars allow 0.
        switch (starCount) {
            case 0:
            case 1:
            case 2: return 10;
            case 3: return 9;
            case 4: return 8;
            case 5:
            case 6: return 7;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: return 6;
        }
        return 0;
    }

    /**
     * Only star counts 0 to 10 allow numbers here; 11 stars already allow 0.
     */
    private static byte belgiqueMaxNormalCount(byte starCount) {
        // For example, 4 stars allow 6 numbers and 11 stars allow 0.
        switch (starCount) {
            case 0:
            case 1:
            case 2: return 7;
            case 3:
            case 4: return 6;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10: return 5;
        }
        return 0;
    }

    /**
     * Star counts 0 to 11 allow 8 down to 5 numbers (for example, 3 stars allow 7); any other
     * count allows 0.
     */
    private static byte luxembourgMaxNormalCount(byte starCount) {
        switch (starCount) {
            case 0:
            case 1:
            case 2: return 8;
            case 3: return 7;
            case 4:
            case 5:
            case 6: return 6;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: return 5;
        }
        return 0;
    }


    /**
     * Star counts 0 to 11 allow 10 down to 5 numbers (for example, 7 stars allow 7 and 10 stars
     * allow 5); any other count allows 0.
     */
    private static byte suisseMaxNormalCount(byte starCount) {
        switch (starCount) {
            case 0:
            case 1:
            case 2: return 10;
            case 3: return 9;
            case 4: return 8;
            case 5:
            case 6:
            case 7: return 7;
            case 8:
            case 9: return 6;
            case 10:
            case 11: return 5;
        }
        return 0;
    }


    /**
     * A flat 10 for star counts 0 to 5, then 0 from 6 stars up.
     */
    private static byte espagneMaxNormalCount(byte starCount) {
        // Counts of 6 and up, and all negatives, fall past the switch to 0.
        switch (starCount) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: return 10;
        }
        return 0;
    }



    /**
     * Star counts 0 to 11 allow 11 down to 6 numbers (for example, 5 stars allow 8); any other
     * count allows 0.
     */
    private static byte portugalMaxNormalCount(byte starCount) {
        switch (starCount) {
            case 0:
            case 1:
            case 2: return 11;
            case 3: return 10;
            case 4: return 9;
            case 5: return 8;
            case 6:
            case 7:
            case 8:
            case 9: return 7;
            case 10:
            case 11: return 6;
        }
        return 0;
    }



    /**
     * This and the methods below share one shape: listed counts get their own value, other counts
     * above 5 allow 0, and every count up to 5, negatives included, gets the top value.
     */
    private static byte franceMaxStarCount(byte normalCount) {
        // For example, 6 numbers allow 11 stars, 8 numbers allow 4, and 11 numbers allow 0.
        switch (normalCount) {
            case 6: return 11;
            case 7: return 6;
            case 8: return 4;
            case 9: return 3;
            case 10: return 2;
        }
        // Reached only by counts without a case: counts of 11 and up get 0, and everything of 5 or
        // less falls to the top value.
        if (normalCount > 5) return 0;
        return 11;
    }

    /**
     * For example, 6 numbers allow 4 stars, 7 allow 2, 8 allow 0, and 4 allow 10.
     */
    private static byte belgiqueMaxStarCount(byte normalCount) {
        switch (normalCount) {
            case 6: return 4;
            case 7: return 2;
        }
        if (normalCount > 5) return 0;
        return 10;
    }

    /**
     * For example, 8 numbers allow 2 stars and 9 numbers allow 0.
     */
    private static byte luxembourgMaxStarCount(byte normalCount) {
        switch (normalCount) {
            case 6: return 6;
            case 7: return 3;
            case 8: return 2;
        }
        if (normalCount > 5) return 0;
        return 11;
    }


    /**
     * For example, 9 numbers allow 3 stars and 5 numbers allow 11.
     */
    private static byte suisseMaxStarCount(byte normalCount) {
        switch (normalCount) {
            case 6: return 9;
            case 7: return 7;
            case 8: return 4;
            case 9: return 3;
            case 10: return 2;
        }
        if (normalCount > 5) return 0;
        return 11;
    }


    private static byte espagneMaxStarCount(byte normalCount) {
        // No per-count steps: 5 for every count up to 10, negatives included.
        if (normalCount > 10) return 0;
        return 5;
    }

    /**
     * The only table with a case for 11 numbers, which allows 2 stars; 12 numbers allow 0.
     */
    private static byte portugalMaxStarCount(byte normalCount) {
        switch (normalCount) {
            case 6: return 11;
            case 7: return 9;
            case 8: return 5;
            case 9: return 4;
            case 10: return 3;
            case 11: return 2;
        }
        if (normalCount > 5) return 0;
        return 11;
    }


    /**
     * FRANCE and AUTRE share the France table. An unknown code ignores the star count and gets 5
     * from highestNormalCount.
     */
    public static byte maxNormalCount(String countryCode, byte starCount) {
        // Codes are tested in a fixed order, and the first equal one picks the table.
        if (countryCode.equals(Country.FRANCE.getCode()) || countryCode.equals(Country.AUTRE.getCode()))
            return franceMaxNormalCount(starCount);
        if (countryCode.equals(Country.BELGIQUE.getCode()))
            return belgiqueMaxNormalCount(starCount);
        if (countryCode.equals(Country.LUXEMBOURG.getCode()))
            return luxembourgMaxNormalCount(starCount);
        if (countryCode.equals(Country.SUISSE.getCode()))
            return suisseMaxNormalCount(starCount);
        if (countryCode.equals(Country.ESPAGNE.getCode()))
            return espagneMaxNormalCount(starCount);
        if (countryCode.equals(Country.PORTUGAL.getCode()))
            return portugalMaxNormalCount(starCount);
        return highestNormalCount(countryCode);
    }

    /**
     * Each value equals that country's limit for 0 stars in maxNormalCount, e.g. Portugal 11,
     * Belgique 7.
     */
    public static byte highestNormalCount(String countryCode) {
        if (countryCode.equals(Country.FRANCE.getCode()) || countryCode.equals(Country.AUTRE.getCode()))
            return 10;
        if (countryCode.equals(Country.BELGIQUE.getCode()))
            return 7;
        if (countryCode.equals(Country.LUXEMBOURG.getCode()))
            return 8;
        // Suisse and Espagne share a top of 10 numbers, although their star-count tables differ.
        if (countryCode.equals(Country.SUISSE.getCode()) || countryCode.equals(Country.ESPAGNE.getCode()))
            return 10;
        if (countryCode.equals(Country.PORTUGAL.getCode()))
            return 11;
        return 5; // default
    }

    /**
     * Each value equals that country's limit for up to 5 numbers in maxStarCount, e.g. Belgique
     * 10, Espagne 5.
     */
    public static byte highestStarCount(String countryCode) {
        if (countryCode.equals(Country.FRANCE.getCode()) || countryCode.equals(Country.AUTRE.getCode()))
            return 11;
        if (countryCode.equals(Country.BELGIQUE.getCode()))
            return 10;
        if (countryCode.equals(Country.LUXEMBOURG.getCode()) || countryCode.equals(Country.SUISSE.getCode()))
            return 11;
        if (countryCode.equals(Country.ESPAGNE.getCode()))
            return 5;
        if (countryCode.equals(Country.PORTUGAL.getCode()))
            return 11;
        return 2; // default
    }

    /**
     * FRANCE and AUTRE both use franceMaxStarCount here. An unknown code ignores the count and
     * gets 2.
     */
    public static byte maxStarCount(String countryCode, byte normalCount) {
        // Codes are tested in the same order as in maxNormalCount.
        if (countryCode.equals(Country.FRANCE.getCode()) || countryCode.equals(Country.AUTRE.getCode()))
            return franceMaxStarCount(normalCount);
        if (countryCode.equals(Country.BELGIQUE.getCode()))
            return belgiqueMaxStarCount(normalCount);
        if (countryCode.equals(Country.LUXEMBOURG.getCode()))
            return luxembourgMaxStarCount(normalCount);
        if (countryCode.equals(Country.SUISSE.getCode()))
            return suisseMaxStarCount(normalCount);
        if (countryCode.equals(Country.ESPAGNE.getCode()))
            return espagneMaxStarCount(normalCount);
        if (countryCode.equals(Country.PORTUGAL.getCode()))
            return portugalMaxStarCount(normalCount);
        return highestStarCount(countryCode); // default
    }

}
