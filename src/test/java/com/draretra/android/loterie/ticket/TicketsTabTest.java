/*
 * Runs the tickets tab end to end under Robolectric for France and the UK. Each test starts the
 * app, refreshes draws from the menu so that saved tickets can show gains, and selects the third
 * tab. From there the game chooser, editors, grid screens and code screens are driven through menu
 * items and taps. The screen on display is always re-read from the tab's container after each
 * step. `texts` flattens an editor's visible text, so the content before saving can be compared
 * with the reopened editor. Table counts in the app database confirm what editing and deleting
 * store.
 */
package com.draretra.android.loterie.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draretra.android.loterie.MainActivity;
import com.draretra.android.loterie.R;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.refresh.RefreshTest;
import com.draretra.android.loterie.refresh.ResultsService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tickets tab: list, add, EuroMillions and Loto FR editors, save, edit and delete, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTabTest {

    /**
     * A JUnit rule field, created again for each test method.
     */
    @Rule
    public ResultsService service = new ResultsService();

    private static void idle() {
        // Runs the queued main-looper work so that clicks, fragment transactions and dialogs from
        // the last step are done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started for the country with the served draws stored, on its tickets tab. */
    private static MainActivity ticketsTab(String country) throws InterruptedException {
        MainActivity main = RefreshTest.start(country);
        // Draws are refreshed before the tab opens, so the list rows of later saved tickets can
        // show computed gains.
        RefreshTest.refreshFromMenu(main);
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
        idle();
        return main;
    }

    private static Fragment tab(MainActivity main) {
        // The tag is the "android:switcher:<pager id>:<position>" name that the support
        // `FragmentPagerAdapter` gives page 2.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
    }

    /** The screen shown in the tickets tab. */
    private static Fragment shown(MainActivity main) {
        // `findFragmentById` returns the most recently added fragment in that container. This
        // gives whichever screen (list, chooser, editor, grid or code) is currently on top of the
        // tab.
        return tab(main).getChildFragmentManager().findFragmentById(R.id.myListeTicketTabMainLayout);
    }

    private static void menu(MainActivity main, int id) {
        // Fails when no handler consumed the menu item.
        assertTrue(shadowOf(main).clickMenuItem(id));
        idle();
    }

    /** The options menu as the activity builds it. */
    private static Menu options(MainActivity main) {
        // A fresh `MenuBuilder` filled by the activity's panel-menu callback, so item visibility
        // can be read without a real options panel.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    private static void click(Fragment screen, int id) {
        // `performClick` returns true only when a click listener ran, so a view with no listener
        // fails the test here.
        assertTrue(screen.getView().findViewById(id).performClick());
        idle();
    }

    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    /** Picks a date in the date picker the row opens. */
    private static void pickDate(Fragment screen, int row, LocalDate date) {
        click(screen, row);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months are 1 to 12 while the picker counts from 0, so December becomes 11.
        picker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the numbers of the grid screen, given by cell position (0 = first normal number). */
    private static void tapCells(Fragment grid, int gridId, int... cells) {
        GridLayout layout = grid.getView().findViewById(gridId);
        // Cells are child positions. On the EuroMillions grid the stars start at 50, so 50 + 3 is
        // star 4; on the Loto FR grid the chance numbers start at 49.
        for (int cell : cells) layout.getChildAt(cell).performClick();
    }

    /** The visible texts under a view, joined by spaces. */
    private static String texts(View view) {
        // Hidden views add nothing and a `TextView` (`EditText` included) gives its trimmed text.
        // Groups join their children's non-empty texts with single spaces, so a grid row reads
        // like "1 2 5 11 27 4 9".
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) all.append(all.length() > 0 ? " " : "").append(text);
            }
        }
        return all.toString();
    }

    private static void save(MainActivity main) throws InterruptedException {
        menu(main, R.id.menu_save_ticket);
        // Waits until the list has replaced the editor, since saving may complete after the click.
        RefreshTest.waitFor(() -> shown(main) instanceof TicketListFragment);
    }

    private static ListView list(MainActivity main) {
        return shown(main).getView().findViewById(R.id.lvTicket);
    }

    private static TextView row(MainActivity main, int position, int id) {
        ListView list = list(main);
        // Inflates the row at `position` without a recycled view and returns one of its text
        // fields.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** Taps a row of the ticket list. */
    private static Fragment open(MainActivity main, int position) {
        ListView list = list(main);
        // Passes `position` as both position and id, then returns the screen that opens.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return shown(main);
    }

    /** Opens the editor of a game from the add menu and the game chooser. */
    private static Fragment add(MainActivity main, LotteryGame game) {
        menu(main, R.id.menu_add_ticket);
        return choose(main, game);
    }

    /** Taps a game in the game chooser. */
    private static Fragment choose(MainActivity main, LotteryGame game) {
        ViewGroup games = shown(main).getView().findViewById(R.id.llTicketTypes);
        for (int i = 0; i < games.getChildCount(); i++) {
            // Clicks the entry whose text equals the game's label. When none matches nothing is
            // clicked and the current screen is returned.
            if (game.getLabel().equals(((TextView) games.getChildAt(i)).getText().toString())) games.getChildAt(i).performClick();
        }
        idle();
        return shown(main);
    }

    /** A Tuesday EuroMillions ticket from 1 December 2026 with one grid and one My Million code, made in its editor. */
    private static Fragment euroMillionsTicket(MainActivity main) {
        Fragment editor = add(main, LotteryGame.EUROMILLIONS);
        type(editor, R.id.txtTicketNom, "Mardi");
        pickDate(editor, R.id.llTicketDebutValide, new LocalDate(2026, 12, 1));
        // Clearing Friday leaves Tuesday as the draw day, as the reopened boxes show.
        click(editor, R.id.chkTirageVendredi);
        click(editor, R.id.txtTicketAddGrille);
        // 1 2 5 11 27, stars 4 9: three numbers and a star of the Tuesday 8 December draw.
        tapCells(shown(main), R.id.glGrilleEuromillions, 0, 1, 4, 10, 26, 50 + 3, 50 + 8);
        menu(main, R.id.menu_valide_grille);
        click(editor, R.id.txtTicketAddMyMillion);
        // Lowercase with spaces is accepted; the editor shows it as "FR 123 4567".
        type(shown(main), R.id.txtMyMillionValue, "fr 123 4567");
        menu(main, R.id.menu_valide_mymillion);
        // Validating a code returns to the same editor instance, not a new one.
        assertSame(editor, shown(main));
        return editor;
    }

    private static long count(MainActivity main, String table) {
        // Counts the rows of one table in the app's readable database.
        return DatabaseUtils.queryNumEntries(LotoDatabaseHelper.getDatabase(main, DbMode.READABLE), table);
    }

    @Test
    public void addOpensTheOnlyEnabledGamesEditorOrTheChooser() throws Exception {
        MainActivity main = ticketsTab("FRA");
        Fragment empty = shown(main);
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.llMsgNoTicket).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
        CharSequence message = ((TextView) empty.getView().findViewById(R.id.txtMsgNoTicketLine2)).getText();
        // The placeholder "%i" becomes a single space, and an `ImageSpan` covers that one
        // character.
        assertEquals(main.getString(R.string.info_no_ticket_line2).replace("%i", " "), message.toString());
        // The add icon sits where the message said %i.
        int icon = main.getString(R.string.info_no_ticket_line2).indexOf("%i");
        assertEquals(1, ((Spanned) message).getSpans(icon, icon + 1, ImageSpan.class).length);
        assertTrue(options(main).findItem(R.id.menu_add_ticket).isVisible());

        // EuroMillions and Loto FR are enabled: the chooser offers both.
        menu(main, R.id.menu_add_ticket);
        assertTrue(shown(main) instanceof TicketTypeChooserFragment);
        // The chooser text starts with its title, which is stripped so only the two game labels
        // remain.
        assertEquals(LotteryGame.EUROMILLIONS.getLabel() + " " + LotteryGame.LOTOFR.getLabel(),
                texts(shown(main).getView().findViewById(R.id.llTicketTypes)).replace(main.getString(R.string.choix_jeu_titre) + " ", ""));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, main.getSupportActionBar().getNavigationMode());
        // Back closes the chooser and restores the tab navigation.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof TicketListFragment);
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.getSupportActionBar().getNavigationMode());

        // Loto FR alone: its editor opens at once, a new ticket with nothing to delete.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("prefShowEuromillions", false).commit();
        menu(main, R.id.menu_add_ticket);
        assertTrue(shown(main) instanceof LotoFrTicketFragment);
        Menu menu = options(main);
        assertTrue(menu.findItem(R.id.menu_save_ticket).isVisible());
        // A new ticket shows save but hides delete.
        assertFalse(menu.findItem(R.id.menu_delete_ticket).isVisible());
    }

    @Test
    public void euroMillionsTicketIsSavedListedAndReopenedWithTheSameContent() throws Exception {
        MainActivity main = ticketsTab("FRA");
        Fragment editor = euroMillionsTicket(main);
        String content = texts(editor.getView());
        // The grid row and the uppercased My Million code both appear in the editor's text.
        assertTrue(content, content.contains("1 2 5 11 27 4 9") && content.contains("FR 123 4567"));
        save(main);

        assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.getSupportActionBar().getNavigationMode());
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals(View.VISIBLE, list(main).getVisibility());
        assertEquals(LotteryGame.EUROMILLIONS.getLabel(), row(main, 0, R.id.txtTicketNomJeu).getText().toString());
        assertEquals("Mardi", row(main, 0, R.id.txtTicketNom).getText().toString());
        assertEquals(String.format(main.getString(R.string.lbl_ticket_depuis), "01/12/2026") + "\n" + main.getString(R.string.mardi),
                row(main, 0, R.id.txtTicketDate).getText().toString());
        // Rank 9 of the 8 December draw.
        assertEquals(String.format(main.getString(R.string.lbl_montant_gain), 13.40), row(main, 0, R.id.txtTicketGain).getText().toString());

        Fragment reopened = open(main, 0);
        assertTrue(reopened instanceof EuroMillionsTicketFragment);
        // The reopened editor renders exactly the text it showed before saving.
        assertEquals(content, texts(reopened.getView()));
        assertTrue(((CheckBox) reopened.getView().findViewById(R.id.chkTirageMardi)).isChecked());
        assertFalse(((CheckBox) reopened.getView().findViewById(R.id.chkTirageVendredi)).isChecked());
        assertTrue(options(main).findItem(R.id.menu_delete_ticket).isVisible());
    }

    @Test
    public void lotoFrTicketWithAJokerPlusCodeIsSavedListedAndReopenedWithTheSameContent() throws Exception {
        MainActivity main = ticketsTab("FRA");
        Fragment editor = add(main, LotteryGame.LOTOFR);
        assertTrue(editor instanceof LotoFrTicketFragment);
        type(editor, R.id.txtTicketNom, "Loto");
        pickDate(editor, R.id.llTicketDebutValide, new LocalDate(2026, 12, 5));
        click(editor, R.id.chkTirageSamedi);
        click(editor, R.id.txtTicketAddGrille);
        // 1 2 4 13 21, chance 7: three numbers and the chance of Monday 7 December.
        tapCells(shown(main), R.id.glGrilleLotofr, 0, 1, 3, 12, 20, 49 + 6);
        menu(main, R.id.menu_valide_grille);
        click(editor, R.id.txtTicketAddJoker);
        // A seven-digit Joker+ code, confirmed with the same menu item the My Million screen uses.
        type(shown(main), R.id.txtJokerPlusValue, "2468013");
        menu(main, R.id.menu_valide_mymillion);
        assertSame(editor, shown(main));
        String content = texts(editor.getView());
        save(main);

        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals(LotteryGame.LOTOFR.getLabel(), row(main, 0, R.id.txtTicketNomJeu).getText().toString());
        assertEquals("Loto", row(main, 0, R.id.txtTicketNom).getText().toString());
        // Clearing Saturday leaves Monday and Wednesday, which the row joins with " + ".
        assertEquals(String.format(main.getString(R.string.lbl_ticket_depuis), "05/12/2026") + "\n"
                + main.getString(R.string.lundi) + " + " + main.getString(R.string.mercredi), row(main, 0, R.id.txtTicketDate).getText().toString());
        // Ranks 4 and 6 of the grid and the Joker+ number of Monday 7 December.
        assertEquals(String.format(main.getString(R.string.lbl_montant_gain), 250022.50), row(main, 0, R.id.txtTicketGain).getText().toString());

        Fragment reopened = open(main, 0);
        assertTrue(reopened instanceof LotoFrTicketFragment);
        assertEquals(content, texts(reopened.getView()));
        // Saturday stays cleared after reopening.
        assertFalse(((CheckBox) reopened.getView().findViewById(R.id.chkTirageSamedi)).isChecked());
    }

    /** The settings screen shows or hides a game, then the main screen comes back. */
    private static void showGameInSettings(MainActivity main, String pref, boolean show) {
        menu(main, R.id.menu_parametres);
        // Pausing and resuming around the commit lets the activity's resume path see the new
        // setting, as it would after returning from settings.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(pref, show).commit();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
    }

    @Test
    public void listFollowsTheGamesShownInTheSettings() throws Exception {
        MainActivity main = ticketsTab("FRA");
        euroMillionsTicket(main);
        save(main);
        // The same message view is checked after both settings changes; the test expects the list
        // fragment to keep it.
        View message = shown(main).getView().findViewById(R.id.llMsgNoTicket);

        showGameInSettings(main, "prefShowEuromillions", false);
        // Hiding the game hides its ticket from the list, which now shows the empty message.
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());

        showGameInSettings(main, "prefShowEuromillions", true);
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.VISIBLE, list(main).getVisibility());
        // Showing the game again brings back the ticket, so hiding it did not delete it.
        assertEquals(1, list(main).getAdapter().getCount());
    }

    @Test
    public void editIsSaved() throws Exception {
        MainActivity main = ticketsTab("FRA");
        euroMillionsTicket(main);
        save(main);

        Fragment editor = open(main, 0);
        type(editor, R.id.txtTicketNom, "Vendredi");
        // Tuesday is cleared and Friday checked, so only Friday remains.
        click(editor, R.id.chkTirageMardi);
        click(editor, R.id.chkTirageVendredi);
        // The grid becomes 1 2 5 8 11, stars 1 6: one number and both stars of Friday 11 December.
        click(editor, R.id.rlGrilleTicketEuromillions);
        // Taps 26 and 7 swap 27 for 8. Taps 53 and 58 clear stars 4 and 9, and taps 50 and 55 add
        // stars 1 and 6.
        tapCells(shown(main), R.id.glGrilleEuromillions, 26, 7, 50 + 3, 50 + 8, 50, 50 + 5);
        menu(main, R.id.menu_valide_grille);
        String content = texts(editor.getView().findViewById(R.id.llGrilleTicket));
        assertTrue(content, content.startsWith("1 2 5 8 11 1 6 "));
        save(main);

        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("Vendredi", row(main, 0, R.id.txtTicketNom).getText().toString());
        assertEquals(String.format(main.getString(R.string.lbl_ticket_depuis), "01/12/2026") + "\n" + main.getString(R.string.vendredi),
                row(main, 0, R.id.txtTicketDate).getText().toString());
        // The My Million code won on Friday 4 December, the grid rank 11 on Friday 11 December.
        assertEquals(String.format(main.getString(R.string.lbl_montant_gain), 1000007.60), row(main, 0, R.id.txtTicketGain).getText().toString());
        // The edit updates the existing ticket and its grid rather than adding new rows.
        assertEquals(1, count(main, "ticket"));
        assertEquals(1, count(main, "grille"));
    }

    @Test
    public void deleteRemovesTheTicketAndItsGains() throws Exception {
        MainActivity main = ticketsTab("FRA");
        euroMillionsTicket(main);
        save(main);
        // Saving stored at least one gain row for this ticket.
        assertTrue(count(main, "gain") > 0);

        open(main, 0);
        menu(main, R.id.menu_delete_ticket);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog shows the delete message before anything is removed.
        assertEquals(main.getString(R.string.dialogYN_ticket_del_message), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RefreshTest.waitFor(() -> shown(main) instanceof TicketListFragment);

        assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.llMsgNoTicket).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
        // Deleting removes the ticket row and every gain row.
        assertEquals(0, count(main, "ticket"));
        assertEquals(0, count(main, "gain"));
    }

    @Test
    public void gridsPastTheLimitAndInvalidCodesAreRefused() throws Exception {
        MainActivity main = ticketsTab("FRA");
        Fragment editor = add(main, LotteryGame.EUROMILLIONS);
        click(editor, R.id.txtTicketAddGrille);
        Fragment grid = shown(main);
        tapCells(grid, R.id.glGrilleEuromillions, 0, 1, 2, 3);
        menu(main, R.id.menu_valide_grille);
        // Four numbers are too few: validation is refused and the same grid screen stays.
        assertEquals(main.getString(R.string.err_grille_incomplete), ShadowToast.getTextOfLatestToast());
        assertSame(grid, shown(main));
        // France allows 10 numbers with 2 stars: the 11th number and the 3rd star are not taken.
        tapCells(grid, R.id.glGrilleEuromillions, 4, 5, 6, 7, 8, 9, 10, 50, 51, 52);
        menu(main, R.id.menu_valide_grille);
        String content = texts(editor.getView().findViewById(R.id.llGrilleTicket));
        assertTrue(content, content.startsWith("1 2 3 4 5 6 7 8 9 10 1 2 "));

        click(editor, R.id.txtTicketAddMyMillion);
        Fragment code = shown(main);
        // One digit short of the accepted "fr 123 4567" format, so the code is refused and its
        // screen stays.
        type(code, R.id.txtMyMillionValue, "FR 123 456");
        menu(main, R.id.menu_valide_mymillion);
        assertEquals(main.getString(R.string.err_mymillion_invalide), ShadowToast.getTextOfLatestToast());
        assertSame(code, shown(main));
        // A range must keep its letters.
        type(code, R.id.txtMyMillionValue, "");
        // The two ends of the range use different letters, so validation does not leave the code
        // screen.
        type(code, R.id.txtMyMillionIntervDebutValue, "FR0000010");
        type(code, R.id.txtMyMillionIntervFinValue, "AB0000020");
        menu(main, R.id.menu_valide_mymillion);
        assertSame(code, shown(main));
        // Back twice leads to the chooser again.
        main.onBackPressed();
        // The first back leaves the code screen and the second leaves the editor, which lands on
        // the chooser because both games are enabled.
        main.onBackPressed();
        idle();
        editor = choose(main, LotteryGame.LOTOFR);
        click(editor, R.id.txtTicketAddGrille);
        // Loto FR allows 9 numbers with one chance.
        tapCells(shown(main), R.id.glGrilleLotofr, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 49, 50);
        menu(main, R.id.menu_valide_grille);
        // Removes the add-grid label so only the grid's numbers are compared.
        assertEquals("1 2 3 4 5 6 7 8 9 1", texts(editor.getView().findViewById(R.id.llGrilleTicket)).replace(" " + main.getString(R.string.lbl_add_grille), ""));
        click(editor, R.id.txtTicketAddJoker);
        Fragment joker = shown(main);
        // Six digits are refused for Joker+, and the code screen stays.
        type(joker, R.id.txtJokerPlusValue, "246801");
        menu(main, R.id.menu_valide_mymillion);
        assertEquals(main.getString(R.string.err_joker_loto_fr_invalide), ShadowToast.getTextOfLatestToast());
        assertSame(joker, shown(main));
    }

    @Test
    public void randomEuroMillionsGridDrawsAmongAllTwelveStars() throws Exception {
        MainActivity main = ticketsTab("FRA");
        click(add(main, LotteryGame.EUROMILLIONS), R.id.txtTicketAddGrille);
        Fragment grid = shown(main);
        View starTwelve = ((GridLayout) grid.getView().findViewById(R.id.glGrilleEuromillions)).getChildAt(50 + 11);
        boolean drawn = false;
        // Eleven stars of twelve each time: star 12 is left out one time in twelve.
        for (int i = 0; i < 15 && !drawn; i++) {
            click(grid, R.id.btnGenererGrille);
            Dialog dialog = ShadowDialog.getLatestDialog();
            Spinner stars = dialog.findViewById(R.id.spnGenererParam2);
            stars.setSelection(stars.getCount() - 1);
            // The last entry of the star spinner is 11, the most stars a generated grid can take.
            assertEquals((byte) 11, stars.getSelectedItem());
            dialog.findViewById(R.id.btnOkGenererParam).performClick();
            idle();
            // Star 12 is child 61, and it counts as drawn when its background is the selected star
            // drawable.
            drawn = shadowOf(starTwelve.getBackground()).getCreatedFromResId() == R.drawable.num_etoile_grille_euromillions_selected;
        }
        assertTrue(drawn);
    }

    @Test
    public void ukRaffleCodeIsCheckedSavedAndReopened() throws Exception {
        MainActivity main = ticketsTab("GBR");
        // EuroMillions is the only game of the UK: the add menu opens its editor at once.
        menu(main, R.id.menu_add_ticket);
        Fragment editor = shown(main);
        assertTrue(editor instanceof EuroMillionsTicketFragment);
        // The UK editor hides the My Million section and offers raffle codes instead.
        assertEquals(View.GONE, editor.getView().findViewById(R.id.llMyMillionTicket).getVisibility());
        pickDate(editor, R.id.llTicketDebutValide, new LocalDate(2026, 12, 1));
        click(editor, R.id.txtTicketAddGrille);
        // Cells 0, 1, 2, 3 and 5 are numbers 1, 2, 3, 4 and 6, and 52 and 56 are stars 3 and 7.
        tapCells(shown(main), R.id.glGrilleEuromillions, 0, 1, 2, 3, 5, 50 + 2, 50 + 6);
        menu(main, R.id.menu_valide_grille);
        click(editor, R.id.txtTicketAddRaffle);
        Fragment code = shown(main);
        type(code, R.id.txtRaffleValue, "EURYY 567");
        menu(main, R.id.menu_valide_mymillion);
        // Three digits after the letters are refused with a toast, and the code screen stays.
        assertEquals(main.getString(R.string.err_raffle_invalide), ShadowToast.getTextOfLatestToast());
        assertSame(code, shown(main));
        type(code, R.id.txtRaffleValue, "euryy 5678");
        menu(main, R.id.menu_valide_mymillion);
        assertSame(editor, shown(main));
        String content = texts(editor.getView());
        // The accepted lowercase code is shown uppercased with its space removed.
        assertTrue(content, content.contains("EURYY5678"));
        save(main);

        // The raffle code was drawn on Tuesday 8 December; the grid wins nothing.
        assertEquals(String.format(main.getString(R.string.lbl_montant_gain_pound), 1000000.00), row(main, 0, R.id.txtTicketGain).getText().toString());
        // The reopened editor shows the same text, raffle code included.
        assertEquals(content, texts(open(main, 0).getView()));
    }
}
