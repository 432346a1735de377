/*
 * Failure categories for the activity; startUpdate itself reports only DB_ERROR.
 */
package com.draretra.android.loterie.refresh;

public enum UpdateError {
    UNKNOWN_ERROR, TIMEOUT_ERROR, SERVER_ERROR, IO_ERROR, PARSING_ERROR, DB_ERROR
}
