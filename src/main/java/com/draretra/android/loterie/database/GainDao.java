/*
 * Records and clears gain rows, each tying a ticket, grid and draw to a rank, on the database
 * passed to the constructor.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.Gain;

public class GainDao {
	
    private SQLiteDatabase database;
    
    public GainDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }
    
    public long insert(final Gain gain) {
    	final ContentValues values = new ContentValues();
    	values.put("idticket", gain.getTicketId());
    	values.put("idgrille", gain.getGrilleId());
    	values.put("idtirage", gain.getTirageId());
    	values.put("rang", gain.getRang());
    	// insertOrThrow raises an SQLException instead of returning -1, so repeating an existing
    	// (idticket, idgrille, idtirage, rang) row reaches the caller as an exception.
    	return database.insertOrThrow("gain", null, values);
    }
    
    public void deleteAll() {
    	database.delete("gain", null, null);
    }

    public void deleteByTicket(final long id) {
        database.delete("gain", "idticket = " + String.valueOf(id), null);
    }

    /**
     * idJoin goes straight into the IN list, so it must already be comma-separated ids such as
     * "3,7,12".
     */
    public void deleteByTirages(final String idJoin) {
        database.delete("gain", "idtirage IN (" + idJoin + ")", null);
    }
}
