/*
 * Edits a seven-digit code with a stake and an option flag, stored in a Keyword. onCreate reads
 * the Keyword and its position from the arguments, and onCreateView fills the text field, spinner
 * and checkbox from it. The ok menu item validates the text, writes the three values back into the
 * Keyword, hands it to the listener and pops the parent's child back stack. The listener is
 * resolved in onAttach, so this fragment must be shown through the parent fragment's child
 * fragment manager, on top of the caller's named back stack entry.
 */
package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.model.Keyword;

import java.util.Locale;

/**
 * key fragment extends la classe Fragment cette element d'ui contient les Joker
 * Loterie code.
 * 
 * 
 */
public class JokerLotoFrCodeFragment extends android.support.v4.app.Fragment {

	private EditText						valueInput;
	private Spinner							miseSpinner;
	private CheckBox						optionCheckBox;
	private Keyword							input;
	/**
	 * Stays -1 only when there are no arguments; with arguments but no index key, getInt gives 0.
	 */
	private int								index		= -1;
	private JokerLotoFrCodeFragmentListener	listener;

	/**
	 * Valide l'entre que l'utilisateur a tap utilisant l'interface.
	 * 
	 * @return True si valide.
	 */
	private boolean isValid() {
		hideKeyboard();
		// Spaces are removed before counting, so "123 4567" passes; saving strips them the same
		// way.
		final String value = valueInput.getText().toString().replace(" ", "");//$NON-NLS-1$ //$NON-NLS-2$
		// For example, "12345678" fails on length, and "12a4567" fails the digit loop below.
		final boolean val = value.length() == 7;

		if (val) {
			for (int i = 0; i < 7; i++) {
				if (!Character.isDigit(value.charAt(i))) return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Enleve le clavier lorsqu il n'est plus necessaire
	 */
	private void hideKeyboard() {
		// getActivity is only used while the fragment is attached.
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
		View view = inflater.inflate(R.layout.joker_lotofr_code_fragment, container, false);
		valueInput = (EditText) view.findViewById(R.id.txtJokerPlusValue);
		miseSpinner = (Spinner) view.findViewById(R.id.spnJokerPlusMise);
		optionCheckBox = (CheckBox) view.findViewById(R.id.chkOptionPM1);

		if (input != null) {
			valueInput.setText(input.getText());

			// do the selection
			switch (input.getCount()) {
				// A count of 1 selects position 0 and 2 selects position 1; any other count falls
				// back to 0, matching the save switch below.
				case 1:
					miseSpinner.setSelection(0);
					break;
				case 2:
					miseSpinner.setSelection(1);
					break;
				default:
					miseSpinner.setSelection(0);
			}

			optionCheckBox.setChecked(input.isSelected());
		}

		// on precise au composant grapique que ce fragment contient un menu des
		// actions
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// on se sert de la pile d'activite pour recuperer le dernier fragment
			// cree.Cela est necessaire pour que le listener soit appele
			// dans les classe parent.
			int count = getParentFragment().getChildFragmentManager().getBackStackEntryCount();
			// The second-newest entry is taken because the newest is this editor; with entries
			// [caller, editor], count is 2 and index 0 gives the caller's tag.
			String tag = getParentFragment().getChildFragmentManager().getBackStackEntryAt(count - 2).getName();
			this.listener = (JokerLotoFrCodeFragmentListener) getParentFragment().getChildFragmentManager().findFragmentByTag(tag);
		} catch (ClassCastException e) {
			throw new ClassCastException(
				" doit implémenter JokerLotoFrCodeFragmentListener "); //$NON-NLS-1$
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// These keys must match the ones the caller puts into the arguments.
			input = (Keyword) args.getSerializable("BUNDLE_JOKER_INPUT"); //$NON-NLS-1$
			index = args.getInt("BUNDLE_JOKER_INDEX"); //$NON-NLS-1$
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
					if (input == null) input = new Keyword();
					input.setText(valueInput.getText().toString().replace(" ", "") //$NON-NLS-1$ //$NON-NLS-2$
						.toUpperCase(Locale.FRANCE));
					// on selectione la mise
					switch (miseSpinner.getSelectedItemPosition()) {
						case 0:
							input.setCount(1);
							break;
						case 1:
							input.setCount(2);
							break;
						default:
							input.setCount(1);
							break;
					}

					input.setSelected(optionCheckBox.isChecked());

					// The listener gets the Keyword before the pop, while this fragment is still
					// attached.
					listener.saveJoker(input, index);

					getParentFragment().getChildFragmentManager().popBackStack();
				} else {
					if (isAdded()) {
						Toast.makeText(getActivity(), getString(R.string.err_joker_loto_fr_invalide),
							Toast.LENGTH_SHORT).show();
					}
				}
				// True is returned even for invalid input, so the ok item is always consumed here.
				returnValue = true;
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}
}
