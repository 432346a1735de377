package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

/**
 * Click listener on "start date" picker button
 */
class DatePickerStartListener implements View.OnClickListener {

	final TicketEditFragment parent;

	DatePickerStartListener(TicketEditFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final View v) {
		Bundle b = null;
		// Arguments already on the picker are updated in place. Only when it has none is a new
		// bundle built and passed to g().
		if (parent.datePicker.i() == null) {
			b = new Bundle();
		}
		// With no start date only the type is put, with no year, month or day. The month is stored
		// one lower, so month 3 is put as 2.
		if (parent.ticket.getStartDate() != null) {
			if (b != null) {
				b.putInt("year", parent.ticket.getStartDate().getYear());
				b.putInt("month",
						parent.ticket.getStartDate().getMonth() - 1);
				b.putInt("day",
						parent.ticket.getStartDate().getDay());
			} else {
				parent.datePicker.i().putInt("year",
						parent.ticket.getStartDate().getYear());
				parent.datePicker
						.i()
						.putInt("month",
								parent.ticket.getStartDate()
										.getMonth() - 1);
				parent.datePicker
						.i()
						.putInt("day",
								parent.ticket.getStartDate()
										.getDay());
			}
		}
		if (b != null) {
			b.putString("type", "datedebut");
		} else {
			parent.datePicker.i().putString("type",
					"datedebut");
		}
		if (b != null) {
			parent.datePicker.g(b);
		}
		if (parent.q()) {
			parent.datePicker.a(parent
					.l().f(), "DATE_PICKER_FRAGMENT");
		}
	}
}
