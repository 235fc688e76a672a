/*
 * Carries the web login request fields and flattens them into name/value pairs for an HTTP form
 * post. Callers fill the public fields first, then call preparePostList to get the body
 * parameters.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 天翼公版登录参数数据
 * 
 */
public class AuthParamWeb implements Serializable {

	private static final long serialVersionUID = 4174092828720297509L;

	/**应用在冲浪后台申请到的 APP_ID*/
	public String appDeviceNo;
	/**时间戳*/
	public String appTimeStamp;
	/**服务鉴权*/
	public String appAuthenticator;
	/**保留字段*/
	public String extension;
	/**参数字段，是否支持快登*/
	public boolean WebLoginSupport;
	/**请求类型*/
	public String RequestType;
	/**CDMA手机号码*/
	public String PUserID2;
	/**登录令牌*/
	public String WebToken;
	/**时间戳*/
	public String WebTokenTimestamp;
	
	
	/**
	 * Returns seven pairs in a fixed order, sending appDeviceNo as AppID, appTimeStamp as
	 * Timestamp and appAuthenticator as Authenticator; extension and WebLoginSupport are not sent.
	 * Unset fields go out as pairs with null values. If building the list throws, the method
	 * returns null, so callers must check for null before posting.
	 */
	@SuppressWarnings("deprecation")
	public List<NameValuePair > preparePostList()
	{					
		List<NameValuePair> paramlist_ = null;
		try
		{			
			paramlist_ = new ArrayList<NameValuePair>();
			paramlist_.add(new BasicNameValuePair("AppID",this.appDeviceNo));
			paramlist_.add(new BasicNameValuePair("Timestamp",this.appTimeStamp));
			paramlist_.add(new BasicNameValuePair("Authenticator",this.appAuthenticator));
			
			paramlist_.add(new BasicNameValuePair("RequestType",this.RequestType));
			paramlist_.add(new BasicNameValuePair("PUserID2",this.PUserID2));
			paramlist_.add(new BasicNameValuePair("WebToken",this.WebToken));
			paramlist_.add(new BasicNameValuePair("WebTokenTimestamp",this.WebTokenTimestamp));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			paramlist_ = null;
		}
				
				
		return paramlist_;
	}
}
