package com.draretra.android.loterie.utils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Sets preference value so the pop-up is never shown to the user again.
 */
final class RateNeverListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateNeverListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // A null editor still closes the dialog but stores nothing.
        if (editor != null) {
            // This key is what onAppLaunch checks to skip counting.
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
