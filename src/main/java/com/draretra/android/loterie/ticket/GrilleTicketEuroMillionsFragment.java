package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.scoring.EuroMillionsPickLimits;
import com.draretra.android.loterie.utils.DensityUtils;
import com.draretra.android.loterie.utils.RandomByteUtils;

import java.util.ArrayList;

/**
 * Affichage de la grille d'euromillions.
 */
public class GrilleTicketEuroMillionsFragment extends BaseGrilleFragment {
    /**
     * Set in onAttach and used only when the grid is validated from the menu.
     */
    private GrilleTicketListener listener;

    /**
     * Null when the arguments hold no grid under BUNDLE_GRILLE_INPUT; onCreateView then restores
     * nothing.
     */
    private Bet grille = null;
    private GridLayout gridLayout;
    private Button generateButton = null;

    /**
     * Liste des numéros sélectionnés
     */
    ArrayList selectedNumbers = new ArrayList();

    /**
     * Nombres maximum de numéros autorisé
     */
    byte maxNormalCount = 5;
    /**
     * Each limit is recomputed through EuroMillionsPickLimits from the count of the other kind, so
     * picking stars can change how many numbers are allowed, and the reverse.
     */
    byte maxStarCount = 2;

    /**
     * Nombre de boules normales sélectionnées
     */
    byte normalCount = 0;

    /**
     * Nombre de boules étoiles sélectionnées
     */
    byte starCount = 0;

    /**
     * Liste des boules normales
     */
    private ArrayList normalViews = new ArrayList();

    /**
     * Liste des boules étoiles
     */
    private ArrayList starViews = new ArrayList();

    /**
     * Code ISO pays
     */
    String countryCode = "";

    /**
     * True while the unselected views of that kind show the blocked drawable; this keeps repeated
     * lock updates from redrawing every view.
     */
    private boolean normalLocked = false;
    private boolean starLocked = false;


    /**
     * Only unselected views change; selected ones keep their selected drawable. Blocking needs the
     * count to equal the limit exactly, and unblocking needs it to be below the limit, so a count
     * above the limit changes nothing.
     */
    final void updateNormalLock() {
        // on bloque les nombres non sélectionnés quand on atteint le quota max de sélection
        if (normalCount == maxNormalCount && !normalLocked) {
            for (Object normalView : normalViews) {
                TextView nView = (TextView) normalView;
                // The ball is rebuilt from the displayed text, so matching against selectedNumbers
                // depends on Ball equality with the stored entries.
                byte number = Byte.parseByte(nView.getText().toString());
                Ball boule = new Ball(number, BallKind.NORMAL.getNumber());
                if (!selectedNumbers.contains(boule)) {
                    nView.setBackgroundResource(R.drawable.num_normal_grille_euromillions_bloque);
                }
            }
            normalLocked = true;
        }
        // on débloque les nombres bloqués parfaire le quota
        else if (normalLocked && normalCount < maxNormalCount) {
            for (Object normalView : normalViews) {
                TextView nView = (TextView) normalView;
                byte number = Byte.parseByte(nView.getText().toString());
                Ball boule = new Ball(number, BallKind.NORMAL.getNumber());
                if (!selectedNumbers.contains(boule)) {
                    nView.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
                }
            }
            normalLocked = false;
        }
    }

    /**
     * Same rules as updateNormalLock, applied to the star views.
     */
    final void updateStarLock() {
        // on bloque les nombres étoiles non sélectionnés quand on atteint le quota max de sélection
        if (starCount == maxStarCount && !starLocked) {
            for (Object starView : starViews) {
                TextView nView = (TextView) starView;
                byte number = Byte.parseByte(nView.getText().toString());
                Ball boule = new Ball(number, BallKind.ETOILE.getNumber());
                if (!selectedNumbers.contains(boule)) {
                    nView.setBackgroundResource(R.drawable.num_etoile_grille_euromillions_bloque);
                }
            }
            starLocked = true;
        }
        // on débloque les nombres bloqués parfaire le quota
        else if (starLocked && starCount < maxStarCount) {
            for (Object starView : starViews) {
                TextView nView = (TextView) starView;
                byte number = Byte.parseByte(nView.getText().toString());
                Ball boule = new Ball(number, BallKind.ETOILE.getNumber());
                if (!selectedNumbers.contains(boule)) {
                    nView.setBackgroundResource(R.drawable.num_etoile_grille_euromillions);
                }
            }
            starLocked = false;
        }
    }

    /**
     * Bouton Générer
     */
    final void showGenerateDialog() {
        // The dialog's answer comes back in onActivityResult under request code 31, which must
        // match the case handled there.
        GenererGrilleFragment generateDialog = new GenererGrilleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_TYPEJEU_INPUT", LotteryGame.EUROMILLIONS);
        bundle.putString("BUNDLE_CODE_ISO_PAYS_INPUT", countryCode);
        generateDialog.setArguments(bundle);

        // code de requête du dialogue de génération de grille
        generateDialog.setTargetFragment(this, 31);
        generateDialog.show(getFragmentManager(), "GENERER_GRILLE_DIALOG_FRAGMENT");
    }

    /**
     * Bouton Générer
     */
    final void generateRandomGrid() {
        // on reset la grille et tous les nombres
        selectedNumbers.clear();
        // Views are reset because selectedNumbers was just cleared, and stale selected drawables
        // would otherwise stay on screen.
        for (Object normalView : normalViews) {
            ((TextView) normalView).setBackgroundResource(R.drawable.num_normal_grille_euromillions);
            ((TextView) normalView).setTextColor(getResources().getColor(R.color.grille_text_color_item_unclicked));
        }
        for (Object starView : starViews) {
            ((TextView) starView).setBackgroundResource(R.drawable.num_etoile_grille_euromillions);
            ((TextView) starView).setTextColor(getResources().getColor(R.color.grille_text_color_item_unclicked));
        }

        // on (re)génère une nouvelle grille
        for (int i = 0; i < normalCount; i++) {
            // The drawn value indexes normalViews at number - 1, so it must lie in 1..50.
            byte number = RandomByteUtils.nextRandomByte((byte) 1, (byte) 50);
            Ball nombre  = new Ball(number, BallKind.NORMAL.getNumber());
            if (!selectedNumbers.contains(nombre)) {
                selectedNumbers.add(nombre);
                TextView nombreView = (TextView) normalViews.get(nombre.getNumber() - 1);
                nombreView.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
                nombreView.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));
            }
            else {
                // numéro déjà tiré, on recommence
                i--;
            }
        }
        for (int i = 0; i < starCount; i++) {
            // The drawn value indexes starViews at number - 1, so it must lie within the 12 star
            // views: 1..12.
            byte number = RandomByteUtils.nextRandomByte((byte) 1, (byte) 12);
            Ball nombre  = new Ball(number, BallKind.ETOILE.getNumber());
            if (!selectedNumbers.contains(nombre)) {
                selectedNumbers.add(nombre);
                TextView nombreView = (TextView) starViews.get(nombre.getNumber() - 1);
                nombreView.setBackgroundResource(R.drawable.num_etoile_grille_euromillions_selected);
                nombreView.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));
            }
            else {
                // numéro déjà tiré, on recommence
                i--;
            }
        }

        // The limits are taken from the new counts, the same way the click listeners do it.
        maxNormalCount = EuroMillionsPickLimits.maxNormalCount(countryCode, starCount);
        maxStarCount = EuroMillionsPickLimits.maxStarCount(countryCode, normalCount);
        // The reset above removed every blocked drawable, so the flag is cleared to force the
        // update to block again when a count is at its limit.
        starLocked = false;
        updateStarLock();
        normalLocked = false;
        updateNormalLock();
    }

    /**
     * Création du chiffre
     */
    private TextView createNormalNumberView(String text, int row, int col) {
        // Null when isAdded() is false; no background or listener is set in that case.
        TextView textView = isAdded() ? buildNumberView(text, row, col, 1) : null;
        if (textView != null) {
            textView.setBackgroundResource(R.drawable.num_normal_grille_euromillions);
            textView.setOnClickListener(new NormalNumberClickListener(this));
        }

        return textView;
    }

    private TextView createStarNumberView(String text, int row, int col, int size) {
        TextView textView = isAdded() ? buildNumberView(text, row, col, size) : null;
        if (textView != null) {
            textView.setBackgroundResource(R.drawable.num_etoile_grille_euromillions);
            textView.setOnClickListener(new StarNumberClickListener(this));
        }

        return textView;
    }

    /**
     * Création des 50 numéros
     */
    private void createNormalNumberViews() {
        // Ten rows of five: row*5 + col + 1 numbers the cells 1..50 in reading order (row 2, col 3
        // gives 14). The list index is therefore always number - 1.
        for (int row = 0; row < 5 * 2; row++) {
            for (int col = 0; col < 5; col++) {
                // on attribut le bon numéro à la créa du bouton
                final TextView cell = createNormalNumberView(String.valueOf(row*5 + col + 1), row, col);
                normalViews.add(cell);
                gridLayout.addView(cell);
            }
        }
    }

    /**
     * Création des boutons/chiffres
     */
    private TextView buildNumberView(String text, int row, int col, int size) {
        TextView textView = new TextView(getActivity());

        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.grille_text_size));

        // The same margin is used on all four sides.
        int margin = DensityUtils.dpToPx(getActivity(), R.dimen.grille_item_margin);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row, GridLayout.TOP), GridLayout.spec(col, size, GridLayout.TOP));
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);

        return textView;
    }

    /**
     * Création des 12 étoiles
     */
    private void createStarNumberViews() {
        // Six rows of two: row*2 + col + 1 gives 1..12 (row 4, col 1 gives 10). The views are
        // placed from grid row 2 and column 5, to the right of the five number columns, with list
        // index number - 1.
        for (int row = 0; row < 3*2; row++) {
            for (int col = 0; col < 2; col++) {
                // on attribut le bon numéro étoile à la créa du bouton
                final TextView etoile = createStarNumberView(String.valueOf(row*2 + col + 1), row + 2, col + 5, 1);
                starViews.add(etoile);
                gridLayout.addView(etoile);
            }
        }
    }

    /**
     * Vérification que la grille contient bien toutes ses boules
     */
    private boolean isGridComplete() {
        // Only lower bounds are checked, so counts above 5 or 2 also pass. The toast is shown here
        // whenever isAdded() is true.
        boolean isComplete = (normalCount >= 5 && starCount >= 2);

        // toast
        if (!isComplete && isAdded()) {
            Toast.makeText(getActivity(), getString(R.string.err_grille_incomplete), Toast.LENGTH_SHORT).show();
        }

        return isComplete;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout
        View rootView = inflater.inflate(R.layout.grille_ticket_euromillions_fragment, container, false);

        // prévenir que ce fragment a des messages personnalisés d'option menu
        setHasOptionsMenu(true);

        // Must be assigned before the cell builders run, because they add their views to it.
        gridLayout = (GridLayout) rootView.findViewById(R.id.glGrilleEuromillions);

        // The lists and counts are fields that outlive a view, so they start over with it.
        selectedNumbers.clear();
        normalViews.clear();
        starViews.clear();
        normalCount = 0;
        starCount = 0;
        normalLocked = false;
        starLocked = false;

        // bouton randomizer
        generateButton = (Button) rootView.findViewById(R.id.btnGenererGrille);
        generateButton.setOnClickListener(new GenerateButtonListener(this));

        // création des 50 chiffres: de 1 à 50
        createNormalNumberViews();

        // création des 12 étoiles: de 1 à 12
        createStarNumberViews();


        // si on récupère une grille pré-existante
        if (grille != null) {
            // Every ball marks its view and raises the count of its kind; any kind other than
            // NORMAL is treated as a star. Numbers must fit the view lists, 1..50 and 1..12.
            for (int i = 0; i < grille.getNumbers().size(); i++) {
                Ball nombre = (Ball) grille.getNumbers().get(i);
                TextView nombreView;

                if (nombre.getType() == BallKind.NORMAL) {
                    nombreView = (TextView) normalViews.get(nombre.getNumber() - 1);
                    nombreView.setBackgroundResource(R.drawable.num_normal_grille_euromillions_selected);
                    nombreView.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));

                    normalCount++;
                } else {
                    nombreView = (TextView) starViews.get(nombre.getNumber() - 1);
                    nombreView.setBackgroundResource(R.drawable.num_etoile_grille_euromillions_selected);
                    nombreView.setTextColor(getResources().getColor(R.color.grille_text_color_item_clicked));

                    starCount++;
                }

                selectedNumbers.add(nombre);
            }

            // The limits come from the restored counts before the lock updates, so blocking
            // matches the restored grid.
            maxStarCount = EuroMillionsPickLimits.maxStarCount(countryCode, normalCount);
            maxNormalCount = EuroMillionsPickLimits.maxNormalCount(countryCode, starCount);
            updateNormalLock();
            updateStarLock();
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 31 is the generation dialog; only result 11 carries the two counts, and other codes
        // are ignored. Missing extras give 0, which produces an empty draw.
        switch (requestCode) {
            case 31:
                switch (resultCode) {
                    case 11:
                        normalCount = data.getByteExtra("IntentNbParam1", (byte)0);
                        starCount = data.getByteExtra("IntentNbParam2", (byte)0);

                        generateRandomGrid();
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The listener is looked up through getParentFragment().getChildFragmentManager(), not
            // taken from the activity argument. A failed cast is rethrown with a message naming the
            // expected interface.
            listener = (GrilleTicketListener) getParentFragment().getChildFragmentManager().findFragmentByTag(getParentFragment().getChildFragmentManager().getBackStackEntryAt(getParentFragment().getChildFragmentManager().getBackStackEntryCount()-2).getName());
        } catch (ClassCastException e) {
            throw new ClassCastException(" doit implémenter GrilleTicketEuroMillionsFragmentListener ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The country falls back to the France code when no preference is stored.
        countryCode = settings.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());

        Bundle args = getArguments();
        if (args != null) {
            grille = (Bet) args.getSerializable("BUNDLE_GRILLE_INPUT");
        }
        else {
            grille = new Bet();

            maxNormalCount = EuroMillionsPickLimits.highestNormalCount(countryCode);
            maxStarCount = EuroMillionsPickLimits.highestStarCount(countryCode);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_grille_ticket_ok, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet;

        switch (item.getItemId()) {
            case R.id.menu_valide_grille:
                // si la grille est complète
                if (isGridComplete()) {
                    // on valide la grille
                    grille.setNumbers(selectedNumbers);

                    // on délègue l'action au détail de ticket
                    listener.onGrilleValidated(grille);

                    // on détache le détail edit de ticket
                    getParentFragment().getChildFragmentManager().popBackStack();
                }
                // sinon isGridComplete a déjà affiché le message
                bRet = true;
                break;

            default:
                bRet = super.onOptionsItemSelected(item);
                break;
        }

        return bRet;
    }
}
