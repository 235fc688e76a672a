/*
 * Shows one image from a URL in a zoomable view and closes it on a double tap. onCreate attaches a
 * PhotoViewAttacher to the image view and zooms it to a factor chosen by getScale. It then starts
 * the image load, and the load callback zooms again around the touch point passed in the intent
 * extras. getScale picks that factor from the screen width and from the physical diagonal that
 * getScreenSize works out from display metrics. onResume and onPause report page start and end to
 * analytics under the same page name.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.photoview3.PhotoViewAttacher;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView3;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 放大图片
 */
public class WatchImageView extends Activity {
	/**
	 * Handles pinch and double-tap zooming for mImageView. It is created once in onCreate and used
	 * by both the load callback and the double-tap listener.
	 */
	private PhotoViewAttacher mAttacher;
	private NetworkedCacheableImageView3 mImageView;
	/**
	 * The touch point from the intent extras. The load callback reads it and halves each
	 * coordinate before zooming.
	 */
	private float event_x,event_y;
	
	private BaseApplication mBaseApplication;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_view);
		mBaseApplication = BaseApplication.getInstance();
		mImageView = (NetworkedCacheableImageView3) findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);
		
		// The first zoom runs before any image is loaded; it is repeated once the bitmap arrives.
		mAttacher.zoomTo(getScale(), mBaseApplication.mScreenWidth/2, mBaseApplication.mScreenHeight/2);
		
		// With no extras no URL is loaded, so the view keeps the first zoom and only the
		// double-tap exit does anything.
		if (getIntent().getExtras() != null) {
			String url = this.getIntent().getExtras().getString("url");
			// Defaults use half the screen width for x and half the height for y, matching the
			// initial zoom above.
			event_x = this.getIntent().getExtras().getFloat("event_x",mBaseApplication.mScreenWidth/2);
			event_y = this.getIntent().getExtras().getFloat("event_y",mBaseApplication.mScreenHeight/2);
			mImageView.loadImage(url, false, new NetworkedCacheableImageView3.OnImageLoadedListener() {
				@Override
				public void onImageLoaded(CacheableBitmapDrawable result) {
					// A null result means the load gave no drawable, so the zoom from onCreate
					// stays as it is.
					if(result!=null){
						Log.e("1111", "getScale()="+getScale());
						// The pivot is half the passed coordinate. For example, event_x 600 and
						// event_y 900 zoom around (300, 450).
						mAttacher.zoomTo(getScale(), event_x/2, event_y/2);
					}
				}
			});
		}
		mAttacher.setOnDoubleTapListener(new PhotoViewAttacher.OnDoubleTapListener() {
			@Override
			public void onDoubleTap() {
				// overridePendingTransition comes right after finish so that the closing animation
				// is a fade.
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
	}
	
	/**
	 * Returns 0 when the screen width is below 240, since no branch sets scale there.
	 */
	private float getScale(){
		// The result comes from two steps: a width band, then a band of diagonal inches. For
		// 720x1280 at xdpi 320, the width is above 640 and the size is 4.6, so the branch above
		// 4.5 gives 3.5.
		float scale =0.0f;
		// getScreenSize returns a one-decimal string, which is parsed back to a float here.
		float screenSize = Float.valueOf(getScreenSize());
		Log.e("1111", "screenSize="+screenSize);
		Log.e("1111", "mBaseApplication.mScreenWidth="+mBaseApplication.mScreenWidth);
		// Each of the three width bands checks the same diagonal thresholds and gives the same
		// factors.
		if(mBaseApplication.mScreenWidth>=240&&mBaseApplication.mScreenWidth<=320){
			if (screenSize >= 3.0f && screenSize <= 3.5) {
				scale = 1.5f;
				} else if (screenSize > 3.5 && screenSize <= 3.9) {
				scale = 2.0f;
				} else if (screenSize >= 4.0f && screenSize <= 4.5) {
				scale = 3.0f;
				} else if (screenSize > 4.5) {
				scale = 3.5f;
				} else {
				// Reached for sizes below 3.0, which get 3.0 rather than the 1.5 of the smallest
				// named band.
				scale = 3.0f;
				} 
		}else if(mBaseApplication.mScreenWidth>320&&mBaseApplication.mScreenWidth<=640){
			if (screenSize >= 3.0f && screenSize <= 3.5) {
				scale = 1.5f;
				} else if (screenSize > 3.5 && screenSize <= 3.9) {
				scale = 2.0f;
				} else if (screenSize >= 4.0f && screenSize <= 4.5) {
				scale = 3.0f;
				} else if (screenSize > 4.5) {
				scale = 3.5f;
				} else {
				scale = 3.0f;
				} 
		}else if(mBaseApplication.mScreenWidth>640){
			if (screenSize >= 3.0f && screenSize <= 3.5) {
				scale = 1.5f;
				} else if (screenSize > 3.5 && screenSize <= 3.9) {
				scale = 2.0f;
				} else if (screenSize >= 4.0f && screenSize <= 4.5) {
				scale = 3.0f;
				} else if (screenSize > 4.5) {
				scale = 3.5f;
				} else {
				scale = 3.0f;
				} 
		}
		return scale;
	}
	
	public String getScreenSize() {
	    // xdpi is used for the whole diagonal, so both axes are taken to share the horizontal
	    // density.
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    float xdpi = dm.xdpi;
	    int wpx = dm.widthPixels;
	    int hpx = dm.heightPixels;
	    double x = Math.pow(wpx, 2);
	    double y = Math.pow(hpx, 2);
	    double diagonalPixels = Math.sqrt(x+y);
	    // A decimal point in every locale, so that Float.valueOf can parse it.
	    DecimalFormat oneDecimal = new  DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
	    // The pixel diagonal is divided by xdpi. For 720x1280 at xdpi 320, this gives about
	    // 1468.6 / 320, which formats as "4.6".
	    return oneDecimal.format(diagonalPixels/xdpi);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are recorded by hand because WelcomeActivity turns off automatic
		// activity tracking.
		MobclickAgent.onPageStart("WatchImageView");
		MobclickAgent.onResume(WatchImageView.this);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WatchImageView");
		MobclickAgent.onPause(WatchImageView.this);
	}
}
