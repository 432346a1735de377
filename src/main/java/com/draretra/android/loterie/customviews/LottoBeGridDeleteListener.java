package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * On tap, passes ticket, list position and grid view to onTicketDelete.
 */
class LottoBeGridDeleteListener implements View.OnClickListener {
	final TicketGridLottoBe grid;
	
	LottoBeGridDeleteListener(TicketGridLottoBe grid) {
		this.grid = grid;
	}
	
	@Override
	public void onClick(View v) {
		grid.listener.onTicketDelete(this.grid.ticket, this.grid.position, this.grid);
	}
}
