/*
 * Common base for ticket row views: a subclass fills itself from a Bet and its list position, and
 * can then show a gain rank and amount.
 */
package com.draretra.android.loterie.customviews;

import android.content.Context;
import android.widget.LinearLayout;

import com.draretra.android.loterie.model.Bet;

import java.math.BigDecimal;

public abstract class BaseTicketView extends LinearLayout
{
    public BaseTicketView(Context context) {
        super(context);
    }

    public abstract void bind(final Bet value, int position);

    public abstract void showGain(String gainRank, BigDecimal gainAmount);
}
