/*
 * Click handler that swaps a new grid-ticket fragment into the parent fragment's child container,
 * so the current ticket screen stays on the back stack.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

import com.draretra.android.loterie.R;

class GrilleClickListener implements View.OnClickListener{

	final EuroMillionsTicketFragment parent;
	
	GrilleClickListener(EuroMillionsTicketFragment parent){
		
		this.parent=parent;
		
	}
	
	@Override
	public void onClick(View view) {
		
		// Uses the parent fragment's child manager, so this ticket fragment must be nested inside
		// another fragment.
		android.support.v4.app.FragmentTransaction ft = this.parent.getParentFragment().getChildFragmentManager().beginTransaction();
		
		ft.replace(R.id.myListeTicketTabMainLayout,new GrilleTicketEuroMillionsFragment(), "GRILLE_TICKET_EUROMILLIONS_FRAGMENT" );
		
        // Back then restores the ticket screen.
        ft.addToBackStack(null);
        
        ft.commit();
        
	}

}
