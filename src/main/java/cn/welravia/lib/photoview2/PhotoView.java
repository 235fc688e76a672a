package cn.welravia.lib.photoview2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that zooms with pinch and double tap.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attacher registers itself as the view's touch and layout listener, so no reference
		// is kept. Setting another OnTouchListener on the view stops zooming.
		new PhotoViewAttacher(this);
	}
}
