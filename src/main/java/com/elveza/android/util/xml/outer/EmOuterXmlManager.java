/*
 * Loads two market configuration resources and parses them once into static maps and lists that
 * all callers share for the life of the process. init or the first getter call runs
 * initMarketInfo1/initMarketInfo2, which always parse the raw resource packaged with the app. The
 * read and save methods work separately on copies in the app's files directory: a read copies the
 * raw resource there on first access, and a save overwrites the copy. Saved text therefore never
 * reaches the parsed caches.
 */
package com.elveza.android.util.xml.outer;

import android.content.Context;
import android.util.Log;

import com.elveza.android.eastmoneyforandroidsdk.R;
import com.elveza.android.util.xml.outer.marketdefine.EmOuterItemInfo2;
import com.elveza.android.util.xml.outer.marketdefine.EmOuterMarketParser2;
import com.elveza.android.util.xml.outer.marketinfo.EmOuterItemInfo;
import com.elveza.android.util.xml.outer.marketinfo.EmOuterMarketInfo;
import com.elveza.android.util.xml.outer.marketinfo.EmOuterMarketParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外部的配置信息 不会改变的数据用 解析过后就可以复用
 */
public class EmOuterXmlManager {
	/**
	 * The read path finds these files through a hard-coded directory, while saveFile writes them
	 * through context.openFileOutput, so both paths use these same names.
	 */
	private static final String FILE1_NAME = "market_info_v2";
	private static final String FILE2_NAME = "markets_define";
	private static final String DIR_PREFIX = "/data/data/";
	private static final String FILE_DIR = "/files/";
	/**
	 * volatile lets the unsynchronized getters see the map once initMarketInfo1 publishes it. The
	 * list is assigned before the map, so a non-null map implies a non-null list.
	 */
	private static volatile HashMap<String, EmOuterMarketInfo> outMarketInfo1;
	private static HashMap<String, EmOuterItemInfo2> outMarketInfo2;
	private static final int RES_ID1 = R.raw.market_info_v2;
	private static final int RES_ID2 = R.raw.markets_define;
	private static volatile List<EmOuterMarketInfo> outMarketList1;
	private static List<EmOuterItemInfo2> outMarketList2;

	public static final void init(Context context) {
		Log.d(">>>>>", "EmOuterXmlManager:init");
		initMarketInfo1(context);
		initMarketInfo2(context);
	}

	private static final InputStream getMarketStream1(Context context) {
		String pgkName = context.getPackageName();
		// Builds "/data/data/<package>/files/" by hand instead of asking the context for the
		// directory.
		String dir = DIR_PREFIX + pgkName + FILE_DIR;
		InputStream is = getStream(dir, FILE1_NAME, RES_ID1, context);
		return is;
	}

	private static final InputStream getMarketStream2(Context context) {
		String pgkName = context.getPackageName();
		String dir = DIR_PREFIX + pgkName + FILE_DIR;
		InputStream is = getStream(dir, FILE2_NAME, RES_ID2, context);
		return is;
	}

	/**
	 * Returns a stream over dir+filename, copying the raw resource into that file first if it is
	 * absent. Exceptions are swallowed, so the caller gets whatever stream was opened so far, or
	 * null.
	 */
	private static final InputStream getStream(String dir, String filename,
			int resId, Context context) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			File path = new File(dir);
			// 判断目录是否存在,不存在就新建一个
			if (!path.exists()) {
				Log.d(">>>>>", "EmOuterXmlManager:mkdir");
				// mkdir creates only the last directory level and fails silently if a parent is
				// missing.
				path.mkdir();
			}
			File file = new File(dir + filename);
			// 文件存在,直接从文件读取
			if (file.exists()) {
				Log.d(">>>>>", "EmOuterXmlManager:file exists");
				is = new FileInputStream(file);
			} else {
				Log.d(">>>>>", "EmOuterXmlManager:file dose not exists");
				is = context.getResources().openRawResource(resId);
				fos = new FileOutputStream(dir + filename);
				byte buf[] = new byte[1024];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop. Each pass writes only the
				// count bytes actually read.
				while ((count = is.read(buf)) > 0) {
					fos.write(buf, 0, count);
				}
				// 资源流已被读完,改为从刚写出的文件读取
				is.close();
				is = new FileInputStream(file);
			}
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the output file even when the copy throws.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return is;
	}

	public static final boolean saveMarketInfo1(Context context, String in) {
		boolean flag = saveFile(context, FILE1_NAME, in);
		return flag;
	}

	public static final boolean saveMarketInfo2(Context context, String in) {
		boolean flag = saveFile(context, FILE2_NAME, in);
		return flag;
	}

	/**
	 * Replaces the whole content of the file named dirname (MODE_PRIVATE does not append). Returns
	 * false on any write exception; a failed close is only logged and still returns true.
	 */
	private static final boolean saveFile(Context context, String dirname,
			String in) {
		boolean flag = true;
		FileOutputStream fos = null;
		try {
			fos = context
					.openFileOutput(dirname, Context.MODE_PRIVATE);
			// Uses the platform default charset, which matches the decoding in readFile's
			// baos.toString().
			fos.write(in.getBytes());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	public static final String readMarketInfo1(Context context) {
		InputStream is = getMarketStream1(context);
		String s = readFile(is);
		return s;
	}

	public static final String readMarketInfo2(Context context) {
		InputStream is = getMarketStream2(context);
		String s = readFile(is);
		return s;
	}

	/**
	 * Returns null for a null stream. Otherwise it reads byte by byte to the end and closes the
	 * stream. A read error returns the bytes gathered up to that point.
	 */
	private static final String readFile(InputStream is) {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int in = is.read();
			while (in != -1) {
				baos.write(in);
				in = is.read();
			}
		} catch (Exception e) {
		} finally {
			try {
				is.close();
				baos.close();
			} catch (Exception e) {
			}
		}
		String s = baos.toString();
		return s;
	}

	/**
	 * synchronized plus the null check make only one caller parse. Later calls return at once.
	 */
	private static final synchronized void initMarketInfo1(Context context) {
		if (outMarketInfo1 == null) {
			InputStream is = context.getResources().openRawResource(
					RES_ID1);
			if (is != null) {
				HashMap<String, EmOuterMarketInfo> map = new HashMap<String, EmOuterMarketInfo>();
				List<EmOuterMarketInfo> list = new ArrayList<EmOuterMarketInfo>();
				// Parses into fresh local containers and stores them in the fields only after
				// parsing finishes, list first, then map.
				EmOuterMarketParser.parse(is, map, list);
				outMarketList1 = list;
				outMarketInfo1 = map;
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static final synchronized void initMarketInfo2(Context context) {
		if (outMarketInfo2 == null) {
			InputStream is = context.getResources().openRawResource(
					RES_ID2);
			// Here the fields are set to empty containers first and parse then fills them in
			// place.
			outMarketInfo2 = new HashMap<String, EmOuterItemInfo2>();
			outMarketList2 = new ArrayList<EmOuterItemInfo2>();
			EmOuterMarketParser2.parse(is, outMarketInfo2, outMarketList2);
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each getter triggers lazy initialization when its field is still null. Once set, the same
	 * shared instance is returned on every call.
	 */
	public static final HashMap<String, EmOuterMarketInfo> getMarketInfo1(
			Context context) {
		if (outMarketInfo1 == null) {
			initMarketInfo1(context);
		}
		return outMarketInfo1;
	}

	public static final HashMap<String, EmOuterItemInfo2> getMarketInfo2(
			Context context) {
		if (outMarketInfo2 == null) {
			initMarketInfo2(context);
		}
		return outMarketInfo2;
	}

	public static final List<EmOuterMarketInfo> getMarketList1(Context context) {
		if (outMarketList1 == null) {
			initMarketInfo1(context);
		}
		return outMarketList1;
	}

	public static final List<EmOuterItemInfo2> getMarketList2(Context context) {
		if (outMarketList2 == null) {
			initMarketInfo2(context);
		}
		return outMarketList2;
	}

	/**
	 * Ids "0", "1", "7", "8" and "90" map to fixed codes without a lookup; "7" and "8" both give
	 * "SF". Any other id is looked up in the parsed map and returns its name with "|" appended. An
	 * unknown id or a null id gives null.
	 */
	public static final String getMarketName(Context context, String marketId) {
		String s = null;
		if (outMarketInfo1 == null) {
			initMarketInfo1(context);
		}
		if (marketId != null) {
			if ("0".equals(marketId)) {
				s = "SZ";
			} else if ("1".equals(marketId)) {
				s = "SH";
			} else if ("7".equals(marketId)) {
				s = "SF";
			} else if ("8".equals(marketId)) {
				s = "SF";
			} else if ("90".equals(marketId)) {
				s = "BI";
			} else {
				EmOuterMarketInfo marketInfo = outMarketInfo1.get(marketId);
				if (marketInfo != null) {
					s = marketInfo.getMarketName() + "|";
				}
			}
		}
		return s;
	}

	/**
	 * Returns 0 if marketId or code is null, if either is not found, or if the item's decimal text
	 * does not parse. For example, a decimal of "2" returns 2 and "" returns 0.
	 */
	public static final int getDecimal(Context context, String marketId,
			String code) {
		int i = 0;
		if (outMarketInfo1 == null) {
			initMarketInfo1(context);
		}
		if (marketId != null && code != null) {
			EmOuterMarketInfo marketInfo = outMarketInfo1.get(marketId);
			if (marketInfo != null) {
				EmOuterItemInfo itemInfo = (EmOuterItemInfo) marketInfo.getItems().get(code);
				if (itemInfo != null) {
					try {
						i = Integer.parseInt(itemInfo.decimal);
					} catch (Exception e) {
					}
				}
			}
		}
		return i;
	}
}
