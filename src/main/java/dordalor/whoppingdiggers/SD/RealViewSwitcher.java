/*
 * Holds the slide views side by side and moves between them with the finger. A drag longer than
 * SlideBase.mTouchSlop goes to the next or previous page when the finger lifts; a shorter one
 * snaps back. When the scroll has settled, the screen switch listener is told the current page.
 */
package dordalor.whoppingdiggers.SD;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class RealViewSwitcher extends ViewGroup {

	public static interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	public static interface OnPageMoveListener {
		void onPageMove(boolean moved);
	}

	private Scroller mScroller;
	private int mCurrentScreen = 0;
	/**
	 * Finger x at ACTION_DOWN. When the finger lifts, the page decision measures the whole drag
	 * from here.
	 */
	private float mDownX;
	private float mLastMotionX;
	/**
	 * Set by a drag's first ACTION_MOVE and cleared on lift, so onPageMove(true) fires once per
	 * drag.
	 */
	private boolean mMoving = false;
	/**
	 * Set when a snap starts, so computeScroll tells the listener the page only once, after the
	 * scroller has finished.
	 */
	private boolean mSettling = false;

	private OnScreenSwitchListener mOnScreenSwitchListener;
	private OnPageMoveListener mOnPageMoveListener;

	public RealViewSwitcher(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Pages sit edge to edge. With equal widths of 800, child 2 spans 1600 to 2400, so
			// page n shows at scrollX n times the width.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mDownX = x;
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mMoving) {
				mMoving = true;
				if (mOnPageMoveListener != null) {
					mOnPageMoveListener.onPageMove(true);
				}
			}
			// Scrolls opposite to the finger. A move from 500 to 480 gives scrollBy(20), which
			// reveals the page to the right.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoving = false;
			int screen = mCurrentScreen;
			// The test is strictly greater, so a drag of exactly mTouchSlop pixels snaps back to
			// the same page.
			if (mDownX - x > SlideBase.mTouchSlop) {
				screen++;
			} else if (x - mDownX > SlideBase.mTouchSlop) {
				screen--;
			}
			// Clamped to the pages present. A right swipe on page 0 gives -1 and stays at 0, and a
			// left swipe on the last of 114 pages stays at 113.
			snapToScreen(Math.max(0, Math.min(screen, getChildCount() - 1)));
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		mCurrentScreen = screen;
		// The scroll distance is the target offset minus the current one. For example, width 800,
		// scrollX 1650 and screen 2 give -50, back to 1600.
		mScroller.startScroll(getScrollX(), 0, screen * getWidth() - getScrollX(), 0);
		mSettling = true;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mSettling) {
			mSettling = false;
			if (mOnScreenSwitchListener != null) {
				mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
			}
		}
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}

	public void setOnPageMoveListener(OnPageMoveListener onPageMoveListener) {
		mOnPageMoveListener = onPageMoveListener;
	}
}
