/*
 * Describes one prize rank of a draw, with its rank number, payout amount and number of winners,
 * all fixed at construction.
 */
package com.draretra.android.loterie.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrizeTier
    implements Serializable
{
    // Attributes
    private byte rank;
    private BigDecimal amount;
    private int winners;

    // Constructors
    public PrizeTier(byte aRank, BigDecimal anAmount, int nbOfWinners) {
        rank = aRank;
        amount = anAmount;
        winners = nbOfWinners;
    }

    // Getters
    public byte getRank() { return rank; }
    public BigDecimal getAmount() { return amount; }
    public int getWinners() { return winners; }

    // Methods
    @Override
    public boolean equals(Object anObject) {
        boolean areEqual = false;
        if (anObject != null) {
            if (anObject == this) {
                areEqual = true;
            }
            else if (anObject instanceof PrizeTier) {
                PrizeTier castObject = (PrizeTier)anObject;
                // Only the rank decides equality, so two rank-3 tiers with different amounts or
                // winner counts are equal. A lookup by equals, such as List.indexOf, finds the
                // first tier with that rank.
                areEqual = (rank == castObject.rank);
            }
        }
        return areEqual;
    }

}
