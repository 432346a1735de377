/*
 * Checks the scoring code. TierCalculator turns counts of matched balls into each game's list of
 * ranks. PrizeCalculator prices a Joker+ keyword against the drawn Joker number. JokerPtBonus
 * looks up the rank of a Joker PT label among the prize tiers stored for a draw, read through
 * RapportDao. Only the last test uses the database: it inserts a draw with its tiers and closes
 * the helper at the end.
 */
package com.draretra.android.loterie.scoring;

import static com.draretra.android.loterie.refresh.SaveTicketTaskTest.ball;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.RapportDao;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TirageDao;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Keyword;
import com.draretra.android.loterie.model.Label;
import com.draretra.android.loterie.model.PrizeTier;
import com.draretra.android.loterie.model.TierCalculator;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

    private static List<Byte> tiers(LotteryGame game, int normal, BallKind other, int others) {
        TierCalculator calculator = new TierCalculator(game);
        // A star is counted and then cleared by reset() before the real counts, so every case also
        // shows that reset() discards earlier counts.
        calculator.countBall(ball(1, BallKind.ETOILE));
        calculator.reset();
        // Each counted ball is a match; the numbers themselves just run from 1 to n.
        for (int i = 0; i < normal; i++) calculator.countBall(ball(i + 1, BallKind.NORMAL));
        for (int i = 0; i < others; i++) calculator.countBall(ball(i + 1, other));
        return calculator.computeTiers();
    }

    private static List<Byte> ranks(int... values) {
        List<Byte> list = new ArrayList<>();
        for (int v : values) list.add((byte) v);
        return list;
    }

    @Test
    public void tierCalculatorRanksEachGame() {
        assertEquals(ranks(1), tiers(LotteryGame.EUROMILLIONS, 5, BallKind.ETOILE, 2));
        assertEquals(ranks(11), tiers(LotteryGame.EUROMILLIONS, 1, BallKind.ETOILE, 2));
        assertEquals(ranks(13), tiers(LotteryGame.EUROMILLIONS, 2, BallKind.ETOILE, 0));
        // Rank 0 means no prize: one number and one star win nothing.
        assertEquals(ranks(0), tiers(LotteryGame.EUROMILLIONS, 1, BallKind.ETOILE, 1));
        // Loto FR: the chance adds rank 6 beside the numbers' rank, except with all five numbers.
        assertEquals(ranks(4, 6), tiers(LotteryGame.LOTOFR, 3, BallKind.CHANCE, 1));
        assertEquals(ranks(6), tiers(LotteryGame.LOTOFR, 0, BallKind.CHANCE, 1));
        assertEquals(ranks(1), tiers(LotteryGame.LOTOFR, 5, BallKind.CHANCE, 1));
        assertEquals(ranks(2), tiers(LotteryGame.LOTOFR, 5, BallKind.CHANCE, 0));
        // In Lotto BE the bonus ball lifts five numbers from rank 3 to rank 2, while six numbers
        // reach rank 1 without it.
        assertEquals(ranks(2), tiers(LotteryGame.LOTTOBE, 5, BallKind.BONUS, 1));
        assertEquals(ranks(3), tiers(LotteryGame.LOTTOBE, 5, BallKind.BONUS, 0));
        assertEquals(ranks(1), tiers(LotteryGame.LOTTOBE, 6, BallKind.BONUS, 0));
        assertEquals(ranks(1), tiers(LotteryGame.TOTOLOTO, 5, BallKind.CHANCE, 1));
        // In Totoloto one number plus the chance gives rank 6; without the chance the same number
        // wins nothing.
        assertEquals(ranks(6), tiers(LotteryGame.TOTOLOTO, 1, BallKind.CHANCE, 1));
        assertEquals(ranks(0), tiers(LotteryGame.TOTOLOTO, 1, BallKind.CHANCE, 0));
        // Joker PT is not ranked by balls, so these counts give rank 0.
        assertEquals(ranks(0), tiers(LotteryGame.JOKERPT, 5, BallKind.NORMAL, 0));
    }

    private static Keyword joker(String text, int stake, boolean plusMinusOne) {
        Keyword keyword = new Keyword(text);
        // count carries the stake and the selected flag carries the plus-or-minus-one option.
        keyword.setCount(stake);
        keyword.setSelected(plusMinusOne);
        return keyword;
    }

    @Test
    public void jokerPlusPaysExactRunsAndNearMatchesOnlyWithTheOption() {
        // All seven digits equal, at a stake of 2, pay 500000.
        assertEquals(500000.0, PrizeCalculator.computePrize(joker("1234567", 2, false), "1234567"), 0);
        // Three trailing digits: 50, and both ends add up: 5 + 50.
        assertEquals(50.0, PrizeCalculator.computePrize(joker("1234567", 1, false), "0000567"), 0);
        assertEquals(55.0, PrizeCalculator.computePrize(joker("1234567", 1, false), "1200567"), 0);
        // One digit off by one: 2 + 4 exact digits, or the whole number at the near rate.
        assertEquals(505.0, PrizeCalculator.computePrize(joker("1234567", 1, false), "1244567"), 0);
        // With the option on, a number whose one differing digit is off by one is paid at the
        // near-match rate: 30000 instead of 505.
        assertEquals(30000.0, PrizeCalculator.computePrize(joker("1234567", 1, true), "1244567"), 0);
        // A six-digit keyword against a seven-digit draw pays nothing, even with the option on.
        assertEquals(0.0, PrizeCalculator.computePrize(joker("123456", 1, true), "1234567"), 0);
    }

    @Test
    public void jokerPtBonusLooksUpTheRankOfTheSharedTrailingDigits() {
        SQLiteDatabase db = LotoDatabaseHelper.getDatabase(RuntimeEnvironment.getApplication(), DbMode.WRITABLE);
        List<PrizeTier> tiers = new ArrayList<>();
        for (int rank = 1; rank <= 6; rank++) {
            // Rank r pays 1000000 / r² in integer division, so rank 3 pays 111111 and rank 6 pays
            // 27777.
            tiers.add(new PrizeTier((byte) rank, new BigDecimal(1000000 / (rank * rank)), rank));
        }
        long id = new TirageDao(db).insertTirage(new Draw(LotteryGame.JOKERPT, new LocalDate(2026, 12, 13),
                "9934567", Collections.<Ball>emptyList(), tiers));
        // The draw is rebuilt with the inserted id so that the bonus lookup finds the tiers stored
        // under it.
        Draw draw = new Draw(id, LotteryGame.JOKERPT, new LocalDate(2026, 12, 13), "9934567", null, null, null);
        RapportDao dao = new RapportDao(db);
        // Five trailing digits shared: rank 8 - 5 = 3.
        assertEquals(0, new BigDecimal("111111").compareTo(JokerPtBonus.computeBonus(new Label("1234567"), draw, dao)));
        // Spaces around the label do not change the result.
        assertEquals(0, new BigDecimal("111111").compareTo(JokerPtBonus.computeBonus(new Label(" 1234567 "), draw, dao)));
        // Only the last two digits, 67, are shared: rank 8 - 2 = 6, which pays 27777.
        assertEquals(0, new BigDecimal("27777").compareTo(JokerPtBonus.computeBonus(new Label("0000067"), draw, dao)));
        // A differing last digit means no shared trailing digits, so there is no rank and the
        // bonus is zero.
        assertEquals(BigDecimal.ZERO, JokerPtBonus.computeBonus(new Label("1234560"), draw, dao));
        LotoDatabaseHelper.closeAll();
    }
}
