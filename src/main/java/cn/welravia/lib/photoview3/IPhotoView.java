package cn.welravia.lib.photoview3;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * Contract for a zoomable image view; the listener types are nested in PhotoViewAttacher, so
 * implementers depend on that class.
 */
public interface IPhotoView {

    public abstract boolean canZoom();

    public abstract RectF getDisplayRect();

    public abstract float getMinScale();

    public abstract float getMidScale();

    public abstract float getMaxScale();

    public abstract float getScale();

    public abstract ImageView.ScaleType getScaleType();

    public abstract void setAllowParentInterceptOnEdge(boolean paramBoolean);

    /**
     * Min, mid and max scale are set independently; nothing in this interface keeps them ordered.
     */
    public abstract void setMinScale(float paramFloat);

    public abstract void setMidScale(float paramFloat);

    public abstract void setMaxScale(float paramFloat);

    public abstract void setOnLongClickListener(View.OnLongClickListener paramOnLongClickListener);

    public abstract void setOnMatrixChangeListener(
            PhotoViewAttacher.OnMatrixChangedListener paramOnMatrixChangedListener);

    public abstract void setOnPhotoTapListener(
            PhotoViewAttacher.OnPhotoTapListener paramOnPhotoTapListener);

    public abstract void setOnSingleTapListener(
            PhotoViewAttacher.OnSingleTapListener onSingleTapListener);

    public abstract void setOnViewTapListener(
            PhotoViewAttacher.OnViewTapListener paramOnViewTapListener);

    public abstract void setScaleType(ImageView.ScaleType paramScaleType);

    public abstract void setZoomable(boolean paramBoolean);

    /**
     * Arguments are passed in the order scale, then the x and y focal point, as named by the
     * implementation.
     */
    public abstract void zoomTo(float paramFloat1, float paramFloat2, float paramFloat3);

    public abstract void setOnDoubleTapListener(
            PhotoViewAttacher.OnDoubleTapListener paramOnDoubleTapListener);

}
