package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.scoring.TotolotoPickLimits;

/**
 * Listener gérant la sélection des boules dans la partie normale de la grille
 * 
 */
class TotolotoNormalClickListener implements View.OnClickListener {

    final TotolotoGrilleFragment owner;

    TotolotoNormalClickListener(TotolotoGrilleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Récupération de la valeur de la cellule cliquée
        Ball ball = new Ball(Byte.parseByte(((TextView) v).getText().toString()), BallKind.NORMAL.getNumber());
        // A fresh Ball is built on every click, so membership relies on Ball comparing equal by
        // number and kind. A click on an unselected cell once the cap is reached does nothing.
        if (owner.selected.contains(ball)) {
            owner.selected.remove(ball);
            // changer la couleur du fond
            v.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
            // changer la couleur du texte
            ((TextView) v).setTextColor(owner.getResources().getColor(R.color.grille_text_color_item_unclicked));

            // The guard keeps the count from going below zero.
            if (owner.normalCount > 0) {
                owner.normalCount--;
            }
        }
        else {
            // On n'ajoute que si on n'a pas atteint le maximum autorisé
            if (owner.normalCount < owner.maxNormal) {
                owner.selected.add(ball);

                // changer la couleur du fond
                v.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
                // changer la couleur du texte
                ((TextView) v).setTextColor(owner.getResources().getColor(R.color.grille_text_color_item_clicked));

                // normalCount must equal the number of NORMAL balls in selected. The chance cap is
                // then recomputed from it before both locks are refreshed.
                owner.normalCount++;
            }
        }
        // Mise à jour des pondérations
        owner.maxChance = TotolotoPickLimits.maxChanceCount(owner.normalCount);

        // Mise à jour des cases à cocher de la fenêtre
        owner.refreshChanceLock();
        // Mise à jour des cases à cocher de la fenêtre
        owner.refreshNormalLock();

    }
}
