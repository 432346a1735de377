/*
 * Reports a ticket save or delete task back to its fragment through the fragment's shared progress
 * dialog: onStart shows it, onProgress changes its message by step code, and onSuccess or
 * onFailure dismiss it. Success flags the draw list for refresh and pops the parent's child back
 * stack, while failure shows a toast and restores a negated ticket id.
 */
package com.draretra.android.loterie.ticket;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.refresh.SaveTaskListener;

class SaveProgressListener implements SaveTaskListener {
	final TotolotoTicketFragment ticketFragment;

	SaveProgressListener(TotolotoTicketFragment fragment) {
		ticketFragment = fragment;
	}

	public void onStart() {
		// Each callback checks isAdded first, because getResources and getActivity need the
		// fragment to be attached.
		if (ticketFragment.isAdded()) {
			ticketFragment.progressDialog.setCancelable(true);
			ticketFragment.progressDialog.setTitle(ticketFragment.getResources().getString(R.string.pg_refresh_title));
			// Style 0 is the spinner style, so the dialog shows no numeric bar.
			ticketFragment.progressDialog.setProgressStyle(0);
			ticketFragment.progressDialog.show();
		}
	}

	public void onProgress(Integer value) {
		if (ticketFragment.isAdded()) {
			// Codes outside 1 to 3 leave the current message unchanged.
			switch (value.intValue()) {
			case 1:
				ticketFragment.progressDialog.setMessage(ticketFragment.getResources().getString(R.string.pg_save_ticket));
				break;
			case 2:
				ticketFragment.progressDialog.setMessage(ticketFragment.getResources().getString(R.string.pg_refresh_gain_task_message));
				break;
			case 3:
				ticketFragment.progressDialog.setMessage(ticketFragment.getResources().getString(R.string.pg_delete_ticket));
				break;
			}
		}
	}

	public void onSuccess() {
		if (ticketFragment.isAdded()) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ticketFragment.getActivity()).edit();
			editor.putBoolean("REFRESH_LISTE_TIRAGE", true);
			editor.commit();

			if (ticketFragment.progressDialog.isShowing()) {
				ticketFragment.progressDialog.dismiss();
			}

			ticketFragment.getParentFragment().getChildFragmentManager().popBackStack();
			// A non-negative id means no delete negated it, so a second back stack entry is
			// popped. A delete, with its negative id, pops only one.
			if (ticketFragment.ticket.getId() >= 0L) {
				ticketFragment.getParentFragment().getChildFragmentManager().popBackStack();
			}

			ticketFragment.resetPagerAndTab();
		}
	}

	public void onFailure() {
		if (ticketFragment.isAdded()) {
			if (ticketFragment.progressDialog.isShowing()) {
				ticketFragment.progressDialog.dismiss();
			}
			Toast.makeText(ticketFragment.getActivity(), ticketFragment.getString(R.string.err_generique), Toast.LENGTH_SHORT).show();
		}

		// Undoes the negation from onDelete, so the id is positive again and a retried delete
		// negates it correctly. This runs even when isAdded() is false.
		if (ticketFragment.ticket.getId() < 0L) {
			ticketFragment.ticket.setId(ticketFragment.ticket.getId() * -1L);
		}

	}
}
