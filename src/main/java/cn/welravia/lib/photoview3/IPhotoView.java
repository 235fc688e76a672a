/*
 * Defines the zoom-and-pan contract for an image view: reading and setting the minimum, middle and
 * maximum scales and the scale type, querying the current scale and the displayed rectangle,
 * zooming to a scale around a focal point, and registering tap, long-click, double-tap and
 * matrix-change listeners. The listener types are nested in PhotoViewAttacher, so implementers
 * depend on that class.
 */
package cn.welravia.lib.photoview3;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface IPhotoView {

    public abstract boolean canZoom();

    public abstract RectF getDisplayRect();

    public abstract float getMinScale();

    public abstract float getMidScale();

    public abstract float getMaxScale();

    public abstract float getScale();

    public abstract ImageView.ScaleType getScaleType();

    public abstract void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge);

    public abstract void setMinScale(float minScale);

    public abstract void setMidScale(float midScale);

    public abstract void setMaxScale(float maxScale);

    public abstract void setOnLongClickListener(View.OnLongClickListener listener);

    public abstract void setOnMatrixChangeListener(
            PhotoViewAttacher.OnMatrixChangedListener listener);

    public abstract void setOnPhotoTapListener(
            PhotoViewAttacher.OnPhotoTapListener listener);

    public abstract void setOnSingleTapListener(
            PhotoViewAttacher.OnSingleTapListener onSingleTapListener);

    public abstract void setOnViewTapListener(
            PhotoViewAttacher.OnViewTapListener listener);

    public abstract void setScaleType(ImageView.ScaleType scaleType);

    public abstract void setZoomable(boolean zoomable);

    /**
     * Takes the target scale plus the x and y coordinates of the point the zoom is centred on.
     */
    public abstract void zoomTo(float scale, float focalX, float focalY);

    public abstract void setOnDoubleTapListener(
            PhotoViewAttacher.OnDoubleTapListener listener);

}
