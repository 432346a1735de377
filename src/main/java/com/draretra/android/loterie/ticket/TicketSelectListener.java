package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked ticket to the listener stored at attach time. position indexes
 * fragment.tickets, the list given to the adapter.
 */
class TicketSelectListener implements android.widget.AdapterView.OnItemClickListener {
	
	final TicketListFragment fragment;
	
	TicketSelectListener(TicketListFragment ticketListFragment) {
		this.fragment = ticketListFragment;
	}

	 @Override
	 public void onItemClick(AdapterView parent, View view, int position, long id) {
		 
		 // récupérer le ticket sélectioné pour afficher les gains
		 com.draretra.android.loterie.model.Slip ticket = (com.draretra.android.loterie.model.Slip) fragment.tickets.get(position);
			 
		 // transmettre le ticket sélectionné à l'écouteur
		 fragment.listener.onTicketSelected(ticket); 
	 }    	 	
	 
}
