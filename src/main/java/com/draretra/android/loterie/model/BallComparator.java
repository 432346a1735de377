/*
 * Orders Ball objects for Ball.sortBalls. Balls of the same kind are ordered by number, and balls
 * of different kinds are ordered by kind.
 */
package com.draretra.android.loterie.model;

import com.draretra.android.loterie.enums.BallKind;

import java.util.Comparator;

final class BallComparator
    implements Comparator
{
    @Override
    public int compare(Object o1, Object o2) {
        return compareBalls((Ball)o1, (Ball)o2);
    }

    public int compareBalls(Ball aBall1, Ball aBall2) {
        int orderValue;
        if (aBall1.getType() == aBall2.getType()) {
            // The bytes widen to int before the subtraction, so it cannot overflow; numbers 3 and
            // 7 give -4, which puts 3 first.
            orderValue = aBall1.getNumber() - aBall2.getNumber();
        }
        else {
            // For balls of different kinds, NORMAL always sorts first, then the others by kind.
            if (aBall1.getType() == BallKind.NORMAL) {
                orderValue = -1;
            }
            else {
                orderValue = aBall1.getType().getNumber() - aBall2.getType().getNumber();
            }
        }
        return orderValue;
    }

}
