// Small working replacement of the kankan wheel's scroll listener: told when a user scroll starts and when it ends.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
