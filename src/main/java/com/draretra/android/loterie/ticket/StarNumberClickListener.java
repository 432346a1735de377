/*
 * Toggles one of the star views when it is clicked. A star already in the selection is removed,
 * and a new one is added only while starCount is below maxStarCount. After each click the normal
 * number limit is recomputed from the new star count and both lock states are refreshed.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.scoring.EuroMillionsPickLimits;

class StarNumberClickListener implements View.OnClickListener {
    final GrilleTicketEuroMillionsFragment fragment;

    StarNumberClickListener(GrilleTicketEuroMillionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The ball is rebuilt from the view's text, so finding it in selectedNumbers relies on
        // Ball equality over number and kind.
        Ball boule = new Ball(Byte.parseByte(((TextView)v).getText().toString()), BallKind.ETOILE.getNumber());

        // si le nombre a déjà été sélectionné
        if (fragment.selectedNumbers.contains(boule))  {
            fragment.selectedNumbers.remove(boule);
            v.setBackgroundResource(R.drawable.num_etoile_grille_euromillions);
            ((TextView)v).setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_unclicked));

            // The guard keeps the byte count from going below zero.
            if (fragment.starCount > 0) {
                fragment.starCount--;
            }
        }
        else  {
            // si il reste des sélections de boules étoiles
            if (fragment.starCount < fragment.maxStarCount)  {
                // At the cap the click changes nothing, and the view keeps its locked look.
                fragment.selectedNumbers.add(boule);
                v.setBackgroundResource(R.drawable.num_etoile_grille_euromillions_selected);
                ((TextView)v).setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_clicked));

                fragment.starCount++;
            }
        }

        // maj du maximum de boules normales en fonction du nombre d'étoiles sélectionnées
        fragment.maxNormalCount = EuroMillionsPickLimits.maxNormalCount(fragment.countryCode, fragment.starCount);

        // Both locks are refreshed because maxNormalCount may just have changed, and unselected
        // numbers are locked once normalCount equals the new limit.
        fragment.updateNormalLock();
        fragment.updateStarLock();
    }
}
