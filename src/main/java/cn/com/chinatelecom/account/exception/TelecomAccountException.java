package cn.com.chinatelecom.account.exception;

/**
 * 天翼帐号接口调用失败（无法连接帐号服务或远程调用出错）
 */
public class TelecomAccountException extends Exception {

	private static final long serialVersionUID = 1L;

	public TelecomAccountException(String message) {
		super(message);
	}

	public TelecomAccountException(Throwable cause) {
		super(cause);
	}
}
