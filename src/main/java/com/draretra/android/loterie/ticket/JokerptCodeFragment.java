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
import android.widget.EditText;
import android.widget.Toast;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.model.Label;

import java.util.Locale;

/**
 * key fragment extends la classe Fragment cette element d'ui contient les Joker
 * PT code.
 * 
 * 
 */
public class JokerptCodeFragment extends android.support.v4.app.Fragment {

	private EditText				valueInput;
	private Label					input;
	/**
	 * -1 without arguments; 0 if the arguments lack the index key, since getInt then returns 0.
	 */
	private int						index = -1;
	private JokerptCodeFragmentListener	listener;

	/**
	 * Valide l'entre que l'utilisateur a tap utilisant l'interface.
	 * 
	 * @return True si valide.
	 */
	private boolean isValid() {
		// Hides the keyboard even when the input is rejected. After spaces are removed the code
		// must be exactly seven digits: "12 34 567" passes, while "123456" or an empty field
		// fails.
		hideKeyboard();
		final String value = valueInput.getText().toString().replace(" ", "");//$NON-NLS-1$ //$NON-NLS-2$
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
		View view = inflater.inflate(R.layout.jokerpt_code_fragment, container, false);
		valueInput = (EditText) view.findViewById(R.id.txtJokerValue);

		if (input != null) valueInput.setText(input.getText());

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
			String tag = null;
			while (tag == null && count > 0) tag = getParentFragment().getChildFragmentManager().getBackStackEntryAt(--count).getName();
			// A wrong listener type is rethrown with a message naming the interface, dropping the
			// original cause.
			this.listener = (JokerptCodeFragmentListener) getParentFragment().getChildFragmentManager().findFragmentByTag(tag);
		} catch (ClassCastException e) {
			throw new ClassCastException(
				" doit implémenter JokerptCodeFragmentListener "); //$NON-NLS-1$
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			input = (Label) args.getSerializable("BUNDLE_JOKER_INPUT"); //$NON-NLS-1$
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
					// A Label read from the arguments is updated in place when present. The stored
					// text has spaces removed and is upper-cased with Locale.FRANCE.
					if (this.input == null) input = new Label();

					this.input.setText(valueInput.getText().toString().replace(" ", "") //$NON-NLS-1$ //$NON-NLS-2$
						.toUpperCase(Locale.FRANCE));

					// index is the one from the arguments, or -1 when none were given.
					listener.saveJokerpt(this.input, index);

					getParentFragment().getChildFragmentManager().popBackStack();
				} else {
					if (isAdded()) {
						Toast.makeText(getActivity(), getString(R.string.err_jokerpt_invalide),
							Toast.LENGTH_SHORT).show();
					}
				}
				// The validate item always counts as handled, even when the toast reports invalid
				// input.
				returnValue = true;
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}
}
