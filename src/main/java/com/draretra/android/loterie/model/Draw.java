/*
 * Holds one draw: its game, date, joker text, drawn balls, prize tiers and amount. Everything is
 * set in a constructor and only read back, since there are no setters.
 */
package com.draretra.android.loterie.model;

import org.joda.time.LocalDate;
import com.draretra.android.loterie.enums.LotteryGame;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Draw
    implements Serializable {

    // Attributes
    private long id;
    private LotteryGame game;
    private LocalDate date;
    private String joker;
    private List<Ball> numbers;
    private List<PrizeTier> prizeTiers;
    /**
     * Both constructors overwrite this zero; the five-argument one passes BigDecimal.ZERO itself.
     */
    private BigDecimal amount = BigDecimal.ZERO;

    // Constructors
    public Draw(long pId, LotteryGame pGame, LocalDate pDate, String pJoker, List pNumbers, List pPrizeTiers, BigDecimal pAmount) {
        id = pId;
        game = pGame;
        date = pDate;
        joker = pJoker;
        // The lists are stored by reference, not copied, so later changes the caller makes to them
        // show through the getters.
        numbers = pNumbers;
        prizeTiers = pPrizeTiers;
        amount = pAmount;
    }

    public Draw(LotteryGame pGame, LocalDate pDate, String pJoker, List pNumbers, List pPrizeTiers) {
        // Delegates with id -1 and a zero amount, for a draw built without an id or an amount of
        // its own.
        this(-1, pGame, pDate, pJoker, pNumbers, pPrizeTiers, BigDecimal.ZERO);
    }

    // Getters
    public long getId() { return id; }
    public LotteryGame getGame() { return game; }
    public LocalDate getDate() { return date; }
    public String getJoker() { return joker; }
    public BigDecimal getAmount() { return amount; }
    public List<Ball> getNumbers() { return numbers; }
    public List<PrizeTier> getPrizeTiers() { return prizeTiers; }

}
