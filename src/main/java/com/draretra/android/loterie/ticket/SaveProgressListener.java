package com.draretra.android.loterie.ticket;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.refresh.SaveTaskListener;

class SaveProgressListener implements SaveTaskListener {
	final TicketFragment3 ticketFragment;

	SaveProgressListener(TicketFragment3 fragment) {
		ticketFragment = fragment;
	}

	public void onStart() {
		if (ticketFragment.q()) {
			ticketFragment.progressDialog.setCancelable(true);
			ticketFragment.progressDialog.setTitle(ticketFragment.m().getString(R.string.pg_refresh_title));
			ticketFragment.progressDialog.setProgressStyle(0);
			ticketFragment.progressDialog.show();
		}
	}

	public void onProgress(Integer value) {
		if (ticketFragment.q()) {
			// Codes 1, 2 and 3 choose the save, gain-refresh and delete messages. Other values
			// leave the message unchanged.
			switch (value.intValue()) {
			case 1:
				ticketFragment.progressDialog.setMessage(ticketFragment.m().getString(R.string.pg_save_ticket));
				break;
			case 2:
				ticketFragment.progressDialog.setMessage(ticketFragment.m().getString(R.string.pg_refresh_gain_task_message));
				break;
			case 3:
				ticketFragment.progressDialog.setMessage(ticketFragment.m().getString(R.string.pg_delete_ticket));
				break;
			}
		}
	}

	public void onSuccess() {
		if (ticketFragment.q()) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ticketFragment.l()).edit();
			// Sets REFRESH_LISTE_TIRAGE for whichever screen reads it. commit writes synchronously
			// before the stack is popped.
			editor.putBoolean("REFRESH_LISTE_TIRAGE", true);
			editor.commit();

			if (ticketFragment.progressDialog.isShowing()) {
				ticketFragment.progressDialog.dismiss();
			}

			ticketFragment.p().o().c();
			// A save with a non-negative id pops a second entry. A deletion, which has a negated
			// id, pops only once.
			if (ticketFragment.ticket.getGameId() >= 0L) {
				ticketFragment.p().o().c();
			}

			ticketFragment.resetPagerAndTab();
		}
	}

	public void onFailure() {
		if (ticketFragment.q()) {
			if (ticketFragment.progressDialog.isShowing()) {
				ticketFragment.progressDialog.dismiss();
			}
			Toast.makeText(ticketFragment.l(), ticketFragment.a(R.string.err_generique), Toast.LENGTH_SHORT).show();
		}

		// Undoes the negation from onDelete, so the id is positive again and a retried delete
		// negates it correctly. This runs even when q() is false.
		if (ticketFragment.ticket.getGameId() < 0L) {
			ticketFragment.ticket.setGameId(ticketFragment.ticket.getGameId() * -1L);
		}

	}
}
