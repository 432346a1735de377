/*
 * Opens the shared date picker for the ticket's end date when its row is clicked. It writes the
 * end date as year, month and day into the picker's arguments, reusing the existing bundle if
 * there is one, and tags them with type datefin. It shows the picker only while the parent
 * fragment is added. Before that, it raises an end date that is earlier than the start date to the
 * start date, changing the ticket itself.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

import com.draretra.android.loterie.model.Slip;

class EuroMillionsEndDateClickListener implements View.OnClickListener{

	final EuroMillionsTicketFragment parent;
	
	EuroMillionsEndDateClickListener(EuroMillionsTicketFragment fragment){
		
		this.parent = fragment;
		
	}
	
	@Override
	public void onClick(View v) {

		Bundle bundle = null;
		
		// Existing arguments are updated in place; only a newly made bundle is handed over with
		// setArguments below.
		if (this.parent.datePickerFragment.getArguments()==null){
			
			bundle = new Bundle();
		}
		
		// A far-future end date writes no date, so the picker gets either none or the values left
		// by an earlier click.
		if (!this.parent.ticket.getEndDate().isEqual(Slip.farFutureDate))
		{
			
			// The end date may not precede the start date
			if (this.parent.ticket.getEndDate().isBefore(this.parent.ticket.getStartDate())){
				
				// This change to the ticket happens even if the picker is never shown.
				this.parent.ticket.setEndDate(this.parent.ticket.getStartDate());
			}
			
			if(bundle!=null){
				
				bundle.putInt("year",this.parent.ticket.getEndDate().getYear());	
				
				// The month is stored minus 1, and onDateSelected adds it back.
				bundle.putInt("month", (this.parent.ticket.getEndDate().getMonthOfYear()-1));
				
				bundle.putInt("day", this.parent.ticket.getEndDate().getDayOfMonth());
				
			}
			else {
				
				this.parent.datePickerFragment.getArguments().putInt("year",this.parent.ticket.getEndDate().getYear());
				
				this.parent.datePickerFragment.getArguments().putInt("month", (this.parent.ticket.getEndDate().getMonthOfYear()-1));
				
				this.parent.datePickerFragment.getArguments().putInt("day", this.parent.ticket.getEndDate().getDayOfMonth());
				
			}
			
		}
		
		// The type is rewritten on every click because the picker is shared with the start date
		// row.
		if (bundle!=null){
			
			bundle.putString("type", "datefin");
			
		}
		else {
			
			this.parent.datePickerFragment.getArguments().putString("type", "datefin");
			
		}
		
		if (bundle!=null){
			
			this.parent.datePickerFragment.setArguments(bundle);
			
		}
		
		// While the fragment is not added, the arguments are still updated but no picker appears.
		if (this.parent.isAdded()){
		
			this.parent.datePickerFragment.show(this.parent.getFragmentManager(), "DATE_PICKER_FRAGMENT");
		}
}
}
