/*
 * A ViewPager whose swiping can be switched off: while paging is disabled, both touch handlers
 * return false before ViewPager sees the event, and setCurrentItem can still change pages.
 */
package com.bit.ads;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends ViewPager {

	private boolean enabled = true;

	public NonSwipeableViewPager(Context context) {
		super(context);
	}

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return enabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return enabled && super.onInterceptTouchEvent(event);
	}
}
