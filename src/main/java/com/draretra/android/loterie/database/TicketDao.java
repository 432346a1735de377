/*
 * Stores lottery tickets in the ticket table and keeps their child rows in step, each linked by
 * the ticket id: bets go through GrilleDao and the other code lists through MyMillionDao,
 * MillionRaffleUkDao, JokerLotoFrDao and JokerPtDao. insert writes the ticket row first and then
 * its children under the new id. update rewrites the ticket columns, saves the bets and replaces
 * each other child list by deleting it and inserting it again. findByCriteria filters tickets by
 * game, by a date on which they are valid and played, and by draw, sums their known payouts in
 * SQL, then loads children and adds joker gains. findById loads one ticket with its children.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.database.filter.TirageCriteria;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Keyword;
import com.draretra.android.loterie.model.Label;
import com.draretra.android.loterie.model.NamePair;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.model.Title;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TicketDao {

	private SQLiteDatabase database;

	public TicketDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Returns null for a null or empty string, which is how insert stores a ticket with no end
	 * date, so such a ticket reads back with a null end date.
	 */
	private LocalDate parseDate(String date) {
		LocalDate parsedDate = null;
		if (date != null && !date.equals("")) {
			DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
			parsedDate = formatter.parseLocalDate(date);
		}
		return parsedDate;
	}

	/**
	 * Returns null when the game number matches none of the five games, and findByCriteria then
	 * skips the row. The columns read below without an index check are selected by both queries.
	 */
	private Slip fromCursor(Cursor cursor) {
        Slip slip = null;

		// Stays zero unless the query selected montant, so every slip built here gets a total gain
		// set.
		BigDecimal totalGain = BigDecimal.ZERO;

		int gameNumber = cursor.getInt(cursor.getColumnIndex("idtypejeu"));

		if( gameNumber == LotteryGame.EUROMILLIONS.getNumber())
			slip = new Slip(LotteryGame.EUROMILLIONS);
		else if ( gameNumber == LotteryGame.LOTOFR.getNumber())
			slip = new Slip(LotteryGame.LOTOFR);
		else if ( gameNumber == LotteryGame.LOTTOBE.getNumber())
			slip = new Slip(LotteryGame.LOTTOBE);
        else if ( gameNumber == LotteryGame.TOTOLOTO.getNumber())
            slip = new Slip(LotteryGame.TOTOLOTO);
		else if ( gameNumber == LotteryGame.JOKERPT.getNumber())
			slip = new Slip(LotteryGame.JOKERPT);


		if( slip != null) {
			slip.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			slip.setName(cursor.getString(cursor.getColumnIndex("nom")));
			slip.setStartDate(parseDate(cursor.getString(cursor.getColumnIndex("validfrom"))));
			slip.setEndDate(parseDate(cursor.getString(cursor.getColumnIndex("validto"))));
			// getColumnIndex returns -1 when the query did not select a column, and the field then
			// keeps its default. findByCriteria does not select "joker", so the joker stays
			// unset there.
			int dureeIndex = cursor.getColumnIndex("duree");
			if (dureeIndex >= 0) {
				slip.setDuration(cursor.getInt(dureeIndex));
			}

			int lundiIndex = cursor.getColumnIndex("lundi");
			if(lundiIndex >= 0) {
				slip.setMonday(this.toBoolean(cursor.getInt(lundiIndex)));
			}

			int mardiIndex = cursor.getColumnIndex("mardi");
			if(mardiIndex >= 0) {
				slip.setTuesday(this.toBoolean(cursor.getInt(mardiIndex)));
			}

			int mercrediIndex = cursor.getColumnIndex("mercredi");
			if (mercrediIndex >= 0) {
				slip.setWednesday(this.toBoolean(cursor.getInt(mercrediIndex)));
			}

			int jeudiIndex = cursor.getColumnIndex("jeudi");
			if (jeudiIndex >= 0) {
				slip.setThursday(this.toBoolean(cursor.getInt(jeudiIndex)));
			}

			int vendrediIndex = cursor.getColumnIndex("vendredi");
			if (vendrediIndex >= 0) {
				slip.setFriday(this.toBoolean(cursor.getInt(vendrediIndex)));
			}

			int samediIndex = cursor.getColumnIndex("samedi");
			if (samediIndex >= 0) {
				slip.setSaturday(this.toBoolean(cursor.getInt(samediIndex)));
			}

			int dimancheIndex = cursor.getColumnIndex("dimanche");
			if (dimancheIndex >= 0) {
				slip.setSunday(this.toBoolean(cursor.getInt(dimancheIndex)));
			}

			int commentIndex = cursor.getColumnIndex("joker");
			if (commentIndex >= 0) {
				slip.setJoker(cursor.getString(commentIndex));
			}

			// Only findByCriteria selects "montant". There it is a per-ticket sum of the known
			// payouts, or -1 when no gain has a matching rapport row, which is -0.01 here, and is
			// clamped to zero.
			int amountIndex = cursor.getColumnIndex("montant");
			if (amountIndex >= 0) {
				// amounts are stored in hundredths; a negative sum means no known payout
				totalGain = new BigDecimal(cursor.getLong(cursor.getColumnIndex("montant")));
				totalGain = totalGain.divide(new BigDecimal("100"));

				if (totalGain.compareTo(BigDecimal.ZERO) < 0)
					totalGain = BigDecimal.ZERO;
			}

			slip.setTotalGain(totalGain);
		}

		return slip;
	}

    /**
     * Any non-zero value counts as true, not only 1.
     */
    private boolean toBoolean(int active) {
        return active == 0? false: true;
    }

    /**
     * Returns the number of ticket rows removed, 0 when no row has this id.
     */
    public long deleteById(long id) {
        return database.delete("ticket",
                "_id = " + String.valueOf(id), null);
    }

	/**
	 * Requires a start date; a null end date is stored as an empty string. Returns the new ticket
	 * id, or the first negative id that a child insert gives back.
	 */
	public long insert(Slip slip) {

		ContentValues values = new ContentValues();

		values.put("nom", slip.getName());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
		values.put("validfrom", format.format(slip.getStartDate().toDate()));

		if(slip.getEndDate() == null) {
			values.put("validto", "");
		}
		else {
			values.put("validto", format.format(slip.getEndDate().toDate()));
		}
		values.put("duree", slip.getDuration());

        values.put("idtypejeu", slip.getGame().getNumber());
        values.put("joker", slip.getJoker());

		// Boolean values are stored as 1 or 0, which the lundi = 1 style filters in findByCriteria
		// match.
		values.put("lundi", slip.isMonday());
		values.put("mardi", slip.isTuesday());
		values.put("mercredi", slip.isWednesday());
		values.put("jeudi", slip.isThursday());
		values.put("vendredi", slip.isFriday());
		values.put("samedi", slip.isSaturday());
		values.put("dimanche", slip.isSunday());


		long id = database.insert("ticket", null, values);
		long childId;

		// Child rows are written only when the ticket insert succeeded, since they need its id as
		// their link.
		if ( id >= 0) {

			GrilleDao grilleDao = new GrilleDao(database);
			if(slip.getBets() != null)
				for(Bet bet: (ArrayList<Bet>) slip.getBets()) {
					// Each bet is given the new ticket id before it is saved, and then takes the
					// id that save returns.
					bet.setTicketId(id);
					childId = grilleDao.save(bet);
					bet.setId(childId);
					// On a negative child id the method returns at once; the ticket and any
					// children already written stay in the database.
					if(childId < 0 )
						return childId;
				}
		}

		if ( id >= 0) {

			MyMillionDao myMillionDao= new MyMillionDao(database);
			if(slip.getMyMillionCodes() != null)
				for(NamePair code: slip.getMyMillionCodes()) {
					childId = myMillionDao.insert(code,id);
					if(childId < 0 )
						return childId;
				}
		}

		// Each code list is skipped when null, and an empty list writes nothing.
		if ( id >= 0) {
			if(slip.getRaffleCodes() != null) {
				MillionRaffleUkDao millionRaffleUkDao = new MillionRaffleUkDao(database);
				for (Title code : slip.getRaffleCodes()) {
					childId = millionRaffleUkDao.insert(code, id);
					if (childId < 0)
						return childId;
				}
			}
		}

		if ( id >= 0) {
			if(slip.getJokersLotoFr() != null) {
				JokerLotoFrDao jokerLotoFrDao = new JokerLotoFrDao(database);
				for (Keyword joker : slip.getJokersLotoFr()) {
					childId = jokerLotoFrDao.insert(joker, id);
					if (childId < 0)
						return childId;
				}
			}
		}

		if ( id >= 0) {
			if(slip.getJokersPt() != null) {
				JokerPtDao jokerPtDao = new JokerPtDao(database);
			
				for (Label joker : slip.getJokersPt()) {
					childId = jokerPtDao.insert(joker, id);
					if (childId < 0)
						return childId;
				}
			}
		}

		return id;
	}

	/**
	 * Returns a list of Slip; criteria with no types, no date and a negative id give every ticket.
	 * Types, date and draw id each add one condition, joined with AND.
	 */
	public List findByCriteria(TirageCriteria criteria) throws ParseException {

		String whereClause = "";
		boolean filtered = false;
		if(criteria.getTypes() != null) {
			boolean first = true;
			whereClause += " idtypejeu IN (";
			for (int index = 0; index < criteria.getTypes().size(); ++index) {

				if (!first) {
					whereClause += " , ";
				}
				else {
					first = false;
				}

				// For example, two games with numbers 1 and 3 give idtypejeu IN (1 , 3 ).
				whereClause += String.valueOf(((LotteryGame) criteria.getTypes().get(index)).getNumber());
			}
			whereClause += " ) ";

			filtered = true;
		}

		if(criteria.getDate() != null) {
			if(filtered)
				whereClause += " AND ";
			// The ticket must be valid on the date, with validfrom on or before it and validto on
			// or after it.
			whereClause += " date(validfrom) <= date('" + criteria.getDate().toString("yyyy-MM-dd") + "') ";
			filtered = true;

			whereClause += " AND date('" + criteria.getDate().toString("yyyy-MM-dd") + "') <= date(validto) ";

			// Joda's getDayOfWeek runs from 1 for Monday to 7 for Sunday, so a Wednesday adds
			// mercredi = 1 and only tickets played on that weekday remain.
			switch (criteria.getDate().getDayOfWeek()) {
				case 1:
					whereClause += " AND lundi = 1 ";
					break;
				case 2:
					whereClause += " AND mardi = 1 ";
					break;
				case 3:
					whereClause += " AND mercredi = 1 ";
					break;
				case 4:
					whereClause += " AND jeudi = 1 ";
					break;
				case 5:
					whereClause += " AND vendredi = 1 ";
					break;
				case 6:
					whereClause += " AND samedi = 1 ";
					break;
				case 7:
					whereClause += " AND dimanche = 1 ";
					break;
			}
		}

		if (criteria.getId() >= 0) {
			if(filtered)
				whereClause += " AND ";
			// A ticket passes this only if it has a gain row for that draw, because the WHERE
			// tests the joined gain table, so tickets without gains drop out even though the join
			// is LEFT.
			whereClause += " g.idtirage  = " + String.valueOf(criteria.getId());
		}

		// The LEFT JOINs keep tickets that have no gain or no rapport row. Each gain is matched to
		// its draw's rapport by draw id and rank, and GROUP BY turns the summed payouts into one
		// row per ticket.
		String sql = "SELECT _id"
				+ ", nom"
				+ ", idtypejeu"
				+ ", validfrom"

				+ ", duree"
				+ ", validto"

				+ ", lundi"
				+ ", mardi"
				+ ", mercredi"
				+ ", jeudi"
				+ ", vendredi"
				+ ", samedi"
				+ ", dimanche"

				+ ", IfNull(sum(R.montant),-1) AS montant"
				+ " FROM ticket"
				+ " LEFT JOIN gain g ON _id =  g.idticket"
				+ " LEFT JOIN rapport r ON g.idtirage = r.idtirage AND g.rang = r.rang";

		if (!whereClause.equals(""))
			sql += " WHERE " + whereClause;

		sql += " GROUP BY _id";

		// Tickets come out grouped by game number and, within a game, with the newest start date
		// first.
		sql += " ORDER BY idtypejeu, validfrom DESC ";

		Cursor cursor = database.rawQuery(sql, null);
		
	    List slipList = new ArrayList();
	    
	    if (cursor.moveToFirst()) {

			// The child DAOs are made once per query and reused for every ticket.
			GrilleDao grilleDao = new GrilleDao(database);
			MyMillionDao myMillionDao = new MyMillionDao(database);
			MillionRaffleUkDao millionRaffleUkDao = new MillionRaffleUkDao(database);
			JokerLotoFrDao jokerLotoFrDao = new JokerLotoFrDao(database);
			JokerPtDao jokerPtDao = new JokerPtDao(database);
			GainJokerDao gainJokerDao = new GainJokerDao(database);

            do {
				BigDecimal jokerAmount = BigDecimal.ZERO;
                Slip slip = fromCursor(cursor);
				if(slip != null) {

					// Bets replace the slip's list, while the other codes are appended to the
					// lists the slip already holds.
					slip.setBets((ArrayList<Bet>)grilleDao.findByTicket(slip.getId()));

					for (NamePair namePair : (List<NamePair>) myMillionDao.findByTicket(slip.getId())) {
						slip.getMyMillionCodes().add(namePair);
					}

					for (Title code : (List<Title>) millionRaffleUkDao.findByTicket(slip.getId())) {
						slip.getRaffleCodes().add(code);
					}

					for (Keyword joker : (ArrayList<Keyword>) jokerLotoFrDao.findByTicket(slip.getId())) {
						slip.getJokersLotoFr().add(joker);
					}

					for (Label joker : (ArrayList<Label>) jokerPtDao.findByTicket(slip.getId())) {
						slip.getJokersPt().add(joker);
					}

					// Only LOTOFR and JOKERPT tickets add joker winnings. Those are summed in
					// hundredths, so they are divided by 100 before being added to the total gain. With
					// a draw id, only that draw's joker gains count.
					if(slip.getGame() == LotteryGame.LOTOFR || slip.getGame() == LotteryGame.JOKERPT) {

						if( criteria.getId() >= 0)
							jokerAmount = gainJokerDao.sumForTicketAndTirage(slip.getId(), criteria.getId());
						else
							jokerAmount = gainJokerDao.sumForTicket(slip.getId());

						// For example, 250 hundredths becomes 2.50 and is added to a total that
						// may already hold the clamped SQL sum.
						jokerAmount = jokerAmount.divide(new BigDecimal("100"));

						slip.setTotalGain(slip.getTotalGain().add(jokerAmount));
					}

					// Every ticket returned by this query is marked to show its gain.
					slip.setWithGain(true);

					slipList.add(slip);
				}
            } while (cursor.moveToNext());
        }
	    
	    if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

	    return slipList;
	}

	/**
	 * Unlike insert, the end date must be set and the game number is left unchanged. Returns 1
	 * when every child write succeeds, or the first negative result otherwise; the row count of
	 * the ticket update itself is not checked.
	 */
	public long update(Slip slip) {

		ContentValues values = new ContentValues();

		values.put("nom", slip.getName());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
		values.put("validfrom", format.format(slip.getStartDate().toDate()));
		values.put("validto", format.format(slip.getEndDate().toDate()));
		values.put("duree", slip.getDuration());
		values.put("joker", slip.getJoker());

		values.put("lundi", slip.isMonday());
		values.put("mardi", slip.isTuesday());
		values.put("mercredi", slip.isWednesday());
		values.put("jeudi", slip.isThursday());
		values.put("vendredi", slip.isFriday());
		values.put("samedi", slip.isSaturday());
		values.put("dimanche", slip.isSunday());

		// Which row to update, based on the ID
		database.update("ticket", values, "_id = " + String.valueOf(slip.getId()), null);

		long id;

		GrilleDao grilleDao = new GrilleDao(database);
		// Bets are saved as they are, without setting their ticket id or deleting old ones first,
		// and the bet list must not be null.
		for(Bet bet: (ArrayList<Bet>)slip.getBets()) {
			id = grilleDao.save(bet);
			if(id < 0 )
				return id;
		}

		// Each other child list is replaced: a null list leaves the stored rows as they are, while
		// an empty list deletes them all.
		if(slip.getMyMillionCodes() != null) {
			MyMillionDao myMillionDao = new MyMillionDao(database);
			id = myMillionDao.deleteByTicket(slip.getId());
			if (id < 0)
				return id;

			for (NamePair code : slip.getMyMillionCodes()) {
				id = myMillionDao.insert(code, slip.getId());
				if (id < 0)
					return id;
			}
		}

		if(slip.getRaffleCodes() != null) {
			MillionRaffleUkDao millionRaffleUkDao = new MillionRaffleUkDao(database);
			id = millionRaffleUkDao.deleteByTicket(slip.getId());
			if (id < 0)
				return id;

			for (Title code : slip.getRaffleCodes()) {
				id = millionRaffleUkDao.insert(code, slip.getId());
				if (id < 0)
					return id;
			}
		}

		if(slip.getJokersLotoFr() != null) {
			JokerLotoFrDao jokerLotoFrDao = new JokerLotoFrDao(database);
			id = jokerLotoFrDao.deleteByTicket(slip.getId());
			if (id < 0)
				return id;

			for (Keyword joker : slip.getJokersLotoFr()) {
				id = jokerLotoFrDao.insert(joker, slip.getId());
				if (id < 0)
					return id;
			}
		}

		if(slip.getJokersPt() != null) {
			JokerPtDao jokerPtDao = new JokerPtDao(database);
			id = jokerPtDao.deleteByTicket(slip.getId());
			if (id < 0)
				return id;

			for (Label joker : slip.getJokersPt()) {
				id = jokerPtDao.insert(joker, slip.getId());
				if (id < 0)
					return id;
			}
		}
		
		// 1 marks success, distinct from any negative failure returned above.
		return 1;
	}
	
	/**
	 * Returns null when no ticket has this id. "montant" is not selected, so the total gain stays
	 * zero.
	 */
	public Slip findById(long id) throws ParseException {
		Slip slip = null;
		
        // Unlike findByCriteria this selects joker, so the slip's joker is filled in.
        String[] columns = new String[] {
        		"_id",
        		"nom",
				"idtypejeu",
                "validfrom",
                "validto",
                "duree",

				"lundi",
				"mardi",
				"mercredi",
				"jeudi",
				"vendredi",
				"samedi",
				"dimanche",

                "joker"};
        
        String whereClause = " _id = " + String.valueOf(id);
        
        Cursor cursor = database.query("ticket",
        		columns, whereClause, null, null, null, null, null);
        
        // Only the first matching row is read.
        if (cursor.moveToFirst()) {
        	GrilleDao grilleDao = new GrilleDao(database);
            slip = fromCursor(cursor);
			// Children are loaded the same way as in findByCriteria: bets replace the list and the
			// other codes are appended.
			slip.setBets((ArrayList<Bet>)grilleDao.findByTicket(slip.getId()));

			MyMillionDao myMillionDao = new MyMillionDao(database);
			for(NamePair namePair: (List<NamePair>)myMillionDao.findByTicket(slip.getId())) {
				slip.getMyMillionCodes().add(namePair);
			}

			MillionRaffleUkDao millionRaffleUkDao = new MillionRaffleUkDao(database);
			for(Title code: (List<Title>)millionRaffleUkDao.findByTicket(slip.getId())) {
				slip.getRaffleCodes().add(code);
			}

			JokerLotoFrDao jokerLotoFrDao = new JokerLotoFrDao(database);
			for(Keyword joker: (ArrayList<Keyword>)jokerLotoFrDao.findByTicket(slip.getId()))
				slip.getJokersLotoFr().add(joker);

			JokerPtDao jokerPtDao = new JokerPtDao(database);
			for(Label joker: (ArrayList<Label>)jokerPtDao.findByTicket(slip.getId()))
				slip.getJokersPt().add(joker);

        }
        if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
        return slip;
	}
}
