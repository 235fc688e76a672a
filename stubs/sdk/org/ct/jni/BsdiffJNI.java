package org.ct.jni;

/**
 * Stand-in for the native bsdiff library: no patch is applied, so bspatch always fails (null).
 */
public class BsdiffJNI
{
	/** @return the new file's path on success, null on failure (always, here) */
	public static String bspatch(String oldPath, String newPath, String patchPath) {
		return null;
	}
}
