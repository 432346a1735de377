/*
 * Keeps the Joker ticket's name in step with its text field.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

class JokerPtNameFocusListener implements View.OnFocusChangeListener {
	final TicketJokerFragment ticketFragment;

	JokerPtNameFocusListener(final TicketJokerFragment ticketFragment) {
		this.ticketFragment = ticketFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The name is copied when focus leaves the field. saveTicket reads the field again anyway.
		if (!hasFocus) {
			// The view is cast to TextView, so this listener must be attached to a text field.
			ticketFragment.ticket.setName(((TextView) v).getText().toString());
		}
	}

}
