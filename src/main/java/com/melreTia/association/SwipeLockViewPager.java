/*
 * Extends ViewPager with one flag that, while set, makes both the intercept and the touch handler
 * report every event as unhandled, so no drag ever reaches the paging logic. Page changes made in
 * code are not affected by the flag.
 */
package com.melreTia.association;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The door pager of the association screens (association_view_pager_layout). While swipe is
 * locked, pages change only through setCurrentItem, so a door's process can't be left by a swipe.
 */
public class SwipeLockViewPager extends ViewPager {
    private boolean swipeLocked;

    public SwipeLockViewPager(Context context) {
        super(context);
    }

    public SwipeLockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit: while locked, super never sees the event, so no drag is started.
        return !swipeLocked && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Blocking interception as well keeps the gesture with the child views instead of letting
        // the pager claim it.
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }
}
