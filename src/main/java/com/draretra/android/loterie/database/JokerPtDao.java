/*
 * Keeps a ticket's joker codes in jokerPt as bare text labels, with insert, a per-ticket lookup
 * sorted by text, and a per-ticket delete on the database given at construction.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.Label;

import java.util.ArrayList;

public class JokerPtDao {

    private SQLiteDatabase database;

    public JokerPtDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }

    private Label fromCursor(final Cursor cursor) {
        return new Label(cursor.getString(cursor.getColumnIndex("joker")));
    }

    public long insert(final Label joker, final long forTicket) {
        final ContentValues values = new ContentValues();
        values.put("idticket", forTicket);
        values.put("joker", joker.getText());
        // Returns the new row id, or -1 if the insert fails.
        return database.insert("jokerPt", null, values);
    }

    public ArrayList findByTicket(final long idticket) {
        final ArrayList result = new ArrayList();
        final String[] columns = {"joker"};
        final String whereClause = "idticket =? ";
        final String[] whereArgs = {String.valueOf(idticket)};
        // The ticket id is passed as a bound argument, and results are ordered by joker text.
        final Cursor c = database.query("jokerPt", columns, whereClause, whereArgs, null, null, "joker ASC ", null);
        if (c.moveToFirst()) {
            do {
                result.add(fromCursor(c));
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return result;
    }

    /**
     * Returns how many rows were removed.
     */
    public long deleteByTicket(final long ticketId) {
        return database.delete("jokerPt", "idticket = " + String.valueOf(ticketId), null);
    }
}
