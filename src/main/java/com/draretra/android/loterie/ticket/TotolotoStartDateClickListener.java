/*
 * Opens the ticket fragment's shared date picker to choose the start date. The first click creates
 * an argument bundle and attaches it. Later clicks write into the bundle the picker already holds,
 * overwriting the year, month, day and type keys in place, including keys that an end-date click
 * left there.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

class TotolotoStartDateClickListener implements View.OnClickListener {
	final TotolotoTicketFragment ticketFragment;

	TotolotoStartDateClickListener(TotolotoTicketFragment fragment) {
		ticketFragment = fragment;
	}

	public void onClick(View view) {
		Bundle dateArgs = null;

		// A fresh bundle is built only when getArguments() returns null. Otherwise the values go into the
		// bundle getArguments() returns, and setArguments() is not called again.
		if (ticketFragment.datePicker.getArguments() == null) {
			dateArgs = new Bundle();
		}

		// With no start date, the date keys are left untouched, so a reused bundle still carries
		// whatever date it held before.
		if (ticketFragment.ticket.getStartDate() != null) {
			if (dateArgs != null) {
				dateArgs.putInt("year", ticketFragment.ticket.getStartDate().getYear());
				// Stored zero-based for the picker. For example, getMonthOfYear() of 3 is stored as 2, and
				// onDateSelected adds the one back.
				dateArgs.putInt("month", ticketFragment.ticket.getStartDate().getMonthOfYear() - 1);
				dateArgs.putInt("day", ticketFragment.ticket.getStartDate().getDayOfMonth());
			} else {
				ticketFragment.datePicker.getArguments().putInt("year", ticketFragment.ticket.getStartDate().getYear());
				ticketFragment.datePicker.getArguments().putInt("month", ticketFragment.ticket.getStartDate().getMonthOfYear() - 1);
				ticketFragment.datePicker.getArguments().putInt("day", ticketFragment.ticket.getStartDate().getDayOfMonth());
			}
		}

		if (dateArgs != null) {
			// The "datedebut" type makes onDateSelected update the start date.
			dateArgs.putString("type", "datedebut");
		} else {
			// This overwrites a "datefin" type left by an end-date click, so the chosen date goes
			// to the start date.
			ticketFragment.datePicker.getArguments().putString("type", "datedebut");
		}

		if (dateArgs != null) {
			// The bundle is attached only when it was just created. A reused bundle is already the
			// picker's own.
			ticketFragment.datePicker.setArguments(dateArgs);
		}

		// When the fragment is not attached, nothing is shown, though the picker's arguments have
		// already been updated.
		if (ticketFragment.isAdded()) {
			ticketFragment.datePicker.show(ticketFragment.getFragmentManager(), "DATE_PICKER_FRAGMENT");
		}

	}
}
