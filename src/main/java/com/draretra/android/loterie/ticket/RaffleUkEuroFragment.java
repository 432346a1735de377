/*
 * Lets the user type a new raffle code or edit an existing one, then hands the result to the
 * ticket screen. onCreate reads the code and its index from the arguments, and onCreateView shows
 * that code in the text field. onAttach finds the ticket screen through the parent fragment's
 * child back stack. When the confirm menu item is chosen, the code is checked and normalised,
 * passed to saveRaffle, and this screen is popped so the ticket screen shows again.
 */
package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.model.Title;

import java.util.Locale;

/**
 * Entry of one UK Millionaire Raffle code (Euro Millions ticket, UK only).
 */
public class RaffleUkEuroFragment extends android.support.v4.app.Fragment {

	private EditText						valueInput;
	/**
	 * Taken from the arguments in onCreate. It is null for a new code until confirmation creates a
	 * Title.
	 */
	private Title							input;
	/**
	 * -1 for a new code (no arguments).
	 */
	private int								index	= -1;
	/**
	 * Set in onAttach. onOptionsItemSelected calls it without a null check.
	 */
	private RaffleUkEuroFragmentListener	listener;

	/**
	 * A raffle code has 9 characters once the spaces are removed.
	 */
	private boolean isValid() {
		// Every confirmation tap closes the soft keyboard, whether or not the code turns out to be
		// valid.
		hideKeyboard();
		// Only spaces are stripped. For example, "AB 123 4567" becomes "AB1234567", which has
		// length 9 and passes, while any other character, such as a dash, still counts toward the
		// length.
		final String value = valueInput.getText().toString().replace(" ", "");
		return value.length() == 9;
	}

	private void hideKeyboard() {
		// getActivity() has no activity to return once the fragment is detached, so the keyboard
		// is touched only while attached.
		if (isAdded()) {
			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(valueInput.getWindowToken(), 0);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raffle_uk_euro_fragment, container, false);
		valueInput = (EditText) view.findViewById(R.id.txtRaffleValue);

		// onCreate runs before onCreateView, so input is already set here and an edited code
		// appears prefilled.
		if (input != null) valueInput.setText(input.getText());

		// Without this call, onCreateOptionsMenu is never called and the confirm item does not
		// appear.
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The listener is the ticket screen, found by the name of its back-stack entry. The
			// entry that added this fragment has no name and may already be on top, so the first
			// named entry from the top is taken.
			FragmentManager manager = getParentFragment().getChildFragmentManager();
			String tag = null;
			// The loop walks from the top entry downward and stops at the first non-null name. For
			// example, if the top two entries are unnamed and the third from the top is named,
			// that third name is used. If no entry has a name, tag stays null.
			for (int i = manager.getBackStackEntryCount() - 1; (i >= 0) && (tag == null); i--) {
				tag = manager.getBackStackEntryAt(i).getName();
			}
			this.listener = (RaffleUkEuroFragmentListener) manager.findFragmentByTag(tag);
		} catch (ClassCastException e) {
			// The rethrown exception carries only this message and does not keep the original
			// exception as its cause.
			throw new ClassCastException(" doit impl\u00e9menter RaffleUkEuroFragmentListener ");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			input = (Title) args.getSerializable("BUNDLE_RAFFLE_INPUT");
			// This runs only when arguments exist, so a new code keeps -1. Bundle.getInt gives 0
			// if the key is missing.
			index = args.getInt("BUNDLE_RAFFLE_INDEX");
		} else {
			input = null;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_mymillion_ticket_ok, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;

		switch (item.getItemId()) {
			case R.id.menu_valide_mymillion:
				if (isValid()) {
					// An edited code is updated in place; stored without spaces, upper-cased.
					if (this.input == null) input = new Title();

					// Locale.UK makes upper-casing independent of the device language, so letters
					// such as i map the same way on every phone.
					this.input.setText(valueInput.getText().toString().replace(" ", "")
						.toUpperCase(Locale.UK));

					// The index passed with the code tells the listener which entry to replace, or
					// -1 for a new one.
					listener.saveRaffle(this.input, index);

					// Popping the parent's child back stack returns to the screen that opened this
					// one.
					getParentFragment().getChildFragmentManager().popBackStack();
				} else {
					if (isAdded()) {
						Toast.makeText(getActivity(), getString(R.string.err_raffle_invalide),
							Toast.LENGTH_SHORT).show();
					}
				}
				// The confirm item is reported as handled even when the code is rejected, so the
				// event is not passed on.
				returnValue = true;
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}
}
