/*
 * BaseException subtype with four constructors (none, message, message with cause, cause), each
 * passed straight to the superclass.
 */
package cn.welravia.lib.exception;

public class ViewException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ViewException() {
		super();
	}

	public ViewException(String detailMessage) {
		super(detailMessage);
	}

	public ViewException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ViewException(Throwable throwable) {
		super(throwable);
	}

}
