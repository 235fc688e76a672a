/*
 * Returns an image for a URL as a Drawable. It answers at once from a memory cache and then a disk
 * cache; otherwise it downloads the image on a background pool and hands the result to a callback
 * on the caller's thread. The constructor builds the one cache that loadDrawable reads and
 * loadImageFromUrl fills, so a downloaded image is found by later calls. FlushedInputStream wraps
 * the HTTP stream so the decoder's skips move forward fully.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.welravia.lib.bitmapfun.ImageCache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

	private Context mContext;

	private ExecutorService executorService;

	private ImageCache mImageCache = null;

	public AsyncImageLoader(Activity context) {
		mContext = context;
		// Three worker threads, so at most three downloads run at once and further requests wait
		// in the pool's queue.
		executorService = Executors.newFixedThreadPool(3);

		
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"cn.welravia.shijiediyichulian_dfl.comicbook.cache");

		// Set memory cache to a third of mem class
		cacheParams.memCacheSize = 1024 * 1024 * cn.welravia.lib.bitmapfun.Utils.getMemoryClass(mContext) / 3;
		// Example: a memory class of 48 gives 1024 * 1024 * 48 / 3 = 16777216 bytes for the memory
		// cache.
		mImageCache = new ImageCache(mContext, cacheParams);

	}

	public interface ImageCallback {
		public void onLoadedCompleted(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * On a cache hit this returns the Drawable at once and the callback is not called. On a miss
	 * it returns null, and the callback fires later only if the download succeeds. An empty URL or
	 * a null callback returns null without loading anything.
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		if (TextUtils.isEmpty(imageUrl) || null == callback) {
			return null;
		}

		// A Handler built without a Looper binds to the calling thread's Looper, so this method
		// must run on a thread that has one, and the callback runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (null != message) {
					Drawable cacheDrawable = (Drawable) message.obj;
					if (null != cacheDrawable) {
						callback.onLoadedCompleted(cacheDrawable, imageUrl);
					}
				}
			}
		};


		if (null != mImageCache) {
			Bitmap bitmap = mImageCache.getBitmapFromMemCache(imageUrl);
			if (bitmap != null) {
				return new BitmapDrawable(mContext.getResources(), bitmap);
			}
			bitmap = mImageCache.getBitmapFromDiskCache(imageUrl);
			if (bitmap != null) {
				return new BitmapDrawable(mContext.getResources(), bitmap);
			}
		}

		// On a failed download no message is sent, so the callback is never called for this URL.
		executorService.submit(new Runnable() {
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					handler.sendMessage(handler.obtainMessage(0,
							drawable));
				}
			}
		});

		return null;
	}

	/**
	 * Any exception while connecting, reading or decoding makes this return null; on success the
	 * bitmap is also stored in the cache under the URL.
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {
		Drawable drawable = null;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		try {
			httpConnection = (HttpURLConnection) new URL(
					imageUrl).openConnection();
			is = httpConnection.getInputStream();

			final Bitmap bitmap = BitmapFactory.decodeStream(new FlushedInputStream(is));
			drawable = new BitmapDrawable(mContext.getResources(),
					bitmap);
			mImageCache.addBitmapToCache(imageUrl, bitmap);

		} catch (Exception e) {
			return null;
		} finally {
			// The stream and the connection are released whether the download succeeded or not.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}

		return drawable;
	}

	/**
	 * Skips reliably: when the wrapped stream skips nothing, one byte is read
	 * instead, until the end of the stream.
	 */
	class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			// Example: n = 10 and the wrapped stream skips 4, then 0; one byte is read and counted
			// as 1, giving 5, and the loop goes on until 10 or the end of the stream, returning
			// the count actually skipped.
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int bit = read();
					if (bit < 0) {
						break;
					} else {
						bytesSkipped = 1L;
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
}
