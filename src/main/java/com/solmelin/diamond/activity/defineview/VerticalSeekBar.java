/*
 * Width and height are swapped in onMeasure and onSizeChanged, so the inherited horizontal SeekBar
 * logic works on a track as long as the view is tall. onDraw rotates the canvas so that track is
 * drawn upright. Touches skip the inherited handling: onTouchEvent maps the finger's Y to progress
 * and calls the saved listener itself for start and stop tracking.
 */
package com.solmelin.diamond.activity.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar laid out, drawn and touched vertically: the bottom is 0 and the top is getMax().
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * Kept because onTouchEvent calls start and stop tracking itself rather than through the
	 * inherited touch code.
	 */
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The parent measures with the specs swapped, so a 300px track 40px thick is then reported
		// as a view 40 wide and 300 tall.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// After rotating by -90 the horizontal axis runs upward, and shifting by the height brings
		// the drawing back inside the view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The thumb is placed by the horizontal code, so it is moved again after each change.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			setPressed(true);
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			setProgressFromY(event.getY());
			setPressed(false);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	private void setProgressFromY(float y) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout the height is 0, so touches are ignored rather than dividing by zero.
		if (height <= 0) {
			return;
		}
		float fraction = (y - getPaddingTop()) / height;
		if (fraction < 0) {
			fraction = 0;
		} else if (fraction > 1) {
			fraction = 1;
		}
		// Higher on the view means more progress: with height 200, paddingTop 0, max 100 and y 50,
		// fraction is 0.25 and progress is 100 - 25 = 75.
		setProgress(getMax() - (int) (getMax() * fraction));
	}

}
