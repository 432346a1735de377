package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click listener on first check box
 */
class FirstOptionCheckListener implements View.OnClickListener {

	/**
	 * v must be a CheckBox. It has already toggled when onClick runs, so the wednesday flag gets the new
	 * state.
	 */
	final LottoBeTicketFragment parent;

	FirstOptionCheckListener(LottoBeTicketFragment parent) {
		this.parent = parent;
	}

	// l'utilisateur a fait un clic sur le premier bouton
	@Override
	public void onClick(final View v) {
		// Mettre a jour les donnees du ticket
		parent.ticket.setWednesday(((CheckBox) v).isChecked());
	}

}
