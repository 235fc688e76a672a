/*
 * Checked exception that extends Exception directly rather than DownloadException or
 * BaseException, with the four standard constructors passed to the superclass.
 */
package cn.welravia.lib.exception;

public class InvalidMemoryTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidMemoryTypeException() {
		super();
	}

	public InvalidMemoryTypeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public InvalidMemoryTypeException(String detailMessage) {
		super(detailMessage);
	}

	public InvalidMemoryTypeException(Throwable throwable) {
		super(throwable);
	}

}
