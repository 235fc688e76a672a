/*
 * DownloadException subtype for a file that already exists; it carries only a message.
 */
package cn.welravia.lib.exception;

public class FileAlreadyExistException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String detailMessage) {
		super(detailMessage);
	}

}
