/*
 * Fixed TOTOLOTO grid limits: up to 11 normal numbers and 1 chance.
 */
package com.draretra.android.loterie.scoring;

/**
 * The argument is ignored; each method returns a constant limit.
 */
public class TotolotoPickLimits {

    public static byte maxChanceCount(byte normalCount) {
        return 1;
    }
    public static byte maxNormalCount(byte chanceCount) {
        return 11;
    }
}
