package com.draretra.android.loterie.enums;

/**
 * Les différents pays possibles.
 */
public enum Country
{
    BELGIQUE("BEL"),
    FRANCE("FRA"),
    LUXEMBOURG("LUX"),
    AUTRICHE("AUT"),
    ESPAGNE("ESP"),
    IRLANDE("IRL"),
    PORTUGAL("PRT"),
    UK("GBR"),
    SUISSE("CHE"),
    AUTRE("ZZZ");

    private String code;

    private Country(final String theCode) {
        code = theCode;
    }

    /**
     * Renvoie le code du pays.
     * @return le code du pays
     */
    public String getCode() {
        return code;
    }
}
