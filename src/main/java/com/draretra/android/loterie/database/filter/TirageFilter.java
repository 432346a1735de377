package com.draretra.android.loterie.database.filter;

import a.a.a.q;

import java.util.List;

public class TirageFilter {
    /**
     * TirageDao casts each element to LotteryGame. Null or empty means every game.
     */
    private List types = null; // Liste de TypeJeu
    /**
     * Null leaves that side of the range open.
     */
    private q from = null;
    private q to = null;
    private boolean withRapports = false; // s'il faut aussi récupérer les rapports de chaque tirage

    public List getTypes() {
        return types;
    }
    public void setFrom(q newDebut) {
    	from = newDebut;
    }
    public void setTypes(List newLsttype) {
        types = newLsttype;
    }

    public void setWithRapports(boolean withRapports) {
        this.withRapports = withRapports;
    }

    public q getFrom() {
        return from;
    }

	public void setTo(q to) {
		this.to = to;
	}

	public q getTo() {
		return to;
	}

	public boolean isWithRapports() {
		return withRapports;
	}
    
    
}
