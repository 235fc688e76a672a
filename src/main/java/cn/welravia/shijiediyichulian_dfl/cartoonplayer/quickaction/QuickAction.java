package cn.welravia.shijiediyichulian_dfl.cartoonplayer.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup menu of ActionItems shown under its anchor; a tap on an item reports it and closes the
 * menu.
 */
public class QuickAction {
	/**
	 * Any other orientation value lays the items out horizontally.
	 */
	public static final int VERTICAL = 1;

	private final Context mContext;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;
	private int mCount;
	private OnActionItemClickListener mListener;

	public interface OnActionItemClickListener {
		public void onItemClick(QuickAction source, int pos, int actionId);
	}

	public QuickAction(Context context, int orientation) {
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL);
		mTrack.setBackgroundColor(0xF0303030);
		// Focusable, so a back press or a tap outside closes the menu.
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is needed for outside touches to dismiss the window on older
		// platforms.
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		// Positions count up from 0 in the order the items are added.
		final int pos = mCount++;
		TextView item = new TextView(mContext);
		int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding * 2, padding);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setCompoundDrawablePadding(padding);
		item.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
		item.setText(action.title);
		item.setTextColor(0xFFFFFFFF);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, action.actionId);
				}
				mWindow.dismiss();
			}
		});
		mTrack.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the menu under the anchor, their right edges lined up.
	 */
	public void show(View anchor) {
		// Measured before showing, since its width sets the x offset.
		mTrack.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// A menu wider than the anchor gets a negative offset and moves left: a 100 px anchor and
		// a 300 px menu give -200.
		mWindow.showAsDropDown(anchor, anchor.getWidth() - mTrack.getMeasuredWidth(), 0);
	}

	/**
	 * 0 shows the menu without animation; any other style uses the framework's dialog animation.
	 */
	public void setAnimStyle(int animStyle) {
		mWindow.setAnimationStyle(animStyle == 0 ? 0 : android.R.style.Animation_Dialog);
	}
}
