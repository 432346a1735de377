package com.draretra.android.loterie.scoring;

/**
 * The argument is ignored; each method returns a constant weight.
 */
public class TotolotoPickLimits {

    public static byte oneWeight(byte i) {
        return 1;
    }
    public static byte elevenWeight(byte i) {
        return 11;
    }
}
