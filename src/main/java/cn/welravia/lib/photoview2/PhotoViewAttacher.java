package cn.welravia.lib.photoview2;

import android.widget.ImageView;

/**
 * The zoom engine of photoview3, under this package's name; its listener types are the ones
 * IPhotoView names.
 */
public class PhotoViewAttacher extends cn.welravia.lib.photoview3.PhotoViewAttacher {

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
