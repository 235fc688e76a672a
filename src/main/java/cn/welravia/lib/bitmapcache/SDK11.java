/*
 * Sets inBitmap so a decode can reuse an existing bitmap; it sits in its own class tagged for API
 * 11, where that field exists.
 */
package cn.welravia.lib.bitmapcache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SDK11 {
	static void addInBitmapOption(BitmapFactory.Options options, Bitmap inBitmap) {
		options.inBitmap = inBitmap;
	}
}
