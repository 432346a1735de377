package com.draretra.android.loterie.ticket;

import com.draretra.android.loterie.model.Keyword;

/**
 * 
 * Listener for when the ok menu item is selected and the joker code needs to be
 * saved.
 * 
 * 
 */
public interface JokerLotoFrCodeFragmentListener {

	/**
	 * Method will be call when user need to save.
	 * 
	 * @param joker
	 *            le joker a ajouter
	 * @param index
	 *            position du joker
	 */
	void saveJoker(Keyword joker, int index);
}
