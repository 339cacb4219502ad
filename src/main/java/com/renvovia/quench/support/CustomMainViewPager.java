package com.renvovia.quench.support;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager with swiping switched off: while pagingEnabled is false, neither touch method passes
 * events on to ViewPager, so the user cannot drag between pages.
 */
public class CustomMainViewPager extends ViewPager {
	
	private boolean pagingEnabled = false;

	public CustomMainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
	    if (this.pagingEnabled){
	        return super.onInterceptTouchEvent(event);
	    }
	    return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
	    if (this.pagingEnabled){
	        return super.onTouchEvent(event);
	    }
	    // Returning false marks the touch as unhandled, so it stays with the parent view.
	    return false;
	}
}
