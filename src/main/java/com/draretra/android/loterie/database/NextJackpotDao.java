/*
 * Keeps the upcoming jackpot of each lottery game in the prochainjackpot table and converts its
 * rows to and from GameInfo. Each row holds the game number, the draw date as a yyyy-MM-dd string
 * and the amount as a whole number of hundredths. insert scales and formats on the way in, and
 * fromCursor reverses both on the way out. findAll reads every row, and deleteAll empties the
 * table.
 */
package com.draretra.android.loterie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.GameInfo;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NextJackpotDao {

    private SQLiteDatabase database;

    public NextJackpotDao(SQLiteDatabase database){
        this.database = database;
    }

    /**
     * Any game number other than the four tested below becomes LOTTOBE, so no row is dropped.
     * Dividing by 100 always gives an exact decimal, for example 1234567 becomes 12345.67.
     */
    private GameInfo fromCursor(Cursor cursor) {

        DateTimeFormatter myFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        // amounts are stored in hundredths
        BigDecimal amount = new BigDecimal(cursor.getLong(cursor.getColumnIndex("montant")));
        amount = amount.divide(new BigDecimal("100"));
        LocalDate myDate = myFormatter.parseLocalDate(cursor.getString(cursor.getColumnIndex("date")));

        int gameNumber = cursor.getInt(cursor.getColumnIndex("idtypejeu"));

        LotteryGame game;
        if( gameNumber == LotteryGame.EUROMILLIONS.getNumber()) {
            game = LotteryGame.EUROMILLIONS;
        }
        else if ( gameNumber == LotteryGame.LOTOFR.getNumber()) {
            game = LotteryGame.LOTOFR;
        }
        else if ( gameNumber == LotteryGame.TOTOLOTO.getNumber()) {
            game = LotteryGame.TOTOLOTO;
        }
        else if ( gameNumber == LotteryGame.JOKERPT.getNumber()) {
            game = LotteryGame.JOKERPT;
        }
        else {
            game = LotteryGame.LOTTOBE;
        }

        return new GameInfo(game,myDate, amount);
    }

    /**
     * Multiplying by 100 and taking longValue drops any digits past the hundredths, so 12.345 is
     * stored as 1234. With CONFLICT_REPLACE, a row that breaks a uniqueness constraint replaces
     * the existing one. The result is the new row id, or -1 on error.
     */
    public long insert(GameInfo gameInfo) {

        ContentValues values = new ContentValues();

        values.put("idtypejeu", gameInfo.getGame().getNumber());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
        values.put("date", format.format(gameInfo.getDate().toDate()));

        BigDecimal amount = gameInfo.getAmount().multiply(new BigDecimal("100"));
        values.put("montant", amount.longValue());

        return database.insertWithOnConflict("prochainjackpot", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List findAll() {
        List gameInfoList = new ArrayList();

        String[] columns = new String[] {
                "idtypejeu",
                "date",
                "montant"};

        Cursor cursor = database.query("prochainjackpot",
                columns, null, null, null, null, null, null);

        // With no rows moveToFirst is false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                GameInfo gameInfo = fromCursor(cursor);
                gameInfoList.add(gameInfo);

            } while(cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return gameInfoList;
    }

    public void deleteAll(){
        database.delete("prochainjackpot", null, null);
    }
}
