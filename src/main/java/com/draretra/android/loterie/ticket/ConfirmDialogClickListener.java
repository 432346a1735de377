/*
 * Dialog click handler that, for whichever button is pressed, tells the listener held by the given
 * DatePickerFragment that no end date was chosen.
 */
package com.draretra.android.loterie.ticket;

import android.content.DialogInterface;

 class ConfirmDialogClickListener implements DialogInterface.OnClickListener {


        final DatePickerFragment fragment;

        ConfirmDialogClickListener(DatePickerFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {

            // The listener field is read at click time, so the fragment must have it set before
            // the dialog can be clicked.
            fragment.listener.onNoEndDate();


        }
    };
