package cn.welravia.lib.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import cn.welravia.lib.http.NetRequestParams;

/**
 * One shared asynchronous HTTP client; the headers set last go with every following request.
 */
public class HttpUtils {
	private static final AsyncHttpClient client = new AsyncHttpClient();
	private static Map<String, String> mHeaders;

	/**
	 * Replaces the headers set before.
	 */
	public static synchronized void setHeader(Map<String, String> headers) {
		if (mHeaders != null) {
			for (String name : mHeaders.keySet()) {
				client.removeHeader(name);
			}
		}
		mHeaders = headers;
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			client.addHeader(entry.getKey(), entry.getValue());
		}
	}

	public static RequestParams setRequestParams(List<NetRequestParams> list) {
		RequestParams params = new RequestParams();
		for (NetRequestParams param : list) {
			params.put(param.getName(), param.getValue());
		}
		return params;
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
