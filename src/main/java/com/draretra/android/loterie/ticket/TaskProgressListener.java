package com.draretra.android.loterie.ticket;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.refresh.SaveTaskListener;

/**
 * Reports save task progress in the parent's dialog. All UI work is skipped when isAdded() is false.
 */
class TaskProgressListener implements SaveTaskListener {

	final LottoBeTicketFragment parent;

	TaskProgressListener(LottoBeTicketFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onStart() {
		if (parent.isAdded()) {
			parent.progressDialog.setCancelable(true);
			parent.progressDialog.setTitle(parent
					.getResources().getString(R.string.pg_refresh_title));
			parent.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			parent.progressDialog.show();
		}
	}

	@Override
	public void onProgress(final Integer value) {
		if (parent.isAdded()) {
			// Any value other than 1, 2 or 3 keeps the current message.
			switch (value) {
			case 1:
				// Sauvegarde le ticket
				parent.progressDialog.setMessage(parent
						.getResources().getString(R.string.pg_save_ticket));
				break;
			case 2:
				// Met à jour les gains
				parent.progressDialog
						.setMessage(parent
								.getResources()
								.getString(R.string.pg_refresh_gain_task_message));
				break;
			case 3:
				// Efface le ticket
				parent.progressDialog.setMessage(parent
						.getResources().getString(R.string.pg_delete_ticket));
				break;
			}
		}
	}

	@Override
	public void onSuccess() {
		if (parent.isAdded()) {
			final SharedPreferences customSharedPreference = PreferenceManager
					.getDefaultSharedPreferences(parent.getActivity());
			final SharedPreferences.Editor editor = customSharedPreference
					.edit();
			// commit() writes synchronously, so the flag is stored before the calls below.
			editor.putBoolean("REFRESH_LISTE_TIRAGE", true);
			editor.commit();

			if (parent.progressDialog.isShowing()) {
				parent.progressDialog.dismiss();
			}

			// The call runs once for a negative ticket id and twice otherwise; onFailure turns a
			// negative id positive.
			parent.getParentFragment().getChildFragmentManager().popBackStack();
			if (parent.ticket.getId() >= 0) {
				parent.getParentFragment().getChildFragmentManager().popBackStack();
			}
			parent.enablePagingAndSelectTab();
		}
	}

	@Override
	public void onFailure() {
		if (parent.isAdded()) {
			if (parent.progressDialog.isShowing()) {
				parent.progressDialog.dismiss();
			}
			Toast.makeText(parent.getActivity(),
					parent.getString(R.string.err_generique),
					Toast.LENGTH_SHORT).show();
		}
		// This runs even when isAdded() is false. A negative ticket id has its sign flipped, so -7 becomes
		// 7, while zero and positive ids stay as they are.
		if (parent.ticket.getId() < 0) {
			parent.ticket.setId(parent.ticket.getId() * -1);
		}
	}

}
