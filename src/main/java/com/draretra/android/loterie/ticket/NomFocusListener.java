/*
 * Writes the name field's text into the ticket only when the field loses focus, so typed text is
 * not saved while the field still has focus.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

class NomFocusListener implements android.view.View.OnFocusChangeListener
{
    final LotoFrTicketFragment ticketFragment;
    
    NomFocusListener(LotoFrTicketFragment ticketfragment)
    {
        ticketFragment = ticketfragment;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        // Gaining focus is ignored.
        if (!hasFocus)
        {
            ticketFragment.ticket.setName(((TextView)view).getText().toString());
        }
    }
}
