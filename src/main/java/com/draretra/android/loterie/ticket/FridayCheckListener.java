package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

class FridayCheckListener implements View.OnClickListener{

	final TicketFragment parent;

	FridayCheckListener(TicketFragment parent){
		
		this.parent=parent;
		
	}
	
	@Override
	public void onClick(View v) {
		// The Friday draw is held in the ticket's archived flag.
		this.parent.ticket.setArchived( ( (CheckBox) v).isChecked() );
		
	}

	
}
