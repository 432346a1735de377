/*
 * Fills the shared date picker's arguments from the ticket's end date and shows it tagged
 * "datefin", first raising an end date earlier than the start date to the start date.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

import com.draretra.android.loterie.model.Slip;

/**
 * Click listener on end date picker button
 */
class DatePickerEndListener implements View.OnClickListener {

	final LottoBeTicketFragment parent;

	DatePickerEndListener(LottoBeTicketFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final View v) {
		Bundle b = new Bundle();
		if (!parent.ticket.getEndDate().isEqual(Slip.farFutureDate)) {
			if (parent.ticket.getEndDate().isBefore(parent.ticket.getStartDate())) {
				parent.ticket.setEndDate(parent.ticket.getStartDate());
			}
			b.putInt("year", parent.ticket.getEndDate().getYear());
			// Month goes in zero-based, so March (3) is stored as 2; a far-future end date leaves
			// all three unset.
			b.putInt("month", parent.ticket.getEndDate().getMonthOfYear() - 1);
			b.putInt("day", parent.ticket.getEndDate().getDayOfMonth());
		}
		b.putString("type", "datefin");
		parent.datePicker.setArguments(b);
		if (parent.isAdded()) {
			parent.datePicker.show(parent
					.getFragmentManager(), "DATE_PICKER_FRAGMENT");
		}
	}

}
