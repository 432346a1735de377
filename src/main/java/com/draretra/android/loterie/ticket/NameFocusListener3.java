package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

/**
 * Copies the name field into the ticket only when the field loses focus. Gaining focus is ignored.
 */
class NameFocusListener3 implements View.OnFocusChangeListener {
    final TicketFragment3 ticketFragment;

    NameFocusListener3(TicketFragment3 fragment) {
        ticketFragment = fragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {

        if(hasFocus == false) {
            ticketFragment.ticket.setName(((TextView) view).getText().toString());
        }

    }
}
