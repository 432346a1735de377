package com.draretra.android.loterie.ticket;

import android.view.View;

/**
 * Listener select the note app button.
 * 
 */
class NoteAppClickListener implements View.OnClickListener {
	final InformationTabFragment fragment;

	/**
	 * Create the listener.
	 * 
	 * @param fragment the fragment handling the click
	 */
	NoteAppClickListener(InformationTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Forwarded to rateApp, which checks the network before opening the store page.
		this.fragment.rateApp();

	}
}
