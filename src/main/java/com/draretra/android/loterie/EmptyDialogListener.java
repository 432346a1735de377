package com.draretra.android.loterie;

import android.content.DialogInterface;

/**
 * 
 * Listener for alertDialog that does nothing on click.
 * 
 */
class EmptyDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    EmptyDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Empty: pressing any button changes no state.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
