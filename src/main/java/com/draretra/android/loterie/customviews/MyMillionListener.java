/*
 * Receives delete and row-click events, with list position, from MyMillionCodeView rows.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

import com.draretra.android.loterie.model.NamePair;

public interface MyMillionListener 
{
    void onItemDelete(NamePair code, int position, View view);

    void onItemClick(NamePair code, int position);
}
