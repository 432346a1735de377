/*
 * Opens the ticket fragment's shared date picker on the Joker ticket's end date. The year, month
 * and day go into the picker's argument bundle, a new one on first use and the existing one
 * afterwards. The type is set to datefin so that the chosen date is stored as the end date.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

import com.draretra.android.loterie.model.Slip;

class JokerPtEndDateClickListener implements View.OnClickListener {
	final TicketJokerFragment ticketFragment;

	JokerPtEndDateClickListener(final TicketJokerFragment ticketFragment) {
		this.ticketFragment = ticketFragment;
	}

	@Override
	public void onClick(View v) {
		Bundle args = null;
		if (ticketFragment.datePicker.getArguments() == null) {
			args = new Bundle();
		}
		// A far-future end date writes no year, month or day. The picker then keeps values left by
		// an earlier call or uses its own defaults.
		if (ticketFragment.ticket.getEndDate().isEqual(Slip.farFutureDate) == false) {
			// When isBefore(startDate) holds, the end date is reset to the start date before it is shown.
			if (ticketFragment.ticket.getEndDate().isBefore(
					ticketFragment.ticket.getStartDate())) {
				// Example: an end date of 1 March with a start of 5 March becomes 5 March, and the
				// picker opens on that day.
				ticketFragment.ticket.setEndDate(ticketFragment.ticket
						.getStartDate());
			}
			if (args != null) {
				args.putInt("year", ticketFragment.ticket.getEndDate().getYear());
				// The picker takes zero-based months, so March (3) is stored as 2.
				args.putInt("month", ticketFragment.ticket.getEndDate().getMonthOfYear() - 1);
				args.putInt("day", ticketFragment.ticket.getEndDate().getDayOfMonth());
			} else {
				ticketFragment.datePicker.getArguments().putInt("year",
						ticketFragment.ticket.getEndDate().getYear());
				ticketFragment.datePicker.getArguments().putInt("month",
						ticketFragment.ticket.getEndDate().getMonthOfYear() - 1);
				ticketFragment.datePicker.getArguments().putInt("day",
						ticketFragment.ticket.getEndDate().getDayOfMonth());
			}
		}
		if (args != null) {
			args.putString("type", "datefin");
		} else {
			// Overwrites the "datedebut" type left in the shared bundle by the start-date
			// listener.
			ticketFragment.datePicker.getArguments().putString("type", "datefin");
		}
		// setArguments can throw once a fragment is active, so an existing bundle is edited in
		// place instead.
		if (args != null) {
			ticketFragment.datePicker.setArguments(args);
		}
		if (ticketFragment.isAdded()) {
			ticketFragment.datePicker.show(ticketFragment.getFragmentManager(),
					"DATE_PICKER_FRAGMENT");
		}
	}

}
