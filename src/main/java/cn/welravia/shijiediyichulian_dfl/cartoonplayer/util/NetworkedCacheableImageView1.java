/*
 * Shows a network image in a CacheableImageView and prefers the shared bitmap cache over a
 * download. loadImage cancels the view's previous task. It then either sets a drawable already
 * held in memory, or clears the view and starts an ImageUrlAsyncTask with fresh decode options.
 * The task checks the cache again off the main thread, and on a miss downloads the image and
 * stores it through the cache. Back on the main thread it sets the result on the view and tells
 * the listener. The view and its tasks use the one cache obtained from BaseApplication.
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
import cn.welravia.lib.bitmapcache.CacheableImageView;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

public class NetworkedCacheableImageView1 extends CacheableImageView {
	
    /**
     * Obtained from BaseApplication in the constructor and handed to each task this view starts,
     * so lookups and stores for this view go through the same object.
     */
    private final BitmapLruCache mCache;
    /**
     * Holds the most recently started load so the next loadImage can cancel it. AsyncTask skips
     * onPostExecute for a cancelled task, so a late result for an earlier URL is not shown.
     */
    private ImageUrlAsyncTask mCurrentTask;
    
    public NetworkedCacheableImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCache = BaseApplication.getInstance().getBitmapCache();
    }
    

    /**
     * Download and set the image at the specified URL if it's not in the cache,
     * otherwise set the cached copy.
     *
     * @param url The URL of the image.
     *
     * @return True if the image was set from the cache, otherwise false.
     */
    public boolean loadImage(String url, boolean fullSize, boolean isTrim,
            OnImageLoadedListener listener, int type) {
        // Stays true only when the memory cache already holds the URL. Any path that tries to
        // start a task sets it false, even when starting the task is rejected.
        boolean fromCache = true;
        
        if (mCurrentTask != null) {
            // Cancel any pending image work
            mCurrentTask.cancel(true);
        }
                
        // The memory lookup runs on the calling thread. A hit is shown at once without a task, and
        // the listener is not called on this path.
        final BitmapDrawable wrapper = mCache.getFromMemoryCache(url);
        if (wrapper != null) {
            setImageDrawable(wrapper);
        } else {
            // Clears the old picture so the view stays empty while the download runs, instead of
            // showing the previous URL's image.
            setImageDrawable(null);
            final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();

            // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888. A 600x800 page
            // therefore takes 960,000 bytes.
            decodeOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            
            // Trimmed images are decoded at half size.
            if(isTrim) {
            	// For example, a 1200x1600 source decodes to 600x800, which is a quarter of the
            	// pixels.
            	decodeOpts.inSampleSize = 2;
            } else {
            	decodeOpts.inSampleSize = 1;
            }

            decodeOpts.inJustDecodeBounds = false;
            decodeOpts.inDither = false;
            // inPurgeable together with inInputShareable lets the system free the pixel data under
            // memory pressure and decode it again from the kept input, on releases that honour
            // these flags.
            decodeOpts.inPurgeable = true;
            decodeOpts.inInputShareable = true;
            // A 12,288-byte scratch buffer for the decoder, allocated per load along with the rest
            // of this options object, which only the new task receives.
            decodeOpts.inTempStorage = new byte[12 * 1024];

            // The task is built with this view, which it holds only through a weak reference.
            mCurrentTask = new ImageUrlAsyncTask(this, mCache, decodeOpts, listener);
            try {
                // From API level 11 the task is handed to SDK11.executeOnThreadPool. Earlier
                // releases call execute directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    SDK11.executeOnThreadPool(mCurrentTask, url);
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
            fromCache = false;
        }
        return fromCache;
    }

    /**
     * Internal {@link android.os.AsyncTask} which attempts to load an image
     * in the background.
     */
    private static class ImageUrlAsyncTask
            extends AsyncTask<String, Void, CacheableBitmapDrawable> {

        /**
         * Weak, so a running download does not keep a discarded view alive. Once the view is
         * collected, the task skips the network and sets nothing.
         */
        private final WeakReference<ImageView> mImageViewRef;
        private final OnImageLoadedListener mListener;
        private final BitmapLruCache mCache;
        /**
         * Used both to read the cached copy and to decode the downloaded stream, so both follow
         * the sample size chosen in loadImage.
         */
        private final BitmapFactory.Options mDecodeOpts;
        
        
        public static final int ANIMATION_TIME = 3000;
        public static int ANIMATION_TIME1 = 3000;
        private Context mContext;
        ImageUrlAsyncTask(final ImageView imageView, final BitmapLruCache cache,
                final BitmapFactory.Options decodeOpts, OnImageLoadedListener listener) {
            mCache = cache;
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mListener = listener;
            mDecodeOpts = decodeOpts;
        }

        @Override
        protected CacheableBitmapDrawable doInBackground(String... params) {
            try {
                // Checked before any work. If the view has been collected, the result has nowhere
                // to go, so the task returns null without touching the cache or the network.
                final ImageView imageView = mImageViewRef.get();
                if (imageView == null) {
                    return null;
                }

                final String url = params[0];

                // A second cache lookup, off the main thread, using the same decode options. A
                // null return is treated as a miss.
                CacheableBitmapDrawable result = mCache.get(url, mDecodeOpts);
                if (result == null) {
                    Log.d("ImageUrlAsyncTask", "Downloading: " + url);
                    // On a miss the image is fetched over HTTP and the buffered stream is passed
                    // straight to the cache's put. The drawable that put returns becomes the
                    // result.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream is = new BufferedInputStream(conn.getInputStream());

                    try {
                        result = mCache.put(url, is, mDecodeOpts);
                    } finally {
                        // Runs even when put throws, so the stream is closed and the connection
                        // dropped on every path out of the download.
                        is.close();
                        conn.disconnect();
                    }
                } else {
                    Log.d("ImageUrlAsyncTask", "Got from Cache: " + url);
                }
                return result;
            } catch (IOException e) {
                // Any IOException, including a malformed URL or a failed connection or read, is
                // logged and ends the task with a null result.
                Log.e("ImageUrlAsyncTask", e.toString());
            }
            return null;
        }
       
        
        
        @Override
        protected void onPostExecute(CacheableBitmapDrawable result) {
            // Runs on the main thread, and only for a task that was not cancelled.
            super.onPostExecute(result);
            final ImageView iv = mImageViewRef.get();
            // Sets the result even when it is null, so a failed load leaves the view empty.
            if (iv != null) {
                iv.setImageDrawable(result);
            }
            // The listener is called after the view is updated and receives null on failure.
            if (mListener != null) {
            	
                mListener.onImageLoaded(result);
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when an image
     * load has finished.
     */
    public interface OnImageLoadedListener {
        /**
         * Called when an image load has finished; the drawable is null if it failed.
         */
        public void onImageLoaded(CacheableBitmapDrawable value);
    }

}
