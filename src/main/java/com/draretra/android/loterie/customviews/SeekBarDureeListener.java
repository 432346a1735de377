/*
 * Connects the inner SeekBar to its SeekBarDuree: a move updates the value and the bubble, a drag
 * start shows the bubble, and a drag end restores the label and reports the value.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;
import android.widget.SeekBar;

class SeekBarDureeListener implements SeekBar.OnSeekBarChangeListener
{
    final SeekBarDuree view;

    SeekBarDureeListener(SeekBarDuree sbd) {
        view = sbd;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromTouch) {
        if (progress % view.step == 0) {
            view.displayValue(progress / view.step);
        }

        view.setPositionTooltip(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
        view.setPositionTooltip(view.currentValue);
        view.durationLabel.setText("");
        view.currentValueView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
        view.updateDurationLabel();
        view.currentValueView.setVisibility(View.INVISIBLE);
        // A callback must be registered with setCallBackInterface before any drag, since it is
        // called without a null check.
        view.callback.onValueSelected(view.currentValue);
    }
}
