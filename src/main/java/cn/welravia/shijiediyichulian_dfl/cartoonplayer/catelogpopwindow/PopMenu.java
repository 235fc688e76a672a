package cn.welravia.shijiediyichulian_dfl.cartoonplayer.catelogpopwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.PlayerChapterAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's episode catalogue: a popup at the screen's right with the stored episodes in a
 * grid, framed by the three backgrounds it is given. A tap goes to PlayerChapterAdapter, which
 * posts to the player's handler.
 */
public class PopMenu {
	public PopupWindow popupWindow;
	private final PlayerChapterAdapter mAdapter;

	public PopMenu(Activity activity, int bgLeftRes, int bgMidRes, int bgRightRes,
			boolean isPortrait, Handler handler) {
		LinearLayout frame = new LinearLayout(activity);
		// 6 dp; at density 2.0 each edge is 12 px.
		int edge = (int) (6 * activity.getResources().getDisplayMetrics().density);
		View left = new View(activity);
		left.setBackgroundResource(bgLeftRes);
		frame.addView(left, new LinearLayout.LayoutParams(edge, ViewGroup.LayoutParams.MATCH_PARENT));
		GridView grid = new GridView(activity);
		grid.setBackgroundResource(bgMidRes);
		// Four columns in portrait, six in landscape.
		grid.setNumColumns(isPortrait ? 4 : 6);
		mAdapter = new PlayerChapterAdapter(activity, handler, new ArrayList<ChapterListBean>(),
				Constants.Chapter_Type.chapter_player);
		grid.setAdapter(mAdapter);
		// Width 0 with weight 1 gives the grid all the width left between the two edges.
		frame.addView(grid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		View right = new View(activity);
		right.setBackgroundResource(bgRightRes);
		frame.addView(right, new LinearLayout.LayoutParams(edge, ViewGroup.LayoutParams.MATCH_PARENT));
		// Focusable, so a back press or outside touch goes to the popup.
		popupWindow = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A transparent background, without which outside touches do not dismiss the popup on
		// older platforms.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Lists the episodes as stored now and shows the catalogue over half the screen's width.
	 */
	public void show(View parent, Activity activity) {
		// Read on every show, so episodes stored since the last show appear.
		List<ChapterListBean> list = DBManager.getInstance(activity).getContenList();
		mAdapter.setData(list != null ? list : new ArrayList<ChapterListBean>());
		// Half the current screen width; 1080 px gives 540 px.
		popupWindow.setWidth(activity.getResources().getDisplayMetrics().widthPixels / 2);
		popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
