package com.draretra.android.loterie.refresh;

public interface SaveTaskListener {
	void onStart();
	/**
	 * Receives the step code 1, 2 or 3 published by SaveTicketTask.
	 */
	void onProgress(Integer pMessageId);
	void onSuccess();
	void onFailure();
}
