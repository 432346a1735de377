/*
 * Stores and loads a draw's drawn numbers in numero_tirage, each a Ball kept as its number and a
 * type code, on the database given to the constructor.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.Ball;

import java.util.ArrayList;
import java.util.List;

public class NumeroTirageDao {

    private SQLiteDatabase database;

    public NumeroTirageDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }

    private Ball fromCursor(final Cursor c) {
        // Ints are narrowed to byte before building the Ball, as in NumeroGrilleDao.
        final byte num = (byte) c.getInt(c.getColumnIndex("numero"));
        final byte t = (byte) c.getInt(c.getColumnIndex("idtypenum"));
        return new Ball(num, t);
    }

    public List findByTirage(final long id) {
        final List result = new ArrayList();
        final String[] columns = {"numero", "idtypenum"};
        final String whereClause = "idtirage =? ";
        final String[] whereArgs = {String.valueOf(id)};
        // Ordered by number only, regardless of type.
        final Cursor c = database.query("numero_tirage", columns, whereClause, whereArgs, null, null, "numero ASC ", null);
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

    public void insertAll(final List numbers, final long idtirage) {
        final ContentValues values = new ContentValues();
        for (int i = 0; i < numbers.size(); i++) {
            values.put("idtirage", idtirage);
            values.put("idtypenum", ((Ball) numbers.get(i)).getType().getNumber());
            values.put("numero", ((Ball) numbers.get(i)).getNumber());
            // The insert result is ignored: a ball already stored for the draw breaks
            // UNIQUE(idtirage, idtypenum, numero), insert returns -1 without throwing, and the
            // loop moves on to the next ball.
            database.insert("numero_tirage", null, values);
        }
    }
}
