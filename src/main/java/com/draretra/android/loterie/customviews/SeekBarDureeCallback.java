/*
 * Notified with the duration index chosen when a SeekBarDuree drag ends.
 */
package com.draretra.android.loterie.customviews;

public interface SeekBarDureeCallback 
{
    public void onValueSelected(int value);
}
