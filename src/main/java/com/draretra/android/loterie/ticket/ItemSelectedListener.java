/*
 * Updates the second spinner's choices to match the count chosen in the first spinner of a
 * GenererGrilleFragment, recalculating the allowed maximum for LOTOFR and EUROMILLIONS and then
 * rebinding the second spinner.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.AdapterView;

import com.draretra.android.loterie.scoring.EuroMillionsPickLimits;
import com.draretra.android.loterie.scoring.LotoFrPickLimits;

class ItemSelectedListener implements  AdapterView.OnItemSelectedListener{
	final GenererGrilleFragment dialog;
	ItemSelectedListener(GenererGrilleFragment dialog){
		this.dialog = dialog;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view,int pos, long id) {
		// Single-parameter games have no second list, so nothing is updated.
		if(dialog.hasSecondParam){
			switch (dialog.gameType) {
			case LOTOFR:
				// For LOTOFR, the Chance range becomes 1 up to the maximum allowed for the chosen
				// count of main numbers.
				dialog.fillRange(dialog.secondNumbers, (byte)1,LotoFrPickLimits.maxChanceCount((Byte)dialog.firstSpinner.getItemAtPosition(pos)));
				break;
			case EUROMILLIONS:
				// For EUROMILLIONS, the star maximum depends on both the country and the chosen
				// count of main numbers; the range starts at 2.
				byte maxStarCount =EuroMillionsPickLimits.maxStarCount(dialog.countryCode, (Byte)dialog.firstSpinner.getItemAtPosition(pos));
				dialog.fillRange(dialog.secondNumbers, (byte)2,maxStarCount);
				break;
			default:
				break;
			}
			// A new adapter is set so that the spinner shows the list's refilled contents.
			dialog.secondSpinner.setAdapter(dialog.createAdapter(dialog.secondNumbers));
		}	
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
