/*
 * Toggles a normal number on the LOTO FRANCE grid when its cell is clicked, editing the fragment's
 * shared selectedNumbers list and normalCount directly. A selected number is removed. An
 * unselected one is added only while normalCount is below maxNormal, and otherwise nothing
 * changes. After either case the chance limit is recomputed from the new normal count, and both
 * lock refreshes run so greyed-out cells match the limits.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.scoring.LotoFrPickLimits;

class LotofrNormalClickListener implements View.OnClickListener {
    final GrilleTicketLotofrFragment fragment;

    LotofrNormalClickListener(GrilleTicketLotofrFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {

        TextView tv = (TextView) view;
        // The cell label (1 to 49) becomes a new Ball, which is compared against the Balls already
        // stored in selectedNumbers.
        Ball ball =  new Ball(Byte.parseByte(tv.getText().toString()), BallKind.NORMAL.getNumber());

        // Selectionee, donc a dessectionner
        if (fragment.selectedNumbers.contains(ball)) {

            fragment.selectedNumbers.remove(ball);

            // Set unselected
            tv.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
            tv.setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_unclicked));

            // Set count
            if ( fragment.normalCount > 0 ) {
                fragment.normalCount--;
            }


            // si non selectionnee ET nb max non atteint, a selectionner
        } else if (fragment.normalCount < fragment.maxNormal) {

            // Save
            fragment.selectedNumbers.add(ball);
            // Set selected
            tv.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
            tv.setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_clicked));

            // Set count
            fragment.normalCount++;

        }

        // The normal count decides how many chance numbers are allowed, so maxChance is refreshed
        // before the chance cells are relocked.
        fragment.maxChance = LotoFrPickLimits.maxChanceCount(fragment.normalCount);

        // maj UI
        fragment.refreshChanceState();
        fragment.refreshNormalState();
    }
}
