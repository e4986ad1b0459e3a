/*
 * Lets the user edit a profile (nickname, intro, sex, province and city) and replace the avatar
 * image. Saved values are read from a private shared preferences file into the form, and province
 * and city choices come from a raw XML resource parsed by SAXHandler_address into two linked
 * spinners. Saving checks the input, then sends a GET request through addRequest. httpCompleted
 * stores the server's JSON reply back into preferences and the application user, then posts a code
 * to Toasthandler. The avatar goes through a chooser dialog, then the camera or the album, then a
 * crop activity, then UploadImageTask, with onActivityResult moving from one step to the next.
 */
package com.elveza.gpad.setting.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Utils;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;
import com.elveza.gpad.setting.fragment.SAXHandler_address.Address_Item;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

public class FragmentPersonalinfoManager extends HttpListenerFragment {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each step of
	 * the avatar flow needs its own value.
	 */
	private final static int TAKE_PICTURE = 0;// 拍完即返回
	private final static int CHOOSE_PICTURE = 1;
	private final static int CROP_PICTURE = 2;
	/**
	 * The camera writes its photo to this file, and the TAKE_PICTURE branch then crops the same
	 * file, because the camera result carries no image data.
	 */
	private Uri temp_imageUri = Uri.fromFile(new File(
			Environment.getExternalStorageDirectory(), "temp.jpg"));// 拍照生成的临时文件
	private Button btn_alter_head_icon, btn_save;
	private EditText et_nickname, et_intro;
	/**
	 * Filled in the same order as sex_ids, so an array index is the stored sex value: 0, 1 and 2
	 * map to the three radio buttons in that order.
	 */
	private RadioButton[] sexs;
	private ImageView iv_head_icon;
	private int info_sex;
	private Spinner sp_province, sp_city;
	private final int[] sex_ids = { R.id.radio_btn_secrecy,
			R.id.radio_btn_male, R.id.radio_btn_female };
	private AlertDialog selectDialog;
	private Bitmap tmp_bitmap;
	/**
	 * Indexes into province_str_list and city_str_list. The spinner listeners keep them current
	 * and send reads them.
	 */
	private int province_position, city_position;
	private ArrayList<String> province_str_list, city_str_list;
	private ArrayAdapter<String> province_adpater, city_adpater;
	private ArrayList<Address_Item> province_list = null;
	/**
	 * Maps a province code from province_list to that province's cities.
	 */
	private HashMap<Integer, ArrayList<Address_Item>> city_map = null;
	/**
	 * Set by the save button and read in httpCompleted to decide whether an unchanged nickname in
	 * the reply means the new one was refused.
	 */
	private boolean nickname_ischangge = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_setting_personalinfo_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because it assigns iv_head_icon, which getImage then fills.
		initTitleView();
		initView();
		getImage(getActivity(), iv_head_icon, R.drawable.icon_head);
	}

	/** 初始化标题 */
	private void initTitleView() {
		// This cast requires the host activity to be a SettingActivity, since the title bar is
		// borrowed from it.
		final SettingActivity activity = (SettingActivity) getActivity();
		RelativeLayout layout_title = activity.getTitlebar();
		Button left_btn = (Button) layout_title
				.findViewById(R.id.setting_left_btn);
		left_btn.setVisibility(View.GONE);
		TextView title = (TextView) layout_title
				.findViewById(R.id.setting_title);
		title.setText(R.string.setting_personalinformation);// 标题栏文字
		title.setTextColor(Color.WHITE);
		title.getPaint().setFakeBoldText(true);
		ImageButton rightBtn = (ImageButton) layout_title
				.findViewById(R.id.setting_right_btn);
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The right title button closes the whole hosting activity, not just this
				// fragment.
				activity.finish();
			}
		});
	}

	private void initView() {
		et_nickname = (EditText) getView().findViewById(R.id.et_nickname);
		et_intro = (EditText) getView().findViewById(R.id.et_intro);
		SharedPreferences info = getActivity().getSharedPreferences(
				"eastmoney", Context.MODE_PRIVATE);
		// 绑定值
		et_nickname.setText(info.getString("nickname", ""));
		et_intro.setText(info.getString("intro", ""));
		setSpinner(info.getString("province", ""), info.getString("city", ""));
		sexs = new RadioButton[sex_ids.length];
		for (int i = 0; i < sexs.length; i++)
			sexs[i] = (RadioButton) getView().findViewById(sex_ids[i]);
		info_sex = info.getInt("sex", 0);
		// The stored sex int is used directly as an index into sexs. It defaults to 0, the first
		// button, when nothing has been saved yet.
		sexs[info_sex].setChecked(true);
		// 设置监听
		btn_alter_head_icon = (Button) getView().findViewById(
				R.id.alter_head_icon);
		btn_save = (Button) getView().findViewById(R.id.btn_save);
		iv_head_icon = (ImageView) getView().findViewById(R.id.head_icon);
		iv_head_icon.setOnClickListener(new  OnClickListener(){

			@Override
			public void onClick(View v) {
				InitSelectPhotoDialog();
			}
			
		});
		btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickname = et_nickname.getText().toString();
				String intro = et_intro.getText().toString();
				// Both checks are reported before returning, so two toasts can appear at once. For
				// example, a 199-character intro passes, while a 200-character one is rejected.
				if (!Utils.isCheckNickName(nickname) || intro.length() >= 200) {
					if (!Utils.isCheckNickName(nickname)) {
						ShowToast(getString(R.string.nickname_rule));
					}
					if (intro.length() >= 200) {
						ShowToast(getString(R.string.intro_rule));
					}
					return;
				} else {
					// The nickname is compared with the stored one to note whether the user
					// changed it. httpCompleted needs this flag later.
					if (nickname.equals(getActivity().getSharedPreferences(
							"eastmoney", Context.MODE_PRIVATE).getString(
							"nickname", ""))) {
						nickname_ischangge = false;
					} else {
						nickname_ischangge = true;
					}
					LogEvent.w(getActivity(), "bianji.save");
					send(nickname, intro);
				}
			}
		});
	}
	
	/**
	 * Loads the avatar for PadApplication.mUid into imageView asynchronously and shows
	 * defaultImageId until it arrives. The upload task also calls this to restore the server image
	 * after a failed upload.
	 */
	public static void getImage(Context ctx, ImageView imageView, int defaultImageId) {
		AsynImageLoader.getInstance(ctx).showImageAsyn(
				imageView,
				GubaInfoUtil.getImgHeadUrl(PadApplication.mUid),
				defaultImageId,
				4);// 下载图片
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera, album or crop leaves the current
		// avatar untouched.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case TAKE_PICTURE:// 拍照返回
				cropImage(temp_imageUri, 200, 200, CROP_PICTURE);
				break;
			case CHOOSE_PICTURE:// 相册返回
				// The album returns the picked image as a content URI in the result intent, and
				// that URI is handed to the crop step.
				Uri originalUri = data.getData();
				cropImage(originalUri, 200, 200, CROP_PICTURE);
				break;
			case CROP_PICTURE:// 裁剪返回
				// selectDialog is set whenever this flow starts, since the chooser dialog is what
				// opens the camera or album. It is closed only here, once cropping succeeds.
				selectDialog.dismiss();
				tmp_bitmap = null;
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// The crop intent asked for return-data, so the cropped bitmap comes back
						// under the "data" extra. This bitmap is what UploadImageTask sends.
						tmp_bitmap = bundle.getParcelable("data");
						iv_head_icon.setBackgroundResource(0);
						iv_head_icon.setImageBitmap(AsynImageLoader
								.toRoundCorner(tmp_bitmap, 4));
						iv_head_icon.setVisibility(View.VISIBLE);
						// The upload starts as soon as the preview is shown. If it fails,
						// onPostExecute reloads the server avatar over this preview.
						doImageUpdate();
					}
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void InitSelectPhotoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A new dialog is built on every tap of the avatar, and the field keeps the latest one so
		// the crop result can dismiss it.
		selectDialog = builder.create();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout layout1 = (LinearLayout) inflater.inflate(
				R.layout.dialog_photo_from, null);
		Button btn_fromalbum = (Button) layout1.findViewById(R.id.btn_fromalbum);
		Button btn_fromcamera = (Button) layout1
				.findViewById(R.id.btn_fromcamera);
		btn_fromalbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both picker buttons require mounted external storage, because the camera path
				// writes temp.jpg there.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					getFromPhotos();
				} else {
					ShowToast("没有发现存储卡,打开相册失败。");
				}
			}
		});
		btn_fromcamera.setOnClickListener(new OnClickListener() {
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
		selectDialog.setView(layout1);
		selectDialog.show();
		// The width is set after show, with 300 converted from dp to pixels. For example, a
		// density of 2.0 gives 600 px, and the height wraps its content.
		selectDialog.getWindow().setLayout(
				(int) (300 * getResources().getDisplayMetrics().density),
				LayoutParams.WRAP_CONTENT);
	}

	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// The crop activity is asked for a 1:1 region scaled to outputX by outputY, here 200 by
		// 200. The bitmap is returned inside the result intent rather than written to a file.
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
		Log.e("PersonalInfo", "启动裁剪");
		startActivityForResult(intent, requestCode);
	}

	/** 从摄像头获取 */
	private void getFromCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to temp_imageUri, which is why
			// onActivityResult ignores the intent for TAKE_PICTURE.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, temp_imageUri);
			startActivityForResult(intent, TAKE_PICTURE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 从相册获取 */
	private void getFromPhotos() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
	}

	/** 更新头像 */
	private void doImageUpdate() {
		Log.e("PersonalInfo", "上传头像-------");
		LogEvent.w(getActivity(), "bianji_touxiang");
		// The argument is a placeholder: doInBackground ignores params and uploads tmp_bitmap.
		new UploadImageTask().execute(new String[] { "" });
	}

	// 提交修改
	private void send(String nickname, String intro) {
		// These positions come from the spinner listeners or from the initial match in setSpinner,
		// so they always index the lists currently shown.
		String province = province_str_list.get(province_position);
		String city = city_str_list.get(city_position);
		// The index of the checked button becomes the sex value. If more than one were checked,
		// the last one would win.
		for (int i = 0; i < sexs.length; i++) {
			if (sexs[i].isChecked()) {
				info_sex = i;
			}
		}
		Log.e("PersonalInfo", "province:" + province);
		Log.e("PersonalInfo", "city:" + city);
		Log.e("PersonalInfo", "sex:" + info_sex);
		// The pi token is read from preferences and appended without encoding. httpCompleted
		// replaces it with the value in each JSON reply.
		String pi = getActivity().getSharedPreferences("eastmoney",
				Context.MODE_PRIVATE).getString("pi", "");
		try {
			// Each user-entered value is URL-encoded as UTF-8, so characters such as spaces or
			// Chinese text survive in the query string. A space, for example, becomes "+".
			String str = "https://passport.vendor.example"
					+ "/MobileApp/mobile.aspx?op=setuserinfo&sex="
					+ URLEncoder.encode(info_sex + "", "UTF-8") + "&intro="
					+ URLEncoder.encode(intro, "UTF-8") + "&nickname="
					+ URLEncoder.encode(nickname, "UTF-8") + "&pi=" + pi
					+ "&province=" + URLEncoder.encode(province, "UTF-8")
					+ "&city=" + URLEncoder.encode(city, "UTF-8");
			SpecialRequest mRequest = new SpecialRequest(str);
			// The reply to this request arrives later in httpCompleted.
			this.addRequest(mRequest);
		} catch (UnsupportedEncodingException e) {

		}
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		if (resp instanceof SpecialResponse) {
			SpecialResponse response = (SpecialResponse) resp;
			try {
				// A successful reply is a JSON object. An error reply is a bare code such as
				// "-19", which fails to parse and falls into the catch block below.
				JSONObject json = new JSONObject(response.content);
				SharedPreferences info = getActivity().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
				info.edit().putString("pi", json.getString("pi")).commit();
				PadApplication.mUser.setIntro(json.getString("intro"));
				Log.e("PersonalInfo",
						"本地-->" + info.getString("nickname", "") + "   json-->"
								+ json.getString("nickname"));
				// If the nickname was edited but the server still returns the old stored one, the
				// change was refused, so code 3 is posted. Otherwise the server's nickname is
				// adopted and code 1 reports success.
				if (nickname_ischangge) {
					if (info.getString("nickname", "").equals(
							json.getString("nickname"))) {
						Message ms = new Message();
						ms.what = 3;
						Toasthandler.sendMessage(ms);
					} else {
						PadApplication.mUser.setNickName(json.getString("nickname"));
						Message ms = new Message();
						ms.what = 1;
						Toasthandler.sendMessage(ms);
					}
				} else {
					PadApplication.mUser.setNickName(json.getString("nickname"));
					Message ms = new Message();
					ms.what = 1;
					Toasthandler.sendMessage(ms);
				}
				// The server's values overwrite preferences in every branch, so a refused nickname
				// leaves the stored nickname as the server's copy.
				info.edit()
						.putString("nickname", json.getString("nickname"))
						.putString("intro", json.getString("intro"))
						.putString("pi", json.getString("pi"))
						.putBoolean("vuser", json.getBoolean("v"))
						.putString("province", json.getString("province"))
						.putString("city", json.getString("city"))
						.putInt("sex", json.getInt("sex")).commit();
			} catch (JSONException e) {
				// 代表通信不成功
				Message ms = new Message();
				ms.what = 2;
				Toasthandler.sendMessage(ms);
				// On failure the form is rebuilt from the stored preferences, repeating what
				// initView does, so unsaved edits are discarded.
				SharedPreferences info = getActivity().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
				et_nickname.setText(info.getString("nickname", ""));
				et_intro.setText(info.getString("intro", ""));
				setSpinner(info.getString("province", ""), info.getString("city", ""));
				sexs = new RadioButton[sex_ids.length];
				for (int i = 0; i < sexs.length; i++)
					sexs[i] = (RadioButton) getView().findViewById(sex_ids[i]);
				info_sex = info.getInt("sex", 0);
				sexs[info_sex].setChecked(true);
				Logger.e("error code:" + response.content);
				String errorMessage = "";
				// Each known code maps to a message that is only logged. The user sees only the
				// generic failure toast posted as code 2, and an unknown code leaves errorMessage
				// empty.
				if (response.content.equals("-19")) {
					errorMessage = "没有检测到有效的pi参数";
				} else if (response.content.equals("-20")) {
					errorMessage = "系统反馈信息:pi验证失败";
				} else if (response.content.equals("-21")) {
					errorMessage = "解密出的uid为空或不正确.";
				} else if (response.content.equals("-22")) {
					errorMessage = "获取用户信息失败，UID不合法";
				} else if (response.content.equals("-27")) {
					errorMessage = "系统反馈信息:修改成功，但是生成加密字符串出错?";
				} else if (response.content.equals("-28")) {
					errorMessage = "修改失败";
				} else if (response.content.equals("-60")) {
					errorMessage = "省份和城市不匹配";
				}
				Log.e("PersonalInfo", "errorMessage--->" + errorMessage);
			}

		}

	}

	/**
	 * Handler() binds to the looper of the thread that builds this fragment, and handleMessage
	 * runs there. Codes: 1 means saved, 2 means the save failed, and 3 means the nickname is
	 * taken.
	 */
	private Handler Toasthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String content = "";
			switch (msg.what) {
			case 1:
				content = "修改成功！";
				break;
			case 2:
				content = "修改失败，请重新保存！";
				break;
			case 3:
				content = "此昵称已存在，请重新修改";
				// For code 3, the nickname field is reset to the stored value, which httpCompleted
				// has just refreshed from the reply.
				SharedPreferences info = getActivity().getSharedPreferences(
						"eastmoney", Context.MODE_PRIVATE);
				et_nickname.setText(info.getString("nickname", ""));
				break;
			default:
				break;
			}
			// An unknown code leaves content empty, so no toast is shown.
			if (!content.equals("")) {
				Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Parses the raw XML into province_list and city_map. Any exception is caught here, so
	 * setSpinner cannot tell that parsing failed.
	 */
	private void initLocation() {
		try {
			InputStream in = getActivity().getResources().openRawResource(
					R.raw.province);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			SAXHandler_address handler = new SAXHandler_address();
			InputSource inputSource = new InputSource(
					new BufferedInputStream(in));
			parser.parse(inputSource, handler);
			city_map = handler.getData();
			province_list = handler.getProvinceData();
			in.close();
		} catch (Exception e) {
		}
	}

	private void setSpinner(String province, String city) {
		// The XML is parsed again on every call, including the form reset after a failed save.
		initLocation();
		sp_city = (Spinner) getView().findViewById(R.id.sp_city);
		sp_province = (Spinner) getView().findViewById(R.id.sp_province);

		// 初始化省的名字
		province_str_list = new ArrayList<String>();
		city_str_list = new ArrayList<String>();
		province_position = 0;
		// If several provinces match the stored name, the last index wins. If none match, position
		// 0 is kept.
		for (int i = 0; i < province_list.size(); i++) {
			if (province.equals(province_list.get(i).getName())) {
				province_position = i;
			}
			province_str_list.add(province_list.get(i).getName());
		}
		// 根据省的名字寻找相应的市名
		city_position = 0;
		// Only the cities of the selected province are listed, looked up in city_map by that
		// province's code.
		ArrayList<Address_Item> tmp_city = city_map.get(province_list.get(
				province_position).getCode());
		for (int i = 0; i < tmp_city.size(); i++) {
			if (city.equals(tmp_city.get(i).getName())) {
				city_position = i;
			}
			city_str_list.add(tmp_city.get(i).getName());
		}
		// Spinner的adapter
		province_adpater = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, province_str_list);
		city_adpater = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, city_str_list);
		sp_province.setAdapter(province_adpater);
		sp_city.setAdapter(city_adpater);
		// The selections are set after the adapters, so the saved province and city show on open.
		sp_province.setSelection(province_position, true);
		sp_city.setSelection(city_position, true);
		// Spinnner的选择事件监听
		sp_province.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A new province clears city_str_list in place and refills it.
				// notifyDataSetChanged works because city_adpater wraps this same list object.
				province_position = arg2;
				ArrayList<Address_Item> tmp = city_map.get(province_list.get(
						arg2).getCode());
				city_str_list.clear();
				// The city resets to the first entry of the new province, so send never pairs a
				// city index with the wrong province.
				city_position = 0;
				sp_city.setSelection(city_position);
				for (int i = 0; i < tmp.size(); i++) {
					city_str_list.add(tmp.get(i).getName());
				}
				city_adpater.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		sp_city.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Records the chosen city for send. The index refers to the city list of the
				// currently selected province.
				city_position = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	private void ShowToast(String str) {
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Uploads tmp_bitmap off the main thread between startProgress and closeProgress.
	 * doInBackground returns 1 only on confirmed success and 0 otherwise.
	 */
	class UploadImageTask extends AsyncTask<String, String, Integer> {
		UploadHeadResult result;
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			startProgress();
		}
		@Override
		protected Integer doInBackground(String... params) {
			String url = GubaApiConstants.GubaAPI_Upload_HEAD;
			Hashtable<String, String> ps = new Hashtable<String, String>();
			try{
				ps.put("uid", PadApplication.mUid);
				// The cropped bitmap is converted to bytes and posted to the avatar endpoint, with
				// the user id as a form parameter.
				String content = PostByteImage.post(url, ps,
						AsynImageLoader.Bitmap2Bytes(tmp_bitmap));
				result = UploadHeadResult.parse(content);
				// The task succeeds only when the reply parses and its result equals 1. A null
				// parse, any other result, or any exception all return 0.
				if(result != null && result.getResult() == 1)
					return 1;
				else
					return 0;
			} catch(Exception e) {
				return 0;
			}
		}
		@Override
		protected void onPostExecute(Integer rc){
			super.onPostExecute(rc);
			closeProgress();
			if(rc == 1) {
				ShowToast("头像上传成功");
				// On success, the new bitmap is handed to the image loader under the avatar URL,
				// so later getImage calls for this user can show it.
				AsynImageLoader.getInstance(getActivity()).overWrittenImage(tmp_bitmap, GubaInfoUtil.getImgHeadUrl(PadApplication.mUid));
			} else {
				ShowToast("上传头像失败");
				// On failure, the server's current avatar is reloaded, replacing the local preview
				// that was set before the upload.
				getImage(getActivity(), iv_head_icon, R.drawable.icon_head);
			}
		}

	}
}
