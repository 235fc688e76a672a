/*
 * Carries the client-side web-token login request and turns it into name/value pairs for an HTTP
 * form post. It has the same fields as the web login parameters and also sends the client IP
 * address.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 天翼公版登录参数
 * 
 */
public class AuthWebTokenParam implements Serializable {

	private static final long serialVersionUID = 4174092828720297509L;

	/**应用在冲浪后台申请到的 APP_ID*/
	public String appDeviceNo;
	/**时间戳*/
	public String appTimeStamp;
	/**服务鉴权*/
	public String appAuthenticator;
	
	public String RequestType;
	/**CDMA手机号码*/
	public String PUserID2;
	/**登录令牌*/
	public String WebToken;
	/**时间戳*/
	public String WebTokenTimestamp;
	/**客户端Ip地址*/
	public String IPAddress;
		
	/**保留字段*/
	public String extension;
	/**是否支持快登*/
	public boolean WebLoginSupport;
	
	
	/**
	 * Returns eight pairs in a fixed order, sending appDeviceNo as AppID, appTimeStamp as
	 * Timestamp and appAuthenticator as Authenticator; extension and WebLoginSupport are left out.
	 * Null fields become pairs with null values. A failure while building the list yields null
	 * instead of a list, so callers must check for it.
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
			paramlist_.add(new BasicNameValuePair("IPAddress",this.IPAddress));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			paramlist_ = null;
		}
				
				
		return paramlist_;
	}
}
