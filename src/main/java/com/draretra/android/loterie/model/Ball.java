/*
 * Models one ball of a draw or bet as a number, a kind and a selected flag. sortBalls orders a
 * list of balls with BallComparator, and equals matches on number and kind only.
 */
package com.draretra.android.loterie.model;

import com.draretra.android.loterie.enums.BallKind;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Ball
    implements Serializable
{
    // Attributes
    private byte number;
    private BallKind type;
    private Boolean selected = false;

    // Constructors
    public Ball(byte aNumber, byte aType) {
        number = aNumber;
        // If fromNumber gives null for an unknown code, the ball falls back to NORMAL, so type is
        // never null right after construction.
        type = BallKind.fromNumber(aType);
        if (type == null) {
            type = BallKind.NORMAL;
        }
        selected = false;
    }

    // Static
    public static void sortBalls(List someBalls) {
        // Sorts the given list in place, with each kind ordered by ascending number.
        Collections.sort(someBalls, new BallComparator());
    }

    // Getters
    public byte getNumber() { return number; }
    public BallKind getType() { return type; }
    public Boolean getSelected() { return selected; }

    // Setters
    public void setType(BallKind aType) { type = aType; }
    public void setSelected(Boolean aSelected) { selected = aSelected; }

    // Methods
    @Override
    public boolean equals(Object anObject) {
        boolean areEqual = false;
        if (anObject != null) {
            if (anObject == this) {
                areEqual = true;
            }
            else if (anObject instanceof Ball) {
                Ball castObject = (Ball)anObject;
                // The selected flag is not compared, so a selected ball and an unselected ball
                // with the same number and kind are equal.
                areEqual = (number == castObject.number &&
                            type == castObject.type);
            }
        }
        return areEqual;
    }

}
