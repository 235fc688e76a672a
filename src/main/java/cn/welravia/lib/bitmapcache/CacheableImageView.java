package cn.welravia.lib.bitmapcache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells the CacheableBitmapDrawables it shows when it starts and stops showing
 * them, so the cache does not recycle a bitmap on screen.
 */
public class CacheableImageView extends ImageView {

	public CacheableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable previous = getDrawable();
		// The new drawable is counted as in use before the old one is counted as unused.
		super.setImageDrawable(drawable);
		// Setting the same drawable again would otherwise count it twice.
		if (drawable == previous) {
			return;
		}
		if (drawable instanceof CacheableBitmapDrawable) {
			((CacheableBitmapDrawable) drawable).setBeingUsed(true);
		}
		if (previous instanceof CacheableBitmapDrawable) {
			((CacheableBitmapDrawable) previous).setBeingUsed(false);
		}
	}
}
