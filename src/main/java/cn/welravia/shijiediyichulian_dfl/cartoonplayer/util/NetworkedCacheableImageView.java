package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.welravia.lib.bitmapcache.BitmapLruCache;
import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.photoview.PhotoView;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

/**
 * ImageView that loads images from URLs and caches them in the application's
 * {@link BitmapLruCache}.
 */
public class NetworkedCacheableImageView extends PhotoView {

	/**
	 * Called on a cache hit and after every background load, including with a null result when the
	 * load failed.
	 */
	public interface OnImageLoadedListener {
		void onImageLoaded(CacheableBitmapDrawable result);
	}

	private ImageUrlAsyncTask mCurrentTask;
	/**
	 * Shares the application-wide bitmap cache, so memory-cache hits are visible across all views.
	 */
	private final BitmapLruCache mCache = BaseApplication.getInstance()
			.getBitmapCache();

	public NetworkedCacheableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the image at a particular URL. Any previous load request still in
	 * progress will be cancelled.
	 * 
	 * @param url
	 *            The URL of the image to load
	 * @return True if the image was available in the cache, false otherwise
	 */
	public boolean loadImage(final String url, final boolean fullSize,
			final OnImageLoadedListener listener) {
		// We already have a task, cancel it. This may or may not cancel the
		// current running task depending on if it's already running or not.
		if (mCurrentTask != null) {
			// Cancelling before starting a new load keeps an older, slower request from
			// overwriting the newer image.
			mCurrentTask.cancel(true);
		}

		BitmapDrawable wrapper = mCache.getFromMemoryCache(url);
		if (wrapper != null) {
			this.setVisibility(View.VISIBLE);
			setImageDrawable(wrapper);
			if (listener != null) {
				// Assumes the memory cache hands back CacheableBitmapDrawable instances. Any other
				// BitmapDrawable would throw a ClassCastException here.
				listener.onImageLoaded((CacheableBitmapDrawable) wrapper);
			}
			return true;
		} else {
			// Clears the previous image so it does not stay on screen while the new one downloads.
			setImageDrawable(null);
		}

		// Decode options for the downloaded image.
		final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
		decodeOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Each dimension is halved, so a 1800x2700 source decodes to 900x1350. At 2 bytes per
		// pixel in RGB_565 that is about 2.4 MB.
		decodeOpts.inSampleSize = 2;
		decodeOpts.inJustDecodeBounds = false;
		decodeOpts.inDither = false;
		decodeOpts.inPurgeable = true;
		decodeOpts.inInputShareable = true;
		decodeOpts.inTempStorage = new byte[12 * 1024];

		// Create a new task and start it
		mCurrentTask = new ImageUrlAsyncTask(this, mCache, decodeOpts, listener);
		try {
			// From Honeycomb on, AsyncTask.execute runs tasks serially, so the thread-pool path
			// lets several images download at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				SDK11.executeOnThreadPool(mCurrentTask, new String[] { url });
			} else {
				mCurrentTask.execute(url);
			}			
		} catch (RejectedExecutionException e) {
			// This shouldn't happen, but might.
			// Nothing will load, so the listener hears of it as a failure now.
			if (listener != null) {
				listener.onImageLoaded(null);
			}
		}
		
		// The analytics event is recorded only on a cache miss, because a hit has already
		// returned.
		MobclickAgent.onEvent(BaseApplication.getInstance(), "zx01");
		BaseApplication mBaseApplication = BaseApplication.getInstance();
		Behavior.setRequest(
				mBaseApplication, "zx01", null,
				Utils.getVersion(mBaseApplication), null,
				null, null, null);
		
		// Returns false on any miss, even if the task was rejected and no image will ever arrive.
		return false;

	}

	/**
	 * Static and holding the view only weakly, so a running download does not keep the view alive.
	 */
	private static class ImageUrlAsyncTask extends
			AsyncTask<String, Void, CacheableBitmapDrawable> {
		private final BitmapLruCache mCache;
		private final WeakReference<ImageView> mImageViewRef;
		private final OnImageLoadedListener mListener;
		private final BitmapFactory.Options mDecodeOpts;

		ImageUrlAsyncTask(ImageView imageView, BitmapLruCache cache,
				BitmapFactory.Options decodeOpts, OnImageLoadedListener listener) {
			mCache = cache;
			mImageViewRef = new WeakReference<ImageView>(imageView);
			mListener = listener;
			mDecodeOpts = decodeOpts;
		}

		@Override
		protected CacheableBitmapDrawable doInBackground(String... params) {
			// If the ImageView is gone, finish early.
			if (mImageViewRef.get() == null) {
				return null;
			}

			String url = params[0];
			CacheableBitmapDrawable result = null;

			try {
				// Check the cache first
				try {
					result = mCache.get(url, mDecodeOpts);
				} catch (OutOfMemoryError e) {
					// Out of memory while decoding from cache ends the task with null and skips
					// the download.
					return result;
				}

				// Not in the cache, download and decode it.
				if (result == null) {
					Log.d("ImageUrlAsyncTask", "Downloading: " + url);
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();

					InputStream is = new BufferedInputStream(conn
							.getInputStream());

					// Add to cache
					try {
						result = mCache.put(url, is, mDecodeOpts);
					} finally {
						is.close();
						conn.disconnect();
					}

				} else {
					Log.d("ImageUrlAsyncTask", "Got from Cache: " + url);
				}

			} catch (IOException e) {
				// On a network or decode error the result is null, and the view and listener
				// receive null.
				Log.e("ImageUrlAsyncTask", e.toString());
			}

			return result;
		}

		@Override
		protected void onPostExecute(CacheableBitmapDrawable result) {
			super.onPostExecute(result);

			final ImageView imageView = mImageViewRef.get();
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(result);
			}

			if (mListener != null)
				mListener.onImageLoaded(result);
		}

	}

}
