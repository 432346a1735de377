/*
 * Click handler that replaces the parent fragment's child container with a new raffle fragment,
 * tagged for later lookup.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

import com.draretra.android.loterie.R;

class RaffleClickListener implements View.OnClickListener{

	final EuroMillionsTicketFragment parent;
	
	RaffleClickListener(EuroMillionsTicketFragment parent){
		
		this.parent=parent;
		
	}
	
	@Override
	public void onClick(View view) {
		
		// The transaction runs on the nested parent's child manager, not the activity's.
		android.support.v4.app.FragmentTransaction ft = this.parent.getParentFragment().getChildFragmentManager().beginTransaction();
		
		ft.replace(R.id.myListeTicketTabMainLayout,new RaffleUkEuroFragment(), "RAFFLE_UK_EURO_FRAGMENT" );
		
        // The back-stack entry lets Back return here.
        ft.addToBackStack(null);
        
        ft.commit();

		
	}
	
	
}
