package com.welravia.android.mc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UpdateUtil {

	private static final String DEFAULT_CHARSET = "UTF-8";
	// http请求连接超时，单位毫秒
	private static final int DEFAULT_REQ_TIME_OUT = 30000;
	// Socket超时时间
	private static final int DEFAULT_SO_TIME_OUT = 10000;

	public static String getPath(Context context) {
		String downPath = "";
		try {
			File dir = context.getApplicationContext().getFilesDir();
			if (dir != null) {
				downPath = dir.getAbsolutePath();
			} else {
				if (UpdateUtil.checkSdCardStatus()) {
					String sdRootPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					downPath = sdRootPath + "/data/" + context.getPackageName();
					File downFile = new File(downPath);
					if (!downFile.exists()) {
						downFile.mkdir();
					}
				}
			}
		} catch (Exception e) {
		}
		return downPath;
	}

	/**
	 * 获取SDcard绝对路径
	 * 
	 * @return SDcard绝对路径
	 */
	public static String getSdCardRootPath() {
		File sdRoot = Environment.getExternalStorageDirectory();
		return sdRoot.getPath();
	}

	public static boolean sdkDownload(Context context, String url, String md5,
			String reqParam) {
		boolean retVal = false;
		String msdkPath = getPath(context);
		if (!TextUtils.isEmpty(msdkPath)) {
			String downPath = downFile(url, msdkPath, "/temp.jar", reqParam);
			File msdkFile = new File(msdkPath + "/" + "mc.jar");
			if (!TextUtils.isEmpty(downPath)) {
				File downFile = new File(downPath);
				try {
					String fileMd5 = MD5Util.getFileMD5String_deprecated(downFile);
					if (md5.equals(fileMd5)) {
						if (msdkFile.exists()) {
							if (msdkFile.delete()) {
								retVal = downFile.renameTo(msdkFile);
							}
						} else {
							retVal = downFile.renameTo(msdkFile);
						}
					} else {
						downFile.delete();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retVal;
	}

	/**
	 * 检测SDcard状态
	 */
	public static boolean checkSdCardStatus() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * 下载文件
	 * 
	 * @param downPath
	 *            文件保存本地目录
	 * @param fileName
	 *            文件保存本地文件名
	 */
	public static String downFile(String url, String downPath,
			String fileName, String reqParam) {
		InputStream is = null;
		String retStr = null;
		File file = null;
		FileOutputStream outputStream = null;
		try {
			HttpClient httpclient = getHttpClient(-1, -1);
			HttpPost httppost = new HttpPost(url);
			StringEntity se = new StringEntity(reqParam, DEFAULT_CHARSET);
			httppost.setEntity(se);
			HttpResponse response = httpclient.execute(httppost);
			// 判断请求是否成功
			int status_code = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == status_code) {
				// 请求成功，处理返回结果
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					is = httpEntity.getContent();
					BufferedInputStream in = new BufferedInputStream(is);
					File downloadFile = new File(downPath);
					if (!downloadFile.exists()) {
						downloadFile.mkdir();
					}
					file = new File(downloadFile, fileName);
					outputStream = new FileOutputStream(file);
					BufferedOutputStream out = new BufferedOutputStream(
							outputStream);
					int read = 0;
					byte[] buffer = new byte[1024];
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					out.flush();
					outputStream.flush();
					retStr = file.getAbsolutePath();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (file != null && file.exists()) {
				file.delete();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retStr;
	}

	/**
	 * 得到httpClient，超时不大于0时不设置
	 */
	private static HttpClient getHttpClient(int reqTimeOut,int soTimeOut) {
		HttpParams httpParameters = new BasicHttpParams();
		if (reqTimeOut > 0) {
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					reqTimeOut);
		}
		if (soTimeOut > 0) {
			HttpConnectionParams.setSoTimeout(httpParameters, soTimeOut);
		}
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		return httpclient;
	}

	/**
	 * Post请求
	 */
	public static String executePost(String url, String reqParam) {
		String retStr = null;
		try {
			HttpClient httpclient = getHttpClient(DEFAULT_REQ_TIME_OUT,DEFAULT_SO_TIME_OUT);
			HttpPost post = new HttpPost(url);
			post.addHeader("Content-type", "text/plain; charset=UTF-8");
			StringEntity s = new StringEntity(reqParam, DEFAULT_CHARSET);
			post.setEntity(s);
			System.out.println(" httpclient.execute(post)::>>"
					+ s.toString());
			HttpResponse response = httpclient.execute(post);
			System.out.println("response.toString()::"
					+ response.toString());
			// 判断请求是否成功
			int status_code = response.getStatusLine().getStatusCode();

			if (HttpStatus.SC_OK == status_code) {
				// 请求成功，处理返回结果
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					retStr = EntityUtils.toString(httpEntity, DEFAULT_CHARSET);
				}
			}
		} catch (Exception he) {
			System.out.println(he);
			he.printStackTrace();
		}
		return retStr;
	}
	
	/**
	 * 用于判断网络是否连接，返回true时有网络连接上，否则，返回false
	 */
	public static boolean checkNetWorkAll(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean retVal = false;
		if (info != null && info.isAvailable() && info.isConnected()) {
			retVal = true;
		} else {
			retVal = false;
		}
		return retVal;
	}
}
