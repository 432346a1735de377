package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

class LundiCheckListener implements android.view.View.OnClickListener
{
    final TicketFragment2 ticketFragment;
    
    LundiCheckListener(TicketFragment2 ticketFragment2)
    {
        ticketFragment = ticketFragment2;
    }

    /**
     * Writes the checkbox state directly into the ticket. isTicketValid needs at least one day
     * checked.
     */
    public void onClick(View view)
    {
        ticketFragment.ticket.setMonday(((CheckBox)view).isChecked());
    }
}
