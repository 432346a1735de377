/*
 * Callbacks reporting either a fetch failure category or a successful fetch.
 */
package com.draretra.android.loterie.refresh;

public interface FetchListener {
    void onError(FetchError err);
    void onSuccess();
}
