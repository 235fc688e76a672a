package cn.welravia.lib.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import cn.welravia.lib.http.NetRequestParams;

/**
 * One shared asynchronous HTTP client; the headers set last go with every following request.
 */
public class HttpUtils {
	private static final AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Replaced as a whole and never changed in place, so a request already started keeps the array
	 * it was given.
	 */
	private static Header[] mHeaders = new Header[0];
	private static final Set<AsyncHttpResponseHandler> sPending = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Replaces the headers set before.
	 */
	public static synchronized void setHeader(Map<String, String> headers) {
		List<Header> list = new ArrayList<Header>();
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			list.add(new BasicHeader(entry.getKey(), entry.getValue()));
		}
		// An empty map clears all headers.
		mHeaders = list.toArray(new Header[list.size()]);
	}

	public static RequestParams setRequestParams(List<NetRequestParams> list) {
		RequestParams params = new RequestParams();
		for (NetRequestParams param : list) {
			params.put(param.getName(), param.getValue());
		}
		return params;
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		get(url, null, handler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(null, url, mHeaders, params, keep(handler));
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(null, url, mHeaders, params, null, keep(handler));
	}

	/**
	 * loopj reaches a response handler from its callback messages through a weak reference only,
	 * so an unreferenced handler could be collected before its answer is delivered. It is kept
	 * here until its request has finished and the messages posted before have run.
	 */
	private static ResponseHandlerInterface keep(final AsyncHttpResponseHandler handler) {
		// Added before the request starts, so the handler is held from its first callback on.
		sPending.add(handler);
		return (ResponseHandlerInterface) Proxy.newProxyInstance(HttpUtils.class.getClassLoader(),
				new Class<?>[] { ResponseHandlerInterface.class }, new InvocationHandler() {
					// Every interface call is forwarded to the real handler. The proxy's strong
					// reference is what keeps it reachable.
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						Object result;
						try {
							result = method.invoke(handler, args);
						} catch (InvocationTargetException e) {
							// Rethrows the handler's own exception instead of the reflection
							// wrapper.
							throw e.getCause();
						}
						// A handler that is never sent sendFinishMessage stays in sPending.
						if (method.getName().equals("sendFinishMessage")) {
							sMainHandler.post(new Runnable() {
								public void run() {
									sPending.remove(handler);
								}
							});
						}
						return result;
					}
				});
	}
}
