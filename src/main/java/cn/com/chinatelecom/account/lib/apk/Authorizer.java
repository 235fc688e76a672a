package cn.com.chinatelecom.account.lib.apk;

import cn.com.chinatelecom.account.exception.TelecomAccountException;

/**
 * 认证接口，提供冲浪单点登录，获取冲浪令牌等功能。
 */
public interface Authorizer {

	/**
	 * 单点登录
	 * 
	 * @param authparams
	 *            单点登录参数
	 * @return 单点登录结果
	 * @throws TelecomAccountException
	 */
	AuthResult eAccountLogin(AuthParam authparams)
			throws TelecomAccountException;

	
	/**
	 * 天翼公版登录授权
	 * 
	 * @param bauthparams
	 *            授权参数
	 * @return 授权结果
	 * @throws TelecomAccountException
	 */
	AccountAuthorizeResult eAccountAuthorize(AccountAuthorizeParam bauthparams)
			throws TelecomAccountException;

	/**
	 * 获取冲浪令牌
	 * 
	 * @param treqparam
	 *            获取冲浪令牌类
	 * @return 获取冲浪令牌结果类
	 * @throws TelecomAccountException
	 */
	SurfingTokenResult getSurfingToken(SurfingTokenParam treqparam)
			throws TelecomAccountException;

	/**
	 * 再次获取冲浪令牌
	 * @param treqparam
	 *            获取冲浪令牌类
	 * @return 获取冲浪令牌结果类
	 * @throws TelecomAccountException
	 */
	SurfingTokenAgainResult getSurfingTokenAgain(
			SurfingTokenAgainParam treqparam)
			throws TelecomAccountException;

	/**
	 * 注册冲浪配置信息
	 * 
	 * @param registerParam
	 *            注册冲浪配置信息类
	 * @return 注册冲浪配置信息结果类
	 * @throws TelecomAccountException
	 */
	AppRegisterResult SyncBackupConfigRegsiter(
			SyncBackupConfigRegisterParam registerParam)
			throws TelecomAccountException;

	/**
	 * 上传当前冲浪状态信息
	 * 
	 * @param param
	 *            上传当前冲浪状态信息类
	 * @throws TelecomAccountException
	 */
	void SyncBackupStateNotify(SyncBackupStateParam param)
			throws TelecomAccountException;
	

	/**
	 * 单点登录切换登陆IMSI号接口
	 * 
	 * @param teAccountSwitchparam
	 *            单点登陆切换IMSI类
	 * @return 单点登录切换登陆IMSI结果类
	 * @throws TelecomAccountException
	 */
	eAccountSwitchResult eAccountSwitch(eAccountSwitchParam teAccountSwitchparam) throws TelecomAccountException;

	/**
	 * 判断是否为本机卡
	 * 
	 * @return 0判断为本机卡 1非本机卡,-1判断失败
	 */

	public int isCurrentPhoneNumber() ;
	/**
	 * 注册时记住用户信息
	 */
	public int addAccountInfo(String appId, String puserId) ;
	/**
	 * 获取用户信息
	 */

	public AccountInfoResult getAccountInfo(String appId, String appDeviceNo, String timeStamp);
	/**
	 * 判断全网通版本
	 * 
	 * @return boolean
	 */
	public boolean checkVersion(int compare, int version);

}
