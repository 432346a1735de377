/*
 * Toggles a chance number on the LOTO FRANCE grid when its cell is clicked, editing the fragment's
 * shared selectedNumbers list and chanceCount directly. A selected number is removed. An
 * unselected one is added only while chanceCount is below maxChance, and otherwise the click
 * changes nothing. Either way the normal-number limit is recomputed from the new chance count, and
 * then both lock refreshes run so cells grey out or come back.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.scoring.LotoFrPickLimits;

class LotofrChanceClickListener implements View.OnClickListener {
    final GrilleTicketLotofrFragment fragment;

    LotofrChanceClickListener(GrilleTicketLotofrFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        TextView tv = (TextView) view;
        // A fresh Ball is built from the cell label (1 to 10), so contains and remove match it
        // against the Ball stored when the number was picked.
        Ball ball =  new Ball(Byte.parseByte(tv.getText().toString()), BallKind.CHANCE.getNumber());

        // Selectionee, donc a dessectionner
        if (fragment.selectedNumbers.contains(ball)) {

            fragment.selectedNumbers.remove(ball);

            // Set unselected
            tv.setBackgroundResource(R.drawable.num_chance_grille_lotofr);
            tv.setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_unclicked));

            // Set count
            if ( fragment.chanceCount > 0 ) {
                fragment.chanceCount--;
            }

            // si non selectionnee ET nb max non atteint, a selectionner
        } else if (fragment.chanceCount < fragment.maxChance) {

            // Save
            fragment.selectedNumbers.add(ball);
            // Set selected
            tv.setBackgroundResource(R.drawable.num_chance_grille_lotofr_selected);
            tv.setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_clicked));

            // Set count
            fragment.chanceCount++;

        }

        // Chance picks set how many normal numbers may be chosen, so maxNormal follows chanceCount
        // here. maxChance keeps the value set by the last normal click.
        fragment.maxNormal = LotoFrPickLimits.maxNormalCount(fragment.chanceCount);

        // maj UI
        fragment.refreshChanceState();
        // refreshNormalState runs after maxNormal is updated, so normal cells lock or unlock
        // against the new limit.
        fragment.refreshNormalState();
    }
}
