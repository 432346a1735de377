/*
 * Drives the Lotto BE, Totoloto and Joker PT editors under Robolectric through the app's own
 * screens. Each test starts the app for a country, leaves a single game preference on and opens
 * the third tab. It then works the editor, grid and code screens with menu clicks and view taps,
 * and pumps the main looper after each step so that posted fragment changes and dialogs have taken
 * effect. Screens are looked up by tag in the tab's child fragment manager, and results are read
 * back from the list rows and from the reopened editor's `ticket`. `ticketsTab` stores the
 * activity that the other helpers use, so every test must call it first.
 */
package com.draretra.android.loterie.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.draretra.android.loterie.MainActivity;
import com.draretra.android.loterie.R;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Label;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.refresh.RefreshTest;
import com.draretra.android.loterie.refresh.ResultsService;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lotto BE, Totoloto and Joker PT ticket editors, driven from the app's tickets tab. */
@RunWith(RobolectricTestRunner.class)
public class TicketEditorsTest {

    /**
     * A JUnit rule field, so a new instance wraps each test method.
     */
    @Rule
    public ResultsService service = new ResultsService();

    /**
     * Assigned by `ticketsTab` and read by `menu`, `saveAndList` and the string lookups in the
     * tests. It stays null until `ticketsTab` has run.
     */
    private MainActivity main;

    private static void idle() {
        // Runs every task queued on the main looper. Click handlers, fragment transactions and
        // dialogs started by the previous step are then in place before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app for the country with only the given game pref on, and opens the tickets tab. */
    private Fragment ticketsTab(String country, String pref) throws Exception {
        // The preferences are committed synchronously before the tab is selected. Turning off
        // EuroMillions and Loto FR and turning on `pref` leaves one game, so the add menu opens
        // that game's editor directly. Preferences persist across later calls in the same test,
        // which is why the last test turns Totoloto off before turning Joker on.
        main = RefreshTest.start(country);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("prefShowEuromillions", false)
                .putBoolean("prefShowLotoFr", false).putBoolean(pref, true).commit();
        // Position 2 must match the ":2" suffix of the tag below. That tag follows the
        // "android:switcher:<pager id>:<position>" pattern that the support `FragmentPagerAdapter`
        // gives its pages.
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
    }

    private void menu(int id) {
        // Fails the test when `clickMenuItem` returns false, that is, when no handler took the
        // item.
        assertTrue(shadowOf(main).clickMenuItem(id));
        idle();
    }

    /** Picks a date on the picker that the row opens. */
    private void pickDate(View row, int year, int month, int day) {
        row.performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months are zero-based, so the calendar month from the caller is
        // shifted down: month 12 becomes 11.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void slide(View editor, int value) {
        SeekBar bar = editor.findViewById(R.id.seekBar);
        // The listener's start and stop callbacks wrap `setProgress`, so code that reacts when
        // tracking stops sees the new value as it would after a drag. `setProgress` alone does not
        // fire those two callbacks.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(value);
        l.onStopTrackingTouch(bar);
    }

    /** Taps the cells of the given numbers; the grid holds the normal numbers from 1, then the chance ones (at 49 on). */
    private static void tap(GridLayout grid, int first, int... numbers) {
        // Child index is first + n - 1. For example, `first` 0 with number 41 taps child 40, and
        // `first` 49 with 4 taps child 52, the fourth chance cell.
        for (int n : numbers) grid.getChildAt(first + n - 1).performClick();
    }

    private static <T extends Fragment> T shown(Fragment tab, String tag) {
        // The cast is unchecked: a fragment of another type fails with `ClassCastException` where
        // the result is assigned, and a missing tag gives null.
        return (T) tab.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Saves from the menu and waits for the tickets list, with the tabs back; returns the list. */
    private ListView saveAndList(Fragment tab) throws Exception {
        menu(R.id.menu_save_ticket);
        // Saving may finish after the click, so this polls until the tab's back stack is empty,
        // meaning the editor has been popped and the list is on top.
        RefreshTest.waitFor(() -> tab.getChildFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.getSupportActionBar().getNavigationMode());
        TicketListFragment list = shown(tab, "LISTE_TICKET_FRAGMENT");
        return list.getView().findViewById(R.id.lvTicket);
    }

    private static String row(ListView lv, int id) {
        // Builds a new view for adapter row 0 with no recycled view, so it always reads the first
        // ticket.
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(id)).getText().toString();
    }

    private static void open(ListView lv) {
        // Clicking row 0 opens the first ticket's editor, which the callers then look up by tag.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        idle();
    }

    private static String numbers(Bet bet) {
        StringBuilder s = new StringBuilder();
        // A normal ball adds " n" and a chance ball adds " *n", and the leading space is trimmed.
        // For example, normal 2 3 4 49 and chance 4 give "2 3 4 49 *4".
        for (Ball b : bet.getNumbers()) s.append(b.getType() == BallKind.NORMAL ? " " : " *").append(b.getNumber());
        return s.toString().trim();
    }

    private static int cellsWith(GridLayout grid, int background) {
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Compares the resource id that each cell's background drawable was created from, so
            // cells are counted by state (selected, locked and so on) and not by position.
            if (shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId() == background) n++;
        }
        return n;
    }

    /** Opens the generate dialog from the grid screen, picks a count on its first spinner and confirms. */
    private static void generate(View gridScreen, int count) {
        gridScreen.findViewById(R.id.btnGenererGrille).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner first = dialog.findViewById(R.id.spnGenererParam1);
        for (int i = 0; i < first.getCount(); i++) {
            // Picks the entry whose `Byte` value equals `count`. If no entry matches, the spinner
            // keeps its current selection.
            if (((Byte) first.getItemAtPosition(i)) == count) first.setSelection(i);
        }
        // These two games' generate dialogs have only the count spinner; the second parameter
        // stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.spnGenererParam2).getVisibility());
        dialog.findViewById(R.id.btnOkGenererParam).performClick();
        idle();
    }

    @Test
    public void lottoBeTicketIsSavedListedAndReopened() throws Exception {
        Fragment tab = ticketsTab("BEL", "prefShowLotoBe");
        menu(R.id.menu_add_ticket);
        LottoBeTicketFragment editor = shown(tab, "TICKET_LOTTO_BE_FRAGMENT");
        View v = editor.getView();
        ((EditText) v.findViewById(R.id.txtTicketNom)).setText("Lotto du mercredi");
        // The start row opens a date picker, so the ticket starts on day 2 of month 12.
        pickDate(v.findViewById(R.id.llTicketDebutValide), 2026, 12, 2);
        // A new ticket opens on the slider's last position ("other"), with no end date.
        assertEquals(View.VISIBLE, v.findViewById(R.id.llTicketFinValide).getVisibility());
        assertEquals(main.getString(R.string.lbl_duree_infinie), ((TextView) v.findViewById(R.id.txtTicketFinValide)).getText().toString());
        // Moving the slider to position 3 gives a fixed duration, which hides the end-date row.
        slide(v, 3);
        assertEquals(View.GONE, v.findViewById(R.id.llTicketFinValide).getVisibility());
        // Moving back to position 10 brings the end-date row back, so an end date can be picked.
        slide(v, 10);
        pickDate(v.findViewById(R.id.llTicketFinValide), 2027, 1, 30);
        // This clears the Saturday box. Saving with no grid is refused with a toast and the editor
        // stays open.
        v.findViewById(R.id.chkTirageSamedi).performClick();
        menu(R.id.menu_save_ticket);
        assertEquals(main.getString(R.string.err_ticket_sans_grille), ShadowToast.getTextOfLatestToast());

        v.findViewById(R.id.txtTicketAddGrille).performClick();
        idle();
        GrilleTicketLottobeFragment grid = shown(tab, "GRILLE_TICKET_LOTTOBE_FRAGMENT");
        // Numbers are tapped out of order; the saved bet lists them sorted, as the last assertion
        // shows.
        tap(grid.getView().findViewById(R.id.glGrilleLottobe), 0, 41, 3, 12, 18, 27, 33, 7);
        menu(R.id.menu_valide_grille);
        v = shown(tab, "TICKET_LOTTO_BE_FRAGMENT").getView();
        // The container holds one child besides the grids, hence the minus one.
        assertEquals(1, ((LinearLayout) v.findViewById(R.id.llGrilleTicket)).getChildCount() - 1);
        // With Saturday already cleared, clearing Wednesday leaves no draw day and saving is
        // refused. The next click checks it again, so the ticket is saved for Wednesday only.
        v.findViewById(R.id.chkTirageMercredi).performClick();
        menu(R.id.menu_save_ticket);
        assertEquals(main.getString(R.string.err_ticket_sans_jour_tirage), ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.chkTirageMercredi).performClick();

        ListView lv = saveAndList(tab);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Lotto du mercredi", row(lv, R.id.txtTicketNom));
        assertEquals(LotteryGame.LOTTOBE.getLabel(), row(lv, R.id.txtTicketNomJeu));
        // The date cell shows start and end as dd/MM/yyyy, then the chosen draw day on a second
        // line.
        assertEquals("02/12/2026 - 30/01/2027\n" + main.getString(R.string.mercredi), row(lv, R.id.txtTicketDate));
        open(lv);
        editor = shown(tab, "TICKET_LOTTO_BE_FRAGMENT");
        v = editor.getView();
        assertEquals("Lotto du mercredi", ((EditText) v.findViewById(R.id.txtTicketNom)).getText().toString());
        assertTrue(((CheckBox) v.findViewById(R.id.chkTirageMercredi)).isChecked());
        assertFalse(((CheckBox) v.findViewById(R.id.chkTirageSamedi)).isChecked());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llTicketFinValide).getVisibility());
        // The reopened editor's `ticket` is read directly to check the stored dates and bets.
        assertEquals(new LocalDate(2026, 12, 2), editor.ticket.getStartDate());
        assertEquals(new LocalDate(2027, 1, 30), editor.ticket.getEndDate());
        assertEquals(1, editor.ticket.getBets().size());
        assertEquals("3 7 12 18 27 33 41", numbers(editor.ticket.getBets().get(0)));
    }

    @Test
    public void totolotoTicketIsSavedListedAndReopened() throws Exception {
        Fragment tab = ticketsTab("PRT", "prefShowTotolotoPt");
        menu(R.id.menu_add_ticket);
        View v = shown(tab, "TICKET_TOTOLOTO_FRAGMENT").getView();
        ((EditText) v.findViewById(R.id.txtTicketNom)).setText("Toto");
        pickDate(v.findViewById(R.id.llTicketDebutValide), 2026, 12, 1);
        // Slider position 2 stores a duration of 2, which the reopened editor reports with its
        // end-date row hidden.
        slide(v, 2);
        // This clears Wednesday, leaving Saturday as the only draw day, as the reopened boxes
        // confirm.
        v.findViewById(R.id.chkTirageMercredi).performClick();
        // Each array is one grid's normal numbers. Its length is then tapped as the chance number:
        // 4 numbers get chance 4 and 5 numbers get chance 5.
        for (int[] cells : new int[][] {{49, 2, 3, 4}, {10, 20, 30, 40, 45}}) {
            v.findViewById(R.id.txtTicketAddGrille).performClick();
            idle();
            GridLayout grid = shown(tab, "GRILLE_TICKET_TOTOLOTO_FRAGMENT").getView().findViewById(R.id.glGrilleTotoloto);
            tap(grid, 0, cells);
            tap(grid, 49, cells.length);
            menu(R.id.menu_valide_grille);
            // The editor's view is looked up again after each validation, so the next round and
            // the save use the view now shown.
            v = shown(tab, "TICKET_TOTOLOTO_FRAGMENT").getView();
        }

        ListView lv = saveAndList(tab);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Toto", row(lv, R.id.txtTicketNom));
        // Three weeks from Tuesday 1 December, back to the last Wednesday or Saturday.
        assertEquals("01/12/2026 - 19/12/2026\n" + main.getString(R.string.samedi), row(lv, R.id.txtTicketDate));
        open(lv);
        TotolotoTicketFragment editor = shown(tab, "TICKET_TOTOLOTO_FRAGMENT");
        v = editor.getView();
        assertFalse(((CheckBox) v.findViewById(R.id.chkTirageMercredi)).isChecked());
        assertTrue(((CheckBox) v.findViewById(R.id.chkTirageSamedi)).isChecked());
        assertEquals(2, editor.ticket.getDuration());
        assertEquals(new LocalDate(2026, 12, 1), editor.ticket.getStartDate());
        // A ticket stored with a duration keeps the end-date row hidden when reopened.
        assertEquals(View.GONE, v.findViewById(R.id.llTicketFinValide).getVisibility());
        assertEquals(2, ((LinearLayout) v.findViewById(R.id.llGrilleTicket)).getChildCount() - 1);
        assertEquals("2 3 4 49 *4", numbers(editor.ticket.getBets().get(0)));
        assertEquals("10 20 30 40 45 *5", numbers(editor.ticket.getBets().get(1)));
    }

    /** Enters a Joker code on the code screen the view opens, and confirms it. */
    private void jokerCode(Fragment tab, View open, String code) {
        // Opens the code screen. The confirm item is the same menu id that the My Million screens
        // use.
        open.performClick();
        idle();
        ((EditText) shown(tab, "JOKERPT_CODE_FRAGMENT").getView().findViewById(R.id.txtJokerValue)).setText(code);
        menu(R.id.menu_valide_mymillion);
    }

    @Test
    public void jokerPtTicketIsSavedListedAndReopened() throws Exception {
        Fragment tab = ticketsTab("PRT", "prefShowJokerPt");
        menu(R.id.menu_add_ticket);
        View v = shown(tab, "TICKET_JOKERPT_FRAGMENT").getView();
        ((EditText) v.findViewById(R.id.txtTicketNom)).setText("Joker");
        pickDate(v.findViewById(R.id.llTicketDebutValide), 2026, 11, 30);
        // An end date is picked first so the next step can show that the picker's negative button
        // removes it again.
        pickDate(v.findViewById(R.id.llTicketFinValide), 2027, 2, 1);
        // "Infini" takes the end date back off.
        v.findViewById(R.id.llTicketFinValide).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.lbl_duree_infinie), ((TextView) v.findViewById(R.id.txtTicketFinValide)).getText().toString());
        menu(R.id.menu_save_ticket);
        // A Joker ticket with no code is refused with its own toast.
        assertEquals(main.getString(R.string.err_ticket_sans_jokerpt), ShadowToast.getTextOfLatestToast());
        jokerCode(tab, v.findViewById(R.id.txtTicketAddJoker), "1234567");
        // Reads the editor's view again after returning from the code screen.
        v = shown(tab, "TICKET_JOKERPT_FRAGMENT").getView();
        jokerCode(tab, v.findViewById(R.id.txtTicketAddJoker), "7654321");

        ListView lv = saveAndList(tab);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Joker", row(lv, R.id.txtTicketNom));
        // With no end date the row shows only the start date in the "since" format, with no
        // draw-day line.
        assertEquals(String.format(main.getString(R.string.lbl_ticket_depuis), "30/11/2026"), row(lv, R.id.txtTicketDate));
        open(lv);
        TicketJokerFragment editor = shown(tab, "TICKET_JOKERPT_FRAGMENT");
        v = editor.getView();
        assertEquals("Joker", ((EditText) v.findViewById(R.id.txtTicketNom)).getText().toString());
        // The removed end date is stored as `Slip.farFutureDate`.
        assertEquals(Slip.farFutureDate, editor.ticket.getEndDate());
        List<String> codes = new ArrayList<>();
        for (Label l : editor.ticket.getJokersPt()) codes.add(l.getText());
        assertEquals(Arrays.asList("1234567", "7654321"), codes);
        // The codes come back in the order they were entered, and the container holds one child
        // beyond the two code rows.
        assertEquals(2, ((LinearLayout) v.findViewById(R.id.llJokerTicket)).getChildCount() - 1);

        // The delete dialog is shown over the editor, and its delete button removes the ticket.
        menu(R.id.menu_delete_ticket);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the editor is popped, after which the list shows its empty-ticket message.
        RefreshTest.waitFor(() -> tab.getChildFragmentManager().getBackStackEntryCount() == 0);
        TicketListFragment list = shown(tab, "LISTE_TICKET_FRAGMENT");
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.llMsgNoTicket).getVisibility());
    }

    @Test
    public void gridsPastTheLimitAndInvalidJokerCodesAreRefused() throws Exception {
        Fragment tab = ticketsTab("BEL", "prefShowLotoBe");
        menu(R.id.menu_add_ticket);
        shown(tab, "TICKET_LOTTO_BE_FRAGMENT").getView().findViewById(R.id.txtTicketAddGrille).performClick();
        idle();
        GrilleTicketLottobeFragment lotto = shown(tab, "GRILLE_TICKET_LOTTOBE_FRAGMENT");
        GridLayout cells = lotto.getView().findViewById(R.id.glGrilleLottobe);
        // Nine numbers at most: the tenth tap is ignored and the free cells are locked.
        tap(cells, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        assertEquals(9, lotto.selectedNumbers.size());
        assertEquals(9, cellsWith(cells, R.drawable.num_normal_grille_lottobe_selected));
        assertEquals(36, cellsWith(cells, R.drawable.num_normal_grille_lottobe_bloque));
        // Fewer than six is incomplete: the grid stays open with a toast.
        tap(cells, 0, 1, 2, 3, 4);
        menu(R.id.menu_valide_grille);
        assertEquals(main.getString(R.string.err_grille_incomplete), ShadowToast.getTextOfLatestToast());
        assertEquals(0, cellsWith(cells, R.drawable.num_normal_grille_lottobe_bloque));
        assertNotNull(shown(tab, "GRILLE_TICKET_LOTTOBE_FRAGMENT"));

        // Restarts the app for Portugal. The Lotto BE preference written above is still set, but
        // it is not one of the preferences this test turns off.
        tab = ticketsTab("PRT", "prefShowTotolotoPt");
        menu(R.id.menu_add_ticket);
        shown(tab, "TICKET_TOTOLOTO_FRAGMENT").getView().findViewById(R.id.txtTicketAddGrille).performClick();
        idle();
        TotolotoGrilleFragment toto = shown(tab, "GRILLE_TICKET_TOTOLOTO_FRAGMENT");
        cells = toto.getView().findViewById(R.id.glGrilleTotoloto);
        // Eleven numbers and one chance number at most.
        tap(cells, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        tap(cells, 49, 1, 2);
        assertEquals(11, toto.normalCount);
        assertEquals(1, toto.chanceCount);
        assertEquals(12, toto.selected.size());
        // Clearing 4 to 11 leaves normal numbers 1, 2 and 3, too few for the grid, so validation
        // is refused and the grid screen stays.
        tap(cells, 0, 4, 5, 6, 7, 8, 9, 10, 11);
        menu(R.id.menu_valide_grille);
        assertEquals(main.getString(R.string.err_grille_incomplete), ShadowToast.getTextOfLatestToast());
        assertNotNull(shown(tab, "GRILLE_TICKET_TOTOLOTO_FRAGMENT"));

        // Totoloto is turned off here because `ticketsTab` only turns on the given preference, and
        // Joker must be the only game for the add menu to open its editor.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("prefShowTotolotoPt", false).commit();
        tab = ticketsTab("PRT", "prefShowJokerPt");
        menu(R.id.menu_add_ticket);
        // A Joker code is seven digits.
        jokerCode(tab, shown(tab, "TICKET_JOKERPT_FRAGMENT").getView().findViewById(R.id.txtTicketAddJoker), "123456");
        assertEquals(main.getString(R.string.err_jokerpt_invalide), ShadowToast.getTextOfLatestToast());
        assertNotNull(shown(tab, "JOKERPT_CODE_FRAGMENT"));
    }

    @Test
    public void randomGridFillsTheCountsChosen() throws Exception {
        Fragment tab = ticketsTab("BEL", "prefShowLotoBe");
        menu(R.id.menu_add_ticket);
        shown(tab, "TICKET_LOTTO_BE_FRAGMENT").getView().findViewById(R.id.txtTicketAddGrille).performClick();
        idle();
        GrilleTicketLottobeFragment lotto = shown(tab, "GRILLE_TICKET_LOTTOBE_FRAGMENT");
        // Asking for 8 numbers marks exactly 8 cells as selected, and the validated bet holds 8
        // numbers.
        generate(lotto.getView(), 8);
        assertEquals(8, cellsWith((GridLayout) lotto.getView().findViewById(R.id.glGrilleLottobe), R.drawable.num_normal_grille_lottobe_selected));
        menu(R.id.menu_valide_grille);
        LottoBeTicketFragment editor = shown(tab, "TICKET_LOTTO_BE_FRAGMENT");
        assertEquals(8, editor.ticket.getBets().get(0).getNumbers().size());

        tab = ticketsTab("PRT", "prefShowTotolotoPt");
        menu(R.id.menu_add_ticket);
        shown(tab, "TICKET_TOTOLOTO_FRAGMENT").getView().findViewById(R.id.txtTicketAddGrille).performClick();
        idle();
        TotolotoGrilleFragment toto = shown(tab, "GRILLE_TICKET_TOTOLOTO_FRAGMENT");
        // Asking for 7 numbers fills 7 normal cells and one chance cell. The Totoloto grid uses
        // the EuroMillions normal drawable and the Loto FR chance drawable for these states.
        generate(toto.getView(), 7);
        GridLayout cells = toto.getView().findViewById(R.id.glGrilleTotoloto);
        assertEquals(7, cellsWith(cells, R.drawable.num_normal_grille_euromillions_selected));
        assertEquals(1, cellsWith(cells, R.drawable.num_chance_grille_lotofr_selected));
        menu(R.id.menu_valide_grille);
        Bet bet = ((TotolotoTicketFragment) shown(tab, "TICKET_TOTOLOTO_FRAGMENT")).ticket.getBets().get(0);
        assertEquals(8, bet.getNumbers().size());
        // The bet holds 7 + 1 = 8 balls, with the chance ball last at index 7.
        assertEquals(BallKind.CHANCE, bet.getNumbers().get(7).getType());
    }
}
