package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.model.Bet;

/**
 * Interface permettant de gérer la sauvegarde de la grille remplie
 * 
 */
public interface GrilleSaveListener {
    /**
     * Called with the filled-in grid that is to be saved.
     */
    void onGrilleSaved(Bet grille);
}
