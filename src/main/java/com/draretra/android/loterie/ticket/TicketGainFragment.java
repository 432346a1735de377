/*
 * Shows how one ticket fared against one draw. onCreateView takes the draw and ticket from the
 * fragment arguments, sets the action bar from the draw, marks winning balls and stores each bet's
 * ranks, and builds the game-specific draw header. It then fills five panels with one row per
 * grid, My Million code, Millionaire raffle code, Joker LotoFR entry or Joker PT group, each with
 * its gain. markWinningNumbers has to run before addGrilleRows, because rank labels and gain sums
 * read the winnings it writes. A panel that the ticket's game does not use is hidden instead, and
 * for the two raffle-code panels the stored country also has to match.
 */
package com.draretra.android.loterie.ticket;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.constants.Amounts;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.customviews.BaseTicketView;
import com.draretra.android.loterie.customviews.EuromillionsGridView;
import com.draretra.android.loterie.customviews.JokerLotoFrView;
import com.draretra.android.loterie.customviews.JokerPtView;
import com.draretra.android.loterie.customviews.MyMillionCodeView;
import com.draretra.android.loterie.customviews.RaffleUkCodeView;
import com.draretra.android.loterie.customviews.TicketDetailsBinder;
import com.draretra.android.loterie.customviews.TicketGridLotoFr;
import com.draretra.android.loterie.customviews.TicketGridLottoBe;
import com.draretra.android.loterie.customviews.TicketGridTotoloto;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.RapportDao;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.model.TierCalculator;
import com.draretra.android.loterie.scoring.PrizeCalculator;
import com.draretra.android.loterie.scoring.JokerPtBonus;
import com.draretra.android.loterie.utils.NumberLookup;
import com.draretra.android.loterie.utils.NumberRangeMatcher;

public class TicketGainFragment extends Fragment {

	/**
	 * Read from the "tirage_bundle" argument in onCreateView; every helper below reads it, so none
	 * may run before that assignment.
	 */
	Draw draw = null;

	private Slip ticket = null;
	private LinearLayout grilleContainer = null;
	private LinearLayout myMillionContainer = null;
	private LinearLayout millionaireContainer = null;
	private LinearLayout jokerLotoFrContainer = null;
	private LinearLayout jokerPtContainer = null;
	/**
	 * Game country code from the CODE_ISO_PAYS_JEU preference, defaulting to France's code; it
	 * decides whether the My Million or the Millionaire panel can show.
	 */
	private String countryCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the fragment take part in the options menu callbacks.
		setHasOptionsMenu(true);
	}

	/**
	 * Affiche les joker @FR associés au ticket
	 */
	private void addJokerLotoFrRows() {
		if (ticket.getGame() == LotteryGame.LOTOFR
				&& ticket.getJokersLotoFr().size() > 0) {
			for (int r = 0; r < ticket.getJokersLotoFr().size(); r++) {
				JokerLotoFrView jokerView = new JokerLotoFrView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				jokerView.setLayoutParams(params);
				jokerView.bind(ticket.getJokersLotoFr().get(r), r);
				// The prize compares this entry with the draw's joker value; zero and negative
				// results both display as BigDecimal.ZERO.
				final double prize = PrizeCalculator.computePrize(
						ticket.getJokersLotoFr().get(r), draw.getJoker());
				if (prize > 0) {
					jokerView.setGain(new BigDecimal(prize));
				} else {
					jokerView.setGain(BigDecimal.ZERO);
				}
				// Both branches append: with no children, index 0 equals the child count, so rows
				// keep the ticket's order.
				if (jokerLotoFrContainer.getChildCount() > 0) {
					jokerLotoFrContainer.addView(jokerView,
							jokerLotoFrContainer.getChildCount());
				} else {
					jokerLotoFrContainer.addView(jokerView, 0);
				}
			}
		} else {
			// Hidden for any other game, and for a Loto FR ticket with no Joker entries.
			jokerLotoFrContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Détermine le gain associé aux groupes de numéros du ticket
	 */
	private void addJokerPtRows() {
		// Only a Joker PT ticket gets rows. The database opened here is read through RapportDao for
		// each group's gain.
		if (ticket.getGame() == LotteryGame.JOKERPT) {
			// Prépare la connexion à la DB
			final SQLiteDatabase db = LotoDatabaseHelper.getDatabase(getActivity(),
					DbMode.WRITABLE);
			// One DAO over the opened database serves every group in the loop.
			final RapportDao gainDao = new RapportDao(db);
			for (int i = 0; i < ticket.getJokersPt().size(); i++) {
				JokerPtView jokerView = new JokerPtView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				jokerView.setLayoutParams(params);
				jokerView.bind(ticket.getJokersPt().get(i), i);
				// Each group's bonus comes from the group, the whole draw and the DAO, not from
				// stored ranks as the grids use.
				jokerView.setGain(JokerPtBonus.computeBonus(
						ticket.getJokersPt().get(i), draw, gainDao));
				if (jokerPtContainer.getChildCount() > 0) {
					jokerPtContainer.addView(jokerView,
							jokerPtContainer.getChildCount());
				} else {
					jokerPtContainer.addView(jokerView, 0);
				}
			}
		} else {
			jokerPtContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Détermine le gain associé à chaque grille du ticket
	 */
	private void addGrilleRows() {		
		// Joker PT tickets have no grid rows; every other game gets one view per bet.
		if (ticket.getGame() == LotteryGame.JOKERPT) {
			// Le panel contenant les grilles est caché
			grilleContainer.setVisibility(View.GONE);
		} else {
			BaseTicketView view = null;
			// A fresh view of the game's grid class is built for each bet and tagged with its
			// index.
			for (int i = 0; i < ticket.getBets().size(); i++) {
				switch (ticket.getGame()) {
				case LOTTOBE:
					view = new TicketGridLottoBe(getActivity());
					break;
				case EUROMILLIONS:
					view = new EuromillionsGridView(getActivity());
					break;
				case LOTOFR:
					view = new TicketGridLotoFr(getActivity());
					break;
				case TOTOLOTO:
					view = new TicketGridTotoloto(getActivity());
					break;
				case JOKERPT:
					// Pas de ligne de grille pour le jokerpt
					view = null;
					break;
				}
				if (view != null) {
					view.bind(ticket.getBets().get(i), i);
					// Label and amount both come from the winnings markWinningNumbers stored on
					// this bet.
					view.showGain(
							buildRankLabel(ticket.getBets().get(i)),
							sumGains(ticket.getBets().get(i)
									.getWinnings()));
					if (grilleContainer.getChildCount() > 0) {
						grilleContainer.addView(view,
								grilleContainer.getChildCount());
					} else {
						grilleContainer.addView(view, 0);
					}
				}
			}
		}

	}

	/**
	 * Décode les rangs et génère un libellé associé
	 * 
	 * @param bet
	 *            grille de jeu
	 * @return libellé
	 */
	private String buildRankLabel(Bet bet) {
		// Joins the labels of ranks 1 to 13 in list order with " + ", skipping 0 and any other
		// value. For winnings [0, 3, 5] the result is the rank 3 label, " + ", then the rank 5
		// label; an empty or all-zero list gives an empty string.
		String txt = "";
		Iterator<Byte> wit = bet.getWinnings().iterator();
		while (wit.hasNext()) {
			switch (wit.next()) {
			case 0:
				// Aucun gain
				break;
			case 1:
				// Rang 1
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang1);
				break;
			case 2:
				// Rang 2
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang2);
				break;
			case 3:
				// Rang 3
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang3);
				break;
			case 4:
				// Rang 4
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang4);
				break;
			case 5:
				// Rang 5
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang5);
				break;
			case 6:
				// Rang 6
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang6);
				break;
			case 7:
				// Rang 7
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang7);
				break;
			case 8:
				// Rang 8
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang8);
				break;
			case 9:
				// Rang 9
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang9);
				break;
			case 10:
				// Rang 10
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang10);
				break;
			case 11:
				// Rang 11
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang11);
				break;
			case 12:
				// Rang 12
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang12);
				break;
			case 13:
				// Rang 13
				txt += (txt.equals("") ? "" : " + ") + getResources()
						.getString(R.string.lbl_rang13);
				break;
			}
		}

		return txt;
	}

	/**
	 * Retourne la somme des gains associés aux rangs passés en argument
	 * 
	 * @param rang
	 *            liste des rangs gagnants
	 * @return somme des gains des rangs listés
	 */
	private BigDecimal sumGains(final ArrayList<Byte> rang) {
		// Each listed rank adds the amount of every prize tier with that rank. With ranks [2, 5]
		// and tiers paying 100 for rank 2 and 10 for rank 5 the sum is 110; a rank with no tier
		// adds nothing, a repeated rank is counted again, and an empty list gives zero.
		BigDecimal result = BigDecimal.ZERO;

		for (int i = 0; i < rang.size(); i++) {
			for (int j = 0; j < draw.getPrizeTiers().size(); j++) {
				if (draw.getPrizeTiers().get(j).getRank() == rang.get(i)) {
					result = result.add(draw.getPrizeTiers().get(j)
							.getAmount());
				}
			}
		}

		return result;
	}

	/**
	 * Colore les numéros gagnants dans la grille
	 */
	private void markWinningNumbers() {
		final LotteryGame game = ticket.getGame();
		// One calculator is reused for every bet; the reset at the end of each pass keeps counts
		// from leaking into the next bet.
		final TierCalculator localCalculator = new TierCalculator(game);

		// Balls are marked on the ticket's own bets, so the grid views built later show them as
		// selected.
		for (int i = 0; i < ticket.getBets().size(); i++) {
			final ArrayList<Ball> local_tmpListe = ticket.getBets().get(i)
					.getNumbers();

			// Marque les numéros gagnants
			for (int j = 0; j < local_tmpListe.size(); j++) {
				switch (game) {
				case LOTTOBE:
					// Loto BE first looks for a drawn ball with the same number and the opposite
					// kind (normal becomes bonus, anything else becomes normal); on a match the
					// ticket ball takes that kind and is counted as it. Only if that fails is the
					// ball checked as it stands.
					Ball localBall = null;
					if (local_tmpListe.get(j).getType() == BallKind.NORMAL) {
						localBall = new Ball(local_tmpListe.get(j).getNumber(),
								BallKind.BONUS.getNumber());
					} else {
						localBall = new Ball(local_tmpListe.get(j).getNumber(),
								BallKind.NORMAL.getNumber());
					}
					if (draw.getNumbers().contains(localBall)) {
						local_tmpListe.get(j).setSelected(true);
						local_tmpListe.get(j).setType(localBall.getType());
						localCalculator.countBall(localBall);
					} else {
						if (draw.getNumbers().contains(local_tmpListe.get(j))) {
							local_tmpListe.get(j).setSelected(true);
							localCalculator.countBall(local_tmpListe.get(j));
						}
					}
					break;
				default:
					if (draw.getNumbers().contains(local_tmpListe.get(j))) {
						local_tmpListe.get(j).setSelected(true);
						localCalculator.countBall(local_tmpListe.get(j));
					}
					break;
				}
			}
			// The extra ball only feeds the calculator; it is never added to the grid's numbers.
			if (game == LotteryGame.TOTOLOTO && local_tmpListe.size() == 5) {
				// Ajoute une boule 0 aux grilles Totoloto de 5 numéros
				localCalculator.countBall(new Ball((byte) 0,
						BallKind.NORMAL.getNumber()));
			}
			// Classe la grille
			ticket.getBets().get(i).setWinnings(localCalculator.computeTiers());
			localCalculator.reset();
		}
	}

	/**
	 * Bind l'état du tirage au panel d'en-tête
	 */
	private void setupHeader(View view) {
		// The stub gets one header layout per game and is inflated, then the binder fills that
		// header from the draw through the whole fragment view. A ViewStub can be inflated only
		// once, so this runs once per created view.
		ViewStub stub = (ViewStub) view.findViewById(R.id.layout_header);
		switch (draw.getGame()) {
		case LOTTOBE:
			stub.setLayoutResource(R.layout.lottobe_details_tirage_header);
			break;
		case EUROMILLIONS:
			stub.setLayoutResource(R.layout.euro_details_tirage_header);
			break;
		case LOTOFR:
			stub.setLayoutResource(R.layout.lotofr_details_tirage_header);
			break;
		case TOTOLOTO:
			stub.setLayoutResource(R.layout.totoloto_details_tirage_header);
			break;
		case JOKERPT:
			stub.setLayoutResource(R.layout.jokerpt_details_tirage_header);
			break;
		}

		View inflatedView = stub.inflate();
		inflatedView
				.setBackgroundResource(R.drawable.border_table_details_tirage);

		// Tapping the header is handled by TirageClickListener, which receives this fragment.
		inflatedView.setOnClickListener(new TirageClickListener(this));

		switch (draw.getGame()) {
		case LOTTOBE:
			TicketDetailsBinder.bindLottoBe(view, draw, true);
			break;
		case EUROMILLIONS:
			TicketDetailsBinder.bindEuroMillions(view, draw, true);
			break;
		case LOTOFR:
			TicketDetailsBinder.bindLotoFr(view, draw, true);
			break;
		case TOTOLOTO:
			TicketDetailsBinder.bindTotoloto(view, draw, true);
			break;
		case JOKERPT:
			TicketDetailsBinder.bindJokerPt(view, draw, true);
			break;
		}

	}

	/**
	 * Affiche la date du tirage dans la barre de titre
	 */
	private void showDrawDate(final Draw draw) {
		// Nothing is set unless isAdded() is true. The title gets the game label, and the subtitle gets
		// the day name plus the short date.
		if (isAdded()) {
			((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
					draw.getGame().getLabel());
			// Any exception while formatting is caught and ignored; the title is already set, and
			// the subtitle is left unchanged.
			try {
				final DateFormat dFormat = android.text.format.DateFormat
						.getDateFormat(getActivity());
				if (draw.getDate() != null) {
					// The full weekday name in the device locale gets its first letter
					// upper-cased, then a space and the locale's short date, so "mardi" becomes
					// "Mardi" followed by the date.
					final SimpleDateFormat sdf = new SimpleDateFormat("EEEE",
							getActivity().getResources().getConfiguration().locale);
					String date = sdf.format(draw.getDate().toDate());
					date = Character.toUpperCase(date.charAt(0))
							+ date.substring(1) + " "
							+ dFormat.format(draw.getDate().toDate());

					((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar()
							.setSubtitle(date);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Affiche les gains associés aux codes My Million
	 */
	private void addMyMillionRows() {
		// Rows show only for a Euromillions ticket played with France's country code that holds at
		// least one code; otherwise the panel is hidden.
		if (ticket.getGame() == LotteryGame.EUROMILLIONS
				&& Country.FRANCE.getCode().equals(countryCode)
				&& ticket.getMyMillionCodes().size() > 0) {
			for (int r = 0; r < ticket.getMyMillionCodes().size(); r++) {
				MyMillionCodeView win = new MyMillionCodeView(getActivity());
				win.bind(ticket.getMyMillionCodes().get(r), r);
				// A code that matchesRange pairs with the draw's joker value earns the fixed
				// Amounts.MILLION gain, any other earns zero.
				if (NumberRangeMatcher.matchesRange(ticket.getMyMillionCodes().get(r),
						draw.getJoker())) {
					win.setGain(Amounts.MILLION);
				} else {
					win.setGain(BigDecimal.ZERO);
				}
				if (myMillionContainer.getChildCount() > 0) {
					myMillionContainer.addView(win,
							myMillionContainer.getChildCount());
				} else {
					myMillionContainer.addView(win, 0);
				}
			}
		} else {
			myMillionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Affiche les gains associés aux codes Millionaire
	 */
	private void addMillionaireRows() {
		// Same scheme as the My Million panel, for the UK country code and raffle codes, checked
		// with NumberLookup against the joker value and paid Amounts.MY_MILLION.
		if (ticket.getGame() == LotteryGame.EUROMILLIONS
				&& Country.UK.getCode().equals(countryCode)
				&& ticket.getRaffleCodes().size() > 0) {
			for (int r = 0; r < ticket.getRaffleCodes().size(); r++) {
				RaffleUkCodeView win = new RaffleUkCodeView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				win.setLayoutParams(params);
				win.bind(ticket.getRaffleCodes().get(r), r);
				if (NumberLookup.matchesNumber(ticket.getRaffleCodes().get(r),
						draw.getJoker())) {
					win.setGain(Amounts.MY_MILLION);
				} else {
					win.setGain(BigDecimal.ZERO);
				}
				if (millionaireContainer.getChildCount() > 0) {
					millionaireContainer.addView(win,
							millionaireContainer.getChildCount());
				} else {
					millionaireContainer.addView(win, 0);
				}
			}
		} else {
			millionaireContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without attaching; the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.details_numero_gain_fragment,
				container, false);

		// Retrieve country
		countryCode = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());

		// Find panels
		grilleContainer = (LinearLayout) view.findViewById(R.id.llGrilleTicket);
		myMillionContainer = (LinearLayout) view
				.findViewById(R.id.llMyMillionTicket);
		millionaireContainer = (LinearLayout) view
				.findViewById(R.id.llMillionaireRaffleTicket);
		jokerLotoFrContainer = (LinearLayout) view
				.findViewById(R.id.llJokerLotoFrTicket);
		jokerPtContainer = (LinearLayout) view
				.findViewById(R.id.llJokerPtTicket);

		// Retrieve draw and ticket from arguments
		draw = (Draw) getArguments().getSerializable(
				"tirage_bundle");
		// The fragment needs both arguments; a missing key leaves the field null, and the helpers
		// below dereference it.
		ticket = (Slip) getArguments().getSerializable(
				"ticket_bundle");

		// Sets the action bar title and subtitle from the draw; it does nothing while the fragment
		// is not attached.
		showDrawDate(draw);

		// Must precede addGrilleRows and the grid views, since it writes each bet's winnings and
		// selected balls.
		markWinningNumbers();

		// Built after the marking; it depends only on the draw.
		setupHeader(view);

		// ajouter les lignes du Loto
		addGrilleRows();
		// ajouter la ligne du My Million
		addMyMillionRows();
		// ajouter la ligne du Millionaire Raffle
		addMillionaireRows();
		// ajouter les lignes des Joker@
		addJokerLotoFrRows();
		// ajouter les gains du Joker+
		addJokerPtRows();

		return view;
	}

}
