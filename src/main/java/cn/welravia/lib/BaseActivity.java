package cn.welravia.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's plain screens: no title bar.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and any setContentView in subclasses.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
