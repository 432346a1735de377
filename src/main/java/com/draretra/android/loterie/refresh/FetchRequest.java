package com.draretra.android.loterie.refresh;

import com.draretra.android.loterie.enums.LotteryGame;

/**
 * One queued download: the game and its URL, which already carries the date and currency
 * parameters.
 */
class FetchRequest {
    public String url;
    public LotteryGame game;
    final TirageUpdateFragment owner;

    public FetchRequest(TirageUpdateFragment o, String s, LotteryGame jeu) {
        owner = o;
        url = "";
        url = s;
        game = jeu;
    }
}
