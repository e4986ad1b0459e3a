/*
 * Edits the signed-in user's profile: nickname, introduction, sex, province and city, and head
 * image. The form is filled from the shared preferences file, and the two address spinners are
 * filled from a raw XML resource of provinces and cities. A new head image comes from the camera
 * or the album, passes through a square crop, and is posted at once by UploadImageTask. Saving
 * checks the input, shows a progress dialog, and sends every field in one request. httpCompleted
 * then stores the server's reply in preferences and PadApplication.mUser, and Toasthandler closes
 * the dialog and shows the outcome.
 */
package com.elveza.gpad.personal.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import app.util.Utils;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.fragment.SAXHandler_address;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.UploadHeadResult;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.gubaproj.guba.util.PostByteImage;
import com.cynono.android.list.pic.AsynImageLoader;
import com.elveza.android.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * 个人信息编辑界面
 */
public class PersonalInfoEditFragment extends HttpListenerFragment implements View.OnTouchListener, View.OnClickListener, View.OnKeyListener {
	/**
	 * These request codes tell onActivityResult which step came back: camera, album or crop.
	 */
	private static final int TAKE_PICTURE = 0;// 照相
	private static final int CHOOSE_PICTURE = 1;// 选择照片
	private static final int CROP_PICTURE = 2;// 剪切
	public static final String ACTION_INFO_CHANGED = "com.action.info.changed";

	private ScrollView mLinearScroL ;
	private ImageView headImage;
	private Button btnSaveEdit, btnCancleEdit;
	private AlertDialog selectDialog;
	private EditText nickName;
	private Spinner sp_province, sp_city;
	/**
	 * Set in onClick when the typed nickname differs from the stored one, and read in
	 * httpCompleted to pick between a duplicate-name reply and success.
	 */
	private boolean nickname_ischangge = false;
	private RadioButton sexs[];
	/**
	 * The order matters: the stored "sex" value and info_sex are used as indexes here, so 0, 1 and
	 * 2 mean secrecy, male and female.
	 */
	private final int[] sex_ids = new int[] { R.id.rb_show_sex_secrecy,
			R.id.rb_show_sex_male, R.id.rb_show_sex_female };
	private int info_sex = 0;
	/**
	 * The camera writes its photo to this fixed file, and the crop step later reads it back from
	 * the same Uri.
	 */
	private Uri temp_imageUri = Uri.fromFile(new File(Environment
			.getExternalStorageDirectory(), "temp.jpg"));
	/**
	 * Holds the latest cropped bitmap between onActivityResult and UploadImageTask, which both
	 * uploads it and writes it into the image cache.
	 */
	private Bitmap tmp_bitmap;
	private ProgressDialog saveProgressDialog;
	/**
	 * Guards the progress dialog so it is shown once per save and dismissed only when it is
	 * showing.
	 */
	private boolean isSaveProgressShowing = false;
	private PersonalInfoFragment f;
	private View view ;

	private HashMap<Integer, ArrayList<SAXHandler_address.Address_Item>> city_map;
	private ArrayList<SAXHandler_address.Address_Item> province_list;
	private ArrayList<String> province_str_list;
	private ArrayList<String> city_str_list;
	private ArrayAdapter<String> province_adpater;
	private ArrayAdapter<String> city_adpater;
	/**
	 * Indexes into province_str_list and city_str_list. The spinner listeners update them, and
	 * send() reads them.
	 */
	private int province_position = 0;
	private int city_position = 0;
	private EditText introduce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.personal_info_edit_fragment, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views exist by this point, because onCreateView has already inflated the layout.
		initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findView();
		setView();
	}

	/**
	 * 初始化各个UI控件
	 */
	private void findView() {
		// A fresh PersonalInfoFragment is what both Cancel and a successful save pass to
		// MyFragmentManager.
		f = new PersonalInfoFragment();
		headImage = (ImageView) view.findViewById(R.id.iv_head_image);
		headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InitSelectPhotoDialog();
			}
		});
		nickName = (EditText) view.findViewById(R.id.et_show_nickname);
		sp_province = (Spinner) view.findViewById(R.id.sp_province);
		sp_city = (Spinner) view.findViewById(R.id.sp_city);
		sexs = new RadioButton[sex_ids.length];
		for (int i = 0; i < sexs.length; i++) {
			sexs[i] = (RadioButton) view.findViewById(sex_ids[i]);
		}
		introduce = (EditText) view.findViewById(R.id.et_show_introduce);
		btnCancleEdit = (Button) view.findViewById(R.id.btn_cancle_edit);
		mLinearScroL = (ScrollView) view.findViewById(R.id.ll_scroll);
		btnCancleEdit.setOnClickListener(this);
		btnSaveEdit = (Button) view.findViewById(R.id.btn_save_edit);
		btnSaveEdit.setOnClickListener(this);
		// Touching the introduction box forces the soft keyboard open. After 200 ms the scroll
		// view moves to PadApplication.HEIGHT/2, so a HEIGHT of 1600 scrolls to y=800. Returning
		// false lets the EditText still handle the touch itself.
		introduce.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(introduce, InputMethodManager.SHOW_FORCED);
				mLinearScroL.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLinearScroL.scrollTo(0, PadApplication.HEIGHT/2);
					}
				}, 200);
				return false;
			}
		});		
	}
	/**
	 * 弹出选择框 选择从哪儿获取头像
	 */
	protected void InitSelectPhotoDialog() { 
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		// The dialog is kept in a field so the crop result can dismiss it later.
		selectDialog = builder.create();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_photo_from, null);
		Button btn_fromalbum = (Button) layout.findViewById(R.id.btn_fromalbum);
		Button btn_fromcamera = (Button) layout
				.findViewById(R.id.btn_fromcamera);
		btn_fromalbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both sources need external storage, because the camera path saves to
				// temp_imageUri on it.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					getFromPhotos();
				} else {
					ShowToast("没有发现存储卡,打开相册失败。");
				}

			}
		});
		btn_fromcamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					getFromCamera();
				} else {
					ShowToast("没有发现存储卡,打开相机失败。");
				}
			}
		});
		selectDialog.setView(layout);
		selectDialog.show();
		   // The width is 700 dp converted to pixels. On a density of 2.0 the dialog is 1400 px
		   // wide. It is set after show(), once the dialog's window exists.
		   int screenwidth= (int) (700 * getResources().getDisplayMetrics().density);
		selectDialog.getWindow().setLayout(screenwidth,ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * Asks a crop activity for a square 1:1 cut scaled to outputX by outputY. With "return-data"
	 * set, the result arrives as a Bitmap under the "data" extra, which onActivityResult reads.
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		Log.e("editor", "启动裁剪");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 使用照相机拍照获取图片
	 */
	private void getFromCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, temp_imageUri);
			startActivityForResult(intent, TAKE_PICTURE);// 用户点击了从照相机获取
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相册获取图片
	 */
	private void getFromPhotos() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);// 用户点击了从相册获取
	}

	// 上传头像
	private void doImageUpdate() {
		Log.e("editor", "上传头像-------");
		LogEvent.w(mActivity, "bianji_touxiang");
		UploadImageTask t = new UploadImageTask();
		// The String argument is ignored by doInBackground, which takes its inputs from tmp_bitmap
		// and PadApplication.mUid.
		t.execute("");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped, so the dialog stays open and nothing is
		// uploaded.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// The camera returns no Uri of its own, so the crop works on the file that
				// getFromCamera asked it to write.
				cropImage(temp_imageUri, 200, 200, CROP_PICTURE);// 裁减图片
				break;
			case CHOOSE_PICTURE:
				Uri originalUri = data.getData(); // 获得图片的uri
				cropImage(originalUri, 200, 200, CROP_PICTURE);// 裁减图片
				break;
			case CROP_PICTURE:
				// The crop result ends the pick flow. tmp_bitmap is cleared first, so an empty
				// result leaves it null and nothing is uploaded.
				selectDialog.dismiss();
				tmp_bitmap = null;
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						tmp_bitmap = data.getParcelableExtra("data");
						headImage.setBackgroundResource(0);
						// The preview is rounded with radius 4, the same radius getImage passes to
						// the loader.
						headImage.setImageBitmap(AsynImageLoader.toRoundCorner(tmp_bitmap, 4));
						headImage.setVisibility(View.VISIBLE);
						doImageUpdate();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancle_edit) {
			MyFragmentManager.myManager(null, f, R.id.fl_personal_info_content,
					false);
		}  else if (v.getId() == R.id.btn_save_edit) {
			String nickname = nickName.getText().toString();
			String intro = introduce.getText().toString();
			// A nickname must pass Utils.isCheckNickName, and the introduction must be under 200
			// characters. At 199 it is accepted, and at 200 it is rejected. When both checks fail,
			// both toasts are shown.
			if (Utils.isCheckNickName(nickname) && intro.length()<200) {
				// The typed name is compared with the last saved nickname so httpCompleted knows
				// whether the user asked for a new name.
				if (nickname.equals(mActivity.getSharedPreferences(
						"eastmoney", Context.MODE_PRIVATE)
						.getString("nickname", ""))) {
					nickname_ischangge = false;
				} else {
					nickname_ischangge = true;
				}
				LogEvent.w(mActivity, "bianji.save");
				openProgressDialog();
				send(nickname, intro);
			} else {
				if(!Utils.isCheckNickName(nickname))
					ShowToast(getString(R.string.nickname_rule));
				if(intro.length() >= 200)
					ShowToast(getString(R.string.intro_rule));
			}
		} 
	}
	private void ShowToast(String str){
		Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
	}
	private void setView() {
		SharedPreferences info = mActivity.getSharedPreferences("eastmoney",
				Context.MODE_PRIVATE);

		nickName.setText(info.getString("nickname", ""));
		introduce.setText(info.getString("intro", ""));
		// The stored sex value picks the radio button directly. It defaults to 0, the secrecy
		// option.
		sexs[info.getInt("sex", 0)].setChecked(true);
		// The stored province and city names choose the starting spinner positions. An empty or
		// unknown name falls back to the first entry.
		setSpinner(info.getString("province", ""), info.getString("city", ""));
		// 查看本地缓存 无则下载
		getImage(mActivity, headImage, R.drawable.icon_head);
	}

	/**
	 * @Title: getImage
	 * @Description: 获取头像
	 * @param context
	 * @param imageView
	 * @param stubId
	 */
	public static void getImage(Context context, ImageView imageView, int stubId) {

		// Loads the head image for PadApplication.mUid from its URL, showing stubId until it
		// arrives. onPostExecute also uses this to restore the old image after a failed upload.
		AsynImageLoader.getInstance(context).showImageAsyn(
				imageView,
				GubaInfoUtil.getImgHeadUrl(PadApplication.mUid), stubId, 4);
	}

	void openProgressDialog() {

		// The dialog is made once and reused. It cannot be cancelled, so only Toasthandler closes
		// it, after the server replies.
		if (saveProgressDialog == null) {
			saveProgressDialog = new ProgressDialog(mActivity);
			saveProgressDialog.setMessage("正在保存用户信息...");
			saveProgressDialog.setCancelable(false);
			saveProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!isSaveProgressShowing) {
			saveProgressDialog.show();
			isSaveProgressShowing = true;
		}
	}

	/**
	 * Runs after a failed save and puts the form back to the values still held in preferences. The
	 * radio buttons are found again through getView() before the stored sex is checked.
	 */
	private Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SharedPreferences info = mActivity.getSharedPreferences("eastmoney",
					Context.MODE_PRIVATE);
			nickName.setText(info.getString("nickname", ""));
			introduce.setText(info.getString("intro", ""));
			// 归属地
			setSpinner(info.getString("province", ""), info.getString("city", ""));

			// 性别
			sexs = new RadioButton[sex_ids.length];
			for (int i = 0; i < sexs.length; i++) {
				sexs[i] = (RadioButton) getView().findViewById(sex_ids[i]);
			}
			info_sex = info.getInt("sex", 0);
			sexs[info_sex].setChecked(true);
		}
	};
	/**
	 * Every message closes the progress dialog first. what=1 means saved: it toasts and returns to
	 * the info page through f. what=2 means failure. what=3 means the name is taken: it puts the
	 * stored nickname back in the field. Any other value only closes the dialog.
	 */
	private Handler Toasthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isSaveProgressShowing) {
				saveProgressDialog.dismiss();
				isSaveProgressShowing = false;
			}
			String str = "";
			switch (msg.what) {
			case 1:
				str = "修改成功！";
				break;
			case 2:
				str = "修改失败，请重新保存！";
				break;
			case 3:
				str = "此昵称已存在，请重新修改";
				SharedPreferences info = mActivity
						.getSharedPreferences("eastmoney",
								Context.MODE_PRIVATE);
				nickName.setText(info.getString("nickname", ""));
				break;

			}
			if (!str.equals("")) {
				Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
				if (str.equals("修改成功！")) {
					MyFragmentManager.myManager(null, f,
							R.id.fl_personal_info_content, false);
				}
			}
		}
	};

	private void send(String nickname,  String intro) {
		// The spinner positions chosen by the user, or set by setSpinner, pick the names sent to
		// the server.
		String province = province_str_list.get(province_position);
		String city = city_str_list.get(city_position);

		// The checked radio button's index becomes info_sex. If none is checked, the previous
		// value is kept.
		for (int i = 0; i < sexs.length; i++) {
			if (sexs[i].isChecked()) {
				info_sex = i;
			}
		}
		Log.e("editor", "province:" + province);
		Log.e("editor", "city:" + city);
		Log.e("editor", "sex:" + info_sex);
		// The stored "pi" value goes with every save request. The reply returns a new one, which
		// httpCompleted stores.
		String pi = mActivity.getSharedPreferences("eastmoney",
				Context.MODE_PRIVATE).getString("pi", "");
		try {
				// Each value is URL-encoded as UTF-8 before it goes into the query string, so
				// spaces and non-ASCII names survive the trip.
				String url = "https://passport.app.example/MobileApp/mobile.aspx?op=setuserinfo&sex="
						+ URLEncoder.encode(info_sex + "", "UTF-8")
						+ "&intro="
						+ URLEncoder.encode(intro, "UTF-8")
						+ "&nickname="
						+ URLEncoder.encode(nickname, "UTF-8")
						+ "&pi="
						+ URLEncoder.encode(pi, "UTF-8")
						+ "&province="
						+ URLEncoder.encode(province, "UTF-8")
						+ "&city="
						+ URLEncoder.encode(city, "UTF-8");
				SpecialRequest specialRequest = new SpecialRequest(url.trim());
				// The reply comes back through httpCompleted.
				addRequest(specialRequest);
		} catch (UnsupportedEncodingException e) {
		} 
	}

	@Override
	public void httpCompleted(ResponseInterface response) {
		if (response instanceof SpecialResponse) {
			SpecialResponse resp = (SpecialResponse) response;
			try {
				// The body is URL-decoded and then parsed as JSON. A body that is not JSON, such
				// as a bare error code, throws and lands in the catch block.
				JSONObject json = new JSONObject(URLDecoder.decode(
						resp.content, "UTF-8"));
				SharedPreferences info = mActivity.getSharedPreferences(
						"eastmoney", Context.MODE_PRIVATE);
				// The new pi is committed before anything else, so later requests use it even if
				// reading a later field throws.
				String pi = json.getString("pi");
				info.edit().putString("pi", pi).commit();
				PadApplication.mUser.setIntro(json.getString("intro"));
				Log.e("editor",
						"本地-->" + info.getString("nickname", "") + "   json-->"
								+ json.getString("nickname"));
				// A nickname change counts as a duplicate when the server sends back the same name
				// that was already stored. Then Toasthandler gets 3 instead of 1.
				if (nickname_ischangge) {
					if (info.getString("nickname", "").equals(
							json.getString("nickname"))) {
						Message msg = new Message();
						msg.what = 3;
						Toasthandler.sendMessage(msg);
					} else {
						PadApplication.mUser.setNickName(json
								.getString("nickname"));
						Message msg = new Message();
						msg.what = 1;
						Toasthandler.sendMessage(msg);
						}
				} else {
					PadApplication.mUser.setNickName(json.getString("nickname"));
					Message msg = new Message();
					msg.what = 1;
					Toasthandler.sendMessage(msg);
					
				}
				// Every field from the reply is written back, including the "v" flag as "vuser".
				// This happens even after a duplicate-name reply, and it is what errorHandler and
				// setView read next time.
				info.edit().putString("nickname", json.getString("nickname"))
						.putString("intro", json.getString("intro"))
						.putString("pi", json.getString("pi"))
						.putBoolean("vuser", json.getBoolean("v"))
						.putString("province", json.getString("province"))
						.putString("city", json.getString("city"))
						.putInt("sex", json.getInt("sex")).commit();
			} catch (Exception e) {
				// Any failure shows the error toast (what=2) and resets the form through
				// errorHandler. The raw body is then checked against known numeric codes, only to
				// log a matching message.
				Message msg = new Message();
				msg.what = 2;
				Toasthandler.sendMessage(msg);
				errorHandler.sendEmptyMessage(0);
				Logger.e("error code:" + resp.content);
				String errorMessage = "";
				if (resp.content.equals("-19")) {
					errorMessage = "没有检测到有效的pi参数";
				} else if (resp.content.equals("-20")) {
					errorMessage = "系统反馈信息:pi验证失败";
				} else if (resp.content.equals("-21")) {
					errorMessage = "解密出的uid为空或不正确.";
				} else if (resp.content.equals("-22")) {
					errorMessage = "获取用户信息失败，UID不合法";
				} else if (resp.content.equals("-27")) {
					errorMessage = "系统反馈信息:修改成功，但是生成加密字符串出错?";
				} else if (resp.content.equals("-28")) {
					errorMessage = "修改失败";

				} else if (resp.content.equals("-60")) {
					errorMessage = "省份和城市不匹配";
				}
				Log.e("editor", "errorMessage--->" + errorMessage);
			}
		}
	}

	/**
	 * 初始化地址数据
	 */
	private void initLocation() {
			try {
				// The province XML is parsed fresh on each call. city_map is keyed by province
				// code, and province_list keeps the file's order.
				InputStream in = mActivity.getResources().openRawResource(R.raw.province);
				SAXParserFactory factory = SAXParserFactory.newInstance();  
				SAXParser parser = factory.newSAXParser();  
				SAXHandler_address handler = new SAXHandler_address(); 
				 InputSource inputSource = new InputSource(new BufferedInputStream(in));
				parser.parse(inputSource, handler);                                   
				city_map = handler.getData();
				province_list = handler.getProvinceData();
				in.close();
			} catch (Exception e) {
			}
	}
	/**
	 * 按给定的省份和城市初始化归属地下拉框
	 * @param province
	 * @param city
	 */
	private void setSpinner(String province, String city) {
		initLocation();
		 province_str_list = new ArrayList<String>();
		 city_str_list= new ArrayList<String>();
		 province_position = 0;
		 // Builds the province names and finds the stored one. If no name matches, the position
		 // stays 0.
		 for(int i =0 ;i<province_list.size();i++){
			 if(province.equals(province_list.get(i).getName())){
				 province_position = i;
			 }
			 province_str_list.add(province_list.get(i).getName());
		 }
		 city_position = 0;
		 // The cities listed are those of the chosen province. For example, a match at index 3
		 // loads the cities under province_list.get(3)'s code.
		 ArrayList<SAXHandler_address.Address_Item> tmp_city = city_map.get(province_list.get(province_position).getCode());
		 for(int i=0;i<tmp_city.size();i++){
			 if(city.equals(tmp_city.get(i).getName())){
				 city_position = i;
			 }
			 city_str_list.add(tmp_city.get(i).getName());
		 }
		 province_adpater = new ArrayAdapter<String>(
					mActivity,R.layout.simple_spinner_item_province,
					province_str_list);
		 city_adpater = new ArrayAdapter<String>(
					mActivity,R.layout.simple_spinner_item_province, city_str_list);
		sp_province.setAdapter(province_adpater);
		sp_city.setAdapter(city_adpater);
		// The second argument, true, asks the spinner to animate the jump to the stored entries.
		sp_province.setSelection(province_position, true);
		sp_city.setSelection(city_position, true);
		sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner may report the province set above (on its first layout); its city stays.
				if (position == province_position) {
					return;
				}
				province_position = position;
				// A new province replaces the contents of the shared city list and moves the city
				// back to index 0. notifyDataSetChanged then makes the city spinner show the new
				// names.
				ArrayList<SAXHandler_address.Address_Item> tmp = city_map.get(province_list.get(position).getCode());
				city_str_list.clear();
				city_position = 0;
				sp_city.setSelection(city_position);
				for (int i = 0; i < tmp.size(); i++) {
					city_str_list.add(tmp.get(i).getName());
				}
				city_adpater.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// This index is what send() reads, so the last city the user picked is the one
				// saved.
				city_position = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}


	/**
	 * Uploads tmp_bitmap for the current uid. While the upload runs, Save and Cancel cannot be
	 * clicked.
	 */
	class UploadImageTask extends AsyncTask<String, String, Integer> {
		UploadHeadResult result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgress();
			btnSaveEdit.setClickable(false);
			btnCancleEdit.setClickable(false);
		}

		@Override
		protected Integer doInBackground(String... params) {
			String url = GubaApiConstants.GubaAPI_Upload_HEAD;

			String content = "";
			Hashtable<String, String> ps = new Hashtable<String, String>();
			Integer rc = 0;
			try {
				ps.put("uid", PadApplication.mUid);
				content = PostByteImage.post(url, ps,
						AsynImageLoader.Bitmap2Bytes(tmp_bitmap));
				result = UploadHeadResult.parse(content);
				// The result counts as success only when the reply parses and getResult() is 1. A
				// null result, any other value, or any exception leaves rc at 0.
				if (result != null && result.getResult() == 1) {
					rc = 1;
				}
			} catch (Exception e) {
			}
			return rc;
		}

		@Override
		protected void onPostExecute(Integer rc) {
			super.onPostExecute(rc);
			closeProgress();
			if (rc == 1) {
				ShowToast("头像上传成功");
				// On success, the cached image at the head URL is replaced with the new bitmap, so
				// later getImage calls show it without downloading again.
				AsynImageLoader.getInstance(mActivity).overWrittenImage(
						tmp_bitmap,GubaInfoUtil.getImgHeadUrl(PadApplication.mUid));
			} else {
				ShowToast("上传头像失败");
				// On failure, the image view is reloaded from the current head URL, undoing the
				// cropped preview.
				getImage(mActivity, headImage, R.drawable.icon_head);
			}
			btnSaveEdit.setClickable(true);
			btnCancleEdit.setClickable(true);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fragment's root view takes its own touch listener, set up below.
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The root view consumes every touch that reaches it, so touches do not pass through to
		// views beneath the fragment.
		return true;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
