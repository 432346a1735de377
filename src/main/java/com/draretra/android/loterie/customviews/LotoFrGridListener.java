package com.draretra.android.loterie.customviews;

import android.view.View;

import com.draretra.android.loterie.model.Bet;

/**
 * Implemented by the fragment given to TicketGridLotoFr; receives selection and delete taps.
 */
public interface LotoFrGridListener {
	public void onTicketSelected(Bet ticket);
	public void onTicketDelete(Bet ticket, int position, View grid);
}
