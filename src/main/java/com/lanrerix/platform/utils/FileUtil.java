/*
 * Creates a directory or a file at a path if nothing is there yet, and reports whether it exists
 * afterwards.
 */
package com.lanrerix.platform.utils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	public static boolean createDirIfNotExist(String path) {
		File dir = new File(path);
		// mkdirs also creates missing parent directories. If a plain file already sits at the
		// path, the result is false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean createFileIfNotExist(String path) {
		File file = new File(path);
		try {
			// Any existing entry, even a directory, counts as present; an IOException gives false.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}
}
