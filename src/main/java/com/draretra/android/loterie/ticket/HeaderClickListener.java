/*
 * Opens the full details screen for the draw shown in a TicketWinsFragment header. On click it
 * picks the details fragment that matches the draw's game and passes it the draw under the key
 * MON_TIRAGE. It then puts that fragment into the parent fragment's container and adds a
 * back-stack entry, so Back returns to the ticket wins list.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.view.View;

import com.draretra.android.loterie.R;

/**
 * Gestionnaire de click pour l'affichage des détails du tirage
 */
class HeaderClickListener implements android.view.View.OnClickListener {

	final TicketWinsFragment fragment;
	
	HeaderClickListener(TicketWinsFragment ticketWinsFragment) {
		this.fragment = ticketWinsFragment;
	}

	@Override
	public void onClick(View v) {
        
		String fragmentTag = "";
        android.support.v4.app.Fragment fragmentTirage = null;

        Bundle bundle = new Bundle();
        // The key MON_TIRAGE must match the one the details fragment reads from its arguments;
        // JokerPtDetailsFragment reads it in onCreateView.
        bundle.putSerializable("MON_TIRAGE", fragment.draw);

        // Each game gets its own details fragment class and its own tag, and the tag is passed
        // with the replace call below.
        switch (fragment.draw.getGame()) {
            case EUROMILLIONS:
                fragmentTirage = new EuroDetailsTirageFragment();
                fragmentTag = "EURO_DETAILS_TIRAGE_FRAGMENT";
                break;
            case LOTOFR:
                fragmentTirage = new LotoFrDetailsFragment();
                fragmentTag = "LOTOFR_DETAILS_TIRAGE_FRAGMENT";
                break;
            case LOTTOBE:
                fragmentTirage = new LottoBeDetailsFragment();
                fragmentTag = "LOTTOBE_DETAILS_TIRAGE_FRAGMENT";
                break;
            case TOTOLOTO:
                fragmentTirage = new TotolotoDetailsFragment();
                fragmentTag = "TOTOLOTO_DETAILS_TIRAGE_FRAGMENT";
                break;
            case JOKERPT:
                fragmentTirage = new JokerPtDetailsFragment();
                fragmentTag = "JOKERPT_DETAILS_TIRAGE_FRAGMENT";
                break;
            default:
                break;

        }

        fragmentTirage.setArguments(bundle);

        // The transaction goes through the parent's child manager, so the details screen takes the
        // place of whatever the parent shows in myListeTirageTabMainLayout.
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragment.getParentFragment().getChildFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.myListeTirageTabMainLayout, fragmentTirage, fragmentTag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
	}
	
}
