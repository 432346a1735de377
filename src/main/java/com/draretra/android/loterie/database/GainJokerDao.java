/*
 * Stores joker prize amounts per ticket and draw in gainjoker as whole hundredths and sums them
 * back per ticket, per draw, or per ticket and draw. Each sum is returned as a BigDecimal of the
 * stored hundredths and is not divided back by 100. gainjoker declares no foreign keys, so nothing
 * cascades into it and rows are removed through the delete methods by ticket or by a list of draw
 * ids.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.model.Prize;

import java.math.BigDecimal;

public class GainJokerDao {

    private SQLiteDatabase database;

    public GainJokerDao(final SQLiteDatabase db) {
        super();
        this.database = db;
    }

    public long insert(final Prize prize) {
        final ContentValues values = new ContentValues();
        values.put("idticket", prize.getTicketId());
        values.put("idtirage", prize.getTirageId());
        // Scaling then longValue drops any fraction below a hundredth: 12.345 becomes 1234.5,
        // stored as 1234.
        values.put("montantgain", prize.getAmount().multiply(new BigDecimal(100)).longValue());
        return database.insertOrThrow("gainjoker", null, values);
    }

    public BigDecimal sumForTicketAndTirage(final long forTicket, final long idTirage) {
        // An aggregate without GROUP BY yields one row even when nothing matches, so moveToFirst
        // succeeds; IfNull here applies to each value, not to the sum itself.
        final String query = "SELECT sum(IfNull(montantgain, 0)) AS montantgain FROM gainjoker WHERE idticket = " + String.valueOf(forTicket) + " AND idtirage = " + String.valueOf(idTirage);
        final Cursor c = database.rawQuery(query , null);
        BigDecimal sum = BigDecimal.ZERO;
        if (c.moveToFirst()) {
            sum = new BigDecimal(c.getLong(c.getColumnIndex("montantgain")));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return sum;
    }

    public void deleteByTicket(final long ticket) {
        database.delete("gainjoker", "idticket = " + String.valueOf(ticket), null);
    }


    /**
     * Same idJoin format as in GainDao: comma-separated draw ids pasted into the IN clause.
     */
    public void deleteByTirages(final String idJoin) {
        database.delete("gainjoker", "idtirage IN (" + idJoin + ")", null);
    }

    public BigDecimal sumForTirage(final long tirage) {
        // IfNull around the sum turns a draw with no gainjoker rows into -1, setting it apart from
        // a draw whose recorded gains total 0.
        final String query = "SELECT IfNull(sum(montantgain), -1) AS montantgain FROM gainjoker WHERE idtirage = " + String.valueOf(tirage);
        final Cursor c = database.rawQuery(query , null);
        BigDecimal sum = BigDecimal.ZERO;
        if (c.moveToFirst()) {
            sum = new BigDecimal(c.getLong(c.getColumnIndex("montantgain")));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return sum;
    }

    public BigDecimal sumForTicket(final long forTicket) {
        final String query = "SELECT sum(IfNull(montantgain, 0)) AS montantgain FROM gainjoker WHERE idticket = " + String.valueOf(forTicket);
        final Cursor c = database.rawQuery(query , null);
        BigDecimal sum = BigDecimal.ZERO;
        if (c.moveToFirst()) {
            sum = new BigDecimal(c.getLong(c.getColumnIndex("montantgain")));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return sum;
    }
}
