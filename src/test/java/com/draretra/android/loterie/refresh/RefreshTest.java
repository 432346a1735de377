/*
 * Robolectric tests of draw refresh and jackpot fetch against the ResultsService rule, whose
 * requests() record the paths the app asked for. Its static helpers are shared with other tests.
 * start() stores a country and settings, builds MainActivity and waits for the jackpot fragment to
 * go. refreshFromMenu() runs the draws tab's refresh item and waits for the update fragment to go.
 * waitFor() polls between looper idles. The tests cover a winning ticket's shown gain with the
 * dates the next requests use, an unreachable service, a rotation during a refresh, and the
 * jackpot list for a pound-currency country.
 */
package com.draretra.android.loterie.refresh;

import static com.draretra.android.loterie.refresh.SaveTicketTaskTest.ball;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.android.loterie.MainActivity;
import com.draretra.android.loterie.R;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Slip;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Refresh and jackpot fetch from the app's start, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    @Rule
    public ResultsService service = new ResultsService();

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart, about 10 seconds in all; each round idles the main
        // looper so results posted by background work are delivered.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle and check make the test fail if the condition never held within the polls.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    public static MainActivity start(String country) throws InterruptedException {
        // Both notice flags true keep the notice dialogs from showing, and the two game boxes are
        // ticked so their lists are not empty.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CODE_ISO_PAYS_JEU", country).putBoolean("NEWAPPEUR", true).putBoolean("NEWAPPLOTO", true)
                .putBoolean("prefShowEuromillions", true).putBoolean("prefShowLotoFr", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The removal of the jackpot fragment is taken as the end of the startup fetch.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("JACKPOT_FRAGMENT") == null);
        return main;
    }

    public static void refreshFromMenu(MainActivity main) throws InterruptedException {
        // Tab 1 is the draws tab; selecting it and idling puts its refresh item in the menu before
        // it is clicked.
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_refresh_tirage));
        shadowOf(Looper.getMainLooper()).idle();
        // The update fragment's removal marks the end of the refresh.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TIRAGE_UPDATE_FRAGMENT") == null);
    }

    private static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void refreshShowsTheGainOfAStoredTicketThenAsksOnlyForNewerDraws() throws Exception {
        MainActivity main = start("FRA");
        Slip slip = new Slip(LotteryGame.LOTOFR);
        slip.setStartDate(new LocalDate(2026, 12, 1));
        slip.setMonday(true);
        Bet bet = new Bet();
        // The Monday 7 December draw is 4 13 21 36 47, chance 7: ranks 4 (20.30) and 6 (2.20).
        bet.setNumbers(new ArrayList<>(Arrays.asList(ball(4, BallKind.NORMAL), ball(13, BallKind.NORMAL),
                ball(21, BallKind.NORMAL), ball(1, BallKind.NORMAL), ball(2, BallKind.NORMAL), ball(7, BallKind.CHANCE))));
        slip.saveBet(bet);
        // The ticket is stored before the refresh so the refresh can work out its gain.
        SaveTicketTaskTest.save(main, slip);

        refreshFromMenu(main);

        Fragment list = page(main, 1).getChildFragmentManager().findFragmentByTag("LISTE_TIRAGE_FRAGMENT");
        ListView draws = list.getView().findViewById(R.id.lvTirage);
        String gain = null;
        for (int i = 0; i < draws.getAdapter().getCount(); i++) {
            Draw draw = (Draw) draws.getAdapter().getItem(i);
            // Picks the Loto France row of the draw named in the comment above and reads its gain
            // text from a freshly built row view.
            if (draw.getGame() == LotteryGame.LOTOFR && draw.getDate().equals(new LocalDate(2026, 12, 7))) {
                gain = ((TextView) draws.getAdapter().getView(i, null, draws).findViewById(R.id.txtGainTirage)).getText().toString();
            }
        }
        // The expected gain is the sum of the two ranks above: 20.30 + 2.20 = 22.50.
        assertEquals(String.format(main.getString(R.string.lbl_montant_gain), new BigDecimal("22.50")), gain);

        // Only the requests of the second refresh are kept, by slicing from the count taken before
        // it.
        int before = service.requests().size();
        refreshFromMenu(main);
        List<String> second = service.requests().subList(before, service.requests().size());
        // Each game is asked only for results after its last stored draw date, and exactly one
        // request per ticked game is made.
        assertTrue(second.toString(), second.contains("/jeuxtirage/Service.php?method=getresults&jeu=lotofr&datederniertirage=2026-12-12"));
        assertTrue(second.toString(), second.contains("/jeuxtirage/Service.php?method=getresults&jeu=euromillions&datederniertirage=2026-12-11"));
        assertEquals(2, second.size());
    }

    @Test
    public void serviceDownShowsTheErrorDialogAndStoresNothing() throws Exception {
        // Binding port 0 takes a free port, and closing the socket before the start leaves nothing
        // listening there, so the app's connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ResultsService.pointAt(closed.getLocalPort());
        }
        MainActivity main = start("FRA");
        refreshFromMenu(main);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.err_maj_timeout), shadowOf(dialog).getMessage().toString());
        // Nothing reached the tirage table after the failure.
        assertEquals(0, DatabaseUtils.queryNumEntries(LotoDatabaseHelper.getDatabase(main, DbMode.READABLE), "tirage"));
    }

    @Test
    public void turningTheScreenDuringARefreshKeepsItGoingUnderOneDialog() throws Exception {
        MainActivity main = start("FRA");
        Fragment update;
        // This socket stays open while the refresh runs, so the request finds a listener and the
        // refresh stays in progress through the recreate.
        try (ServerSocket silent = new ServerSocket(0)) {
            ResultsService.pointAt(silent.getLocalPort());
            main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(main).clickMenuItem(R.id.menu_refresh_tirage));
            shadowOf(Looper.getMainLooper()).idle();
            update = main.getSupportFragmentManager().findFragmentByTag("TIRAGE_UPDATE_FRAGMENT");
            Dialog progress = ShadowDialog.getLatestDialog();

            // Recreating the activity is how the test turns the screen.
            main.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // The old progress dialog is gone, while the same update fragment stays added under
            // the new activity with a new dialog showing: one refresh, one dialog.
            assertFalse(progress.isShowing());
            assertTrue(update.isAdded());
            assertTrue(update.getActivity() != main && ShadowDialog.getLatestDialog().isShowing());
        }
        // After the socket closes, the test waits for the update fragment to be removed, so the
        // refresh still ends under the new activity.
        waitFor(() -> !update.isAdded());
    }

    @Test
    public void jackpotsPageListsWhatTheServiceAnsweredInTheCountrysCurrency() throws Exception {
        MainActivity main = start("GBR");
        // A GBR start asks for jackpots with the gbp currency code.
        assertTrue(service.requests().contains("/jeuxtirage/Service.php?method=getjackpot&dev=gbp"));

        LinearLayout rows = page(main, 0).getView().findViewById(R.id.llJackpots);
        // Only one jackpot row comes back, Euromillions, and its amount is formatted with the
        // pound string.
        assertEquals(1, rows.getChildCount());
        assertEquals(LotteryGame.EUROMILLIONS.getLabel(),
                ((TextView) rows.getChildAt(0).findViewById(R.id.txtJackpotJeu)).getText().toString());
        assertEquals(String.format(main.getString(R.string.lbl_montant_gain_pound), new BigDecimal("44200000.00")),
                ((TextView) rows.getChildAt(0).findViewById(R.id.txtJackpotMontant)).getText().toString());
        assertFalse(main.isFinishing());
    }
}
