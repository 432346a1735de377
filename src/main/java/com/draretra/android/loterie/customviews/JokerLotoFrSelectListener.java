package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * Listener pour la sélection d'un joker
 *
 */
class JokerLotoFrSelectListener implements View.OnClickListener {

    final JokerLotoFrView owner;

    JokerLotoFrSelectListener(JokerLotoFrView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Reads joker and position at click time, so the latest bind() values are reported.
        owner.listener.onSelected(owner.joker, owner.position);

    }
}
