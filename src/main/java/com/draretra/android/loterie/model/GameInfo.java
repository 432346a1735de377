/*
 * Bundles a game, a date and an amount, set once in the constructor and read back through getters;
 * there are no setters and no null checks.
 */
package com.draretra.android.loterie.model;

import org.joda.time.LocalDate;
import com.draretra.android.loterie.enums.LotteryGame;

import java.math.BigDecimal;

public class GameInfo {

    // Attributes
    private LotteryGame game;
    private LocalDate date;
    private BigDecimal amount;

    // Constructors
    public GameInfo(LotteryGame aGame, LocalDate aDate, BigDecimal anAmount) {
        game = aGame;
        date = aDate;
        amount = anAmount;
    }

    // Getters
    public LotteryGame getGame() { return game; }
    public LocalDate getDate() { return date; }
    public BigDecimal getAmount() { return amount; }

}
