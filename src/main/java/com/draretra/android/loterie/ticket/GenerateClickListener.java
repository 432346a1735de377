package com.draretra.android.loterie.ticket;

import android.view.View;

/**
 * Listener déclenchant la saisie automatique des cases valides
 * 
 */
class GenerateClickListener implements View.OnClickListener {

    final TotolotoGrilleFragment owner;

    GenerateClickListener(TotolotoGrilleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The generator's result comes back to the fragment under request code 31.
        owner.openGenerator();
    }

}
