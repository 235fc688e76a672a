/*
 * Start page that fills its background either from the network or from a bundled image. With no
 * network it shows the bundled image with a fade straight away. Otherwise it requests a carousel
 * and loads the first item's picture into the background, falling back to the bundled image if the
 * request fails, the result is null, or the image does not load. Tapping anywhere on the page
 * moves MainActivity's pager to its home page.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.CarouselBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.CarouselListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.AnimationController;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Constants;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 加载页面
 * 
 */
public class LoadPageFragment extends Fragment {

	public static final int ANIMATION_TIME = 100;
	// 动画
	private AnimationController animationController;
	private NetworkedCacheableImageView1 mImgBackGround;
	private Context mContext;
	// 动画所需参数
	private long durationMillis = 2000;
	private long delayMillis = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animationController = new AnimationController();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both paths depend on mImgBackGround, which initResource must set first.
		View view = initResource(inflater, container);
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			setAnimation();
		} else {
			// The outcome comes back to the handler below as a success or failure message.
			OperateHttpHelper.RequestCarousel(handler, Constants.Carousel.Start_Up1, 0, 1);
		}
		return view;
	}

	private View initResource(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.activity_start_page, container, false);
		mImgBackGround = (NetworkedCacheableImageView1) view.findViewById(R.id.mLoading);
		// The page must be attached to a MainActivity, or this cast throws a ClassCastException.
		final MainActivity activity = (MainActivity) mContext;
		// 设置点击
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.mPager.setCurrentItem(activity.HOME_PAGE);
			}
		});
		return view;
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerParamsConfig.HANDLER_REQUEST_CAROUSEL_SUCCESS:
				// 轮播图
				CarouselBean mCarouselBean = (CarouselBean) msg.obj;
				if (mCarouselBean != null) {
					List<CarouselListBean> mCarouselList = mCarouselBean.items;
					// An empty or missing item list returns without the fallback, leaving the
					// layout's own image with no animation.
					if (mCarouselList == null || mCarouselList.isEmpty()) {
						return;
					}
					// Only the first carousel item's picture is used; on success the drawable is
					// set and faded in, and a null result falls back to the bundled image.
					mImgBackGround.loadImage(mCarouselList.get(0).pics, true, true,
							new NetworkedCacheableImageView1.OnImageLoadedListener() {

								@Override
								public void onImageLoaded(CacheableBitmapDrawable result) {
									if (result != null) {
										mImgBackGround.setImageDrawable(result);
										animationController.fadeIn(mImgBackGround, durationMillis, delayMillis);
									} else if (result == null || "".equals(result)) {
										setAnimation();
									}
								}
							}, 1);
				} else {
					setAnimation();
				}
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_CAROUSEL_FAIL:
				setAnimation();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置动画效果
	 */
	public void setAnimation() {
		// Fades the view from 30% to full opacity over 3000 ms; the animation runs on the view, so
		// the bundled image set next is what fades in.
		AnimationSet mAnimationSet = new AnimationSet(true);
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		mAlphaAnimation.setDuration(3000);
		mAnimationSet.addAnimation(mAlphaAnimation);
		mImgBackGround.startAnimation(mAnimationSet);
		mImgBackGround.setImageResource(R.drawable.bg_loading_page2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page visit matches the time the
		// fragment is resumed.
		MobclickAgent.onPageStart("LoadPageFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoadPageFragment");
	}
}
