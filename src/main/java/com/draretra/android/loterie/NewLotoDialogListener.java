/*
 * Dialog button handler that stores true under the NEWAPPLOTO key once the dialog is answered; it
 * does not check which button was pressed.
 */
package com.draretra.android.loterie;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class NewLotoDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    NewLotoDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = settings.edit();
        // commit is synchronous, so the flag is saved before onClick returns.
        editor.putBoolean("NEWAPPLOTO", true);
        editor.commit();
    }
}
