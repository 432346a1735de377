/*
 * Robolectric tests of what surrounds MainActivity's lists: which game boxes the settings screen
 * offers per country, how unticking a game thins the jackpot, draw and ticket lists, the reset on
 * a country change, the info tab's texts and intents, when the rating prompt appears, the one-time
 * notices, tab taps that request an ad and reload flagged lists, and back handling. Each test
 * seeds default preferences through chosen() and opens the screen with launch(), which first
 * records the dialog count so later checks see only that launch's dialogs. Lists are read through
 * page() and games(). Helpers from RefreshTest, SaveTicketTaskTest and StartTest drive refreshes,
 * ticket saves and activity hand-offs.
 */
package com.draretra.android.loterie;

import static com.draretra.android.loterie.refresh.SaveTicketTaskTest.ball;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TirageDao;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.refresh.RefreshTest;
import com.draretra.android.loterie.refresh.ResultsService;
import com.draretra.android.loterie.refresh.SaveTicketTaskTest;
import com.draretra.android.loterie.ticket.TicketTypeChooserFragment;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The main screen's shell: settings, change of country, info tab, rating prompt, ads, notices, refresh flags. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * The ResultsService rule that the refresh and jackpot fetches in these tests run against.
     */
    @Rule
    public ResultsService service = new ResultsService();

    /**
     * Controller of the most recent launch. openSettings() pauses and stops it, and the unticking
     * test restarts and resumes it to bring the main screen back.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Number of dialogs ShadowDialog had recorded before the last launch; shownByLaunch() skips
     * that many so dialogs from earlier launches in the same test are ignored.
     */
    private int dialogsBefore;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores the country and every game box ticked, with the notices already answered. */
    private static void chosen(String country) {
        // NEWAPPEUR and NEWAPPLOTO set true mark both notices as answered, so no notice dialog
        // shows on launch; all five game boxes are ticked whatever the country, leaving the
        // country alone to decide what is shown.
        prefs().edit().putString("CODE_ISO_PAYS_JEU", country).putBoolean("NEWAPPEUR", true).putBoolean("NEWAPPLOTO", true)
                .putBoolean("prefShowEuromillions", true).putBoolean("prefShowLotoFr", true).putBoolean("prefShowLotoBe", true)
                .putBoolean("prefShowTotolotoPt", true).putBoolean("prefShowJokerPt", true).commit();
    }

    /** Launches the main screen and waits for its jackpot fetch. */
    private MainActivity launch() throws InterruptedException {
        // Read before building, so the count leaves out this launch's dialogs.
        dialogsBefore = ShadowDialog.getShownDialogs().size();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The removal of the jackpot fragment is taken as the end of the startup jackpot fetch;
        // waitFor() idles the looper until then or fails.
        RefreshTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("JACKPOT_FRAGMENT") == null);
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(MainActivity main, int tab) {
        main.actionBar.getTabAt(tab).select();
        // Idling lets the pager follow the tab and run the work the tap posts.
        idle();
    }

    private static Fragment page(MainActivity main, int position) {
        // Finds a pager page by the tag FragmentPagerAdapter gives its pages: the switcher prefix,
        // the pager id and the position.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** The games of the rows of a list (draws or tickets) that the user sees. */
    private static Set<LotteryGame> games(MainActivity main, int position, String tag, int list) {
        ListView view = page(main, position).getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(list);
        Set<LotteryGame> games = EnumSet.noneOf(LotteryGame.class);
        ListAdapter adapter = view.getAdapter();
        // A list with no adapter, or one that is not visible, yields an empty set, so a hidden
        // list reads as showing no games.
        for (int i = 0; adapter != null && view.getVisibility() == android.view.View.VISIBLE && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Rows of the draws list are Draw; any other row is taken as a Slip.
            games.add(row instanceof Draw ? ((Draw) row).getGame() : ((Slip) row).getGame());
        }
        return games;
    }

    private static int jackpots(MainActivity main) {
        // Counts the child views of the jackpot layout on page 0, one per jackpot shown.
        return ((LinearLayout) page(main, 0).getView().findViewById(R.id.llJackpots)).getChildCount();
    }

    private static Set<LotteryGame> draws(MainActivity main) {
        return games(main, 1, "LISTE_TIRAGE_FRAGMENT", R.id.lvTirage);
    }

    private static Set<LotteryGame> tickets(MainActivity main) {
        return games(main, 2, "LISTE_TICKET_FRAGMENT", R.id.lvTicket);
    }

    /** Stores a ticket of the game with one grid, as the editors' save does. */
    private static void saveTicket(Activity activity, LotteryGame game, int... numbers) throws Exception {
        Slip slip = new Slip(game);
        slip.setStartDate(new LocalDate(2026, 12, 1));
        slip.setMonday(true);
        Bet bet = new Bet();
        ArrayList<com.draretra.android.loterie.model.Ball> balls = new ArrayList<>();
        // Every number becomes a NORMAL ball; no chance ball is added.
        for (int n : numbers) balls.add(ball(n, BallKind.NORMAL));
        bet.setNumbers(balls);
        slip.saveBet(bet);
        // Saved through SaveTicketTaskTest.save, then idled so the save's callbacks reach the
        // screen.
        SaveTicketTaskTest.save(activity, slip);
        idle();
    }

    private static Set<String> gameBoxes(Activity settings) {
        // Collects the keys of every child of prefCategoryJeu, the game boxes the settings screen
        // built.
        PreferenceGroup category = (PreferenceGroup) ((android.preference.PreferenceActivity) settings).findPreference("prefCategoryJeu");
        Set<String> keys = new HashSet<>();
        for (int i = 0; i < category.getPreferenceCount(); i++) keys.add(category.getPreference(i).getKey());
        return keys;
    }

    private Activity openSettings(MainActivity main) {
        // The settings menu item must start UserSettingsActivity.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_parametres));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is paused and stopped as if covered, and the settings activity is built
        // from the very intent that was started.
        controller.pause().stop();
        return Robolectric.buildActivity(UserSettingsActivity.class, next).setup().get();
    }

    @Test
    public void settingsShowOnlyTheCountrysGames() throws Exception {
        // Each row holds a country code followed by the exact box keys its settings must show;
        // Euromillions appears for every country.
        String[][] expected = {{"FRA", "prefShowEuromillions", "prefShowLotoFr"}, {"BEL", "prefShowEuromillions", "prefShowLotoBe"},
                {"PRT", "prefShowEuromillions", "prefShowTotolotoPt", "prefShowJokerPt"}};
        for (String[] country : expected) {
            // chosen() ticks all five boxes, so any box missing from the settings was left out
            // because of the country.
            chosen(country[0]);
            MainActivity main = launch();
            Activity settings = openSettings(main);
            // The country code is the assertion message, naming the failing country.
            assertEquals(country[0], new HashSet<>(Arrays.asList(country).subList(1, country.length)), gameBoxes(settings));
        }
    }

    @Test
    public void untickedGameLeavesTheListsAndTheAddTicketChoice() throws Exception {
        chosen("FRA");
        MainActivity main = launch();
        saveTicket(main, LotteryGame.LOTOFR, 1, 2, 3, 4, 5);
        saveTicket(main, LotteryGame.EUROMILLIONS, 1, 2, 3, 4, 5);
        // On the draws tab, the three lists are laid out.
        RefreshTest.refreshFromMenu(main);
        // Before unticking, both French games appear in the jackpots, the draws and the tickets.
        assertEquals(2, jackpots(main));
        assertEquals(EnumSet.of(LotteryGame.EUROMILLIONS, LotteryGame.LOTOFR), draws(main));
        assertEquals(EnumSet.of(LotteryGame.EUROMILLIONS, LotteryGame.LOTOFR), tickets(main));

        Activity settings = openSettings(main);
        ListView boxes = ((android.preference.PreferenceActivity) settings).getListView();
        // Walks the settings list for the prefShowLotoFr row and clicks it through the ListView,
        // as a user tap would, which toggles the box.
        for (int i = 0; i < boxes.getAdapter().getCount(); i++) {
            Object row = boxes.getAdapter().getItem(i);
            if (row instanceof android.preference.Preference && "prefShowLotoFr".equals(((android.preference.Preference) row).getKey())) {
                boxes.performItemClick(boxes.getAdapter().getView(i, null, boxes), i, i);
            }
        }
        // The default is true, so reading false proves the click stored the untick.
        assertFalse(prefs().getBoolean("prefShowLotoFr", true));
        settings.finish();
        // Finishing settings, then restarting and resuming the controller, brings MainActivity
        // back the way a return from settings would.
        controller.restart().resume();
        idle();

        // After the return, Loto France is gone from the jackpots, the draws and the tickets
        // alike.
        assertEquals(1, jackpots(main));
        assertEquals(EnumSet.of(LotteryGame.EUROMILLIONS), draws(main));
        assertEquals(EnumSet.of(LotteryGame.EUROMILLIONS), tickets(main));
        // One game left: the add-ticket action opens its editor at once, not the game choice.
        tap(main, 2);
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_add_ticket));
        idle();
        Fragment tickets = page(main, 2);
        // The Euromillions editor is added under its own tag in the tickets page's child
        // fragments.
        assertTrue(tickets.getChildFragmentManager().findFragmentByTag("TICKET_EUROMILLIONS_FRAGMENT") != null);
        // None of the child fragments may be the game chooser.
        for (Fragment f : tickets.getChildFragmentManager().getFragments()) assertFalse(f instanceof TicketTypeChooserFragment);
    }

    @Test
    public void countryChangeFromTheMenuResetsAndTheMainScreenFollows() throws Exception {
        chosen("FRA");
        // Loto France is unticked before launch, so the later assertion that every box is true
        // shows the country change ticks it again.
        prefs().edit().putBoolean("prefShowLotoFr", false).commit();
        MainActivity main = launch();
        saveTicket(main, LotteryGame.LOTOFR, 1, 2, 3, 4, 5);
        saveTicket(main, LotteryGame.EUROMILLIONS, 1, 2, 3, 4, 5);
        RefreshTest.refreshFromMenu(main);
        // The refresh stored a processed-draw date, which the country change must then clear.
        assertEquals("2026-12-12", prefs().getString("DATE_DERNIER_TIRAGE_TRAITE", null));

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_changer_pays));
        // follow() must land on ChoixPaysActivity after the change-country menu item.
        Activity choice = StartTest.follow(main);
        assertTrue(choice instanceof ChoixPaysActivity);
        LinearLayout countries = choice.findViewById(R.id.llPays);
        for (int i = 0; i < countries.getChildCount(); i++) {
            TextView row = (TextView) countries.getChildAt(i);
            // Clicks the row whose text is the Portugal label.
            if (row.getText().toString().equals(choice.getString(R.string.pays_portugal))) row.performClick();
        }
        assertEquals("PRT", prefs().getString("CODE_ISO_PAYS_JEU", null));
        // The change stores an empty string as the processed-draw date rather than removing the
        // key, since the read with a null default returns it.
        assertEquals("", prefs().getString("DATE_DERNIER_TIRAGE_TRAITE", null));
        // All five boxes are ticked again after the change, including the one unticked before.
        for (String box : new String[] {"prefShowEuromillions", "prefShowLotoFr", "prefShowLotoBe", "prefShowTotolotoPt", "prefShowJokerPt"}) {
            assertTrue(box, prefs().getBoolean(box, false));
        }

        // The chooser hands on to a new MainActivity, which is then awaited like a launch.
        MainActivity portugal = (MainActivity) StartTest.follow(choice);
        RefreshTest.waitFor(() -> portugal.getSupportFragmentManager().findFragmentByTag("JACKPOT_FRAGMENT") == null);
        RefreshTest.refreshFromMenu(portugal);
        // Portugal shows three jackpots and the draws of its three games.
        assertEquals(3, jackpots(portugal));
        assertEquals(EnumSet.of(LotteryGame.EUROMILLIONS, LotteryGame.TOTOLOTO, LotteryGame.JOKERPT), draws(portugal));
        // Only the Euromillions ticket remains visible, since Loto France is not among Portugal's
        // games.
        assertEquals(EnumSet.of(LotteryGame.EUROMILLIONS), tickets(portugal));
    }

    @Test
    public void infoTabShowsTheTextsAndEachButtonFiresItsIntent() throws Exception {
        chosen("FRA");
        MainActivity main = launch();
        tap(main, 3);
        android.view.View info = page(main, 3).getView();
        // Pairs of view id and string id; each text view must show its string as parsed from HTML.
        int[][] texts = {{R.id.lblDescription, R.string.lbl_main_description_info_body}, {R.id.lblKeyFeature, R.string.lbl_key_features_info_body},
                {R.id.lblAboutApp, R.string.lbl_about_app_body}, {R.id.lblDisclaimer, R.string.lbl_disclaimer_info},
                {R.id.lblIncludedLoto, R.string.lbl_loterie_info_body}};
        for (int[] text : texts) {
            assertEquals(Html.fromHtml(main.getString(text[1])).toString(), ((TextView) info.findViewById(text[0])).getText().toString());
        }

        // Contact: a mail chooser to the developer.
        info.findViewById(R.id.btnContactUs).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The first mail recipient must be the developer contact string from resources.
        assertEquals(main.getString(R.string.mail_contact_dev), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Rate: the market page, the https page when no app takes market://, a toast with no network.
        info.findViewById(R.id.btnNoterApp).performClick();
        // With activity checks off by default, the market intent is recorded even though nothing
        // resolves it.
        assertEquals(Uri.parse("market://details?id=com.draretra.android.loterie"), shadowOf(main).getNextStartedActivity().getData());
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.draretra.android.loterie");
        // Only the https intent gets a resolver. checkActivities(true) makes startActivity throw
        // ActivityNotFoundException for the unresolved market intent, so the click falls back to
        // the https page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), resolveInfo("com.android.browser"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        info.findViewById(R.id.btnNoterApp).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network info reads as offline, so the click starts nothing and shows the
        // no-connection toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        info.findViewById(R.id.btnNoterApp).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.err_no_connection), ShadowToast.getTextOfLatestToast());

        // Share: the chooser on the mail text, with each found app's own text, and the analytics event.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // One app resolves plain-text sends, so the share chooser has exactly one initial intent.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("com.twitter.android"));
        // Activity checks are turned off again so that starting the chooser is recorded rather
        // than refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        info.findViewById(R.id.btnInviteFriend).performClick();
        chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, which is identified by its subject.
        assertEquals(main.getString(R.string.lbl_share_mail_sujet),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        Parcelable[] targets = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // There is one initial intent per app found, carrying that app's text followed by the app
        // link.
        assertEquals(1, targets.length);
        assertEquals(main.getString(R.string.lbl_share_twitter) + main.getString(R.string.lbl_link_app),
                ((Intent) targets[0]).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(main.getApplication() instanceof MyApplication);
        // The share logs exactly one analytics hit under the Tracker tag, with the ui_action
        // category and the share_app label.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(1, hits.size());
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("category=ui_action") && hits.get(0).msg.contains("label=share_app"));
    }

    private static ResolveInfo resolveInfo(String packageName) {
        // A minimal ResolveInfo: a package name, an activity name derived from it, and the package
        // name as its label, enough for the shadow package manager to resolve an intent to it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.nonLocalizedLabel = packageName;
        return info;
    }

    /** The dialogs that the last launch showed, oldest first. */
    private List<Dialog> shownByLaunch() {
        // The slice from dialogsBefore to the end holds only the dialogs of the last launch, in
        // the order they were shown.
        return ShadowDialog.getShownDialogs().subList(dialogsBefore, ShadowDialog.getShownDialogs().size());
    }

    private Dialog ratePopup() {
        for (Dialog dialog : shownByLaunch()) {
            // The rate popup is recognized by its btnRateDialogNever view, and only a dialog still
            // showing counts.
            if (dialog.isShowing() && dialog.findViewById(R.id.btnRateDialogNever) != null) return dialog;
        }
        return null;
    }

    @Test
    public void ratingPopupComesAfterFiveLaunchesAndEightDaysAndNeverStopsIt() throws Exception {
        chosen("FRA");
        // The apprater preferences hold the launch count, the first-launch time and the
        // dontshowagain flag.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Seeded at 3, so the next launch makes the count 4 and nothing shows.
        rater.edit().putLong("launch_count", 3).commit();
        launch();
        assertNull(ratePopup());
        assertEquals(4, rater.getLong("launch_count", 0));
        // The fifth launch, but the first one counted was today.
        launch();
        assertNull(ratePopup());
        // The first counted launch stored its time, so a nonzero value shows the timer started.
        long first = rater.getLong("date_firstlaunch", 0);
        assertTrue(first > 0);
        // Moving the first launch back 8 days of milliseconds, 8 × 86,400,000 = 691,200,000,
        // satisfies the day condition for the next launch.
        rater.edit().putLong("date_firstlaunch", first - 8L * 24 * 60 * 60 * 1000).commit();
        MainActivity main = launch();
        Dialog popup = ratePopup();
        assertTrue(popup != null);

        // Never closes the popup, sets dontshowagain and opens no store page.
        popup.findViewById(R.id.btnRateDialogNever).performClick();
        assertFalse(popup.isShowing());
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertNull(shadowOf(main).getNextStartedActivity());
        launch();
        assertNull(ratePopup());
        // Starting from 3, four launches would make 7; the count ends at 6, so one of the last two
        // launches went uncounted.
        assertEquals(6, rater.getLong("launch_count", 0));
    }

    @Test
    public void eachNoticeShowsUntilAnsweredThenNeverAgain() throws Exception {
        chosen("FRA");
        // Both notice flags are false, so this launch must show both notices.
        prefs().edit().putBoolean("NEWAPPEUR", false).putBoolean("NEWAPPLOTO", false).commit();
        launch();
        assertEquals(2, notices().size());
        // Left unanswered: both come again.
        launch();
        List<AlertDialog> shown = notices();
        assertEquals(2, shown.size());
        for (AlertDialog notice : shown) {
            // The positive button answers the notice and stores its flag; idling lets the click's
            // work finish before the next one.
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertTrue(prefs().getBoolean("NEWAPPEUR", false));
        assertTrue(prefs().getBoolean("NEWAPPLOTO", false));
        launch();
        assertEquals(0, notices().size());
    }

    /** The notices that the last launched main screen shows. */
    private List<AlertDialog> notices() {
        List<AlertDialog> notices = new ArrayList<>();
        for (Dialog dialog : shownByLaunch()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                // Notices are told apart from other alerts, such as the rate popup, only by a
                // message equal to one of the two notice strings.
                String message = shadowOf((AlertDialog) dialog).getMessage().toString();
                if (message.equals(controller.get().getString(R.string.notice_neweur_message))
                        || message.equals(controller.get().getString(R.string.notice_newloto_message))) notices.add((AlertDialog) dialog);
            }
        }
        return notices;
    }

    private static int rows(MainActivity main) {
        // Counts every row of the draws adapter, whether or not the list is visible.
        ListView list = page(main, 1).getChildFragmentManager().findFragmentByTag("LISTE_TIRAGE_FRAGMENT").getView().findViewById(R.id.lvTirage);
        return list.getAdapter().getCount();
    }

    @Test
    public void tabTapRequestsAnAdAndReloadsAFlaggedList() throws Exception {
        chosen("FRA");
        MainActivity main = launch();
        saveTicket(main, LotteryGame.LOTOFR, 1, 2, 3, 4, 5);
        // The second ticket is saved while the draws tab is shown, so the ticket list that is
        // already built still shows only Loto France.
        tap(main, 1);
        saveTicket(main, LotteryGame.EUROMILLIONS, 1, 2, 3, 4, 5);
        // A results refresh may change the tickets' winnings: their list is flagged, not reloaded.
        RefreshTest.refreshFromMenu(main);
        assertTrue(prefs().getBoolean("REFRESH_LISTE_TICKET", false));
        // The flag is set, yet the ticket list keeps its old content until it is reloaded.
        assertEquals(EnumSet.of(LotteryGame.LOTOFR), tickets(main));

        main.actionBar.getTabAt(2).select();
        // The tap requests an interstitial at once, before the looper runs.
        assertTrue(main.interstitialRequested);
        idle();
        // The stand-in has no ad to give: the request ends in onAdFailedToLoad.
        assertFalse(main.interstitialRequested);
        // The same tap reloaded the flagged ticket list, which now lists both games, and cleared
        // the flag.
        assertEquals(EnumSet.of(LotteryGame.EUROMILLIONS, LotteryGame.LOTOFR), tickets(main));
        assertFalse(prefs().getBoolean("REFRESH_LISTE_TICKET", true));

        // A draw stored while the draws tab is hidden, with the flag that the ticket saves set.
        int before = rows(main);
        new TirageDao(LotoDatabaseHelper.getDatabase(main, DbMode.WRITABLE))
                .insertTirage(new Draw(LotteryGame.LOTOFR, new LocalDate(2026, 12, 14), "", Arrays.asList(ball(1, BallKind.NORMAL),
                        ball(2, BallKind.NORMAL), ball(3, BallKind.NORMAL), ball(10, BallKind.NORMAL), ball(11, BallKind.NORMAL),
                        ball(6, BallKind.CHANCE)), new ArrayList<>()));
        LotoDatabaseHelper.closeAll();
        // The draws flag is set by hand, as a ticket save would set it.
        prefs().edit().putBoolean("REFRESH_LISTE_TIRAGE", true).commit();
        tap(main, 1);
        // Returning to tab 1 reloads the flagged draws list, which gains exactly the inserted row,
        // and the flag is cleared.
        assertEquals(before + 1, rows(main));
        assertFalse(prefs().getBoolean("REFRESH_LISTE_TIRAGE", true));
    }

    @Test
    public void backClosesAnEditorThenLeavesFromTheRootAtOnceWithNoAd() throws Exception {
        chosen("FRA");
        MainActivity main = launch();
        tap(main, 2);
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_add_ticket));
        idle();
        // Opening the add-ticket editor switches the action bar from tabs to standard navigation.
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, main.actionBar.getNavigationMode());

        main.onBackPressed();
        idle();
        // The first back press closes the editor and restores tab navigation without finishing the
        // activity.
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.actionBar.getNavigationMode());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // From the root, back finishes at once, and finishAfterAd stays false, so no ad is awaited
        // before leaving.
        assertTrue(main.isFinishing());
        assertFalse(main.finishAfterAd);
    }
}
