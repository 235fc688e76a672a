package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for the support library's GestureDetectorCompat, which the served support-v4 r7 jar
 * lacks: hands on to android.view.GestureDetector (which also takes up a listener's
 * OnDoubleTapListener).
 */
public class GestureDetectorCompat
{
	private final GestureDetector	detector;

	public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
		this.detector = new GestureDetector(context, listener);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
