/*
 * Passes a click to the LOTO FRANCE grid fragment, which then opens its automatic grid-generation
 * dialog.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

class GenerateGrilleClickListener implements View.OnClickListener {
    final GrilleTicketLotofrFragment fragment;

    GenerateGrilleClickListener(GrilleTicketLotofrFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.openGenerateDialog();
    }
}
