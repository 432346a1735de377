/*
 * Activity callback for the draw tab's refresh menu item.
 */
package com.draretra.android.loterie.ticket;

public interface DrawListTabListener {
    void refreshDraws();
}
