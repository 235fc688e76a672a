/*
 * Reads single string fields from a push message's JSON extension text. Each method logs the raw
 * text, parses it as a JSON object and returns the field, or an empty string when the key is
 * absent or parsing throws.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.push;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ParserJsonExtention {

	public static String getUrl(String extention) {
		Log.i("push", "Extention=" + extention);
		String mUrl = "";
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(extention);

			// If the text's top-level value is not an object, the cast throws, and the catch below
			// leaves the result empty.
			JSONObject jsContext = (JSONObject) jsonParser.nextValue();
			if (jsContext.has("url")) {
				mUrl = jsContext.getString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mUrl;
	}
	public static String getContent_id(String extention) {
		Log.i("push", "Extention=" + extention);
		String content_id = "";
		JSONObject jsCotext;	
		try {
			jsCotext = new JSONObject(extention);
			if (jsCotext.has("content_id")) {
				// The has() check already ensures the key exists, so the default passed here is
				// used only if the value is JSON null.
				content_id = jsCotext.optString("content_id", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content_id;
	}
	public static String getS_id(String extention) {
		Log.i("push", "Extention=" + extention);
		String s_id = "";
		try {
			JSONObject jsCotext = new JSONObject(extention);
			// optString returns the given default for a missing key, so this method needs no has()
			// check.
			s_id = jsCotext.optString("s_id", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s_id;
	}
}
