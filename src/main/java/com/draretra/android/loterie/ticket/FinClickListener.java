package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

import com.draretra.android.loterie.model.Slip;

class FinClickListener
    implements android.view.View.OnClickListener
{

    final TicketFragment2 ticketFragment;

    FinClickListener(TicketFragment2 ticketfragment)
    {
        ticketFragment = ticketfragment;
    }

    public void onClick(View view)
    {
        Bundle bundle = null;
        if(ticketFragment.datePicker.i() == null)
            bundle = new Bundle();
        // The picker is only seeded when d() does not match farFutureDate. Otherwise it keeps what
        // it had.
        if(!ticketFragment.ticket.getEndDate().d(Slip.farFutureDate))
        {
            // When c() holds against the start date, the end date is first reset to the start
            // date.
            if(ticketFragment.ticket.getEndDate().c(ticketFragment.ticket.getStartDate()))
                ticketFragment.ticket.setEndDate(ticketFragment.ticket.getStartDate());
            if(bundle != null)
            {
                bundle.putInt("year", ticketFragment.ticket.getEndDate().e());
                bundle.putInt("month", -1 + ticketFragment.ticket.getEndDate().f());
                bundle.putInt("day", ticketFragment.ticket.getEndDate().g());
            } else
            {
                ticketFragment.datePicker.i().putInt("year", ticketFragment.ticket.getEndDate().e());
                ticketFragment.datePicker.i().putInt("month", -1 + ticketFragment.ticket.getEndDate().f());
                ticketFragment.datePicker.i().putInt("day", ticketFragment.ticket.getEndDate().g());
            }
        }
        if(bundle != null)
            bundle.putString("type", "datefin");
        else
            ticketFragment.datePicker.i().putString("type", "datefin");
        if(bundle != null)
            ticketFragment.datePicker.g(bundle);
        if(ticketFragment.q())
            ticketFragment.datePicker.a(ticketFragment.l().f(), "DATE_PICKER_FRAGMENT");
    }
}
