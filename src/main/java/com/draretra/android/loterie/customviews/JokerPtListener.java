/*
 * Callbacks for select and delete clicks on a jokerpt view.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

import com.draretra.android.loterie.model.Label;

public interface JokerPtListener {
    void onSelected(Label lab, int position);

    /**
     * container is the clicked view itself.
     */
    void onDeleted(Label lab, int position, View container);
}
