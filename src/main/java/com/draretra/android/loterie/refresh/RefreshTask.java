/*
 * Downloads lottery draw results as JSON for each FetchRequest in the list, turns them into Draw
 * objects, and saves them in one SQLite transaction together with the gains computed for the slips
 * stored for those draws. After that same step it records the latest draw date in the shared
 * preferences, and a second transaction passes a two-month-old date filter to the draw DAO for
 * deletion. Every failure is stored in screen.error instead of being thrown. onPostExecute maps
 * the exception type to an UpdateError for the screen's listener. saveWins must read the
 * previously saved date before saveLastDrawDate overwrites it.
 */
package com.draretra.android.loterie.refresh;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.scoring.PrizeCalculator;
import com.draretra.android.loterie.scoring.JokerPtBonus;
import com.draretra.android.loterie.constants.Amounts;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.GainDao;
import com.draretra.android.loterie.database.RapportDao;
import com.draretra.android.loterie.database.GainJokerDao;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.database.TirageDao;
import com.draretra.android.loterie.database.filter.TirageCriteria;
import com.draretra.android.loterie.database.filter.TirageFilter;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Gain;
import com.draretra.android.loterie.model.Keyword;
import com.draretra.android.loterie.model.Label;
import com.draretra.android.loterie.model.Prize;
import com.draretra.android.loterie.model.PrizeTier;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.model.TierCalculator;
import com.draretra.android.loterie.utils.NumberLookup;
import com.draretra.android.loterie.utils.NumberRangeMatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * params[0] must hold the FetchRequest list; progress values go to the dialog, and the outcome is
 * reported only through screen.error and the listener.
 */
class RefreshTask extends AsyncTask<List, Integer, Void> {

	/**
	 * Compared with Country codes to choose the fixed Euromillions tier: 99 when it matches
	 * France, 98 when it matches the UK, none otherwise.
	 */
	private String country;

	/**
	 * The background thread writes screen.error, and onPostExecute reads it on the UI thread to
	 * choose the reported error.
	 */
	final TirageUpdateFragment screen;
	private Context context;
	
	/*
	 *  Timeout
	 */
	private final int readTimeout;
	/**
	 * Both timeouts are in milliseconds and reach the HTTP client through createHttpParams.
	 */
	private final int connectTimeout;

	public RefreshTask(TirageUpdateFragment screen, Context context, String country) {
		this.screen = screen;
		this.readTimeout = 15000;
		this.connectTimeout = 8000;
		this.context = context;
		this.country = country;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected Void doInBackground(List... params) {
		// Appels HTTPs du résultat tous les tirages / pour toutes les grilles
		List<FetchRequest> resultatRequests = params[0];

		HttpParams httpParameters = createHttpParams();
		
		HttpClient client = new DefaultHttpClient(httpParameters);

		// Notifier qu’on commence
		publishProgress(1);
		
		// Récupérer les résultats
		List<Draw> resultats = null;
		// Requests run one after another, and the first failure returns at once, so no draw from
		// any request is saved.
		for (FetchRequest request : resultatRequests) { 
			HttpGet httpGet = new HttpGet(request.url);

			HttpResponse resp = null;
			// When the body cannot be read, this status becomes the error offset of the
			// ParseException built below.
			int statusCode = 200;
			
			try {
				resp = client.execute(httpGet);
				statusCode = resp.getStatusLine().getStatusCode();

				if (statusCode == 200 /* 200 : response OK */) {
					// récupérer la chaine JSON
					StringBuilder builder = null;
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								resp.getEntity().getContent(), "UTF-8"));
						String line;
						builder = new StringBuilder();
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}

						// The first successful response creates the list, and later responses
						// append to it, so draws of several games end up in one list.
						if (resultats == null) {
							resultats = parseDraws(builder.toString(), request.game);
						} else {
							resultats.addAll(parseDraws(builder.toString(), request.game));
						}
					} catch (org.json.JSONException e) {
						boolean isJsonBad = (builder != null && !builder.toString().contains("DOCTYPE") 
								&& builder.toString().replaceAll("\\s+","").trim().equals("") 
								&& !(builder.toString().toUpperCase(Locale.FRANCE).contains("HTML")));
						if (isJsonBad) {
						}
						// A malformed body ends the task with the JSONException, which
						// onPostExecute reports as PARSING_ERROR.
						screen.error = e;
						return null;
					} catch (SocketException e) {
						screen.error = e;
						return null;
					} catch (SocketTimeoutException e) {
						screen.error = e;
						return null;
					} catch (Exception e) {
						// Any other failure while reading or parsing is wrapped in a
						// ParseException, so it is also reported as a parsing error.
						screen.error = new ParseException(null, statusCode);
						return null;
					}
				} else {
					// A non-200 status gives a plain IOException, reported as IO_ERROR.
					screen.error = new IOException();
					return null;
				}
			} catch (SocketTimeoutException e) {
				screen.error = e;
				return null;
			} catch (UnknownHostException e) {
				screen.error = e;
				return null;
			} catch (ConnectTimeoutException e) {
				screen.error = e;
				return null;
			} catch (HttpHostConnectException e) {
				screen.error = e;
				return null;
			} catch (SocketException e) {
				screen.error = e;
				return null;
			} catch (SSLPeerUnverifiedException e) {
				screen.error = e;
				return null;
			} catch (Exception e) {
				// Exceptions not matched above become a plain IOException, so only the exact types
				// caught before reach onPostExecute unchanged.
				screen.error = new IOException();
				return null;
			}
		}

		// SQLite
		SQLiteDatabase db = null;
		try {
			db = LotoDatabaseHelper.getDatabase(context,
					DbMode.WRITABLE);
			// One transaction covers the draws and their gains. setTransactionSuccessful is only
			// reached after saveWins, so an exception in either step rolls both back.
			db.beginTransaction();
			// Sauver les résultats dans la base
			saveDraws(resultats, db);
			// Notifier le passage au calcul des gains
			publishProgress(2);
			// Créer les gains pour les grilles enregistrées en base sur les résultats
			// récupérés
			saveWins(db);
			// saveLastDrawDate runs inside the still-open transaction, so it sees the draws
			// inserted just before.
			db.setTransactionSuccessful();
			// Sauver la date pour prochaines requêtes
			saveLastDrawDate(db);
			
		/**
		 * Récupérer l'erreur
		 */
		} catch (Exception e) {
			// Whatever failed here, the listener receives DB_ERROR.
			screen.error = new SQLiteException();
		} finally {
			// endTransaction commits only if marked successful. The guard skips it when
			// getDatabase threw or no transaction was started.
			if (db != null && db.isOpen() && db.inTransaction()) {
				db.endTransaction();
			}
			LotoDatabaseHelper.closeAll();
		}
		 
		/**
		 * Supprimer les anciens tirages
		 */
		try {
			// The cleanup runs in its own transaction, so a failure here keeps the saved results
			// and leaves screen.error unset.
			db = LotoDatabaseHelper.getDatabase(context,
					DbMode.WRITABLE);
			db.beginTransaction();
			deleteOldDraws(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return null;
		} finally {
			if (db != null && db.isOpen() && db.inTransaction()) {
				db.endTransaction();
			}
			LotoDatabaseHelper.closeAll();
		}
		
		/**
		 * Opération terminée
		 */
		return null;
	}

	private HttpParams createHttpParams() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, this.connectTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, this.readTimeout);
		return httpParameters;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// getString needs the fragment to be attached. Progress values other than 1 and 2 leave
		// the message unchanged.
		if (screen.isAdded()) {
			switch (values[0]) {
			case 1:
				screen.progressDialog.setMessage(screen.getString(R.string.pg_refresh_tirage_task_message));
				break;
			case 2:
				screen.progressDialog.setMessage(screen.getString(R.string.pg_refresh_gain_task_message));
				break;
			}
		}
	}

	@Override
	protected void onCancelled() {
		// Closes the dialog if the task is cancelled, so it does not stay on screen; the listener
		// is not called.
		if (screen.progressDialog.isShowing()) {
			screen.progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Void v) {
		if (screen.progressDialog.isShowing()) {
			screen.progressDialog.dismiss();
		}
		if (screen.listener != null) {
			if (screen.error == null) {
				screen.listener.onFinished(Boolean.TRUE);
			} else {
				// The order of checks matters because several types are subclasses of those tested
				// later. HttpHostConnectException is a SocketException, and the timeout, host and
				// SSL exceptions are IOExceptions. For example, a refused connection yields
				// SERVER_ERROR instead of TIMEOUT_ERROR.
				if (screen.error instanceof ParseException) {
					screen.listener.onError(UpdateError.PARSING_ERROR);
				} else if (screen.error instanceof JSONException) {
					screen.listener.onError(UpdateError.PARSING_ERROR);
				} else if (screen.error instanceof SSLPeerUnverifiedException) {
					screen.listener.onError(UpdateError.PARSING_ERROR);
				} else if (screen.error instanceof SocketTimeoutException) {
					screen.listener.onError(UpdateError.TIMEOUT_ERROR);
				} else if (screen.error instanceof ConnectTimeoutException) {
					screen.listener.onError(UpdateError.TIMEOUT_ERROR);
				} else if (screen.error instanceof UnknownHostException) {
					screen.listener.onError(UpdateError.SERVER_ERROR);
				} else if (screen.error instanceof HttpHostConnectException) {
					screen.listener.onError(UpdateError.SERVER_ERROR);
				} else if (screen.error instanceof SocketException) {
					screen.listener.onError(UpdateError.TIMEOUT_ERROR);
				} else if (screen.error instanceof IOException) {
					screen.listener.onError(UpdateError.IO_ERROR);
				} else if (screen.error instanceof SQLiteException) {
					screen.listener.onError(UpdateError.DB_ERROR);
				} else {
					screen.listener.onError(UpdateError.UNKNOWN_ERROR);
				}
			}
		}
	}

	/**
	 * Calcule les gains des grilles en base pour les tirages postérieurs à la
	 * dernière date traitée, puis les enregistre
	 * 
	 * @param db
	 */
	private void saveWins(SQLiteDatabase db) throws Exception {

		// Gains for all draws are collected first and inserted together by insertGains at the end.
		ArrayList<Gain> gains = new ArrayList<Gain>();
		TirageDao tirageDao = new TirageDao(db);
		TicketDao ticketDao = new TicketDao(db);
		GainJokerDao gainJokerDao = new GainJokerDao(db);
		RapportDao rapportDao = new RapportDao(db);
		
		// Tirages depuis la dernière date traitée
		TirageFilter drawFilter = new TirageFilter();
		// The lower bound is the date saved by the previous successful run, so slips are scored
		// only for draws from that date onward.
		drawFilter.setFrom(getLastDrawDate());
		List<Draw> tirages = tirageDao.findTirages(drawFilter);

		// Filtre des grilles
		TirageCriteria filter = new TirageCriteria();
		// The single types list is reused: it is cleared and refilled for each draw, so the filter
		// matches only that draw's game and date.
		filter.setTypes(new ArrayList<LotteryGame>());

		// tirages
		for (Draw tirage : tirages) {
			// Définir le filtre des grilles (date et type/nom du tirage)
			filter.setDate(tirage.getDate());
			filter.getTypes().clear();
			filter.getTypes().add(tirage.getGame());

			// Lister les grilles pour la date et le tirage correspondant
			List<Slip> tickets = ticketDao.findByCriteria(filter);

			for (Slip ticket : tickets) {

				// One calculator per slip; reset() after each bet stops ball counts from carrying
				// over to the next bet.
				TierCalculator tierCalculator = new TierCalculator(ticket.getGame());

				// parcourir chaque pari de la grille
				for (Bet bet : ticket.getBets()) {

					// parcourir les numéros joués dans la grille
					for (Ball ball : bet.getNumbers()) {

						// Dans le cas du Lotto Belge, s'assurer de tester les deux possibilités
						// (complémentaire comme bonus et réciproquement)
						switch (ticket.getGame()) {
							case LOTTOBE:
								// Example: a played 7 of kind NORMAL is first looked up as a BONUS
								// 7. If the draw has it, that ball is counted; otherwise a NORMAL
								// 7 in the draw counts the original ball.
								Ball _other = new Ball(ball.getNumber(), ball.getType() == BallKind.NORMAL ? BallKind.BONUS
										.getNumber() : BallKind.NORMAL.getNumber());
								if (tirage.getNumbers().contains(_other)) {
									// gain
									tierCalculator.countBall(_other);
								} else if (tirage.getNumbers().contains(ball)) {
									tierCalculator.countBall(ball);
								}
								break;
							default:
								// contient la boule ? compter
								if (tirage.getNumbers().contains(ball)) {
									tierCalculator.countBall(ball);
								}
								break;
						}
					}

					// Totoloto : pari de 5 numéros, compter une boule 0 en plus
					if (ticket.getGame() == LotteryGame.TOTOLOTO && bet.getNumbers().size() == 5) {
						// The extra ball numbered 0 is counted for every five-number Totoloto bet,
						// whatever the draw holds.
						tierCalculator.countBall(new Ball((byte)0, BallKind.NORMAL.getNumber()));
					}

					// Collecter les rangs gagnants
					List<Byte> ranks = tierCalculator.computeTiers();
					for (Byte rank : ranks) {
						// Ranks are kept as returned, except that a negative value is stored as 0.
						byte r = (byte) (rank > 0 ? rank : 0);
						Gain gain = new Gain(ticket.getId(), bet.getId(), tirage.getId(), r);
						gains.add(gain);
					}

					// Recommencer pour le prochain pari
					tierCalculator.reset();
				}

				// Gains fixes Euromillions selon le pays (rang 99 France, 98 Royaume-Uni)
				if (ticket != null && ticket.getGame() == LotteryGame.EUROMILLIONS) {
					if (Country.FRANCE.getCode().equals(this.country)) {
						// The draw's joker string is matched against the slip's codes. A match
						// adds a gain of the fixed tier that parseDraws appended to the draw's
						// tiers.
						int r1 = NumberRangeMatcher.indexOfRange(ticket.getMyMillionCodes(), tirage.getJoker());
						if (r1 >= 0) {
							// The bet id is 0 because this gain belongs to the slip's codes, not
							// to one bet.
							gains.add(new Gain(ticket.getId(), 0, tirage.getId(), (byte) 99));
						}
					} else if (Country.UK.getCode().equals(this.country)) {
						int r2 = NumberLookup.indexOfNumber(ticket.getRaffleCodes(), tirage.getJoker());
						if (r2 >= 0) {
							gains.add(new Gain(ticket.getId(), 0, tirage.getId(), (byte) 98));
						}
					}
				}

				// Tester et sauver en base les joker loto fr et jokers pt
				if (ticket != null) {
					if (ticket.getGame() == LotteryGame.LOTOFR) {
						// Joker gains are written directly through gainJokerDao, not through the
						// gains list.
						addLotoFrJokerWin(db, ticket, tirage, gainJokerDao);
					} else if (ticket.getGame() == LotteryGame.JOKERPT) {
						addJokerPtWin(db, ticket, tirage, gainJokerDao, rapportDao);
					}
				}
			}
		}

		// Créer tous les gains
		insertGains(gains, db);
	}

	/**
	 * Créer la ligne de gain si : grille = loto FR + totaliser gain total + joker OK
	 * 
	 * @param ticket
	 * @param tirage
	 * @param db
	 */
	private void addLotoFrJokerWin(SQLiteDatabase db, Slip ticket, Draw tirage, GainJokerDao gainJokerDao)
			throws Exception {
		// Slips with a null or empty joker list produce nothing.
		if (ticket.getGame() == LotteryGame.LOTOFR && ticket.getJokersLotoFr() != null && ticket.getJokersLotoFr().size() != 0) {
			double globalAmount = 0;
			for (Keyword joker : ticket.getJokersLotoFr()) {
				globalAmount += PrizeCalculator.computePrize(joker, tirage.getJoker());
			}

			// A zero total creates no row.
			if (globalAmount > 0) {
				// The total is summed as a double. BigDecimal.valueOf keeps its decimal value, so 0.1
				// stays 0.1.
				Prize jokerPrize = new Prize(ticket.getId(), tirage.getId(), BigDecimal.valueOf(globalAmount));
				try {
					long id = gainJokerDao.insert(jokerPrize);
					// A negative id is turned into an exception, which doInBackground reports as a
					// database error after rolling back the transaction.
					if (id < 0) {
						throw new Exception("Erreur lors de la création du gain joker");
					}
				} catch (SQLiteConstraintException e) {
					// déjà existant > ignorer
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}

	/**
	 * Créer la ligne de gain joker si : grille = joker PT
	 * 
	 * @param db
	 */
	private void addJokerPtWin(SQLiteDatabase db, Slip ticket, Draw tirage, GainJokerDao gainJokerDao,
			RapportDao rapportDao) throws Exception {
		if (ticket.getGame() == LotteryGame.JOKERPT && ticket.getJokersPt() != null && ticket.getJokersPt().size() != 0) {
			BigDecimal globalAmount = BigDecimal.ZERO;
			for (Label joker : ticket.getJokersPt()) {
				BigDecimal amount = JokerPtBonus.computeBonus(joker, tirage, rapportDao);
				globalAmount = globalAmount.add(amount);
			}

			// Unlike the Loto FR case, a total of exactly zero is also inserted, since the test is
			// compareTo >= 0.
			if (globalAmount.compareTo(BigDecimal.ZERO) >= 0) {
				Prize jokerPrize = new Prize(ticket.getId(), tirage.getId(), globalAmount);
				try {
					long id = gainJokerDao.insert(jokerPrize);
					if (id < 0) {
						throw new Exception("Erreur lors de la création du gain joker PT");
					}
				} catch (SQLiteConstraintException e) {
					// déjà existant > ignorer
				}
			}
		}
	}

	/**
	 * A constraint violation means the row already exists, so reprocessing the same draws skips it
	 * without failing. Any other failure is rethrown and rolls back the transaction.
	 */
	private void insertGains(List<Gain> gains, SQLiteDatabase db) throws Exception {
		GainDao gainDao = new GainDao(db);
		for (int i = 0; i < gains.size(); i++) {
			long id;
			try {
				id = gainDao.insert(gains.get(i));
				if (id < 0) {
					throw new Exception("Erreur création gain");
				}
			} catch (SQLiteConstraintException e) {
				// déjà existant > ignorer
			} catch (Exception e) {
				throw e;
			}
		}
	}

	private void saveDraws(List<Draw> tirages, SQLiteDatabase db) {
		TirageDao dao = new TirageDao(db);
		// tirages must not be null. Each draw is inserted by the DAO without catching constraint
		// errors here.
		for (int i = 0; i < tirages.size(); i++) {
			dao.insertTirage(tirages.get(i));
		}
	}

	private List<Draw> parseDraws(String jsonResult, LotteryGame type) throws JSONException {
		/**
		 * Tableau des tirages (date, joker, numeros, rapports)
		 */
		JSONArray mainArray = new JSONArray(jsonResult);
		List<Draw> tirages = new ArrayList<Draw>();

		/**
		 * Tester s'il y a des tirages retournés
		 */
		if (mainArray.length() > 0) {
			/**
			 * Parcourir tous les tirages
			 */
			for (int i = 0; i < mainArray.length(); i++) {
				// Publishes a percentage: with 4 draws the values are 25, 50, 75 and 100.
				publishProgress((i + 1) * 100 / mainArray.length());

				/**
				 * Récupérer un seul objet JSON dans le tableau
				 */
				JSONObject _tirage = mainArray.getJSONObject(i);

				/**
				 * Parcourir les numéros pour créer chaque boule
				 */
				JSONArray _numeros = _tirage.getJSONArray("numeros");
				JSONArray _lot = _tirage.getJSONArray("rapports");

				List<Ball> _numbers = new ArrayList<Ball>();
				for (int j = 0; j < _numeros.length(); j++) {
					JSONObject _number = _numeros.getJSONObject(j);

					// The JSON integers are cast to byte, so values outside -128..127 wrap.
					Ball ball = new Ball((byte) _number.getInt("numero"), (byte) _number.getInt("type"));
					_numbers.add(ball);
				}

				List<PrizeTier> _tiers = new ArrayList<PrizeTier>();
				for (int j = 0; j < _lot.length(); j++) {
					JSONObject _rang = _lot.getJSONObject(j);
					// The amount is read as a string before building the BigDecimal, so the
					// decimal text is kept exactly.
					PrizeTier tier = new PrizeTier((byte) _rang.getInt("rang"),
							new BigDecimal(_rang.getString("montant")), _rang.getInt("gagnant"));
					_tiers.add(tier);
				}

				/**
				 * Ajouter le lot fixe Euromillions (France ou Royaume-Uni), ce qui permet de tester
				 * cette valeur fixe comme un gain normal
				 */
				if (type == LotteryGame.EUROMILLIONS) {
					if (Country.FRANCE.getCode().equals(this.country)) {
						// Appends one fixed tier with one winner, so the tier 99 gain created in
						// saveWins can be valued like any other tier.
						PrizeTier millionTier = new PrizeTier((byte) 99,
								Amounts.MILLION, 1);
						_tiers.add(millionTier);
					} else if (Country.UK.getCode().equals(this.country)) {
						PrizeTier myMillionTier = new PrizeTier((byte) 98,
								Amounts.MY_MILLION, 1);
						_tiers.add(myMillionTier);
					}
				}

				// The date must be in yyyy-MM-dd form; any other text makes Joda throw, which
				// doInBackground wraps in a ParseException.
				Draw tirage = new Draw(type, parseDate(_tirage.getString("date")),
						_tirage.getString("joker"),
						_numbers, _tiers);

				tirages.add(tirage);
			}
		}

		return tirages;
	}

	private LocalDate parseDate(String sDate) {
		return DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(sDate);
	}

	private void deleteOldDraws(SQLiteDatabase db) {
		TirageDao tirageDao = new TirageDao(db);
		TirageFilter filter = new TirageFilter();
		List<LotteryGame> games = new ArrayList<LotteryGame>();
		games.add(LotteryGame.EUROMILLIONS);
		games.add(LotteryGame.LOTOFR);
		games.add(LotteryGame.LOTTOBE);
		games.add(LotteryGame.TOTOLOTO);
		games.add(LotteryGame.JOKERPT);
		// Counted back from today's local date, so the date moves with each run.
		LocalDate limitDate = new LocalDate().minusMonths(2);
		filter.setFrom(limitDate);
		filter.setTypes(games);
		tirageDao.deleteTirages(filter);
	}

	/**
	 * Sauver dans les préférences la date du dernier tirage en base
	 * 
	 * @param db
	 */
	private void saveLastDrawDate(SQLiteDatabase db) {
		TirageDao tirageDao = new TirageDao(db);
		// Nothing is saved when the DAO returns null, which keeps the previous date.
		LocalDate last = tirageDao.lastDrawDate(null);
		if (last != null) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
			// Written in the same yyyy-MM-dd pattern that getLastDrawDate parses. commit writes
			// the change synchronously.
			editor.putString("DATE_DERNIER_TIRAGE_TRAITE", last.toString("yyyy-MM-dd"));
			editor.commit();
		}
	}

	private LocalDate getLastDrawDate() {
		String savedDate = PreferenceManager.getDefaultSharedPreferences(this.context).getString(
				"DATE_DERNIER_TIRAGE_TRAITE", "");
		// The result becomes the lower bound of the draw filter in saveWins.
		return savedDate != "" ? DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(savedDate) : null;
	}
}
