/*
 * Handles a click on the add button by replacing the content of myListeTicketTabMainLayout with a
 * new GrilleTicketLotofrFragment, using the parent fragment's child fragment manager.
 */
package com.draretra.android.loterie.ticket;

import android.view.View;

import com.draretra.android.loterie.R;

class GrilleAddClickListener implements android.view.View.OnClickListener
{
    final LotoFrTicketFragment ticketFragment;
    
    GrilleAddClickListener(LotoFrTicketFragment ticketfragment)
    {
        ticketFragment = ticketfragment;
    }

    public void onClick(View view)
    {
        android.support.v4.app.FragmentTransaction ft = ticketFragment.getParentFragment().getChildFragmentManager().beginTransaction();
        ft.replace(R.id.myListeTicketTabMainLayout, new GrilleTicketLotofrFragment(), "GRILLE_TICKET_LOTOFR_FRAGMENT");
        // Because of the back-stack entry, going back or calling popBackStack() restores the
        // content replaced here.
        ft.addToBackStack(null);
        ft.commit();
    }
}
