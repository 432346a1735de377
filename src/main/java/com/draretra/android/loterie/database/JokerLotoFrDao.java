/*
 * Stores and lists a ticket's joker entries in jokerLotoFr, each with its text, a count kept in
 * mise and a selected flag kept in optionPM1, on the database given to the constructor.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.Keyword;

import java.util.ArrayList;

public class JokerLotoFrDao {

    private SQLiteDatabase database;

    public JokerLotoFrDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }

    private Keyword fromCursor(final Cursor cursor) {
        final Keyword result = new Keyword(cursor.getString(cursor.getColumnIndex("joker")));
        result.setCount(cursor.getInt(cursor.getColumnIndex("mise")));
        // optionPM1 holds 0 or 1; any nonzero value reads back as selected.
        result.setSelected(cursor.getInt(cursor.getColumnIndex("optionPM1")) == 0 ? false : true);
        return result;
    }

    public long insert(final Keyword joker, final long forTicket) {
        final ContentValues values = new ContentValues();
        values.put("idticket", forTicket);
        values.put("joker", joker.getText());
        values.put("mise", joker.getCount());
        values.put("optionPM1", joker.isSelected() ? 1 : 0);
        // Unlike insertOrThrow, insert reports a failure by returning -1.
        return database.insert("jokerLotoFr", null, values);
    }

    public ArrayList findByTicket(final long idticket) {
        final ArrayList result = new ArrayList();
        final String[] columns = {"joker", "mise", "optionPM1"};
        final String whereClause = "idticket =? ";
        final String[] whereArgs = {String.valueOf(idticket)};
        // Rows come back sorted by joker text, not in insertion order.
        final Cursor c = database.query("jokerLotoFr", columns, whereClause, whereArgs, null, null, "joker ASC ", null);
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
     * Returns the number of rows deleted, 0 when the ticket has none.
     */
    public long deleteByTicket(final long ticketId) {
        return database.delete("jokerLotoFr", "idticket = " + String.valueOf(ticketId), null);
    }
}
