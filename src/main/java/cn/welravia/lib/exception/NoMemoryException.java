/*
 * DownloadException subtype carrying only a detail message and no cause.
 */
package cn.welravia.lib.exception;

public class NoMemoryException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public NoMemoryException(String detailMessage) {
		super(detailMessage);
	}

}
