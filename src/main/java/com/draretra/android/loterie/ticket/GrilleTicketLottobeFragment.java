package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.utils.DensityUtils;
import com.draretra.android.loterie.utils.RandomByteUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Single-block grid: 45 normal numbers, no chance numbers, and maxNormal is never reassigned in
 * this file.
 */
public class GrilleTicketLottobeFragment extends BaseGrilleFragment {

       /**
        * Null only when the arguments lack "BUNDLE_GRILLE_INPUT"; then no starting selection is
        * drawn.
        */
       private Bet grille = null;

        private Button generateButton = null;

		/** Liste des numeros selectionnes */		
	ArrayList selectedNumbers = new ArrayList();
	
	/** Nb max de numeros de la grille 
	 */
	byte maxNormal = 9;
	/** Nb de numeros saisis  
	 */
	byte normalCount = 0;
		
	/** GridView - Cellules numeros normaux */
	private GridLayout gridLayout;

	/**
	 * Cell n sits at index n - 1, for n in 1..45.
	 */
	private ArrayList normalViews = new ArrayList();

    /** Normal lockage- (nb normaux maxNormal) */
	private boolean normalLocked = false;
		
	// activity container
	private GrilleSaveListener listener;

	// Ouvre le dialog de generation automatique d'une grille
	final void openGenerateDialog() {
		// Request code 31 must match the check in onActivityResult(int, int, Intent).
		GenererGrilleFragment dialog = new GenererGrilleFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BUNDLE_TYPEJEU_INPUT", LotteryGame.LOTTOBE);
		dialog.setArguments(bundle);
		dialog.setTargetFragment(this, 31);
		dialog.show(getFragmentManager(), "GENERER_GRILLE_DIALOG_FRAGMENT");
	}
		
	// Cree une cellule normaux
	private TextView createNormalCell(String number, int row, int column) {

		// Returns null when isAdded() is false.
		TextView item = null ;

        if (isAdded()) {
            item = buildCell(number, row, column, 1);
			item.setBackgroundResource(R.drawable.num_normal_grille_lottobe);
			item.setOnClickListener(new LottobeNormalClickListener(this));
		}
		
		return item;		
	}
		
	// Build d'une cellule : commun pour les normaux et chance
	private TextView buildCell(String number, int row, int column, int rowSpan ){

		TextView item = new TextView(getActivity());

		// centrage dans la case
		item.setGravity(Gravity.CENTER);
		
		// initialisation du libelle
		item.setText(number);
		
		// bold
		item.setTypeface(null, Typeface.BOLD);
				
		// taille du texte
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.grille_text_size));

		// marge
		int margin =DensityUtils.dpToPx(getActivity(), R.dimen.grille_item_margin );
		
		// The rowSpan parameter sets the column span; callers pass 1.
		GridLayout.LayoutParams param = new GridLayout.LayoutParams(
				GridLayout.spec(row, GridLayout.TOP), GridLayout.spec(column, rowSpan, GridLayout.TOP)); // la colonne dtermine et span =1
		param.setMargins(margin, margin, margin, margin);
		item.setLayoutParams(param);

		return item;
		
	}
	
	
	// Affichage des numeros normaux et ajout des cellules dans la gridLayout
	private void addNormalCells() {
			// 9 rows x 5 columns numbered row * 5 + column + 1, so 1..45. For example, row 3,
			// column 4 gives 20.
			for (int row = 0; row < 9; row++)
				for (int column = 0; column < 5; column++) {
					int number = (row * 5 + column) + 1;

					TextView cell = createNormalCell(String.valueOf(number), row, column);
					normalViews.add(cell);
					gridLayout.addView(cell);
				}
		}
		
			
	// lock normaux
	@SuppressWarnings("unchecked")
	void refreshNormalState() {
		// Blocage si nb max atteint
		if ((normalCount == maxNormal) && !normalLocked) {
			// Locks only on reaching exactly maxNormal, greying unselected cells once.
			for (Iterator<TextView> i = normalViews.iterator(); i.hasNext();) {
				TextView item = i.next();
				Ball ball = new Ball(Byte.parseByte(item.getText().toString()), BallKind.NORMAL.getNumber());

				// si pas selectionne et bloque, incolore (blocage)
				if (!(selectedNumbers.contains(ball))) {
					item.setBackgroundResource(R.drawable.num_normal_grille_lottobe_bloque);
				}
			}
			normalLocked = true;
			// debloque
		} else if (normalLocked && (normalCount < maxNormal)) {
			// Unlocks once below maxNormal. Selected cells are left as they are.
			for (Iterator<TextView> i = normalViews.iterator(); i.hasNext();) {
				TextView item = i.next();
				Ball ball = new Ball(Byte.parseByte(item.getText().toString()), BallKind.NORMAL.getNumber());
				// si pas selectionne et bloque, incolore (blocage)
				if (!(selectedNumbers.contains(ball))) {
					item.setBackgroundResource(R.drawable.num_normal_grille_lottobe);
				}
			}
			normalLocked = false;
		}
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.grille_ticket_lottobe_fragment, container, false);

        // merci d'appeler la methode onCreateOptionsMenu
        setHasOptionsMenu(true);

		// The lists and counts are fields that outlive a view, so they are emptied before the
		// cells and grille's numbers are added back below.
		selectedNumbers.clear();
		normalViews.clear();
		normalCount = 0;
		normalLocked = false;
						
		gridLayout = (GridLayout) fragmentView.findViewById(R.id.glGrilleLottobe);

		// build bouton Gnrer
		generateButton =(Button)fragmentView.findViewById(R.id.btnGenererGrille);
		generateButton.setOnClickListener(new GenerateLottobeClickListener(this));
		
		// chercher si Le bon nb d'items à afficher
		addNormalCells();
					
		// si MAJ des numeros (grille de depart)
		if (grille != null) {
			// Every ball is treated as normal and indexed by number - 1, so numbers must be 1..45.
			for (int i = 0; i < grille.getNumbers().size(); i++) {
				Ball ball = (Ball) grille.getNumbers().get(i);

				// Selectionate state
				TextView tv = (TextView) normalViews.get(ball.getNumber() - 1);
				tv.setBackgroundResource(R.drawable.num_normal_grille_lottobe_selected);
				tv.setTextColor(getResources().getColor( R.color.grille_text_color_item_clicked));
	
				// Comptage
				normalCount++;
				
				selectedNumbers.add(ball);

			}
						
			// maj UI
			refreshNormalState();
		}

		return fragmentView;
		
	}

	// Generation d'une grille auto dans le dialog GENERATE
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a result code other than 11, leaves the grid untouched.
		if (requestCode == 31 && resultCode == 11) {

			// save parameter
			normalCount = data.getByteExtra("IntentNbParam1", (byte) 0);
			
			//Reset List normaux et regenere ls affichage
			selectedNumbers.clear();
			// Repaints all cells plain, removing prior selections and greying.
			for (Iterator<TextView> i = normalViews.iterator(); i.hasNext();) {
				TextView tv = i.next();
				tv.setBackgroundResource(R.drawable.num_normal_grille_lottobe);
				tv.setTextColor(getResources().getColor(R.color.grille_text_color_item_unclicked));
			}

			// Generer les normaux
			byte nb = 0;
			// Retries duplicates until normalCount distinct numbers in 1..45 are held. normalCount
			// from the dialog is not checked against maxNormal.
			while (nb < normalCount) {
				byte randomByte = RandomByteUtils.nextRandomByte((byte) 1, (byte) 45);
				
				Ball ball = new Ball(randomByte, BallKind.NORMAL.getNumber());
				// si non encore selectionne
				if ( !(selectedNumbers.contains(ball))) { 
					
					// Save 
					selectedNumbers.add(ball);				
					
					//UI
					TextView tv = (TextView) normalViews.get(ball.getNumber() - 1);
					tv.setBackgroundResource(R.drawable.num_normal_grille_lottobe_selected);
					tv.setTextColor(getResources().getColor( R.color.grille_text_color_item_clicked));

					// Only new balls are counted.
					nb++;
				} 
	
			}
			

			// maj UI
			normalLocked = false;
			// The flag was cleared because the repaint removed greying. Otherwise the refresh
			// would skip re-locking at the limit.
			refreshNormalState();
		}

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The listener is looked up by the first named back-stack entry from the top (the entry
			// that added this screen has no name and may already be on top). If it is not a
			// GrilleSaveListener, the cast fails and is rethrown with a message.
			int i = getParentFragment().getChildFragmentManager().getBackStackEntryCount();
			String fragmentID = null;
			while (fragmentID == null && i > 0) fragmentID = getParentFragment().getChildFragmentManager().getBackStackEntryAt(--i).getName();

			listener = (GrilleSaveListener) getParentFragment().getChildFragmentManager().findFragmentByTag(fragmentID);

		} catch (ClassCastException e) {
			throw new ClassCastException(" doit impl\u00e9menter GrilleTicketLottobeFragmentListener ");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// donnees en entree			
		Bundle arg = getArguments();

		if ( arg!= null) {
			grille = (Bet) arg.getSerializable("BUNDLE_GRILLE_INPUT");
		}else{
			grille = new Bet();
		}
	} 
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_grille_ticket_ok, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The validate item always reports handled; other items go to super.onOptionsItemSelected(item).
		boolean result = true;

		switch (item.getItemId()) {

		case R.id.menu_valide_grille:

			// si complet
			if ( isComplete() ) {
					
					// call listener
					grille.setNumbers(selectedNumbers);
					listener.onGrilleSaved(grille);
					
					// reset backstack
					getParentFragment().getChildFragmentManager().popBackStack();
			}
			
			break;

		default:
			// default
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}	
	

	// method qui vérifie que la grille est complete
	private boolean isComplete() {
		boolean result = false;

		// Complete at 6 or more numbers. The toast shows only when isAdded() is true.
		if ( normalCount >= 6 ) {
			result = true;
			
		} else {	
			if (isAdded()) {
				// message error
				Toast.makeText(getActivity(), getString( R.string.err_grille_incomplete), Toast.LENGTH_SHORT).show();
			}
		}

		return result;
	}


}
