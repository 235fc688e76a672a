/*
 * Holds the client web-token login response and fills itself from a JSON object through parse.
 * Each field is read by its exact key through helpers that catch every exception, so a missing or
 * bad key never aborts parse. Such a key leaves null for a string field or -1 for an integer
 * field.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端天翼公版登录结果
 * 
 */
public class AuthWebTokenResult implements Serializable {

	private static final long serialVersionUID = -5577295454454482947L;

	public int ResultCode;
	public String Error;
	public String ErrorDescription;
	public String SurfingToken;
	
	public String sfTimeStamp;
	public String AccessToken;
	public String ATExpires_in; 
	public String RefreshToken;
	public String PUserID;
	public String UserID;
	public String Alias; 
	public String UserIDType;
	public String UserIDStatus;
	public String ProvinceNo;
	public String PStatus;
	public int SyncBackupRegFlag;
	public String PUserID2; 
	public String WebToken;
	public String WebTokenTimestamp;
	
	/**
	 * Unlike the web login result, the error keys here are Error and ErrorDescription. Renaming a
	 * key silently leaves its field at null or -1.
	 */
	public void parse(JSONObject json){
		this.ResultCode = getJsonInt(json, "ResultCode");
		this.Error = getJsonString(json, "Error");
		this.ErrorDescription = getJsonString(json, "ErrorDescription");

		this.SurfingToken = getJsonString(json, "SurfingToken");
		this.sfTimeStamp = getJsonString(json, "sfTimeStamp");
		this.AccessToken = getJsonString(json, "AccessToken");
		this.ATExpires_in = getJsonString(json, "ATExpires_in");
		this.RefreshToken = getJsonString(json, "RefreshToken");
		
		this.PUserID = getJsonString(json, "PUserID");
		this.UserID = getJsonString(json, "UserID");
		this.Alias = getJsonString(json, "Alias");
		this.UserIDType = getJsonString(json, "UserIDType");

		this.UserIDStatus = getJsonString(json, "UserIDStatus");
		this.ProvinceNo = getJsonString(json, "ProvinceNo");
		this.PStatus = getJsonString(json, "PStatus");
		
		this.SyncBackupRegFlag = getJsonInt(json, "SyncBackupRegFlag");
		this.PUserID2 = getJsonString(json, "PUserID2");
		
		this.WebToken = getJsonString(json, "WebToken");
		this.WebTokenTimestamp = getJsonString(json, "WebTokenTimestamp");
	}
	
	/**
	 * Absent keys and JSON null give null. Other values are coerced by getString, so 42 becomes
	 * "42". Exceptions are printed and give null.
	 */
	protected String getJsonString(JSONObject json, String name)
	{
		String ret = null;
		try{
			if (json.isNull(name)) {
				ret = null;
			} else {
				ret = json.getString(name);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * A missing key or a non-numeric value such as "x" gives -1 after the exception is printed.
	 * Both "7" and 7 give 7.
	 */
	protected int getJsonInt(JSONObject json, String name)
	{
		int ret = -1;
		try{
			ret = json.getInt(name);
		}catch(JSONException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
