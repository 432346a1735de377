/*
 * Opens JokerptCodeFragment in place of the Joker ticket screen through the parent fragment's
 * child fragment manager, and records a back-stack entry so that Back returns to the ticket.
 */
package com.draretra.android.loterie.ticket;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.draretra.android.loterie.R;

class JokerPtAddClickListener implements View.OnClickListener {
	final TicketJokerFragment ticketFragment;

	JokerPtAddClickListener(final TicketJokerFragment ticketFragment) {
		this.ticketFragment = ticketFragment;
	}

	@Override
	public void onClick(View v) {
		// Unlike onSelected, no arguments are passed, so the code fragment receives no joker or
		// index.
		JokerptCodeFragment fragment = new JokerptCodeFragment();
		// getParentFragment() must be non-null here.
		FragmentTransaction transaction = ticketFragment.getParentFragment().getChildFragmentManager().beginTransaction();
		// Entrer le nouveau fragment
		transaction.replace(R.id.myListeTicketTabMainLayout, fragment,
				"JOKERPT_CODE_FRAGMENT");
		transaction.addToBackStack(null);
		// Appliquer les changements
		transaction.commit();
	}
}
