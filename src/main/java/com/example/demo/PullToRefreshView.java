/*
 * Touch handling runs in two stages. onInterceptTouchEvent watches the gesture while the content
 * view still receives it, and takes it over once the finger passes the touch slop in a direction
 * that canPullDown or canPullUp allows. onTouchEvent then updates the header or footer text
 * against mRefreshDistance and decides what happens on release. mPullState carries the chosen
 * direction between the two stages. The refreshing flags stay set from headerRefreshing or
 * footerRefreshing until the matching complete call, and no new pull starts while either is set.
 * The header and footer are created in init but only added to the layout in onFinishInflate.
 */
package com.example.demo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one scrolling view (its first child in the layout). Pulling down while
 * that view is at its top and letting go far enough refreshes through the header listener;
 * pulling up at its bottom loads more through the footer listener. A header line shows while
 * pulling or refreshing; the footer line shows once a footer listener is set, until the caller
 * hides it with getMFooterView(), and pulling up does nothing while it is hidden.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * The values mPullState takes: none until a move passes the slop in an allowed direction, then
	 * down or up until the gesture ends.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private LinearLayout mHeaderView;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private LinearLayout mFooterView;
	private TextView mFooterTextView;
	private View mContentView;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	/**
	 * Pixels the finger must travel from mDownY before a pull counts, taken from ViewConfiguration
	 * so it matches the platform's scroll threshold.
	 */
	private int mTouchSlop;
	/**
	 * Travel needed for a release to trigger, set in init to 60dp (for example 180px at density
	 * 3); shorter pulls revert on release.
	 */
	private int mRefreshDistance;
	/**
	 * Y of the last ACTION_DOWN in this view's coordinates; every dy is measured from it.
	 */
	private float mDownY;
	private int mPullState = PULL_NONE;
	/**
	 * Set only by headerRefreshing and footerRefreshing, cleared only by the complete methods;
	 * canPullDown and canPullUp refuse while either is true.
	 */
	private boolean mHeaderRefreshing = false;
	private boolean mFooterRefreshing = false;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mRefreshDistance = dp(60);

		mHeaderView = new LinearLayout(getContext());
		mHeaderView.setOrientation(VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, dp(8), 0, dp(8));
		mHeaderTextView = newLine("下拉刷新");
		mHeaderView.addView(mHeaderTextView);
		mHeaderUpdateTextView = newLine("");
		// The last-updated line stays hidden until setLastUpdated receives non-null text.
		mHeaderUpdateTextView.setVisibility(GONE);
		mHeaderView.addView(mHeaderUpdateTextView);
		mHeaderView.setVisibility(GONE);

		mFooterView = new LinearLayout(getContext());
		mFooterView.setOrientation(VERTICAL);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, dp(8), 0, dp(8));
		mFooterTextView = newLine("上拉加载更多");
		mFooterView.addView(mFooterTextView);
		// Hidden until setOnFooterRefreshListener gets a non-null listener; canPullUp checks this
		// visibility, so a hidden footer blocks pulling up.
		mFooterView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child counts as content; with no children mContentView stays null, and
		// both pull checks then treat the content as unable to scroll.
		if (getChildCount() > 0) {
			mContentView = getChildAt(0);
			// The content takes the room that the header and footer leave.
			LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
			mContentView.setLayoutParams(lp);
		}
		// Index 0 puts the header above the content and the footer is appended, giving header,
		// content, footer from top to bottom.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
		// A null listener leaves the footer's visibility unchanged.
		if (listener != null) {
			mFooterView.setVisibility(VISIBLE);
		}
	}

	/**
	 * The footer's height in pixels.
	 */
	public void setFootViewHeight(int height) {
		// Before onFinishInflate adds the footer it has no layout params, so new ones are made;
		// afterwards only the height of the existing params changes.
		LayoutParams lp = (LayoutParams) mFooterView.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		} else {
			lp.height = height;
		}
		mFooterView.setLayoutParams(lp);
	}

	public View getMFooterView() {
		return mFooterView;
	}

	/**
	 * Starts a refresh as a pull down does: shows the header and calls the header listener.
	 */
	public void headerRefreshing() {
		// The flag is set before the listener runs, so a listener that calls
		// onHeaderRefreshComplete at once leaves a consistent state.
		mHeaderRefreshing = true;
		mHeaderTextView.setText("正在刷新...");
		mHeaderView.setVisibility(VISIBLE);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Starts loading more as a pull up does: marks the footer and calls the footer listener.
	 */
	public void footerRefreshing() {
		// Unlike the header, the footer's visibility is not touched here.
		mFooterRefreshing = true;
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		mHeaderTextView.setText("下拉刷新");
		mHeaderView.setVisibility(GONE);
	}

	/**
	 * Ends the refresh and keeps lastUpdated (e.g. the time) to show under the header line.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The text is stored first, then the header is reset and hidden.
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			mHeaderUpdateTextView.setText(lastUpdated);
			mHeaderUpdateTextView.setVisibility(VISIBLE);
		} else {
			mHeaderUpdateTextView.setVisibility(GONE);
		}
	}

	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		mFooterTextView.setText("上拉加载更多");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Masking strips pointer-index bits, so multi-touch events fall into the plain action
		// cases.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - mDownY;
			// Returning true takes the rest of the gesture away from the content; for example,
			// with a slop of 24px, a 30px drag down while the content is at its top becomes
			// PULL_DOWN.
			if (dy > mTouchSlop && canPullDown()) {
				mPullState = PULL_DOWN;
				return true;
			}
			if (dy < -mTouchSlop && canPullUp()) {
				mPullState = PULL_UP;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float dy = e.getY() - mDownY;
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			// ACTION_DOWN reaches here only when no child took it; returning true keeps the later
			// events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			// When nothing was intercepted, for example a touch outside the content, the direction
			// is chosen here by the same test.
			if (mPullState == PULL_NONE) {
				if (dy > mTouchSlop && canPullDown()) {
					mPullState = PULL_DOWN;
				} else if (dy < -mTouchSlop && canPullUp()) {
					mPullState = PULL_UP;
				}
			}
			if (mPullState == PULL_DOWN) {
				mHeaderView.setVisibility(VISIBLE);
				// With mRefreshDistance at 180px, dy 200 shows the release text and dy 150 the
				// pull text.
				mHeaderTextView.setText(dy >= mRefreshDistance ? "松开刷新" : "下拉刷新");
			} else if (mPullState == PULL_UP) {
				mFooterTextView.setText(-dy >= mRefreshDistance ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mPullState == PULL_DOWN) {
				// A short pull goes through onHeaderRefreshComplete, which hides the header and
				// resets its text without calling the listener.
				if (dy >= mRefreshDistance) {
					headerRefreshing();
				} else {
					onHeaderRefreshComplete();
				}
			} else if (mPullState == PULL_UP) {
				// dy is negative when moving up, so -dy turns a 200px upward pull into 200.
				if (-dy >= mRefreshDistance) {
					footerRefreshing();
				} else {
					onFooterRefreshComplete();
				}
			}
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never starts a refresh; it only resets the text.
			if (mPullState == PULL_DOWN) {
				onHeaderRefreshComplete();
			} else if (mPullState == PULL_UP) {
				onFooterRefreshComplete();
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	private boolean canPullDown() {
		// A null mContentView counts as scrolled to its top.
		return mOnHeaderRefreshListener != null && !mHeaderRefreshing && !mFooterRefreshing
				&& (mContentView == null || !mContentView.canScrollVertically(-1));
	}

	private boolean canPullUp() {
		// canScrollVertically(1) is false only when the content cannot scroll further down, that
		// is, when it is at its bottom.
		return mOnFooterRefreshListener != null && !mHeaderRefreshing && !mFooterRefreshing
				&& mFooterView.getVisibility() == VISIBLE
				&& (mContentView == null || !mContentView.canScrollVertically(1));
	}

	private TextView newLine(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * The result is truncated to whole pixels: 8dp at density 1.5 gives 12.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

}
