/*
 * Shows the saved tickets for the games the user chose in preferences, or a message with an inline
 * add icon when none are found. refreshView runs when the view is created and is public, so it can
 * be called again later. Each call loads tickets through TicketDao, filtered by
 * getSelectedLotteries, then binds them with TicketListAdapter and attaches a
 * TicketSelectListener. That listener reads the tickets and listener fields, so onAttach must
 * already have stored the parent fragment before a row is clicked.
 */
package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.adapter.TicketListAdapter;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.database.filter.TirageCriteria;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TicketListFragment extends android.support.v4.app.Fragment {
	
	private ListView listView;
	private LinearLayout noTicketLayout;
	private TextView noTicketText;

	/**
	 * Raw list kept from the last load; TicketSelectListener indexes it by click position, so it
	 * must stay the same list the adapter shows.
	 */
	List tickets = null;
	
	/**
	 * Parent fragment, cast in onAttach; it receives the selected ticket.
	 */
	TicketListFragmentListener listener;

	private void showNoTicketMessage() {
		String label = getResources().getString(R.string.info_no_ticket_line2);
		// The marker's position is taken before it is replaced by a single space, so the image
		// span later covers exactly that space; for a label like "Tap %i to add", pos is 4 and the
		// span covers 4 to 5.
		int pos = label.indexOf("%i");
		label = label.replace("%i", " ");
		
		Drawable myDrawable = getResources().getDrawable(R.drawable.ic_menu_add);
	 	// An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set to
	 	// the intrinsic size first.
	 	myDrawable.setBounds(0, 0, myDrawable.getIntrinsicWidth(), myDrawable.getIntrinsicHeight());
	 	
	 	ImageSpan drawableSpan = new ImageSpan(myDrawable, android.text.style.DynamicDrawableSpan.ALIGN_BASELINE);
        SpannableString spannable = new SpannableString(label);
        spannable.setSpan(drawableSpan, pos, pos + 1, android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		noTicketText.setText(spannable);
	}
	
	/**
	 * recharge la liste des tickets en fonction des jeux sélectionnés
	 */
	private boolean loadTicketList() {
		SQLiteDatabase sqliteDb;
		boolean ret = false;
		
		sqliteDb = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.READABLE);
		
		TicketDao td = new TicketDao(sqliteDb);
		try {
			TirageCriteria tc = new TirageCriteria();
			tc.setTypes(getSelectedLotteries());
			// On ParseException this assignment is skipped and tickets keeps its previous value,
			// null or the last loaded list.
			tickets = td.findByCriteria(tc);
			
		} catch (ParseException e) {
		} finally {
			// closeAll runs in finally, so the database is closed whether the query returns or
			// throws.
			LotoDatabaseHelper.closeAll();
		}
	
		// afficher le résultat
		if (tickets != null && tickets.size() > 0) {
			TicketListAdapter la = new TicketListAdapter(getActivity(), tickets, false);
			listView.setAdapter(la);
			
			// gestion du 'click' sur un ticket
			listView.setOnItemClickListener(new TicketSelectListener(this));
			
			ret = true;
		} 
		
		return ret;
	}
	
    /**
     * 
     * @return récupère les tirages sélectionnés dans les préférences
     */
    private ArrayList getSelectedLotteries() {
    	
    	ArrayList tirages = new ArrayList();
    	
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	
    	// The country defaults to France when no code is stored. France, Belgium and Portugal add
    	// Euromillions only when its flag is on, while any other country code adds it regardless
    	// of the flag.
    	String codeCountry = pref.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode()); 
    	boolean showEuromillions = pref.getBoolean("prefShowEuromillions", false);
    	
    	if (Country.FRANCE.getCode().equals(codeCountry)) {
    		
    		if (showEuromillions)
    			tirages.add(LotteryGame.EUROMILLIONS);
    			
	    	boolean showLotoFr = pref.getBoolean("prefShowLotoFr", false);
	    	if (showLotoFr)
	    		tirages.add(LotteryGame.LOTOFR);
	    	
    	} else if (Country.BELGIQUE.getCode().equals(codeCountry) ) {
    		
    		if (showEuromillions)
    			tirages.add(LotteryGame.EUROMILLIONS);
    		
	    	boolean showLottoBe = pref.getBoolean("prefShowLotoBe", false);
	    	if (showLottoBe)
	    		tirages.add(LotteryGame.LOTTOBE);
	    	
    	} else if (Country.PORTUGAL.getCode().equals(codeCountry)) {
    		if (showEuromillions)
    			tirages.add(LotteryGame.EUROMILLIONS);
    		
    		boolean showTotoloto = pref.getBoolean("prefShowTotolotoPt", false);
    		if (showTotoloto)
    			tirages.add(LotteryGame.TOTOLOTO);
    		
    		boolean showJokerpt = pref.getBoolean("prefShowJokerPt", false);
    		if (showJokerpt)
    			tirages.add(LotteryGame.JOKERPT);
    	} else
			tirages.add(LotteryGame.EUROMILLIONS);
		
    	return tirages;
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.liste_ticket_fragment, container, false);
        
        listView = (ListView) v.findViewById(R.id.lvTicket);
        noTicketLayout = (LinearLayout) v.findViewById(R.id.llMsgNoTicket);
        noTicketText = (TextView) v.findViewById(R.id.txtMsgNoTicketLine2);

        refreshView();
        
        return v;
    }

	public void refreshView() {
		// Both are shown first. If isAdded() is false or nothing was found, the list is hidden and
		// the message shown. On success the message is hidden.
		listView.setVisibility(View.VISIBLE);
		noTicketLayout.setVisibility(View.VISIBLE);
		// isAdded() is checked first, so loadTicketList, which needs getActivity for the database,
		// preferences and adapter, does not run while the fragment is detached.
		if (isAdded() && loadTicketList())
			noTicketLayout.setVisibility(View.GONE);
		else {
			listView.setVisibility(View.GONE);
			showNoTicketMessage();
		}
	}
	
	@Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
        // When attaching this fragment we check that the host has implemented 
        // the ListeTicketFragmentListener Interface
        try {
        	// The host is the parent fragment, not the activity; a failed cast is rethrown with a
        	// message that names the parent.
        	listener = (TicketListFragmentListener) getParentFragment();
        } catch (ClassCastException e) {
            // The host does not implement the interface
        	throw new ClassCastException(getParentFragment().toString() + " doit impl\u00e9menter ListeTicketFragmentListener ");
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds this fragment's menu items; they only appear if setHasOptionsMenu(true) is called
        // elsewhere.
        inflater.inflate(R.menu.liste_ticket_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
