package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

class DebutClickListener implements android.view.View.OnClickListener
{
    final TicketFragment2 ticketFragment;
    
    DebutClickListener(TicketFragment2 ticketFragment2)
    {
        ticketFragment = ticketFragment2;
    }

    /**
     * The first click builds a bundle and passes it to g(). Later clicks update the bundle already
     * returned by i().
     */
    public void onClick(View view)
    {
        Bundle bundle = null;
        if (ticketFragment.datePicker.i() == null)
        {
            bundle = new Bundle();
        }
        if (ticketFragment.ticket.getStartDate() != null)
        {
            if (bundle != null)
            {
                bundle.putInt("year", ticketFragment.ticket.getStartDate().e());
                // Stored minus one to match the +1 in onDateSet. Month 3 goes to the picker as 2.
                bundle.putInt("month", -1 + ticketFragment.ticket.getStartDate().f());
                bundle.putInt("day", ticketFragment.ticket.getStartDate().g());
            } else
            {
                ticketFragment.datePicker.i().putInt("year", ticketFragment.ticket.getStartDate().e());
                ticketFragment.datePicker.i().putInt("month", -1 + ticketFragment.ticket.getStartDate().f());
                ticketFragment.datePicker.i().putInt("day", ticketFragment.ticket.getStartDate().g());
            }
        }
        if (bundle != null)
        {
            // "datedebut" makes onDateSet set the start date.
            bundle.putString("type", "datedebut");
        } else
        {
            ticketFragment.datePicker.i().putString("type", "datedebut");
        }
        if (bundle != null)
        {
            ticketFragment.datePicker.g(bundle);
        }
        // The picker is only shown while q() holds.
        if (ticketFragment.q())
        {
            ticketFragment.datePicker.a(ticketFragment.l().f(), "DATE_PICKER_FRAGMENT");
        }
    }
}
