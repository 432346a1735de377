/*
 * Edits one LOTOFR Slip. onCreate loads it by id or builds a new one, and onCreateView binds the
 * name, dates, duration bar, draw-day boxes, grid views and joker views to it. Listener classes,
 * the date picker, and the grid and joker editors all change that same Slip. The editors are
 * separate fragments swapped into the parent fragment's container, and they return their result
 * through saveGrille and saveJoker. The save item checks grids and draw days, derives an end date
 * below the maximum duration and passes the Slip to SaveTicketTask. Delete negates the id and
 * saves the same way.
 */
package com.draretra.android.loterie.ticket;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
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
import com.draretra.android.loterie.customviews.JokerLotoFrListener;
import com.draretra.android.loterie.customviews.JokerLotoFrView;
import com.draretra.android.loterie.customviews.LoteriePager;
import com.draretra.android.loterie.customviews.LotoFrGridListener;
import com.draretra.android.loterie.customviews.SeekBarDuree;
import com.draretra.android.loterie.customviews.SeekBarDureeCallback;
import com.draretra.android.loterie.customviews.TicketGridLotoFr;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.Keyword;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.refresh.SaveTicketTask;
import com.draretra.android.loterie.utils.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Editor for one LOTOFR slip. The listener classes below write straight into ticket, which is the
 * single model that gets saved.
 */
public class LotoFrTicketFragment extends BaseTicketFragment implements SeekBarDureeCallback, LotoFrGridListener, JokerLotoFrListener, JokerLotoFrCodeFragmentListener, DatePickerCallback, TicketDeleteListener, GrilleTicketLotofrFragmentListener{

	/**
	 * These view references are set by onCreateView and its bind methods, and the methods that
	 * read them expect the view to have been created.
	 */
	private TextView debutText = null;
	private TextView finText = null;
	private EditText nomField = null;
	private LinearLayout finLayout = null;
	private LinearLayout grilleLayout = null;
	private LinearLayout jokerLayout = null;
	
	/**
	 * The start and end rows share this picker. Whichever bind method runs first creates it, and
	 * it is only created while it is null.
	 */
	DatePickerFragment datePicker = null;
	private SeekBarDuree dureeBar = null;
	
	/**
	 * Stays null until onCreate loads or builds it. onCreateView and its bind methods read it
	 * without a null check, so onCreate must have set it first.
	 */
	Slip ticket = null;
	private CheckBox lundiCheck = null;
	private CheckBox mercrediCheck = null;
	private CheckBox samediCheck = null;

	/**
	 * Package-private so that SaveProgressCallback, which gets this fragment, can reach the
	 * dialog.
	 */
	ProgressDialog progressDialog = null;
	
	@Override	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Joda-Time reads this provider property only the first time it loads time zones, so it
		// has to be set before any zone lookup.
		System.setProperty("org.joda.time.DateTimeZone.Provider", "com.draretra.android.loterie.utils.FastDateTimeZoneProvider");
		
		// A ticket is only built or loaded when none is held, so a ticket that already exists is
		// kept.
		if (ticket == null){
			// The id is read under the key exactly as spelled here, and the sender must use the
			// same spelling.
			if (getArguments() != null){
				// loadTicket assigns ticket from the database, and its return value is not used
				// here.
				this.loadTicket(getArguments().getLong("BUNCLE_TICKET_INPUT"));
			} else {
				// A new ticket defaults to all three draw days and duration 5.
				ticket = new Slip(LotteryGame.LOTOFR);

				ticket.setMonday(true);
				ticket.setWednesday(true);
				ticket.setSaturday(true);
				ticket.setDuration(5);	
				ticket.setStartDate(new org.joda.time.LocalDate().minusDays(5));
			}
		}
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The ticket must already be set here. The date, name and draw-day views are all filled
		// from it.
		View rootView = inflater.inflate(R.layout.ticket_lotofr_fragment, container, false);
		
		grilleLayout = (LinearLayout) rootView.findViewById(R.id.llGrilleTicket);
		TextView addGrilleTextView = (TextView) rootView.findViewById(R.id.txtTicketAddGrille);
		addGrilleTextView.setOnClickListener(new GrilleAddClickListener(this));
		
		// Joker views are built from ticket during this call, so ticket must already be set.
		bindJokerViews(rootView);
		
		// dureeBar, finLayout and finText must be bound before updateDureeView and showDate, which
		// use them.
		dureeBar = (SeekBarDuree) rootView.findViewById(R.id.sbDuree);
		// The bar opens at the stored duration. Later moves come back through onValueSelected,
		// using the callback set below.
		dureeBar.setCurrentValue(ticket.getDuration());
		dureeBar.setCallBackInterface(this);

		bindNom(rootView);
		bindDebut(rootView);	
		bindFin(rootView);
		bindDrawDays(rootView);
		
		showDate(ticket.getStartDate(), debutText);
		showDate(ticket.getEndDate(), finText);
		// Runs after the showDate calls. At the maximum duration, with an end date equal to
		// Slip.farFutureDate, the infinite-duration label then overwrites the date that was just
		// written.
		this.updateDureeView();

		// Only bets with an id of 0 or more get a view. The index passed is the position in the
		// full list, and onTicketDelete removes by it.
		for (int i=0;i<ticket.getBets().size();i++){
			if (ticket.getBets().get(i).getId()>=0){
				addGrilleView(ticket.getBets().get(i),i);
			}
		}

		// progressDialog exists only when isAdded() held here. SaveProgressCallback checks isAdded() before it
		// touches the dialog.
		if (this.isAdded()){
			progressDialog = new ProgressDialog(this.getActivity());
		}
		
		return rootView;
	}
	
	@Override
	public void onDateSelected(int year, int month, int day, String dateField) {
		// dateField carries the tag the picker was opened with, and any tag other than "datedebut"
		// is treated as the end date.
		if (dateField.equals("datedebut")){
			// Joda months run from 1 to 12, so a month of 0 from the callback becomes January.
			ticket.setStartDate(new org.joda.time.LocalDate(year, month+1, day));
			this.showDate(ticket.getStartDate(), debutText);
		} else {
			ticket.setEndDate(new org.joda.time.LocalDate(year, month+1, day));
			this.showDate(ticket.getEndDate(), finText);
		}
	}
	
	@Override
	public void onNoEndDate() {
		// Shows the infinite-duration label and clears the end date. The duration bar and the end
		// row's visibility stay as they are.
		finText.setText(getString(R.string.lbl_duree_infinie));
		ticket.setEndDate(null);
	}
	
	/**
	 * Turns swiping back on in the activity's LoteriePager and restores tab navigation in the
	 * action bar. Both are reached through the parent fragment's activity, so a parent fragment is
	 * required.
	 */
	final void showTicketTabs(){
		LoteriePager pager = (LoteriePager) getParentFragment().getActivity().findViewById(R.id.pager);
		pager.setPagingEnabled(true);
		((android.support.v7.app.AppCompatActivity)getParentFragment().getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	/**
	 * The end-date row shows only at the bar's maximum. Below it the row is hidden and the end
	 * date is cleared.
	 */
	private void updateDureeView(){
		// The padding dimension is converted to pixels once and used by both branches.
		int paddingpx = DensityUtils.dpToPx(this.getActivity(),R.dimen.ticket_padding_parametres);
		// At the maximum, the end date is left to the user through the end row, and saveTicket
		// does not derive one.
		if (ticket.getDuration() == dureeBar.getMaxValue()){
			dureeBar.setBackgroundResource(R.drawable.border_linearlayout_bottom);
			// Padding is set again after each background change, because a new background can
			// replace it.
			dureeBar.setPadding(paddingpx , paddingpx, paddingpx, paddingpx);

			finLayout.setVisibility(View.VISIBLE);
			// isEqual is called on getEndDate() directly, so the Slip must return a date here.
			if (ticket.getEndDate().isEqual(Slip.farFutureDate)){
				finText.setText(getString(R.string.lbl_duree_infinie));
			}
		} else {
			dureeBar.setBackgroundColor(Color.TRANSPARENT);
			dureeBar.setPadding(paddingpx , paddingpx, paddingpx, paddingpx);
			
			finLayout.setVisibility(View.GONE);
			// Any end date picked earlier is dropped once the duration falls below the maximum.
			ticket.setEndDate(null);		
		}
	}
	
	
	/**
	 * Bets with a negative id are not counted. There must be at least one counted bet and at least
	 * one draw day.
	 */
	private boolean isTicketValid(){
		int nbGrille = 0;
		for (Bet grille : ticket.getBets()){
			nbGrille = grille.getId() >=0 ? nbGrille + 1 : nbGrille;
		}	
		
		// The grid count is checked first, so a ticket with neither a grid nor a draw day only
		// shows the missing-grid message.
		if (nbGrille <= 0 ){
			if (isAdded()){
				Toast.makeText(this.getActivity(), getString(R.string.err_ticket_sans_grille), Toast.LENGTH_SHORT).show();
			} 
		} else if (!(ticket.isMonday() || ticket.isWednesday() || ticket.isSaturday())){
			Toast.makeText(this.getActivity(), getString(R.string.err_ticket_sans_jour_tirage), Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_ticket, menu);
		// An id of 0 or less has never been saved, so there is nothing to delete.
		if (ticket.getId() <= 0L){
			menu.findItem(R.id.menu_delete_ticket).setVisible(false);		
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
	    {
			case R.id.menu_save_ticket:
			{
				// An invalid ticket is not saved, and isTicketValid reports the reason itself as a
				// toast.
				if (this.isTicketValid()){
					this.saveTicket();
				}
				break;
			}
			case R.id.menu_delete_ticket:
			{
				TicketDeleteDialog dialog = new TicketDeleteDialog();
				// This fragment becomes the dialog's target, and it implements
				// TicketDeleteListener through onDelete and onCancel.
				dialog.setTargetFragment(this,0);
				dialog.show(this.getFragmentManager(), "dialog");	
				break;
			}
			default:
			{
				return super.onOptionsItemSelected(item);
			}	
	    }
		// Returning true marks the save and delete items as handled. Any other item goes to the
		// superclass instead.
		return true;		
	}
	
	@Override
	public void onDelete(){
		// A negative id marks the ticket for deletion on save. onFailure negates it back if the save
		// fails.
		ticket.setId(ticket.getId() * (-1));
		// This uses the same save path as the menu item, but it skips isTicketValid.
		saveTicket();
	}
	
	/**
	 * When deletion is cancelled there is nothing to undo, because the ticket was not changed.
	 */
	@Override
	public void onCancel(){
		
	}

	/**
	 * Writes the name, derives the end date when needed and starts the save. Validation is up to
	 * the caller, so onDelete can save without it.
	 */
	private void saveTicket(){
		
		// Reads the field directly, because NomFocusListener only copies the name when focus is
		// lost.
		ticket.setName(nomField.getText().toString());
		
		// Below the maximum duration, an end date is derived from the start date and the duration.
		if (ticket.getEndDate().isEqual(Slip.farFutureDate) && ticket.getDuration() != dureeBar.getMaxValue() ){
			org.joda.time.LocalDate endOfCurrentWeek = null;
			boolean trouve = false;
			// ajoute starts at 1, so the first date tried is the last day of week duration+1,
			// counted from the start date. With duration 5 that is start+41 days, then +40, then
			// +39, until Joda's getDayOfWeek returns 1, 3 or 6 (Monday, Wednesday or Saturday).
			// Every date is at most two days after one of those days, so the loop ends within
			// three tries. The checked draw-day boxes play no part in this choice.
			int ajoute =1;
			while (!trouve){
				// on ajoute un à la priorité et on ajoute également autant de semaine que celle-ci
				endOfCurrentWeek = ticket.getStartDate().plusDays( 7 * (ticket.getDuration()+1) - ajoute);
				if (endOfCurrentWeek.getDayOfWeek()==1 || endOfCurrentWeek.getDayOfWeek()==3 || endOfCurrentWeek.getDayOfWeek()==6){
					trouve = true;
				} else {
					ajoute++;
				}
			}
			// This is only reached when the stored end date equals Slip.farFutureDate and the
			// duration is below the maximum. Otherwise the end date is saved as it stands.
			ticket.setEndDate(endOfCurrentWeek);
		}
		
		SaveTicketTask task = new SaveTicketTask(this.getActivity());
		// The callback keeps this fragment so it can drive the dialog and react to the result.
		SaveProgressCallback callback = new SaveProgressCallback(this);
		task.setListener(callback);
		// The task gets this same Slip object, not a separate copy made here.
		task.execute(ticket);		
	}
	
	@Override
	public void onValueSelected(int progressValue) {
		// The duration is stored first, because updateDureeView compares it to the maximum.
		ticket.setDuration(progressValue);
		this.updateDureeView();
	}
	
	/************************** GRID LOTOFR ******************************/
	public void addGrille(Bet bet) {
		
		// Numbers are sorted before the bet joins the ticket.
		Ball.sortBalls(bet.getNumbers());
		
		// No view is added here. Grid views are built from the ticket's bets when onCreateView
		// runs.
		ticket.saveBet(bet);
	}
	
	private void addGrilleView(Bet bet, int index){
		// The grid view gets this fragment as its listener, and it reports selection and deletion
		// together with the index bound below.
		TicketGridLotoFr gridView = new TicketGridLotoFr(this.getActivity(),this);

		gridView.bind(bet,index);
		// Inserts before the last child, so whatever is last always stays last.
		if (grilleLayout.getChildCount() > 0) {
			grilleLayout.addView(gridView, grilleLayout.getChildCount() - 1);
		} else {
			grilleLayout.addView(gridView, 0);
		}		
	}

	@Override
	public void saveGrille(Bet bet) {
		// Forwards to addGrille, so sorting and storing happen in one place.
		this.addGrille(bet);
	}
	
	@Override
	public void onTicketSelected(Bet bet) {
		// Opens the grid editor on this bet, under the same container and tag as adding a new
		// grid.
		GrilleTicketLotofrFragment gridFragment = new GrilleTicketLotofrFragment();
		Bundle bundle = new Bundle();
	    bundle.putSerializable("BUNDLE_GRILLE_INPUT", bet); 	
	    gridFragment.setArguments(bundle);
	    
		android.support.v4.app.FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
		ft.replace(R.id.myListeTicketTabMainLayout, gridFragment, "GRILLE_TICKET_LOTOFR_FRAGMENT");			
		ft.addToBackStack(null);
		ft.commit();
		
	}
	
	@Override
	public void onTicketDelete(Bet bet, int gridIndex, View view) {
		// An index past the end is ignored. The index must still match the list position given in
		// addGrilleView.
		if (gridIndex < ticket.getBets().size()){
			// The bet and its view are removed together, so the list and the layout each lose one
			// entry.
			ticket.removeBet(gridIndex);			
			grilleLayout.removeView(view);				
		}
		
	}
	
	/************************** JOKER LOTOFR ******************************/
	private void bindJokerViews(View rootView){
		jokerLayout = (LinearLayout) rootView.findViewById(R.id.llJokerTicket);
		
		TextView addJokerTextView = (TextView) rootView.findViewById(R.id.txtTicketAddJoker);
		addJokerTextView.setOnClickListener(new LotoFrJokerAddClickListener(this));
		
		// Runs on every onCreateView, so the freshly inflated layout gets one view for each joker
		// in the list.
		refreshJokerViews();
	}
	
	/**
	 * Each view goes in at position 0, so views appear in reverse list order. Each view keeps its
	 * list index.
	 */
	private void refreshJokerViews(){
		JokerLotoFrView jokerView = null;
		// When there is no joker list, the layout is left without joker views.
		if (ticket != null && ticket.getJokersLotoFr()!=null){
			for (int i=0;i<ticket.getJokersLotoFr().size();i++){
				// Each joker view reports back to this fragment through onSelected and onDeleted,
				// using the index bound on the next line.
				jokerView = new JokerLotoFrView(this.getActivity(),this);
				jokerView.bind(ticket.getJokersLotoFr().get(i),i);
				jokerView.setGravity(Gravity.CENTER_HORIZONTAL);
				// For jokers A, B and C, the layout shows C, B and A, placed above any children it
				// already had.
				jokerLayout.addView(jokerView,0);
			}		
		}	
	}
	
	/**
	 * Removes one joker view per pass, then rescans, because a removal shifts the child indexes.
	 * It stops when a full pass finds none. Other children stay.
	 */
	private void removeJokerViews(ViewGroup layout){
		boolean treeIsCompleted = false;
		while (!treeIsCompleted){
			int childCount = layout.getChildCount();
			int i;
			for (i = 0; i < childCount; i++) {
			    View child = layout.getChildAt(i);
			    if (child instanceof JokerLotoFrView) {
			        layout.removeView(child);
			        break;
			    }
			}	
			// i reaches childCount only when the for loop went through every child without finding
			// a joker view to break on.
			if (i==childCount){
				treeIsCompleted = true;
			}
		}
		
	}
	
	@Override
	public void onSelected(Keyword joker, int jokerIndex) {
		JokerLotoFrCodeFragment jokerFragment = new JokerLotoFrCodeFragment();
		Bundle bundle = new Bundle();
	    bundle.putSerializable("BUNDLE_JOKER_INPUT", joker); 
	    // The index travels with the joker so that saveJoker can replace it in place.
	    bundle.putSerializable("BUNDLE_JOKER_INDEX", jokerIndex);
	    jokerFragment.setArguments(bundle);
	    
		android.support.v4.app.FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
		ft.replace(R.id.myListeTicketTabMainLayout, jokerFragment, "JOKER_LOTOFR_CODE_FRAGMENT");			
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void saveJoker(Keyword joker, int jokerIndex) {
		// A negative index means a new joker, and one already in the list is not added twice.
		// Otherwise the joker at that index is replaced.
		if (jokerIndex < 0){
			// List.contains compares with Keyword's equals method.
			if (!ticket.getJokersLotoFr().contains(joker)){
				ticket.getJokersLotoFr().add(joker);
			}
		} else {
			// The index must lie within the list, or List.set throws IndexOutOfBoundsException.
			// Only the list changes here, and the views show the change once refreshJokerViews
			// runs again.
			ticket.getJokersLotoFr().set(jokerIndex, joker);
		}
		
	}

	@Override
	public void onDeleted(Keyword joker, int jokerIndex, View view) {
		// An index past the end removes nothing, but the views are still rebuilt below.
		if (jokerIndex < ticket.getJokersLotoFr().size()){
			// jokerIndex is an int, so remove treats it as a position rather than as an object to
			// find.
			ticket.getJokersLotoFr().remove(jokerIndex);
		}
		// All joker views are rebuilt so that every stored index matches the list again.
		this.removeJokerViews(jokerLayout);	
		this.refreshJokerViews();
		
	}
	
	
	/************************** UI Methods ******************************/
	private void bindDebut(View rootView){
		debutText = (TextView) rootView.findViewById(R.id.txtTicketDebutValide);

        // bindDebut and bindFin share one picker. Either can create it, and the "type" entry tells
        // the two uses apart.
        if (datePicker==null){
    		datePicker = new DatePickerFragment();
    		datePicker.setTargetFragment(this,0);
        }
        if (ticket.getStartDate() ==null){
        	// A Slip without a start date gets today, so showDate has a date to show for the start
        	// row.
        	ticket.setStartDate(new org.joda.time.LocalDate());
        }
		LinearLayout debutLayout = (LinearLayout) rootView.findViewById(R.id.llTicketDebutValide);
		debutLayout.setOnClickListener(new DebutClickListener(this));
		        
	}	
	
	private void bindFin(View rootView){
		finText = (TextView) rootView.findViewById(R.id.txtTicketFinValide);

        if (datePicker==null){
    		datePicker = new DatePickerFragment();
    		datePicker.setTargetFragment(this,0);
        }

        finLayout = (LinearLayout) rootView.findViewById(R.id.llTicketFinValide);
        finLayout.setOnClickListener(new FinClickListener(this));		
	}	

	private void bindNom(View rootView){	
		nomField = (EditText) rootView.findViewById(R.id.txtTicketNom);
		nomField.setText(ticket.getName());

		nomField.setOnFocusChangeListener(new NomFocusListener(this));
	}
	
	private void showDate(org.joda.time.LocalDate date, TextView dateField){
		// Nothing is shown when the date or field is null or isAdded() is false. A cleared end date
		// therefore keeps its current text.
		if ( date != null && dateField != null && this.isAdded()){
	        //format the return value into the TextField
			java.text.DateFormat formatter = android.text.format.DateFormat.getDateFormat(this.getActivity());
			// The pattern EEEE gives the full weekday name in the configured locale.
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE",this.getResources().getConfiguration().locale);
			String myDate = sdf.format(date.toDate());
			
			// The day name gets a capital first letter, for example "lundi" becomes "Lundi", and
			// is followed by the locale date.
			dateField.setText(Character.toUpperCase(myDate.charAt(0)) + myDate.substring(1) + " " + formatter.format(date.toDate()));
		}
	}
	
	private void bindDrawDays(View rootView){
		lundiCheck = (CheckBox) rootView.findViewById(R.id.chkTirageLundi);
		lundiCheck.setOnClickListener(new LundiCheckListener(this));

		mercrediCheck = (CheckBox) rootView.findViewById(R.id.chkTirageMercredi);
		mercrediCheck.setOnClickListener(new MercrediCheckListener(this));

		samediCheck = (CheckBox) rootView.findViewById(R.id.chkTirageSamedi);
		samediCheck.setOnClickListener(new SamediCheckListener(this));
		
		if (ticket != null){
			lundiCheck.setChecked(ticket.isMonday());
			mercrediCheck.setChecked(ticket.isWednesday());
			samediCheck.setChecked(ticket.isSaturday());	
		}
	}
	
	/************************** Database Methods ******************************/
	
	private boolean loadTicket(long slipId){
		// The database is closed in finally, whatever findById does.
		SQLiteDatabase mySQLiteDatabase = LotoDatabaseHelper.getDatabase(this.getActivity(),DbMode.READABLE);
		TicketDao ticketDao = new TicketDao(mySQLiteDatabase);
		try {
			// On a ParseException, ticket keeps its previous value and the method still returns
			// true.
			ticket = ticketDao.findById(slipId);
		} catch (ParseException e) {
			return true;
		} finally {
			LotoDatabaseHelper.closeAll();
		}
		return true;
	}
}
