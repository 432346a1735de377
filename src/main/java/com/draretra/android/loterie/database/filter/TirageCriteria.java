/*
 * Holds selection values for draws: a list of games, a single date and a draw id.
 */
package com.draretra.android.loterie.database.filter;

import org.joda.time.LocalDate;

import java.util.List;

public class TirageCriteria {
	private List types = null;
	private boolean enabled = false;
	private LocalDate date = null;
	/**
	 * The id defaults to -1 until setId is called.
	 */
	private long id = -1;

	public List getTypes() {
		return types;
	}
	public void setId(long newId) {
		id = newId;
	}

	public void setDate(LocalDate newDate) {
		date = newDate;
	}
	public void setTypes(List newTypes) {
		types = newTypes;
	}
	public LocalDate getDate() {
		return date;
	}

	public long getId() {
		return id;
	}
}
