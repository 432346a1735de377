/*
 * Scores a seven-character number against a keyword by counting matching digits in runs anchored
 * at either end. computePrize clears the shared jackpotHit flag, then gets a run per direction
 * from exactRunPrize and, for selected keywords, from nearRunPrize. Both walk indices through
 * nextIndex and price the run through matchPrize, which sets jackpotHit on a seven-long run.
 * computePrize returns the largest candidate total.
 */
package com.draretra.android.loterie.scoring;

import com.draretra.android.loterie.model.Keyword;

public class PrizeCalculator {


    /**
     * Written by matchPrize and read by computePrize after the helpers run; computePrize clears it
     * first so a run from an earlier call does not carry over.
     */
    private static boolean jackpotHit = false;

    /**
     * Prices a run of m positions times count, with a smaller table when one near digit was used;
     * m of 0 or above 7 pays nothing, e.g. m=4, count 2 gives 1000.
     */
    private static double matchPrize(int m, int count, boolean isDifferentBySingleDigit) {
        double v;
        switch (m) {
            case 1:
                v = 1;
                break;
            case 2:
                v = isDifferentBySingleDigit ? 1.5 : 5 ;
                break;
            case 3:
                v = isDifferentBySingleDigit ? 6 : 50;
                break;
            case 4:
                v = isDifferentBySingleDigit ? 60 : 500;
                break;
            case 5:
                v = isDifferentBySingleDigit ? 600 : 2500 ;
                break;
            case 6:
                v = isDifferentBySingleDigit ? 3000 : 25000 ;
                break;
            case 7:
                v =  isDifferentBySingleDigit ? 30000 : 250000 ;
                jackpotHit = true;
                break;
            default:
                v = 0;
        }
        return v * count;
    }

    private static double exactRunPrize(Keyword keyword,
                                        String numero,
                                        Direction direction) {

        // Stops at the first mismatch, so m is the exact run length from that end; the bounds test
        // comes before charAt so index 7 or -1 is never read.
        int i = direction == Direction.GAUCHE_A_DROITE ? 0 : 6;
        String keyNum = keyword.getText();
        int m = 0;
        while (i >= 0 && i < 7 && keyNum.charAt(i) == numero.charAt(i)
        ) {
            m++;
            i = nextIndex(i, direction);
        }

        return matchPrize(m, keyword.getCount(), false);
    }

    private static int nextIndex(int i, Direction direction) {
        switch (direction) {

            case GAUCHE_A_DROITE:
                return i + 1;
            case DROITE_A_GAUCHE:
                return i - 1;
        }
        return i;
    }

    private static double nearRunPrize(Keyword keyword,
                                       String numero,
                                       Direction direction) {
        int m = 0;
        String keyNum = keyword.getText();
        int i = direction == Direction.GAUCHE_A_DROITE ? 0 : 6;
        boolean isDifferentBySingleDigit = false; // only one single digit can differ
        while (i >= 0 && i < 7) {

            if (keyNum.charAt(i) == numero.charAt(i)) {
                m++;
                i = nextIndex(i, direction);
                continue;
            }
            // A second mismatch after a near digit ends the run.
            if (isDifferentBySingleDigit) {
                break;
            }
            // The second test decrements dk, so it checks for dn one below the key digit; 0
            // against 9 is not near.
            int dk = Character.getNumericValue(keyNum.charAt(i));
            int dn = Character.getNumericValue(numero.charAt(i));
            // accept a digit that differs by exactly one
            if ((dk + 1 == dn
                    || --dk == dn)) {
                m++;
                i = nextIndex(i, direction);
                isDifferentBySingleDigit = true;
                continue; // look for some more
            }
            break; // nothing found
        }
        return matchPrize(m, keyword.getCount(), isDifferentBySingleDigit);
    }

    public static double computePrize(Keyword keyword, String numero) {
        jackpotHit = false;
        double p = 0;
        // Other lengths score 0, since the walks read indices 0 to 6.
        if (keyword.getText().length() == 7 && numero.length() ==7) {
            // count matches from left to right
            double leftResult = exactRunPrize(keyword, numero,  Direction.GAUCHE_A_DROITE);

            // count right to left
            double rightResult = exactRunPrize(keyword, numero, Direction.DROITE_A_GAUCHE);
            double onLeftResult;
            double onRightResult;
            if (keyword.isSelected()) {
                onLeftResult = nearRunPrize(keyword, numero, Direction.GAUCHE_A_DROITE);
                onRightResult = nearRunPrize(keyword, numero, Direction.DROITE_A_GAUCHE);
            } else {
                onLeftResult = leftResult;
                onRightResult = rightResult;
            }
            // Without a seven-long run each candidate adds the other end's exact run, e.g. key
            // 1234567, number 1244000, selected: exact runs 5 and 0, near left 60, candidates 5,
            // 60, 5; with one, p stays 0 and only the best single run counts.
            if (!jackpotHit) {
                onLeftResult += rightResult; // add the alternate match
                onRightResult += leftResult; // add the alternate match
                p =  leftResult + rightResult;
            }
            // Keeps the largest of p, onLeftResult and onRightResult.
            if (p > onRightResult) {
                if(!(p > onLeftResult)) {
                    p = onLeftResult;
                }
            } else if (onRightResult > onLeftResult)
                p = onRightResult;
             else
                p = onLeftResult;
          }
        return p;
    }
}
