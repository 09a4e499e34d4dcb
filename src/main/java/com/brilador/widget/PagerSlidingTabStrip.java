package com.brilador.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page, titled by the adapter's getPageTitle. Tapping a
 * tab selects its page, and the selected tab follows the pager however its page changes, by
 * swipe or by setCurrentItem. The selected tab is marked by a line under it and by the selected
 * state of its text colour. The tabs share the width when they fit and scroll when they do not.
 * <p>
 * The selected tab's text is dark and the others grey; the line under it takes the dark colour.
 * <p>
 * The selected position is also kept in a static field, because the sync adapter reads which
 * tab is showing from its own thread. This class keeps the home screen's top row; the inner rows
 * are subclasses that keep theirs in their own fields through storePosition.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static volatile int currentPositionForOut;

	private final LinearLayout tabsContainer;
	private final ColorStateList textColor = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
			new int[] { 0xFF151515, 0xFF999999 });
	private final int tabPadding;
	private final int indicatorHeight;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private int selectedPosition;

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			select(position);
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);

		float density = getResources().getDisplayMetrics().density;
		tabPadding = (int) (12 * density);
		indicatorHeight = (int) (3 * density);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be set first, and selects the pager's
	 * current page. Takes the pager's single page change listener, so nothing else may set one on
	 * that pager.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(pageChangeListener);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		select(pager.getCurrentItem());
	}

	/**
	 * Position of the selected tab of the home screen's top row, 0 until one is selected.
	 */
	public static int getCurrentPositionForOut() {
		return currentPositionForOut;
	}

	/**
	 * Keeps the selected position where the static getter of this class reads it. Subclasses
	 * keep it in their own field instead.
	 */
	protected void storePosition(int position) {
		currentPositionForOut = position;
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setTextColor(textColor);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
	}

	private void select(int position) {
		selectedPosition = position;
		storePosition(position);
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab when the row scrolls.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(selectedPosition);
		if (tab == null) {
			return;
		}
		indicatorPaint.setColor(textColor.getColorForState(new int[] { android.R.attr.state_selected }, textColor.getDefaultColor()));
		canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
	}
}
