/*
 * Handles clicks on the add-grid control of the Totoloto ticket screen. It puts a grid editor with
 * no arguments in place of the parent's main ticket area and records the change on the parent's
 * child back stack.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

import com.draretra.android.loterie.R;

/**
 * Opens an empty grid editor under the same tag that onTicketSelected uses for existing bets.
 */
class TotolotoAddGrilleClickListener implements View.OnClickListener {
    final TotolotoTicketFragment ticketFragment;

    TotolotoAddGrilleClickListener(TotolotoTicketFragment fragment) {
        ticketFragment = fragment;
    }

    public void onClick(View view) {
        android.support.v4.app.FragmentTransaction ft = ticketFragment.getParentFragment().getChildFragmentManager().beginTransaction();

        ft.replace(R.id.myListeTicketTabMainLayout, new TotolotoGrilleFragment(), "GRILLE_TICKET_TOTOLOTO_FRAGMENT");
        // The entry is unnamed, and Back pops it to bring the ticket screen back.
        ft.addToBackStack(null);
        ft.commit();
    }
}
