package com.draretra.android.loterie.ticket;

import android.view.View;

import com.draretra.android.loterie.R;

/**
 * Opens the joker editor without a bundle. No index then reaches onJokerSaved, so the joker counts
 * as new.
 */
class JokerAddClickListener2 implements android.view.View.OnClickListener
{
    final TicketFragment2 ticketFragment;
    
    JokerAddClickListener2(TicketFragment2 ticketFragment2)
    {
        ticketFragment = ticketFragment2;
    }

    public void onClick(View view)
    {
        android.support.v4.app.ar ft = ticketFragment.p().o().a();
        ft.b(R.id.myListeTicketTabMainLayout, new JokerLotoFrCodeFragment(), "JOKER_LOTOFR_CODE_FRAGMENT");
        ft.a((String) null);
        ft.b();
    }
}
