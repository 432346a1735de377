/*
 * Copies the Wednesday checkbox's checked state into the ticket on every click.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

class MercrediCheckListener implements android.view.View.OnClickListener
{
    final LotoFrTicketFragment ticketFragment;
    
    MercrediCheckListener(LotoFrTicketFragment ticketfragment)
    {
        ticketFragment = ticketfragment;
    }

    public void onClick(View view)
    {
        // The cast means this listener must only be set on a CheckBox, because any other view
        // throws ClassCastException.
        ticketFragment.ticket.setWednesday(((CheckBox)view).isChecked());
    }
}
