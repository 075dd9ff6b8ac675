package com.pelverix.android.open.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelverix.android.ui.elements.NPTabButton;

/**
 * Row of icon tabs, one for each page of a ViewPager: the tab of the current page is selected
 * and underlined in the indicator colour, the underline follows the pager's scrolling, and a tap
 * on a tab shows its page.
 */
public class NPPagerSlidingTabStrip extends LinearLayout {

	/**
	 * What the pager's adapter gives for each tab: the drawable shown on it.
	 */
	public interface IconTabProvider {
		int getPageIconResId(int position);
	}

	private static final float INDICATOR_DP = 3f;

	private final Paint indicatorPaint = new Paint();

	private ViewPager pager;

	private ViewPager.OnPageChangeListener delegate;

	private int currentPosition;

	private float currentOffset;

	public NPPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public NPPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw when it has no background, and the underline is drawn there.
		setWillNotDraw(false);
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be an IconTabProvider.
	 */
	@SuppressWarnings("deprecation")
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new PageListener());
		removeAllViews();
		// Throws ClassCastException if the adapter is not an IconTabProvider.
		final IconTabProvider icons = (IconTabProvider) pager.getAdapter();
		for (int position = 0; position < pager.getAdapter().getCount(); position++) {
			final NPTabButton tab = new NPTabButton(getContext());
			tab.setImageResource(icons.getPageIconResId(position));
			// No background of its own; selection shows through the selected state and the
			// underline.
			tab.setBackgroundDrawable(null);
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(position));
			// Width 0 with weight 1 gives every tab an equal share of the strip.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Marks the pager's current page before any scrolling has been reported.
		select(pager.getCurrentItem());
	}

	/**
	 * Sets the listener that the strip passes the pager's page events on to.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegate = listener;
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public View getTabView(int position) {
		return getChildAt(position);
	}

	private void select(int position) {
		currentPosition = position;
		// A fresh selection sits exactly on its tab, with no slide toward the next.
		currentOffset = 0f;
		for (int index = 0; index < getChildCount(); index++) {
			getChildAt(index).setSelected(index == position);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final View tab = getChildAt(currentPosition);
		// getChildAt gives null for a position past the tabs, for example when there are no pages.
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		final View next = getChildAt(currentPosition + 1);
		if (next != null && currentOffset > 0f) {
			// Moves toward the next tab: offset 0.5 between tabs at 0–100 and 100–200 gives
			// 50–150.
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		final float height = INDICATOR_DP * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
	}

	private final class TabClickListener implements OnClickListener {

		private final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			pager.setCurrentItem(position);
		}
	}

	private final class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The strip updates itself first, then passes the event on unchanged.
			currentPosition = position;
			currentOffset = positionOffset;
			invalidate();
			if (delegate != null) {
				delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
			if (delegate != null) {
				delegate.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once scrolling settles, the strip re-syncs with the pager so the selection and
				// underline snap onto one tab.
				select(pager.getCurrentItem());
			}
			if (delegate != null) {
				delegate.onPageScrollStateChanged(state);
			}
		}
	}
}
