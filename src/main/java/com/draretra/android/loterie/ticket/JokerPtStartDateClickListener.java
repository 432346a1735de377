/*
 * Opens the ticket fragment's shared date picker on the Joker ticket's start date. Year,
 * zero-based month, day and type datedebut are written into its arguments before it is shown.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

class JokerPtStartDateClickListener implements View.OnClickListener {
	final TicketJokerFragment ticketFragment;

	JokerPtStartDateClickListener(final TicketJokerFragment ticketFragment) {
		this.ticketFragment = ticketFragment;
	}

	@Override
	public void onClick(View v) {
		// Installer date picker
		Bundle args = null;
		// If the shared picker already has arguments, that bundle is updated in place. A new
		// bundle is passed to setArguments() only the first time.
		if (ticketFragment.datePicker.getArguments() == null) {
			args = new Bundle();
		}
		// With no start date, no date keys are written, so the picker keeps values from an earlier
		// click or uses its own defaults.
		if (ticketFragment.ticket.getStartDate() != null) {
			if (args != null) {
				args.putInt("year", ticketFragment.ticket.getStartDate().getYear());
				// The picker takes zero-based months; onDateSelected adds the one back.
				args.putInt("month", ticketFragment.ticket.getStartDate().getMonthOfYear() - 1);
				args.putInt("day", ticketFragment.ticket.getStartDate().getDayOfMonth());
			} else {
				ticketFragment.datePicker.getArguments().putInt("year", ticketFragment.ticket.getStartDate().getYear());
				ticketFragment.datePicker.getArguments().putInt("month",
						ticketFragment.ticket.getStartDate().getMonthOfYear() - 1);
				ticketFragment.datePicker.getArguments().putInt("day",
						ticketFragment.ticket.getStartDate().getDayOfMonth());
			}

		}
		if (args != null) {
			// The "type" value tells the picker which field it is editing.
			args.putString("type", "datedebut");
		} else {
			ticketFragment.datePicker.getArguments().putString("type", "datedebut");
		}
		if (args != null) {
			ticketFragment.datePicker.setArguments(args);
		}
		// show needs the fragment manager of an attached fragment; when the fragment is detached,
		// the click does nothing.
		if (ticketFragment.isAdded()) {
			ticketFragment.datePicker.show(ticketFragment.getFragmentManager(),
					"DATE_PICKER_FRAGMENT");
		}
	}
}
