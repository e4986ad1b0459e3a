/*
 * Reads and writes whole UTF-8 text files in the app's private files directory; both methods are
 * synchronized on the class, so a read never interleaves with a save made through this class.
 */
package com.elveza.android.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import com.elveza.gpad.mocha.PadApplication;

/**
 * 读写应用私有目录 (files) 下的文本文件, UTF-8
 */
public class TextFileOperation {

	/**
	 * 覆盖写入
	 */
	public static synchronized void save(String fileName, String content) throws Exception {
		File file = new File(PadApplication.getMyApp().getFilesDir(), fileName);
		// FileOutputStream without append truncates, so the file ends up holding only the new
		// content.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(content.getBytes("UTF-8"));
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 文件不存在、为空或读取失败时返回 null
	 */
	public static synchronized String readFile(String fileName) {
		File file = new File(PadApplication.getMyApp().getFilesDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = is.read(buf)) > 0) {
				baos.write(buf, 0, count);
			}
			// An empty file gives null, the same as a missing one, so callers cannot tell the two
			// apart.
			return baos.size() > 0 ? baos.toString("UTF-8") : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
