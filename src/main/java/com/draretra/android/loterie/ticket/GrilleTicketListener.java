package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.model.Bet;

/**
 * Interface à implémenter par tout activité disposant d'un fragment de grille.
 */
public interface GrilleTicketListener {
    /**
     * Receives the grid after its balls are set from the current selection.
     */
    void onGrilleValidated(Bet grille);
}
