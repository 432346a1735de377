/*
 * TicketTypeChooserFragment's onAttach casts its parent fragment to this type, so the parent must
 * implement it.
 */
package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.enums.LotteryGame;

/**
 * Implemented by the tickets tab host; TicketTypeChooserFragment calls it with the chosen game.
 */
public interface TicketTabListener {
    void showTicketFragment(LotteryGame type);
}
