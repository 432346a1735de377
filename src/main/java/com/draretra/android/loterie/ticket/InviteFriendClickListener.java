package com.draretra.android.loterie.ticket;

import android.view.View;

/**
 * 
 * Listener select the share app button.
 * 
 */
class InviteFriendClickListener implements View.OnClickListener {
	final InformationTabFragment fragment;

	/**
	 * Create the listener.
	 * 
	 * @param fragment the fragment handling the click
	 */
	InviteFriendClickListener(InformationTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Forwarded to shareApp, which records a tracking event and then opens the share chooser.
		this.fragment.shareApp();
	}
}
