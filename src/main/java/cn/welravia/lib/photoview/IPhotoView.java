package cn.welravia.lib.photoview;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom, scale and tap contract for a photo view. The listener types are nested in this package's
 * PhotoViewAttacher.
 */
public interface IPhotoView {

	/**
	 * Returns true if the PhotoView can be zoomed.
	 * 
	 * @return true if the PhotoView is able to be zoomed.
	 */
	boolean canZoom();

	/**
	 * Gets the Display Rectangle of the currently displayed Drawable. The
	 * Rectangle is relative to this View and includes all scaling and
	 * translations.
	 * 
	 * @return - RectF of Displayed Drawable
	 */
	RectF getDisplayRect();

	/**
	 * Sets the minimum scale level. What this value represents depends on the
	 * current Scale Type.
	 * 
	 * @param minScale
	 */
	void setMinScale(float minScale);

	/**
	 * Gets the current minimum scale level. What this value represents depends
	 * on the current Scale Type.
	 * 
	 * @return
	 */
	float getMinScale();

	/**
	 * Sets the middle scale level. What this value represents depends on the
	 * current Scale Type.
	 * 
	 * @param midScale
	 */
	void setMidScale(float midScale);

	/**
	 * Gets the current medium scale level. What this value represents depends
	 * on the current Scale Type.
	 * 
	 * @return
	 */
	float getMidScale();

	/**
	 * Sets the maximum scale level. What this value represents depends on the
	 * current Scale Type.
	 * 
	 * @param maxScale
	 */
	void setMaxScale(float maxScale);

	/**
	 * Gets the current maximum scale level. What this value represents depends
	 * on the current Scale Type.
	 * 
	 * @return
	 */
	float getMaxScale();

	/**
	 * Gets the current scale level of the PhotoView.
	 * 
	 * @return the current scale level
	 */
	float getScale();

	/**
	 * Returns the current ScaleType that is used to scale the bitmap to the
	 * required dimensions.
	 * 
	 * @return current ScaleType in use by the PhotoView
	 */
	ImageView.ScaleType getScaleType();

	/**
	 * Allows you to enable/disable the zoom functionality on the ImageView.
	 * When disabled, the ImageView reverts to using the FIT_CENTER matrix.
	 * 
	 * @param zoomable
	 *            Whether the zoom functionality is enabled.
	 */
	void setZoomable(boolean zoomable);

	/**
	 * Changes the current scale level to the value given.
	 * 
	 * @param scale
	 *            - Value to scale to
	 * @param focalX
	 *            - X coordinate of the zoom focus
	 * @param focalY
	 *            - Y coordinate of the zoom focus
	 */
	void zoomTo(float scale, float focalX, float focalY);

	/**
	 * Allows you to set the ScaleType used by this ImageView. Note that this is
	 * the "Fixed Scale Type" mentioned in {@link ImageView.ScaleType}, ScaleTypes such as the MATRIX scale type are not
	 * supported.
	 * 
	 * @param scaleType
	 *            the new ScaleType in use
	 */
	void setScaleType(ImageView.ScaleType scaleType);

	/**
	 * Allows you to register a Listener which will be called when a single tap
	 * occurs within the attached Bitmap's bounds. This can be used instead of
	 * {@link #setOnViewTapListener(PhotoViewAttacher.OnViewTapListener)} if you need to
	 * determine if the tap occured on the Bitmap or not.
	 * 
	 * @param listener
	 *            Listener to set, or null to remove.
	 */
	void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

	/**
	 * Allows you to register a Listener which will be called when a single tap
	 * occurs anywhere within the parent View's bounds. This is the simplest way
	 * to receive callbacks about a single tap.
	 * 
	 * @param listener
	 *            Listener to set, or null to remove.
	 */
	void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

	/**
	 * Register a callback to be invoked when the Photo displayed by this View
	 * is long-pressed.
	 * 
	 * @param listener
	 *            - Listener to be registered.
	 */
	void setOnLongClickListener(View.OnLongClickListener listener);

	/**
	 * Registers a callback of type OnMatrixChangedListener for changes to the display matrix.
	 */
	void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener);

	/**
	 * Registers an OnSingleTapListener. It is separate from the photo-tap and view-tap listeners
	 * above.
	 */
	void setOnSingleTapListener(PhotoViewAttacher.OnSingleTapListener listener);

	/**
	 * The setting named allowParentInterceptOnEdge, which lets the parent intercept touch when the
	 * image is at an edge.
	 */
	void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge);

	/**
	 * Registers an OnDoubleTapListener from PhotoViewAttacher.
	 */
	void setOnDoubleTapListener(PhotoViewAttacher.OnDoubleTapListener newOnDoubleTapListener);

}
