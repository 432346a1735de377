package com.draretra.android.loterie.ticket;

import android.content.DialogInterface;

/**
 * Cancel click listener
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final TicketDeleteDialog fragment;

    CancelClickListener(TicketDeleteDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Forwards the cancel button press to the dialog's listener, which onCreate() sets.
        fragment.listener.onCancel();
    }
}
