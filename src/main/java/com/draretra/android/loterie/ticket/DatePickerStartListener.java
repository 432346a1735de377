package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

/**
 * Click listener on "start date" picker button
 */
class DatePickerStartListener implements View.OnClickListener {

	final LottoBeTicketFragment parent;

	DatePickerStartListener(LottoBeTicketFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final View v) {
		Bundle b = null;
		// Arguments already on the picker are updated in place. Only when it has none is a new
		// bundle built and passed to setArguments().
		if (parent.datePicker.getArguments() == null) {
			b = new Bundle();
		}
		// With no start date only the type is put, with no year, month or day. The month is stored
		// one lower, so month 3 is put as 2.
		if (parent.ticket.getStartDate() != null) {
			if (b != null) {
				b.putInt("year", parent.ticket.getStartDate().getYear());
				b.putInt("month",
						parent.ticket.getStartDate().getMonthOfYear() - 1);
				b.putInt("day",
						parent.ticket.getStartDate().getDayOfMonth());
			} else {
				parent.datePicker.getArguments().putInt("year",
						parent.ticket.getStartDate().getYear());
				parent.datePicker
						.getArguments()
						.putInt("month",
								parent.ticket.getStartDate()
										.getMonthOfYear() - 1);
				parent.datePicker
						.getArguments()
						.putInt("day",
								parent.ticket.getStartDate()
										.getDayOfMonth());
			}
		}
		if (b != null) {
			b.putString("type", "datedebut");
		} else {
			parent.datePicker.getArguments().putString("type",
					"datedebut");
		}
		if (b != null) {
			parent.datePicker.setArguments(b);
		}
		if (parent.isAdded()) {
			parent.datePicker.show(parent
					.getFragmentManager(), "DATE_PICKER_FRAGMENT");
		}
	}
}
