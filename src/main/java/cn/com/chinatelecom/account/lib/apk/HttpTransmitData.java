package cn.com.chinatelecom.account.lib.apk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * HTTP 数据传输：以表单 POST 参数，返回 JSON 应答
 */
public class HttpTransmitData {

	private static final String CHARSET = "UTF-8";
	/**
	 * Milliseconds, used for both the connect and the read timeout, so a call can wait about 30 s
	 * on each.
	 */
	private static final int TIME_OUT = 30000;
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * POST 参数列表（application/x-www-form-urlencoded）
	 * 
	 * @return 应答的 JSON 对象；网络错误、非 200 应答或应答不是 JSON 时返回 null
	 */
	public JSONObject doPost_SendList_returnJsonObject(List<NameValuePair> paramlist) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : paramlist) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty one ("name=") because URLEncoder.encode throws
				// on null.
				String value = pair.getValue() == null ? "" : pair.getValue();
				// URLEncoder encodes a space as '+', which form decoding reads back as a space.
				body.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=').append(URLEncoder.encode(value, CHARSET));
			}
			byte[] data = body.toString().getBytes(CHARSET);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status other than 200, including other 2xx codes, gives null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			in.close();
			// A body that is not a JSON object throws JSONException, which the catch below turns
			// into null.
			return new JSONObject(reply.toString(CHARSET));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every return path, including the early return for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
