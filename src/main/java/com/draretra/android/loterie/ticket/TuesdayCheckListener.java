package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.CheckBox;

class TuesdayCheckListener implements View.OnClickListener{
	
	final EuroMillionsTicketFragment parent;

	TuesdayCheckListener(EuroMillionsTicketFragment parent){
		
		this.parent=parent;
		
	}
	
	@Override
	public void onClick(View v) {
		// The Tuesday draw is held in the ticket's tuesday flag.
		this.parent.ticket.setTuesday( ( (CheckBox) v).isChecked() );
		
	}

}
