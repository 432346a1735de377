package com.draretra.android.loterie.refresh;

/**
 * Failure categories that JackpotFetchTask passes to FetchListener.onError.
 */
public enum FetchError {
    UNKNOWN_ERROR, TIMEOUT_ERROR, SERVER_ERROR, IO_ERROR, PARSING_ERROR, DB_ERROR
}
