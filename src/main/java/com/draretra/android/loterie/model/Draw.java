package com.draretra.android.loterie.model;

import org.joda.time.LocalDate;
import com.draretra.android.loterie.enums.LotteryGame;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Both number lists are the caller's own List objects, so later changes to them show through the
 * getters.
 */
public class Draw
    implements Serializable {

    // Attributes
    private long id;
    private LotteryGame game;
    private LocalDate date;
    private String name;
    private List<Ball> mainNumbers;
    private List<PrizeTier> bonusNumbers;
    /**
     * The constructor always overwrites this zero default, so a null amount passed in stays null.
     */
    private BigDecimal amount = BigDecimal.ZERO;

    // Constructors
    public Draw(long pId, LotteryGame pGame, LocalDate pDate, String pName, List pMainNumbers, List pBonusNumbers, BigDecimal pAmount) {
        id = pId;
        game = pGame;
        date = pDate;
        name = pName;
        mainNumbers = pMainNumbers;
        bonusNumbers = pBonusNumbers;
        amount = pAmount;
    }

    public Draw(LotteryGame pGame, LocalDate pDate, String pName, List pMainNumbers, List pBonusNumbers) {
        // Id -1 sets draws built without an id apart from those given one. The amount is zero.
        this(-1, pGame, pDate, pName, pMainNumbers, pBonusNumbers, BigDecimal.ZERO);
    }

    // Getters
    public long getId() { return id; }
    public LotteryGame getGame() { return game; }
    public LocalDate getDate() { return date; }
    public String getName() { return name; }
    public BigDecimal getAmount() { return amount; }
    public List<Ball> getMainNumbers() { return mainNumbers; }
    public List<PrizeTier> getBonusNumbers() { return bonusNumbers; }

}
