package cn.welravia.lib.photoview3;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Pinch, drag and double-tap zoom for an ImageView. The image is first fitted to the view; the
 * zoom is kept between MIN_SCALE and MAX_SCALE of that fit. A double tap goes to the
 * OnDoubleTapListener when one is set, else it toggles between the fit and MID_SCALE.
 * The photoview and photoview2 packages extend this class.
 */
public class PhotoViewAttacher implements View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Scales are relative to the fit, so 1.0 is the image fitted to the view.
	 */
	public static final float MIN_SCALE = 1.0f;
	public static final float MID_SCALE = 1.75f;
	public static final float MAX_SCALE = 3.0f;

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnSingleTapListener {
		void onSingleTap();
	}

	public interface OnDoubleTapListener {
		void onDoubleTap();
	}

	private final ImageView mImageView;
	/**
	 * Base fits the drawable, supp holds the user's zoom and pan, and draw is base followed by
	 * supp.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private OnDoubleTapListener mDoubleTapListener;
	private Drawable mLaidOutDrawable;
	private int mLaidOutWidth, mLaidOutHeight;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// A drag is ignored while a pinch is in progress, so the two never move
						// the image at once.
						if (!mScaleDetector.isInProgress()) {
							mSuppMatrix.postTranslate(-dx, -dy);
							apply();
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (mDoubleTapListener != null) {
							mDoubleTapListener.onDoubleTap();
						} else {
							// Below MID_SCALE a double tap goes to MID_SCALE; at or above it, back
							// to the fit.
							zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
						}
						return true;
					}
				});
		// The view may not be laid out yet. The base then stays identity until onGlobalLayout sees
		// a size.
		updateBaseMatrix();
	}

	public void setOnDoubleTapListener(OnDoubleTapListener listener) {
		mDoubleTapListener = listener;
	}

	/**
	 * The zoom over the fitted image.
	 */
	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// Supp only ever gets scaled and translated, so MSCALE_X is the zoom.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to the scale, kept within MIN_SCALE and MAX_SCALE, about the focal point in view
	 * coordinates.
	 */
	public void zoomTo(float scale, float focalX, float focalY) {
		// Clamped first, then turned into a factor over the current zoom. Example: at 2.0 a
		// request for 4.0 becomes 3.0, a factor of 1.5.
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		// The current zoom stays within MIN_SCALE and MAX_SCALE, so it is never zero here.
		float factor = scale / getScale();
		mSuppMatrix.postScale(factor, factor, focalX, focalY);
		apply();
	}

	public boolean onTouch(View v, MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Consumes every event, so the view's own click handling never sees them.
		return true;
	}

	/**
	 * Fits a new drawable or view size again, keeping the zoom.
	 */
	public void onGlobalLayout() {
		Drawable d = mImageView.getDrawable();
		// Global layout fires often, so the fit is redone only when the drawable or the size has
		// changed.
		if (d != mLaidOutDrawable || mImageView.getWidth() != mLaidOutWidth
				|| mImageView.getHeight() != mLaidOutHeight) {
			updateBaseMatrix();
		}
	}

	private void updateBaseMatrix() {
		Drawable d = mImageView.getDrawable();
		mLaidOutDrawable = d;
		mLaidOutWidth = mImageView.getWidth();
		mLaidOutHeight = mImageView.getHeight();
		// With no drawable, no intrinsic size or no view size, the identity matrix draws the image
		// unscaled.
		mBaseMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& mLaidOutWidth > 0 && mLaidOutHeight > 0) {
			// CENTER fits the whole image, keeps its aspect ratio and centres it. Example: 1000 x
			// 500 in a 500 x 500 view scales by 0.5 and shifts down 125.
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, mLaidOutWidth, mLaidOutHeight), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private void apply() {
		mDrawMatrix.set(mBaseMatrix);
		// postConcat applies supp after base, so zoom and pan work in view coordinates.
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}
}
