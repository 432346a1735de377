package com.draretra.android.loterie.model;

import java.math.BigDecimal;

/**
 * Match count, winner count and amount are fixed when the object is built; there are no setters.
 */
public class Prize {

    // Attributes
    private long matches;
    private long winners;
    /**
     * The constructor always overwrites this zero default, so a null amount passed in stays null.
     */
    private BigDecimal amount = BigDecimal.ZERO;

    // Constructors
    public Prize(long pMatches, long pWinners, BigDecimal pAmount) {
        matches = pMatches;
        winners = pWinners;
        amount = pAmount;
    }

    // Getters
    public long getMatches() { return matches; }
    public long getWinners() { return winners; }
    public BigDecimal getAmount() { return amount; }

}
