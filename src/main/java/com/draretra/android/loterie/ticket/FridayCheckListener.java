package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

class FridayCheckListener implements View.OnClickListener{

	final EuroMillionsTicketFragment parent;

	FridayCheckListener(EuroMillionsTicketFragment parent){
		
		this.parent=parent;
		
	}
	
	@Override
	public void onClick(View v) {
		// The Friday draw is held in the ticket's friday flag.
		this.parent.ticket.setFriday( ( (CheckBox) v).isChecked() );
		
	}

	
}
