/*
 * Click handler for a rating prompt. It first records that the prompt must not come back, then
 * opens the app's store listing, then dismisses the dialog it was given.
 */
package com.draretra.android.loterie.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the app and stops asking, since the user went to rate it.
 */
final class RateNowListener implements View.OnClickListener {
    final Context context;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateNowListener(Context context, SharedPreferences.Editor editor, Dialog dialog) {
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        editor.putBoolean("dontshowagain", true);
        // commit() writes synchronously, so the flag is stored before any activity starts.
        editor.commit();
        // The market scheme first, then the https store page when no app handles it.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed activity handles the market scheme; the https page goes to
            // whatever handles web links.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
        // The dialog is dismissed after either start attempt.
        dialog.dismiss();
    }
}
