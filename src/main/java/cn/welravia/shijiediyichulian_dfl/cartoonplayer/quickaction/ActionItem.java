package cn.welravia.shijiediyichulian_dfl.cartoonplayer.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: its id, title and icon.
 */
public class ActionItem {
	/**
	 * Package-private fields read by QuickAction when it builds the item's row.
	 */
	final int actionId;
	final String title;
	final Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
