package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

/**
 * Works like the first check box, for the saturday flag; v must be a CheckBox.
 */
class SecondOptionCheckListener implements View.OnClickListener {

	final LottoBeTicketFragment parent;

	SecondOptionCheckListener(LottoBeTicketFragment parent) {
		this.parent = parent;
	}

	// l'utilisateur a fait un clic sur le deuxieme bouton
	@Override
	public void onClick(final View v) {
		// Mettre a jour les donnees du ticket
		parent.ticket.setSaturday(((CheckBox) v).isChecked());
	}

}
