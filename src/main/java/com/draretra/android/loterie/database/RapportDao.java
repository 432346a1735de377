/*
 * Converts prize tiers between PrizeTier objects and rapport rows. fromCursor builds a tier from
 * one row, findByTirage and findAmount read a draw's tiers or one tier's amount, and insertAll
 * writes a draw's tiers. The SQLiteDatabase comes from the caller; this class never opens or
 * closes it.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.PrizeTier;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes prize tiers in table "rapport", one row per draw (idtirage) and rank (rang).
 * Amounts are stored as whole hundredths.
 */
public class RapportDao {
	private SQLiteDatabase database;
	
	public RapportDao(SQLiteDatabase database){
		this.database = database;
	}

	private PrizeTier fromCursor(Cursor cursor) {
		// The rank is narrowed to a byte, so only values from -128 to 127 survive unchanged.
		byte rank = (byte) cursor.getInt(cursor.getColumnIndex("rang"));

		// amounts are stored in hundredths
		BigDecimal amount = new BigDecimal(cursor.getLong(cursor.getColumnIndex("montant")));
		// Division by 100 always terminates, so no rounding mode is needed: 1234 becomes 12.34.
		amount = amount.divide(new BigDecimal("100"));

        int winners = cursor.getInt(cursor.getColumnIndex("nbgagnant"));

		return new PrizeTier(rank,amount,winners);
	}
	
	public BigDecimal findAmount(long tirageId, byte rank) {

        String[] columns = new String[] {
        		"montant"};
        
        // The rank is bound as its decimal text, so a byte of 5 is passed as 5.
        Cursor cursor = database.query("rapport",
        		columns, "idtirage =? AND rang =? ", new String[] { String.valueOf(tirageId), String.valueOf(rank)},
        		                         null, null, null, null);
        
        // This returns zero when no row matches. If several rows match, only the first is used.
        BigDecimal amount = BigDecimal.ZERO;
        if(cursor != null && cursor.moveToFirst()) {
        	amount = new BigDecimal(cursor.getLong(cursor.getColumnIndex("montant")));
        	amount = amount.divide(new BigDecimal("100"));
        }
        
        // The cursor is closed whether or not a row matched.
        if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
        
        return amount;
	}
	
	/**
	 * Returns a raw list whose elements are PrizeTier. The list is empty when the draw has no row
	 * with a non-zero rank.
	 */
	public List findByTirage(long tirageId) {
        List gainList = new ArrayList();

        String[] columns = new String[] {
        		"rang",
                "montant",
                "nbgagnant"};
        
        // Rank 0 rows are left out, and tiers come back in ascending rank order.
        Cursor cursor = database.query("rapport",
        		columns, "idtirage =? AND rang <> 0 ", new String[] { String.valueOf(tirageId) },
        		null, null,  "rang ASC ", null);
        
        // moveToFirst is false on an empty result, so the loop body never runs and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
            	PrizeTier prizeTier = fromCursor(cursor);
            	gainList.add(prizeTier);

            } while(cursor.moveToNext());
        }
        
        if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

        return gainList;
	}
	
	public void insertAll(List gainList, long tirageId) {

		// A single ContentValues is reused. Each pass overwrites all four keys, so no value
		// carries over from the previous tier.
		ContentValues values = new ContentValues();

		for(int i = 0; i < gainList.size(); ++i) {
			// The draw id is the same for every tier. Rows are inserted one by one, with no
			// transaction opened here.
			values.put("idtirage", tirageId);

            values.put("rang", ((PrizeTier)gainList.get(i)).getRank());

            // Fractions below a hundredth are truncated. For example, 7.555 is stored as 755.
            BigDecimal amount = ((PrizeTier)gainList.get(i)).getAmount().multiply(new BigDecimal("100"));
            values.put("montant", amount.longValue());

            values.put("nbgagnant", ((PrizeTier)gainList.get(i)).getWinners());

            database.insert("rapport", null, values);
		}
	}
}
