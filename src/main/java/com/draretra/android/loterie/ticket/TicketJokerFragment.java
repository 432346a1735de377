package com.draretra.android.loterie.ticket;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.joda.time.LocalDate;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.customviews.JokerPtListener;
import com.draretra.android.loterie.customviews.JokerPtView;
import com.draretra.android.loterie.customviews.LoteriePager;
import com.draretra.android.loterie.customviews.SeekBarDuree;
import com.draretra.android.loterie.customviews.SeekBarDureeCallback;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Label;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.refresh.SaveTicketTask;
import com.draretra.android.loterie.utils.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * @class TicketJokerFragment
 * ticket pronostic jokerpt
 */
public class TicketJokerFragment extends BaseTicketFragment implements SeekBarDureeCallback, JokerPtListener, JokerptCodeFragmentListener,
		DatePickerCallback, TicketDeleteListener {
	
	private TextView startDateView = null;
	
	private TextView endDateView = null;
	
	private EditText nameEdit = null;
	
	private SeekBarDuree durationBar = null;
	
	Slip ticket = null;
	
	ProgressDialog progressDialog = null;

	private LinearLayout endDateLayout = null;
	private LinearLayout jokerLayout = null;

	DatePickerFragment datePicker = null;

	/**
	 * At the bar's maximum the end-date row is shown; any lower value hides it and clears the end
	 * date, so a stored end date exists only at maximum duration.
	 */
	private void updateDurationViews() {
		int padding = DensityUtils.dpToPx(getActivity(), R.dimen.ticket_padding_parametres);
		if (ticket.getDuration() == durationBar.getMaxValue()) {
			durationBar.setBackgroundResource(R.drawable.border_linearlayout_bottom);
			durationBar.setPadding(padding, padding, padding, padding);
			endDateLayout.setVisibility(View.VISIBLE);
			if (ticket.getEndDate().isEqual(Slip.farFutureDate)) {
				endDateView.setText(getString(R.string.lbl_duree_infinie));
			}
		} else {
			durationBar.setBackgroundColor(Color.TRANSPARENT);
			durationBar.setPadding(padding, padding, padding, padding);
			endDateLayout.setVisibility(View.GONE);
			ticket.setEndDate(null);
		}
	}

	/**
	 * Returns false on an empty group list, and shows the toast only when isAdded() is true, so saving
	 * is blocked silently otherwise.
	 */
	private boolean hasJokers() {
		boolean valid = false;
		if (ticket.getJokersPt().size() > 0) {
			valid = true;
		} else if (isAdded() == true) {
			Toast.makeText(getActivity(), getString(R.string.err_ticket_sans_jokerpt), Toast.LENGTH_SHORT).show();
		}
		return valid;
	}

	final void resetPager() {
		// valider la navigation
		((LoteriePager) getParentFragment().getActivity().findViewById(R.id.pager)).setPagingEnabled(true);
		android.support.v7.app.AppCompatActivity hostActivity = (android.support.v7.app.AppCompatActivity) getParentFragment().getActivity();
		hostActivity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	// Sauver le ticket
	private void saveTicket() {
		// Set nom
		ticket.setName(nameEdit.getText().toString());

		// Only when the end date matches Slip.farFutureDate and the duration is below maximum. The
		// end date then comes from the start date plus the chosen number of weeks.
		if (ticket.getEndDate().isEqual(Slip.farFutureDate) && ticket.getDuration() != durationBar.getMaxValue()) {
			LocalDate endDate = null;
			boolean founddate = false;
			int index = 1;
			// recule jour par jour jusqu'à un jour de tirage (1, 3 ou 6)
			while (founddate == false) {
				// With duration 5 the first offset is (5 + 1) * 7 - 1 = 41, then 40, 39 and so on,
				// until getDayOfWeek() gives 1, 3 or 6.
				endDate = ticket.getStartDate().plusDays((ticket.getDuration() + 1) * 7 - index);
				if (endDate.getDayOfWeek() == 1 || endDate.getDayOfWeek() == 3 || endDate.getDayOfWeek() == 6) {
					founddate = true;
				}
				index++;
			}
			ticket.setEndDate(endDate);
		}
		// Enregistrer en bd
		SaveTicketTask saveTask = new SaveTicketTask(getActivity());
		// Saving and deleting both go through this task; onDelete marks a deletion only by the
		// negative ticket id.
		saveTask.setListener(new SaveTicketCallback(this));
		saveTask.execute(ticket);
	}

	/**
	 * Views are inserted at position 0, so the last group appears first. Each view keeps its list
	 * index, so the whole set must be rebuilt after any removal.
	 */
	private void addJokerViews() {
		for (int i = 0; i < ticket.getJokersPt().size(); i++) {
			JokerPtView view = new JokerPtView(getActivity(), this);
			view.bind(ticket.getJokersPt().get(i), i);
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			jokerLayout.addView(view, 0);
		}
	}

	/**
	 * Does nothing if the date or view is missing or isAdded() is false. Output is the capitalised
	 * weekday in the current locale, then the device's short date format.
	 */
	private void showDate(final LocalDate date, final TextView textView) {
		if (date != null && textView != null && isAdded()) {
			java.text.DateFormat dateformat = android.text.format.DateFormat.getDateFormat(getActivity());
			SimpleDateFormat formatter = new SimpleDateFormat("EEEE", getResources().getConfiguration().locale);
			String dayOfWeek = formatter.format(date.toDate());
			textView.setText(Character.toUpperCase(dayOfWeek.charAt(0)) + dayOfWeek.substring(1) + " " + dateformat.format(date.toDate()));
		}
	}
	
	private void initJokerViews(View rootView) {
		jokerLayout = (LinearLayout) rootView.findViewById(R.id.llJokerTicket);
		TextView addJoker = (TextView) rootView.findViewById(R.id.txtTicketAddJoker);
		addJoker.setOnClickListener(new JokerPtAddClickListener(this));
		addJokerViews();
	}

	/**
	 * Removes only JokerPtView children and keeps the rest. The scan restarts after each removal
	 * because indices shift; it ends after a full pass finds none.
	 */
	private void removeJokerViews(ViewGroup parentView) {
		boolean search = false;
		while (search == false) {
			int i = 0;
			int childcount = parentView.getChildCount();
			for (i = 0; i < childcount; i++) {
				View view = parentView.getChildAt(i);
				if (view instanceof JokerPtView) {
					parentView.removeView(view);
					break;
				}
			}
			if (i == childcount) {
				search = true;
			}

		}
	}

	/**
	 * The database is closed in every case, even when findById throws.
	 */
	private boolean loadTicket(long ticketId) {
		SQLiteDatabase db = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.READABLE);
		TicketDao dao = new TicketDao(db);
		try {
			ticket = dao.findById(ticketId);
			return true;
		} catch (ParseException e) {
			return true;
		} finally {
			LotoDatabaseHelper.closeAll();
		}
	}

	// Régler les composants nom
	private void initNameField(View rootView) {
		nameEdit = (EditText) rootView.findViewById(R.id.txtTicketNom);
		nameEdit.setText(ticket.getName());
		nameEdit.setOnFocusChangeListener(new JokerPtNameFocusListener(this));
	}

	// Régler les comportements debut date
	private void initStartDateField(View rootView) {
		startDateView = (TextView) rootView.findViewById(R.id.txtTicketDebutValide);
		// One picker is shared by the start and end fields; whichever init runs first creates it.
		if (datePicker == null) {
			datePicker = new DatePickerFragment();
			datePicker.setTargetFragment(this, 0);
		}
		if (ticket.getStartDate() == null) {
			ticket.setStartDate(new LocalDate());
		}
		LinearLayout startDateLayout = (LinearLayout) rootView.findViewById(R.id.llTicketDebutValide);
		startDateLayout.setOnClickListener(new JokerPtStartDateClickListener(this));
		
	}

	// Régler les comportements de la fin date
	private void initEndDateField(View rootView) {
		endDateView = (TextView) rootView.findViewById(R.id.txtTicketFinValide);
		if (datePicker == null) {
			datePicker = new DatePickerFragment();
			datePicker.setTargetFragment(this, 0);
		}
		endDateLayout = (LinearLayout) rootView.findViewById(R.id.llTicketFinValide);
		endDateLayout.setOnClickListener(new JokerPtEndDateClickListener(this));
		
	}
	
	// Override Fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ticket_jokerpt_fragment, container, false);
		// Views are set up before showDate and updateDurationViews, which need startDateView,
		// endDateView and endDateLayout.
		initJokerViews(rootView);
		
		// Seekbar de sélection de la durée
		durationBar = (SeekBarDuree) rootView.findViewById(R.id.sbDuree);
		durationBar.setCurrentValue(ticket.getDuration());
		durationBar.setCallBackInterface(this);
		
		// Régler les composants
		initNameField(rootView);
		initStartDateField(rootView);
		initEndDateField(rootView);

		// Afficher les dates
		showDate(ticket.getStartDate(), startDateView);
		showDate(ticket.getEndDate(), endDateView);

		// Afficher le panel durée
		updateDurationViews();

		// Affichage du dialog de chargement
		if (isAdded()) {
			// Created only under isAdded(); SaveTicketCallback also uses it only under isAdded().
			progressDialog = new ProgressDialog(getActivity());
		}
		return rootView;
	}

	@Override
	public void onNoEndDate() {
		endDateView.setText(getString(R.string.lbl_duree_infinie));
		ticket.setEndDate(null);
	}

	@Override
	public void onDateSelected(int year, int month, int day, String tag) {
		// Any tag other than "datedebut" is taken as the end date. The month arrives zero-based
		// and is stored one-based.
		if (tag.equals("datedebut")) {
			ticket.setStartDate(new LocalDate(year, month + 1, day));
			showDate(ticket.getStartDate(), startDateView);
		} else {
			ticket.setEndDate(new LocalDate(year, month + 1, day));
			showDate(ticket.getEndDate(), endDateView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the first Joda-Time zone lookup; once the provider is loaded,
		// changing the property has no effect.
		System.setProperty("org.joda.time.DateTimeZone.Provider", "com.draretra.android.loterie.utils.FastDateTimeZoneProvider");
		// Charger le tirage selon l'identifiant. Dans le cas contraire
		// instancier un nouveau tirage
		if (ticket == null) {
			if (getArguments() != null) {
				loadTicket(getArguments().getLong("BUNCLE_TICKET_INPUT"));
			} else {
				// A new ticket starts with its Sunday flag, duration 5 and one empty Bet.
				ticket = new Slip(LotteryGame.JOKERPT);
				ticket.setSunday(true);
				ticket.setDuration(5);
				ticket.setStartDate(new LocalDate().minusDays(5));
				ticket.saveBet(new Bet());
			}
		}
		// Il y a des options dans la barre action
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_ticket, menu);
		// Si c'est un nouveau ticket on ne peut pas supprimer
		if (ticket.getId() <= 0) {
			// A ticket id of zero or below means the ticket has not been stored yet.
			menu.findItem(R.id.menu_delete_ticket).setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onSelected(Label joker, int index) {
		// Entrer le panneau de saisie de joker
		JokerptCodeFragment fragment = new JokerptCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable("BUNDLE_JOKER_INPUT", joker);
		args.putSerializable("BUNDLE_JOKER_INDEX", index);
		fragment.setArguments(args);
		FragmentTransaction transaction = getParentFragment().getChildFragmentManager().beginTransaction();
		// Entrer le nouveau fragment
		transaction.replace(R.id.myListeTicketTabMainLayout, fragment, "JOKERPT_CODE_FRAGMENT");
		transaction.addToBackStack(null);
		// Appliquer les changements
		transaction.commit();

	}

	@Override
	public void onDeleted(Label joker, int index, View view) {
		// Out-of-range indices are ignored, but the views are still rebuilt.
		if (index < ticket.getJokersPt().size()) {
			ticket.getJokersPt().remove(index);
		}
		removeJokerViews(jokerLayout);
		addJokerViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bReturn = true;
		switch (item.getItemId()) {
		case R.id.menu_delete_ticket:
			// Supprimer ticket
			TicketDeleteDialog deleteDialog = new TicketDeleteDialog();
			deleteDialog.setTargetFragment(this, 0);
			deleteDialog.show(getFragmentManager(), "dialog");
			break;
		case R.id.menu_save_ticket:

			// Sauver les saisies
			// Au minimum un joker
			if (hasJokers()) {
				saveTicket();
			}
			break;
		default:
			bReturn = super.onOptionsItemSelected(item);
			break;
		}
		return bReturn;
	}

	@Override
	public void onValueSelected(int value) {
		ticket.setDuration(value);
		updateDurationViews();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDelete() {
		// A negative ticket id marks the ticket for deletion. onFailure flips it back, and onSuccess
		// uses the sign to decide how far to unwind.
		ticket.setId(ticket.getId() * -1);
		saveTicket();
	}

	@Override
	public void saveJokerpt(Label joker, int index) {
		// A negative index means a new joker, appended unless an equal one is already present.
		// Otherwise the entry at that index is replaced.
		if (index < 0) {
			if (ticket.getJokersPt().contains(joker) == false) {
				ticket.getJokersPt().add(joker);
			}
		} else {
			ticket.getJokersPt().set(index, joker);
		}
	}
	
}
