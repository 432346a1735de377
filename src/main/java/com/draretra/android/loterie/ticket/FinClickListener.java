/*
 * Opens the same date picker for the ticket's end date, tagged "datefin". The farFutureDate value
 * counts as having no date to show. Any other end date is first clamped so it is not earlier than
 * the start date, and this changes the ticket itself. The date is then written into the bundle or
 * arguments in the same way as for the start date.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

import com.draretra.android.loterie.model.Slip;

class FinClickListener
    implements android.view.View.OnClickListener
{

    final LotoFrTicketFragment ticketFragment;

    FinClickListener(LotoFrTicketFragment ticketfragment)
    {
        ticketFragment = ticketfragment;
    }

    public void onClick(View view)
    {
        // The bundle stays null when the picker already has arguments, and each branch below then
        // writes into those arguments.
        Bundle bundle = null;
        if(ticketFragment.datePicker.getArguments() == null)
            bundle = new Bundle();
        // The picker is only seeded when isEqual() does not match farFutureDate. Otherwise it keeps what
        // it had.
        if(!ticketFragment.ticket.getEndDate().isEqual(Slip.farFutureDate))
        {
            // When isBefore() holds against the start date, the end date is first reset to the start
            // date.
            if(ticketFragment.ticket.getEndDate().isBefore(ticketFragment.ticket.getStartDate()))
                ticketFragment.ticket.setEndDate(ticketFragment.ticket.getStartDate());
            if(bundle != null)
            {
                bundle.putInt("year", ticketFragment.ticket.getEndDate().getYear());
                // An end date of 15 December stores year, 11 and 15.
                bundle.putInt("month", -1 + ticketFragment.ticket.getEndDate().getMonthOfYear());
                bundle.putInt("day", ticketFragment.ticket.getEndDate().getDayOfMonth());
            } else
            {
                ticketFragment.datePicker.getArguments().putInt("year", ticketFragment.ticket.getEndDate().getYear());
                ticketFragment.datePicker.getArguments().putInt("month", -1 + ticketFragment.ticket.getEndDate().getMonthOfYear());
                ticketFragment.datePicker.getArguments().putInt("day", ticketFragment.ticket.getEndDate().getDayOfMonth());
            }
        }
        // The type is written on every click, even when no date was seeded.
        if(bundle != null)
            bundle.putString("type", "datefin");
        else
            ticketFragment.datePicker.getArguments().putString("type", "datefin");
        if(bundle != null)
            ticketFragment.datePicker.setArguments(bundle);
        // This guard keeps the picker from being shown through the fragment manager of a fragment
        // that is not attached.
        if(ticketFragment.isAdded())
            ticketFragment.datePicker.show(ticketFragment.getFragmentManager(), "DATE_PICKER_FRAGMENT");
    }
}
