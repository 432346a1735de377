package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * Passes the bet, its position and the row view to the listener.
 */
class EuromillionsDeleteListener implements android.view.View.OnClickListener
{
    final EuromillionsGridView owner;

    EuromillionsDeleteListener(EuromillionsGridView gridView) {
        owner = gridView;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemDelete(owner.bet, owner.position, owner);
    }
}
