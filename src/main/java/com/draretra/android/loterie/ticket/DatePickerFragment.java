package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import com.draretra.android.loterie.R;

import java.util.Calendar;

/**
 * Fragment utilisé pour gérer le choix d'une date à utiliser pour les résultats
 * d'un tirage à afficher.
 * 
 */
public class DatePickerFragment extends android.support.v4.app.DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Empty unless a "type" argument is given. It is passed back with every picked date.
     */
    private String type;
    DatePickerCallback listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement DatePickerCallback fails here at attach time instead
            // of at the first pick.
            listener = (DatePickerCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " doit implémenter DatePickerFragmentListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dpd = null;

        // Récupération de la date passée en paramètre
        Bundle args = getArguments();

        // Defaults to today. It is used unless day, month and year are all present in the
        // arguments. month is zero-based as in Calendar, e.g. 0 for January.
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        type = "";

        // On vérifie que les champs date sont bien présents
        if (args != null) {
            if (args.containsKey("day") && args.containsKey("month") && args.containsKey("year")) {
                year = args.getInt("year");
                month = args.getInt("month");
                day = args.getInt("day");
            }
            if (args.containsKey("type")) {
                type = args.getString("type");
            }
        }

        // If this check fails, no dialog is built and null is returned.
        if (isAdded()) {
            // Create a new instance of DatePickerDialog and return it
            dpd = new DatePickerDialog(getActivity(), this, year, month, day);
            // On ajoute le bouton de validation
            dpd.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.lbl_btn_definir), dpd);
            if (type.equals("datedebut")) {
                // Si c'est la date de début, on masque le bouton Negative
                dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "", dpd);
            }
            else {
                // On ajoute le bouton infini
                dpd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.lbl_btn_infini), new ConfirmDialogClickListener(this));
            }

        }
        return dpd;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // the callback received when the user "sets" the Date in the
    // DatePickerDialog
    @Override
    public void onDateSet(DatePicker view, int yearPicked, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based. type is echoed so that one callback can tell which date was
        // picked.
        listener.onDateSelected(yearPicked, monthOfYear, dayOfMonth, type);
    }

}
