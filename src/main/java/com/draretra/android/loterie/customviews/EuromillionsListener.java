/*
 * Receives delete and row-click events from EuromillionsGridView for the bet it shows.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

import com.draretra.android.loterie.model.Bet;

public interface EuromillionsListener 
{
    void onItemDelete(Bet bet, int position, View view);

    void onItemClick(Bet bet);
}
