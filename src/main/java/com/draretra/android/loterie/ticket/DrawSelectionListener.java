/*
 * Parent callback for DrawListFragment: gain taps call onDrawSelected, info taps onDrawDetails.
 */
package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.model.Draw;

public interface DrawSelectionListener {
    void onDrawSelected(Draw draw);
    void onDrawDetails(Draw draw);
}
