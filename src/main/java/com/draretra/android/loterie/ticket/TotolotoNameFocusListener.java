/*
 * Keeps the ticket's name in step with the name field of the Totoloto ticket screen by writing
 * straight into the fragment's package-visible ticket field.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

/**
 * Copies the name field into the ticket only when the field loses focus. Gaining focus is ignored.
 */
class TotolotoNameFocusListener implements View.OnFocusChangeListener {
    final TotolotoTicketFragment ticketFragment;

    TotolotoNameFocusListener(TotolotoTicketFragment fragment) {
        ticketFragment = fragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {

        if(hasFocus == false) {
            // The cast holds because initNameField attaches this listener only to the name
            // EditText.
            ticketFragment.ticket.setName(((TextView) view).getText().toString());
        }

    }
}
