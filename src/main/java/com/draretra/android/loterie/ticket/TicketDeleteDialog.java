package com.draretra.android.loterie.ticket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.draretra.android.loterie.R;

/**
 * Ticket delete confirmation dialog.<br>
 *
 * Calls and notifies the calling fragment of either user confirmation or cancellation.<br>
 *
 * See {@link TicketDeleteListener}<br>
 * See {@link CancelClickListener}<br>
 * See {@link ConfirmDeleteClickListener}<br>
 *
 */
public class TicketDeleteDialog extends DialogFragment {

    /**
     * Set in onCreate(); both button listeners read it at the moment a button is pressed.
     */
    TicketDeleteListener listener;

    /**
     * On create
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Verify that the calling fragment implements the callback interface
        try {
            // Instantiate the interface so we can send events to the caller
            listener = (TicketDeleteListener) getTargetFragment();
        } catch (ClassCastException e) {
            // The caller doesn't implement the interface, throw exception
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    /***
     * On create dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Build the dialog
        if (isAdded()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // The positive button requests deletion and the negative one cancels; each reports to
            // listener.
            builder.setMessage(R.string.dialogYN_ticket_del_message)
                    .setTitle(R.string.dialogYN_ticket_del_title)
                    .setPositiveButton(R.string.dialogYN_ticket_del_delete, new ConfirmDeleteClickListener(this))
                    .setNegativeButton(R.string.dialogYN_ticket_del_cancel, new CancelClickListener((this)));

            return builder.create();
        } else {
            // Returned whenever isAdded() is false; no buttons or listeners are set up in that case.
            return null;
        }
    }
}
