package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.model.Bet;

/**
 * Interface permettant de gérer la sauvegarde de la grille remplie
 * 
 */
public interface TotolotoGrilleListener {
    /**
     * TotolotoGrilleFragment calls this with the grid only once it passes validation.
     */
    void onGrilleSaved(Bet grille);
}
