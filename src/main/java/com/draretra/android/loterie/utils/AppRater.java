/*
 * Counts app launches and the time of the first launch in the "apprater" shared preferences, and
 * shows a rating dialog once both limits are reached. onAppLaunch stages its updates on one editor
 * and hands that same editor to showRateDialog, so the button listeners write through it. A stored
 * "dontshowagain" flag stops all counting.
 */
package com.draretra.android.loterie.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import com.draretra.android.loterie.R;

/**
 * Counts app launches and asks the user to rate the app once enough launches and time have passed.
 */
public class AppRater {
    public static void onAppLaunch(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);

        // Once the never button sets this flag, the method returns before anything is counted or
        // shown.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        // Get date of first launch
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded yet, so the first call stores the current
        // time.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        // Show rating popup after at least 5 launches and 8 days since the first launch
        if (launchCount >= 5 && System.currentTimeMillis() >= dateFirstLaunch +
                (8 * 24 * 60 * 60 * 1000)) {


            // The 8-day span is 691,200,000 ms, which fits in an int; for example, a fifth launch
            // nine days after the first shows the dialog.
            showRateDialog(context, editor);

        }

        // Commits the staged count and date; the dialog does not block, so any button click
        // commits again later through the same editor.
        editor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.rate_popup);
        dialog.setCancelable(true);

        TextView txtRateDialogTitle = (TextView)dialog.findViewById(R.id.txtRateDialogTitle);
        String rateDialogTitle = context.getResources().getString(R.string.rate_dialog_title);
        txtRateDialogTitle.setText(rateDialogTitle);

        TextView txtRateDialogMessage = (TextView)dialog.findViewById(R.id.txtRateDialogMessage);
        String rateMessage = context.getResources().getString(R.string.rate_dialog_message);
        txtRateDialogMessage.setText(rateMessage);

        Button btnRateDialogNever = (Button) dialog.findViewById(R.id.btnRateDialogNever);
        btnRateDialogNever.setOnClickListener(new RateNeverListener(editor, dialog));

        Button btnRateDialogLater = (Button) dialog.findViewById(R.id.btnRateDialogLater);
        btnRateDialogLater.setOnClickListener(new RateLaterListener(editor, dialog));

        Button btnRateDialogRate = (Button) dialog.findViewById(R.id.btnRateDialogRate);
        btnRateDialogRate.setOnClickListener(new RateNowListener(context, editor, dialog));

        dialog.show();
    }

}
