/*
 * Base class for news tab fragments. It keeps the host activity from onAttach, opens a
 * DatabaseHelper in onCreate that onDestroy closes, and picks the tab subclass for a column code.
 * saveObject and loadObject store one serialized object in the "base64" SharedPreferences file.
 * Both build the same key from the class simple name plus tabColumn, so an entry is read back by
 * the same subclass with the same column. Both reach preferences through the stored activity, so
 * the fragment must be attached.
 */
package com.elveza.gpad.news.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.global.GoBack;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

public class MyBaseFragment extends HttpListenerFragment {
	public static final String TAB_INDEX = "TAB_INDEX";
	public static final String TAB_TEXT = "TAB_TEXT";
	public static final String TAB_COLUMN = "TAB_COLUMN";
	public int tabIndex = 0;
	public String strTabText = "";
	/**
	 * Appended to the preference key, so fragments of one class with different columns keep
	 * separate stored entries.
	 */
	public String tabColumn = "";

	/**
	 * Set in onAttach and used by onCreate, the preference methods and setGoBack to reach the
	 * context.
	 */
	private Activity mActivity;
	protected DatabaseHelper mDataBaseHelper;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on onAttach having already stored the activity, which the fragment lifecycle runs
		// before onCreate.
		mDataBaseHelper = new DatabaseHelper(this.mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDataBaseHelper != null) {
			mDataBaseHelper.close();
			// Nulled after closing so the check above skips a closed helper on any repeat call.
			mDataBaseHelper = null;
		}
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
	}

	/**
	 * 点击了刷新按钮
	 */
	public void onRefreshButtonClicked() {
		Logger.d("HHP", "onRefreshButtonClicked!!");
	}

	public void sendGubaRequest(int index) {

	}

	public void sendGubaRequestForBottom() {

	}

	/**
	 * Column "101" gives NewsInfoImportantNewsFragment, "100" gives NewsInfoRealtimeFragment and
	 * "1" gives NewsInfoSelfStockFragment. Any other code, e.g. "5", falls back to
	 * NewsInfoBaseFragment. Index, text and column go into the arguments under the TAB_ keys.
	 * cloumn must not be null, since equals is called on it.
	 */
	public static Fragment newTabFragment(int index, String text, String cloumn) {
		Fragment f = null;
		if (cloumn.equals("101")) {
			f = new NewsInfoImportantNewsFragment();
		} else if (cloumn.equals("100")) {
			f = new NewsInfoRealtimeFragment();
		} else if (cloumn.equals("1")) {
			f = new NewsInfoSelfStockFragment();
		} else {
			f = new NewsInfoBaseFragment();
		}
		Bundle args = new Bundle();
		args.putInt(TAB_INDEX, index);
		args.putString(TAB_TEXT, text);
		args.putString(TAB_COLUMN, cloumn);
		f.setArguments(args);
		return f;
	}

	/**
	 * 将一个对象序列化在SP中
	 * 
	 * @param obj
	 *            要保存的对象
	 */
	protected void saveObject(Object obj) {
		if (obj == null) {
			return;
		}
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos= null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			SharedPreferences mySharedPreferences = this.mActivity.getSharedPreferences("base64", Activity.MODE_PRIVATE);

			// 将字节流编码成base64的字符串
			String oAuthBase64 = new String(Base64.encodeBase64(baos.toByteArray()));

			SharedPreferences.Editor editor = mySharedPreferences.edit();
			// For example, a NewsInfoRealtimeFragment with tabColumn "100" writes under
			// "NewsInfoRealtimeFragment100", replacing any earlier entry.
			editor.putString(this.getClass().getSimpleName() + this.tabColumn, oAuthBase64);
			editor.commit();
			Logger.d("保存成功");

		} catch (Exception e) {
			Logger.d(e.toString());

		} finally {
			if(oos != null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}

	/**
	 * 反序列化SP中保存的对象
	 * 
	 * @return 读取到的对象，不存在或失败时为null
	 */
	protected Object loadObject() {
		Object ret = null;
		ObjectInputStream ois = null;
		ByteArrayInputStream bais = null;
		try {
			long TIMESTART = System.currentTimeMillis();
			SharedPreferences mySharedPreferences = this.mActivity.getSharedPreferences("base64", Activity.MODE_PRIVATE);

			String prodBase64 = mySharedPreferences.getString(this.getClass().getSimpleName() + this.tabColumn, null);

			// A missing key leaves ret null, so the caller cannot tell "never saved" from a failed
			// read.
			if (prodBase64 == null) {
				// 本地不存在不进行处理
			} else {
				// Reverses saveObject by decoding the Base64 text to bytes and then deserializing;
				// the caller must cast the result.
				byte[] base64Bytes = Base64.decodeBase64(prodBase64.getBytes());
				bais = new ByteArrayInputStream(base64Bytes);
				ois = new ObjectInputStream(bais);
				ret = ois.readObject();
				Logger.d("读取成功");
				Logger.d("TIME USED FOR LOAD LIST DATA = " + (System.currentTimeMillis() - TIMESTART));

			}
		} catch (Exception e) {
			Logger.d(e.toString());
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Pushes a bundle holding the host activity's class name under "back2" onto GoBack; does
	 * nothing when the fragment is not attached.
	 */
	public void setGoBack() {
		if (mActivity != null) {

			Logger.d("<<<<<<<<<" + mActivity.getClass().getName());
			Bundle bundle = new Bundle();
			bundle.putString("back2", mActivity.getClass().getName());
			GoBack.push(bundle);
		}
	}
}
