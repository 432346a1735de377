/*
 * Forwards a tap on a row's gain area to the adapter's DrawClickListener, passing the draw the row
 * showed when it was bound.
 */
package com.draretra.android.loterie.adapter;

import android.view.View;

import com.draretra.android.loterie.model.Draw;

class GainClickListener implements View.OnClickListener {

    final DrawListAdapter adapter;
    final Draw draw;

    GainClickListener(DrawListAdapter adapter, Draw draw) {
        this.adapter = adapter;
        this.draw    = draw;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onGainClick(draw);
    }
}
