/*
 * Opens the shared date picker for the ticket's start date when its row is clicked. It writes that
 * date's year, month and day into the picker's arguments under type datedebut, and shows the
 * picker only while the parent fragment is added. Unlike the end date listener, it applies no
 * clamp and no far-future check.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

class EuroMillionsStartDateClickListener implements View.OnClickListener {
	
	final EuroMillionsTicketFragment parent;
	
	EuroMillionsStartDateClickListener(EuroMillionsTicketFragment parent){
		
		this.parent = parent;
		
	}
	@Override
	public void onClick(View v) {
		
		Bundle bundle = null;
		
		// A new bundle is built only when getArguments() is null. Otherwise the values go into the bundle getArguments()
		// returns, and setArguments() is not called.
		if (this.parent.datePickerFragment.getArguments()==null){
			
			bundle = new Bundle();
		}
		
		// With a null start date no date is written, so the picker gets only the type, or whatever
		// date an earlier click left behind.
		if (this.parent.ticket.getStartDate()!=null){
			
			if(bundle!=null){
				
				bundle.putInt("year",this.parent.ticket.getStartDate().getYear());	
				
				// The month is stored minus 1, and onDateSelected adds it back.
				bundle.putInt("month", (this.parent.ticket.getStartDate().getMonthOfYear()-1));
				
				bundle.putInt("day", this.parent.ticket.getStartDate().getDayOfMonth());
				
			}
			else {
			
				this.parent.datePickerFragment.getArguments().putInt("year",this.parent.ticket.getStartDate().getYear());
				
				this.parent.datePickerFragment.getArguments().putInt("month", (this.parent.ticket.getStartDate().getMonthOfYear()-1));
				
				this.parent.datePickerFragment.getArguments().putInt("day", this.parent.ticket.getStartDate().getDayOfMonth());
				
			}

		}
		
		// The type is always rewritten because the picker is shared with the end date row.
		if (bundle!=null){
			
			bundle.putString("type", "datedebut");
		}
		else {
			
			this.parent.datePickerFragment.getArguments().putString("type", "datedebut");
			
		}

		if (bundle!=null){
			
			this.parent.datePickerFragment.setArguments(bundle);
			
		}
		
		// While the fragment is not added, the arguments still change but no picker is shown.
		if (this.parent.isAdded()){
		
			this.parent.datePickerFragment.show(this.parent.getFragmentManager(), "DATE_PICKER_FRAGMENT");
			
		}

	}
}
