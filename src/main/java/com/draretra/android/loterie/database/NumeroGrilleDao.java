/*
 * Reads and writes one grid's numbers in numero_grille, each a Ball stored as its number and type
 * code. GrilleDao uses insertAll for a new grid, replaceAll to rewrite a stored one and
 * findByGrille to reload it.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.Ball;

import java.util.ArrayList;
import java.util.List;

public class NumeroGrilleDao {

    private SQLiteDatabase database;

    public NumeroGrilleDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }

    private Ball fromCursor(final Cursor c) {
        // Stored ints are cast to byte, so values must fit -128..127 to round-trip.
        final byte num = (byte) c.getInt(c.getColumnIndex("numero"));
        final byte t = (byte) c.getInt(c.getColumnIndex("idtypenum"));
        return new Ball(num, t);
    }

    public long deleteByGrille(final long grille) {
        return database.delete("numero_grille", "idgrille = " + String.valueOf(grille), null);
    }

    public long insertAll(final List numbers, final long idgrille) {
        // Stays 0 for an empty list, so an empty grid reads as success.
        long result = 0;
        final ContentValues values = new ContentValues();
        for (int i = 0; i < numbers.size(); i++) {
            // One ContentValues is reused; all three keys are overwritten on each pass.
            values.put("idgrille", idgrille);
            values.put("numero", ((Ball) numbers.get(i)).getNumber());
            values.put("idtypenum", ((Ball) numbers.get(i)).getType().getNumber());
            result = database.insert("numero_grille", null, values);
            // insert returns -1 on a failure such as a repeated (idgrille, numero, idtypenum) key;
            // the loop stops and returns -1, leaving earlier rows written.
            if (result < 0) {
                break;
            }
        }
        return result;
    }

    public long replaceAll(final List numbers, final long idGrille) {
        // Old numbers go before the new set is inserted, so the two sets never mix.
        deleteByGrille(idGrille);
        return insertAll(numbers, idGrille);
    }

    public List findByGrille(final long idgrille) {
        final List result = new ArrayList();
        final String[] columns = {"numero", "idtypenum"};
        final String whereClause = "idgrille =? ";
        final String[] whereArgs = {String.valueOf(idgrille)};
        // Sorted by number alone, so balls of different types interleave by value.
        final Cursor c = database.query("numero_grille", columns, whereClause, whereArgs, null, null, "numero ASC ", null);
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
}
