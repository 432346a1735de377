/*
 * Opens the shared date picker to choose the ticket's start date. If a start date is set, it
 * writes the year, zero-based month and day into a new Bundle or into the picker's current
 * arguments. It then sets type "datedebut" and shows the picker under the tag
 * DATE_PICKER_FRAGMENT. The end-date listener uses the same picker instance with type "datefin",
 * so this type string is what tells the two requests apart.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

class DebutClickListener implements android.view.View.OnClickListener
{
    final LotoFrTicketFragment ticketFragment;
    
    DebutClickListener(LotoFrTicketFragment fragment)
    {
        ticketFragment = fragment;
    }

    /**
     * The first click builds a bundle and passes it to setArguments(). Later clicks update the bundle already
     * returned by getArguments().
     */
    public void onClick(View view)
    {
        Bundle bundle = null;
        if (ticketFragment.datePicker.getArguments() == null)
        {
            bundle = new Bundle();
        }
        // With no start date, no year, month or day is written, so reused arguments keep the
        // values from an earlier click.
        if (ticketFragment.ticket.getStartDate() != null)
        {
            if (bundle != null)
            {
                bundle.putInt("year", ticketFragment.ticket.getStartDate().getYear());
                // Month-of-year runs from 1 to 12 and the stored month from 0 to 11, so March (3)
                // is stored as 2.
                bundle.putInt("month", -1 + ticketFragment.ticket.getStartDate().getMonthOfYear());
                bundle.putInt("day", ticketFragment.ticket.getStartDate().getDayOfMonth());
            } else
            {
                ticketFragment.datePicker.getArguments().putInt("year", ticketFragment.ticket.getStartDate().getYear());
                ticketFragment.datePicker.getArguments().putInt("month", -1 + ticketFragment.ticket.getStartDate().getMonthOfYear());
                ticketFragment.datePicker.getArguments().putInt("day", ticketFragment.ticket.getStartDate().getDayOfMonth());
            }
        }
        if (bundle != null)
        {
            bundle.putString("type", "datedebut");
        } else
        {
            ticketFragment.datePicker.getArguments().putString("type", "datedebut");
        }
        // Reused arguments were changed in place, so setArguments() is only needed for a bundle
        // created on this click.
        if (bundle != null)
        {
            ticketFragment.datePicker.setArguments(bundle);
        }
        // The picker is only shown while isAdded() holds.
        if (ticketFragment.isAdded())
        {
            ticketFragment.datePicker.show(ticketFragment.getFragmentManager(), "DATE_PICKER_FRAGMENT");
        }
    }
}
