/*
 * Static helpers fill an already inflated draw row with one Draw's results, with one method per
 * game layout. Each number-based binder walks draw.getNumbers() in list order, sending NORMAL
 * balls to the next main slot and any other kind to the next extra slot, so slot order follows
 * list order. Every binder ends by showing or hiding the details indicator according to
 * showDetails. The EuroMillions binder also reads the stored play country to choose between a
 * grouped joker code, a plain code with a UK raffle label, or no joker row.
 */
package com.draretra.android.loterie.customviews;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Draw;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailsBinder {
	/**
	 * Six main slots and one bonus slot. A draw with more than six NORMAL balls, or more than one
	 * ball of another kind, throws IndexOutOfBoundsException from the list lookup, and slots with
	 * no matching ball keep whatever text they already had.
	 */
	public static void bindLottoBe(View view, Draw draw, boolean showDetails) {
		ImageView detailsIndicator = (ImageView)view.findViewById(R.id.ivDetails);
		
		List numberViews = new ArrayList();
		List chanceViews = new ArrayList();
		
		numberViews.add((TextView)view.findViewById(R.id.txtNum1LottoBE));
		numberViews.add((TextView)view.findViewById(R.id.txtNum2LottoBE));
		numberViews.add((TextView)view.findViewById(R.id.txtNum3LottoBE));
		numberViews.add((TextView)view.findViewById(R.id.txtNum4LottoBE));
		numberViews.add((TextView)view.findViewById(R.id.txtNum5LottoBE));
		numberViews.add((TextView)view.findViewById(R.id.txtNum6LottoBE));
		chanceViews.add((TextView)view.findViewById(R.id.txtBonusLottoBE));
		
		// The two indexes advance independently: a list ordered N, N, B, N puts the normals in
		// main slots 1, 2 and 3 and B in the bonus slot.
		int nIdxNumbers = 0, nIdxChance = 0, i = 0;
		
		for (i = 0; i < draw.getNumbers().size(); i++) {
			// The lists are raw, so each element is cast to Ball before its type and number are
			// read.
			if (((Ball)draw.getNumbers().get(i)).getType() == BallKind.NORMAL) {
				((TextView)numberViews.get(nIdxNumbers)).setText(String.valueOf(((Ball)draw.getNumbers().get(i)).getNumber()));
				nIdxNumbers++;
			} else {
				((TextView)chanceViews.get(nIdxChance)).setText(String.valueOf(((Ball)draw.getNumbers().get(i)).getNumber()));
				nIdxChance++;
			}
		}
		
		if (showDetails) {
			detailsIndicator.setVisibility(View.VISIBLE);
		} else {
			detailsIndicator.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Five main slots and one chance slot; the same overflow rule as the Lotto binder applies, so
	 * a sixth NORMAL ball or a second chance ball throws.
	 */
	public static void bindLotoFr(View view, Draw draw, boolean showDetails) {
		TextView jokerText = (TextView)view.findViewById(R.id.txtJokerLoto);
		ImageView detailsIndicator = (ImageView)view.findViewById(R.id.ivDetails);
		
		List numberViews = new ArrayList();
		List chanceViews = new ArrayList();
		
		numberViews.add((TextView)view.findViewById(R.id.txtNum1LotoFR));
		numberViews.add((TextView)view.findViewById(R.id.txtNum2LotoFR));
		numberViews.add((TextView)view.findViewById(R.id.txtNum3LotoFR));
		numberViews.add((TextView)view.findViewById(R.id.txtNum4LotoFR));
		numberViews.add((TextView)view.findViewById(R.id.txtNum5LotoFR));
		chanceViews.add((TextView)view.findViewById(R.id.txtChanceLotoFR));

		int nIdxNumbers = 0, nIdxChance = 0, i = 0;
		
		for (i = 0; i < draw.getNumbers().size(); i++) {
			if (((Ball)draw.getNumbers().get(i)).getType() == BallKind.NORMAL) {
				((TextView)numberViews.get(nIdxNumbers)).setText(String.valueOf(((Ball)draw.getNumbers().get(i)).getNumber()));
				nIdxNumbers++;
			} else {
				((TextView)chanceViews.get(nIdxChance)).setText(String.valueOf(((Ball)draw.getNumbers().get(i)).getNumber()));
				nIdxChance++;
			}
		}
		
		// Show the first seven characters in groups of 1, 3 and 3
		if ((draw.getJoker() != null) && (draw.getJoker().length() >= 7)) {
			// A joker of 1234567 becomes "1 234 567". Characters past the seventh are dropped, and
			// a null or shorter joker leaves the text view unchanged.
			jokerText.setText(draw.getJoker().substring(0, 1) + " " 
					+ draw.getJoker().substring(1, 4) + " " 
					+ draw.getJoker().substring(4, 7));
		}
		
		if (showDetails) {
			detailsIndicator.setVisibility(View.VISIBLE);
		} else {
			detailsIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Five main slots and two star slots, filled in list order; a third non-NORMAL ball throws
	 * IndexOutOfBoundsException.
	 */
	public static void bindEuroMillions(View view, Draw draw, boolean showDetails) {
		TextView jokerText = (TextView)view.findViewById(R.id.txtJokerEuro);
		TextView jokerLabel = (TextView)view.findViewById(R.id.lblJokerEuro);
		ImageView detailsIndicator = (ImageView)view.findViewById(R.id.ivDetails);
		LinearLayout jokerLayout = (LinearLayout)view.findViewById(R.id.llJokerEuro);
		
		List numberViews = new ArrayList();
		List chanceViews = new ArrayList();
		
		numberViews.add((TextView)view.findViewById(R.id.txtNum1Euro));
		numberViews.add((TextView)view.findViewById(R.id.txtNum2Euro));
		numberViews.add((TextView)view.findViewById(R.id.txtNum3Euro));
		numberViews.add((TextView)view.findViewById(R.id.txtNum4Euro));
		numberViews.add((TextView)view.findViewById(R.id.txtNum5Euro));
		chanceViews.add((TextView)view.findViewById(R.id.txtEtoile1Euro));
		chanceViews.add((TextView)view.findViewById(R.id.txtEtoile2Euro));
		
		int nIdxNumbers = 0, nIdxChance = 0, i = 0;
		
		for (i = 0; i < draw.getNumbers().size(); i++) {
			if (((Ball)draw.getNumbers().get(i)).getType() == BallKind.NORMAL) {
				((TextView)numberViews.get(nIdxNumbers)).setText(String.valueOf(((Ball)draw.getNumbers().get(i)).getNumber()));
				nIdxNumbers++;
			} else {
				((TextView)chanceViews.get(nIdxChance)).setText(String.valueOf(((Ball)draw.getNumbers().get(i)).getNumber()));
				nIdxChance++;
			}
		}

		// The play country is read from default shared preferences under CODE_ISO_PAYS_JEU, and
		// France's code is used when that key is absent.
		String strCodePays = PreferenceManager.getDefaultSharedPreferences(view.getContext()).getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());

		// isAfter is strict, so a draw dated exactly on the LocalDate built here falls to the
		// branches below and, unless the country is the UK, loses its joker row.
		if (strCodePays.equals(Country.FRANCE.getCode()) && draw.getDate().isAfter(new org.joda.time.LocalDate(2014, 2, 5))) {
			if ((draw.getJoker() != null) && (draw.getJoker().length() >= 9)) {
				// Grouped as 2, 3 and the rest: 123456789 becomes "12 345 6789". A joker shorter
				// than nine characters leaves the text unchanged, but the row is still made
				// visible below.
				jokerText.setText(draw.getJoker().substring(0, 2) + " " 
						+ draw.getJoker().substring(2, 5) + " " 
						+ draw.getJoker().substring(5, draw.getJoker().length()));
			}
			jokerLayout.setVisibility(View.VISIBLE);
		} else if (strCodePays.equals(Country.UK.getCode())) {
			// The UK code is shown as stored, with no grouping or length check, and the label text
			// is swapped to the UK raffle string.
			jokerText.setText(draw.getJoker());
			jokerLabel.setText(view.getContext().getResources().getString(R.string.lbl_raffle_euro_uk));
			jokerLayout.setVisibility(View.VISIBLE);
		} else {
			// Any other country, or France for a draw not after the cutoff, hides the whole joker
			// row.
			jokerLayout.setVisibility(View.GONE);
		}
		
		if (showDetails) {
			detailsIndicator.setVisibility(View.VISIBLE);
		} else {
			detailsIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Five main slots and one chance slot, with the same in-order fill and the same overflow
	 * behaviour as the other number binders.
	 */
	public static void bindTotoloto(View view, Draw draw, boolean showDetails) {
		ImageView detailsIndicator = (ImageView)view.findViewById(R.id.ivDetails);
		
		List numberViews = new ArrayList();
		List chanceViews = new ArrayList();
		
		numberViews.add((TextView)view.findViewById(R.id.txtNum1Totoloto));
		numberViews.add((TextView)view.findViewById(R.id.txtNum2Totoloto));
		numberViews.add((TextView)view.findViewById(R.id.txtNum3Totoloto));
		numberViews.add((TextView)view.findViewById(R.id.txtNum4Totoloto));
		numberViews.add((TextView)view.findViewById(R.id.txtNum5Totoloto));
		chanceViews.add((TextView)view.findViewById(R.id.txtChanceTotoloto));

		int nIdxNumbers = 0, nIdxChance = 0, i = 0;
		
		for (i = 0; i < draw.getNumbers().size(); i++) {
			if (((Ball)draw.getNumbers().get(i)).getType() == BallKind.NORMAL) {
				((TextView)numberViews.get(nIdxNumbers)).setText(String.valueOf(((Ball)draw.getNumbers().get(i)).getNumber()));
				nIdxNumbers++;
			} else {
				((TextView)chanceViews.get(nIdxChance)).setText(String.valueOf(((Ball)draw.getNumbers().get(i)).getNumber()));
				nIdxChance++;
			}
		}

		if (showDetails) {
			detailsIndicator.setVisibility(View.VISIBLE);
		} else {
			detailsIndicator.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the joker code is shown, inserted into the lbl_jokerpt_num format string; no ball views
	 * are touched.
	 */
	public static void bindJokerPt(View view, Draw draw, boolean showDetails) {
		ImageView detailsIndicator = (ImageView)view.findViewById(R.id.ivDetails);
		TextView jokerNumberText = (TextView)view.findViewById(R.id.txtNumJokerpt);
		
		jokerNumberText.setText(String.format(view.getContext().getResources().getString(R.string.lbl_jokerpt_num), draw.getJoker()));
		
		if (showDetails) {
			detailsIndicator.setVisibility(View.VISIBLE);
		} else {
			detailsIndicator.setVisibility(View.GONE);
		}
	}
}
