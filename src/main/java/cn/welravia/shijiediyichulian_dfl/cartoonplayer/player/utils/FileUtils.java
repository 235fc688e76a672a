package cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils;

/**
 * File names of paths and file URIs.
 */
public class FileUtils {

	/**
	 * The name after the last "/", or null for a null path.
	 */
	public static String getName(String uri) {
		if (uri == null) {
			return null;
		}
		// With no '/' the index is -1, so the whole string comes back; a trailing '/' gives an
		// empty name.
		return uri.substring(uri.lastIndexOf('/') + 1);
	}
}
