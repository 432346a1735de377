/*
 * Writes one lottery ticket and its derived gain rows in the background, inside a single SQLite
 * transaction that commits only when the ticket write returns a non-negative id. doInBackground
 * writes the ticket row first. It then calls buildGains and saveGains for rank-based gains, and
 * saveJokerGains and saveJokerPtGains for per-draw joker amounts; each of these reads the draws of
 * the ticket's game between its start and end dates, on the weekdays it is played. The task sends
 * progress codes 1 (ticket write), 2 (gain rebuild) and 3 (deletion), and then the outcome, to a
 * SaveTaskListener that must be set before execute. The database helper is closed after every run,
 * whether it succeeded or not.
 */
package com.draretra.android.loterie.refresh;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.database.GainDao;
import com.draretra.android.loterie.database.RapportDao;
import com.draretra.android.loterie.database.GainJokerDao;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.database.TirageDao;
import com.draretra.android.loterie.database.filter.TirageFilter;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Gain;
import com.draretra.android.loterie.model.Keyword;
import com.draretra.android.loterie.model.Label;
import com.draretra.android.loterie.model.Prize;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.model.TierCalculator;
import com.draretra.android.loterie.scoring.PrizeCalculator;
import com.draretra.android.loterie.scoring.JokerPtBonus;
import com.draretra.android.loterie.utils.NumberLookup;
import com.draretra.android.loterie.utils.NumberRangeMatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves one Slip in a single transaction. Its id selects the action: 0 inserts, a positive id
 * updates, and a negative id deletes the ticket with the absolute value of that id.
 */
public class SaveTicketTask extends AsyncTask<Slip, Integer, Boolean> {
	
	/**
	 * Holds the Activity given to the constructor; it is used to read the default shared
	 * preferences and to open the database.
	 */
	private Context context = null;
	private SaveTaskListener listener;
	/**
	 * Set only when doInBackground catches an exception, in which case the task returns false.
	 */
	private Exception error = null;
	
	public SaveTicketTask(Activity pActivity) {
		super();
		context = pActivity;
	}
	
	/**
	 * Builds one Gain per computed rank, per bet, per used draw of the ticket's game between its
	 * start and end dates.
	 */
	private List buildGains(SQLiteDatabase pDatabase, Slip pTicket) {
    	TirageDao vDaoTge = new TirageDao(pDatabase);

    	// Collects Gain objects across all draws and bets, and is returned as a raw List for
    	// saveGains.
    	ArrayList vListGains = new ArrayList();
    	
		// rechercher le code ISO du pays pour le jeu
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // Defaults to France. It only matters for the EUROMILLIONS extras below.
	    String vCodePays = prefs.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
		
	    LotteryGame vGame = pTicket.getGame();
		// One calculator serves every bet and draw: countBall accumulates matches, computeTiers
		// reads them, and reset clears them after each bet.
		TierCalculator vCalculator = new TierCalculator(vGame);
		// Assigned only in the LOTTOBE case, to the kind opposite that of the bet number.
		BallKind vBonusKind;
		
		// Draws are limited to the ticket's own game and to its start and end dates; the two joker
		// methods build the same filter.
		TirageFilter vFilter = new TirageFilter();
		vFilter.setTypes(new ArrayList());
		vFilter.getTypes().add(vGame);
		vFilter.setFrom(pTicket.getStartDate());
		vFilter.setTo(pTicket.getEndDate());
		List vListTges = vDaoTge.findTirages(vFilter);
				
		for (Draw vTge : (List<Draw>)vListTges) {
			// A draw on a weekday the ticket does not cover yields no gain rows at all, not even
			// rank 0.
			if (!isPlayedOnDrawDay(vTge, pTicket)) {
				continue;
			}
			for (Bet vBet : pTicket.getBets()) {
		        // Bets with a negative id are skipped.
		        if (vBet.getId() < 0) {
		        	continue;
		        }
		        for (Ball vNumBet : vBet.getNumbers()) {
		            switch (vGame) {
		            case LOTTOBE:
		            	// For example, a NORMAL 12 is first looked up as a BONUS 12, and a BONUS
		            	// 12 as a NORMAL 12.
		            	vBonusKind = vNumBet.getType() == BallKind.NORMAL ? BallKind.BONUS
		            			: BallKind.NORMAL;
		            	// A LOTTOBE number is counted once. The other kind is checked first, and
		            	// its own kind only if that is absent.
		            	Ball vNumAutre = new Ball(
		            			vNumBet.getNumber(), vBonusKind.getNumber());
		            	/* 
		            	 * Particularité LotoBE
		            	 * vérifier d'abord si le numéro est sorti avec l'autre type (normal/bonus),
		            	 * sinon s'il est sorti avec son propre type
		            	 */
		            	if (vTge.getNumbers().contains(vNumAutre)) {
		            		vCalculator.countBall(vNumAutre);
		            		// Inside the switch, continue moves on to the bet's next number, so
		            		// the same number is not also checked under its own kind.
		            		continue;
		            	}
		            	if (vTge.getNumbers().contains(vNumBet)) {
		            		vCalculator.countBall(vNumBet);
		            	}
		            	// Without this continue, the case would fall through into default and
		            	// count a number found under its own kind a second time.
		            	continue;
		            default:
		            	/* 
		            	 * Autres jeux
		            	 * vérifier si le numéro fait partie du tirage
		            	 */
		            	if (vTge.getNumbers().contains(vNumBet)) {
		        			vCalculator.countBall(vNumBet);
		            	}
		                break;
		            }                  
		        }
		        // A TOTOLOTO bet of exactly five numbers gets one extra ball, number 0 of kind
		        // NORMAL, before tiers are computed.
		        if (vGame == LotteryGame.TOTOLOTO && vBet.getNumbers().size() == 5) {
		        	// prendre en compte le numéro complémentaire
		        	vCalculator.countBall(new Ball((byte)0, BallKind.NORMAL.getNumber()));
		        }
		
		        // Each returned rank gives one Gain for this ticket, bet and draw; an empty list
		        // stores nothing for this bet.
		        for (Byte vRang : (ArrayList<Byte>)vCalculator.computeTiers()) {
	        		// Ranks of zero or below are stored as 0.
	        		if (vRang <= 0) {
	        			// Assigning the loop variable only changes the value used for this Gain.
	        			vRang = 0;
	        		}
		            Gain vGain = new Gain(pTicket.getId(), 
		            		vBet.getId(), vTge.getId(), vRang.byteValue());
		        	vListGains.add(vGain); 
		        }	
		        // Counts must be cleared per bet, or one bet's matches would add to the next.
		        vCalculator.reset();
			}
			// These extras use bet id 0. Rank 99 is for a French code match on the draw name and
			// rank 98 for a UK winner match. Other countries get none.
			if (vGame == LotteryGame.EUROMILLIONS) {
				// The country comes from vCodePays read above, so changing that preference changes
				// which extra is checked.
				if (Country.FRANCE.getCode().equals(vCodePays)) {
					if (NumberRangeMatcher.indexOfRange(pTicket.getMyMillionCodes(), vTge.getJoker()) >= 0) {
						Gain vGain = new Gain(pTicket.getId(), 0, vTge.getId(), (byte) 99);
						vListGains.add(vGain);
					}
				} else if (Country.UK.getCode().equals(vCodePays)
						&& NumberLookup.indexOfNumber(pTicket.getRaffleCodes(), vTge.getJoker()) >= 0) {
					Gain vGain = new Gain(pTicket.getId(), 0, vTge.getId(), (byte) 98);
					vListGains.add(vGain);
				}
			}
		}

		return vListGains;
	}
	
	/**
	 * A constraint violation means the gain already exists, so it is skipped and recomputing stays
	 * harmless. A negative id throws, which makes doInBackground roll back.
	 */
	private void saveGains(List pListGains, SQLiteDatabase pDatabase) throws Exception {
		if (pListGains != null) {
			GainDao vDaoGain = new GainDao(pDatabase);
			for (int i = 0; i < pListGains.size(); i++) {
				try {
					// A negative row id means the insert failed without throwing.
					long vId = vDaoGain.insert((Gain)pListGains.get(i));
					if (vId < 0) {
						throw new Exception("Erreur lors de la création du gain");
					}
				} catch (SQLiteConstraintException e) {
					// gain déjà enregistré : ignoré
				} catch (Exception e) {
					// Any other failure goes up to doInBackground, whose finally block rolls the
					// transaction back.
					throw e;
				}
			}
		}
	}
	
	/**
	 * Codes 1 to 7 each pick one ticket flag. Any other value leaves the draw unused.
	 */
	private boolean isPlayedOnDrawDay(Draw pTirage, Slip pTicket) {
		// The cases map 1 to Monday through 7 to Sunday.
		switch(pTirage.getDate().getDayOfWeek()) {
            case 1:
            	return pTicket.isMonday();
            case 2:
            	return pTicket.isTuesday();
            case 3:
            	return pTicket.isWednesday();
            case 4:
            	return pTicket.isThursday();
            case 5:
            	return pTicket.isFriday();
            case 6:
            	return pTicket.isSaturday();
            case 7:
            	return pTicket.isSunday();
            default:
            	return false;                  
		}
	}
	
	/**
	 * Only LOTOFR tickets with ranks get joker gains, and only draws with a positive total are
	 * stored.
	 */
	private void saveJokerGains(SQLiteDatabase pDatabase, Slip pTicket) throws Exception {
		if (pTicket.getGame() != LotteryGame.LOTOFR 
				|| pTicket.getJokersLotoFr() == null 
				|| pTicket.getJokersLotoFr().size() == 0) {
			return;
		}
    	TirageDao vDaoTge = new TirageDao(pDatabase);

    	ArrayList vListGains = new ArrayList();
    	
	    LotteryGame vGame = pTicket.getGame();
		
		TirageFilter vFilter = new TirageFilter();
		vFilter.setTypes(new ArrayList());
		vFilter.getTypes().add(vGame);
		vFilter.setFrom(pTicket.getStartDate());
		vFilter.setTo(pTicket.getEndDate());
		List vListTges = vDaoTge.findTirages(vFilter);
				
		for (Draw vTge : (List<Draw>)vListTges) {
			if (!isPlayedOnDrawDay(vTge, pTicket)) {
				continue;
			}
	        // A double total is rebuilt for each draw from every joker grid on the ticket.
	        double vDoubleSomme = 0;
	        for (Keyword vGrilleJoker : pTicket.getJokersLotoFr()) {
	            vDoubleSomme += PrizeCalculator.computePrize(vGrilleJoker, vTge.getJoker());
	        }
	        if (vDoubleSomme > 0) {
	        	// BigDecimal.valueOf keeps the decimal value of the double, so 0.1 stays 0.1.
	        	Prize vPrize = new Prize(pTicket.getId(), vTge.getId(), 
	        			BigDecimal.valueOf(vDoubleSomme));
	        	vListGains.add(vPrize); 
	        }	
		}

		GainJokerDao vDaoJoker = new GainJokerDao(pDatabase);
		for (int i = 0; i < vListGains.size(); i++) {
			try {
				long vId = vDaoJoker.insert((Prize)vListGains.get(i));
				if (vId < 0) {
					throw new Exception("Erreur lors de la création du gain joker");
				}
			} catch (SQLiteConstraintException e) {
				// gain déjà enregistré : ignoré
			} catch (Exception e) {
				throw e;
			}
		}
	}	

	/**
	 * For a JOKERPT ticket with at least one label, sums JokerPtBonus.computeBonus over its labels
	 * for each used draw and queues one Prize per draw. It then inserts them, ignoring duplicates
	 * and turning a negative id into an exception.
	 */
	private void saveJokerPtGains(SQLiteDatabase pDatabase, Slip pTicket) throws Exception {
		if (pTicket.getGame() != LotteryGame.JOKERPT 
				|| pTicket.getJokersPt() == null 
				|| pTicket.getJokersPt().size() == 0) {
			return;
		}
    	TirageDao vDaoTge = new TirageDao(pDatabase);
    	// Passed to computeBonus, which looks up the amount for a given draw and rank.
    	RapportDao vDaoRapport = new RapportDao(pDatabase);

    	ArrayList vListGains = new ArrayList();
    	
	    LotteryGame vGame = pTicket.getGame();
		
		TirageFilter vFilter = new TirageFilter();
		vFilter.setTypes(new ArrayList());
		vFilter.getTypes().add(vGame);
		vFilter.setFrom(pTicket.getStartDate());
		vFilter.setTo(pTicket.getEndDate());
		List vListTges = vDaoTge.findTirages(vFilter);
				
		BigDecimal vDecSomme = BigDecimal.ZERO;
		for (Draw vTge : (List<Draw>)vListTges) {
			// Reset per draw so one total never carries into the next.
			vDecSomme = BigDecimal.ZERO;
			if (!isPlayedOnDrawDay(vTge, pTicket)) {
				continue;
			}
	        for (Label vLabel : pTicket.getJokersPt()) {
	            vDecSomme = vDecSomme.add(
	            		JokerPtBonus.computeBonus(vLabel, vTge, vDaoRapport));
	        }
	        // Unlike LOTOFR, a zero row is stored for every used draw whose total is zero or
	        // negative.
	        if (vDecSomme.compareTo(BigDecimal.ZERO) <= 0) {
	        	vListGains.add(new Prize(pTicket.getId(), 
	        			vTge.getId(), BigDecimal.ZERO));
	        	continue;
	        }	
	    	Prize vPrize = new Prize(pTicket.getId(), vTge.getId(), 
	    			vDecSomme);
	    	vListGains.add(vPrize);
		}

		GainJokerDao vDaoJoker = new GainJokerDao(pDatabase);
		// There is no general catch here; any other exception still reaches doInBackground and
		// triggers the rollback.
		for (int i = 0; i < vListGains.size(); i++) {
			try {
				long vId = vDaoJoker.insert((Prize)vListGains.get(i));
				if (vId < 0) {
					throw new Exception("Erreur lors de la création du gain joker PT");
				}
			} catch (SQLiteConstraintException e) {
				// gain déjà enregistré : ignoré
			}
		}
	}	

	/**
	 * Only the first ticket is processed.
	 */
	@Override
	protected Boolean doInBackground(Slip... pTickets) {
		Boolean vSucces = false;
		SQLiteDatabase vDatabase = null;
    	try { 
    		// Opened writable before the transaction starts; every DAO below shares this one
    		// connection, so all their writes fall inside the transaction.
    		vDatabase = LotoDatabaseHelper.getDatabase(context, DbMode.WRITABLE);
    	    TicketDao vDaoTicket = new TicketDao(vDatabase);
    	    GainDao vDaoGain = new GainDao(vDatabase);
    		vDatabase.beginTransaction();
    		// Stays -1 unless a ticket write runs, so a failed or skipped write ends in rollback
    		// and false.
    		long vId = -1;
    		if (pTickets[0].getId() == 0) {
    			// Progress 1 marks the ticket row write, for both insert and update.
    			this.publishProgress(1);
    			vId = vDaoTicket.insert(pTickets[0]);
    			// On a negative insert id, no gains are built and the transaction rolls back
    			// below.
    			if (vId >= 0) {
    				// The new id must be set before building gains, since each Gain and Prize
    				// takes the ticket's id.
    				pTickets[0].setId(vId);
    				this.publishProgress(2);
    				saveGains(buildGains(vDatabase, pTickets[0]), vDatabase);
    				// Both joker methods are called for every game; each returns at once unless
    				// the game is its own.
    				saveJokerGains(vDatabase, pTickets[0]);
    				saveJokerPtGains(vDatabase, pTickets[0]);
    			}
    		} else if (pTickets[0].getId() > 0) {
    			this.publishProgress(1);
    			// Any non-negative update result, 0 included, is treated as success and leads to a
    			// gain rebuild.
    			vId = vDaoTicket.update(pTickets[0]);
    			if (vId >= 0) {
    				this.publishProgress(2);
    				// Old rows are deleted before recomputing. Otherwise the ignored constraint
    				// violations would keep stale gains.
    				vDaoGain.deleteByTicket(pTickets[0].getId());
        			// Joker rows are cleared and rebuilt only for the two games that have them.
        			if (pTickets[0].getGame() == LotteryGame.LOTOFR
        					|| pTickets[0].getGame() == LotteryGame.JOKERPT) {
        				(new GainJokerDao(vDatabase)).deleteByTicket(pTickets[0].getId());
        				saveJokerGains(vDatabase, pTickets[0]);
        				saveJokerPtGains(vDatabase, pTickets[0]);
        			}
    				saveGains(buildGains(vDatabase, pTickets[0]), vDatabase);
    			}
    		} else {
    			this.publishProgress(3);
    			// Gain rows are removed before the ticket row.
    			vDaoGain.deleteByTicket(pTickets[0].getId() * -1);
    			if (pTickets[0].getGame() == LotteryGame.LOTOFR
    					|| pTickets[0].getGame() == LotteryGame.JOKERPT) {
    				GainJokerDao vDaoJoker = new GainJokerDao(vDatabase);
    				vDaoJoker.deleteByTicket(pTickets[0].getId() * -1);
    			}
    			// The result of this delete alone decides whether the deletion commits.
    			vId = vDaoTicket.deleteById(pTickets[0].getId() * -1);
    		}
    		// Commits only on a non-negative id. Otherwise endTransaction rolls back everything
    		// above.
    		if (vId >= 0) {
    			vDatabase.setTransactionSuccessful();
    			vSucces = true;
    		}
    	} catch (Exception e) {
    		// The return still runs finally, so the transaction is rolled back and the databases
    		// closed.
    		error = e;
    		return false;
    	} finally {
    		if (vDatabase != null) {
    	      	vDatabase.endTransaction();
    		}
    		// Runs on every path, including when getDatabase itself threw and vDatabase is still
    		// null.
    		LotoDatabaseHelper.closeAll();
    	}
        
		return vSucces;
	}
	

	/**
	 * Stores the callback receiver used by onPreExecute, onProgressReported and onResult.
	 */
	public void setListener(SaveTaskListener pListener) {
		listener = pListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// setListener must be called before execute, since every callback uses the listener
		// without a null check.
		listener.onStart();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the UI thread with the value returned by doInBackground.
		onResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Receives the codes sent by publishProgress, on the UI thread.
		onProgressReported(values);
	}
	
	/**
	 * True calls onSuccess; false calls onFailure, whether it came from an exception, a negative
	 * id or a skipped write.
	 */
	protected void onResult(Boolean pResultat) {
		if (pResultat) {
			listener.onSuccess();
		} else {
			if (error != null) {
			}
			listener.onFailure();
		}
	}
	
	protected void onProgressReported(Integer... pMessageId) {
		// Only the first progress value is forwarded.
		listener.onProgress(pMessageId[0]);
	}
	
}
