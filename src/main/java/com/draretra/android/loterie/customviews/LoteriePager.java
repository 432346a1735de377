/*
 * A ViewPager whose swipe handling can be switched off. While pagingEnabled is false, both touch
 * hooks return false without calling the ViewPager code, so touches are neither intercepted from
 * children nor used to change pages; it starts enabled, and setPagingEnabled flips it at any time.
 */
package com.draretra.android.loterie.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoteriePager extends ViewPager
{
    private boolean pagingEnabled;

    public LoteriePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
