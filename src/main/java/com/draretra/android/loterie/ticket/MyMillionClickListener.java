/*
 * Click handler that replaces the parent fragment's child container with a new My Million code
 * fragment under its own tag.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

import com.draretra.android.loterie.R;

class MyMillionClickListener implements View.OnClickListener{

	final EuroMillionsTicketFragment parent;
	
	MyMillionClickListener(EuroMillionsTicketFragment parent){
		
		this.parent=parent;
		
	}
	
	@Override
	public void onClick(View view) {
		
		// Requires the ticket fragment to be nested, since getParentFragment() supplies the
		// manager.
		android.support.v4.app.FragmentTransaction ft = this.parent.getParentFragment().getChildFragmentManager().beginTransaction();
		ft.replace(R.id.myListeTicketTabMainLayout,new MyMillionCodeFragment(), "MY_MILLION_CODE_FRAGMENT" );
        // Pressing Back returns to the ticket screen.
        ft.addToBackStack(null);
        ft.commit();
		
	}
}
