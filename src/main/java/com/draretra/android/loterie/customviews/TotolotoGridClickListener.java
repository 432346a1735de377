package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * On tap, reports the grid's currently bound bet to its listener.
 */
class TotolotoGridClickListener implements View.OnClickListener {
	final TicketGridTotoloto grid;
	
	TotolotoGridClickListener(TicketGridTotoloto grid) {
		this.grid = grid;
	}
	
	@Override
	public void onClick(View v) {
		grid.listener.onTicketSelected(this.grid.bet);
	}
}
