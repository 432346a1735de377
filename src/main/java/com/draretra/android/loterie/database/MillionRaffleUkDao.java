/*
 * Saves a ticket's raffle codes in millionRaffleUK, one row per Title, then reads them back sorted
 * by code text or deletes them per ticket, on the database given at construction.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.Title;

import java.util.ArrayList;
import java.util.List;

public class MillionRaffleUkDao {

    private SQLiteDatabase database;

    public MillionRaffleUkDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }

    private Title fromCursor(final Cursor cursor) {
        // Only the code column is read; the ticket id stays implicit in the query.
        return new Title(cursor.getString(cursor.getColumnIndex("coderaffle")));
    }

    public long insert(final Title code, final long forTicket) {
        final ContentValues values = new ContentValues();
        values.put("idticket", forTicket);
        values.put("coderaffle", code.getText());
        // Returns the new row id, or -1 if the insert fails.
        return database.insert("millionRaffleUK", null, values);
    }

    public List findByTicket(final long idticket) {

        final List result = new ArrayList();
        final String[] columns = {"coderaffle"};
        final String whereClause = "idticket =? ";
        final String[] whereArgs = {String.valueOf(idticket)};
        final Cursor c = database.query("millionRaffleUK", columns, whereClause, whereArgs, null, null, "coderaffle ASC ", null);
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

    public long deleteByTicket(final long ticketId) {
        // Returns the count of rows removed for that ticket.
        return database.delete("millionRaffleUK", "idticket = " + String.valueOf(ticketId), null);
    }
}
