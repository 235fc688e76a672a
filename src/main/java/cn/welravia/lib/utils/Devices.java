package cn.welravia.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class Devices {

	public static class AppInfo {
		private int versionCode;
		private String versionName;

		public int getVersionCode() {
			return versionCode;
		}

		public String getVersionName() {
			return versionName;
		}
	}

	public static AppInfo getAppVersionName(Context context) {
		AppInfo info = new AppInfo();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.versionCode = pi.versionCode;
			info.versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Never returns null: a missing package gives an empty versionName and versionCode 0.
			info.versionName = "";
		}
		return info;
	}
}
