/*
 * Carries the criteria that TirageDao uses to build its SQL: games, a date range and whether to
 * sum report amounts.
 */
package com.draretra.android.loterie.database.filter;

import org.joda.time.LocalDate;

import java.util.List;

public class TirageFilter {
    private List types = null; // Liste de TypeJeu
    /**
     * In findTirages both bounds are inclusive; deleteTirages uses only from, as an exclusive
     * cutoff.
     */
    private LocalDate from = null;
    private LocalDate to = null;
    /**
     * When true, findTirages adds the montant column that buildTirage turns into a gain.
     */
    private boolean withRapports = false; // s'il faut aussi récupérer les rapports de chaque tirage

    public List getTypes() {
        return types;
    }
    public void setFrom(LocalDate newDebut) {
    	from = newDebut;
    }
    public void setTypes(List newLsttype) {
        types = newLsttype;
    }

    public void setWithRapports(boolean withRapports) {
        this.withRapports = withRapports;
    }

    public LocalDate getFrom() {
        return from;
    }

	public void setTo(LocalDate to) {
		this.to = to;
	}

	public LocalDate getTo() {
		return to;
	}

	public boolean isWithRapports() {
		return withRapports;
	}
    
    
}
