/*
 * Activity callbacks for an update's error category or its finished state.
 */
package com.draretra.android.loterie.refresh;

public interface TirageUpdateListener {
    void onError(UpdateError err);

    /**
     * The value is false when no game was due for a new draw.
     */
    void onFinished(Boolean updated);
}
