/*
 * Holds a web login response and fills itself from a server JSON object through parse. parse reads
 * each field by its exact JSON key through two lenient helpers. A missing or malformed key leaves
 * null for string fields and -1 for integer fields instead of throwing.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼公版登录结果
 * 
 */
public class AuthResultWeb implements Serializable {

	private static final long serialVersionUID = -5577295454454482947L;

	public int ResultCode;
	public String error;
	public String error_description;
	public String SurfingToken;
	
	public String sfTimeStamp;
	/**
	 *	接口调用凭证
	 */
	public String AccessToken;
	/**
	 *	AccessToken 的有效时间
	 */
	public String ATExpires_in; 

	/**
	 *	刷新令牌
	 */
	public String RefreshToken;
	public String PUserID;
	public String UserID;
	/**
	 *	用户别名
	 */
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
	 * Keys are case-sensitive and must match the server's names, here lowercase error and
	 * error_description. ResultCode falls back to -1, so a response without it cannot be told
	 * apart from one that actually sends -1.
	 */
	public void parse(JSONObject json){
		this.ResultCode = getJsonInt(json, "ResultCode");
		this.error = getJsonString(json, "error");
		this.error_description = getJsonString(json, "error_description");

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
	 * Returns null when the key is absent or holds JSON null. Otherwise getString coerces the
	 * value, so {"UserID":123} yields "123". Any exception, including one from a null json, is
	 * printed and yields null.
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
	 * getInt accepts numbers and numeric strings, so {"ResultCode":"0"} gives 0. A missing key or
	 * a value such as "abc" is printed and gives -1.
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
