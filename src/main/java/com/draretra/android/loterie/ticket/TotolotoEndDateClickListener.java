/*
 * Opens the ticket fragment's shared date picker to choose the ticket's end date. It replaces
 * whatever arguments an earlier start-date click left on the picker.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

import com.draretra.android.loterie.model.Slip;

/**
 * Unlike the start listener, this builds a new argument bundle on every click.
 */
class TotolotoEndDateClickListener implements View.OnClickListener {
	final TotolotoTicketFragment ticketFragment;

	TotolotoEndDateClickListener(TotolotoTicketFragment fragment) {
		ticketFragment = fragment;
	}

	public void onClick(View view) {
		// A fresh bundle means no year, month or day left by a start-date click can reach the end
		// picker.
		Bundle dateArgs = new Bundle();

		// Prefilling is skipped when the end date passes the isEqual(Slip.farFutureDate) test. The
		// picker then opens without year, month or day.
		if (ticketFragment.ticket.getEndDate().isEqual(Slip.farFutureDate) == false) {

			// When isBefore(...) holds against the start date, the end date is moved to the start date
			// before prefilling.
			if (ticketFragment.ticket.getEndDate().isBefore(ticketFragment.ticket.getStartDate())) {
				// This changes the ticket itself, not only the picker. For example, an end date of
				// 1 March with a start date of 5 March becomes 5 March on the ticket, even if the
				// dialog is then dismissed.
				ticketFragment.ticket.setEndDate(ticketFragment.ticket.getStartDate());
			}

			dateArgs.putInt("year", ticketFragment.ticket.getEndDate().getYear());
			// Joda months run from 1 to 12 and the picker's from 0 to 11, so March (3) is sent as
			// 2.
			dateArgs.putInt("month", ticketFragment.ticket.getEndDate().getMonthOfYear() - 1);
			dateArgs.putInt("day", ticketFragment.ticket.getEndDate().getDayOfMonth());
		}

		// Any type other than "datedebut" makes onDateSelected update the end date.
		dateArgs.putString("type", "datefin");
		ticketFragment.datePicker.setArguments(dateArgs);

		// When the ticket fragment is not attached, nothing is shown, but any change to the end
		// date made above still stands.
		if (ticketFragment.isAdded()) {
			ticketFragment.datePicker.show(ticketFragment.getFragmentManager(), "DATE_PICKER_FRAGMENT");
		}

	}
}
