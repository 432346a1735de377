/*
 * Pairs one game with the request URL built for it and the fragment that queued it; startUpdate
 * makes one for each game that is due.
 */
package com.draretra.android.loterie.refresh;

import com.draretra.android.loterie.enums.LotteryGame;

class FetchRequest {
    public String url;
    public LotteryGame game;
    final TirageUpdateFragment owner;

    public FetchRequest(TirageUpdateFragment owner, String url, LotteryGame game) {
        this.owner = owner;
        this.url = url;
        this.game = game;
    }
}
