package com.draretra.android.loterie.ticket;

import android.view.View;

/**
 * 
 * Listener select the contact us button.
 * 
 */
class ContactUsClickListener implements android.view.View.OnClickListener {
	final InformationTabFragment fragment;

	/**
	 * Create the listener.
	 * 
	 * @param fragment the fragment handling the click
	 */
	ContactUsClickListener(InformationTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Clicks are forwarded whatever the view; the fragment opens a mail chooser addressed to
		// the developer.
		this.fragment.contactDeveloper();
	}
}
