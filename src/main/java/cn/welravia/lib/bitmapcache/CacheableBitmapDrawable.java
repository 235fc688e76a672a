package cn.welravia.lib.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Set;

/**
 * A BitmapDrawable that knows whether the memory cache holds it and how many views show it. Once
 * it is neither cached nor shown for UNUSED_DRAWABLE_RECYCLE_DELAY_MS, its bitmap is handed to the
 * cache's pool for reuse when it is mutable, else recycled.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {
	/**
	 * Release checks run on the main thread, whichever thread changed the state.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private final String mUrl;
	private final Set<SoftReference<Bitmap>> mReusePool;
	private int mDisplayingCount;
	private boolean mCached;
	/**
	 * Once set, never cleared: the bitmap is then pooled or recycled, and this drawable can no
	 * longer be shown.
	 */
	private boolean mReleased;

	private final Runnable mCheckStateRunnable = new Runnable() {
		public void run() {
			releaseIfUnused();
		}
	};

	CacheableBitmapDrawable(String url, Resources resources, Bitmap bitmap,
			Set<SoftReference<Bitmap>> reusePool) {
		super(resources, bitmap);
		mUrl = url;
		mReusePool = reusePool;
	}

	synchronized boolean hasValidBitmap() {
		Bitmap bitmap = getBitmap();
		return !mReleased && bitmap != null && !bitmap.isRecycled();
	}

	public synchronized void setBeingUsed(boolean beingUsed) {
		// Each true must be matched by one false. The count is not kept from going below 0, and
		// any value of 0 or less counts as unused.
		mDisplayingCount += beingUsed ? 1 : -1;
		checkState();
	}

	synchronized void setCached(boolean cached) {
		mCached = cached;
		checkState();
	}

	/**
	 * Callers hold the lock. Every change restarts the delay, so a bitmap is released only after
	 * it has stayed unused for the whole delay.
	 */
	private void checkState() {
		sHandler.removeCallbacks(mCheckStateRunnable);
		if (!mCached && mDisplayingCount <= 0) {
			sHandler.postDelayed(mCheckStateRunnable, Constants.UNUSED_DRAWABLE_RECYCLE_DELAY_MS);
		}
	}

	private synchronized void releaseIfUnused() {
		// State is checked again because it may have changed between posting and running.
		if (mCached || mDisplayingCount > 0 || !hasValidBitmap()) {
			return;
		}
		mReleased = true;
		Bitmap bitmap = getBitmap();
		if (Constants.DEBUG) {
			Log.d(Constants.LOG_TAG, "Releasing bitmap of " + mUrl);
		}
		// Immutable bitmaps cannot be decoded into, so they are recycled. Pooled ones are held
		// softly so that the pool does not keep them from collection.
		if (mReusePool != null && bitmap.isMutable()) {
			mReusePool.add(new SoftReference<Bitmap>(bitmap));
		} else {
			bitmap.recycle();
		}
	}
}
