package com.draretra.android.loterie.enums;

/**
 * Les différents jeux existants avec leur label associé.
 */
public enum LotteryGame
{
    LOTOFR((byte) 1, "LOTOFR", "Loto"),
    EUROMILLIONS((byte) 2, "EUROMILLIONS", "Euro Millions"),
    LOTTOBE((byte) 3, "LOTTOBE", "Lotto"),
    TOTOLOTO((byte) 4, "TOTOLOTO", "Totoloto"),
    JOKERPT((byte) 5, "JOKERPT", "Joker");

    private byte   number;
    private String key;
    private String label;

    private LotteryGame(final byte theNumber, final String theKey, final String theLabel) {
        number = theNumber;
        key = theKey;
        label = theLabel;
    }

    /**
     * Numéro associé au jeu.
     * @return le numéro
     */
    public byte getNumber() {
        return number;
    }

    /**
     * Label associé au jeu.
     * @return le label du jeu
     */
    public String getLabel() {
        return label;
    }
}
