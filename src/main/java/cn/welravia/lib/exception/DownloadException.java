package cn.welravia.lib.exception;

/**
 * Base of the errors a download can end with.
 */
public class DownloadException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * This class extends Exception directly, not BaseException, so catching BaseException does not
	 * catch it.
	 */
	public DownloadException(String detailMessage) {
		super(detailMessage);
	}

}
