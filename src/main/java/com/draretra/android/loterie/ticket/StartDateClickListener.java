package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

class StartDateClickListener implements View.OnClickListener {
	
	final TicketFragment parent;
	
	StartDateClickListener(TicketFragment parent){
		
		this.parent = parent;
		
	}
	@Override
	public void onClick(View v) {
		
		Bundle bundle = null;
		
		// A new bundle is built only when i() is null. Otherwise the values go into the bundle i()
		// returns, and g() is not called.
		if (this.parent.datePickerFragment.i()==null){
			
			bundle = new Bundle();
		}
		
		if (this.parent.ticket.getStartDate()!=null){
			
			if(bundle!=null){
				
				bundle.putInt("year",this.parent.ticket.getStartDate().e());	
				
				// The month is stored minus 1, and onDateSelected adds it back.
				bundle.putInt("month", (this.parent.ticket.getStartDate().f()-1));
				
				bundle.putInt("day", this.parent.ticket.getStartDate().g());
				
			}
			else {
			
				this.parent.datePickerFragment.i().putInt("year",this.parent.ticket.getStartDate().e());
				
				this.parent.datePickerFragment.i().putInt("month", (this.parent.ticket.getStartDate().f()-1));
				
				this.parent.datePickerFragment.i().putInt("day", this.parent.ticket.getStartDate().g());
				
			}

		}
		
		// The type is always rewritten because the picker is shared with the end date row.
		if (bundle!=null){
			
			bundle.putString("type", "datedebut");
		}
		else {
			
			this.parent.datePickerFragment.i().putString("type", "datedebut");
			
		}

		if (bundle!=null){
			
			this.parent.datePickerFragment.g(bundle);
			
		}
		
		if (this.parent.q()){
		
			this.parent.datePickerFragment.a(this.parent.l().f(), "DATE_PICKER_FRAGMENT");
			
		}

	}
}
