/*
 * Shows a network image in a CacheableImageView through the shared bitmap cache, and makes the
 * view visible each time it sets a result, even a null one. loadImage cancels the previous task.
 * On a memory hit it sets the drawable and calls the listener at once; on a miss it clears the
 * view and starts an ImageUrlAsyncTask. The task repeats the cache lookup and downloads and stores
 * the image on a miss. It returns null on an out-of-memory or I/O failure, and on the main thread
 * sets the result and then informs the listener.
 */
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
import cn.welravia.lib.bitmapcache.CacheableImageView;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

public class NetworkedCacheableImageView3 extends CacheableImageView {
	
    /**
     * Obtained from BaseApplication in the constructor and handed to every task this view starts.
     */
    private final BitmapLruCache mCache;
    /**
     * Cancelled by the next loadImage, so a cancelled task never reaches onPostExecute and cannot
     * overwrite the newer image or call the listener.
     */
    private ImageUrlAsyncTask mCurrentTask;
    
    
    public NetworkedCacheableImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCache = BaseApplication.getInstance().getBitmapCache();
    }

    /**
     * Download and set the image at the specified URL if it's not in the cache,
     * otherwise set the cached copy.
     * 
     * @param url
     *            The URL of the image.
     * 
     * @return True if the image was set from the cache, otherwise false.
     */
    public boolean loadImage(String url, boolean fullSize,
            OnImageLoadedListener listener) {
        // Becomes false only on the miss path, so true means the drawable was already shown before
        // this method returned.
        boolean fromCache = true;

        if (mCurrentTask != null) {
            // Cancel any pending image work
            mCurrentTask.cancel(true);
        }

        final BitmapDrawable wrapper = mCache.getFromMemoryCache(url);
        if (wrapper != null) {
        	// A hit makes the view visible, shows the drawable and calls the listener
        	// synchronously, all before loadImage returns. The cast assumes the cache holds
        	// CacheableBitmapDrawable values.
        	setVisibility(View.VISIBLE);
            setImageDrawable(wrapper);
            if (listener != null) {
                listener.onImageLoaded((CacheableBitmapDrawable) wrapper);
            }
        } else {
                // Visibility is left unchanged while loading. Only a result switches the view to
                // visible.
                setImageDrawable(null);
            
            final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();

            decodeOpts.inPreferredConfig = Bitmap.Config.RGB_565;

            // Single-core devices decode at half size.
            if (Utils.getNumCores() == 1) {
                // For example, when Utils.getNumCores() reports 1, a 1200x1600 page decodes to
                // 600x800, which is a quarter of the pixels.
                decodeOpts.inSampleSize = 2;
            } else {
                decodeOpts.inSampleSize = 1;
            }

            decodeOpts.inJustDecodeBounds = false;
            decodeOpts.inDither = false;
            decodeOpts.inPurgeable = true;
            decodeOpts.inInputShareable = true;
            // A 12,288-byte decoder scratch buffer, allocated per load along with the rest of this
            // options object.
            decodeOpts.inTempStorage = new byte[12 * 1024];

            mCurrentTask = new ImageUrlAsyncTask(this, mCache, decodeOpts,
                    listener);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // From API level 11 the task is handed to SDK11.executeOnThreadPool. Earlier
                    // releases call execute directly.
                    SDK11.executeOnThreadPool(mCurrentTask, url);
                } else {
                    mCurrentTask.execute(url);
                }
            } catch (RejectedExecutionException e) {
                // This shouldn't happen, but might.
                // Nothing will load, so the listener hears of it as a failure now.
                if (listener != null) {
                    // The view is not made visible on this path. Only the listener learns of the
                    // failure.
                    listener.onImageLoaded(null);
                }
            }
            fromCache = false;
        }
        return fromCache;
    }

    /**
     * Internal {@link android.os.AsyncTask} which attempts to load an image in
     * the background.
     */
    private static class ImageUrlAsyncTask extends
            AsyncTask<String, Void, CacheableBitmapDrawable> {

        /**
         * Weak, so a pending download does not keep a discarded view alive. Both doInBackground
         * and onPostExecute check it before using the view.
         */
        private final WeakReference<ImageView> mImageViewRef;
        private final OnImageLoadedListener mListener;
        private final BitmapLruCache mCache;
        private final BitmapFactory.Options mDecodeOpts;

        ImageUrlAsyncTask(final ImageView imageView,
                final BitmapLruCache cache,
                final BitmapFactory.Options decodeOpts,
                OnImageLoadedListener listener) {
            mCache = cache;
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mListener = listener;
            mDecodeOpts = decodeOpts;
        }

        @Override
        protected CacheableBitmapDrawable doInBackground(String... params) {
            try {
                final ImageView imageView = mImageViewRef.get();
                if (imageView == null) {
                    return null;
                }

                final String url = params[0];

                // Starts as null, so the OutOfMemoryError path below returns null.
                CacheableBitmapDrawable result = null;
                try {
                	// Running out of memory while reading the cached copy ends the task with null
                	// instead of starting a download.
                	result = mCache.get(url, mDecodeOpts);
				} catch (OutOfMemoryError e) {
					return result;
				}
                
                if (result == null) {
                    Log.d("ImageUrlAsyncTask", "Downloading: " + url);
                    // On a miss the image is fetched over HTTP and the buffered stream is handed
                    // to the cache's put. Put's return value becomes the result.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url)
                            .openConnection();
                    InputStream is = new BufferedInputStream(
                            conn.getInputStream());

                    try {
                        result = mCache.put(url, is, mDecodeOpts);
                    } finally {
                        // Runs even when put throws, so the stream is closed and the connection
                        // dropped on every exit.
                        is.close();
                        conn.disconnect();
                    }
                } else {
                    Log.d("ImageUrlAsyncTask", "Got from Cache: " + url);
                }
                return result;
            } catch (IOException e) {
                // A malformed URL, a connection error or a read error is logged here and ends in a
                // null result.
                Log.e("ImageUrlAsyncTask", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(CacheableBitmapDrawable result) {
            super.onPostExecute(result);
            final ImageView iv = mImageViewRef.get();
            if (iv != null) {
            	// The view becomes visible even when the result is null, so a failed load shows an
            	// empty view rather than keeping its earlier visibility.
            	iv.setVisibility(View.VISIBLE);
                iv.setImageDrawable(result);
            }
            if (mListener != null) {
                // The listener is called after the view is updated and receives null on any
                // failure.
                mListener.onImageLoaded(result);
                
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when an image load
     * has finished.
     */
    public interface OnImageLoadedListener {
        /**
         * Called when an image load has finished; the drawable is null if it failed.
         */
        public void onImageLoaded(CacheableBitmapDrawable value);
    }

}
