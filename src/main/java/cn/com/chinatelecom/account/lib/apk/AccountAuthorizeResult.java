package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 帐号授权结果
 */
public class AccountAuthorizeResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
