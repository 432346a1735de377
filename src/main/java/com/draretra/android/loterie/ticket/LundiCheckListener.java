/*
 * Copies the Monday checkbox's checked state into the ticket on every click.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

class LundiCheckListener implements android.view.View.OnClickListener
{
    final LotoFrTicketFragment ticketFragment;
    
    LundiCheckListener(LotoFrTicketFragment fragment)
    {
        ticketFragment = fragment;
    }

    public void onClick(View view)
    {
        // The cast means this listener must only be set on a CheckBox, because any other view
        // throws ClassCastException.
        ticketFragment.ticket.setMonday(((CheckBox)view).isChecked());
    }
}
