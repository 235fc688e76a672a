package cn.welravia.lib.bitmapcache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Bitmaps by URL in a memory cache and a disk cache. Bitmaps that left the memory cache unused are
 * reused for new decodes where they fit.
 */
public class BitmapLruCache {
	/**
	 * 20 MB of encoded image bytes on disk.
	 */
	private static final long DISK_CACHE_MAX_SIZE = 20 * 1024 * 1024;

	private final Resources mResources;
	private final LruCache<String, CacheableBitmapDrawable> mMemoryCache;
	private final DiskLruCache mDiskCache;
	private final Set<SoftReference<Bitmap>> mReusePool = Collections
			.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

	private BitmapLruCache(Context context, int memorySize, File diskLocation) {
		mResources = context.getResources();
		// A size of 0 or less turns the memory cache off. Every method checks it for null.
		mMemoryCache = memorySize <= 0 ? null
				: new LruCache<String, CacheableBitmapDrawable>(memorySize) {
					@Override
					protected int sizeOf(String key, CacheableBitmapDrawable value) {
						// Sizes are in bytes, matching the byte budget the Builder computes.
						return value.getBitmap().getByteCount();
					}

					@Override
					protected void entryRemoved(boolean evicted, String key,
							CacheableBitmapDrawable oldValue, CacheableBitmapDrawable newValue) {
						// Called on eviction, explicit removal and replacement under the same URL.
						// The drawable may then be released once no view shows it.
						oldValue.setCached(false);
					}
				};
		DiskLruCache disk = null;
		if (diskLocation != null) {
			try {
				// App version 1 with one value per entry: value 0 holds the encoded image bytes.
				// If opening fails, the cache works from memory only.
				disk = DiskLruCache.open(diskLocation, 1, 1, DISK_CACHE_MAX_SIZE);
			} catch (IOException e) {
				Log.e(Constants.LOG_TAG, "Disk cache unavailable: " + e);
			}
		}
		mDiskCache = disk;
	}

	/**
	 * The drawable in memory for the URL, or null.
	 */
	public CacheableBitmapDrawable getFromMemoryCache(String url) {
		if (mMemoryCache == null) {
			return null;
		}
		CacheableBitmapDrawable result = mMemoryCache.get(url);
		// A drawable whose bitmap was released or recycled is dropped here rather than returned.
		if (result != null && !result.hasValidBitmap()) {
			mMemoryCache.remove(url);
			return null;
		}
		return result;
	}

	/**
	 * From memory, else from disk (then kept in memory); null when neither has it.
	 */
	public CacheableBitmapDrawable get(String url, BitmapFactory.Options decodeOpts) {
		CacheableBitmapDrawable result = getFromMemoryCache(url);
		if (result != null || mDiskCache == null) {
			return result;
		}
		try {
			// DiskLruCache accepts only short keys from a limited character set, so the URL's MD5
			// hex is used as the key.
			DiskLruCache.Snapshot snapshot = mDiskCache.get(key(url));
			if (snapshot == null) {
				return null;
			}
			byte[] data = readAll(snapshot.getInputStream(0));
			snapshot.close();
			// The decoded drawable also goes into the memory cache.
			return decode(url, data, decodeOpts);
		} catch (IOException e) {
			Log.e(Constants.LOG_TAG, "Disk cache read failed: " + e);
			return null;
		}
	}

	/**
	 * Reads the stream, keeps the bytes on disk and the decoded drawable in memory; null when the
	 * data can't be read or decoded.
	 */
	public CacheableBitmapDrawable put(String url, InputStream in, BitmapFactory.Options decodeOpts) {
		byte[] data;
		try {
			data = readAll(in);
		} catch (IOException e) {
			Log.e(Constants.LOG_TAG, "Image read failed: " + e);
			return null;
		}
		if (mDiskCache != null) {
			try {
				// edit returns null while another edit of the same key is open. The image then
				// reaches memory only.
				DiskLruCache.Editor editor = mDiskCache.edit(key(url));
				if (editor != null) {
					OutputStream out = editor.newOutputStream(0);
					out.write(data);
					out.close();
					editor.commit();
				}
			} catch (IOException e) {
				// A failed disk write still decodes and returns the image.
				Log.e(Constants.LOG_TAG, "Disk cache write failed: " + e);
			}
		}
		return decode(url, data, decodeOpts);
	}

	private CacheableBitmapDrawable decode(String url, byte[] data, BitmapFactory.Options opts) {
		if (opts == null) {
			opts = new BitmapFactory.Options();
		}
		Bitmap bitmap = null;
		// Reuse is limited to KitKat and later, where inBitmap may be any bitmap with at least as
		// many bytes as the result. inMutable is needed for reuse, and it also lets this bitmap
		// later go back to the pool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			opts.inMutable = true;
			Bitmap reusable = takeReusable(data, opts);
			if (reusable != null) {
				SDK11.addInBitmapOption(opts, reusable);
				try {
					// Decoding into a bitmap that doesn't fit throws IllegalArgumentException. The
					// plain decode below is then tried.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				} catch (IllegalArgumentException e) {
					bitmap = null;
				}
				// opts may be the caller's object, so the reused bitmap must not be carried into
				// the caller's next decode.
				opts.inBitmap = null;
			}
		}
		if (bitmap == null) {
			// Allocates a new bitmap when none could be reused. Null here means the bytes could
			// not be decoded as an image.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}
		if (bitmap == null) {
			return null;
		}
		CacheableBitmapDrawable drawable = new CacheableBitmapDrawable(url, mResources, bitmap,
				mMemoryCache == null ? null : mReusePool);
		if (mMemoryCache != null) {
			drawable.setCached(true);
			mMemoryCache.put(url, drawable);
		}
		return drawable;
	}

	/**
	 * Takes from the pool a bitmap large enough for the decoded image, or null.
	 */
	private Bitmap takeReusable(byte[] data, BitmapFactory.Options opts) {
		if (mReusePool.isEmpty()) {
			return null;
		}
		// Decodes only the header to get width and height. The flag must be off again before the
		// real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inJustDecodeBounds = false;
		int sample = Math.max(1, opts.inSampleSize);
		int bytesPerPixel = opts.inPreferredConfig == Bitmap.Config.RGB_565 ? 2 : 4;
		// Estimated bytes; configs other than RGB_565 count as 4 per pixel. Example: 1000 x 800
		// with inSampleSize 2 gives 500 * 400 * 4 = 800,000.
		long needed = (long) (opts.outWidth / sample) * (opts.outHeight / sample) * bytesPerPixel;
		// Iterating a synchronizedSet requires holding its own lock.
		synchronized (mReusePool) {
			Iterator<SoftReference<Bitmap>> it = mReusePool.iterator();
			while (it.hasNext()) {
				Bitmap candidate = it.next().get();
				// Entries cleared by the garbage collector or recycled are pruned on the way.
				if (candidate == null || candidate.isRecycled()) {
					it.remove();
				} else if (candidate.getAllocationByteCount() >= needed) {
					it.remove();
					return candidate;
				}
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Closes the stream it was given.
		in.close();
		return out.toByteArray();
	}

	private static String key(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
			// %032x restores the leading zeros that BigInteger drops, so the key is always 32 hex
			// characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static class Builder {
		private final Context mContext;
		private boolean mMemoryEnabled;
		private int mMemorySize;
		private boolean mDiskEnabled;
		private File mDiskLocation;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setMemoryCacheEnabled(boolean enabled) {
			mMemoryEnabled = enabled;
			return this;
		}

		/**
		 * An eighth of the heap the app may use.
		 */
		public Builder setMemoryCacheMaxSizeUsingHeapSize() {
			// In bytes; a 256 MB heap limit gives 32 MB. Without this call the size stays 0, so
			// enabling memory alone leaves the memory cache off.
			mMemorySize = (int) (Runtime.getRuntime().maxMemory() / 8);
			return this;
		}

		public Builder setDiskCacheEnabled(boolean enabled) {
			mDiskEnabled = enabled;
			return this;
		}

		public Builder setDiskCacheLocation(File location) {
			mDiskLocation = location;
			return this;
		}

		public BitmapLruCache build() {
			// Disabled caches pass 0 or null, which the constructor reads as off. A disk cache
			// enabled without a location is also off.
			return new BitmapLruCache(mContext, mMemoryEnabled ? mMemorySize : 0,
					mDiskEnabled ? mDiskLocation : null);
		}
	}
}
