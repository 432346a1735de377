package com.draretra.android.loterie.constants;

import java.math.BigDecimal;

/**
 * Valeurs numériques utiles pour le traitement des montants.
 */
public final class Amounts {
    /**
     * One million as a BigDecimal built from a string, so the value is exact. MY_MILLION holds the
     * same value but is a separate constant.
     */
    public static final BigDecimal MILLION = new BigDecimal("1000000");

    public static final BigDecimal MY_MILLION = new BigDecimal("1000000");
}
