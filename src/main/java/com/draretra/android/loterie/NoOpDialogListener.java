/*
 * Dialog button handler whose onClick does nothing, for buttons that only need to close the
 * dialog.
 */
package com.draretra.android.loterie;

import android.content.DialogInterface;

/**
 * 
 * Listener for alertDialog.
 * 
 */
class NoOpDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    NoOpDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // No op.
    }
}
