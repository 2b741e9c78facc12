// Small working replacement of the kankan wheel on android.widget.NumberPicker: shows the adapter's items, the current item is 0-based.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends NumberPicker {
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private boolean scrolling;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * A scroll or fling is reported when it starts and when it comes to rest; a change without
	 * scrolling (a tap on a neighbouring item) is reported as a scroll that started and ended.
	 */
	private void init() {
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		setOnScrollListener(new NumberPicker.OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				if (scrollState != SCROLL_STATE_IDLE && !scrolling) {
					scrolling = true;
					notifyScrollingStarted();
				} else if (scrollState == SCROLL_STATE_IDLE && scrolling) {
					scrolling = false;
					notifyScrollingFinished();
				}
			}
		});
		setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (!scrolling) {
					notifyScrollingStarted();
					notifyScrollingFinished();
				}
			}
		});
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		int count = adapter.getItemsCount();
		String[] labels = new String[count];
		for (int i = 0; i < count; i++) {
			labels[i] = String.valueOf(adapter.getItemText(i));
		}
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(count - 1);
		setDisplayedValues(labels);
		setWrapSelectorWheel(false);
	}

	public int getCurrentItem() {
		return getValue() - getMinValue();
	}

	/** Moves to the item as a user scroll would, and tells the scrolling listeners. */
	public void setCurrentItem(int index) {
		setValue(getMinValue() + index);
		notifyScrollingStarted();
		notifyScrollingFinished();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}
}
