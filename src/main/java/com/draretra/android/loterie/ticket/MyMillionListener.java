package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.model.NamePair;

/**
 * Interface that needs to be implemented by the receiver of the {@link MyMillionCodeFragment} input.
 */
public interface MyMillionListener {
    /**
     * Single codes arrive with first equal to second. ticketIndex is -1 when no arguments were
     * given.
     */
    void saveTicket(NamePair ticket, int ticketIndex);
}
