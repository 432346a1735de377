/*
 * Receives a Lotto grid's bet on a ticket tap, plus position and view on delete.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

import com.draretra.android.loterie.model.Bet;

public interface LottoBeGridListener {
	public void onTicketSelected(Bet bet);
	public void onTicketDelete(Bet bet, int position, View grid);
}
