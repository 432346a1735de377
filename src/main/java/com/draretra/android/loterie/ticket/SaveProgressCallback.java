/*
 * Connects a save task to the fragment's progress dialog and reacts to how the task ends. onStart
 * shows a cancelable spinner, and onProgress changes the message according to the step code.
 * onSuccess sets the REFRESH_LISTE_TIRAGE preference, closes the dialog, pops the back stack and
 * shows the ticket tabs. onFailure closes the dialog, shows a generic error toast and restores a
 * negative ticket id to positive. Every UI step is guarded by isAdded(), so no resources or
 * activity are used after the fragment is detached.
 */
package com.draretra.android.loterie.ticket;

import android.preference.PreferenceManager;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.refresh.SaveTaskListener;

class SaveProgressCallback
    implements SaveTaskListener
{
    final LotoFrTicketFragment ticketFragment;
    
    SaveProgressCallback(LotoFrTicketFragment ticketfragment)
    {
        ticketFragment = ticketfragment;
    }

    public void onStart()
    {
        if (ticketFragment.isAdded())
        {
            ticketFragment.progressDialog.setCancelable(true);
            ticketFragment.progressDialog.setTitle(ticketFragment.getResources().getString(R.string.pg_refresh_title));
            // Style 0 is ProgressDialog.STYLE_SPINNER, so the dialog shows no percentage.
            ticketFragment.progressDialog.setProgressStyle(0);
            ticketFragment.progressDialog.show();
        }
    }

    public void onProgress(Integer progress)
    {
        if (ticketFragment.isAdded())
        {
            // Codes other than 1, 2 and 3 leave the current message unchanged.
            switch(progress){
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

    public void onSuccess()
    {
        if (ticketFragment.isAdded())
        {
            android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ticketFragment.getActivity()).edit();
            editor.putBoolean("REFRESH_LISTE_TIRAGE", true);
            // commit() writes the flag synchronously and leaves it set for whatever reads it
            // later.
            editor.commit();
            // The user may already have cancelled the dialog, since onStart made it cancelable.
            if (ticketFragment.progressDialog.isShowing())
            {
                ticketFragment.progressDialog.dismiss();
            }
            // popBackStack() is called once, then a second time only when the id is not negative, that is,
            // when the ticket was not deleted.
            ticketFragment.getParentFragment().getChildFragmentManager().popBackStack();
            if(ticketFragment.ticket.getId()>=0){
                ticketFragment.getParentFragment().getChildFragmentManager().popBackStack();
            }
            ticketFragment.showTicketTabs();
        }
    }

    public void onFailure()
    {
        if (ticketFragment.isAdded())
        {
            if (ticketFragment.progressDialog.isShowing())
            {
                ticketFragment.progressDialog.dismiss();
            }
            Toast.makeText(ticketFragment.getActivity(), ticketFragment.getString(R.string.err_generique), 0).show();
        }
        // This runs even when isAdded() is false, so a failed delete never leaves the id marked
        // negative.
        if (ticketFragment.ticket.getId()<0){
        	// Multiplying by -1 restores the id, so for example -7 becomes 7.
        	ticketFragment.ticket.setId(ticketFragment.ticket.getId() * -1);
        }
    }
}
