/*
 * Edits one Totoloto ticket: its name, its start and end dates, its duration, its Wednesday and
 * Saturday draw days, and its list of grids. onCreate loads the ticket by id or builds a new one.
 * onCreateView then wires each view to the ticket through the package-level listener classes,
 * which read and write the ticket and datePicker fields directly. Grid changes arrive through
 * onGrilleSaved and onTicketDelete, dates through onDateSelected and onNoEndDate, and the duration
 * through onValueSelected. Saving and deleting both end in saveTicket, which hands the whole
 * ticket to a SaveTicketTask.
 */
package com.draretra.android.loterie.ticket;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.customviews.LoteriePager;
import com.draretra.android.loterie.customviews.SeekBarDuree;
import com.draretra.android.loterie.customviews.SeekBarDureeCallback;
import com.draretra.android.loterie.customviews.TicketGridTotoloto;
import com.draretra.android.loterie.customviews.TotolotoGridListener;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.refresh.SaveTicketTask;
import com.draretra.android.loterie.utils.DensityUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TotolotoTicketFragment extends BaseTicketFragment implements SeekBarDureeCallback, TotolotoGridListener,
        TotolotoGrilleListener, DatePickerCallback, TicketDeleteListener {

    private TextView startDateView=null;
    private TextView endDateView=null;
    private EditText nameEdit=null;
    private LinearLayout endDateLayout=null;
    private LinearLayout grilleLayout = null;
    /**
     * This is package-visible so the start and end click listeners can fill in its arguments and
     * show it. Its target fragment is this one.
     */
    DatePickerFragment datePicker = null;
    private SeekBarDuree durationBar = null;
    /**
     * The ticket being edited. It is package-visible because the click and focus listeners read
     * and change it directly. onCreate sets it only while it is null, so an existing ticket keeps
     * its unsaved edits.
     */
    Slip ticket = null;
    private CheckBox wednesdayBox = null;
    private CheckBox saturdayBox = null;

    /**
     * This is package-visible and stays null when onCreateView runs while the fragment is not
     * attached.
     */
    ProgressDialog progressDialog = null;

    /**
     * The framework recreates fragments through a public constructor with no arguments. The ticket
     * comes from the arguments in onCreate instead.
     */
    public TotolotoTicketFragment() {
    }

    /**
     * Keeps the end-date row only at the bar's maximum value. Any lower duration hides the row and
     * clears the end date.
     */
    private void updateDurationView() {

        // Padding is set again in both branches because replacing the background can reset a
        // view's padding.
        int padding = DensityUtils.dpToPx(getActivity(), R.dimen.ticket_padding_parametres);
        // This runs when the view is built and after each bar change, so the end-date row always
        // follows the bar's current value.
        if(ticket.getDuration() == durationBar.getMaxValue()) {
            durationBar.setBackgroundResource(R.drawable.border_linearlayout_bottom);
            durationBar.setPadding(padding, padding, padding, padding);
            endDateLayout.setVisibility(View.VISIBLE);
            // Only the infinite marker gets the label here. A real end date keeps the text that
            // showFormattedDate already set.
            if(ticket.getEndDate().isEqual(Slip.farFutureDate)) {
                endDateView.setText(getString(R.string.lbl_duree_infinie));
            }
        } else {
            // Colour 0 is fully transparent, so this removes the bordered background used at the
            // maximum.
            durationBar.setBackgroundColor(Color.TRANSPARENT);
            durationBar.setPadding(padding, padding, padding, padding);
            endDateLayout.setVisibility(View.GONE);
            ticket.setEndDate(null);
        }

    }

    /**
     * A ticket needs at least one bet with a non-negative id. It also needs at least one draw day:
     * the wednesday flag holds the Wednesday box and the saturday flag the Saturday box.
     */
    private boolean isTicketValid() {
        boolean valid = false;
        int nGrillesValide = 0;
        for(Bet bet: ticket.getBets()) {
            // Bets with a negative id are not counted, matching the grids that onCreateView leaves
            // out.
            if(bet.getId() >= 0) {
                nGrillesValide++;
            }
        }

        // The counter never goes negative, so this branch means no bet was counted, including when
        // the bet list is empty.
        if(nGrillesValide <= 0) {
            if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.err_ticket_sans_grille), Toast.LENGTH_SHORT).show();
            }
        } else {

            // Reaching here means at least one counted bet exists. Only the draw-day check is
            // left.
            if(ticket.isWednesday() || ticket.isSaturday()) {
                // Either draw day is enough. For example, a ticket with only Saturday ticked is
                // valid.
                valid = true;
            } else {
                Toast.makeText(getActivity(), getString(R.string.err_ticket_sans_jour_tirage), Toast.LENGTH_SHORT).show();
            }

        }

        return valid;
    }

    /**
     * Turns swiping back on for the activity's pager and restores tab navigation in the action
     * bar. The casts hold only if the pager view is a LoteriePager and the activity is an
     * AppCompatActivity.
     */
    final void resetPagerAndTab() {
        ((LoteriePager) getParentFragment().getActivity().findViewById(R.id.pager)).setPagingEnabled(true);
        ((android.support.v7.app.AppCompatActivity) getParentFragment().getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    private void saveTicket() {

            ticket.setName(nameEdit.getText().toString());
            // Sets a default end date only when the duration is below the maximum. At the maximum,
            // the user picks the end date or leaves it infinite.
            if(ticket.getEndDate().isEqual(Slip.farFutureDate) && ticket.getDuration() != durationBar.getMaxValue()) {
                org.joda.time.LocalDate defaultEndDate = null;
                // i starts one day before the end of the duration window. The loop ends within
                // four passes, because any four consecutive days going backwards include a
                // Wednesday or a Saturday.
                int i = 1;
                boolean found = false;
                // step back from the end of the chosen duration to the last Wednesday or Saturday
                while(found == false) {
                    // The offset starts at (duration + 1) * 7 - 1 and drops by one each pass. For
                    // example, duration 10 tries 76, then 75, and so on.
                    defaultEndDate = ticket.getStartDate().plusDays((ticket.getDuration() + 1) * 7 - i);
                    // Joda-Time numbers weekdays from Monday as 1, so 3 is Wednesday and 6 is
                    // Saturday. For example, with duration 10 and a Monday start, offset 76 lands
                    // on a Sunday and is skipped, then offset 75 lands on a Saturday and is kept.
                    if(defaultEndDate.getDayOfWeek() == 3 || defaultEndDate.getDayOfWeek() == 6) {
                        found = true;
                    } else {
                        i++;
                    }
                }

                ticket.setEndDate(defaultEndDate);
            }

            // Also used for deletion: onDelete negates the ticket id before calling this method.
            SaveTicketTask saveTask = new SaveTicketTask(getActivity());
            saveTask.setListener(new SaveProgressListener(this));
            // The whole ticket, bets included, is passed as the task's single argument, and the
            // task gets a listener bound to this fragment.
            saveTask.execute(new Slip[] { ticket });

    }

    private void showFormattedDate(org.joda.time.LocalDate date, TextView view) {

        // Does nothing when the date or view is null, or when isAdded() is false.
        if(date != null && view != null && isAdded() == true) {
            final DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
            // The weekday name follows the configuration locale, while the short date follows the
            // device's date format setting.
            SimpleDateFormat df = new SimpleDateFormat("EEEE", getResources().getConfiguration().locale);
            String s = df.format(date.toDate());
            // Capitalises the locale's weekday name, then appends the short date.
            view.setText(Character.toUpperCase(s.charAt(0)) + s.substring(1) + " " + dateFormat.format(date.toDate()));
        }

    }

    private void initNameField(View v) {
        nameEdit = (EditText) v.findViewById(R.id.txtTicketNom);
        nameEdit.setText(ticket.getName());

        // The name is also read from the field in saveTicket, so it is captured even if focus
        // never leaves.
        nameEdit.setOnFocusChangeListener(new TotolotoNameFocusListener(this));
    }

    /**
     * The index is the bet's position in the ticket's list, and onTicketDelete gets it back as
     * position.
     */
    private void addGrilleView(Bet bet, int index) {
        // This fragment is passed as the grid's listener, and the index is bound to the bet so
        // later callbacks can refer to its position.
        TicketGridTotoloto grilleView = new TicketGridTotoloto(getActivity(), this);
        grilleView.bind(bet, index);

        // New grids go just above the existing last child, so that child stays at the bottom.
        if(grilleLayout.getChildCount() > 0) {
            // For example, with three children the new grid is inserted at index 2, just above the
            // third child.
            grilleLayout.addView(grilleView, grilleLayout.getChildCount() - 1);
        } else {
            grilleLayout.addView(grilleView, 0);
        }
    }

    /**
     * Always returns true. The database is closed in finally whether or not the read succeeds.
     */
    private boolean loadTicket(long ticketId) {

        SQLiteDatabase db = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.READABLE);
        TicketDao ticketDao = new TicketDao(db);

        try {
            // findById's result replaces the ticket field outright.
            ticket = ticketDao.findById(ticketId);
        } catch (ParseException e) {
            // a ticket that cannot be parsed is left unloaded
            return true;
        } finally {
            LotoDatabaseHelper.closeAll();
        }

        return true;

    }


    private void initStartDateView(View v) {

        startDateView = (TextView) v.findViewById(R.id.txtTicketDebutValide);

        // The start and end views share one picker. Whichever init runs first creates it.
        if(datePicker == null) {
            datePicker = new DatePickerFragment();
            datePicker.setTargetFragment(this, 0);
        }

        // A missing start date is filled in so later formatting and the picker have a value.
        if(ticket.getStartDate() == null) {
            ticket.setStartDate(new org.joda.time.LocalDate());
        }

        LinearLayout startDateLayout = (LinearLayout) v.findViewById(R.id.llTicketDebutValide);
        // The click handler reads the ticket and datePicker fields at click time, so it sees any
        // later changes to either.
        startDateLayout.setOnClickListener(new TotolotoStartDateClickListener(this));
    }

    private void initEndDateView(View v) {

        endDateView = (TextView) v.findViewById(R.id.txtTicketFinValide);

        if (datePicker == null) {
            datePicker = new DatePickerFragment();
            datePicker.setTargetFragment(this, 0);
        }

        endDateLayout = (LinearLayout) v.findViewById(R.id.llTicketFinValide);

        // Like the start handler, this reads the fragment's fields only when clicked.
        endDateLayout.setOnClickListener(new TotolotoEndDateClickListener(this));

    }

    private void initDayCheckBoxes(View v) {

        wednesdayBox = (CheckBox) v.findViewById(R.id.chkTirageMercredi);
        wednesdayBox.setOnClickListener(new WednesdayClickListener(this));

        saturdayBox = (CheckBox) v.findViewById(R.id.chkTirageSamedi);
        saturdayBox.setOnClickListener(new SaturdayClickListener(this));

        if(ticket != null) {
            // The boxes start from the ticket's stored flags, so a new ticket shows both days
            // ticked.
            wednesdayBox.setChecked(ticket.isWednesday());
            saturdayBox.setChecked(ticket.isSaturday());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ticket_totoloto_fragment, container, false);

        grilleLayout = (LinearLayout) v.findViewById(R.id.llGrilleTicket);

        TextView addGrilleView = (TextView) v.findViewById(R.id.txtTicketAddGrille);

        addGrilleView.setOnClickListener(new TotolotoAddGrilleClickListener(this));

        durationBar = (SeekBarDuree) v.findViewById(R.id.sbDuree);
        // The bar must start at the ticket's stored duration before updateDurationView compares it
        // with the maximum.
        durationBar.setCurrentValue(ticket.getDuration());
        durationBar.setCallBackInterface(this);

        // The init calls must run before the showFormattedDate calls below. They assign
        // startDateView and endDateView and may fill in a missing start date. Otherwise the
        // formatting would be skipped or have no date.
        initNameField(v);
        initStartDateView(v);
        initEndDateView(v);

        initDayCheckBoxes(v);

        showFormattedDate(ticket.getStartDate(), startDateView);

        showFormattedDate(ticket.getEndDate(), endDateView);

        // This runs after the date views are set up, because it writes the end-date text and the
        // row's visibility.
        updateDurationView();

        // The loop index, not a count of shown grids, is passed so each view keeps its bet's list
        // position.
        for(int i = 0; i < ticket.getBets().size(); i++) {
            if(ticket.getBets().get(i).getId() >= 0L) {
                addGrilleView(ticket.getBets().get(i), i);
            }
        }

        // The dialog exists only when isAdded() held here. SaveProgressListener checks isAdded() again before
        // touching it.
        if (isAdded()) {
            progressDialog = new ProgressDialog(getActivity());
        }

        return v;
    }

    @Override
    public void onNoEndDate() {
        endDateView.setText(getString(R.string.lbl_duree_infinie));
        // A null end date is shown with the infinite-duration label.
        ticket.setEndDate(null);
    }

    @Override
    public void onDateSelected(int year, int month, int day, String type) {

        // The "datedebut" type marks the start picker. Every other type updates the end date.
        if(type.equals("datedebut")) {
            // The picker month is zero-based, so one is added back. The click listeners subtract
            // it.
            ticket.setStartDate(new org.joda.time.LocalDate(year, month+1, day));
            showFormattedDate(ticket.getStartDate(), startDateView);
        } else {
            // No order against the start date is enforced here. TotolotoEndDateClickListener moves
            // an earlier end date up to the start date on its next click.
            ticket.setEndDate(new org.joda.time.LocalDate(year, month+1, day));
            showFormattedDate(ticket.getEndDate(), endDateView);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any time-zone lookup so that Joda-Time uses the provider class named here.
        System.setProperty("org.joda.time.DateTimeZone.Provider", "com.draretra.android.loterie.utils.FastDateTimeZoneProvider");
        if(ticket == null) {
            if (getArguments() != null) {
                // The id must be stored under exactly "BUNCLE_TICKET_INPUT". Bundle.getLong gives
                // 0 when the key is missing.
                loadTicket(getArguments().getLong("BUNCLE_TICKET_INPUT"));
            } else {
                // A new ticket has both draw days set, duration 10, and a start date derived from
                // today.
                ticket = new Slip(LotteryGame.TOTOLOTO);
                ticket.setWednesday(true);
                ticket.setSaturday(true);
                ticket.setDuration(10);
                ticket.setStartDate(new org.joda.time.LocalDate().minusDays(10));
            }
        }

        // Without this call, the save and delete items are never added to the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu items for use in the action bar
        inflater.inflate(R.menu.menu_ticket, menu);
        // A ticket with no positive ticket id has no stored record, so delete is hidden.
        if(ticket.getId() <=  0L) {
            MenuItem deleteMenuItem = menu.findItem(R.id.menu_delete_ticket);
            // The item is only hidden, so a later menu rebuild after the ticket gets an id shows
            // it again.
            deleteMenuItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onTicketSelected(Bet bet) {
        // An existing bet goes to the editor as a Serializable argument under
        // "BUNDLE_GRILLE_INPUT". The add-grid listener opens the same editor with no arguments.
        TotolotoGrilleFragment grilleFragment = new TotolotoGrilleFragment();

        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_GRILLE_INPUT", bet);
        grilleFragment.setArguments(args);

        android.support.v4.app.FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();

        // The editor uses the same container and tag as the add-grid path and also goes on the
        // back stack, so Back returns to this ticket.
        ft.replace(R.id.myListeTicketTabMainLayout, grilleFragment, "GRILLE_TICKET_TOTOLOTO_FRAGMENT");
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onTicketDelete(Bet bet, int position, View v) {
        // Positions outside the current bet list are ignored.
        if(position < this.ticket.getBets().size()) {
            this.ticket.removeBet(position);
            // The view passed in is the grid that asked for the delete. It is removed from the
            // layout together with its bet.
            grilleLayout.removeView(v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_delete_ticket:
                TicketDeleteDialog deleteDialog = new TicketDeleteDialog();
                // This fragment is the dialog's target and implements TicketDeleteListener, the
                // interface that onDelete belongs to.
                deleteDialog.setTargetFragment(this, 0);
                deleteDialog.show(getFragmentManager(), "dialog");
                break;
            case R.id.menu_save_ticket:
                // An invalid ticket is not saved. isTicketValid has already shown a toast with the
                // reason.
                if(isTicketValid() == true) {
                    saveTicket();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Both handled items report true, so the event goes no further.
        return true;

    }

    @Override
    public void onValueSelected(int duree) {

        ticket.setDuration(duree);
        // The duration is stored first so that updateDurationView compares the new value with the
        // bar's maximum.
        updateDurationView();

    }

    @Override
    public void onDelete() {
        // a negative id marks the ticket for deletion when it is saved
        ticket.setId(ticket.getId() * -1L);
        saveTicket();

    }

    @Override
    public void onGrilleSaved(Bet bet) {
        // A grid coming back from the editor goes through the same sort-and-store path as any
        // other update.
        updateGrille(bet);
    }

    @Override
    public void onCancel() {

    }


    public void updateGrille(Bet bet) {
        // Balls are sorted before the bet is saved in the ticket.
        Ball.sortBalls(bet.getNumbers());
        ticket.saveBet(bet);
    }


}
