/*
 * Holds one gain row as a value that is set only by the constructor and read through getters, with
 * no check on the ids or the rank.
 */
package com.draretra.android.loterie.model;

/**
 * One row of table gain: the rank a ticket's grid reached on a draw. Grid id 0 marks a
 * slip-wide gain (My Million 99, Raffle 98) and rank 0 a checked grid with no prize.
 */
public class Gain {

    // Attributes
    private long ticketId;
    private long grilleId;
    private long tirageId;
    /**
     * The rank is held as a byte, so 99 and 98 fit but values above 127 do not.
     */
    private byte rang;

    // Constructors
    public Gain(long pTicketId, long pGrilleId, long pTirageId, byte pRang) {
        ticketId = pTicketId;
        grilleId = pGrilleId;
        tirageId = pTirageId;
        rang = pRang;
    }

    // Getters
    public long getTicketId() { return ticketId; }
    public long getGrilleId() { return grilleId; }
    public long getTirageId() { return tirageId; }
    public byte getRang() { return rang; }

}
