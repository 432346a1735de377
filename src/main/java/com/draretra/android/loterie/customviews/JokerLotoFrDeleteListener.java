package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * Listener pour la suppression d'un joker
 * 
 */
class JokerLotoFrDeleteListener implements View.OnClickListener {

    final JokerLotoFrView owner;

    JokerLotoFrDeleteListener(JokerLotoFrView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Passes the owning view as the container argument, with its current joker and
        // position.
        owner.listener.onDeleted(owner.joker, owner.position, owner);

    }
}
