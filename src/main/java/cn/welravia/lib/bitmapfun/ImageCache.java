package cn.welravia.lib.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;

import cn.welravia.lib.bitmapcache.BitmapLruCache;
import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * A memory and disk bitmap cache by URL. It hands on to the app's one BitmapLruCache, whose sizes
 * and folder BaseApplication sets, so the params' values are not used.
 */
public class ImageCache {
	private final BitmapLruCache mCache;

	public static class ImageCacheParams {
		public int memCacheSize;

		/**
		 * uniqueName is not used.
		 */
		public ImageCacheParams(String uniqueName) {
		}
	}

	public ImageCache(Context context, ImageCacheParams params) {
		mCache = BaseApplication.getInstance().getBitmapCache();
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return bitmapOf(mCache.getFromMemoryCache(url));
	}

	public Bitmap getBitmapFromDiskCache(String url) {
		// Memory is checked first, then disk. A disk hit is also placed in memory. Null options
		// decode at full size.
		return bitmapOf(mCache.get(url, null));
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and keeps alpha, so the decoded copy matches the given bitmap. The cache
		// keeps that new copy, not the bitmap passed in.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		mCache.put(url, new ByteArrayInputStream(out.toByteArray()), null);
	}

	private static Bitmap bitmapOf(CacheableBitmapDrawable drawable) {
		return drawable == null ? null : drawable.getBitmap();
	}
}
