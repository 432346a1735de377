/*
 * Toggles one of the normal number views when it is clicked. A number already in the selection is
 * removed, and a new one is added only while normalCount is below maxNormalCount. After each click
 * the star limit is recomputed from the new number count and both lock states are refreshed.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.scoring.EuroMillionsPickLimits;

class NormalNumberClickListener implements View.OnClickListener {
    final GrilleTicketEuroMillionsFragment fragment;

    NormalNumberClickListener(GrilleTicketEuroMillionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The ball is rebuilt from the view's text, so finding it in selectedNumbers relies on
        // Ball equality over number and kind.
        Ball boule = new Ball(Byte.parseByte(((TextView)v).getText().toString()), BallKind.NORMAL.getNumber());

        // si le nombre a déjà été sélectionné
        if (fragment.selectedNumbers.contains(boule)) {
            fragment.selectedNumbers.remove(boule);
            v.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
            ((TextView)v).setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_unclicked));

            // The guard keeps the byte count from going below zero.
            if (fragment.normalCount > 0) {
                fragment.normalCount--;
            }
        }
        else {
            // si il reste des sélections de boules normales
            if (fragment.normalCount < fragment.maxNormalCount) {
                // At the cap the click changes nothing, and the view keeps its locked look.
                fragment.selectedNumbers.add(boule);
                v.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
                ((TextView)v).setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_clicked));

                fragment.normalCount++;
            }
        }

        // maj du maximum d'étoiles en fonction du nombre de boules normales sélectionnées
        fragment.maxStarCount = EuroMillionsPickLimits.maxStarCount(fragment.countryCode, fragment.normalCount);

        // Both locks are refreshed because maxStarCount may just have changed, and unselected
        // stars are locked once starCount equals the new limit.
        fragment.updateNormalLock();
        fragment.updateStarLock();
    }
}
