package com.draretra.android.loterie.ticket;

/**
 * Interface notifiée lors de la sélection d'un ticket dans la liste
 */

public interface TicketListFragmentListener {
	/**
	 * Called with the ticket picked in TicketListFragment's list. Every host of that fragment must
	 * implement it.
	 */
	void onTicketSelected(com.draretra.android.loterie.model.Slip ticket); 
}
