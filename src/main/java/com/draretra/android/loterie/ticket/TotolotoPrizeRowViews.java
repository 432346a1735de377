/*
 * A plain holder that pairs the two text views of one prize rank with the details fragment they
 * belong to. Its fields are public and can be reassigned.
 */
package com.draretra.android.loterie.ticket;

import android.widget.TextView;

/**
 * Holds the winner count and amount text views for one rank.
 */
class TotolotoPrizeRowViews {
    final TotolotoDetailsFragment owner;
    public TextView winnersView;
    public TextView amountView;

    public TotolotoPrizeRowViews(TotolotoDetailsFragment owner, TextView winnersView, TextView amountView) {
        this.owner = owner;
        this.winnersView = winnersView;
        this.amountView = amountView;
    }

}
