/*
 * Robolectric tests that drive SaveTicketTask end to end against the app's SQLite database. A draw
 * is inserted through TirageDao, a Slip holding bets is saved by the task, and the stored ticket,
 * its gain totals and the rows of the gain table are read back through TicketDao. Every helper
 * opens the database through LotoDatabaseHelper and closes all handles again before returning, so
 * no connection stays open across the task and the checks. The static ball and save helpers are
 * reused by the other test classes.
 */
package com.draretra.android.loterie.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.database.TirageDao;
import com.draretra.android.loterie.database.filter.TirageCriteria;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.PrizeTier;
import com.draretra.android.loterie.model.Slip;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveTicketTaskTest {

    /**
     * Day the Loto FR draw is stored on. The slip plays Mondays from an earlier start date, so
     * this draw falls within it.
     */
    private static final LocalDate MONDAY = new LocalDate(2026, 12, 14);

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listener callbacks in the order they ran, filled only by run(). JUnit creates a new instance
     * for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void closeDatabase() {
        LotoDatabaseHelper.closeAll();
    }

    public static Ball ball(int number, BallKind kind) {
        // The number is narrowed to a byte and the kind is passed as its numeric code, as the Ball
        // constructor takes them.
        return new Ball((byte) number, kind.getNumber());
    }

    /** A Loto FR draw on a Monday: 1 2 3 10 11, chance 6; rank 4 pays 10.00 and rank 6 pays 2.20. */
    private void storeDraw() {
        SQLiteDatabase db = LotoDatabaseHelper.getDatabase(activity, DbMode.WRITABLE);
        new TirageDao(db).insertTirage(new Draw(LotteryGame.LOTOFR, MONDAY, "",
                Arrays.asList(ball(1, BallKind.NORMAL), ball(2, BallKind.NORMAL), ball(3, BallKind.NORMAL),
                        ball(10, BallKind.NORMAL), ball(11, BallKind.NORMAL), ball(6, BallKind.CHANCE)),
                new ArrayList<>(Arrays.asList(new PrizeTier((byte) 4, new BigDecimal("10.00"), 100),
                        new PrizeTier((byte) 6, new BigDecimal("2.20"), 1000)))));
        // Closes the writable handle so that none stays open when the task later opens the
        // database.
        LotoDatabaseHelper.closeAll();
    }

    /** Saves a ticket as the ticket screens do, and waits for the task. */
    public static void save(Activity activity, Slip slip) throws Exception {
        SaveTicketTask task = new SaveTicketTask(activity);
        task.setListener(new SaveTaskListener() {
            public void onStart() { }
            public void onProgress(Integer step) { }
            public void onSuccess() { }
            public void onFailure() { }
        });
        task.execute(slip);
        // get() blocks until the background work returns, and the result must be true. Idling the
        // main looper afterwards runs the completion callbacks queued on it.
        assertTrue(task.get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean run(Slip slip) throws Exception {
        SaveTicketTask task = new SaveTicketTask(activity);
        task.setListener(new SaveTaskListener() {
            public void onStart() { events.add("start"); }
            public void onProgress(Integer step) { events.add("step" + step); }
            public void onSuccess() { events.add("success"); }
            public void onFailure() { events.add("failure"); }
        });
        task.execute(slip);
        boolean result = task.get();
        // Waiting on get() alone would leave onSuccess or onFailure still queued on the main
        // looper. Idling it runs them before the caller inspects events.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private List<Slip> ticketsPlaying(LotteryGame game, LocalDate date) throws Exception {
        TirageCriteria criteria = new TirageCriteria();
        criteria.setTypes(new ArrayList<>(Arrays.asList(game)));
        criteria.setDate(date);
        // Criteria select by game and draw date, so only tickets that play that draw come back,
        // each carrying its total gain.
        List<Slip> tickets = new TicketDao(LotoDatabaseHelper.getDatabase(activity, DbMode.READABLE)).findByCriteria(criteria);
        LotoDatabaseHelper.closeAll();
        return tickets;
    }

    private int gainRows() {
        SQLiteDatabase db = LotoDatabaseHelper.getDatabase(activity, DbMode.READABLE);
        // Counts every row of the gain table, whatever ticket or grid it belongs to.
        int count = (int) android.database.DatabaseUtils.queryNumEntries(db, "gain");
        LotoDatabaseHelper.closeAll();
        return count;
    }

    @Test
    public void savesTicketWithGridsAndGainThenDeletesBoth() throws Exception {
        storeDraw();
        Slip slip = new Slip(LotteryGame.LOTOFR);
        slip.setName("Famille");
        slip.setStartDate(new LocalDate(2026, 12, 1));
        slip.setMonday(true);
        Bet bet = new Bet();
        bet.setNumbers(new ArrayList<>(Arrays.asList(ball(1, BallKind.NORMAL), ball(2, BallKind.NORMAL),
                ball(3, BallKind.NORMAL), ball(4, BallKind.NORMAL), ball(5, BallKind.NORMAL), ball(6, BallKind.CHANCE))));
        slip.saveBet(bet);

        assertTrue(run(slip));
        // A successful save reports two progress steps between onStart and onSuccess.
        assertEquals(Arrays.asList("start", "step1", "step2", "success"), events);

        List<Slip> tickets = ticketsPlaying(LotteryGame.LOTOFR, MONDAY);
        assertEquals(1, tickets.size());
        // 3 numbers and the chance: ranks 4 and 6 together.
        assertEquals(0, new BigDecimal("12.20").compareTo(tickets.get(0).getTotalGain()));
        Slip stored = new TicketDao(LotoDatabaseHelper.getDatabase(activity, DbMode.READABLE)).findById(slip.getId());
        LotoDatabaseHelper.closeAll();
        assertEquals("Famille", stored.getName());
        assertEquals(1, stored.getBets().size());
        assertEquals(6, stored.getBets().get(0).getNumbers().size());
        // One gain row per rank won by the single grid: rank 4 and rank 6, with 10.00 + 2.20 =
        // 12.20.
        assertEquals(2, gainRows());

        // A grid added to the stored ticket gets its own id once saved, so its gains are kept too.
        Bet again = new Bet();
        // Copies the list so that the two bets do not share one numbers list.
        again.setNumbers(new ArrayList<>(bet.getNumbers()));
        stored.saveBet(again);
        assertTrue(run(stored));
        // The second grid wins the same two ranks, so the gain table grows from 2 to 4 rows.
        assertEquals(4, gainRows());
        // The tickets of the draw alone (the draw's id).
        TirageCriteria byDraw = new TirageCriteria();
        // With only the id set, the criteria match the draw inserted by storeDraw. Both grids
        // count, so the expected total is 2 × 12.20 = 24.40.
        byDraw.setId(1);
        List<Slip> won = new TicketDao(LotoDatabaseHelper.getDatabase(activity, DbMode.READABLE)).findByCriteria(byDraw);
        assertEquals(0, new BigDecimal("24.40").compareTo(won.get(0).getTotalGain()));

        // A negative id makes the same task delete the ticket, removing the slip, its grids and
        // all of its gain rows.
        slip.setId(-slip.getId());
        assertTrue(run(slip));
        assertTrue(ticketsPlaying(LotteryGame.LOTOFR, MONDAY).isEmpty());
        // Negating again gives back the positive id the ticket was stored under.
        assertNull(new TicketDao(LotoDatabaseHelper.getDatabase(activity, DbMode.READABLE)).findById(-slip.getId()));
        assertEquals(0, gainRows());
    }

    @Test
    public void totolotoBetOfFiveNumbersCountsOneMoreNumber() throws Exception {
        LocalDate saturday = new LocalDate(2026, 12, 12);
        SQLiteDatabase db = LotoDatabaseHelper.getDatabase(activity, DbMode.WRITABLE);
        // Draw of numbers 1 to 5 with chance 9. Rank 2 pays 5000 and rank 3 pays 100.
        new TirageDao(db).insertTirage(new Draw(LotteryGame.TOTOLOTO, saturday, "",
                Arrays.asList(ball(1, BallKind.NORMAL), ball(2, BallKind.NORMAL), ball(3, BallKind.NORMAL),
                        ball(4, BallKind.NORMAL), ball(5, BallKind.NORMAL), ball(9, BallKind.CHANCE)),
                new ArrayList<>(Arrays.asList(new PrizeTier((byte) 2, new BigDecimal("5000"), 1),
                        new PrizeTier((byte) 3, new BigDecimal("100"), 10)))));
        LotoDatabaseHelper.closeAll();
        Slip slip = new Slip(LotteryGame.TOTOLOTO);
        slip.setStartDate(new LocalDate(2026, 12, 1));
        // Plays only Saturdays, the day of the inserted draw.
        slip.setSaturday(true);
        Bet bet = new Bet();
        // Four of these five numbers were drawn; 40 was not.
        bet.setNumbers(new ArrayList<>(Arrays.asList(ball(1, BallKind.NORMAL), ball(2, BallKind.NORMAL),
                ball(3, BallKind.NORMAL), ball(4, BallKind.NORMAL), ball(40, BallKind.NORMAL))));
        slip.saveBet(bet);

        assertTrue(run(slip));
        // Four numbers found, plus the one counted for a five-number bet: rank 2, not rank 3.
        List<Slip> tickets = ticketsPlaying(LotteryGame.TOTOLOTO, saturday);
        // 5000 is the rank 2 amount; rank 3 would have paid 100.
        assertEquals(0, new BigDecimal("5000").compareTo(tickets.get(0).getTotalGain()));
    }
}
