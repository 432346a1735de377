package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

class StartDateClickListener3 implements View.OnClickListener {
	final TicketFragment3 ticketFragment;

	StartDateClickListener3(TicketFragment3 fragment) {
		ticketFragment = fragment;
	}

	public void onClick(View view) {
		Bundle dateArgs = null;

		// A fresh bundle is built only when i() returns null. Otherwise the values go into the
		// bundle i() returns, and g() is not called again.
		if (ticketFragment.datePicker.i() == null) {
			dateArgs = new Bundle();
		}

		if (ticketFragment.ticket.getStartDate() != null) {
			if (dateArgs != null) {
				dateArgs.putInt("year", ticketFragment.ticket.getStartDate().e());
				// Stored zero-based for the picker. For example, f() of 3 is stored as 2, and
				// onDateSelected adds the one back.
				dateArgs.putInt("month", ticketFragment.ticket.getStartDate().f() - 1);
				dateArgs.putInt("day", ticketFragment.ticket.getStartDate().g());
			} else {
				ticketFragment.datePicker.i().putInt("year", ticketFragment.ticket.getStartDate().e());
				ticketFragment.datePicker.i().putInt("month", ticketFragment.ticket.getStartDate().f() - 1);
				ticketFragment.datePicker.i().putInt("day", ticketFragment.ticket.getStartDate().g());
			}
		}

		if (dateArgs != null) {
			// The "datedebut" type makes onDateSelected update the start date.
			dateArgs.putString("type", "datedebut");
		} else {
			ticketFragment.datePicker.i().putString("type", "datedebut");
		}

		if (dateArgs != null) {
			ticketFragment.datePicker.g(dateArgs);
		}

		if (ticketFragment.q()) {
			ticketFragment.datePicker.a(ticketFragment.l().f(), "DATE_PICKER_FRAGMENT");
		}

	}
}
