package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.model.Bet;

/** Listener utilis pour le fragment GrilleTicketLotofrFragment */
public interface GrilleTicketLotofrFragmentListener {
    /**
     * Called with grille once the grid is complete and its numbers are set.
     */
    public void saveGrille(Bet grille);
}
