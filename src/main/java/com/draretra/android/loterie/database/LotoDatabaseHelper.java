/*
 * Opens the app's SQLite file Loterie.db at schema version 6 and hands out one shared connection.
 * getDatabase lazily builds a single helper and keeps the connection it last opened with its mode;
 * asking for the other mode closes that connection and opens a new one, while closeAll drops both.
 * onCreate builds the full current schema, onUpgrade adds the tables each version step introduced,
 * and onOpen turns on foreign keys for writable connections so the ON DELETE CASCADE clauses take
 * effect.
 */
package com.draretra.android.loterie.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LotoDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Singleton helper, created on the first getDatabase call and cleared by closeAll.
	 */
	private static LotoDatabaseHelper instance = null;
	private static SQLiteDatabase database = null;
	/**
	 * Mode the open connection was obtained with; only compared while database is not null.
	 */
	private static DbMode mode = DbMode.READABLE;

	private LotoDatabaseHelper(final Context context) {
		// Raising version 6 needs a matching case in onUpgrade and the same table in onCreate.
		super(context, "Loterie.db", null, 6);
	}

    public static SQLiteDatabase getDatabase(final Context context, final DbMode m) {
        boolean reopen = true;
        if (instance == null) {
            // The static instance keeps the application context rather than the caller's, since it
            // outlives any one caller.
            instance = new LotoDatabaseHelper(context.getApplicationContext());
        }
        if (database != null) {
            if (mode != m) {
                // Switching modes closes the connection that every DAO built on it holds, so
                // handles obtained before a switch must not be used after it.
                database.close();
            } else {
                reopen = false;
            }
        }
        if (reopen) {
            switch (m) {
                case READABLE:
                default:
                    database = instance.getReadableDatabase();
                    break;
                case WRITABLE:
                    database = instance.getWritableDatabase();
                    break;
            }
            mode = m;
        }
        return database;
    }

    public static void closeAll() {
        if (database != null) {
            // Nulling both fields makes the next getDatabase create a fresh helper and connection.
            database.close();
            database = null;
        }
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Every table added by an onUpgrade step is also created here, so a new install and an
		// upgraded one end with the same tables.
		db.execSQL("CREATE TABLE tirage (_id INTEGER PRIMARY KEY AUTOINCREMENT, idtypejeu INTEGER NOT NULL, date TEXT(10) NOT NULL, joker TEXT(9),  UNIQUE(idtypejeu, date));");
		db.execSQL("CREATE TABLE numero_tirage (idtirage INTEGER NOT NULL, idtypenum INTEGER NOT NULL, numero INTEGER NOT NULL, FOREIGN KEY(idtirage) REFERENCES tirage(_id) ON DELETE CASCADE ON UPDATE RESTRICT,  UNIQUE( idtirage,idtypenum,numero));");
		db.execSQL("CREATE TABLE rapport (idtirage INTEGER NOT NULL, rang INTEGER NOT NULL, montant INTEGER NOT NULL, nbgagnant INTEGER NOT NULL, FOREIGN KEY(idtirage) REFERENCES tirage(_id) ON DELETE CASCADE ON UPDATE RESTRICT,  UNIQUE( idtirage, rang));");
		db.execSQL("CREATE TABLE ticket (_id INTEGER PRIMARY KEY AUTOINCREMENT, nom TEXT(25), idtypejeu INTEGER NOT NULL, validfrom TEXT(10) NOT NULL, validto TEXT(10), duree INTEGER DEFAULT 0, lundi INTEGER DEFAULT 0, mardi INTEGER DEFAULT 0, mercredi INTEGER DEFAULT 0, jeudi INTEGER DEFAULT 0, vendredi INTEGER DEFAULT 0, samedi INTEGER DEFAULT 0, dimanche INTEGER DEFAULT 0, joker TEXT(7), mise INTEGER DEFAULT 0 );");
		db.execSQL("CREATE TABLE grille (_id INTEGER PRIMARY KEY AUTOINCREMENT, idticket INTEGER NOT NULL, FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT,  UNIQUE( _id, idticket));");
		db.execSQL("CREATE TABLE numero_grille (idgrille INTEGER NOT NULL, numero INTEGER NOT NULL, idtypenum INTEGER NOT NULL, FOREIGN KEY(idgrille) REFERENCES grille(_id) ON DELETE CASCADE ON UPDATE RESTRICT,  PRIMARY KEY ( idgrille, numero, idtypenum));");
		// gain and gainjoker declare no foreign keys, so deleting a ticket or draw does not
		// cascade into them.
		db.execSQL("CREATE TABLE gain (idticket INTEGER NOT NULL, idgrille INTEGER NOT NULL, idtirage INTEGER NOT NULL, rang INTEGER NOT NULL,  UNIQUE (idticket, idgrille, idtirage,rang));");
        db.execSQL("CREATE TABLE my_million (idticket INTEGER NOT NULL, codedebut TEXT(15), codefin TEXT(15), FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT );");
        db.execSQL("CREATE TABLE millionRaffleUK (idticket INTEGER NOT NULL, coderaffle TEXT(15), FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT );");
        db.execSQL("CREATE TABLE jokerLotoFr (idticket INTEGER NOT NULL, joker TEXT(7), mise INTEGER DEFAULT 1, optionPM1 INTEGER DEFAULT 0, FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT );");
        db.execSQL("CREATE TABLE gainjoker (idticket INTEGER NOT NULL, idtirage INTEGER NOT NULL, montantgain INTEGER NOT NULL,  UNIQUE (idticket, idtirage));");
        db.execSQL("CREATE TABLE jokerPt (idticket INTEGER NOT NULL, joker TEXT(7), FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT );");
        db.execSQL("CREATE TABLE prochainjackpot (idtypejeu INTEGER PRIMARY KEY, date TEXT(10) NOT NULL, montant INTEGER NOT NULL);");
	}
	
	@Override
	public void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Each step from oldVersion+1 to newVersion runs once in order: upgrading from 3 to 6 runs
		// cases 4, 5 and 6, creating jokerLotoFr, gainjoker, jokerPt and prochainjackpot.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			switch (i) {
                case 2:
                    db.execSQL("CREATE TABLE my_million (idticket INTEGER NOT NULL, codedebut TEXT(15), codefin TEXT(15), FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT );");
                    break;
                case 3:
                    db.execSQL("CREATE TABLE millionRaffleUK (idticket INTEGER NOT NULL, coderaffle TEXT(15), FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT );");
                    break;
                case 4:
                    db.execSQL("CREATE TABLE jokerLotoFr (idticket INTEGER NOT NULL, joker TEXT(7), mise INTEGER DEFAULT 1, optionPM1 INTEGER DEFAULT 0, FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT );");
                    db.execSQL("CREATE TABLE gainjoker (idticket INTEGER NOT NULL, idtirage INTEGER NOT NULL, montantgain INTEGER NOT NULL,  UNIQUE (idticket, idtirage));");
                    break;
                case 5:
                    db.execSQL("CREATE TABLE jokerPt (idticket INTEGER NOT NULL, joker TEXT(7), FOREIGN KEY(idticket) REFERENCES ticket(_id) ON DELETE CASCADE ON UPDATE RESTRICT );");
                    break;
                case 6:
                    db.execSQL("CREATE TABLE prochainjackpot (idtypejeu INTEGER PRIMARY KEY, date TEXT(10) NOT NULL, montant INTEGER NOT NULL);");
                    break;
				default:
					break;
			}
		}
	}

}
