/*
 * Callbacks for select and delete clicks on a lotofr joker view.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

import com.draretra.android.loterie.model.Keyword;

public interface JokerLotoFrListener {
    void onSelected(Keyword keyword, int position);

    /**
     * container is the clicked joker view itself.
     */
    void onDeleted(Keyword keyword, int position, View container);
}
