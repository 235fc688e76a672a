/*
 * Parses an order reply whose layout depends on the order type given to the constructor. Type "2"
 * yields a payment URL read through getAlipayUrl. Type "5" fills the OrderSMSinfo in resInfo, read
 * through readOrderSMSinfo. Any other type, or a null type, leaves everything untouched.
 * jsonStrToParams returns this, so construction and parsing can be chained.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyProductBean {
	private static final String TAT_LOG = "BuyProduct";
	public String mPutorder_type;
	private String mAlipayUrl;
	private int mResult = 0;
	public BuyProductBean(String putorder_type) {
		this.mPutorder_type = putorder_type;
	}

	/**
	 * 按订单类型解析返回的JSON数据。
	 * 
	 * @param str
	 *            返回的JSON字符串
	 * @return 当前对象
	 * @throws JSONException 
	 */
	public BuyProductBean jsonStrToParams(String str) throws JSONException {

		// Null or empty input returns the object unchanged instead of failing in the JSONObject
		// constructor; other malformed text still throws JSONException to the caller.
		if (null == str || "".equals(str)) {
			return this;
		}
		JSONObject jsonObject = new JSONObject(str);
		if (mPutorder_type != null) {
			if (mPutorder_type.contentEquals("2")) {
				try {
					this.mAlipayUrl = jsonObject.getString("location");
				} catch (Exception e) {
					Log.i(TAT_LOG, e.getMessage());
				}
			} else if (mPutorder_type.contentEquals("5")) {
				try {
					resInfo.contentid = jsonObject.getString("contentid");
					resInfo.productid = jsonObject.getString("productid");
					resInfo.userid = jsonObject.getString("userid");
					resInfo.usertype = jsonObject.getString("usertype");
					resInfo.outtradeno = jsonObject.getString("outtradeno");
					resInfo.specialno = jsonObject.getString("specialno");
					resInfo.billtype = jsonObject.getString("billtype");
					resInfo.productprice = jsonObject.getString("productprice");
					resInfo.extension = jsonObject.getString("extension");
				} catch (Exception e) {
					Log.i(TAT_LOG, e.getMessage());
				}
			}
		}
		return this;
	}

	/**
	 * Field initializers run before the constructor body, so resInfo already exists when
	 * jsonStrToParams writes into it.
	 */
	public OrderSMSinfo resInfo = new OrderSMSinfo();

	public class OrderSMSinfo {
		public String contentid;
		public String productid;
		public String userid;
		public String usertype;
		public String outtradeno;
		public String specialno;
		public String billtype;
		public String productprice;
		public String extension;
	}
	
	public OrderSMSinfo readOrderSMSinfo() {
		return resInfo;
	}

	public String getAlipayUrl() {
		return mAlipayUrl;
	}

	public void setAlipayUrl(String url){
		this.mAlipayUrl = url;
	}
	
	public int result(){
		return mResult;
	}
}
