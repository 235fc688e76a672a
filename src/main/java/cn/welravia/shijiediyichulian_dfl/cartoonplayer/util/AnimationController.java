package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View animations.
 */
public class AnimationController {

	public void fadeIn(View view, long durationMillis, long delayMillis) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		// Made visible before animating, or the animation would not be seen.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}
}
