/*
 * Persists grids (Bet objects) of a ticket: save chooses between inserting a new grid with its
 * numbers, deleting a grid, or replacing a stored grid's numbers. findByTicket rebuilds each grid
 * from its row plus the numbers that NumeroGrilleDao loads, and every NumeroGrilleDao created here
 * shares this DAO's database.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.Bet;

import java.util.ArrayList;
import java.util.List;

public class GrilleDao {

    private SQLiteDatabase database;

    public GrilleDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }

    /**
     * Reads only the ids; findByTicket attaches the numbers afterwards.
     */
    private Bet fromCursor(final Cursor cursor) {
        final Bet result = new Bet();
        result.setTicketId(cursor.getLong(cursor.getColumnIndex("idticket")));
        result.setId(cursor.getLong(cursor.getColumnIndex("_id"))); // id grille
        return result;
    }

    private long deleteById(final long id) {
        return database.delete("grille", "_id = " + String.valueOf(id), null);
    }

    /**
     * Returns the new grid id, which the grid then holds as a stored one. If inserting the numbers
     * fails, it returns that negative result in place of the id.
     */
    private long insertGrille(final Bet pBet) {
        final ContentValues values = new ContentValues();
        values.put("idticket", pBet.getTicketId());
        final long idgrille = database.insert("grille", null, values);
        // insert returns -1 on failure; then no numbers are written and -1 is returned as is.
        if (idgrille >= 0) {
            final NumeroGrilleDao ngDao = new NumeroGrilleDao(database);
            final long numbersResult = ngDao.insertAll(pBet.getNumbers(), idgrille);
            if (numbersResult < 0) {
                return numbersResult;
            }
            // The bet takes its new id and drops its unsaved flag only once all its numbers are
            // in.
            pBet.setId(idgrille);
            pBet.setUnsaved(false);
        }
        return idgrille;
    }

    private long replaceNumbers(final Bet pBet) {
        final NumeroGrilleDao ngDao = new NumeroGrilleDao(database);
        return ngDao.replaceAll(pBet.getNumbers(), pBet.getId());
    }

    /**
     * A negative id on a stored bet marks it for deletion: id -5 deletes grid 5, and with foreign
     * keys on its numero_grille rows go by cascade. Returns the new grid id, the count of rows
     * deleted, or the last number insert result.
     */
    public long save(final Bet pBet) {
        if (pBet.isUnsaved()) {
            return insertGrille(pBet);
        } else if (pBet.getId() < 0) {
            return deleteById(pBet.getId()*(-1));
        } else {
            return replaceNumbers(pBet);
        }
    }

    public List findByTicket(final long idticket) {
        final List result = new ArrayList();
        final String[] columns = {"_id", "idticket"};
        final String whereClause = " idticket = " + String.valueOf(idticket);
        // Ascending _id gives grids in insertion order, since AUTOINCREMENT ids only grow.
        final Cursor c = database.query("grille", columns, whereClause, null, null, null, "_id ASC ", null);
        if (c.moveToFirst()) {
            final NumeroGrilleDao ngDao = new NumeroGrilleDao(database);
            do {
                final Bet grille = fromCursor(c);
                // One further query per grid loads its numbers, sorted by value.
                grille.setNumbers((ArrayList) ngDao.findByGrille(grille.getId()));
                result.add(grille);
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return result;
    }
}
