/*
 * Dialog that lets the user choose how many numbers a generated grid should contain. It reads the
 * game type and country from its arguments, fills the first list with the allowed counts of main
 * numbers and, for games that have a second kind of number, fills the second list too.
 * ItemSelectedListener refills the second list whenever the first choice changes, and
 * OkClickListener sends the chosen counts back to the target fragment. The spinners, the lists,
 * the flag and the game fields are package-private so that those two listeners can read them.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.scoring.EuroMillionsPickLimits;

import java.util.ArrayList;
import java.util.List;

//fragment dialogue qui permet de sélectionner les paramètres pour la génération de grille
public class GenererGrilleFragment extends DialogFragment {

	Spinner firstSpinner;
	Spinner secondSpinner;

	/**
	 * The country code limits the EuroMillions counts through EuroMillionsPickLimits.
	 */
	String countryCode;
	/**
	 * Starts true; only TOTOLOTO and LOTTOBE set it to false, which hides the second spinner and
	 * omits the second extra in the result.
	 */
	Boolean hasSecondParam = true;
	private List firstNumbers = new ArrayList();
	/**
	 * This list is refilled in place by ItemSelectedListener, then wrapped in a new adapter.
	 */
	List secondNumbers = new ArrayList();
	private TextView firstLabel;
	private TextView secondLabel;
	private Button okButton;
	LotteryGame gameType;

	//méthode permettant de remplir une liste entre deux valeurs
	void fillRange(List list, byte min, byte max){
		list.clear();
		for(byte i = min ; i <= max ; i++){
			list.add(i);
		}
	}

	/**
	 * Wraps the given list with the platform's standard spinner item and drop-down layouts.
	 */
	ArrayAdapter createAdapter(List list){
		ArrayAdapter retour = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
		retour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return retour;
	}

	//méthode appelée lors de la création du fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.generer_grille_dialog_fragment, container);
		getDialog().setTitle(getResources().getString(R.string.lbl_generer_grille_title));
		Bundle args = getArguments();
		gameType = (LotteryGame) args.getSerializable("BUNDLE_TYPEJEU_INPUT");
		countryCode = args.getString("BUNDLE_CODE_ISO_PAYS_INPUT");
		// Without a country argument, the France code is used.
		if(countryCode == null)
			countryCode = Country.FRANCE.getCode();

		okButton = (Button) rootView.findViewById(R.id.btnOkGenererParam);
		okButton.setOnClickListener(new OkClickListener(this));
		firstLabel = (TextView) rootView.findViewById(R.id.lblGenererParam1);
		firstLabel.setVisibility(View.VISIBLE);
		secondLabel = (TextView) rootView.findViewById(R.id.lblGenererParam2);
		secondLabel.setVisibility(View.VISIBLE);
		firstSpinner = (Spinner) rootView.findViewById(R.id.spnGenererParam1);
		firstSpinner.setVisibility(View.VISIBLE);
		secondSpinner= (Spinner) rootView.findViewById(R.id.spnGenererParam2);
		secondSpinner.setVisibility(View.VISIBLE);
		// Main-number counts: TOTOLOTO 4–11, LOTOFR 5–9 (plus Chance 1–10), LOTTOBE 6–9,
		// EUROMILLIONS 5 to a country-specific maximum (plus stars 2 to a country maximum). Any
		// other game leaves both lists empty.
		switch (gameType) {
		case TOTOLOTO:
			firstLabel.setText(getResources().getString(R.string.lbl_generer_num_normal));
			fillRange(firstNumbers, (byte)4,(byte)11);
			hasSecondParam = false;
			break;   
		case LOTOFR:
			firstLabel.setText(getResources().getString(R.string.lbl_generer_num_normal));
			secondLabel.setText(getResources().getString(R.string.lbl_generer_num_chance));
			fillRange(firstNumbers, (byte)5,(byte)9);
			fillRange(secondNumbers, (byte)1,(byte)10);
			break;
		case LOTTOBE:
			firstLabel.setText(getResources().getString(R.string.lbl_generer_num_normal));
			fillRange(firstNumbers, (byte)6,(byte)9);
			hasSecondParam = false;
			break;
		case EUROMILLIONS:
			firstLabel.setText(getResources().getString(R.string.lbl_generer_num_normal));
			secondLabel.setText(getResources().getString(R.string.lbl_generer_num_etoile));
			fillRange(firstNumbers, (byte)5,EuroMillionsPickLimits.highestNormalCount(countryCode));
			fillRange(secondNumbers, (byte)2,EuroMillionsPickLimits.highestStarCount(countryCode));
			break;
		default:
			break;
		}
		firstSpinner.setAdapter(createAdapter(firstNumbers));

		// TOTOLOTO preselects index 1, which is the count 5 in its 4–11 list; the other games
		// preselect their lowest count.
		if(gameType == LotteryGame.TOTOLOTO)
			firstSpinner.setSelection(1);
		else
			firstSpinner.setSelection(0);
		firstSpinner.setOnItemSelectedListener(new  ItemSelectedListener(this));	

		// For single-parameter games, the second label and spinner are hidden instead of bound.
		if(hasSecondParam){
			secondSpinner.setAdapter(createAdapter(secondNumbers));
			secondSpinner.setSelection(0);
		}
		else{
			secondLabel.setVisibility(View.GONE);
			secondSpinner.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void onDetach(){
		// Adds nothing beyond the default detach behaviour.
		super.onDetach();
	}
}
