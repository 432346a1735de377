/*
 * Handles a tap on the add-joker control by swapping JokerLotoFrCodeFragment into the parent
 * fragment's container under the joker tag. The swap goes on the back stack, so Back returns to
 * the ticket editor.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

import com.draretra.android.loterie.R;

/**
 * Opens the joker editor without a bundle. No index then reaches saveJoker, so the joker counts
 * as new.
 */
class LotoFrJokerAddClickListener implements android.view.View.OnClickListener
{
    final LotoFrTicketFragment ticketFragment;
    
    LotoFrJokerAddClickListener(LotoFrTicketFragment fragment)
    {
        ticketFragment = fragment;
    }

    public void onClick(View view)
    {
        android.support.v4.app.FragmentTransaction ft = ticketFragment.getParentFragment().getChildFragmentManager().beginTransaction();
        ft.replace(R.id.myListeTicketTabMainLayout, new JokerLotoFrCodeFragment(), "JOKER_LOTOFR_CODE_FRAGMENT");
        ft.addToBackStack(null);
        ft.commit();
    }
}
