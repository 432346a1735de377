/*
 * Reads, stores and deletes lottery draws in the SQLite "tirage" table and brings in related rows
 * through the number, report, gain and joker-gain DAOs. findTirages builds SQL from a TirageFilter
 * and turns each cursor row into a Draw via buildTirage, which also loads the draw's numbers and
 * reports and works out a winnings amount. insertTirage writes the draw row first and uses the new
 * row id to store its numbers and prize tiers. deleteTirages collects the matching draw ids before
 * removing gain and joker-gain rows and then the draws.
 */
package com.draretra.android.loterie.database;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.database.filter.TirageFilter;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.PrizeTier;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TirageDao {

    private SQLiteDatabase database;

    public TirageDao(SQLiteDatabase pDatabase) {
        database = pDatabase;
    }
    
    /**
     * Turns the cursor's current row into a Draw. It issues extra queries per row for numbers,
     * reports and, for two games, joker gains. Any idtypejeu that matches none of the first four
     * games becomes LOTTOBE.
     */
    private Draw buildTirage(Cursor pCursor, NumeroTirageDao pNumeroTirageDao,
    		RapportDao pRapportDao) {
    	BigDecimal vGain = BigDecimal.ZERO;
    	LotteryGame vType;
    	int vIdType = pCursor.getInt(pCursor.getColumnIndex("idtypejeu"));
    	if (vIdType == LotteryGame.EUROMILLIONS.getNumber()) {
    		vType = LotteryGame.EUROMILLIONS;
    	} else if (vIdType == LotteryGame.LOTOFR.getNumber()) {
    		vType = LotteryGame.LOTOFR;
    	} else if (vIdType == LotteryGame.TOTOLOTO.getNumber()) {
    		vType = LotteryGame.TOTOLOTO;
    	} else if (vIdType == LotteryGame.JOKERPT.getNumber()) {
    		vType = LotteryGame.JOKERPT;
    	} else {
    		vType = LotteryGame.LOTTOBE;
    	}
    	long vId = pCursor.getLong(pCursor.getColumnIndex("_id"));
    	String vDate = pCursor.getString(pCursor.getColumnIndex("date"));
    	String vJoker = pCursor.getString(pCursor.getColumnIndex("joker"));
    	// The montant column only exists when findTirages ran with reports, so otherwise the gain
    	// stays zero. Amounts are in cents: a sum of 1250 gives 12.5. Any negative sum collapses
    	// to the -1 marker.
    	if (pCursor.getColumnIndex("montant") > -1) {
    		long vRawGain = pCursor.getLong(pCursor.getColumnIndex("montant"));
    		vGain = new BigDecimal(vRawGain).divide(new BigDecimal("100"));
    		if (vGain.compareTo(BigDecimal.ZERO) < 0) {
    			vGain = new BigDecimal("-1");
    		}
    	}
    	// For LOTOFR, joker gains in cents are added unless the main gain is the -1 marker. For
    	// example, 12.5 plus a joker sum of 300 gives 15.5. A joker sum of -1 is skipped.
    	if (vType == LotteryGame.LOTOFR && vGain.compareTo(new BigDecimal("-1")) != 0) {
    		GainJokerDao vDaoJoker = new GainJokerDao(database);
    		BigDecimal vGainJoker = vDaoJoker.sumForTirage(vId);
    		if (vGain.compareTo(BigDecimal.ZERO) < 0) {
    			if (vGainJoker.compareTo(new BigDecimal("-1")) == 0) {
    				vGain = BigDecimal.ZERO;
    			} else {
    				vGain = vGainJoker.divide(new BigDecimal("100"));
    			}
    		} else {
    			if (vGainJoker.compareTo(new BigDecimal("-1")) != 0) {
    				vGain = vGain.add(vGainJoker.divide(new BigDecimal("100")));
    			}
    		}
    	}
    	// For JOKERPT the gain comes only from joker gains and replaces any montant value. A -1
    	// sum is kept as the marker, and any other sum is converted from cents.
    	if (vType == LotteryGame.JOKERPT) {
    		GainJokerDao vDaoJoker = new GainJokerDao(database);
    		vGain = vDaoJoker.sumForTirage(vId);
    		if (vGain.compareTo(new BigDecimal("-1")) != 0) {
    			vGain = vGain.divide(new BigDecimal("100"));
    		}
    	}
    	// Dates are stored as yyyy-MM-dd text, the same pattern insertTirage writes.
    	LocalDate vTimestamp = DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(vDate);
    	
    	return new Draw(vId, vType, vTimestamp, vJoker, 
    			pNumeroTirageDao.findByTirage(vId), pRapportDao.findByTirage(vId), vGain); 		
    }
    
	public long insertTirage(Draw pTirage) {
		ContentValues vValues = new ContentValues();
			
		vValues.put("date", 
				new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH)
				.format(pTirage.getDate().toDate()));
		vValues.put("idtypejeu", pTirage.getGame().getNumber());
		vValues.put("joker", pTirage.getJoker());
		// SQLiteDatabase.insert returns -1 on failure, so dependent rows are written only for a
		// real id.
		long vId = database.insert("tirage", null, vValues);

		if (vId >= 0) {
			/* créer les enregistrements numero pour ce tirage */
			NumeroTirageDao vDaoNumero = new NumeroTirageDao(database);
			RapportDao vDaoRapport = new RapportDao(database);
			vDaoNumero.insertAll(pTirage.getNumbers(), vId);
			// A PrizeTier built from (byte)0, zero and 0 is added to the draw's own tier list
			// before all its tiers are stored.
			pTirage.getPrizeTiers().add(new PrizeTier((byte)0, BigDecimal.ZERO, 0));
			vDaoRapport.insertAll(pTirage.getPrizeTiers(), vId);
		}
		
        // The new row id, or -1 if the insert failed.
        return vId;
    }
	
	/**
	 * Rechercher la date la plus récente de tirage, pour un type de jeu
	 * ou pour tous les jeux si pType est null.
	 */
	public LocalDate lastDrawDate(LotteryGame pType) {
		LocalDate vDate = null;
		String[] vColumns = {"date"};
		// An empty selection means no WHERE clause, so every game is searched.
		String vWhere = "";
		if (pType != null) {
			vWhere = "idtypejeu" + " = " + String.valueOf(pType.getNumber());
		}
		// Because dates are stored as yyyy-MM-dd text, sorting descending and taking one row gives
		// the latest date. With no rows the method returns null.
		String vOrderBy = "date" + " DESC ";
		String vLimit = "1";
		Cursor c = database.query("tirage", vColumns, vWhere, null, null, null, 
				vOrderBy, vLimit);
		if (c != null && c.moveToFirst()) {
			String vPseudoDate = c.getString(c.getColumnIndex("date"));
			vDate = DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(vPseudoDate);
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}

		return vDate;
	}
    
    public List findTirages(TirageFilter pFilter) {
        List<Draw> vListeTirage = new ArrayList<Draw>();

        String vSql;

		vSql = "SELECT _id, idtypejeu, date, joker ";
		if (pFilter.isWithRapports()) {
			// Each gain row is joined to the report of the same draw and rank. A gain with no
			// report counts -1, and a draw with no gain gets one null row, hence -1. For example,
			// report amounts of 1000 and 250 give a montant of 1250.
			vSql += ", sum(IfNull(R.montant,-1)) AS montant FROM tirage ";
			vSql += "LEFT JOIN gain g ON _id =  g.idtirage ";
			vSql += "LEFT JOIN rapport r ON g.idtirage = r.idtirage AND g.rang = r.rang";
		} else {
			vSql += " FROM tirage";
		}

		String vWhere = "";
		boolean vContrainte = false;

		if (pFilter.getTypes() != null && pFilter.getTypes().size() > 0) {
			int i = 0;
			boolean vPremier = true;
            // Produces a clause such as "idtypejeu IN (1 , 3 )" from the games' numbers.
            vWhere += " idtypejeu IN (";
            for (i = 0; i < pFilter.getTypes().size(); i ++) {   			
            	if (vPremier) {
            		vPremier = false;
            	} else {
                    vWhere += " , ";
            	}
            	vWhere += String.valueOf(((LotteryGame) pFilter.getTypes().get(i)).getNumber());
            }
            vWhere += " ) ";
            vContrainte = true;
		}
		
		if (pFilter.getFrom() != null) {
			vWhere += (vContrainte ? " AND " : "");
			// Both date bounds are inclusive and are compared through SQLite's date() function.
			vWhere += " date(date) >= date('" + 
					pFilter.getFrom().toString("yyyy-MM-dd") + "') ";
			vContrainte = true;
		}

		if (pFilter.getTo() != null) {
			vWhere += (vContrainte ? " AND " : "");
			vWhere += " date(date) <= date('" + 
					pFilter.getTo().toString("yyyy-MM-dd")+ "') ";
			vContrainte = true;
		}
		
		if (vWhere != "") {
			vSql += " WHERE " + vWhere;
		}

		if (pFilter.isWithRapports()) {
			// Grouping by draw id is needed only when the joins can produce several rows per draw.
			vSql += " GROUP BY _id";
		}
		vSql += " ORDER BY " + "date" + " DESC ";

        Cursor c = database.rawQuery(vSql, null);
        if (c.moveToFirst()) {
        	NumeroTirageDao vDaoNumero = new NumeroTirageDao(database);
        	RapportDao vDaoRapport = new RapportDao(database);
            do {  
            	vListeTirage.add(buildTirage(c, vDaoNumero, vDaoRapport));               
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        
        // Draws are listed newest first, and an empty list is returned when nothing matches.
        return vListeTirage;
    }
    
     public void deleteTirages(TirageFilter pFilter) {
    	String vWhere = "";
    	boolean vContrainte = false;
		// A null filter or a filter with no criteria leaves the WHERE clause empty, which matches
		// every draw. Only the games and the from date are used here, and from is an exclusive
		// cutoff: older draws are removed.
		if (pFilter != null && pFilter.getTypes() != null 
				&& pFilter.getTypes().size() > 0) {
			String vIdTypes = "";
			int i = 0;
        	for (i = 0; i < pFilter.getTypes().size(); i ++) {
        		if (vIdTypes != "") {
    				vIdTypes += ", ";
    			}
        		vIdTypes += String.valueOf(((LotteryGame) pFilter.getTypes().get(i)).getNumber());
        	}
        	vWhere += "idtypejeu" + " IN (" + vIdTypes + ")";
			vContrainte = true;
		}
		if (pFilter != null && pFilter.getFrom() != null) {
			vWhere += (vContrainte ? " AND " : "");
			vWhere += " date(" + "date" + ") < date('" + 
					pFilter.getFrom().toString("yyyy-MM-dd") + "') ";
		}
    	
		String[] vColumns = { "_id" };
    	
		Cursor c = database.query("tirage", vColumns, vWhere, null, 
				null, null, null);
		// Ids are joined as "4, 7, 9" for the gain DAOs. They must be collected before the draw
		// rows go, because the WHERE clause can no longer find them afterwards.
		String vIds = "";
		if (c.moveToFirst()) {
            do {
    			if (!vIds.equals("")) {
    				vIds += ", ";
    			}
    			vIds += String.valueOf(c.getLong(c.getColumnIndex("_id")));
            } while (c.moveToNext());
		}
		
		if (c != null && !c.isClosed()) {
            c.close();
		}
    	GainDao vDaoGain = new GainDao(database);
    	vDaoGain.deleteByTirages(vIds);
    	new GainJokerDao(database).deleteByTirages(vIds);
    	database.delete("tirage", vWhere, null);
    }
}
