/*
 * Click handler for a Euromillions row; it reads the owner's bet at click time, so it reports
 * whatever bet the last bind stored.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * Forwards only the bet; EuromillionsListener.onItemClick takes no position.
 */
class EuromillionsRowClickListener implements android.view.View.OnClickListener
{
    final EuromillionsGridView owner;

    EuromillionsRowClickListener(EuromillionsGridView gridView) {
        owner = gridView;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemClick(owner.bet);
    }
}
