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
import com.draretra.android.loterie.scoring.TotolotoPickLimits;
import com.draretra.android.loterie.utils.DensityUtils;
import com.draretra.android.loterie.utils.RandomByteUtils;

import java.util.ArrayList;

/**
 * Permet la saisie de la grille pour le Totoloto
 *
 */
public class TotolotoGrilleFragment extends BaseGrilleFragment {

    private GridLayout grid;

    private TotolotoGrilleListener listener;
    private Bet grille = null;
    private Button generateButton = null;
    /**
     * Holds Ball objects of both kinds in one list. normalCount and chanceCount must match the
     * number of balls of each kind.
     */
    ArrayList selected = new ArrayList();
    /**
     * Caps on picks per kind. Each one is recomputed from the other kind's count through
     * TotolotoPickLimits after every change. 11 and 1 are the values used before any pick.
     */
    byte maxNormal = 11;
    byte maxChance = 1;
    byte normalCount = 0;
    byte chanceCount = 0;
    /**
     * Cells are stored in number order, so the cell for number n is at index n - 1: 1..49 for
     * normal, 1..13 for chance.
     */
    private ArrayList normalViews = new ArrayList();
    private ArrayList chanceViews = new ArrayList();
    /**
     * True while unselected cells show the blocked background. This keeps the refresh from
     * repainting the cells on every call.
     */
    private boolean chanceLocked = false;
    private boolean normalLocked = false;

    /**
     * Permet de désactiver les cases si on a déjà sélectionné le max possible
     */
    final void refreshNormalLock() {
        // Blocks unselected cells only on the step that reaches the cap. Unblocks them only when
        // the count is below the cap and they are currently blocked.
        if (normalCount == maxNormal && !normalLocked) {
            // Parcours des cells
            for (TextView view : (ArrayList<TextView>) normalViews) {
                Ball ball = new Ball(Byte.parseByte(view.getText().toString()), BallKind.NORMAL.getNumber());
                // On ne grise que celles qui ne sont pas sélectionnées
                if (!selected.contains(ball)) {
                    view.setBackgroundResource(R.drawable.num_normal_grille_euromillions_bloque);
                }

            }
            normalLocked = true;
        }
        else {
            if (normalLocked && normalCount < maxNormal) {
                // On ne dégrise que si inférieur au nombre max, et si pas une de celles sélectionnées
                // Parcours des cells
                for (TextView view : (ArrayList<TextView>) normalViews) {
                    Ball ball = new Ball(Byte.parseByte(view.getText().toString()), BallKind.NORMAL.getNumber());
                    // On ne grise que celles qui ne sont pas sélectionnées
                    if (!selected.contains(ball)) {
                        view.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
                    }

                }
                normalLocked = false;
            }
        }

    }

    private boolean isGrilleValid() {
        boolean isValid = true;
        // A grid needs at least 4 normal and 1 chance number, e.g. 3 normal and 1 chance is
        // rejected.
        if (normalCount < 4 || chanceCount < 1) {
            if (isAdded())
                Toast.makeText(getActivity(), getString(R.string.err_grille_incomplete), Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Affiche la fenêtre de génération automatique de grille
     */
    final void openGenerator() {
        GenererGrilleFragment dialogFragment = new GenererGrilleFragment();
        Bundle args = new Bundle();
        // On renseigne le type de jeu pour la génération
        args.putSerializable("BUNDLE_TYPEJEU_INPUT", LotteryGame.TOTOLOTO);
        dialogFragment.setArguments(args);
        // 31 must match the request code checked in onActivityResult(int, int, Intent).
        dialogFragment.setTargetFragment(this, 31);
        dialogFragment.show(getFragmentManager(), "GENERER_GRILLE_DIALOG_FRAGMENT");
    }

    /**
     * Returns null when isAdded() is false.
     */
    private TextView createNormalCell(String text, int i, int j) {
        TextView result = null;
        if (isAdded()) {
            result = createCell(text, i, j, 1);
            result.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
            result.setOnClickListener(new TotolotoNormalClickListener(this));
        }

        return result;
    }

    private TextView createChanceCell(String text, int i, int j, int span) {
        TextView result = null;
        if (isAdded()) {
            result = createCell(text, i, j, span);

            result.setBackgroundResource(R.drawable.num_chance_grille_lotofr);
            result.setOnClickListener(new TotolotoChanceClickListener(this));
        }

        return result;
    }

    private void buildNormalCells() {
        // A 7x7 block numbered row by row, e.g. row 2, column 3 holds 2*7+3+1 = 18.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                int number = i * 7 + j;
                TextView cell = createNormalCell(String.valueOf(number + 1), i, j);
                normalViews.add(cell);

                grid.addView(cell);
            }
        }
    }

    private TextView createCell(String text, int i, int j, int span) {
        TextView cell = new TextView(getActivity());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTypeface(null, Typeface.BOLD);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.grille_text_size));

        int margin = DensityUtils.dpToPx(getActivity(), R.dimen.grille_item_margin);

        // The cell sits at row i, column j and covers span columns.
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(i, GridLayout.TOP),
                GridLayout.spec(j, span, GridLayout.TOP));
        param.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(param);
        return cell;
    }

    private void buildChanceCells() {
        // Chance numbers 1..10 fill rows 7 and 8, columns 1 to 5, e.g. row 8, column 3 holds
        // 1*5+2+1 = 8.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                int number = i * 5 + j;
                TextView cell = createChanceCell(String.valueOf(number + 1), i + 7, j + 1, 1);
                chanceViews.add(cell);
                grid.addView(cell);
            }

        }
        // Numbers 11 to 13 go on row 10, columns 2 to 4. They are added last so that chanceViews
        // keeps the number - 1 index order.
        TextView cell = createChanceCell(String.valueOf(11), 10, 2, 1);
        chanceViews.add(cell);
        grid.addView(cell);
        cell = createChanceCell(String.valueOf(12), 10, 3, 1);
        chanceViews.add(cell);
        grid.addView(cell);
        cell = createChanceCell(String.valueOf(13), 10, 4, 1);
        chanceViews.add(cell);
        grid.addView(cell);
    }

    /**
     * Permet de désactiver les cases si on a déjà sélectionné le max possible
     */
    final void refreshChanceLock() {
        // Blocks unselected cells only on the step that reaches the cap. Unblocks them only when
        // the count is below the cap and they are currently blocked.
        if (chanceCount == maxChance && !chanceLocked) {
            // Parcours des cells
            for (TextView view : (ArrayList<TextView>) chanceViews) {
                Ball ball = new Ball(Byte.parseByte(view.getText().toString()), BallKind.CHANCE.getNumber());
                // On ne grise que celles qui ne sont pas sélectionnées
                if (!selected.contains(ball)) {
                    view.setBackgroundResource(R.drawable.num_chance_grille_lotofr_bloque);
                }

            }
            chanceLocked = true;
        }
        else {
            if (chanceLocked && chanceCount < maxChance) {
                // On ne dégrise que si inférieur au nombre max, et si pas une de celles sélectionnées
                // Parcours des cells
                for (TextView view : (ArrayList<TextView>) chanceViews) {
                    Ball ball = new Ball(Byte.parseByte(view.getText().toString()), BallKind.CHANCE.getNumber());
                    // On ne grise que celles qui ne sont pas sélectionnées
                    if (!selected.contains(ball)) {
                        view.setBackgroundResource(R.drawable.num_chance_grille_lotofr);
                    }

                }
                chanceLocked = false;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.grille_ticket_totoloto_fragment, container, false);
        setHasOptionsMenu(true);
        grid = (GridLayout) rootView.findViewById(R.id.glGrilleTotoloto);

        // The lists and counts are fields that outlive a view, so they start over with it.
        selected.clear();
        normalViews.clear();
        chanceViews.clear();
        normalCount = 0;
        chanceCount = 0;
        normalLocked = false;
        chanceLocked = false;

        generateButton = (Button) rootView.findViewById(R.id.btnGenererGrille);
        generateButton.setOnClickListener(new GenerateClickListener(this));

        // The cells must exist before a saved grid is restored, because restoring indexes
        // normalViews and chanceViews by number.
        buildNormalCells();
        buildChanceCells();

        // Saisie grille existante
        if (grille != null) {
            // Each saved ball marks its cell and adds to its kind's count. Any ball that is not
            // NORMAL is treated as chance.
            for (int i = 0; i < grille.getNumbers().size(); i++) {
                TextView cell;
                Ball ball = (Ball) grille.getNumbers().get(i);
                if (ball.getType() == BallKind.NORMAL) {
                    // methode pour retrouver la cellule correspondante
                    cell = (TextView) normalViews.get(ball.getNumber() - 1);

                    cell.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
                    cell.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));
                    normalCount++;
                }
                else {
                    // methode pour retrouver la cellule correspondante
                    cell = (TextView) chanceViews.get(ball.getNumber() - 1);

                    cell.setBackgroundResource(R.drawable.num_chance_grille_lotofr_selected);
                    cell.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));
                    chanceCount++;
                }

                selected.add(ball);
            }

            // Mise à jour des cases à cocher de la fenêtre
            maxChance = TotolotoPickLimits.maxChanceCount(normalCount);
            // Both caps are recomputed from the restored counts before the locks are refreshed
            // against them.
            maxNormal = TotolotoPickLimits.maxNormalCount(chanceCount);
            refreshChanceLock();
            refreshNormalLock();
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 11 for request 31 carries the number of normal picks in "IntentNbParam1". A
        // missing extra gives 0. Exactly one chance number is always drawn.
        if (requestCode == 31 && resultCode == 11) {
            normalCount = data.getByteExtra("IntentNbParam1", (byte) 0);
            chanceCount = 1;
            byte currentNumber;
            // ajout boules auto
            selected.clear();

            // changer la couleur du fond
            // on reset la grille
            for (TextView view : (ArrayList<TextView>) normalViews) {
                // Every cell is reset to the unselected look because selected was just cleared.
                view.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
                view.setTextColor(getResources().getColor(R.color.grille_text_color_item_unclicked));
            }
            for (TextView view : (ArrayList<TextView>) chanceViews) {
                view.setBackgroundResource(R.drawable.num_chance_grille_lotofr);
                view.setTextColor(getResources().getColor(R.color.grille_text_color_item_unclicked));
            }
            // Draws normalCount distinct numbers from nextRandomByte(1, 49), drawing again on a
            // duplicate. normalCount must not exceed 49, or the loop never ends.
            for (byte i = 0; i < normalCount; i++) {
                do {
                    currentNumber = RandomByteUtils.nextRandomByte((byte) 1, (byte) 49);

                } while (selected.contains(new Ball(currentNumber, BallKind.NORMAL.getNumber())));
                selected.add(new Ball(currentNumber, BallKind.NORMAL.getNumber()));

                // On met à jour le display
                TextView cell = (TextView) normalViews.get(currentNumber - 1);
                cell.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
                // changer la couleur du texte
                cell.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));
            }
            // chanceCount is 1 here, so a single chance number is drawn from nextRandomByte(1,
            // 13).
            for (byte i = 0; i < chanceCount; i++) {
                do {
                    currentNumber = RandomByteUtils.nextRandomByte((byte) 1, (byte) 13);

                } while (selected.contains(new Ball(currentNumber, BallKind.CHANCE.getNumber())));
                selected.add(new Ball(currentNumber, BallKind.CHANCE.getNumber()));
                // On met à jour le display
                TextView cell = (TextView) chanceViews.get(currentNumber - 1);
                cell.setBackgroundResource(R.drawable.num_chance_grille_lotofr_selected);
                // changer la couleur du texte
                cell.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));
            }

            // On change les pondérations
            maxNormal = TotolotoPickLimits.maxNormalCount(chanceCount);
            // The caps follow the new counts before the locks are refreshed.
            maxChance = TotolotoPickLimits.maxChanceCount(normalCount);

            // The flags are cleared because every cell was just repainted unblocked. Each refresh
            // then blocks again if its count reached its cap.
            chanceLocked = false;
            refreshChanceLock();
            normalLocked = false;
            refreshNormalLock();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // On récupère le nom du dernier fragment ajouté à la liste (identifié par un nom)
            int lastFragment = getParentFragment().getChildFragmentManager().getBackStackEntryCount();
            String name = null;
            while (name == null && lastFragment > 0) name = getParentFragment().getChildFragmentManager().getBackStackEntryAt(--lastFragment).getName();

            // Fails with ClassCastException if the object found under that name does not implement
            // TotolotoGrilleListener.
            listener = (TotolotoGrilleListener) getParentFragment().getChildFragmentManager().findFragmentByTag(name);

        } catch (ClassCastException e) {
            throw new ClassCastException(" doit implémenter GrilleTicketTotolotoFragmentListener ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saisie grille existante
        // Récupération des paramètres
        Bundle args = getArguments();

        // On vérifie que les paramètres sont présents
        if (args != null) {
            // If the "BUNDLE_GRILLE_INPUT" key is missing, grille is null and the view shows an
            // empty grid. Without arguments an empty Bet is used.
            grille = (Bet) args.getSerializable("BUNDLE_GRILLE_INPUT");
        }
        else {
            grille = new Bet();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Passage du menu
        inflater.inflate(R.menu.menu_grille_ticket_ok, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemMenuOK = false;

        // On teste quelle action a été demandée
        switch (item.getItemId()) {
            case R.id.menu_valide_grille:

                // The grid is saved and the listener told only when it has at least 4 normal and 1
                // chance number.
                if (isGrilleValid()) {
                    grille.setNumbers(selected);
                    // On enregistre la fiche
                    listener.onGrilleSaved(grille);
                    getParentFragment().getChildFragmentManager().popBackStack();
                }
                // The item counts as handled whether or not the grid was valid.
                itemMenuOK = true;
                break;
            default:
                itemMenuOK = super.onOptionsItemSelected(item);
                break;
        }
        return itemMenuOK;
    }

}
