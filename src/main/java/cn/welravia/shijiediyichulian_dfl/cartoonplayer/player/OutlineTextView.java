package cn.welravia.shijiediyichulian_dfl.cartoonplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The player's subtitle text. VideoActivity only declares a field of this type.
 */
public class OutlineTextView extends TextView {

	/**
	 * Inflation from layout XML calls this two-argument constructor.
	 */
	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
