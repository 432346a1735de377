/*
 * Receives delete and row-click events, with list position, from RaffleUkCodeView rows.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

import com.draretra.android.loterie.model.Title;

public interface RaffleUkListener 
{
    void onItemDelete(Title code, int position, View view);

    void onItemClick(Title code, int position);
}
