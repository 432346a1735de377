/*
 * Picks a random byte from min to max inclusive; for min 1, max 6, nextInt(6)+1 gives 1..6.
 */
package com.draretra.android.loterie.utils;

import java.util.Random;

/**
 * Utility class for generating random bytes.
 */
public class RandomByteUtils {

    private static Random random = new Random();

    public static byte nextRandomByte(final byte min, final byte max) {
        return (byte) (random.nextInt(max - min + 1) + min);
    }
}
