/*
 * Edits one LOTTOBE Slip in the same way as the LOTOFR editor, but it has only Wednesday and
 * Saturday draw days and no jokers. onCreate loads the Slip by id or creates one, and onCreateView
 * binds the name, dates, duration bar, day boxes and grid views to it. Listener classes and the
 * callbacks from the date picker, the grid views and the grid editor then change that same object.
 * The save item checks for a counted grid and a draw day, derives an end date below the maximum
 * duration and passes the Slip to SaveTicketTask. Delete negates the id and saves without
 * validation.
 */
package com.draretra.android.loterie.ticket;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

import org.joda.time.LocalDate;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.customviews.LoteriePager;
import com.draretra.android.loterie.customviews.LottoBeGridListener;
import com.draretra.android.loterie.customviews.SeekBarDuree;
import com.draretra.android.loterie.customviews.SeekBarDureeCallback;
import com.draretra.android.loterie.customviews.TicketGridLottoBe;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.refresh.SaveTicketTask;
import com.draretra.android.loterie.utils.DensityUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Edits one Slip. The Wednesday and Saturday boxes are backed by the ticket's wednesday and saturday
 * flags, and the duration bar by its duration.
 */
public class LottoBeTicketFragment extends BaseTicketFragment implements SeekBarDureeCallback, LottoBeGridListener, GrilleSaveListener, DatePickerCallback, TicketDeleteListener {

    /**
     * These view references are set in onCreateView and its init methods, and the methods that
     * read them expect the view to exist.
     */
    private TextView startDateView = null;
    private TextView endDateView = null;
    private EditText nameEdit = null;
    private LinearLayout endDateLayout = null;
    private LinearLayout grilleContainer = null;
    /**
     * Package-private so that DatePickerStartListener and DatePickerEndListener, which get this
     * fragment, can show the picker.
     */
    DatePickerFragment datePicker = null;
    private SeekBarDuree durationBar = null;
    /**
     * Null until onCreate runs. onCreateView reads it without checks, so onCreate must have set it
     * before the view is built.
     */
    Slip ticket = null;

    private CheckBox wednesdayCheck = null;
    private CheckBox saturdayCheck = null;
    /**
     * Package-private so that TaskProgressListener, built with this fragment, can reach it.
     */
    ProgressDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ticket_lottobe_fragment, container, false);

        grilleContainer = (LinearLayout) v.findViewById(R.id.llGrilleTicket);

        TextView btnAddGrille = (TextView) v.findViewById(R.id.txtTicketAddGrille);
        btnAddGrille.setOnClickListener(new LottoBeAddGrilleClickListener(this));

        durationBar = (SeekBarDuree) v.findViewById(R.id.sbDuree);
        // The bar opens at the stored duration. Later moves reach onValueSelected through the
        // callback registered on the next line.
        durationBar.setCurrentValue(ticket.getDuration());
        durationBar.setCallBackInterface(this);

        initNameView(v);
        initStartDateView(v);
        initEndDateView(v);

        initDayCheckBoxes(v);

        displayDate(ticket.getStartDate(), startDateView);
        displayDate(ticket.getEndDate(), endDateView);

        // Runs after the displayDate calls. At the maximum duration, with an end date equal to
        // Slip.farFutureDate, the infinite label then replaces the date text just written.
        updateDurationView();

        // Only bets with a non-negative id get a view. Each view keeps its index in the full bet
        // list, which onTicketDelete later passes to removeBet.
        for (int i = 0; i < ticket.getBets().size(); i++) {
            if (ticket.getBets().get(i).getId() >= 0) {
                addGrilleView(ticket.getBets().get(i), i);
            }
        }

        if (isAdded()) {
            // The dialog is only created when the fragment is attached, so it stays null
            // otherwise.
            this.progressDialog = new ProgressDialog(getActivity());
        }

        return v;
    }

    private void initDayCheckBoxes(View v) {
        wednesdayCheck = (CheckBox) v.findViewById(R.id.chkTirageMercredi);
        wednesdayCheck.setOnClickListener(new FirstOptionCheckListener(this));

        saturdayCheck = (CheckBox) v.findViewById(R.id.chkTirageSamedi);
        saturdayCheck.setOnClickListener(new SecondOptionCheckListener(this));

        // setChecked does not fire an OnClickListener, so filling the boxes from the flags does
        // not trigger the listeners set above.
        if (ticket != null) {
            wednesdayCheck.setChecked(ticket.isWednesday());
            saturdayCheck.setChecked(ticket.isSaturday());
        }
    }

    private void initEndDateView(View v) {
        endDateView = (TextView) v.findViewById(R.id.txtTicketFinValide);
        // Start and end share one picker, created by whichever init runs first. Here
        // initStartDateView runs first.
        if (datePicker == null) {
            datePicker = new DatePickerFragment();
            datePicker.setTargetFragment(this, 0);
        }
        endDateLayout = (LinearLayout) v.findViewById(R.id.llTicketFinValide);
        endDateLayout.setOnClickListener(new DatePickerEndListener(this));
    }

    private void initStartDateView(View v) {
        startDateView = (TextView) v.findViewById(R.id.txtTicketDebutValide);
        if (datePicker == null) {
            datePicker = new DatePickerFragment();
            datePicker.setTargetFragment(this, 0);
        }

        // A missing start date is filled here so the displayDate call in onCreateView() never gets null for
        // it.
        if (ticket.getStartDate() == null) {
            ticket.setStartDate(new LocalDate());
        }

        LinearLayout layoutStartdate = (LinearLayout) v.findViewById(R.id.llTicketDebutValide);
        layoutStartdate.setOnClickListener(new DatePickerStartListener(this));
    }

    private void initNameView(View v) {
        nameEdit = (EditText) v.findViewById(R.id.txtTicketNom);
        nameEdit.setText(ticket.getName());
        nameEdit.setOnFocusChangeListener(new TicketNameFocusListener(this));
    }

    private void addGrilleView(Bet grille, int pos) {
        // The grid view gets this fragment as its listener and reports back with pos, its index in
        // the full bet list.
        TicketGridLottoBe gridView = new TicketGridLottoBe(getActivity(), this);

        gridView.bind(grille, pos);

        // Inserts before the current last child, so that child stays at the bottom. An empty
        // container takes the view at index 0.
        if (grilleContainer.getChildCount() > 0) {
            grilleContainer.addView(gridView, grilleContainer.getChildCount() - 1);
        } else {
            grilleContainer.addView(gridView, 0);
        }
    }

    private boolean loadTicket(long ticketID) {
        // The database is opened readable, and closeAll in the finally block runs on every path,
        // including a ParseException.
        SQLiteDatabase db = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.READABLE);
        TicketDao tdao = new TicketDao(db);

        try {
            ticket = tdao.findById(ticketID);
        } catch (ParseException pe) {
            // On a ParseException the ticket field keeps its old value. Every path returns true,
            // and onCreate ignores the result.
            return true;
        } finally {
            LotoDatabaseHelper.closeAll();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Joda-Time reads this property when it first loads its zone provider, so it is set before
        // any date below is built.
        System.setProperty("org.joda.time.DateTimeZone.Provider",
                "com.draretra.android.loterie.utils.FastDateTimeZoneProvider");

        if (this.ticket == null) {
            if (getArguments() != null) {
                // The key is read exactly as spelled and must match the one the caller put in the
                // arguments.
                this.loadTicket(getArguments().getLong("BUNCLE_TICKET_INPUT"));
            } else {
                // A new ticket starts with both draw days checked, duration 10, and a start date
                // of new LocalDate().minusDays(10).
                this.ticket = new Slip(LotteryGame.LOTTOBE);
                this.ticket.setWednesday(true);
                this.ticket.setSaturday(true);
                this.ticket.setDuration(10);
                this.ticket.setStartDate(new LocalDate().minusDays(10));
            }
        }
        // Without this, the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
    }

    private void displayDate(LocalDate d, TextView view) {
        if ((d != null) && (view != null) && (isAdded())) {
            DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
            // The pattern EEEE gives the full weekday name in the configured locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", this.getResources().getConfiguration().locale);
            String day = sdf.format(d.toDate());
            // Upper-cases only the first letter of the weekday name, e.g. "mercredi" becomes
            // "Mercredi".
            day = Character.toUpperCase(day.charAt(0)) + day.substring(1);
            // The text is the weekday name, a space and then the date in the device's short date
            // format.
            view.setText(day + " " + df.format(d.toDate()));
        }
    }

    @Override
    public void onDateSelected(int year, int month, int day,
                               String callBackType) {
        // Any tag other than "datedebut" is treated as the end date.
        if (callBackType.equals("datedebut")) {
            // The month is shifted by one before the date is built, so a received month of 0 is
            // stored as 1.
            ticket.setStartDate(new LocalDate(year, month + 1, day));
            displayDate(ticket.getStartDate(), startDateView);
        } else {
            ticket.setEndDate(new LocalDate(year, month + 1, day));
            displayDate(ticket.getEndDate(), endDateView);
        }
    }

    @Override
    public void onNoEndDate() {
        // Sets the infinite label and clears the end date, while the duration and the end row's
        // visibility are left as they are.
        endDateView.setText(getString(R.string.lbl_duree_infinie));
        ticket.setEndDate(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_ticket, menu);

        // Delete is offered only for tickets whose id is positive.
        if (ticket.getId() <= 0) {
            MenuItem mi = menu.findItem(R.id.menu_delete_ticket);
            mi.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onTicketSelected(Bet b) {

        GrilleTicketLottobeFragment newFragment = new GrilleTicketLottobeFragment();
        Bundle args = new Bundle();

        // The grid editor gets the bet under BUNDLE_GRILLE_INPUT. LottoBeAddGrilleClickListener
        // opens the same editor without arguments for a new grid.
        args.putSerializable("BUNDLE_GRILLE_INPUT", b);
        newFragment.setArguments(args);

        FragmentTransaction transaction = getParentFragment().getChildFragmentManager().beginTransaction();

        // Replace whatever is in the container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.myListeTicketTabMainLayout, newFragment, "GRILLE_TICKET_LOTTOBE_FRAGMENT");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }


    @Override
    public void onTicketDelete(Bet b, int pos, View view) {
        // Positions at or past the end of the bet list are ignored, and the view is then left in
        // place.
        if (pos < ticket.getBets().size()) {
            // The bet and its view are removed together.
            ticket.removeBet(pos);
            grilleContainer.removeView(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menu_save_ticket:
                // When the check fails, isValidTicket may already have shown the reason as a
                // toast.
                if (isValidTicket()) {
                    saveTicket();
                }
                break;

            case R.id.menu_delete_ticket:
                TicketDeleteDialog deleteDialog = new TicketDeleteDialog();
                // This fragment becomes the dialog's target, and it implements
                // TicketDeleteListener through onDelete and onCancel.
                deleteDialog.setTargetFragment(this, 0);

                deleteDialog.show(getFragmentManager(), "dialog");
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks save and delete as handled, while other items go to the superclass.
        return true;
    }

    private void updateDurationView() {
        // The padding dimension is converted to pixels once and used by both branches.
        int padding = DensityUtils.dpToPx(getActivity(), R.dimen.ticket_padding_parametres);

        // The end-date row is shown only at the bar's maximum. Below it, the row is hidden and the
        // end date cleared.
        if (ticket.getDuration() == durationBar.getMaxValue()) {
            durationBar.setBackgroundResource(R.drawable.border_linearlayout_bottom);
            durationBar.setPadding(padding, padding, padding, padding);

            endDateLayout.setVisibility(View.VISIBLE);

            // An end date matching Slip.farFutureDate is shown as the open-ended label, not as a
            // date.
            if (ticket.getEndDate().isEqual(Slip.farFutureDate)) {
                endDateView.setText(getString(R.string.lbl_duree_infinie));
            }
        } else {
            durationBar.setBackgroundColor(Color.TRANSPARENT);
            durationBar.setPadding(padding, padding, padding, padding);

            endDateLayout.setVisibility(View.GONE);
            // Any end date picked earlier is dropped once the duration leaves the maximum.
            ticket.setEndDate(null);
        }
    }

    private boolean isValidTicket() {
        boolean isValid = false;
        int validGrilles = 0;
        for (Bet b : ticket.getBets()) {
            // Only bets with a non-negative id count toward the one-grille minimum.
            if (b.getId() >= 0) {
                validGrilles++;
            }
        }
        // The grid count is checked first, so a ticket missing both grids and draw days only
        // reports the missing grids.
        if (validGrilles > 0) {
            // At least one draw day (wednesday or saturday flag) must be set, or the save is refused with
            // a toast.
            if (!ticket.isWednesday() && !ticket.isSaturday()) {
                Toast.makeText(getActivity(), getString(R.string.err_ticket_sans_jour_tirage),
                        Toast.LENGTH_SHORT).show();
            } else {
                isValid = true;
            }
        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.err_ticket_sans_grille),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }

    @Override
    public void onValueSelected(int value) {
        // The duration is stored before updateDurationView runs, because that method compares it
        // with the bar's maximum.
        ticket.setDuration(value);

        updateDurationView();
    }

    /**
     * Cancelling the delete changes nothing, and the id keeps its sign.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onDelete() {
        // Flips the ticket id's sign, so a positive id is saved negated. Delete is only offered for
        // positive ids.
        ticket.setId(ticket.getId() * -1);
        // Saves without calling isValidTicket, unlike the save menu item.
        saveTicket();
    }

    @Override
    public void onGrilleSaved(Bet b) {
        // Forwards to saveGrille, so sorting and storing stay in one method.
        saveGrille(b);
    }

    /**
     * Sorts the numbers in place before the bet is stored. No view is added here, and grid views
     * are built from the ticket's bets when onCreateView runs.
     */
    public void saveGrille(Bet grille) {
        Ball.sortBalls(grille.getNumbers());

        ticket.saveBet(grille);
    }

    /**
     * Turns paging back on in the activity's LoteriePager and switches the action bar to tab
     * navigation. Both are reached through the parent fragment's activity, so a parent fragment is
     * required.
     */
    final void enablePagingAndSelectTab() {
        ((LoteriePager) getParentFragment().getActivity().findViewById(R.id.pager)).setPagingEnabled(true);
        ((AppCompatActivity) getParentFragment().getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

    }

    private void saveTicket() {
        // The name is read from the field again here, so it is kept even if the field never lost
        // focus.
        ticket.setName(nameEdit.getText().toString());

        // When the bar is below maximum, the end date is derived from the start date and duration.
        if (ticket.getEndDate().isEqual(Slip.farFutureDate)) {
            if (ticket.getDuration() != durationBar.getMaxValue()) {
                // Step back from the end of the period to the last day of week 3 or 6
                boolean validDateFound = false;
                LocalDate validDate = null;
                int incrementDays = 1;
                while (!validDateFound) {
                    // Duration 2 tries offsets 20, 19, 18… from the start date ((2+1)*7 − 1, then
                    // one less each pass). It stops at the first date whose getDayOfWeek() is 3 or 6.
                    validDate = ticket.getStartDate().plusDays(((ticket.getDuration() + 1) * 7) - incrementDays);
                    if (validDate.getDayOfWeek() == 3 || validDate.getDayOfWeek() == 6) {
                        validDateFound = true;
                    }
                    // incrementDays also grows on the pass that succeeds, but the loop ends there
                    // and validDate keeps the date it found. Going back from any date, a Wednesday
                    // or a Saturday comes within three days, so at most four dates are tried. For
                    // example, from a Tuesday the loop tries Tuesday, Monday, Sunday and then
                    // Saturday.
                    incrementDays++;
                }

                // This is only set when the stored end date equals Slip.farFutureDate and the
                // duration is below the maximum. Otherwise the end date is saved unchanged.
                ticket.setEndDate(validDate);
            }
        }

        SaveTicketTask saveTask = new SaveTicketTask(getActivity());
        // The listener is built with this fragment, so it can reach the fragment while the task
        // runs.
        saveTask.setListener(new TaskProgressListener(this));

        // The task receives this same Slip object.
        saveTask.execute(ticket);
    }
}
