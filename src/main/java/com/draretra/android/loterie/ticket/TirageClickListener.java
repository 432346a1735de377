/*
 * Opens the details screen for the draw held by the owning TicketGainFragment when a view is
 * clicked. It puts that draw into a bundle and picks a details fragment class and tag from the
 * draw's game. It then swaps that fragment into the parent fragment's child container and adds the
 * swap to the back stack, so Back returns to the previous screen.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.LotteryGame;

/**
 * Tirage click listener.<br>
 *
 * Displays specific draw details fragment.<br>
 *
 */
class TirageClickListener implements View.OnClickListener {
    final TicketGainFragment fragment;

    TirageClickListener(TicketGainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Bundle myDraw = new Bundle();
        Fragment myFragment = null;
        String fragTag = "";

        // load the right tirage details fragement associated with the draw, passing draw object as arg
        myDraw.putSerializable("MON_TIRAGE", this.fragment.draw);

        // Each game maps to its own details fragment and tag, while the bundle is the same for all
        // of them, so every details class reads the draw under MON_TIRAGE.
        switch (fragment.draw.getGame()) {
            case LOTTOBE:
                myFragment = new LottoBeDetailsFragment();
                fragTag = "LOTTOBE_DETAILS_TIRAGE_FRAGMENT";
                break;
            case EUROMILLIONS:
                myFragment = new EuroDetailsTirageFragment();
                fragTag = "EURO_DETAILS_TIRAGE_FRAGMENT";
                break;
            case LOTOFR:
                myFragment = new LotoFrDetailsFragment();
                fragTag = "LOTOFR_DETAILS_TIRAGE_FRAGMENT";
                break;
            case TOTOLOTO:
                myFragment = new TotolotoDetailsFragment();
                fragTag = "TOTOLOTO_DETAILS_TIRAGE_FRAGMENT";
                break;
            case JOKERPT:
                myFragment = new JokerPtDetailsFragment();
                fragTag = "JOKERPT_DETAILS_TIRAGE_FRAGMENT";
                break;
        }

        // put the draw within the bundle
        myFragment.setArguments(myDraw);

        // The parent's child fragment manager is used, so the replacement happens inside the
        // parent fragment's layout rather than in the activity's.
        FragmentTransaction fragmentTransaction = fragment.getParentFragment().getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.myListeTirageTabMainLayout, myFragment, fragTag);
        fragmentTransaction.addToBackStack(null);

        // Commit the transaction
        fragmentTransaction.commit();
    }
}
