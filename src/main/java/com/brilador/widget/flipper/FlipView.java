package com.brilador.widget.flipper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Shows one page of a ListAdapter at a time, filling the view. A vertical drag up flips to the
 * next page and a drag down to the previous one. A drag down on page 0 is an over-flip, and
 * letting go of it far enough asks for a refresh. Only the current page's view exists, and it
 * goes back to getView as convertView for the next page. Taps and horizontal drags stay with the
 * page's own views.
 */
public class FlipView extends FrameLayout {

	public interface OnFlipListener {
		void onFlippedToPage(FlipView v, int position, long id);
	}

	/**
	 * Called on every move of a drag down on page 0, with overFlippingPrevious true, the finger's
	 * travel in pixels and the view height as the distance of one page.
	 */
	public interface OnOverFlipListener {
		void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage);
	}

	/**
	 * Called when a drag down on page 0 is let go after at least 64 dp of travel.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** A drag flips without a fling once it passes this share of the height. */
	private static final float FLIP_FRACTION = 0.25f;
	private static final int REFRESH_DISTANCE_DP = 64;
	private static final int ANIMATION_MILLIS = 200;

	private ListAdapter adapter;
	private boolean observing;
	private int pageCount;
	private int currentPage;
	private View pageView;
	private int pageViewType;
	private View emptyView;
	private OverFlipMode overFlipMode = OverFlipMode.RUBBER_BAND;
	private OnFlipListener onFlipListener;
	private OnOverFlipListener onOverFlipListener;
	private OnRefreshListener onRefreshListener;

	private final int touchSlop;
	private final int minFlingVelocity;
	private final float refreshDistance;
	private float downX;
	private float downY;
	private boolean dragging;
	private VelocityTracker velocityTracker;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};

	/**
	 * The adapter may have changed while the view was detached and not observing it.
	 */
	private final Runnable rereadAdapter = new Runnable() {
		@Override
		public void run() {
			dataChanged();
		}
	};

	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		refreshDistance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}

	/**
	 * Setting the same adapter again only re-reads it, keeping the current page as long as it
	 * still exists. A different adapter starts at page 0.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != adapter) {
			stopObserving();
			if (pageView != null) {
				removeView(pageView);
				pageView = null;
			}
			this.adapter = adapter;
			currentPage = 0;
			startObserving();
		}
		dataChanged();
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * Always a valid page, or 0 when there are no pages.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Shows the page at once. A page out of range is cut to the first or last one.
	 */
	public void flipTo(int page) {
		flip(page, false);
	}

	/**
	 * Like flipTo, but the new page slides in from the side it comes from. The page is current as
	 * soon as this returns; only the slide takes time.
	 */
	public void smoothFlipTo(int page) {
		flip(page, true);
	}

	public void setOnFlipListener(OnFlipListener onFlipListener) {
		this.onFlipListener = onFlipListener;
	}

	public void setOnOverFlipListener(OnOverFlipListener onOverFlipListener) {
		this.onOverFlipListener = onOverFlipListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOverFlipMode(OverFlipMode overFlipMode) {
		this.overFlipMode = overFlipMode;
	}

	/**
	 * While there are no pages the empty view is shown and this view is gone, and the other way
	 * round once there are pages. Without an empty view the visibility is left to the caller.
	 */
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyStatus();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startObserving();
		// Posted, because adding a page while the attach is still being dispatched is unsafe
		// on older platforms.
		post(rereadAdapter);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(rereadAdapter);
		stopObserving();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (pageCount == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfVertical(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	/**
	 * Gets the events once a drag has been taken from the page, or all of them when the page does
	 * not take the touch itself.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pageCount == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfVertical(ev);
			}
			if (dragging) {
				drag(ev.getY() - downY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				release(ev.getY() - downY, velocityTracker.getYVelocity());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				release(0, 0);
			}
			break;
		}
		return true;
	}

	private void startObserving() {
		if (adapter != null && !observing) {
			adapter.registerDataSetObserver(observer);
			observing = true;
		}
	}

	private void stopObserving() {
		if (adapter != null && observing) {
			adapter.unregisterDataSetObserver(observer);
			observing = false;
		}
	}

	/**
	 * Re-reads the count, cuts the current page to it and binds that page again.
	 */
	private void dataChanged() {
		pageCount = adapter == null ? 0 : adapter.getCount();
		int oldPage = currentPage;
		if (currentPage >= pageCount) {
			currentPage = Math.max(0, pageCount - 1);
		}
		bindPage();
		updateEmptyStatus();
		if (currentPage != oldPage) {
			dispatchFlip();
		}
	}

	/**
	 * The previous page view is offered as convertView when it has the same view type.
	 */
	private void bindPage() {
		if (pageCount == 0) {
			if (pageView != null) {
				removeView(pageView);
			}
			return;
		}
		int type = adapter.getItemViewType(currentPage);
		View convertView = type == pageViewType ? pageView : null;
		View view = adapter.getView(currentPage, convertView, this);
		if (view != pageView && pageView != null) {
			removeView(pageView);
		}
		if (view.getParent() != this) {
			addView(view);
		}
		pageView = view;
		pageViewType = type;
	}

	private void updateEmptyStatus() {
		if (emptyView == null) {
			return;
		}
		boolean empty = pageCount == 0;
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	private void flip(int page, boolean animate) {
		if (pageCount == 0) {
			return;
		}
		page = Math.max(0, Math.min(page, pageCount - 1));
		if (page == currentPage) {
			return;
		}
		boolean forward = page > currentPage;
		currentPage = page;
		bindPage();
		pageView.animate().cancel();
		if (animate) {
			// The next page comes up from below, the previous one down from above.
			pageView.setTranslationY((forward ? 1 : -1) * getHeight() / 3f);
			pageView.setAlpha(0f);
			pageView.animate().translationY(0f).alpha(1f).setDuration(ANIMATION_MILLIS);
		} else {
			pageView.setTranslationY(0f);
			pageView.setAlpha(1f);
		}
		dispatchFlip();
	}

	private void dispatchFlip() {
		if (onFlipListener != null && pageCount > 0) {
			onFlipListener.onFlippedToPage(this, currentPage, adapter.getItemId(currentPage));
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			velocityTracker.clear();
		}
		velocityTracker.addMovement(ev);
	}

	/**
	 * A drag starts once the finger has moved past the touch slop, more up or down than sideways.
	 */
	private void startDragIfVertical(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		if (dy > touchSlop && dy > dx) {
			dragging = true;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			pageView.animate().cancel();
			pageView.setAlpha(1f);
		}
	}

	/**
	 * The page follows the finger, or a third of it past the first or last page.
	 */
	private void drag(float offset) {
		boolean overFlip = offset > 0 ? currentPage == 0 : currentPage == pageCount - 1;
		if (!overFlip) {
			pageView.setTranslationY(offset);
			return;
		}
		pageView.setTranslationY(offset / 3f);
		if (offset > 0 && onOverFlipListener != null) {
			onOverFlipListener.onOverFlip(this, overFlipMode, true, offset, getHeight());
		}
	}

	/**
	 * Flips when the drag went far enough or ended in a fling the same way. Otherwise the page
	 * springs back, and a long enough pull down on page 0 asks for a refresh.
	 */
	private void release(float offset, float velocity) {
		dragging = false;
		int target = offset < 0 ? currentPage + 1 : currentPage - 1;
		boolean far = Math.abs(offset) > getHeight() * FLIP_FRACTION;
		boolean fling = Math.abs(velocity) > minFlingVelocity && velocity * offset > 0;
		if (offset != 0 && (far || fling) && target >= 0 && target < pageCount) {
			flip(target, true);
			return;
		}
		pageView.animate().translationY(0f).setDuration(ANIMATION_MILLIS);
		if (offset >= refreshDistance && currentPage == 0 && onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}
}
