package com.brilador.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news tab row inside the home screen's first top tab. It works like PagerSlidingTabStrip but
 * keeps its selected position apart from the top row's.
 */
public class PagerSlidingHomeInnerTabStrip extends PagerSlidingTabStrip {

	private static volatile int currentPositionForOut;

	public PagerSlidingHomeInnerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void storePosition(int position) {
		currentPositionForOut = position;
	}

	/**
	 * Position of the selected news tab, 0 until one is selected.
	 */
	public static int getCurrentPositionForOut() {
		return currentPositionForOut;
	}
}
