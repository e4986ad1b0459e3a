/*
 * Extracts a zip archive into a folder. The inner thread extracts away from the caller's thread,
 * then deletes the archive and overwrites the version file with the new version.
 */
package com.cynono.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.elveza.android.update.FilePathConst;

/**
 * 解压 zip 文件
 */
public class ZipUtil {

	/**
	 * 在后台把 zip 解压到目录中, 成功后删除 zip 并记下新的版本号 (FilePathConst.SECURITY_UPDATE_URI)
	 */
	public class ReleaseThread extends Thread {

		private final String mZipFile;
		private final String mDestDir;
		private final String mVersion;

		public ReleaseThread(String zipFile, String destDir, String version) {
			mZipFile = zipFile;
			mDestDir = destDir;
			mVersion = version;
		}

		@Override
		public void run() {
			// Any failure, including a rejected entry, skips both the deletion and the version
			// write, so the zip stays and the version file is untouched.
			try {
				unzip(mZipFile, mDestDir);
				new File(mZipFile).delete();
				FileOperation version = new FileOperation();
				version.setFileName(FilePathConst.SECURITY_UPDATE_URI);
				// 'o' is not 'a', so the version file is overwritten rather than appended to.
				version.Write(mVersion, 'o');
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 解压到目录中 */
	public static void unzip(String zipFile, String destDir) throws Exception {
		File dest = new File(destDir);
		dest.mkdirs();
		// The trailing separator makes the prefix check match only paths inside the folder, not a
		// sibling folder whose name starts the same.
		String destPath = dest.getCanonicalPath() + File.separator;
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			byte[] buf = new byte[4096];
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(dest, entry.getName());
				// An entry that resolves outside the folder, such as "../x", stops the whole
				// extraction; files already written stay.
				if (!out.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are created because an entry can come before its folder entry, or
				// without one.
				out.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(out);
				try {
					int n;
					// zin.read returns only the current entry's bytes and reports end when that
					// entry is done.
					while ((n = zin.read(buf)) > 0) {
						fos.write(buf, 0, n);
					}
				} finally {
					fos.close();
				}
			}
		} finally {
			zin.close();
		}
	}
}
