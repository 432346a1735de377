/*
 * Opens the gain details for one ticket when a row in TicketWinsFragment's list is clicked. The
 * draw and the clicked ticket go into a bundle for a new TicketGainFragment. That fragment then
 * replaces the parent fragment's container and is pushed on the back stack, so Back returns to the
 * list.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draretra.android.loterie.R;

import java.io.Serializable;

class TirageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final TicketWinsFragment fragment;
	
	TirageItemClickListener(TicketWinsFragment ticketWinsFragment) {
		this.fragment = ticketWinsFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// Les données liées au tirage et au ticket sont transmisent à travers le bundle
        TicketGainFragment details = new TicketGainFragment();
        Bundle b = new Bundle();
        b.putSerializable("tirage_bundle", fragment.draw);
        // The click position indexes the fragment's tickets list directly, which is the same list
        // handed to the adapter.
        b.putSerializable("ticket_bundle", (Serializable) fragment.tickets.get(position));
        details.setArguments(b);

        // ouvrir le fragment en stackant l'affichage des tirages/tickets
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragment.getParentFragment().getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.myListeTirageTabMainLayout, details, "DETAILS_NUMERO_GAIN_FRAGMENT");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        
	}
	
}
