package com.draretra.android.loterie.scoring;

public class PositionWeights {

    /**
     * Positions 0 to 10 weigh 9 down to 6; any other position weighs 0.
     */
    public static byte lowPositionWeight(byte i) {
        switch (i) {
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
     * Any position up to 5, negatives included, weighs 10; from 10 up it weighs 0.
     */
    public static byte highPositionWeight(byte i) {
        switch (i) {
            case 6: return 10;
            case 7: return 8;
            case 8: return 3;
            case 9: return 1;
        }
        if (i > 5) return 0;
        return 10;
    }
}
