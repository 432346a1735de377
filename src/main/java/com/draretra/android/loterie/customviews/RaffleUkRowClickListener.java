package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * Forwards the code and position from the owner's last bind.
 */
class RaffleUkRowClickListener implements android.view.View.OnClickListener
{
    final RaffleUkCodeView owner;

    RaffleUkRowClickListener(RaffleUkCodeView codeView) {
        owner = codeView;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemClick(owner.code, owner.position);
    }
}
