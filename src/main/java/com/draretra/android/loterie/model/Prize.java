package com.draretra.android.loterie.model;

import java.math.BigDecimal;

/**
 * Ticket id, draw id and amount are fixed when the object is built; there are no setters.
 */
public class Prize {

    // Attributes
    private long ticketId;
    private long tirageId;
    /**
     * The constructor always overwrites this zero default, so a null amount passed in stays null.
     */
    private BigDecimal amount = BigDecimal.ZERO;

    // Constructors
    public Prize(long pTicketId, long pTirageId, BigDecimal pAmount) {
        ticketId = pTicketId;
        tirageId = pTirageId;
        amount = pAmount;
    }

    // Getters
    public long getTicketId() { return ticketId; }
    public long getTirageId() { return tirageId; }
    public BigDecimal getAmount() { return amount; }

}
