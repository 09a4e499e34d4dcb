package com.brilador.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of dots, one per page of a ViewPager, with the current page's dot filled and the
 * others only outlined. The dots are grey so they show on dark and light pictures alike.
 */
public class CirclePageIndicator extends View {

	private static final int DOT_COLOR = 0xFF999999;

	private final float radius;
	private final float spacing;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;

	/**
	 * The page is read from the pager on every draw, so the listener only has to ask for one.
	 */
	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			invalidate();
		}
	};

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 4 * density;
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(DOT_COLOR);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		strokePaint.setColor(DOT_COLOR);
	}

	/**
	 * Takes the pager's single page change listener, so nothing else may set one on that pager.
	 * Binding the same pager again is harmless. The pager's adapter must be set first.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(pageChangeListener);
		requestLayout();
		invalidate();
	}

	private int getCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	/**
	 * Wrapping content gives just the row of dots plus padding.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		float dotsWidth = count * 2 * radius + Math.max(0, count - 1) * spacing + strokePaint.getStrokeWidth();
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + dotsWidth);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		int current = viewPager.getCurrentItem();
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float dotsWidth = count * 2 * radius + (count - 1) * spacing;
		float cx = getPaddingLeft() + (contentWidth - dotsWidth) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : strokePaint);
			cx += 2 * radius + spacing;
		}
	}
}
