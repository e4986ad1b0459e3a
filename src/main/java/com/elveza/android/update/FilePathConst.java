package com.elveza.android.update;

import android.os.Environment;

/**
 * 更新下载用到的路径
 */
public class FilePathConst {

	/** 安全组件包的下载与解压目录 */
	public static final String SECURITY_URI = Environment.getExternalStorageDirectory().getPath()
			+ "/eastmoney/security/";

	/** 记录已装安全组件版本号的文件 */
	public static final String SECURITY_UPDATE_URI = SECURITY_URI + "version.txt";
}
