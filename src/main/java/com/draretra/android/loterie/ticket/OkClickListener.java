/*
 * Sends the dialog's chosen counts back to its target fragment and closes the dialog.
 */
package com.draretra.android.loterie.ticket;

import android.content.Intent;
import android.view.View;

class OkClickListener implements View.OnClickListener{
	final GenererGrilleFragment dialog;
	OkClickListener(GenererGrilleFragment dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// The counts are sent as Byte extras; "IntentNbParam2" is added only when the game has a
		// second parameter.
		i.putExtra("IntentNbParam1", (Byte) (dialog.firstSpinner.getSelectedItem()));
		if(dialog.hasSecondParam)
			i.putExtra("IntentNbParam2", (Byte) (dialog.secondSpinner.getSelectedItem()));
		// Delivers result code 11 and the target request code directly to the target fragment's
		// onActivityResult, without going through the activity.
		dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), 11, i);
		dialog.dismiss();
	}
}
