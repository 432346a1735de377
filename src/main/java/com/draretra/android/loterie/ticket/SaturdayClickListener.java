package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

/**
 * The Saturday box is stored in the ticket's printed flag. isTicketValid requires this flag or the
 * won flag.
 */
class SaturdayClickListener implements View.OnClickListener {
    final TicketFragment3 ticketFragment;

    SaturdayClickListener(TicketFragment3 parent) {
        ticketFragment = parent;
    }

    public void onClick(View view) {
        ticketFragment.ticket.setPrinted(((CheckBox) view).isChecked());
    }
}
