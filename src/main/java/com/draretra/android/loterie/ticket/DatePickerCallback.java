/*
 * Receives a picked date with a type string, or a no-end-date choice.
 */
package com.draretra.android.loterie.ticket;

public interface DatePickerCallback {
	
	void onDateSelected(int year, int month, int day, String type);
	
	void onNoEndDate();

}
