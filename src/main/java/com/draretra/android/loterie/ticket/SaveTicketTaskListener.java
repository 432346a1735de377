/*
 * Reacts to SaveTicketTask's lifecycle on behalf of the ticket fragment, using that fragment's
 * progressDialog and ticket fields. onStart shows a spinner, onProgress codes change its message,
 * and the outcome either sets a refresh flag and pops screens or shows an error toast. UI steps
 * are skipped once the fragment is detached.
 */
package com.draretra.android.loterie.ticket;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.refresh.SaveTaskListener;

/**
 * Drives the progress dialog and leaves the ticket screen once SaveTicketTask finishes.
 */
class SaveTicketTaskListener implements SaveTaskListener {
	
	final EuroMillionsTicketFragment parent;
	
	SaveTicketTaskListener(EuroMillionsTicketFragment parent){
		
		this.parent=parent;
		
	}

	@Override
	public void onStart() {
		
		// getResources() needs an attached fragment, so a detached one shows nothing.
		if (this.parent.isAdded()){

			this.parent.progressDialog.setCancelable(true);
			this.parent.progressDialog.setTitle(this.parent.getResources().getString(R.string.pg_refresh_title));
			this.parent.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.parent.progressDialog.show();

		}
		
	}

	@Override
	public void onProgress(Integer progress) {
		if (this.parent.isAdded()){

			// Codes 1, 2 and 3 each pick a different message; any other value leaves the current
			// message.
			switch (progress) {

			case 1:
				this.parent.progressDialog.setMessage(this.parent.getResources().getString(R.string.pg_save_ticket));
				break;
			case 2:
				this.parent.progressDialog.setMessage(this.parent.getResources().getString(R.string.pg_refresh_gain_task_message));
				break;
			case 3:
				this.parent.progressDialog.setMessage(this.parent.getResources().getString(R.string.pg_delete_ticket));
				break;

			default:
				break;

			}

		}
		
	}

	@Override
	public void onSuccess() {
		
		if (this.parent.isAdded()){

			SharedPreferences.Editor edittor = PreferenceManager.getDefaultSharedPreferences(this.parent.getActivity()).edit();

			// commit() writes synchronously, so the flag is stored before navigation starts.
			edittor.putBoolean("REFRESH_LISTE_TIRAGE", true);

			edittor.commit();

			if (this.parent.progressDialog.isShowing()){
				this.parent.progressDialog.dismiss();
			}
			
			this.parent.getParentFragment().getChildFragmentManager().popBackStack();

			// A non-negative id pops a second entry too: id 5 gives two pops, id -5 gives one.
			if (this.parent.ticket.getId() >=  0 ){
				
				this.parent.getParentFragment().getChildFragmentManager().popBackStack();
			}

			this.parent.returnToPager();

		}	
	
	}

	@Override
	public void onFailure() {
		
		// Only the dialog and the toast depend on isAdded(); the id below is restored either way.
		if (this.parent.isAdded()){

			if (this.parent.progressDialog.isShowing()){
				this.parent.progressDialog.dismiss();
			}	

			Toast.makeText(this.parent.getActivity(), this.parent.getString(R.string.err_generique), Toast.LENGTH_SHORT).show();

		}
		
		// Restore the id that was negated for a deletion
		if (this.parent.ticket.getId() < 0 ){
			
			// For example -7 becomes 7.
			this.parent.ticket.setId(this.parent.ticket.getId() * -1 );
			
		}

	}

}
