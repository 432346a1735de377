/*
 * Reacts to the grid's generate button: for the AUTRICHE, UK and IRLANDE codes it draws a grid at
 * once, for any other code it opens the dialog that chooses the counts.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

import com.draretra.android.loterie.enums.Country;

class GenerateButtonListener implements View.OnClickListener {
    final GrilleTicketEuroMillionsFragment fragment;

    GenerateButtonListener(GrilleTicketEuroMillionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Country.AUTRICHE.getCode().equals(fragment.countryCode) || Country.UK.getCode().equals(fragment.countryCode) ||
                Country.IRLANDE.getCode().equals(fragment.countryCode)) {
            // generateRandomGrid draws exactly normalCount numbers and starCount stars, so both
            // must be set before the call.
            fragment.normalCount = 5;
            fragment.starCount = 2;
            fragment.generateRandomGrid();
        } else {
            fragment.showGenerateDialog();
        }
    }
}
