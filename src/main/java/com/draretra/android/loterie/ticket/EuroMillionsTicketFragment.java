/*
 * Lets the user build or edit a Euromillions Slip held in the ticket field. onCreate reads the
 * game country and gets the ticket, either loaded by id through TicketDao or new with default
 * values. It must therefore run before onCreateView, which binds every view from that ticket. The
 * helper listener classes and the callback methods for grids, codes, dates, duration and deletion
 * all change the same ticket object directly. The save menu item validates the ticket, fills in
 * the end date when needed and passes it to SaveTicketTask; deletion reuses that path with the id
 * negated.
 */
package com.draretra.android.loterie.ticket;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.draretra.android.loterie.customviews.EuromillionsGridView;
import com.draretra.android.loterie.customviews.EuromillionsListener;
import com.draretra.android.loterie.customviews.LoteriePager;
import com.draretra.android.loterie.customviews.MyMillionCodeView;
import com.draretra.android.loterie.customviews.RaffleUkCodeView;
import com.draretra.android.loterie.customviews.RaffleUkListener;
import com.draretra.android.loterie.customviews.SeekBarDuree;
import com.draretra.android.loterie.customviews.SeekBarDureeCallback;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;
import com.draretra.android.loterie.model.NamePair;
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.model.Title;
import com.draretra.android.loterie.refresh.SaveTicketTask;
import com.draretra.android.loterie.utils.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Edits one ticket: its Euromillions bets, the optional My Million codes (France) or raffle codes
 * (UK), the draw days, the duration and the dates. Saving and deleting both go through
 * SaveTicketTask.
 */
public class EuroMillionsTicketFragment extends BaseTicketFragment implements
		com.draretra.android.loterie.customviews.MyMillionListener, RaffleUkListener, SeekBarDureeCallback
		,EuromillionsListener
		,MyMillionListener
		,RaffleUkEuroFragmentListener
		,DatePickerCallback
		,TicketDeleteListener 
		,GrilleTicketListener {

	/**
	 * Read from preferences when the fragment is created; it decides which extra code sections are
	 * shown.
	 */
	private String codeIsoPays;

	private TextView txtDebutValide = null;
	private TextView txtFinValide = null;
	private EditText txtNomTicket=null;
	/**
	 * Click target for the end date. It is bound in onCreateView before refreshDuration runs,
	 * because refreshDuration dereferences it.
	 */
	private LinearLayout llTicketFinValide = null;
	/**
	 * Holds one EuromillionsGridView for each bet with an id of 0 or more, followed by the add
	 * entry from the layout.
	 */
	private LinearLayout llGrilleTicket=null;
	/**
	 * Left empty and hidden unless the country is France; llRaffleTicket follows the same rule for
	 * the UK.
	 */
	private LinearLayout llMyMillionTicket=null;
	private LinearLayout llRaffleTicket = null;
	
	/**
	 * Shared by the start and end date rows. The click listeners rewrite its "type" on every click
	 * so that onDateSelected knows which date to set.
	 */
	DatePickerFragment datePickerFragment = null;

	/**
	 * The ticket's duration is the value last chosen here. Its maximum value is the only one that
	 * keeps a user-chosen end date.
	 */
	private SeekBarDuree dureeSeekBar = null;
	
	/**
	 * Package-visible so that the listener classes can read and update it directly.
	 */
	Slip ticket = null;
	
	/**
	 * Reflect the ticket's tuesday and friday flags. bindDrawDays sets them from the ticket and
	 * attaches TuesdayCheckListener and FridayCheckListener.
	 */
	private CheckBox checkBoxMardi = null;
	private CheckBox checkBoxVendredi = null;
	
	/**
	 * Created only while isAdded() holds; SaveTicketTaskListener uses it only under the same check.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * Builds the view from the ticket prepared in onCreate(Bundle), so the ticket must be non-null here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.ticket_euromillions_fragment, container, false);

		this.llGrilleTicket = (LinearLayout)v.findViewById(R.id.llGrilleTicket);
		final TextView txtAddGrille = (TextView)v.findViewById(R.id.txtTicketAddGrille);
		
        txtAddGrille.setOnClickListener(
       		new GrilleClickListener(this)
        );

		this.llMyMillionTicket = (LinearLayout)v.findViewById(R.id.llMyMillionTicket);
        
        // My Million codes are offered only when the game country is France.
        if (Country.FRANCE.getCode().equals(this.codeIsoPays)){
        
	        this.llMyMillionTicket.setVisibility(View.VISIBLE);
	 
	        final TextView txtAddMyMillion = (TextView)v.findViewById(R.id.txtTicketAddMyMillion);
	        
	        txtAddMyMillion.setOnClickListener(
	        		
	        		new MyMillionClickListener(this)
	        		
	        		);
	        
	        // Needs llMyMillionTicket assigned above, since each code view goes into it at index
	        // 0.
	        addMyMillionViews();
	        
        }
        else {
        	
        	this.llMyMillionTicket.setVisibility(View.GONE);
        }
        
        
        this.llRaffleTicket = (LinearLayout)v.findViewById(R.id.llRaffleTicket);
        
        // Raffle codes are offered only for the UK.
        if (Country.UK.getCode().equals(this.codeIsoPays)){
        
	        this.llRaffleTicket.setVisibility(View.VISIBLE);
	        final TextView txtAddRaffle = (TextView)v.findViewById(R.id.txtTicketAddRaffle);
	        
	        txtAddRaffle.setOnClickListener(
	        		
	        		new RaffleClickListener(this)
	        		
	        		);
	        
	        addRaffleViews();
        }
        else {
        	this.llRaffleTicket.setVisibility(View.GONE);
        }
        
		this.dureeSeekBar = (SeekBarDuree)v.findViewById(R.id.sbDuree);
		
		this.dureeSeekBar.setCurrentValue(this.ticket.getDuration());
		
		this.dureeSeekBar.setCallBackInterface(this);
		
		txtNomTicket=(EditText)v.findViewById(R.id.txtTicketNom);
		
		txtNomTicket.setText(this.ticket.getName());
		
		txtNomTicket.setOnFocusChangeListener(new EuroMillionsNameFocusListener(this));
		
		this.txtDebutValide =  (TextView)v.findViewById(R.id.txtTicketDebutValide);
		
		// Created once per fragment instance and reused by both date rows. The target fragment
		// lets the picker report the chosen date back through onDateSelected.
		if (this.datePickerFragment==null){
		
			this.datePickerFragment = new DatePickerFragment();
			
			this.datePickerFragment.setTargetFragment(this, 0);
			
		}
		
		// A ticket without a start date gets one here, so that showDate and saveTicket have a date
		// to work from.
		if (this.ticket.getStartDate()==null){
			
			this.ticket.setStartDate(new org.joda.time.LocalDate());
		}

		LinearLayout llDebutValide = (LinearLayout)v.findViewById(R.id.llTicketDebutValide);
		
		llDebutValide.setOnClickListener(
				new EuroMillionsStartDateClickListener(this)
			);

		this.txtFinValide = (TextView)v.findViewById(R.id.txtTicketFinValide);
		
		if (this.datePickerFragment==null){
			
			this.datePickerFragment = new DatePickerFragment();
			
			this.datePickerFragment.setTargetFragment(this, 0);
		}
		
		this.llTicketFinValide = (LinearLayout)v.findViewById(R.id.llTicketFinValide);
		
		this.llTicketFinValide.setOnClickListener(
				new EuroMillionsEndDateClickListener(this)
		);
		
		bindDrawDays(v);
		
		// A null end date leaves the end text as the layout set it; refreshDuration may then
		// overwrite it.
		showDate(this.ticket.getStartDate(),this.txtDebutValide);

		showDate(this.ticket.getEndDate(),this.txtFinValide);

		// Needs dureeSeekBar and llTicketFinValide, so it must run after both are bound.
		refreshDuration();
		
		// Bets with a negative id are skipped. i stays the index in the full list, so onItemDelete
		// can remove by position.
		for (int i=0;i<this.ticket.getBets().size();i++){
			
			if (this.ticket.getBets().get(i).getId() >= 0){
			
				// Bets with a negative id keep their slot in the list, so the layout can hold
				// fewer grid views than the list holds bets.
				addGrilleView(this.ticket.getBets().get(i),i);
			}
		
		}

		// isAdded guards getActivity, which returns null while the fragment is detached.
		if ( isAdded() ){

			this.progressDialog = new ProgressDialog(getActivity());

		}

		return v;
	}
	
		
	/**
	 * A ticket can be saved only if it has at least one bet with an id of 0 or more and at least
	 * one draw day ticked (the tuesday or friday flag).
	 */
	private boolean isTicketValid(){
		
		int nbGrilles = 0;
		
		// Example: bet ids -1 and 3 give nbGrilles 1, so the draw days decide the result. A lone
		// id -1 gives 0 and the no-grid message.
		for(Bet grille : ticket.getBets()){
			
			if ( grille.getId() >= 0L){
				
				nbGrilles++;
			}
			
		}

		if (nbGrilles <=0){

			if (isAdded()){

				Toast.makeText(getActivity(), getString(R.string.err_ticket_sans_grille), Toast.LENGTH_SHORT).show();

			}

		} 
		else if ((this.ticket.isTuesday()==false) && (this.ticket.isFriday()==false)){

			Toast.makeText(getActivity(), getString(R.string.err_ticket_sans_jour_tirage), Toast.LENGTH_SHORT).show();

		}
		else {

			return true;
		}
		
		// Both message branches end here.
		return false;
		
	}
	
	/**
	 * Turns paging back on when leaving the ticket screen.
	 */
	final void returnToPager(){
		
		// The pager is found through the parent fragment's activity, so this fragment must sit
		// inside an attached parent fragment.
		final LoteriePager pager = (LoteriePager)this.getParentFragment().getActivity().findViewById( R.id.pager);
		
		pager.setPagingEnabled(true);
		
		final android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity)this.getParentFragment().getActivity();
		
		activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}
	
	
	/**
	 * Only the maximum duration shows the end-date row. Any lower value hides the row and clears
	 * the end date, so that saveTicket derives it.
	 */
	private void refreshDuration(){

		// The same padding is applied in both branches; only the background differs. The dimension
		// resource is converted from dp to pixels for the current screen.
		int padding = DensityUtils.dpToPx(getActivity(),R.dimen.ticket_padding_parametres);

		// The comparison is exact, so a value one below the maximum already hides the row.
		if (this.ticket.getDuration() == this.dureeSeekBar.getMaxValue()){

			this.dureeSeekBar.setBackgroundResource(R.drawable.border_linearlayout_bottom);

			this.dureeSeekBar.setPadding(padding, padding, padding, padding);

			this.llTicketFinValide.setVisibility(View.VISIBLE);

			// A far-future end date is shown as an unlimited duration.
			if (this.ticket.getEndDate().isEqual(Slip.farFutureDate)){
				
				// Any other end date keeps the text that showDate wrote.
				txtFinValide.setText(getString(R.string.lbl_duree_infinie));
			}

		} 
		else {

			this.dureeSeekBar.setBackgroundColor(Color.TRANSPARENT);

			this.dureeSeekBar.setPadding(padding, padding, padding, padding);

			this.llTicketFinValide.setVisibility(View.GONE);

			this.ticket.setEndDate(null);

		}

	}

	/**
	 * Copies the name, derives the end date when needed and starts SaveTicketTask, whose outcome
	 * comes back through SaveTicketTaskListener. On save it runs after isTicketValid; onDelete
	 * calls it directly.
	 */
	private void saveTicket(){

		// The name is read from the field again because EuroMillionsNameFocusListener copies it only when
		// focus is lost.
		this.ticket.setName(txtNomTicket.getText().toString());
		
		// Only a far-future end date with a below-maximum duration is recomputed; a date the user
		// picked is kept.
		if (this.ticket.getEndDate().isEqual(Slip.farFutureDate)  && (this.ticket.getDuration()!= this.dureeSeekBar.getMaxValue() )){
			
			// End date: the last Tuesday (2) or Friday (5) within the chosen number of weeks
			org.joda.time.LocalDate tmpDate = null;
			
			// increment is subtracted from the day offset, so each rejected date moves the
			// candidate one day earlier.
			int increment = 1;
			
			boolean stop = false;
			
			while (!stop){
				
				// The offset starts at (duration+1)*7-1 days and drops by one on each pass. With
				// duration 5, the first try is 41 days after the start date.
				tmpDate = this.ticket.getStartDate().plusDays((this.ticket.getDuration() + 1)*7 - increment);
				
				// Joda-Time numbers Monday as 1, so 2 is Tuesday and 5 is Friday. Example: a
				// Monday start with duration 5 gives +41 (Sunday), then +40 (Saturday), then +39
				// (Friday), so the end date is 39 days after the start. The longest gap between
				// these draw days is Friday back to Tuesday, so at most four passes run.
				if ( (tmpDate.getDayOfWeek()!=2) && (tmpDate.getDayOfWeek()!=5)){
					
					increment++;
				}
				else {
					
					stop = true;
					
				}
				
			}
			
			this.ticket.setEndDate(tmpDate);
			
		}
		
		// The task is built with the current activity, so this must run while the fragment is
		// attached.
		SaveTicketTask saveTask = new SaveTicketTask(getActivity());

		saveTask.setListener(new SaveTicketTaskListener(this));

		saveTask.execute(this.ticket);
		
	}

	/**
	 * Delete is hidden when the id is 0 or less, because negating such an id cannot mark it for
	 * deletion.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		inflater.inflate(R.menu.menu_ticket, menu);		
		if ( ticket.getId() <=0 ){
			
			menu.findItem(R.id.menu_delete_ticket).setVisible(false);
		}
		
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		
			case R.id.menu_delete_ticket:
				
				// The dialog gets this fragment as its target. This fragment's onDelete is the
				// TicketDeleteListener entry point that performs the deletion.
				TicketDeleteDialog delete_dialog = new TicketDeleteDialog();
				delete_dialog.setTargetFragment(this, 0);
				delete_dialog.show(this.getFragmentManager(), "dialog");
				
				return true;
				
			case R.id.menu_save_ticket:
				
				// An invalid ticket has already shown its toast in isTicketValid; the item still
				// counts as handled.
				if (isTicketValid()){
					
					saveTicket();
				}
				
				return true;

			default:
				return super.onOptionsItemSelected(item);
		
		}
	}


	/**
	 * Writes nothing when the date or view is null or the fragment is detached, so the view keeps
	 * its previous text.
	 */
	private void showDate(org.joda.time.LocalDate d,final TextView textView){

		if ((d!=null)&&(textView!=null)){

			if (isAdded()){

				java.text.DateFormat dfCustom = android.text.format.DateFormat.getDateFormat(getActivity());
				// The weekday comes from the configuration locale and the date part from the
				// user's system date format. The first letter is upper-cased, so "lundi" becomes
				// "Lundi".
				SimpleDateFormat dAllLetters = new SimpleDateFormat("EEEE", getResources().getConfiguration().locale);
				String s = dAllLetters.format(d.toDate());
				
				s = Character.toUpperCase(s.charAt(0)) + s.substring(1) + " " + dfCustom.format(d.toDate());
				textView.setText(s);

			}
		}

	}

	@Override
	public void onDateSelected(int year, int month, int day, String type) {

		// Any type other than "datedebut" sets the end date. The month arrives one below the
		// stored value, as the click listeners put it, so 1 is added back.
		if (type.equals("datedebut")){
			this.ticket.setStartDate(new org.joda.time.LocalDate(year, month+1, day));
			showDate(this.ticket.getStartDate(),this.txtDebutValide);
		}
		else{
			this.ticket.setEndDate(new org.joda.time.LocalDate(year, month+1, day));
			showDate(this.ticket.getEndDate(),this.txtFinValide);
		}

	}
	
	/**
	 * Each view is inserted at index 0, so the last code appears first. The bound index i still
	 * points at the code's slot in the list.
	 */
	private void addMyMillionViews (){
		
		for (int i = 0; i < ticket.getMyMillionCodes().size(); i++){
			
			MyMillionCodeView myMillion = new MyMillionCodeView(getActivity(), this);
			
			myMillion.bind(ticket.getMyMillionCodes().get(i), i);
			myMillion.setGravity(Gravity.CENTER_HORIZONTAL);
			this.llMyMillionTicket.addView(myMillion, 0);
		}
		
	}
	
	/**
	 * Same reverse insertion as addMyMillionViews. With codes A then B, the layout shows B above
	 * A, and each view stays bound to its own list index.
	 */
	private void addRaffleViews (){
		
		for (int i = 0; i < ticket.getRaffleCodes().size(); i++){
			
			RaffleUkCodeView raffle = new RaffleUkCodeView(getActivity(), this);
			
			raffle.bind(ticket.getRaffleCodes().get(i), i);
			raffle.setGravity(Gravity.CENTER_HORIZONTAL);
			this.llRaffleTicket.addView(raffle, 0);
		}
		
	}
	
	/**
	 * Listeners are attached before setChecked. setChecked does not fire an OnClickListener, so
	 * filling the boxes from the ticket does not change the ticket.
	 */
	private void bindDrawDays(View v){
		
		checkBoxMardi = (CheckBox) v.findViewById(R.id.chkTirageMardi);
		checkBoxMardi.setOnClickListener(
				new TuesdayCheckListener(this)
				);

		checkBoxVendredi = (CheckBox) v.findViewById(R.id.chkTirageVendredi);
		checkBoxVendredi.setOnClickListener(
				new FridayCheckListener(this)
				);
		
		if (ticket!=null){
			
			checkBoxMardi.setChecked(ticket.isTuesday());
			checkBoxVendredi.setChecked(ticket.isFriday());
		}
		
	}
	
	private void addGrilleView(Bet bet,final int position){
		
		EuromillionsGridView grid = new EuromillionsGridView(getActivity(), this);
		
		// position is the bet's index in ticket.getBets(); onItemDelete later uses it to remove
		// the bet.
		grid.bind(bet, position);
		
		// Keep the "add" entry as the last child of the layout
		if (this.llGrilleTicket.getChildCount()>0){
			
		// Example: with only the add entry, getChildCount() is 1 and the grid goes in at index 0.
		// The next grid goes in at 1, still ahead of the entry.
		this.llGrilleTicket.addView(grid, this.llGrilleTicket.getChildCount()-1);
		
		}
		else {
			
		// In an empty layout, the grid becomes the only child.
		this.llGrilleTicket.addView(grid, 0);	
			
		}	
		
	}
	

	/**
	 * Stores the bet in the ticket only and adds no grid view here. The rows are built from the
	 * ticket when onCreateView runs.
	 */
	public void addGrille( Bet grille ){
		
		// Numbers are sorted before the bet is stored.
		Ball.sortBalls(grille.getNumbers());
		
		ticket.saveBet(grille);
		
	}
	

	/**
	 * Example: ticket id 12 becomes -12. saveTicket then reads the name again and may recompute
	 * the end date before the request goes to the task. The menu hides delete for ids of 0 or
	 * less.
	 */
	@Override
	public void onDelete() {

		// A negative id asks the save task to delete the ticket
		ticket.setId(ticket.getId()*-1 );
		// If the deletion fails, SaveTicketTaskListener.onFailure negates the id back.
		this.saveTicket();
		
	}

	@Override
	public void onGrilleValidated(Bet bet) {
		addGrille(bet);		
	}


	/**
	 * Example: with codes [A] and index -1, a new code B gives [A, B], while a second A is ignored
	 * because contains finds it. Index 0 with B gives [B].
	 */
	@Override
	public void saveTicket(NamePair object, int index) {
		// An index below 0 means a new code, which is appended unless an equal one is already in
		// the list. Otherwise the code at that index is replaced.
		if (index<0){
			if (!ticket.getMyMillionCodes().contains(object) ){
				ticket.getMyMillionCodes().add(object);
			}
		}
		else {
			ticket.getMyMillionCodes().set(index, object);
		}	
	}


	@Override
	public void saveRaffle(Title object, int index) {
		// Same rule as saveTicket(NamePair, int), applied to raffle codes.
		if (index<0){
			if (!ticket.getRaffleCodes().contains(object) ){
				ticket.getRaffleCodes().add(object);
			}
		}
		else {
			ticket.getRaffleCodes().set(index, object);
		}	
	}


	/**
	 * Left empty: cancelling changes neither the ticket nor the views.
	 */
	@Override
	public void onCancel() {
		
	}


	/**
	 * The duration is stored first, because refreshDuration compares the ticket's value with the
	 * maximum.
	 */
	@Override
	public void onValueSelected(int pValue) {
		ticket.setDuration(pValue);
		refreshDuration();
		
	}


	@Override
	public void onItemDelete(Bet bet, int position, View rowView) {
		// position is the index in ticket.getBets(). Out-of-range positions are ignored and the
		// view stays.
		if (position < ticket.getBets().size() ){
			
			ticket.removeBet(position);
			
			llGrilleTicket.removeView(rowView);
		}
		
	}


	/**
	 * The editor replaces this fragment inside the parent's child fragment manager and goes on the
	 * back stack. Back returns here, and onCreateView rebuilds the rows from the ticket.
	 */
	@Override
	public void onItemClick(Bet grilleToEdit) {
		
		GrilleTicketEuroMillionsFragment gridFragment = 	new	GrilleTicketEuroMillionsFragment();
		
		Bundle b  = new Bundle();
		
		b.putSerializable("BUNDLE_GRILLE_INPUT", grilleToEdit);
		
		gridFragment.setArguments(b);
		
		
		android.support.v4.app.FragmentTransaction ft = this.getParentFragment().getChildFragmentManager().beginTransaction();
		ft.replace(R.id.myListeTicketTabMainLayout,gridFragment, "GRILLE_TICKET_EUROMILLIONS_FRAGMENT" );
        ft.addToBackStack(null);
        ft.commit();
		
	}


	@Override
	public void onItemClick(NamePair myMillionCodeToEdit,
			int position) {
		
		MyMillionCodeFragment fragment = new MyMillionCodeFragment();
		
		Bundle b  = new Bundle();
		
		b.putSerializable("BUNDLE_MYMILLION_INPUT", myMillionCodeToEdit);
		b.putSerializable("BUNDLE_MYMILLION_INDEX", position);
		fragment.setArguments(b);
		
		android.support.v4.app.FragmentTransaction ft = this.getParentFragment().getChildFragmentManager().beginTransaction();
		ft.replace(R.id.myListeTicketTabMainLayout,fragment, "MY_MILLION_CODE_FRAGMENT" );
        ft.addToBackStack(null);
        ft.commit();
		
	}


	@Override
	public void onItemDelete(NamePair code, int position, View rowView) {
		
		// An out-of-range position removes nothing, but the views are still rebuilt.
		if (position < this.ticket.getMyMillionCodes().size()){
			
			this.ticket.getMyMillionCodes().remove(position);
			
		}
		
		// All code views are rebuilt after a removal, so that every view's bound index matches the
		// list again.
		this.removeMyMillionViews(this.llMyMillionTicket);
		this.addMyMillionViews();
		
	}


	/**
	 * The scan restarts after each removal because child indices shift. It stops after a full pass
	 * finds no MyMillionCodeView; other children, such as the add entry, stay.
	 */
	private void removeMyMillionViews(ViewGroup viewGroup){
		
		boolean run=true;
		
		while (run){
		
		int n_view = viewGroup.getChildCount();
		
		int i = 0;
		
		while (i < n_view){
			
			View v = viewGroup.getChildAt(i);
			
			if (v instanceof MyMillionCodeView){
				
				viewGroup.removeView(v);
				break;
			}
			i++;
		}
		
		// i equals n_view only when a pass ends without break. Example: children [code, code, add]
		// take two removing passes; the third pass scans one child, reaches i == 1 == n_view and
		// stops.
		if (i==n_view){
			run=false;
		}
		
		}
		
	}
	
	
	/**
	 * Opens RaffleUkEuroFragment with the code and its index, just as onItemClick(NamePair, int)
	 * does for My Million codes.
	 */
	@Override
	public void onItemClick(Title title,
			int position) {
		
		RaffleUkEuroFragment fragment = new RaffleUkEuroFragment();
		
		Bundle b  = new Bundle();
		
		b.putSerializable("BUNDLE_RAFFLE_INPUT", title);
		b.putSerializable("BUNDLE_RAFFLE_INDEX", position);
		fragment.setArguments(b);
		
		android.support.v4.app.FragmentTransaction ft = this.getParentFragment().getChildFragmentManager().beginTransaction();
		ft.replace(R.id.myListeTicketTabMainLayout,fragment, "RAFFLE_UK_EURO_FRAGMENT" );
        ft.addToBackStack(null);
        ft.commit();
		
	}


	/**
	 * Same steps as onItemDelete(NamePair, int, View), applied to raffle codes and their views.
	 */
	@Override
	public void onItemDelete(Title code, int position, View rowView) {
		
		if (position < this.ticket.getRaffleCodes().size()){
			
			this.ticket.getRaffleCodes().remove(position);
			
		}
		
		this.removeRaffleViews(this.llRaffleTicket);
		this.addRaffleViews();
		
	}
	
	/**
	 * Same as removeMyMillionViews, applied to RaffleUkCodeView children.
	 */
	private void removeRaffleViews(ViewGroup viewGroup){
		
		boolean run=true;
		
		while (run){
		
		int n_view = viewGroup.getChildCount();
		
		int i = 0;
		
		while (i < n_view){
			
			View v = viewGroup.getChildAt(i);
			
			if (v instanceof RaffleUkCodeView){
				
				viewGroup.removeView(v);
				break;
			}
			i++;
		}
		
		if (i==n_view){
			run=false;
		}
		
		}
		
	}

	/**
	 * Replaces ticket with the row whose id is ticketId, read through TicketDao from a readable
	 * database; onCreateView then builds the screen from it.
	 */
	private boolean loadTicket(final long ticketId){

		SQLiteDatabase db = LotoDatabaseHelper.getDatabase( this.getActivity(), DbMode.READABLE);
		
		TicketDao ticketDao = new TicketDao(db);
		
		try {
			
			this.ticket = ticketDao.findById(ticketId);
			
		} catch (ParseException e) {

			return true;

		}
		finally{
			
			// Runs in every case, including when findById throws ParseException.
			LotoDatabaseHelper.closeAll();

		}
		
		return true;
		
	}

	/**
	 * Shows the unlimited-duration label and clears the end date, as if no end date had been
	 * chosen.
	 */
	@Override
	public void onNoEndDate() {
		this.txtFinValide.setText(getString(R.string.lbl_duree_infinie));
		this.ticket.setEndDate(null);
		
	}
	
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// This must be set before Joda-Time first loads a time zone, because the property is not
		// read again once the provider is initialised.
		System.setProperty("org.joda.time.DateTimeZone.Provider", "com.draretra.android.loterie.utils.FastDateTimeZoneProvider");
		
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this.getActivity());

		// France is the default game country when none is stored.
		this.codeIsoPays = shared.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
		
		// An existing ticket is kept when the fragment is re-created. Otherwise the ticket is
		// loaded by id from the arguments, or a new one is started.
		if (ticket==null){
			
			// The id is read under the key BUNCLE_TICKET_INPUT; getLong returns 0 when that key is
			// absent.
			if(this.getArguments()!=null){
				
				this.loadTicket(this.getArguments().getLong("BUNCLE_TICKET_INPUT"));

			}
			else {
				
				// A new ticket plays both draw days with duration value 5.
				ticket = new Slip(LotteryGame.EUROMILLIONS);
				ticket.setTuesday(true);
				ticket.setFriday(true);
				ticket.setDuration(5);
				// The start date is five days before today, so a ticket created on day 10 of a
				// month starts on day 5.
				ticket.setStartDate(new org.joda.time.LocalDate().minusDays(5));

			}
		
		}
		
		// Required for onCreateOptionsMenu to be called at all.
		setHasOptionsMenu(true);
	}
	
}
