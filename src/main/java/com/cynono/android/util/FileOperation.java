/*
 * Reads and writes one whole UTF-8 text file at a path set first with setFileName. I/O errors are
 * swallowed: getContent returns an empty string and Write returns false.
 */
package com.cynono.android.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 读写一个文本文件 (UTF-8): 先 setFileName (完整路径), 再 getContent / Write
 */
public class FileOperation {

	private String mFileName;

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	/** 文件内容, 不存在或读不出时为 "" */
	public String getContent() {
		// Built outside the try, so a null path throws here instead of returning "".
		File file = new File(mFileName);
		if (!file.exists()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Copies in 1KB chunks until read reports end of file; decoding all bytes at once
			// keeps multibyte characters split across chunks intact.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 写入
	 * 
	 * @param mode 'a' 追加, 其他为覆盖
	 */
	public boolean Write(String content, char mode) {
		FileOutputStream out = null;
		try {
			File file = new File(mFileName);
			// Creates missing parent folders so writing to a new path works.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// Any mode other than 'a' truncates the file before writing.
			out = new FileOutputStream(file, mode == 'a');
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
