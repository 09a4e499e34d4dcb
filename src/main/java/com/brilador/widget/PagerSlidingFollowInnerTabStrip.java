package com.brilador.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "following" tab row inside the home screen's second top tab. It works like
 * PagerSlidingTabStrip but keeps its selected position apart from the top row's.
 */
public class PagerSlidingFollowInnerTabStrip extends PagerSlidingTabStrip {

	private static volatile int currentPos;

	public PagerSlidingFollowInnerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void storePosition(int position) {
		currentPos = position;
	}

	/**
	 * Position of the selected "following" tab, 0 until one is selected.
	 */
	public static int getCurrentPos() {
		return currentPos;
	}
}
