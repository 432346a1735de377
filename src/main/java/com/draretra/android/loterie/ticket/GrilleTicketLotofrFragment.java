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
 * Grille du LOTO FRANCE
 */

public class GrilleTicketLotofrFragment extends BaseGrilleFragment {

    /**
     * Set in onCreate(Bundle) from the arguments. It is null only when the arguments lack
     * "BUNDLE_GRILLE_INPUT", and then no starting selection is drawn.
     */
    private Bet grille = null;
    private Button generateButton = null;

    /** Liste des numeros normaux et chance selectionnes */
    ArrayList selectedNumbers = new ArrayList();

    /** Nb max de numeros de la grille A partir du nb de chance */
    byte maxNormal = 9;
    /** Nb max de numeros chances de la grille A partir du nb de normaux */
    byte maxChance = 10;

    /** Nb de numeros normaux selectionnes */
    byte normalCount = 0;
    /** Nb de numeros chance selectionnes */
    byte chanceCount = 0;

    /** GridView - Cellules numeros normaux */
    private GridLayout gridLayout;
    /**
     * Cells are added in ascending number order, so cell n sits at index n - 1: normal 1..49 here,
     * chance 1..10 in chanceViews.
     */
    private ArrayList normalViews = new ArrayList();
    private ArrayList chanceViews = new ArrayList();

    /** Chance lockage- (nb chance maxChance */
    private boolean chanceLocked = false;
    /** Normal lockage- (nb normaux maxNormal) */
    private boolean normalLocked = false;

    // activity container
    private GrilleTicketLotofrFragmentListener listener;

    // Ouvre le dialog de generation automatique d'une grille
    final void openGenerateDialog() {
        // Request code 31 must match the check in onActivityResult(int, int, Intent), or the generated grid is
        // never applied.
        GenererGrilleFragment dialog = new GenererGrilleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_TYPEJEU_INPUT", LotteryGame.LOTOFR);
        dialog.setArguments(bundle);
        dialog.setTargetFragment(this, 31);
        dialog.show(getFragmentManager(), "GENERER_GRILLE_DIALOG_FRAGMENT");
    }

    // Cree une cellule normaux
    private TextView createNormalCell(String number, int row, int column) {

        // Returns null when isAdded() is false. No cell is built or wired then.
        TextView item = null;

        if (isAdded()) {
            item = buildCell(number, row, column, 1);
            item.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
            item.setOnClickListener(new LotofrNormalClickListener(this));
        }

        return item;
    }

    // Cree une cellule chance
    private TextView createChanceCell(String number, int row, int column, int rowSpan) {

        TextView item = null;

        if (isAdded()) {
            item = buildCell(number, row, column, rowSpan);
            item.setBackgroundResource(R.drawable.num_chance_grille_lotofr);
            item.setOnClickListener(new LotofrChanceClickListener(this));
        }

        return item;
    }

    // Build d'une cellule : commun pour les normaux et chance
    private TextView buildCell(String number, int row, int column, int rowSpan) {

        // Shared by both cell kinds. The rowSpan argument goes into the column spec, so it widens
        // a cell across columns; every caller passes 1.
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
        int margin = DensityUtils.dpToPx(getActivity(), R.dimen.grille_item_margin);

        GridLayout.LayoutParams param = new GridLayout.LayoutParams(
                   GridLayout.spec(row, GridLayout.TOP), GridLayout.spec(column, rowSpan, GridLayout.TOP));   // la colonne dtermine et span =1
        param.setMargins(margin, margin, margin, margin);
        item.setLayoutParams(param);

        return item;
    }

    // Affichage des numeros normaux et ajout des cellules dans la gridLayout
    private void addNormalCells() {
        // 7 x 7 cells numbered row * 7 + column + 1, so 1..49. For example, row 2, column 3 gives
        // 18.
        for (int row = 0; row < 7; row++)
            for (int column = 0; column < 7; column++) {
                int number = (row * 7 + column) + 1;

                TextView cell = createNormalCell(String.valueOf(number), row, column);
                normalViews.add(cell);
                gridLayout.addView(cell);
            }
    }

    // Affichage des numeros chance et ajout des cellules dans la gridLayout
    private void addChanceCells() {
        // 2 x 5 chance cells numbered row * 5 + column + 1, so 1..10.
        for (int row = 0; row < 2; row++)
            for (int column = 0; column < 5; column++) {
                int number = (row * 5 + column) + 1;

                // Grid row 7 + row places chance cells under the normal rows 0..6, and column + 1
                // shifts them one column right. For example, chance 6 lands in grid row 8, column
                // 1.
                TextView cell = createChanceCell(String.valueOf(number), 7 + row, column + 1, 1);
                chanceViews.add(cell);
                gridLayout.addView(cell);
            }
    }

    // Gestion des numeros normaux (Lockes)
    @SuppressWarnings("unchecked")
	void refreshNormalState() {
        // Blocage si nb max atteint
        if ( (normalCount == maxNormal) && ! normalLocked ) {
              // Acts only on a state change. It greys every unselected cell once, when the count
              // equals maxNormal exactly; a count above the limit does not lock.
              for (Iterator<TextView> i = normalViews.iterator(); i.hasNext();) {
                  TextView item = i.next();
                // A fresh Ball is built from the cell label and matched with contains, so the
                // lookup goes through Ball.equals.
                Ball ball = new Ball(Byte.parseByte(item.getText().toString()), BallKind.NORMAL.getNumber());

                // si pas selectionne et bloque, incolore (blocage)
                if (!(selectedNumbers.contains(ball))) {
                    item.setBackgroundResource(R.drawable.num_normal_grille_euromillions_bloque);
                }
            }
            normalLocked = true ;
        // debloque
        } else if ( normalLocked && (normalCount < maxNormal) ) {
              // Unlocks once the count drops below maxNormal. Only unselected cells get the plain
              // background back; selected cells keep their look.
              for (Iterator<TextView> i = normalViews.iterator(); i.hasNext();) {
                  TextView item = i.next();
                Ball ball = new Ball(Byte.parseByte(item.getText().toString()), BallKind.NORMAL.getNumber());
                // si pas selectionne et bloque, incolore (blocage)
                if (!(selectedNumbers.contains(ball))) {
                    item.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
                }
            }
            normalLocked = false;
        }
    }

    // Gestion des numeros Chance (Lockes)
    @SuppressWarnings("unchecked")
	void refreshChanceState() {
        // Same transition rule as refreshNormalState, for chance cells against maxChance.
        if ( (chanceCount == maxChance) && ! chanceLocked ) {
            for (Iterator<TextView> i = chanceViews.iterator(); i.hasNext();) {
                TextView item = i.next();
                Ball ball = new Ball(Byte.parseByte(item.getText().toString()), BallKind.CHANCE.getNumber());

                // si pas selectionne et bloque, incolore (blocage)
                if (!(selectedNumbers.contains(ball))) {
                    item.setBackgroundResource(R.drawable.num_chance_grille_lotofr_bloque);
                }
             }
            chanceLocked = true ;
            // debloque
        } else if ( chanceLocked && (chanceCount < maxChance) ) {
            for (Iterator<TextView> i = chanceViews.iterator(); i.hasNext();) {
                TextView item = i.next();
                Ball ball = new Ball(Byte.parseByte(item.getText().toString()), BallKind.CHANCE.getNumber());
                // si pas selectionne et bloque, incolore (blocage)
                if (!(selectedNumbers.contains(ball))) {
                    item.setBackgroundResource(R.drawable.num_chance_grille_lotofr);
                }
            }
            chanceLocked = false;
        }
    }

    /**
     * Builds 49 normal and 10 chance cells, then marks the numbers of grille as selected and
     * recomputes both limits.
     */
    @SuppressWarnings("deprecation")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.grille_ticket_lotofr_fragment, container, false);

        // merci d'appeler la methode onCreateOptionsMenu
        setHasOptionsMenu(true);

        gridLayout = (GridLayout) fragmentView.findViewById(R.id.glGrilleLotofr);

        // The lists and counts are fields that outlive a view, so they start over with it.
        selectedNumbers.clear();
        normalViews.clear();
        chanceViews.clear();
        normalCount = 0;
        chanceCount = 0;
        normalLocked = false;
        chanceLocked = false;

        // build bouton Gnrer
        generateButton = (Button) fragmentView.findViewById(R.id.btnGenererGrille);
        generateButton.setOnClickListener(new GenerateGrilleClickListener(this));

        // chercher si Le bon nb d'items à afficher
        addNormalCells();
        addChanceCells();

        // si MAJ des numeros (grille de depart)
        if (grille != null) {
            // Counts are rebuilt from grille, so they assume the counters start at 0 and the
            // grille holds each ball once.
            for (int i = 0; i < grille.getNumbers().size(); i++) {
                Ball ball = (Ball) grille.getNumbers().get(i);

                // Selectionate state
                if (ball.getType() == BallKind.NORMAL) {
                    // Any ball whose kind is not NORMAL is treated as chance and indexed by number
                    // - 1 into chanceViews.
                    TextView tv = (TextView) normalViews.get(ball.getNumber() - 1);
                    tv.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
                    tv.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));

                    // Comptage
                    normalCount = (byte) (normalCount + 1);                    

                } else {
                    TextView tv = (TextView) chanceViews.get(ball.getNumber() - 1);
                    tv.setBackgroundResource(R.drawable.num_chance_grille_lotofr_selected);
                    tv.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));

                    // Comptage
                    chanceCount = (byte) (chanceCount + 1);                    
                }

                selectedNumbers.add(ball);

            }
            // Set Max possible
            maxChance = com.draretra.android.loterie.scoring.LotoFrPickLimits.maxChanceCount(normalCount);
            // Each limit depends on the other kind's count: maxChance comes from normalCount, and
            // maxNormal from chanceCount. Both must be set before the refresh calls.
            maxNormal = com.draretra.android.loterie.scoring.LotoFrPickLimits.maxNormalCount(chanceCount);

                            // maj UI
            refreshChanceState();
            refreshNormalState();

        }

        return fragmentView;

    }

    /** MaJ des données apres saisie dans le dialog GENERATE */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result code other than 11, leaves the grid untouched.
        if (requestCode == 31 && resultCode == 11) {

			// Reset sauvegarde
            normalCount = data.getByteExtra("IntentNbParam1", (byte) 0);
            // A missing extra gives 0, which draws nothing of that kind.
            chanceCount = data.getByteExtra("IntentNbParam2", (byte) 0);

            // Clears every selection and repaints all cells plain before drawing, so earlier picks
            // and lock greying are gone.
            selectedNumbers.clear();
              for (Iterator<TextView> i = normalViews.iterator(); i.hasNext();) {
                  TextView tv = i.next();
                  tv.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
                tv.setTextColor(getResources().getColor(R.color.grille_text_color_item_unclicked));
            }
             for (Iterator<TextView> i = chanceViews.iterator(); i.hasNext();) {
                  TextView tv = i.next();
                tv.setBackgroundResource(R.drawable.num_chance_grille_lotofr);
                tv.setTextColor(getResources().getColor(R.color.grille_text_color_item_unclicked));
            }

            // random
            byte nb = 0;
            // Retries duplicates until normalCount distinct numbers are held. normalCount must not
            // exceed the distinct values the draw returns for these bounds, or the loop never
            // ends.
            while (nb < normalCount) {
                byte randomByte = RandomByteUtils.nextRandomByte((byte)1, (byte)49);

                Ball ball = new Ball(randomByte, BallKind.NORMAL.getNumber());
                // si non encore selectionne
                if (!(selectedNumbers.contains(ball))) {

					// Save
                    selectedNumbers.add(ball);

					// UI
                    TextView tv = (TextView) normalViews.get(ball.getNumber() - 1);

					// Set selected
                    tv.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
                    tv.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));

                    // Only new balls are counted, so a duplicate costs a retry, not a slot.
                    nb++;
                }

            }

            nb = 0;
            while (nb < chanceCount) {
                // Same retry rule for chance numbers, bounds 1..10.
                byte randomByte = RandomByteUtils.nextRandomByte((byte)1, (byte)10);

                Ball ball = new Ball(randomByte, BallKind.CHANCE.getNumber());
                // si non encore selectionne
                if (!(selectedNumbers.contains(ball))) {

					// Save
                    selectedNumbers.add(ball);

					// UI
                    TextView tv = (TextView) chanceViews.get(ball.getNumber() - 1);

					// Set selected
                    tv.setBackgroundResource(R.drawable.num_chance_grille_lotofr_selected);
                    tv.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));

                    nb++;
                }

            }

            // Set Max
            maxNormal = com.draretra.android.loterie.scoring.LotoFrPickLimits.maxNormalCount(chanceCount);
            // Limits follow the drawn counts, as in view creation.
            maxChance = com.draretra.android.loterie.scoring.LotoFrPickLimits.maxChanceCount(normalCount);

            // maj UI
            chanceLocked = false;
            // The flags are cleared because the repaint removed any greying. A stale true would
            // skip re-locking when a count equals its limit.
            refreshChanceState();
            normalLocked = false;
            refreshNormalState();
        }

    }


    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener is looked up by the id found at i - 2, below this screen's entry. If it does not
            // implement GrilleTicketLotofrFragmentListener, the cast fails and is rethrown with a
            // message.
            int i = getParentFragment().getChildFragmentManager().getBackStackEntryCount();
            String fragmentID = getParentFragment().getChildFragmentManager().getBackStackEntryAt(i - 2).getName();

            listener = (GrilleTicketLotofrFragmentListener) getParentFragment().getChildFragmentManager().findFragmentByTag(fragmentID);

        } catch (ClassCastException e) {
            throw new ClassCastException(" doit impl\u00e9menter GrilleTicketLotofrFragmentListener ");
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // donnees en entree
        Bundle arg = getArguments();

        if (arg != null) {
            grille = (Bet) arg.getSerializable("BUNDLE_GRILLE_INPUT");
        } else {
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
        // The validate item always reports handled, even when incomplete. Other items go to
        // super.onOptionsItemSelected(item).
        boolean result = true;

        switch (item.getItemId()) {

        // Numbers are set on grille before saveGrille, so the listener receives the current
        // selection.
        case R.id.menu_valide_grille:

            // si complet
            if (isComplete()) {

                // call listener
                grille.setNumbers(selectedNumbers);

                // retour activity parent
                listener.saveGrille(grille);
                // reset backstack
                getParentFragment().getChildFragmentManager().popBackStack();

            // sinon isComplete a déjà affiché le message d'erreur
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

        // A grid needs at least 5 normal and 1 chance number. On failure the toast is shown here,
        // only when isAdded() is true.
        if ((normalCount >= 5) && (chanceCount >= 1)) {
            result = true;

        } else if (isAdded()) {
            // message error
            Toast.makeText(getActivity(), getString(R.string.err_grille_incomplete), Toast.LENGTH_SHORT).show();
        }

        return result;
    }

}
