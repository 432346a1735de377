/*
 * Shows the details of one EuroMillions draw: it collects the thirteen pairs of winner-count and
 * amount text views in tier order, gives each tier a bold title label, and then, when a Draw was
 * passed in the arguments, fills the ticket area, the per-tier results and the action bar title
 * and subtitle. bindRangViews builds the three shared lists that bindWinners later reads, so it
 * must run first. For the first two tiers, a tier with no winners hides its result row and shows
 * an alternative "no win" row instead. The currency format of each amount depends on the country
 * code stored in the default shared preferences.
 */
package com.draretra.android.loterie.ticket;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.customviews.TicketDetailsBinder;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.PrizeTier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EuroDetailsTirageFragment extends Fragment{

	/**
	 * A single span instance is reused for every title that buildBoldTitle produces.
	 */
	private static final StyleSpan BOLD_SPAN = new StyleSpan(Typeface.BOLD);
	/**
	 * Holds one WinnerRow per tier, added in rank order, so a tier of rank r is found at index
	 * r-1.
	 */
	private List rangRows  = null;
	/**
	 * Holds the TableRows for ranks 1 and 2 only, at index rank-1, and is shown when the tier has
	 * winners.
	 */
	private List winRows  = null;
	/**
	 * Holds the alternative TableRows for ranks 1 and 2; its size, 2, is also the rank threshold
	 * that bindWinners uses to choose between the two row kinds.
	 */
	private List noWinRows  = null;

	/**
	 * Returns the title on the first line and the subtitle on the second, with only the title in
	 * bold.
	 */
	private SpannableStringBuilder buildBoldTitle(String title, String subtitle) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(title + "\n" + subtitle);
		// The span ends at title.length(), before the newline, so subtitle stays regular.
		// INCLUSIVE_INCLUSIVE also bolds text inserted later at either edge.
		ssb.setSpan(BOLD_SPAN, 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return ssb;
	}

	//méthode appelée lors de la création du fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.euro_details_tirage_fragment, container, false);

		Bundle args = getArguments();
		// The draw may be null; in that case only the static tier labels are set and the results
		// stay as they are in the layout.
		Draw monTirage = (Draw) args.getSerializable("MON_TIRAGE");
		// This call must come before bindWinners, because it creates the lists that bindWinners
		// indexes into.
		bindRangViews(rootView);
		bindLabels(rootView);
		if(monTirage != null){
			TicketDetailsBinder.bindEuroMillions(rootView, monTirage, false);
			bindWinners(monTirage);
			bindToolbarDate(monTirage);
		}

		return rootView;
	}

	/**
	 * Recreates all three lists on each call, so every newly inflated view gets fresh references;
	 * the order of the adds fixes the rank-1 indexing.
	 */
	private void bindRangViews(View rootView) {

		winRows  = new ArrayList();
		noWinRows  = new ArrayList();
		rangRows  = new ArrayList();

		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang1EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang1EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang2EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang2EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang3EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang3EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang4EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang4EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang5EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang5EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang6EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang6EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang7EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang7EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang8EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang8EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang9EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang9EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang10EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang10EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang11EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang11EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang12EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang12EuroMontant)));
		rangRows.add(new WinnerRow(this,
				(TextView)rootView.findViewById(R.id.txtRang13EuroGagnant),
				(TextView)rootView.findViewById(R.id.txtRang13EuroMontant))
				);


			// Only ranks 1 and 2 have separate win and no-win rows, one of which is hidden at a
			// time.
			winRows.add((TableRow) rootView.findViewById(R.id.trDetEuroRang1Win));
			winRows.add((TableRow) rootView.findViewById(R.id.trDetEuroRang2Win));
			noWinRows.add((TableRow) rootView.findViewById(R.id.trDetEuroRang1NoWin));
			noWinRows.add((TableRow) rootView.findViewById(R.id.trDetEuroRang2NoWin));
	}

	/**
	 * Walks the draw's prize tiers and looks each row up by the tier's rank, not by its position
	 * in the list, so a tier's rank must lie between 1 and 13. For example, rank 1 with 0 winners
	 * shows trDetEuroRang1NoWin and hides trDetEuroRang1Win, while rank 5 with 0 winners still
	 * shows a count of 0 and its amount.
	 */
	private void bindWinners(Draw monTirage) {

		// Falls back to France's code when the preference "CODE_ISO_PAYS_JEU" is absent.
		String codePays = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
		for(int i = 0 ; i < monTirage.getPrizeTiers().size(); i++){
			// Tiers at list positions 13 and beyond are ignored.
			if(i < rangRows.size()){
				PrizeTier aPrizeTier = (PrizeTier) monTirage.getPrizeTiers().get(i);
				// Tiers ranked above 2 always show their figures, even with 0 winners, because
				// only ranks 1 and 2 have a no-win row.
				if(aPrizeTier.getWinners() > 0 || aPrizeTier.getRank() > noWinRows.size()){
					((TextView)((WinnerRow)rangRows.get(aPrizeTier.getRank()-1)).winnerCountView).setText(String.format(getResources().getString(R.string.lbl_nombre_gagnant), aPrizeTier.getWinners()));
					// Amounts use the pound string for the UK, the CHF string for Switzerland and
					// the default string for every other code.
					if(Country.UK.getCode().equals(codePays))
						((TextView)((WinnerRow)rangRows.get(aPrizeTier.getRank()-1)).amountView).setText(String.format(getResources().getString(R.string.lbl_montant_gain_pound), aPrizeTier.getAmount()));
					else if(Country.SUISSE.getCode().equals(codePays))
						((TextView)((WinnerRow)rangRows.get(aPrizeTier.getRank()-1)).amountView).setText(String.format(getResources().getString(R.string.lbl_montant_gain_chf), aPrizeTier.getAmount()));
					else
						((TextView)((WinnerRow)rangRows.get(aPrizeTier.getRank()-1)).amountView).setText(String.format(getResources().getString(R.string.lbl_montant_gain), aPrizeTier.getAmount()));
				}
				else{
					((TableRow)noWinRows.get(aPrizeTier.getRank()-1)).setVisibility(View.VISIBLE);
					((TableRow)winRows.get(aPrizeTier.getRank()-1)).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Ranks 1 and 2 get the same label on both their win and no-win rows, so whichever row is
	 * visible carries a title; ranks 3 to 13 have only the win row.
	 */
	private void bindLabels(View container) {
		((TextView)container.findViewById(R.id.txtRang1WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang1), getResources().getString(R.string.lbl_euro_combi_rang1)));
		((TextView)container.findViewById(R.id.txtRang1NoWinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang1), getResources().getString(R.string.lbl_euro_combi_rang1)));

		((TextView)container.findViewById(R.id.txtRang2WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang2), getResources().getString(R.string.lbl_euro_combi_rang2)));
		((TextView)container.findViewById(R.id.txtRang2NoWinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang2), getResources().getString(R.string.lbl_euro_combi_rang2)));

		((TextView)container.findViewById(R.id.txtRang3WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang3), getResources().getString(R.string.lbl_euro_combi_rang3)));
		((TextView)container.findViewById(R.id.txtRang4WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang4), getResources().getString(R.string.lbl_euro_combi_rang4)));
		((TextView)container.findViewById(R.id.txtRang5WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang5), getResources().getString(R.string.lbl_euro_combi_rang5)));
		((TextView)container.findViewById(R.id.txtRang6WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang6), getResources().getString(R.string.lbl_euro_combi_rang6)));

		((TextView)container.findViewById(R.id.txtRang7WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang7), getResources().getString(R.string.lbl_euro_combi_rang7)));

		((TextView)container.findViewById(R.id.txtRang8WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang8), getResources().getString(R.string.lbl_euro_combi_rang8)));

		((TextView)container.findViewById(R.id.txtRang9WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang9), getResources().getString(R.string.lbl_euro_combi_rang9)));

		((TextView)container.findViewById(R.id.txtRang10WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang10), getResources().getString(R.string.lbl_euro_combi_rang10)));
		((TextView)container.findViewById(R.id.txtRang11WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang11), getResources().getString(R.string.lbl_euro_combi_rang11)));
		((TextView)container.findViewById(R.id.txtRang12WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang12), getResources().getString(R.string.lbl_euro_combi_rang12)));
		((TextView)container.findViewById(R.id.txtRang13WinEuro)).setText(buildBoldTitle(getResources().getString(R.string.lbl_rang13), getResources().getString(R.string.lbl_euro_combi_rang13)));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets this fragment receive options-menu callbacks from its activity.
		setHasOptionsMenu(true);
	}

	//méthode modifiant la toolbar afin d'afficher la date
	private void bindToolbarDate(Draw monTirage){
		// The guard avoids calling getActivity while the fragment is not attached to an activity.
		if(isAdded()){
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(monTirage.getGame().getLabel());
			// The short date pattern follows the user's device date settings.
			java.text.DateFormat mediumDateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
			if(monTirage.getDate() != null){
				// Any failure while formatting leaves the subtitle unchanged.
				try{
					// The weekday name uses the locale of the current configuration; its first
					// letter is then upper-cased, so "mardi" becomes "Mardi", and the short date
					// is appended after a space.
					String dayName = new SimpleDateFormat("EEEE", getActivity().getResources().getConfiguration().locale).format(monTirage.getDate().toDate());
					String dateString = Character.toUpperCase(dayName.charAt(0)) + dayName.substring(1) + " " + mediumDateFormat.format(monTirage.getDate().toDate());
					((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(dateString);
				}
				catch(Exception ex){

				}
			}
		}
	}
}
