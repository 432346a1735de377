package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

/**
 * The Wednesday box is stored in the ticket's wednesday flag. isTicketValid requires this flag or the
 * saturday flag.
 */
class WednesdayClickListener implements View.OnClickListener {
    final TotolotoTicketFragment ticketFragment;

    WednesdayClickListener(TotolotoTicketFragment pParent) {
        ticketFragment = pParent;
    }

    public void onClick(View view) {

        ticketFragment.ticket.setWednesday(((CheckBox) view).isChecked());

    }
}
