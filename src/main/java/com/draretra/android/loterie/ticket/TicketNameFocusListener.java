/*
 * Copies a text view's contents into the fragment's ticket as its name whenever that view loses
 * focus.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

class TicketNameFocusListener implements View.OnFocusChangeListener {
    final LottoBeTicketFragment fragment;

    TicketNameFocusListener(LottoBeTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acting only on focus loss stores the finished text; the cast requires the listener to be
        // attached to a TextView.
        if (!hasFocus) {
            fragment.ticket.setName(((TextView) view).getText()
                    .toString());
        }
    }
}
