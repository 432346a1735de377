package com.draretra.android.loterie.ticket;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.adapter.TicketListAdapter;
import com.draretra.android.loterie.customviews.TicketDetailsBinder;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.database.filter.TirageCriteria;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Slip;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TicketWinsFragment extends android.support.v4.app.Fragment {
	
	private ListView listView;
	/**
	 * These are package-visible so the click listeners can read the draw and the ticket at a
	 * clicked position.
	 */
	List tickets = null;
	Draw draw = null;
	
	/**
	 * recharge la liste des tickets joués pour le tirage sélectionné
	 */
	private void loadTickets() {
		// Loads only the tickets matching the draw's game and id. On a ParseException, tickets
		// keeps its previous value.
		SQLiteDatabase sqliteDb;

		try {
			sqliteDb = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.READABLE);
			TicketDao td = new TicketDao(sqliteDb);
			
			TirageCriteria tc = new TirageCriteria();
			tc.setTypes(new ArrayList());
        	tc.getTypes().add(draw.getGame());
        	tc.setId(draw.getId());
        	
        	tickets = td.findByCriteria(tc);
			
			// Every loaded ticket is marked to show its gain before it is handed to the adapter.
			for (Slip ticket : (List<Slip>)tickets)
				ticket.setWithGain(true);
			
		} catch (ParseException e) {
		} finally {
			// The database is closed in every case, so the list has to be fully read before this
			// point.
			LotoDatabaseHelper.closeAll();
		}
	
		// afficher le résultat
		if (tickets != null && tickets.size() > 0) {
			TicketListAdapter la = new TicketListAdapter(getActivity(), tickets, true);
			listView.setAdapter(la);
			
			// gestion du 'click' sur un ticket
			listView.setOnItemClickListener(new TirageItemClickListener(this));
		}
	}
	
	private void setupHeader(View v) {
		
		// setup du layout correspond au tirage sélectionné
		ViewStub stub = (ViewStub) v.findViewById(R.id.layout_header);
        // This switch and the binder switch below must pick the same game. For a game not listed,
        // the stub keeps its own layout and nothing is bound.
        switch (draw.getGame()) {
	        case EUROMILLIONS:
	        	stub.setLayoutResource(R.layout.euro_details_tirage_header);
	        	break; 
	        case LOTOFR:
	        	stub.setLayoutResource(R.layout.lotofr_details_tirage_header);
	        	break;
	        case LOTTOBE:
	        	stub.setLayoutResource(R.layout.lottobe_details_tirage_header);
	        	break;
	        case TOTOLOTO:
	    	  	stub.setLayoutResource(R.layout.totoloto_details_tirage_header);
	    	  	break;
	        case JOKERPT:
	        	stub.setLayoutResource(R.layout.jokerpt_details_tirage_header);
	        	break;
	        default:
	        	break;
        }
        
        // ajoute la fonctionnalit'é pour afficher le détails du tirage lorsqu'on clique sur le header
        View inflated = stub.inflate();
        inflated.setBackgroundResource(R.drawable.border_table_details_tirage);
        inflated.setOnClickListener(new HeaderClickListener(this));
        
        // affiche les données dans le header
        switch (draw.getGame()) {
	        case EUROMILLIONS:
	        	TicketDetailsBinder.bindEuroMillions(v, draw, false);
	        	break; 
	        case LOTOFR:
	        	TicketDetailsBinder.bindLotoFr(v, draw, false);
	        	break;
	        case LOTTOBE:
	        	TicketDetailsBinder.bindLottoBe(v, draw, false);
	        	break;
	        case TOTOLOTO:
	        	TicketDetailsBinder.bindTotoloto(v, draw, false);
	    	  	break;
	        case JOKERPT:
	        	TicketDetailsBinder.bindJokerPt(v, draw, false);
	        	break;
	        default:
	        	break;       
	    }
	}
	
	/**
	 * Runs only when isAdded() is true. The game label is set first, so a formatting error still leaves
	 * it in place.
	 */
	private void updateTitle(final Draw tirage) {
		
		if (isAdded()) {
			((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(tirage.getGame().getLabel());
		
			// Dessin de la date dans la barre du titre
			try {
				DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
		    	if (tirage.getDate() != null) {
		    		SimpleDateFormat day = new SimpleDateFormat("EEEE", getActivity().getResources().getConfiguration().locale);
	            	String dayOfTheWeek = day.format(tirage.getDate().toDate());
	            	final String tirageDate = Character.toUpperCase(dayOfTheWeek.charAt(0)) + dayOfTheWeek.substring(1) + " " + df.format(tirage.getDate().toDate());
		    		((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(tirageDate);
		    	}
			} catch (Exception e) {}
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.liste_gain_tirage_par_ticket_fragment, container, false);
        
        // récuperation du tirage sélectionné
    	draw = (Draw) getArguments().getSerializable("tirage_bundle");
        
        // listView is assigned only inside this block, so loadTickets must not be called outside
        // it.
        if (draw != null && isAdded()) {
        	// initialisation du controle sur lequel on va dessiner la liste des tickets
            listView = (ListView) v.findViewById(R.id.lvTicket);
            
            // dessiner le bon entête dans le header
            setupHeader(v);

            // dessiner la liste des 'grilles' jouées et les numéros gagnats
            loadTickets();
            
            // dessner le titre
            updateTitle(draw);
        }
        
        return v;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
