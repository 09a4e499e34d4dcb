package com.brilador.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Folds pages like an accordion. Both pages in a swipe are held in place over the pager and
 * squeezed sideways, the one on the left toward the left edge and the one on the right toward
 * the right edge, so together they always fill the pager's width.
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

	/**
	 * position is 0 for the page in view, -1 one page to the left and 1 one page to the right.
	 * Pages further out get a scale of 0.
	 */
	@Override
	public void transformPage(View page, float position) {
		page.setTranslationX(-position * page.getWidth());
		page.setPivotX(position < 0 ? 0 : page.getWidth());
		page.setScaleX(Math.max(0f, 1f - Math.abs(position)));
	}
}
