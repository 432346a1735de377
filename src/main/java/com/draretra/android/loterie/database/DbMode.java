/*
 * Chooses whether LotoDatabaseHelper.getDatabase opens its shared connection writable or readable.
 */
package com.draretra.android.loterie.database;

public enum DbMode {
	WRITABLE,
	READABLE
}
