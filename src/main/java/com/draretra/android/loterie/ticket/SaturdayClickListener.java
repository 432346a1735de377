package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

/**
 * The Saturday box is stored in the ticket's saturday flag. isTicketValid requires this flag or the
 * wednesday flag.
 */
class SaturdayClickListener implements View.OnClickListener {
    final TotolotoTicketFragment ticketFragment;

    SaturdayClickListener(TotolotoTicketFragment parent) {
        ticketFragment = parent;
    }

    public void onClick(View view) {
        ticketFragment.ticket.setSaturday(((CheckBox) view).isChecked());
    }
}
