package com.solmelin.diamond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A horizontal picker. Its one child is a ViewGroup (a horizontal LinearLayout in the layout)
 * whose children are the items. Tapping an item, or letting go after a scroll (the item nearest
 * the left edge is taken), picks it: the picker scrolls to it, marks it selected and tells the
 * listener its 1-based number.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public interface OnScrolled {
		void onNumberPicked(int quantity);
	}

	private static final int SETTLE_CHECK_MS = 50;

	private OnScrolled listener;
	private int lastScrollX = -1;

	private final Runnable settleCheck = new Runnable() {
		@Override
		public void run() {
			int x = getScrollX();
			if (x != lastScrollX) {
				lastScrollX = x;
				postDelayed(this, SETTLE_CHECK_MS);
			} else {
				lastScrollX = -1;
				pickNearest();
			}
		}
	};

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrolled listener) {
		this.listener = listener;
		bindItems();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindItems();
	}

	/**
	 * Picks item number quantity (1-based): scrolls to it, marks it and calls the listener.
	 * A number outside the items does nothing.
	 */
	public void pick(int quantity) {
		ViewGroup items = getItems();
		if (items == null || quantity < 1 || quantity > items.getChildCount()) {
			return;
		}
		for (int i = 0; i < items.getChildCount(); i++) {
			items.getChildAt(i).setSelected(i == quantity - 1);
		}
		smoothScrollTo(items.getChildAt(quantity - 1).getLeft(), 0);
		if (listener != null) {
			listener.onNumberPicked(quantity);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(settleCheck);
			lastScrollX = getScrollX();
			postDelayed(settleCheck, SETTLE_CHECK_MS);
		} else if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(settleCheck);
		}
		return handled;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(settleCheck);
		super.onDetachedFromWindow();
	}

	private ViewGroup getItems() {
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			return (ViewGroup) getChildAt(0);
		}
		return null;
	}

	private void bindItems() {
		ViewGroup items = getItems();
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.getChildCount(); i++) {
			final int quantity = i + 1;
			items.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeCallbacks(settleCheck);
					pick(quantity);
				}
			});
		}
	}

	private void pickNearest() {
		ViewGroup items = getItems();
		if (items == null || items.getChildCount() == 0) {
			return;
		}
		int x = getScrollX();
		int nearest = 0;
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < items.getChildCount(); i++) {
			int distance = Math.abs(items.getChildAt(i).getLeft() - x);
			if (distance < best) {
				best = distance;
				nearest = i;
			}
		}
		pick(nearest + 1);
	}

}
