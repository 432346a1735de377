package com.draretra.android.loterie.enums;

/**
 * Les différents types de boule que l'on peut rencontrer dans les grilles de jeu.
 */
public enum BallKind
{
    NORMAL((byte) 1),

    CHANCE((byte) 2),

    ETOILE((byte) 3),

    BONUS((byte) 4);

    private byte number;

    private BallKind(final byte theNumber) {
        number = theNumber;
    }

    /**
     * Renvoie le type de boule correspondant au numéro passé en paramètre.
     * @param theNumber un numéro
     * @return le type de boule associé au numéro
     */
    public static BallKind fromNumber(final byte theNumber) {
        BallKind result;
        switch (theNumber) {
            case 1:
                result = NORMAL;
                break;
            case 2:
                result = CHANCE;
                break;
            case 3:
                result = ETOILE;
                break;
            case 4:
                result = BONUS;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Renvoie le numéro associé au type de boule.
     * @return le numéro du type de boule
     */
    public byte getNumber() {
        return number;
    }
}
