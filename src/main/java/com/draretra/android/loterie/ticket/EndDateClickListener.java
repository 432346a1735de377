package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

import com.draretra.android.loterie.model.Slip;

class EndDateClickListener implements View.OnClickListener{

	final TicketFragment parent;
	
	EndDateClickListener(TicketFragment fragment){
		
		this.parent = fragment;
		
	}
	
	@Override
	public void onClick(View v) {

		Bundle bundle = null;
		
		if (this.parent.datePickerFragment.i()==null){
			
			bundle = new Bundle();
		}
		
		// A far-future end date writes no date, so the picker gets either none or the values left
		// by an earlier click.
		if (!this.parent.ticket.getEndDate().d(Slip.farFutureDate))
		{
			
			// The end date may not precede the start date
			if (this.parent.ticket.getEndDate().c(this.parent.ticket.getStartDate())){
				
				this.parent.ticket.setEndDate(this.parent.ticket.getStartDate());
			}
			
			if(bundle!=null){
				
				bundle.putInt("year",this.parent.ticket.getEndDate().e());	
				
				// The month is stored minus 1, and onDateSelected adds it back.
				bundle.putInt("month", (this.parent.ticket.getEndDate().f()-1));
				
				bundle.putInt("day", this.parent.ticket.getEndDate().g());
				
			}
			else {
				
				this.parent.datePickerFragment.i().putInt("year",this.parent.ticket.getEndDate().e());
				
				this.parent.datePickerFragment.i().putInt("month", (this.parent.ticket.getEndDate().f()-1));
				
				this.parent.datePickerFragment.i().putInt("day", this.parent.ticket.getEndDate().g());
				
			}
			
		}
		
		// The type is rewritten on every click because the picker is shared with the start date
		// row.
		if (bundle!=null){
			
			bundle.putString("type", "datefin");
			
		}
		else {
			
			this.parent.datePickerFragment.i().putString("type", "datefin");
			
		}
		
		if (bundle!=null){
			
			this.parent.datePickerFragment.g(bundle);
			
		}
		
		if (this.parent.q()){
		
			this.parent.datePickerFragment.a(this.parent.l().f(), "DATE_PICKER_FRAGMENT");
		}
}
}
