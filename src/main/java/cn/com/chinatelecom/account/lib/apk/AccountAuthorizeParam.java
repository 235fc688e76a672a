package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 帐号授权请求参数
 */
public class AccountAuthorizeParam implements Serializable {

	private static final long serialVersionUID = 1L;
}
