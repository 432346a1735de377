package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.scoring.TotolotoPickLimits;

/**
 * Listener gérant la sélection des boules dans la partie chance de la grille
 * 
 */
class TotolotoChanceClickListener implements View.OnClickListener {

    final TotolotoGrilleFragment owner;

    TotolotoChanceClickListener(TotolotoGrilleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Récupération de la valeur de la cellule cliquée
        Ball ball = new Ball(Byte.parseByte(((TextView) v).getText().toString()), BallKind.CHANCE.getNumber());
        // A fresh Ball is built on every click, so membership relies on Ball comparing equal by
        // number and kind. A click on an unselected cell once the cap is reached does nothing.
        if (owner.selected.contains(ball)) {
            owner.selected.remove(ball);
            // changer la couleur du fond
            v.setBackgroundResource(R.drawable.num_chance_grille_lotofr);
            // changer la couleur du texte
            ((TextView) v).setTextColor(owner.getResources().getColor(R.color.grille_text_color_item_unclicked));

            // The guard keeps the count from going below zero.
            if (owner.chanceCount > 0) {
                owner.chanceCount--;
            }
        }
        else {
            // On n'ajoute que si on n'a pas atteint le maximum autorisé
            if (owner.chanceCount < owner.maxChance) {
                owner.selected.add(ball);

                // changer la couleur du fond
                v.setBackgroundResource(R.drawable.num_chance_grille_lotofr_selected);
                // changer la couleur du texte
                ((TextView) v).setTextColor(owner.getResources().getColor(R.color.grille_text_color_item_clicked));

                // chanceCount must equal the number of CHANCE balls in selected. The normal cap is
                // then recomputed from it before both locks are refreshed.
                owner.chanceCount++;
            }
        }
        // Mise à jour des pondérations
        owner.maxNormal = TotolotoPickLimits.maxNormalCount(owner.chanceCount);

        // Mise à jour des cases à cocher de la fenêtre
        owner.refreshChanceLock();
        // Mise à jour des cases à cocher de la fenêtre
        owner.refreshNormalLock();

    }
}
