/*
 * Turns counts of balls into prize tier ranks for one game. The constructor resets the counters.
 * The caller then passes each ball that should count to countBall, which tallies it by kind, and
 * calls computeTiers, which picks the game's table and returns a list of Byte ranks. The counters
 * are shared state, so a new bet must start with reset, or earlier counts carry over. The four
 * table games and JOKERPT always return at least one entry, with 0 when no combination matches.
 */
package com.draretra.android.loterie.model;

import com.draretra.android.loterie.enums.LotteryGame;

import java.util.ArrayList;

public final class TierCalculator {

    // Attributes
    private LotteryGame game;
    private int normalCount;
    private int chanceCount;
    private int bonusCount;
    private int etoileCount;

    // Constructors
    public TierCalculator(LotteryGame aGame) {
        // reset touches only the counters, so running it before game is set has no effect on the
        // game.
        reset();
        game = aGame;
    }

    // Reset
    public void reset() {
        normalCount = 0;
        etoileCount = 0;
        chanceCount = 0;
        bonusCount = 0;
    }

    // CountBall
    public void countBall(Ball aBall) {
        // The ball must have a kind, because switching on a null enum throws NullPointerException.
        // A kind with no case here is not counted.
        switch (aBall.getType()) {
            case NORMAL:
                normalCount++;
                break;
            case CHANCE:
                chanceCount++;
                break;
            case BONUS:
                bonusCount++;
                break;
            case ETOILE:
                etoileCount++;
                break;
        }
    }

    // ComputeTiers
    public ArrayList computeTiers() {
        ArrayList tiers;
        switch (game) {
            case EUROMILLIONS:
                // Each game reads only the two counters it uses; for example, EUROMILLIONS ignores
                // the chance and bonus counts.
                tiers = euromillionsTiers(normalCount, etoileCount);
                break;
            case LOTOFR:
                tiers = lotoFrTiers(normalCount, chanceCount);
                break;
            case TOTOLOTO:
                tiers = totolotoTiers(normalCount, chanceCount);
                break;
            case LOTTOBE:
                tiers = lottoBeTiers(normalCount, bonusCount);
                break;
            case JOKERPT:
                // JOKERPT has no ball table and always yields a single 0, whatever was counted.
                tiers = new ArrayList();
                tiers.add((byte)0);
                break;
            default:
                // Any other game gets an empty list, without the 0 entry the other branches add.
                tiers = new ArrayList();
                break;
        }
        return tiers;
    }

    // == Private ===============================================================

    private ArrayList totolotoTiers(int normalCount, int chanceCount) {
        ArrayList tiers = new ArrayList();
        // For example, 3 normal balls give rank 4 with or without chance. Five normal balls give 2
        // alone and 1 with chance. Two or more chance balls match no case and end with the 0
        // entry.
        switch (chanceCount) {
            case 0:
                switch (normalCount) {
                    case 2:
                        tiers.add((byte)5);
                        break;
                    case 3:
                        tiers.add((byte)4);
                        break;
                    case 4:
                        tiers.add((byte)3);
                        break;
                    case 5:
                        tiers.add((byte)2);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (normalCount) {
                    case 0:
                        // One chance ball, with no normal ball or with one, gives rank 6.
                        tiers.add((byte)6);
                        break;
                    case 1:
                        tiers.add((byte)6);
                        break;
                    case 2:
                        tiers.add((byte)5);
                        break;
                    case 3:
                        tiers.add((byte)4);
                        break;
                    case 4:
                        tiers.add((byte)3);
                        break;
                    case 5:
                        tiers.add((byte)1);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // At most one rank is added above, so after this padding the list always has exactly one
        // entry.
        if (tiers.size() == 0) {
            tiers.add((byte) 0);
        }
        return tiers;
    }

    private ArrayList lottoBeTiers(int normalCount, int bonusCount) {
        ArrayList tiers = new ArrayList();
        // For example, 4 normal balls and 1 bonus give rank 4, and 4 normal balls alone give rank
        // 5. Six normal balls give 1 with or without bonus. Two or more bonus balls match nothing.
        switch (bonusCount) {
            case 0:
                switch (normalCount) {
                    case 3:
                        tiers.add((byte)7);
                        break;
                    case 4:
                        tiers.add((byte)5);
                        break;
                    case 5:
                        tiers.add((byte)3);
                        break;
                    case 6:
                        tiers.add((byte)1);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (normalCount) {
                    case 2:
                        tiers.add((byte)8);
                        break;
                    case 3:
                        tiers.add((byte)6);
                        break;
                    case 4:
                        tiers.add((byte)4);
                        break;
                    case 5:
                        tiers.add((byte)2);
                        break;
                    case 6:
                        tiers.add((byte)1);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // As in totolotoTiers, the result always holds exactly one entry.
        if (tiers.size() == 0) {
            tiers.add((byte) 0);
        }
        return tiers;
    }

    private ArrayList euromillionsTiers(int normalCount, int etoileCount) {
        ArrayList tiers = new ArrayList();
        // There is no default branch, so 3 or more stars fall through to the 0 entry. For example,
        // 2 normal balls and 2 stars give 8, and 1 normal ball with 2 stars gives 11. One normal
        // ball with fewer than 2 stars gives nothing.
        switch (etoileCount) {
            case 0:
                switch (normalCount) {
                    case 2:
                        tiers.add((byte)13);
                        break;
                    case 3:
                        tiers.add((byte)10);
                        break;
                    case 4:
                        tiers.add((byte)6);
                        break;
                    case 5:
                        tiers.add((byte)3);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (normalCount) {
                    case 2:
                        tiers.add((byte)12);
                        break;
                    case 3:
                        tiers.add((byte)9);
                        break;
                    case 4:
                        tiers.add((byte)5);
                        break;
                    case 5:
                        tiers.add((byte)2);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (normalCount) {
                    case 1:
                        tiers.add((byte)11);
                        break;
                    case 2:
                        tiers.add((byte)8);
                        break;
                    case 3:
                        tiers.add((byte)7);
                        break;
                    case 4:
                        tiers.add((byte)4);
                        break;
                    case 5:
                        tiers.add((byte)1);
                        break;
                    default:
                        break;
                }
                break;
        }

        if (tiers.size() == 0) {
            tiers.add((byte) 0);
        }
        return tiers;
    }

    private ArrayList lotoFrTiers(int normalCount, int chanceCount) {
        ArrayList tiers = new ArrayList();
        // The rank comes from the normal count alone, except at 5, where any chance count other
        // than 0 gives rank 1.
        switch (normalCount) {
            case 2:
                tiers.add((byte)5);
                break;
            case 3:
                tiers.add((byte)4);
                break;
            case 4:
                tiers.add((byte)3);
                break;
            case 5:
                if (chanceCount == 0) {
                    tiers.add((byte)2);
                }
                else {
                    tiers.add((byte)1);
                }
                break;
        }

        // This can add a second entry: 3 normal balls with 1 chance return [4, 6], and 1 chance
        // alone returns [6]. With 5 normal balls the chance is already counted in rank 1, so it is
        // skipped.
        if ((chanceCount == 1) && (normalCount != 5)) {
            tiers.add((byte)6);
        }
        // Unlike the other tables, this list can end with one or two entries.
        if (tiers.size() == 0) {
            tiers.add((byte) 0);
        }
        return tiers;
    }

}
