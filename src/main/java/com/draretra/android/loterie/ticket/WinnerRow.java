/*
 * Pairs the winner-count and amount text views of one prize tier, which
 * EuroDetailsTirageFragment.bindWinners fills in.
 */
package com.draretra.android.loterie.ticket;

import android.widget.TextView;

class WinnerRow{
	final EuroDetailsTirageFragment owner;
	public TextView winnerCountView;
	public TextView amountView;
	
	public WinnerRow(EuroDetailsTirageFragment owner, TextView winnerCountView, TextView amountView){
		this.owner = owner;
		this.winnerCountView = winnerCountView;
		this.amountView = amountView;
	}
}
