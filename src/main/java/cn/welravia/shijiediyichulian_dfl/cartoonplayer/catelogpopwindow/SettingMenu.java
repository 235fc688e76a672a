package cn.welravia.shijiediyichulian_dfl.cartoonplayer.catelogpopwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

/**
 * The player's quality menu: auto (cartoon type 1), standard (2) and super (3), the one in use
 * marked; a choice goes to the callback.
 */
public class SettingMenu {
	public PopupWindow popupWindow;
	/**
	 * Index i holds quality type i + 1.
	 */
	private final TextView[] mItems = new TextView[3];

	public interface SettingsCallBack {
		public void nomalHD();

		public void superHD();

		public void sampleHD();
	}

	public SettingMenu(Activity activity, int bgLeftRes, int bgMidRes, int bgRightRes,
			final SettingsCallBack callBack) {
		LinearLayout frame = new LinearLayout(activity);
		frame.setOrientation(LinearLayout.VERTICAL);
		String[] titles = { "自动", "标清", "超清" };
		int[] backgrounds = { bgLeftRes, bgMidRes, bgRightRes };
		// 12 dp; at density 3.0 items get 36 px top and bottom, 72 px left and right.
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.length; i++) {
			final int type = i + 1;
			TextView item = new TextView(activity);
			item.setText(titles[i]);
			item.setBackgroundResource(backgrounds[i]);
			item.setPadding(padding * 2, padding, padding * 2, padding);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Type 2 (标清) goes to sampleHD, type 3 (超清) to superHD.
					if (type == 1) {
						callBack.nomalHD();
					} else if (type == 2) {
						callBack.sampleHD();
					} else {
						callBack.superHD();
					}
				}
			});
			mItems[i] = item;
			frame.addView(item);
		}
		popupWindow = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public void show(View parent, Activity activity) {
		int current = GlobalInfo.getCartoonType(activity);
		for (int i = 0; i < mItems.length; i++) {
			// Only the item matching the stored cartoon type is amber; a type outside 1 to 3
			// leaves all white.
			mItems[i].setTextColor(i + 1 == current ? 0xFFFFC000 : 0xFFFFFFFF);
		}
		popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
