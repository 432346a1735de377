/*
 * Passes a press on the delete dialog's positive button to the dialog's listener, so the calling
 * fragment learns that the user confirmed the deletion.
 */
package com.draretra.android.loterie.ticket;

import android.content.DialogInterface;

/**
 * Confirm delete click listener
 */

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final TicketDeleteDialog fragment;

    ConfirmDeleteClickListener(TicketDeleteDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        fragment.listener.onDelete();
    }
}
