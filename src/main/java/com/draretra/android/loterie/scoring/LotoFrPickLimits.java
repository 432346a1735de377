/*
 * Gives LOTOFR grid limits from two fixed switch tables: the normal numbers allowed for a chance
 * count, and the chances allowed for a normal count.
 */
package com.draretra.android.loterie.scoring;

public class LotoFrPickLimits {

    /**
     * Chance counts 0 to 10 allow 9 down to 6 numbers; any other count allows 0.
     */
    public static byte maxNormalCount(byte chanceCount) {
        // For example, 3 chances allow 8 numbers and 11 chances allow 0.
        switch (chanceCount) {
            case 0:
            case 1: return 9;
            case 2:
            case 3: return 8;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: return 7;
            case 9:
            case 10: return 6;
        }
        return 0;
    }

    /**
     * Any normal count up to 5, negatives included, allows 10 chances; from 10 up it allows 0.
     */
    public static byte maxChanceCount(byte normalCount) {
        // For example, 8 numbers allow 3 chances and 10 numbers allow 0.
        switch (normalCount) {
            case 6: return 10;
            case 7: return 8;
            case 8: return 3;
            case 9: return 1;
        }
        if (normalCount > 5) return 0;
        return 10;
    }
}
