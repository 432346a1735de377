/*
 * Copies the name field's text into the parent fragment's ticket when the field loses focus.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

class EuroMillionsNameFocusListener implements View.OnFocusChangeListener{

	final EuroMillionsTicketFragment parent;
	
	EuroMillionsNameFocusListener(EuroMillionsTicketFragment parent){
		
		this.parent=parent;
		
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The name is copied only on focus loss, so saveTicket reads the field again to catch
		// later edits.
		if (!hasFocus){
			// The view must be a TextView, or this cast throws ClassCastException.
			this.parent.ticket.setName(((TextView)v).getText().toString());
		}
	}

}
