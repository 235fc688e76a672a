/*
 * Turns raw touch events on the player into callbacks on one TouchListener: single tap, long
 * press, double tap, and drags that become a seek fraction or a volume fraction. onTouchEvent
 * offers each event first to the tap detector, then to the double-tap and scroll detector. Only
 * when neither consumes the event does it handle ACTION_UP itself, seeking after a long enough
 * horizontal drag and saving the listener's progress in the mediaplayer preferences under the
 * media path. setTouchListener must be called first, because with no listener no event is handled.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.welravia.lib.utils.ScreenUtils;

public class CommonGestures {

	public static final int SCALE_STATE_BEGIN = 0;
	public static final int SCALE_STATE_SCALEING = 1;
	public static final int SCALE_STATE_END = 2;
	private Activity mContext;
	private GestureDetectorCompat mDoubleTapGestureDetector;
	private GestureDetectorCompat mTapGestureDetector;
	private boolean mGestureEnabled;
	private float mOldX, mOldY, mNewX, mNewY;
	private TouchListener mListener;
	/**
	 * Set on every down event so that the next scroll fixes the drag axis in isXscore; it is
	 * cleared once the axis is fixed.
	 */
	public boolean isSet;
	boolean isXscore;
	private long newprogress;
	long getcurrent;
	public interface TouchListener {

		public void onSingleTap();

		public void onDoubleTap();

		public void onGestureEnd();

		public void onLongPress();

		public void onProgressSlide(float newProgress);

		public void onVolumeSlide(float percent);

		public void playSeekTo(long seek);

		public long getprogress();

		public String getPath();
	}

	@SuppressLint("NewApi")
	public CommonGestures(Activity ctx) {
		mContext = ctx;
		mDoubleTapGestureDetector = new GestureDetectorCompat(mContext,
				new DoubleTapGestureListener());
		mTapGestureDetector = new GestureDetectorCompat(mContext,
				new TapGestureListener());

	}

	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (mListener != null) {
			if (mTapGestureDetector.onTouchEvent(event)) {
				handled = true;
			} else {
				if (mDoubleTapGestureDetector.onTouchEvent(event)) {
					handled = true;
				} else {						
					int action = event.getAction();
					switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						newprogress = mListener.getprogress();
						// Seeks only if the drag moved more than 50 pixels horizontally in either
						// direction: x from 300 to 240 is 60 and seeks, while 300 to 260 does not.
						if (isXscore
								&& (mOldX - mNewX > 50 || mOldX - mNewX < -50)) {
							mListener.playSeekTo(newprogress);

						}
						SharedPreferences mediaplayer = mContext.getSharedPreferences("mediaplayer", Activity.MODE_PRIVATE);
						SharedPreferences.Editor edit = mediaplayer.edit();
						// Progress is saved on every up that reaches this branch, seek or not,
						// keyed by getPath() and narrowed to int.
						edit.putInt(mListener.getPath(), (int) newprogress);
						edit.commit();
						// Clearing the X values keeps a later up with no scroll from seeking on
						// the previous drag's coordinates.
						mOldX = 0;
						mNewX = 0;
						mListener.onGestureEnd();
						break;
					}
				}
			}
		}
		return handled;
	}

	private class TapGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (mListener != null) {
					mListener.onSingleTap();
				}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (mListener != null) {
				if (mGestureEnabled) {
					mListener.onLongPress();
				}
			}
		}

	}

	private class DoubleTapGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			isSet = true;
			return super.onDown(e);
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			mOldX = e1.getX(); // 初
			mNewX = e2.getX();
			mOldY = e1.getY();
			mNewY = e2.getY();
			float percent = 0;
			int Width = ScreenUtils.getScreenWidth(mContext);
			int Height = ScreenUtils.getScreenHeight(mContext);
			if (isSet) {
				// A tie counts as horizontal.
				if (Math.abs(mOldX - mNewX) >= Math.abs(mOldY - mNewY)) {
					isXscore = true;
				} else {
					isXscore = false;
				}
				isSet = false;
			}
			if (isXscore) {
				// A fraction of half the screen width, measured from the gesture's start point:
				// 270 px right on a 1080 px screen gives 270/540 = 0.5, and a leftward drag gives
				// a negative value.
				percent = (mNewX - mOldX) / (Width / 2);
				 mListener.onProgressSlide(percent);
			} else {

				// Y is subtracted the other way so that dragging up gives a positive fraction of
				// half the screen height.
				percent = (mOldY - mNewY) / (Height / 2);
				mListener.onVolumeSlide(percent);

			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if (mListener != null) {
				if (mGestureEnabled) {
					mListener.onDoubleTap();
				}
			}
			return super.onDoubleTap(event);
		}
	}

	/**
	 * enable gates only long press and double tap; single taps, drags and up handling run whenever
	 * l is non-null.
	 */
	public void setTouchListener(TouchListener l, boolean enable) {
		mListener = l;
		mGestureEnabled = enable;
	}
}
