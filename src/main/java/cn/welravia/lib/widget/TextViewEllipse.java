package cn.welravia.lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text, when it runs past the line limit (maxLines), ends its last line with an
 * ellipsis.
 */
public class TextViewEllipse extends TextView {

	/**
	 * The only constructor, so this view can be inflated from layout XML but not built from a
	 * Context alone.
	 */
	public TextViewEllipse(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
