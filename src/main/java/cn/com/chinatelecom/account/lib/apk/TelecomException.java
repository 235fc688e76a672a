/*
 * Shared error codes and their matching messages, declared as interface fields, so each is
 * implicitly public static final. They can be read as TelecomException.TelecomParamErrorFlag or
 * inherited by an implementing class. Codes come in two groups: general failures such as network,
 * server, parameter and unknown errors, then login-flow cases such as user cancel, account error,
 * unregistered app and outdated client.
 */
package cn.com.chinatelecom.account.lib.apk;

public interface TelecomException {
	

	/** 网络异常*/
	int TelecomNetworkExceptionFlag = 8193;
	/** 服务器异常*/
	int TelecomServerExceptionFlag = 16385;
	/** 参数错误*/
	int TelecomParamErrorFlag = 4097;
	/** 未知错误*/
	int TelecomUndefinedExceptionFlag = 65535;
	
	
	/** 参数错误*/
	String TelecomParamErrorString = "参数错误";
	/** 网络错误*/
	String TelecomNetworkExceptionString = "网络错误";
	/** 服务器错误*/
	String TelecomServerExceptionString = "服务器错误";
	/** 未知错误*/
	String TelecomUndefinedExceptionString = "未知错误";
	
	
	/** 用户取消*/
	int TelecomAbortExceptionFlag = 12289;
	/** 账号错误*/
	int TelecomAccountErrorFlag = 20481;
	/** 已设置账号错误*/
	int TelecomOldUserIdErrorFlag = 20484;
	/** 应用未登记注册*/
	int TelecomUnRegisterFlag = 24577;
	/**客户端版本较低*/
	int TelecomCheckVersionFlag=24578;
	
	/** UT错误*/
	int TelecomUTErrorFlag = 20483;
	/** 客户端未找到*/
	int TelecomAPKNotFoundFlag = 20482;

	/** 用户取消*/
	String TelecomAbortExceptionString = "用户取消";
	/** 账号错误*/
	String TelecomAccountErrorString = "帐号错误";
	/** UT错误*/
	String TelecomUTErrorString = "UT错误";
	/** 客户端未找到*/
	String telecomAPKNotFoundString = "客户端未找到";
	/** 应用未登记注册*/
	String TelecomUnRegisterString = "应用未登记注册";
	/** 已设置的账号错误*/
	String TelecomOldUserIdErrorErrorString = "已设置帐号错误";
	/**客户端版本较低*/
	String TelecomCheckVersionString="APK版本较低";
}
