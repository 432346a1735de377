/*
 * Robolectric UI tests of the main screen's second tab. Each test starts MainActivity for one
 * country with the results service rule running, saves tickets through SaveTicketTask, and
 * refreshes from the menu so the draws are fetched. It then reads the ListView adapter, clicks
 * areas of the rows, and checks the screens stacked over the list and the action bar state. The
 * JSON data file the service serves is read directly to know which prize ranks to expect. Helpers
 * find the tab fragment by the pager's generated tag and find per-game views by id names built
 * from strings.
 */
package com.draretra.android.loterie.ticket;

import static com.draretra.android.loterie.refresh.SaveTicketTaskTest.ball;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.android.loterie.MainActivity;
import com.draretra.android.loterie.R;
import com.draretra.android.loterie.refresh.SaveTicketTaskTest;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Keyword;
import com.draretra.android.loterie.model.Label;
import com.draretra.android.loterie.model.NamePair;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.refresh.RefreshTest;
import com.draretra.android.loterie.refresh.ResultsService;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

/** The draws tab, from the app's start, on the draws of the stand-in service and tickets saved as the app saves them. */
@RunWith(RobolectricTestRunner.class)
public class DrawsTabTest {

    /**
     * As a rule, the service is started and the clock frozen before every test, and all of it is
     * undone afterwards.
     */
    @Rule
    public ResultsService service = new ResultsService();

    // ------------------------------------------------------------------ helpers

    /** The main screen for a country with all its games shown, on the draws tab. */
    private static MainActivity open(String country) throws Exception {
        // commit() writes synchronously, so the flags for the Belgian and Portuguese games are in
        // place before the activity is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefShowLotoBe", true).putBoolean("prefShowTotolotoPt", true)
                .putBoolean("prefShowJokerPt", true).commit();
        MainActivity main = RefreshTest.start(country);
        // Tab index 1 is the draws tab.
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A ticket playing every day from 1 December; "4 13 +7" is a grid with normal 4, 13 and bonus 7. */
    private static Slip ticket(LotteryGame game, String... grids) {
        Slip slip = new Slip(game);
        slip.setStartDate(new LocalDate(2026, 12, 1));
        slip.setMonday(true); slip.setTuesday(true); slip.setWednesday(true); slip.setThursday(true);
        slip.setFriday(true); slip.setSaturday(true); slip.setSunday(true);
        // A "+" marks the game's extra ball kind: stars for EuroMillions, the bonus for Lotto BE,
        // and the chance otherwise.
        BallKind bonus = game == LotteryGame.EUROMILLIONS ? BallKind.ETOILE
                : game == LotteryGame.LOTTOBE ? BallKind.BONUS : BallKind.CHANCE;
        for (String grid : grids) {
            ArrayList<Ball> balls = new ArrayList<>();
            for (String n : grid.split(" ")) {
                // For example, "+7" becomes ball(7, bonus) and "13" becomes ball(13, NORMAL).
                balls.add(n.startsWith("+") ? ball(Integer.parseInt(n.substring(1)), bonus) : ball(Integer.parseInt(n), BallKind.NORMAL));
            }
            Bet bet = new Bet();
            bet.setNumbers(balls);
            slip.saveBet(bet);
        }
        return slip;
    }

    private static void save(MainActivity main, Slip slip) throws Exception {
        SaveTicketTaskTest.save(main, slip);
    }

    private static Fragment tab(MainActivity main) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page at position 1.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
    }

    private static ListView drawList(MainActivity main) {
        // The draw list sits in a child fragment of the tab, tagged LISTE_TIRAGE_FRAGMENT.
        return tab(main).getChildFragmentManager().findFragmentByTag("LISTE_TIRAGE_FRAGMENT").getView().findViewById(R.id.lvTirage);
    }

    /** The row that the list's adapter builds for the game's draw of that day. */
    private static View row(MainActivity main, LotteryGame game, LocalDate date) {
        ListView list = drawList(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Draw draw = (Draw) list.getAdapter().getItem(i);
            // getView with a null convertView builds a fresh row from the adapter, the same row
            // the list would display.
            if (draw.getGame() == game && draw.getDate().equals(date)) return list.getAdapter().getView(i, null, list);
        }
        throw new AssertionError(game + " " + date + " not listed");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(View root, String idName) {
        // Resolves an id from its name, for the per-game views whose names are assembled at run
        // time.
        return text(root, root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    private static String euros(MainActivity main, String amount) {
        // Formats the amount with the app's money string, so expected texts match the displayed
        // format exactly.
        return String.format(main.getString(R.string.lbl_montant_gain), new BigDecimal(amount));
    }

    /** The screen on top of the draws tab. */
    private static View top(MainActivity main) {
        ViewGroup container = tab(main).getView().findViewById(R.id.myListeTirageTabMainLayout);
        // Screens opened from the list are added to the tab's layout after it, so the last child
        // is the one on top.
        return container.getChildAt(container.getChildCount() - 1);
    }

    /** A screen added over the draw list hides it and keeps its taps. */
    private static void assertCoversList(View screen) {
        // An opaque background and a clickable root together keep the list underneath invisible
        // and untouchable.
        assertEquals(0xFF, ((ColorDrawable) screen.getBackground()).getAlpha());
        assertTrue(screen.isClickable());
    }

    private static void click(View view) {
        // performClick would run the listener even on a hidden view, so visibility is checked
        // first.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        idle();
    }

    /** A tab tap, then the frames that end the pager's scroll: pages out of its reach lose their views. */
    private static void showTab(MainActivity main, int position) {
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(position));
        // Idling for a second lets the tab change start the pager's scroll. The two computeScroll
        // calls then step the scroller to its end, so pages out of the pager's reach lose their
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = main.findViewById(R.id.pager);
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }

    private static void back(MainActivity main) {
        main.onBackPressed();
        idle();
    }

    private static boolean swipes(MainActivity main) {
        // The pager returns true when it accepts a down event. The detail screens turn swiping
        // off, which makes it return false.
        return main.findViewById(R.id.pager).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void listShowsEachDrawNewestFirstWithTheWinningsOfTheTicketsPlayed() throws Exception {
        MainActivity main = open("FRA");
        // Before any refresh the database holds no draws, so the empty message is visible.
        TextView empty = tab(main).getView().findViewById(R.id.txtMsgNoTirageLine1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        Spanned message = (Spanned) empty.getText();
        // The character at the "%i" position in the raw string must carry exactly one ImageSpan in
        // the displayed message.
        int icon = main.getString(R.string.info_no_tirage_line1).indexOf("%i");
        assertEquals(1, message.getSpans(icon, icon + 1, ImageSpan.class).length);

        // Monday and Wednesday only: the Monday 7 draw pays ranks 4 and 6, the Wednesday 9 draw nothing.
        Slip slip = ticket(LotteryGame.LOTOFR, "4 13 21 1 2 +7");
        // The ticket now plays the Monday and Wednesday draws but not Saturday's.
        slip.setSaturday(false); slip.setTuesday(false); slip.setFriday(false);
        save(main, slip);
        RefreshTest.refreshFromMenu(main);

        ListView list = drawList(main);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Draw draw = (Draw) list.getAdapter().getItem(i);
            order.append(draw.getDate().getDayOfMonth()).append(draw.getGame().name().charAt(0)).append(' ');
        }
        // Each entry is the day of the month plus the game initial (L for Loto FR, E for
        // EuroMillions), newest draw first.
        assertEquals("12L 11E 9L 8E 7L 4E ", order.toString());

        View monday = row(main, LotteryGame.LOTOFR, new LocalDate(2026, 12, 7));
        assertTrue(text(monday, R.id.txtDateTirage), text(monday, R.id.txtDateTirage).startsWith("Monday "));
        // The grid matches 4, 13, 21 and chance 7, which wins ranks 4 and 6; with the amounts the
        // service serves, they total 22.50.
        assertEquals(euros(main, "22.50"), text(monday, R.id.txtGainTirage));
        assertEquals("4 13 21 36 47 7", text(monday, "txtNum1LotoFR") + " " + text(monday, "txtNum2LotoFR") + " "
                + text(monday, "txtNum3LotoFR") + " " + text(monday, "txtNum4LotoFR") + " " + text(monday, "txtNum5LotoFR")
                + " " + text(monday, "txtChanceLotoFR"));
        View wednesday = row(main, LotteryGame.LOTOFR, new LocalDate(2026, 12, 9));
        assertEquals(main.getString(R.string.lbl_tirage_aucun_gain), text(wednesday, R.id.txtGainTirage));
        // The ticket does not play Saturday, so that row hides its gain area rather than showing a
        // zero.
        assertEquals(View.GONE, row(main, LotteryGame.LOTOFR, new LocalDate(2026, 12, 12)).findViewById(R.id.layoutGainTirage).getVisibility());

        View euro = row(main, LotteryGame.EUROMILLIONS, new LocalDate(2026, 12, 8));
        assertTrue(text(euro, R.id.txtDateTirage).startsWith("Tuesday "));
        // No EuroMillions ticket is saved in this test, so the row hides its gain area.
        assertEquals(View.GONE, euro.findViewById(R.id.layoutGainTirage).getVisibility());
        assertEquals("5 11 27 31 49 4 12", text(euro, "txtNum1Euro") + " " + text(euro, "txtNum2Euro") + " "
                + text(euro, "txtNum3Euro") + " " + text(euro, "txtNum4Euro") + " " + text(euro, "txtNum5Euro")
                + " " + text(euro, "txtEtoile1Euro") + " " + text(euro, "txtEtoile2Euro"));
        assertEquals(main.getString(R.string.lbl_myMillion), text(euro, R.id.lblJokerEuro));
        // The drawn My Million code is shown split into groups.
        assertEquals("FR 765 4321", text(euro, R.id.txtJokerEuro));
    }

    /** The ranks the service gave for the game's draw of that day: [winners, amount] per rank. */
    private static JSONArray served(LotteryGame game, LocalDate date) throws Exception {
        // Reads the data file the service serves, so expectations follow its contents. Games are
        // keyed by the enum name in lower case and draws by ISO date.
        JSONArray draws = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/service/service.json"))))
                .getJSONObject("draws").getJSONArray(game.name().toLowerCase());
        for (int i = 0; i < draws.length(); i++) {
            if (draws.getJSONObject(i).getString("date").equals(date.toString())) return draws.getJSONObject(i).getJSONArray("rapports");
        }
        throw new AssertionError(game + " " + date);
    }

    /** Checks the prize table on top: every rank's winners and amount, or the "no winner" row of ranks 1 and 2. */
    private static void assertPrizeTable(MainActivity main, LotteryGame game, LocalDate date, View row) throws Exception {
        // Game part of the table's view ids, as in txtRang3LotoFrMontant.
        String name = game == LotteryGame.EUROMILLIONS ? "Euro" : game == LotteryGame.LOTOFR ? "LotoFr"
                : game == LotteryGame.LOTTOBE ? "LottoBe" : game == LotteryGame.TOTOLOTO ? "Totoloto" : "JokerPt";
        View table = top(main);
        assertCoversList(table);
        assertEquals(game.getLabel(), main.getSupportActionBar().getTitle());
        assertEquals(text(row, R.id.txtDateTirage), main.getSupportActionBar().getSubtitle());
        // The drawn number's view id spells FR and BE in capitals, unlike the table's ids; Joker
        // PT has a single number view.
        String drawn = game == LotteryGame.JOKERPT ? "txtNumJokerpt" : "txtNum1" + name.replace("Fr", "FR").replace("Be", "BE");
        assertEquals(text(row, drawn), text(table, drawn));
        JSONArray ranks = served(game, date);
        // EuroMillions has 13 ranks, Lotto BE 8, and the other games 6.
        assertEquals(ranks.length(), game == LotteryGame.EUROMILLIONS ? 13 : game == LotteryGame.LOTTOBE ? 8 : 6);
        for (int r = 1; r <= ranks.length(); r++) {
            int winners = ranks.getJSONArray(r - 1).getInt(0);
            String amount = ranks.getJSONArray(r - 1).getString(1);
            // Ranks 1 and 2 each have two rows: the Win row when the rank had winners, otherwise
            // the NoWin row, in which case the winners and amount are not checked.
            if (r <= 2) {
                int win = table.getResources().getIdentifier("trDet" + name + "Rang" + r + "Win", "id", main.getPackageName());
                int noWin = table.getResources().getIdentifier("trDet" + name + "Rang" + r + "NoWin", "id", main.getPackageName());
                assertEquals(game + " " + r, winners == 0 ? View.GONE : View.VISIBLE, table.findViewById(win).getVisibility());
                assertEquals(game + " " + r, winners == 0 ? View.VISIBLE : View.GONE, table.findViewById(noWin).getVisibility());
                if (winners == 0) continue;
            }
            assertEquals(game + " " + r, String.format(main.getString(R.string.lbl_nombre_gagnant), winners),
                    text(table, "txtRang" + r + name + "Gagnant"));
            // Totoloto's rank 6 shows a fixed label instead of an amount.
            assertEquals(game + " " + r, game == LotteryGame.TOTOLOTO && r == 6 ? main.getString(R.string.lbl_totoloto_rapport_rang6)
                    : euros(main, amount), text(table, "txtRang" + r + name + "Montant"));
        }
    }

    @Test
    public void gainAreaOpensThePrizeTableOfEachGame() throws Exception {
        // Each entry is a country code followed by pairs of game and draw date.
        String[][] games = {{"FRA", "EUROMILLIONS", "2026-12-11", "LOTOFR", "2026-12-12"}, {"BEL", "LOTTOBE", "2026-12-12"},
                {"PRT", "TOTOLOTO", "2026-12-12", "JOKERPT", "2026-12-13"}};
        for (String[] country : games) {
            MainActivity main = open(country[0]);
            for (int g = 1; g < country.length; g += 2) {
                LotteryGame game = LotteryGame.valueOf(country[g]);
                // A losing ticket on each game, so that its draws show their gain area.
                Slip slip = ticket(game, game == LotteryGame.LOTTOBE ? "40 41 42 43 44 45" : "40 41 42 43 44 +5");
                // A Joker PT ticket has no grids and carries one Joker label instead.
                if (game == LotteryGame.JOKERPT) { slip = ticket(game); slip.getJokersPt().add(new Label("1111111")); }
                save(main, slip);
            }
            RefreshTest.refreshFromMenu(main);
            for (int g = 1; g < country.length; g += 2) {
                LotteryGame game = LotteryGame.valueOf(country[g]);
                LocalDate date = LocalDate.parse(country[g + 1]);
                View row = row(main, game, date);
                assertEquals(main.getString(R.string.lbl_tirage_aucun_gain), text(row, R.id.txtGainTirage));
                // Joker PT rows show the drawn Joker number through the lbl_jokerpt_num format.
                if (game == LotteryGame.JOKERPT) assertEquals(String.format(main.getString(R.string.lbl_jokerpt_num), "2718281"), text(row, R.id.txtNumJokerpt));
                click(row.findViewById(R.id.layoutGainTirage));
                assertPrizeTable(main, game, date, row);
                // Back closes the prize table, so the next game's row is again reachable on the
                // list.
                back(main);
            }
        }
    }

    /** The number views of a grid row on the winnings screen that are marked as drawn. */
    private static String found(View grid) {
        StringBuilder found = new StringBuilder();
        // Tries txtNum1Euro to txtNum17Euro. Names with no such id resolve to 0 and are skipped,
        // as are views without a background.
        for (int i = 1; i <= 17; i++) {
            int id = grid.getResources().getIdentifier("txtNum" + i + "Euro", "id", grid.getContext().getPackageName());
            TextView number = id == 0 ? null : grid.findViewById(id);
            if (number == null || number.getBackground() == null) continue;
            int drawable = shadowOf(number.getBackground()).getCreatedFromResId();
            // A number counts as found when its background was created from one of the found
            // drawables, for numbers or for stars.
            if (drawable == R.drawable.num_normal_euromillions_found || drawable == R.drawable.num_etoile_euromillions_found) {
                found.append(number.getText()).append(' ');
            }
        }
        return found.toString().trim();
    }

    @Test
    public void infoAreaOpensTheWinningsOfTheOnlyTicketOrTheTicketsPlayed() throws Exception {
        MainActivity main = open("FRA");
        // Tuesday 8: 5 11 27 31 49, stars 4 12, My Million FR7654321.
        Slip euro = ticket(LotteryGame.EUROMILLIONS, "5 11 27 40 41 +4 +1");
        // The code range includes the drawn My Million code, so the ticket wins it.
        euro.getMyMillionCodes().add(new NamePair("FR7654300", "FR7654399"));
        save(main, euro);
        // Monday 7: 4 13 21 36 47, chance 7, Joker+ 2468013.
        Slip loto = ticket(LotteryGame.LOTOFR, "4 13 21 1 2 +7");
        loto.getJokersLotoFr().add(new Keyword("9999013"));
        save(main, loto);
        // A second, losing Loto FR ticket gives the Monday draw two tickets, so its info area
        // opens a ticket list.
        save(main, ticket(LotteryGame.LOTOFR, "40 41 42 43 44 +5"));
        RefreshTest.refreshFromMenu(main);

        // One ticket: its winnings, grid by grid, and its My Million code.
        View row = row(main, LotteryGame.EUROMILLIONS, new LocalDate(2026, 12, 8));
        click(row.findViewById(R.id.rlInfosTirage));
        View gains = top(main);
        assertEquals(LotteryGame.EUROMILLIONS.getLabel(), main.getSupportActionBar().getTitle());
        assertEquals(text(row, R.id.txtDateTirage), main.getSupportActionBar().getSubtitle());
        ViewGroup grids = gains.findViewById(R.id.llGrilleTicket);
        assertEquals(1, grids.getChildCount());
        assertEquals("5 11 27 4", found(grids.getChildAt(0)));
        // The rank text starts with " - (" exactly as the grid row builds it.
        assertEquals(" - (" + main.getString(R.string.lbl_rang9) + ")", text(grids.getChildAt(0), R.id.txtRangGain));
        assertEquals(euros(main, "13.40"), text(grids.getChildAt(0), R.id.txtMntRangGain));
        ViewGroup myMillion = gains.findViewById(R.id.llMyMillionTicket);
        assertEquals(1, myMillion.getChildCount());
        assertEquals(euros(main, "1000000"), text(myMillion.getChildAt(0), R.id.txtMntGain));
        // The ticket has no Millionaire Raffle entries, so that section is hidden.
        assertEquals(View.GONE, gains.findViewById(R.id.llMillionaireRaffleTicket).getVisibility());
        back(main);

        // Two tickets: their list under the draw; the draw opens its prize table, a ticket its winnings.
        row = row(main, LotteryGame.LOTOFR, new LocalDate(2026, 12, 7));
        click(row.findViewById(R.id.rlInfosTirage));
        View wins = top(main);
        assertCoversList(wins);
        assertEquals(LotteryGame.LOTOFR.getLabel(), main.getSupportActionBar().getTitle());
        assertEquals(text(row, R.id.txtDateTirage), main.getSupportActionBar().getSubtitle());
        assertEquals("4", text(wins, "txtNum1LotoFR"));
        // The first child of the ticket list screen is the draw header, and clicking it opens the
        // prize table.
        click(((ViewGroup) wins).getChildAt(0));
        // The Loto FR rank 1 NoWin row is present only when the prize table is on top.
        assertNotNull(top(main).findViewById(R.id.trDetLotoFrRang1NoWin));
        back(main);
        // Back from the prize table returns to the ticket list, not to the draw list.
        ListView tickets = top(main).findViewById(R.id.lvTicket);
        assertEquals(2, tickets.getAdapter().getCount());
        // The adapter's order is not assumed: the ticket with the Joker+ keyword is the winning
        // one and is the one opened.
        int played = ((Slip) tickets.getAdapter().getItem(0)).getJokersLotoFr().isEmpty() ? 1 : 0;
        tickets.performItemClick(tickets.getAdapter().getView(played, null, tickets), played, played);
        idle();
        gains = top(main);
        grids = gains.findViewById(R.id.llGrilleTicket);
        assertEquals(" - (" + main.getString(R.string.lbl_rang4) + " + " + main.getString(R.string.lbl_rang6) + ")",
                text(grids.getChildAt(0), R.id.txtRangGain));
        assertEquals(euros(main, "22.50"), text(grids.getChildAt(0), R.id.txtMntRangGain));
        // Joker+ 9999013 against 2468013: the last three digits pay 50.
        ViewGroup jokers = gains.findViewById(R.id.llJokerLotoFrTicket);
        assertEquals(1, jokers.getChildCount());
        assertEquals(euros(main, "50.00"), text(jokers.getChildAt(0), R.id.txtMntGain));
    }

    /**
     * State after backing out of any detail screen: the draw list is on top, tab mode is restored
     * with tab 1 selected, the title is the app name again, swiping works and the refresh item is
     * back in the menu.
     */
    private static void assertListWithTabs(MainActivity main) {
        assertNotNull(top(main).findViewById(R.id.lvTirage));
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.getSupportActionBar().getNavigationMode());
        assertEquals(1, main.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        assertTrue(swipes(main));
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.menu_refresh_tirage));
    }

    @Test
    public void backFromEachDetailScreenReturnsToOneListWithTabsAndSwiping() throws Exception {
        MainActivity main = open("FRA");
        save(main, ticket(LotteryGame.LOTOFR, "4 13 21 1 2 +7"));
        save(main, ticket(LotteryGame.LOTOFR, "40 41 42 43 44 +5"));
        save(main, ticket(LotteryGame.EUROMILLIONS, "5 11 27 40 41 +4 +1"));
        RefreshTest.refreshFromMenu(main);
        LocalDate monday = new LocalDate(2026, 12, 7);
        LocalDate tuesday = new LocalDate(2026, 12, 8);

        click(row(main, LotteryGame.LOTOFR, monday).findViewById(R.id.layoutGainTirage));
        // A detail screen switches the action bar to standard mode and turns off pager swiping.
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, main.getSupportActionBar().getNavigationMode());
        assertFalse(swipes(main));
        back(main);
        assertListWithTabs(main);

        click(row(main, LotteryGame.EUROMILLIONS, tuesday).findViewById(R.id.rlInfosTirage));
        assertNotNull(top(main).findViewById(R.id.llGrilleTicket));
        back(main);
        assertListWithTabs(main);

        click(row(main, LotteryGame.LOTOFR, monday).findViewById(R.id.rlInfosTirage));
        ListView tickets = top(main).findViewById(R.id.lvTicket);
        tickets.performItemClick(tickets.getAdapter().getView(0, null, tickets), 0, 0);
        idle();
        // Back from a ticket's winnings returns to the ticket list with swiping still off; a
        // second back reaches the draw list.
        back(main);
        assertNotNull(top(main).findViewById(R.id.lvTicket));
        assertFalse(swipes(main));
        back(main);
        assertListWithTabs(main);

        // Page 1 loses its view on page 3 and gets it back with the same single list.
        showTab(main, 3);
        // Position 1 is beyond the pager's reach from position 3, so the tab fragment has no view.
        assertEquals(null, tab(main).getView());
        showTab(main, 1);
        int lists = 0;
        // Rebuilding the view must not add a second DrawListFragment to the child fragment
        // manager.
        for (Fragment child : tab(main).getChildFragmentManager().getFragments()) if (child instanceof DrawListFragment) lists++;
        assertEquals(1, lists);
        ViewGroup container = tab(main).getView().findViewById(R.id.myListeTirageTabMainLayout);
        // Only the list remains in the container, with no detail screen left over.
        assertEquals(1, container.getChildCount());
        // The same six draws are listed as before the page changes.
        assertEquals(6, drawList(main).getAdapter().getCount());
    }
}
