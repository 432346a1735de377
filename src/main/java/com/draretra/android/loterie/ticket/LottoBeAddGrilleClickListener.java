/*
 * Opens an empty LOTTOBE grid editor when the add-grid control is tapped. It goes through the
 * ticket fragment's parent and that parent's child fragment manager, so the editor replaces the
 * shared ticket container. Because the swap is on the back stack, Back returns to the ticket.
 */
package com.draretra.android.loterie.ticket;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.draretra.android.loterie.R;

class LottoBeAddGrilleClickListener implements View.OnClickListener {
    /**
     * This fragment must have a parent fragment when a click arrives, because onClick calls
     * getParentFragment() and uses the result directly.
     */
    final LottoBeTicketFragment fragment;

    LottoBeAddGrilleClickListener(LottoBeTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // No arguments are set, unlike onTicketSelected, which passes the bet under
        // "BUNDLE_GRILLE_INPUT". The tag matches that method's.
        GrilleTicketLottobeFragment newFragment = new GrilleTicketLottobeFragment();

        FragmentTransaction transaction = fragment.getParentFragment().getChildFragmentManager().beginTransaction();

        // Replace whatever is in the container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.myListeTicketTabMainLayout, newFragment, "GRILLE_TICKET_LOTTOBE_FRAGMENT");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }
}
