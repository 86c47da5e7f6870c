/*
 * Filters typed text down to allowed characters, tests for a folder, and deletes a file or folder
 * tree depth-first.
 */
package com.welretra.hjqs.util;

import java.io.File;

/**
 * Folder helpers and the filter for typed names, e-mails and passwords.
 */
public class FileUtils {

	/** text without the characters that such input may not hold (only letters, digits, Chinese and "@._-" stay). */
	public static String stringFilter(String text) {
		return text.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5@._-]", "");
	}

	public static boolean isFolderExist(String path) {
		return new File(path).isDirectory();
	}

	/** Deletes the file or the folder with all it holds. */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or an unreadable folder, so recursion stops there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children are deleted first because a folder can only be removed once it is empty.
		file.delete();
	}
}
