/*
 * Copies the Saturday checkbox's checked state into the ticket on every click.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

class SamediCheckListener implements android.view.View.OnClickListener
{

    final LotoFrTicketFragment ticketFragment;

    SamediCheckListener(LotoFrTicketFragment ticketfragment)
    {
        ticketFragment = ticketfragment;
    }

    public void onClick(View view)
    {
        // The cast means this listener must only be set on a CheckBox, because any other view
        // throws ClassCastException.
        ticketFragment.ticket.setSaturday(((CheckBox)view).isChecked());
    }
}
