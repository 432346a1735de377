/*
 * Receives the progress events of the save or delete task started by TicketJokerFragment, and
 * drives that fragment's shared progressDialog, back stack and pager. onStart shows the dialog,
 * onProgress swaps its message by step code, and onSuccess or onFailure dismiss it. Every UI step
 * is guarded by isAdded(), so events arriving after the fragment is detached touch no views.
 */
package com.draretra.android.loterie.ticket;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.refresh.SaveTaskListener;

class SaveTicketCallback implements SaveTaskListener {
	/**
	 * Shared with the fragment: its progressDialog, ticket and parent fragment manager are read
	 * directly by every callback.
	 */
	final TicketJokerFragment ticketFragment;

	SaveTicketCallback(final TicketJokerFragment ticketFragment) {
		this.ticketFragment = ticketFragment;
	}

	@Override
	public void onStart() {
		if (ticketFragment.isAdded()) {
			ticketFragment.progressDialog.setCancelable(true);
			ticketFragment.progressDialog.setTitle(ticketFragment.getResources()
					.getString(R.string.pg_refresh_title));
			ticketFragment.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			ticketFragment.progressDialog.show();
		}
	}

	@Override
	public void onProgress(Integer progress) {
		if (ticketFragment.isAdded()) {
			// Step codes are 1 for save, 2 for the gain refresh and 3 for delete; any other value
			// leaves the current message unchanged.
			switch (progress) {
			case 2:
				ticketFragment.progressDialog.setMessage(ticketFragment.getResources()
						.getString(R.string.pg_refresh_gain_task_message));
				break;
			case 1:
				ticketFragment.progressDialog.setMessage(ticketFragment.getResources()
						.getString(R.string.pg_save_ticket));
				break;
			case 3:
				ticketFragment.progressDialog.setMessage(ticketFragment.getResources()
						.getString(R.string.pg_delete_ticket));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess() {
		if (ticketFragment.isAdded()) {
			// Positionner le flag de refresh de la liste de tirage
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(ticketFragment.getActivity()).edit();
			editor.putBoolean("REFRESH_LISTE_TIRAGE", true);
			// commit() writes synchronously, so the flag is stored before the back stack is
			// popped.
			editor.commit();

			// Supprimer le dialog
			if (ticketFragment.progressDialog.isShowing()) {
				ticketFragment.progressDialog.dismiss();
			}
			ticketFragment.getParentFragment().getChildFragmentManager()
					.popBackStack();

			// Deleted tickets (negative id) call popBackStack() once; saved tickets call it a second time.
			if (ticketFragment.ticket.getId() >= 0) {
				ticketFragment.getParentFragment()
						.getChildFragmentManager()
						.popBackStack();
			}

			// Re-enables paging and tab navigation once the editor screen is left.
			ticketFragment.resetPager();
		}
	}

	@Override
	public void onFailure() {
		if (ticketFragment.isAdded()) {
			if (ticketFragment.progressDialog.isShowing()) {
				ticketFragment.progressDialog.dismiss();
			}
			Toast.makeText(ticketFragment.getActivity(),
					ticketFragment.getString(R.string.err_generique),
					Toast.LENGTH_SHORT).show();
		}

		// Runs even when isAdded() is false, so a failed delete no longer leaves the ticket marked with
		// a negative id.
		if (ticketFragment.ticket.getId() < 0) {
			// For example, an id of -7 set by onDelete returns to 7.
			ticketFragment.ticket.setId(ticketFragment.ticket.getId() * -1);
		}
	}
}
