package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.lib.http.NetRequestParams;
import cn.welravia.lib.utils.DateUtils;
import cn.welravia.lib.utils.Devices;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * App-wide helpers: request signing, tips, device facts, other apps and storage.
 */
public class Utils {

	/**
	 * Shows a short tip with its icon and text; may be called from any thread.
	 */
	public static void showTips(final int iconRes, final int textRes) {
		// Views and toasts must be made on the main thread, so the work is posted to it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The application context, since the tip can outlive any activity.
				Context context = BaseApplication.getInstance();
				LinearLayout layout = new LinearLayout(context);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setBackgroundColor(0xCC333333);
				int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
				layout.setPadding(padding, padding, padding, padding);
				ImageView icon = new ImageView(context);
				icon.setImageResource(iconRes);
				layout.addView(icon);
				TextView text = new TextView(context);
				text.setText(textRes);
				text.setTextColor(0xFFFFFFFF);
				text.setPadding(padding, 0, 0, 0);
				layout.addView(text);
				Toast toast = new Toast(context);
				toast.setView(layout);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public static String getVersion(Context context) {
		return Devices.getAppVersionName(context).getVersionName();
	}

	/**
	 * The request's parameters as "name=value" joined with "&", sorted by name: the text that is
	 * signed. Every caller passes "" and false for uid and isNeedAccessToken.
	 */
	public static String paramsToStr(List<NetRequestParams> params, String uid,
			boolean isNeedAccessToken) {
		// Sorted on a copy, so the caller's list keeps its order for getRequestUrl.
		List<NetRequestParams> sorted = new ArrayList<NetRequestParams>(params);
		Collections.sort(sorted, new Comparator<NetRequestParams>() {
			public int compare(NetRequestParams a, NetRequestParams b) {
				// compareTo orders by UTF-16 code units, so "B" sorts before "a".
				return a.getName().compareTo(b.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (NetRequestParams param : sorted) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Values go in raw, not URL-encoded, so the signed text differs from the query
			// getRequestUrl builds.
			sb.append(param.getName()).append('=').append(param.getValue());
		}
		return sb.toString();
	}

	/**
	 * Lowercase hex MD5 of the text followed by the app's secret key.
	 */
	public static String getSig(String str) {
		return md5(str + BaseApplication.getInstance().getSecretKey());
	}

	/**
	 * The base URL with the URL-encoded parameters and the signature as its query.
	 */
	public static String getRequestUrl(String baseUrl, String sig, List<NetRequestParams> params) {
		StringBuilder sb = new StringBuilder(baseUrl).append('?');
		// Parameters keep the caller's order here; only the signed text is sorted.
		for (NetRequestParams param : params) {
			sb.append(encode(param.getName())).append('=').append(encode(param.getValue()))
					.append('&');
		}
		// The signature goes last and unencoded; it is hex and needs no encoding.
		return sb.append("sig=").append(sig).toString();
	}

	/**
	 * True when an access token is held and was issued less than a day ago.
	 */
	public static boolean isVaildAccessToken() {
		BaseApplication app = BaseApplication.getInstance();
		return !TextUtils.isEmpty(app.mAccessToekn) && DateUtils.compareTime(app.mAccesTokenTime);
	}

	/**
	 * The device identifier sent with token requests: the SIM's IMSI, else the Wi-Fi MAC address.
	 */
	public static String getPhoneInfo(Context context) {
		String imsi = getImsi(context);
		if (!TextUtils.isEmpty(imsi)) {
			return imsi;
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// Any null along the way gives "".
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	public static boolean isImsi(Context context) {
		return !TextUtils.isEmpty(getImsi(context));
	}

	private static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The installed version name of the package, or null when it is not installed.
	 */
	public static String isInstall(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// An installed package without a version name gives "", so null means only "not
			// installed".
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void launchApplication(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launcher activity gives null, and nothing is started.
		if (intent != null) {
			// NEW_TASK is needed when the context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the download address in the browser.
	 */
	public static void browseToDownLoad(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file or folder to everyone, so the media player's process can read it.
	 */
	public static void chmodPermission(File file) {
		file.setReadable(true, false);
		file.setWritable(true, false);
		file.setExecutable(true, false);
	}

	/**
	 * Free bytes on the file system that holds the file.
	 */
	public static long getAvailaleSize(File file) {
		StatFs stat = new StatFs(file.getPath());
		// getAvailableBytes needs API 18.
		return stat.getAvailableBytes();
	}

	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * A number that JSON gave as a double, written out in plain digits.
	 */
	public static String convertScienceNum(Double number) {
		// new BigDecimal(double) keeps the double's exact binary value: 1.5E10 prints as
		// 15000000000, and 0.1 prints with many more digits than "0.1". A null number throws on
		// unboxing.
		return new BigDecimal(number).toPlainString();
	}

	private static String encode(String value) {
		try {
			// A null value is sent as an empty one.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is never reached.
			throw new IllegalStateException(e);
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x pads with the leading zeros BigInteger drops, so a digest starting 0x0f still
			// gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
