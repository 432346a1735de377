/*
 * Delete handler for a raffle row; it passes the owner's current Title, its position and the row
 * view to the listener.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

class RaffleUkDeleteListener implements android.view.View.OnClickListener
{
    final RaffleUkCodeView owner;

    RaffleUkDeleteListener(RaffleUkCodeView codeView) {
        owner = codeView;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemDelete(owner.code, owner.position, owner);
    }
}
