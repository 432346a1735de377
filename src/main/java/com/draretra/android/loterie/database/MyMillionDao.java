/*
 * Saves pairs of codes for a ticket in my_million, the pair's first value in codedebut and its
 * second in codefin, and returns them per ticket sorted by codedebut or deletes them per ticket.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.NamePair;

import java.util.ArrayList;
import java.util.List;

public class MyMillionDao {

    private SQLiteDatabase database;

    public MyMillionDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }

    private NamePair fromCursor(final Cursor cursor) {
        // Rebuilds the pair in the order insert wrote it: codedebut first, codefin second.
        return new NamePair(
                cursor.getString(cursor.getColumnIndex("codedebut")),
                cursor.getString(cursor.getColumnIndex("codefin")));
    }

    public long insert(final NamePair code, final long forTicket) {
        final ContentValues values = new ContentValues();
        values.put("idticket", forTicket);
        values.put("codedebut", code.getFirst());
        values.put("codefin", code.getSecond());
        // Returns the new row id, or -1 if the insert fails; no uniqueness is declared, so the
        // same pair can be stored twice.
        return database.insert("my_million", null, values);
    }

    public List findByTicket(final long idticket) {

        final List result = new ArrayList();
        final String[] columns = {"codedebut", "codefin"};
        final String whereClause = "idticket =? ";
        final String[] whereArgs = {String.valueOf(idticket)};
        final Cursor c = database.query("my_million", columns, whereClause, whereArgs, null, null, "codedebut ASC ", null);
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
        return database.delete("my_million", "idticket = " + String.valueOf(ticketId), null);
    }
}
