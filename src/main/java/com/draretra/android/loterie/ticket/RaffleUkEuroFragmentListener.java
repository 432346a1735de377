/*
 * The entry fragment's onAttach casts the ticket screen, which it finds by back-stack name, to
 * this type, so that screen must implement it.
 */
package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.model.Title;

/**
 * Implemented by the Euro Millions ticket screen; RaffleUkEuroFragment calls it with the entered
 * raffle code and its index (-1 for a new code).
 */
public interface RaffleUkEuroFragmentListener {
    void saveRaffle(Title input, int index);
}
