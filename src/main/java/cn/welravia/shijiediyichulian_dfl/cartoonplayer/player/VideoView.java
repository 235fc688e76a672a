package cn.welravia.shijiediyichulian_dfl.cartoonplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The surface the player draws on. The activity drives android.media.MediaPlayer on it itself,
 * through the SurfaceCallback it hands in; this view passes on the surface's life and sizes itself
 * to the video.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

	/** What the activity is told about the surface. */
	public interface SurfaceCallback {
		void onSurfaceCreated(SurfaceHolder holder);

		void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

		void onSurfaceDestroyed(SurfaceHolder holder);
	}

	private Activity mActivity;
	private SurfaceCallback mCallback;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param isHWCodec true when the platform decoder writes the frames into the surface's own
	 *            buffers; false when frames are drawn as RGBA pictures.
	 */
	@SuppressWarnings("deprecation")
	public void initialize(Activity activity, SurfaceCallback callback, boolean isHWCodec) {
		mActivity = activity;
		mCallback = callback;
		SurfaceHolder holder = getHolder();
		// Registered only after mCallback is set, so the forwarding callbacks below never see it
		// null.
		holder.addCallback(this);
		if (isHWCodec) {
			// Push buffers let the decoder hand frames straight to the surface; the type is
			// deprecated and ignored on newer platforms.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} else {
			// Software-drawn frames are RGBA, so the surface takes the same 32-bit format.
			holder.setFormat(PixelFormat.RGBA_8888);
		}
	}

	/**
	 * Sizes the view in the activity's window.
	 *
	 * @param mode 0 keeps the video's own size (made smaller to fit the window when it is larger);
	 *            2 stretches it over the whole window
	 * @param userRatio the width-to-height ratio to show the video at; 0 or less uses the video's
	 * @param videoW the video's width in pixels, 0 when not known yet
	 * @param videoH the video's height in pixels, 0 when not known yet
	 */
	public void setVideoLayout(int mode, float userRatio, int videoW, int videoH) {
		// Before the first layout the decor view reports 0 for its size, and the display size is
		// used instead.
		View window = mActivity.getWindow().getDecorView();
		int windowW = window.getWidth() > 0 ? window.getWidth() : getResources().getDisplayMetrics().widthPixels;
		int windowH = window.getHeight() > 0 ? window.getHeight() : getResources().getDisplayMetrics().heightPixels;
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (mode == 0 && videoW > 0 && videoH > 0) {
			float ratio = userRatio > 0 ? userRatio : (float) videoW / videoH;
			float width = videoW;
			// The height follows the chosen ratio from the video's width: 1280 wide at 4:3 gives
			// 960 high.
			float height = videoW / ratio;
			// Shrinks to fit both window sides but never enlarges: 1920x1080 in a 1280x720 window
			// scales by 0.667 to 1280x720.
			float scale = Math.min(1f, Math.min(windowW / width, windowH / height));
			lp.width = (int) (width * scale);
			lp.height = (int) (height * scale);
		} else {
			// Mode 2, any other mode and an unknown video size all fill the window.
			lp.width = windowW;
			lp.height = windowH;
		}
		setLayoutParams(lp);
		if (videoW > 0 && videoH > 0) {
			// The buffer keeps the video's own pixel size and is scaled to the view, whatever the
			// view's layout size.
			getHolder().setFixedSize(videoW, videoH);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mCallback.onSurfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mCallback.onSurfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mCallback.onSurfaceDestroyed(holder);
	}
}
