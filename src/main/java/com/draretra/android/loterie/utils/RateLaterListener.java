package com.draretra.android.loterie.utils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Intercepts user the click on Remind me later button.
 * This event resets launch counters and starts counting down again.
 */
final class RateLaterListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateLaterListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Resetting both values restarts the 5-launch and 8-day thresholds from now. The next
        // launch stores a count of 1.
        editor.putLong("date_firstlaunch", System.currentTimeMillis());
        editor.putLong("launch_count", 0);
        editor.commit();
        dialog.dismiss();
    }
}
