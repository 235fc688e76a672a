package cn.welravia.lib.bitmapcache;

/**
 * Settings shared by the bitmap cache package. DEBUG and LOG_TAG are not final and can be changed
 * at run time.
 */
class Constants {
	// Delay to handle next "tick" to recycle unused BitmapDrawable objects
	static final int UNUSED_DRAWABLE_RECYCLE_DELAY_MS = 2000;

	// Debugging
	static boolean DEBUG = false;
	static String LOG_TAG = "BitmapCache";
}
