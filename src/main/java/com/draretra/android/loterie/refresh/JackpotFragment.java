package com.draretra.android.loterie.refresh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.Country;

public class JackpotFragment extends Fragment {
	
	// This is the Activity
	FetchListener listener;
	    
    private JackpotFetchTask jackpotTask;

	ProgressDialog progressDialog;
	Exception error = null;

	/*
     * Lance la récupération du jackpot, dans la devise du pays choisi
     * dans les préférences.
     */
	private void loadJackpot() {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String defaultCountryCode = Country.FRANCE.getCode();
		    String countryCode = prefs.getString("CODE_ISO_PAYS_JEU", defaultCountryCode);
		    String url;
		    // The service address can be set for runs and tests; the published one is the default.
		    String service = System.getProperty("loterie.jackpot.url", "http://api.jackpot.example/jeuxtirage/Service.php");
		    // Only the currency parameter differs. Any country other than UK or SUISSE, including
		    // the France default, requests eur.
		    if (Country.UK.getCode().equals(countryCode)) {
				url = service + "?method=getjackpot";
				url += "&dev=gbp";
			} else if (Country.SUISSE.getCode().equals(countryCode)) {
				url = service + "?method=getjackpot";
				url += "&dev=chf";
			} else {
				url = service + "?method=getjackpot";
				url += "&dev=eur";
			}
		    
	        // The task is created once; onAttach loads only while there is none.
	        if (jackpotTask == null) {
	        	jackpotTask = new JackpotFetchTask(this, 
	        			getActivity().
	            getApplicationContext());
	        }
	        jackpotTask.execute(url);
		} catch (Exception e) {
			// Any failure while starting is reported as UNKNOWN_ERROR.
			progressDialog.dismiss();
			listener.onError(FetchError.UNKNOWN_ERROR);
		}
	}
	
    // APPELEE DE LA PART DE L'ACTIVITE
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // VERIFIER SI L'ACTIVITE A IMPLEMENTE L'INTERFACE
        try {
        	// The listener is assigned before loadJackpot runs, since its error path reports
        	// through it.
        	listener = (FetchListener) activity;
        	progressDialog = ProgressDialog.show(activity, getString(R.string.pg_refresh_title), "", true);
        	// Touching outside the dialog does not dismiss it.
        	progressDialog.setCanceledOnTouchOutside(false);

        	// Attached again once the activity is rebuilt, the running task goes on with this dialog.
        	if (jackpotTask == null)
        		loadJackpot();
        } catch (ClassCastException e) {
            // Rethrown naming the activity, so a host that does not implement FetchListener fails
            // at once.
            throw new ClassCastException(activity.toString() + " doit implémenter "
                    + "UpdateJackpotFragmentListener ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CONSERVER CETTE INSTANCE DU FRAGMENT
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // SUPPRIMER LA REFERENCE A L'ACTIVITE
        listener = null;
        progressDialog.dismiss();
    }
    
}
