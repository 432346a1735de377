package com.draretra.android.loterie.scoring;

import com.draretra.android.loterie.enums.Country;

/**
 * Per-country score tables keyed by a byte rank. Codes are compared with equals, so a null code
 * throws NullPointerException in every public method.
 */
public class EuroMillionsPickLimits {

    /**
     * Ranks 0 to 11 score 6 to 10; any other rank, negatives included, scores 0.
     */
    private static byte franceRankScore(byte rank) {
        switch (rank) {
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
     * Only ranks 0 to 10 score here; rank 11 already scores 0.
     */
    private static byte belgiqueRankScore(byte rank) {
        switch (rank) {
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

    private static byte luxembourgRankScore(byte rank) {
        switch (rank) {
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


    private static byte suisseRankScore(byte rank) {
        switch (rank) {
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
     * A flat 10 for ranks 0 to 5, then 0 from rank 6 up.
     */
    private static byte espagneRankScore(byte rank) {
        switch (rank) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: return 10;
        }
        return 0;
    }



    private static byte portugalRankScore(byte rank) {
        switch (rank) {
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
     * This and the methods below share one shape: listed ranks get their own value, other ranks
     * above 5 score 0, and every rank up to 5, negatives included, gets the top value.
     */
    private static byte autreRankScore(byte rank) {
        switch (rank) {
            case 6: return 11;
            case 7: return 6;
            case 8: return 4;
            case 9: return 3;
            case 10: return 2;
        }
        if (rank > 5) return 0;
        return 11;
    }

    private static byte belgiqueAltRankScore(byte rank) {
        switch (rank) {
            case 6: return 4;
            case 7: return 2;
        }
        if (rank > 5) return 0;
        return 10;
    }

    private static byte luxembourgAltRankScore(byte rank) {
        switch (rank) {
            case 6: return 6;
            case 7: return 3;
            case 8: return 2;
        }
        if (rank > 5) return 0;
        return 11;
    }


    private static byte suisseAltRankScore(byte rank) {
        switch (rank) {
            case 6: return 9;
            case 7: return 7;
            case 8: return 4;
            case 9: return 3;
            case 10: return 2;
        }
        if (rank > 5) return 0;
        return 11;
    }


    private static byte espagneAltRankScore(byte rank) {
        // No per-rank steps: 5 for every rank up to 10, negatives included.
        if (rank > 10) return 0;
        return 5;
    }

    private static byte portugalAltRankScore(byte rank) {
        switch (rank) {
            case 6: return 11;
            case 7: return 9;
            case 8: return 5;
            case 9: return 4;
            case 10: return 3;
            case 11: return 2;
        }
        if (rank > 5) return 0;
        return 11;
    }


    /**
     * FRANCE and AUTRE share the France table. An unknown code ignores the rank and gets 5 from
     * countryBaseScore.
     */
    public static byte countryScore(String c, byte r) {
        if (c.equals(Country.FRANCE.getCode()) || c.equals(Country.AUTRE.getCode()))
            return franceRankScore(r);
        if (c.equals(Country.BELGIQUE.getCode()))
            return belgiqueRankScore(r);
        if (c.equals(Country.LUXEMBOURG.getCode()))
            return luxembourgRankScore(r);
        if (c.equals(Country.SUISSE.getCode()))
            return suisseRankScore(r);
        if (c.equals(Country.ESPAGNE.getCode()))
            return espagneRankScore(r);
        if (c.equals(Country.PORTUGAL.getCode()))
            return portugalRankScore(r);
        return countryBaseScore(c);
    }

    /**
     * Each value equals that country's rank-0 score in countryScore, e.g. Portugal 11, Belgique 7.
     */
    public static byte countryBaseScore(String c) {
        if (c.equals(Country.FRANCE.getCode()) || c.equals(Country.AUTRE.getCode()))
            return 10;
        if (c.equals(Country.BELGIQUE.getCode()))
            return 7;
        if (c.equals(Country.LUXEMBOURG.getCode()))
            return 8;
        if (c.equals(Country.SUISSE.getCode()) || c.equals(Country.ESPAGNE.getCode()))
            return 10;
        if (c.equals(Country.PORTUGAL.getCode()))
            return 11;
        return 5; // default
    }

    /**
     * Each value equals that country's score for ranks up to 5 in countryScoreAlt, e.g. Belgique
     * 10, Espagne 5.
     */
    public static byte countryFallbackScore(String c) {
        if (c.equals(Country.FRANCE.getCode()) || c.equals(Country.AUTRE.getCode()))
            return 11;
        if (c.equals(Country.BELGIQUE.getCode()))
            return 10;
        if (c.equals(Country.LUXEMBOURG.getCode()) || c.equals(Country.SUISSE.getCode()))
            return 11;
        if (c.equals(Country.ESPAGNE.getCode()))
            return 5;
        if (c.equals(Country.PORTUGAL.getCode()))
            return 11;
        return 2; // default
    }

    /**
     * FRANCE and AUTRE both use autreRankScore here. An unknown code ignores the rank and gets 2.
     */
    public static byte countryScoreAlt(String c, byte r) {
        if (c.equals(Country.FRANCE.getCode()) || c.equals(Country.AUTRE.getCode()))
            return autreRankScore(r);
        if (c.equals(Country.BELGIQUE.getCode()))
            return belgiqueAltRankScore(r);
        if (c.equals(Country.LUXEMBOURG.getCode()))
            return luxembourgAltRankScore(r);
        if (c.equals(Country.SUISSE.getCode()))
            return suisseAltRankScore(r);
        if (c.equals(Country.ESPAGNE.getCode()))
            return espagneAltRankScore(r);
        if (c.equals(Country.PORTUGAL.getCode()))
            return portugalAltRankScore(r);
        return countryFallbackScore(c); // default
    }

}
