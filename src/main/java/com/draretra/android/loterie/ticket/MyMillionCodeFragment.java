package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.draretra.android.loterie.model.NamePair;

import java.util.Locale;

/**
 * A fragment to enter a My Million code or an interval of codes.
 */
public class MyMillionCodeFragment extends Fragment {

    /**
     * -1 is kept when no arguments are given and is passed unchanged to saveTicket.
     */
    private int ticketIndex = -1;
    private NamePair ticket;
    private MyMillionListener listener;
    private EditText mainInput;
    private EditText debutInput;
    private EditText finInput;

    /**
     * A non-empty main field wins. The interval fields are then neither checked nor saved.
     */
    private boolean isFormValid() {
        hideKeyboard();
        String mainString = mainInput.getText().toString();
        // If empty then validate the debut/fin. Or else test if the value is valid ie 2 letters and 7 digits
        boolean valideInput;
        // If we do not have the main field, then check the debut and fin
        if (!mainString.equals("")) {
            // We have a value. It must be a valid sequence
            valideInput = isValidTicketCode(mainString);
        } else {
            // If a valid sequence then check to see the range is ok
            String debutString = debutInput.getText().toString();
            String finString = finInput.getText().toString();
            // Both bounds must be valid codes before isRangeValid runs, since it relies on their
            // fixed length.
            valideInput = isValidTicketCode(debutString) && isValidTicketCode(finString);
            // if we have a valid sequence then test if debut is less than fin
            if (valideInput)
                valideInput = isRangeValid(debutString, finString);
        }
        return (valideInput);
    }

    /**
     * Validates the range so that the code are numeric and in sequence
     *
     * @param debutString String where the ticket sequence starts
     * @param finString   String where the ticket sequence ends
     * @return true if valid
     */
    private boolean isRangeValid(String debutString, String finString) {
        // Callers pass only codes accepted by isValidTicketCode. After stripping, each has 9
        // chars, so the substring calls stay in bounds.
        String strippedDebut = debutString.replace(" ", "");
        // Letters compare case-insensitively and numbers numerically, with equal allowed.
        // "AB0000010" to "ab0000200" passes, while any pair with different letters fails.
        String strippedFin = finString.replace(" ", "");
        // Test if the letter are the same
        return (strippedDebut.substring(0, 2).equalsIgnoreCase(strippedFin.substring(0, 2)) &&
                (Integer.parseInt(strippedDebut.substring(2, 9)) <=
                        Integer.parseInt(strippedFin.substring(2, 9))));
    }

    /**
     * Hides the keyboard
     */
    private void hideKeyboard() {
        // The keyboard is only hidden when isAdded() holds. Validation runs either way.
        if (isAdded()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm)
                imm.hideSoftInputFromWindow(mainInput.getWindowToken(), 0);
        }
    }

    /**
     * Validate the ticket code.
     *
     * @param ticketString the text to validate
     * @return true if valide else false
     */
    private boolean isValidTicketCode(String ticketString) {
        // Spaces anywhere are dropped first, so "AB 123 4567" is checked as "AB1234567": 2 letters
        // then 7 digits, 9 chars in all.
        String strippedStr = ticketString.replace(" ", "");
        // must be 9 char
        if (strippedStr.length() == 9) {
            // Test Letters
            for (int i = 0; i < 2; i++) {
                if (!Character.isLetter(strippedStr.charAt(i))) {
                    return false;
                }
            }
            // Test Digit
            for (int i = 2; i < 9; i++) {
                if (!Character.isDigit(strippedStr.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mymillion_code_fragment, container, false);
        // Get the field data
        mainInput = (EditText) view.findViewById(R.id.txtMyMillionValue);
        debutInput = (EditText) view.findViewById(R.id.txtMyMillionIntervDebutValue);
        finInput = (EditText) view.findViewById(R.id.txtMyMillionIntervFinValue);
        // set the fields
        if (null != ticket) {
            // A single code is saved with both halves equal, so equal halves refill the main field
            // and unequal ones fill the interval.
            if (ticket.getFirst().equalsIgnoreCase(ticket.getSecond()))
                mainInput.setText(ticket.getFirst().toUpperCase(Locale.FRANCE));
            else {
                debutInput.setText(ticket.getFirst().toUpperCase(Locale.FRANCE));
                finInput.setText(ticket.getSecond().toUpperCase(Locale.FRANCE));
            }
        }
        // Enable the options menu of the fragment
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener is the object found by the tag of the entry below this one's. It must
            // implement MyMillionListener, or a ClassCastException with a fixed message is thrown.
            int currentStackCount = getParentFragment().getChildFragmentManager().getBackStackEntryCount();
            String currentFragmentTag = getParentFragment().getChildFragmentManager().getBackStackEntryAt(currentStackCount - 2).getName();
            listener = (MyMillionListener) getParentFragment().getChildFragmentManager().findFragmentByTag(currentFragmentTag);
        } catch (ClassCastException e) {
            throw new ClassCastException(" doit implémenter MyMillionNumeroFragmentListener ");
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Lets get the main argument
        Bundle arg = getArguments();
        if (null != arg) {
            ticket = (NamePair) arg.getSerializable("BUNDLE_MYMILLION_INPUT");
            // Bundle.getInt gives 0 when the key is absent, so arguments without an index yield 0,
            // not -1.
            ticketIndex = arg.getInt("BUNDLE_MYMILLION_INDEX");
        } else {
            // No ticket was passed so we have a new ticket
            ticket = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mymillion_ticket_ok, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_valide_mymillion:
                // We have received the menu selection
                if (isFormValid()) {
                    // An edited ticket is updated in place. Only a missing one is created here.
                    if (null == ticket)
                        ticket = new NamePair();
                    // Now find out if we have a ticket or an interval of tickets
                    if (!mainInput.getText().toString().replace(" ", "").equals("")) {
                        // Both halves get the same stripped, upper-cased code, which is how a
                        // single code is told apart from an interval when reopened.
                        ticket.setFirst(mainInput.getText().toString().replace(" ", "").
                                toUpperCase(Locale.FRANCE));
                        ticket.setSecond(mainInput.getText().toString().replace(" ", "").
                                toUpperCase(Locale.FRANCE));
                    } else {
                        ticket.setFirst(debutInput.getText().toString().replace(" ", "").
                                toUpperCase(Locale.FRANCE));
                        ticket.setSecond(finInput.getText().toString().replace(" ", "").
                                toUpperCase(Locale.FRANCE));
                    }
                    // Reached only after validation. ticketIndex is -1 for a ticket opened without
                    // arguments.
                    listener.saveTicket(ticket, ticketIndex);
                    // We exit by removing the last fragment from the stack
                    getParentFragment().getChildFragmentManager().popBackStack();
                } else {
                    if (isAdded())
                        Toast.makeText(getActivity(), getString(R.string.err_mymillion_invalide),
                                Toast.LENGTH_SHORT).show();
                }
                // The item counts as handled even when the form is invalid, so it never reaches
                // super.
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return (result);
    }
}
