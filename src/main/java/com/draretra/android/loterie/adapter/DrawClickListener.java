/*
 * Callbacks for taps on a draw row's gain and info areas.
 */
package com.draretra.android.loterie.adapter;

import com.draretra.android.loterie.model.Draw;

public interface DrawClickListener  {

    public void onGainClick(final Draw draw);

    public void onInfoClick(final Draw draw);

}
