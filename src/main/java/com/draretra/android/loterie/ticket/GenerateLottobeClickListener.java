/*
 * Passes a click to the Lottobe grid fragment, whose openGenerateDialog shows the dialog that
 * answers with request code 31.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

class GenerateLottobeClickListener implements View.OnClickListener {
    final GrilleTicketLottobeFragment fragment;

    GenerateLottobeClickListener(GrilleTicketLottobeFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.openGenerateDialog();
    }
}
