package com.draretra.android.loterie.model;

import a.a.a.q;
import com.draretra.android.loterie.enums.LotteryGame;

import java.math.BigDecimal;

/**
 * All three fields are set once in the constructor and then only read.
 */
public class GameInfo {

    // Attributes
    private LotteryGame game;
    private q date;
    private BigDecimal amount;

    // Constructors
    public GameInfo(LotteryGame aGame, q aDate, BigDecimal anAmount) {
        game = aGame;
        date = aDate;
        amount = anAmount;
    }

    // Getters
    public LotteryGame getGame() { return game; }
    public q getDate() { return date; }
    public BigDecimal getAmount() { return amount; }

}
