/*
 * Loads a network image for a PhotoView through the shared bitmap cache, but leaves showing it to
 * the caller: the listener receives the drawable together with its intrinsic width and height.
 * loadImage cancels the previous task and reports a memory hit at once. On a miss it clears the
 * view, starts an ImageUrlAsyncTask and records an analytics event. The task repeats the cache
 * lookup, downloads and stores the image on a miss, and reports the outcome on the main thread,
 * with a size of 0 by 0 when there is no drawable. Neither path sets the loaded drawable on the
 * view itself.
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
import android.widget.ImageView;

import cn.welravia.lib.bitmapcache.BitmapLruCache;
import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.photoview2.PhotoView;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

public class NetworkedCacheableImageView2 extends PhotoView {
	
    /**
     * Obtained from BaseApplication in the constructor and passed to each task this view starts.
     */
    private final BitmapLruCache mCache;
    /**
     * Kept so the next loadImage can cancel it. A cancelled AsyncTask does not reach
     * onPostExecute, so its listener is not called.
     */
    private ImageUrlAsyncTask mCurrentTask;
    
    
    public NetworkedCacheableImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCache = BaseApplication.getInstance().getBitmapCache();
    }

    /**
     * Load the image at the specified URL, downloading it if it's not in the
     * cache, and report it to the listener.
     * 
     * @param url
     *            The URL of the image.
     * 
     * @return True if the image was found in the memory cache, otherwise false.
     */
    public boolean loadImage(String url, boolean fullSize,
            OnImageLoadedListener listener) {
        // Set false only on the miss path, so the method returns true just for a memory hit.
        boolean fromCache = true;

        if (mCurrentTask != null) {
            // Cancel any pending image work
            mCurrentTask.cancel(true);
        }

        // On a memory hit the listener is called synchronously, before loadImage returns true. The
        // cast relies on the cache holding CacheableBitmapDrawable values. With a null listener, a
        // hit changes nothing on the view.
        final BitmapDrawable wrapper = mCache.getFromMemoryCache(url);
        if (wrapper != null) {
            if (listener != null) {
                listener.onImageLoaded((CacheableBitmapDrawable) wrapper,
                        wrapper.getIntrinsicWidth(),
                        wrapper.getIntrinsicHeight());
                }
        } else {
            // The view is cleared only on a miss. The image for the new URL then arrives through
            // the listener, not through this view.
            setImageDrawable(null);

            final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();

            decodeOpts.inPreferredConfig = Bitmap.Config.RGB_565;

            // Single-core devices decode at half size.
            if (Utils.getNumCores() == 1) {
                // For example, on a single-core device a 1200x1600 page decodes to 600x800, a
                // quarter of the pixels. At 2 bytes per pixel in RGB_565 that is 960,000 bytes.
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
                    // The failure is reported with a size of 0 by 0, the same shape onPostExecute
                    // uses for a null result.
                    listener.onImageLoaded(null, 0, 0);
                }
            }
            // Both recording calls below use the same event id. They run once for each load that
            // misses memory, after the task has been started or rejected.
            MobclickAgent.onEvent(BaseApplication.getInstance(), "zx01");
    		BaseApplication mBaseApplication = BaseApplication.getInstance();
    		// Behavior.setRequest also receives the app version from Utils.getVersion. Its other
    		// arguments are null.
    		Behavior.setRequest(mBaseApplication, "zx01", null,
    				Utils.getVersion(mBaseApplication),  null,
    				null, null, null);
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
         * Read in doInBackground so that no cache or network work is done once the view has been
         * collected.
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
                	// Running out of memory while reading the cached copy ends the task with null,
                	// rather than falling through to a download of the same image.
                	result = mCache.get(url, mDecodeOpts);
				} catch (OutOfMemoryError e) {
					return result;
				}
                
                if (result == null) {
                    Log.d("ImageUrlAsyncTask", "Downloading: " + url);
                    // On a miss the image is fetched over HTTP and the buffered stream goes
                    // straight to the cache's put. Put's return value becomes the result.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url)
                            .openConnection();
                    InputStream is = new BufferedInputStream(
                            conn.getInputStream());

                    try {
                        result = mCache.put(url, is, mDecodeOpts);
                    } finally {
                        // Runs even when put throws, so the stream is closed and the connection
                        // dropped on every exit from the download.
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
            // The listener is given the intrinsic width and height. Any null result from a failure
            // path is reported as 0 by 0. Nothing happens here when the listener is null.
            if (mListener != null) {
            	if (result != null) {
            		mListener.onImageLoaded(result, result.getIntrinsicWidth(),
            				result.getIntrinsicHeight());
				} else {
					mListener.onImageLoaded(result, 0, 0);
				}
                
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when an image load
     * has finished.
     */
    public interface OnImageLoadedListener {
        /**
         * Called when an image load has finished; the drawable is null and the
         * size 0 if it failed.
         */
        public void onImageLoaded(CacheableBitmapDrawable value, float width,
                float height);
    }

}
