/*
 * Groups the winners-count and prize-amount views of one rank row; the details fragment keeps
 * eight, reaching each at index rank minus one.
 */
package com.draretra.android.loterie.ticket;

import android.widget.TextView;

class LottoBePrizeRowViews {
    final LottoBeDetailsFragment owner;
    public LottoBePrizeRowViews(LottoBeDetailsFragment owner, TextView winnersView, TextView amountView) {
        this.owner = owner;
        this.winnersView = winnersView;
        this.amountView = amountView;
    }

    public TextView winnersView;
    public TextView amountView;
}
