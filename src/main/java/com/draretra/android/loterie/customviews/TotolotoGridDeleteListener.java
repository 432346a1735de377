package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * On tap, passes bet, list position and grid view to onTicketDelete.
 */
class TotolotoGridDeleteListener implements View.OnClickListener {
	final TicketGridTotoloto grid;
	
	TotolotoGridDeleteListener(TicketGridTotoloto grid) {
		this.grid = grid;
	}
	
	@Override
	public void onClick(View v) {
		grid.listener.onTicketDelete(this.grid.bet, this.grid.position, this.grid);
	}
}
