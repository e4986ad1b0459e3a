/*
 * Lets a logged-in user set alert conditions for one stock (mSwitch_gongGao, an upper price, a
 * lower price and a range) and checks the typed values against the latest quote before posting
 * them to a config service. onActivityCreated reads the arguments, queues a 5028 quote request and
 * binds the views. A background loop re-adds that request while TimeManager reports running, and
 * each CommonResponse updates mCurrentPrice on the main thread through setDataHandler. When
 * PadApplication.mPassFlag is set, onResume fetches the stored config (msg_id 10001) and the alert
 * count (10004); handleConfigData fills the switches from the pipe-separated reply and only then
 * attaches the focus and checked listeners. Saving runs checkInput and, if anything changed, sends
 * setRequest as msg_id 10003.
 */
package com.elveza.gpad.messagecenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqMsgNotReadCnt;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.resp.RespPackage5028;
import com.elveza.android.stocksync.manager.AddorDelDialog;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.android.util.log.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class WarningSettingFragment extends HttpListenerFragment implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	public static final String ACTION_REFRESH = "WarningSettingFragment_refresh";
	/**
	 * Reply body that the 10002 and 10003 branches of httpCompleted treat as success.
	 */
	private final String RETURN_SUCCEED = "1";

	/**
	 * Argument keys; getIntentData reads KEY_NAME and KEY_STOCKNUM from the fragment arguments.
	 */
	public static final String KEY_NAME = "stockName";
	public static final String KEY_STOCKNUM = "stockNum";
	public static final String KEY_PRICE = "price";
	public static final String KEY_RANGE = "range";

	private MessageCenterActivity messageCenterActivity;
	private String mStockCode;
	private String mStockName;
	private CheckBox mSwitch_gongGao;
	private CheckBox mSwitch_yanBao;
	private CheckBox mSwitch_jiaoYi;
	private CheckBox mSwitch_priceMax;
	private CheckBox mSwitch_priceMin;
	private CheckBox mSwitch_range;
	private EditText mEditText_priceMax;
	private EditText mEditText_priceMin;
	private EditText mEditText_range;
	private TextView mTextView_stockName;
	private TextView mTextView_latestPrice;
	private TextView mTextView_latestRange;
	private TextView mTextView_tip;
	private ProgressDialog mProgressDialog;
	private PopupWindow mPopupWindow;
	private TextView mPopupContent;
	/**
	 * Parsed from the 10004 reply and zero until it arrives, so the save button's limit check
	 * passes before the count is known.
	 */
	private int mWarningCnt;
	/**
	 * Field 11 of the last non-empty config reply; getRequest appends it as c= when it is
	 * non-empty.
	 */
	private String mDelta = "";
	/**
	 * Tick counter for AutoRepaint; sendStockQuote resets it so the first resend comes a full
	 * cycle after the initial request.
	 */
	private int iFlashIndex = 0;
	/**
	 * Volatile because onResume and onPause write it on the main thread while AutoRepaintThread
	 * reads it on its own thread.
	 */
	private volatile boolean isRun = false;
	/**
	 * The loop also exits when it is no longer the thread stored here, so starting a new thread
	 * retires any older loop.
	 */
	private volatile Thread mAutoThread;
	/**
	 * Holds the quote request under the single key "0"; autoSend re-adds that same object on every
	 * cycle.
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	/**
	 * Passed to the 5028 parser with each quote response.
	 */
	private Hashtable<String, StockInfo> previousStocks = new Hashtable<String, StockInfo>();
	/**
	 * Lets only the first accepted config reply overwrite the switches and fields; later replies
	 * leave the user's edits alone.
	 */
	private boolean bChangeSwitchState = true;
	private boolean bIsSelfStock = false;
	/**
	 * Kept as text and parsed on each validation. While it is "0", any positive maximum exceeds 0
	 * * 3 and is rejected as too far, and any positive minimum is rejected as above current.
	 */
	private String mCurrentPrice = "0";
	private Stock mStock;
	private List<StockInfo> stockQuote;
	/**
	 * Popup height; onActivityCreated replaces 35 with 35 dp in pixels, e.g. 70 at density 2.0.
	 */
	private int TAG_HEIGHT = 35;
	/**
	 * Set by every text edit and switch toggle; decides whether saving sends a request or just
	 * leaves the page.
	 */
	private boolean bConfigChanged = false;
	private Button btn_save;
	/**
	 * Result codes of the getInputResult* checks; getErrorMessage maps each negative code to
	 * bubble text.
	 */
	private final int INDEX_VALID = 0;
	private final int INDEX_LOWER_THAN_CURRENT = -1;
	private final int INDEX_PRICE_TOO_FAR = -2;
	private final int INDEX_HIGHER_THAN_CURRENT = -3;
	private final int INDEX_RANGE_TOO_HIGH = -4;
	private boolean bFirstRun = true;
	// 保存成功后，为true时返回上一页，否则关闭页面
	private boolean isclosed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_wangingsetting_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getIntentData must run first: sendStockQuote needs mStockCode and initView needs mStock
		// and bIsSelfStock.
		getIntentData();
		sendStockQuote();
		initView();
		// Set after initView, which is safe because the popup that uses this height is built
		// lazily on the first error.
		TAG_HEIGHT = (int) (35 * getResources().getDisplayMetrics().density);
		// The host must be a MessageCenterActivity; the cast throws otherwise, and popback/finish
		// are called on it later.
		messageCenterActivity = (MessageCenterActivity) getActivity();
	}

	/**
	 * 获取传入的参数
	 */
	private void getIntentData() {
		// Arguments are required; a fragment created without them fails on the next line.
		Bundle bundle = getArguments();
		isclosed = bundle.getBoolean("isclosed");
		mStockName = bundle.getString(KEY_NAME);
		mStockCode = bundle.getString(KEY_STOCKNUM);
		// Whether the stock is already in the user's list; it hides the tip and stops saving from
		// adding it again.
		bIsSelfStock = PadApplication.getMyApp().vecFreeStockHasStock(mStockCode);
		mStock = new Stock(mStockCode, mStockName);
	}

	/**
	 * 向协议发送请求，获取个股的价格及涨跌幅数据
	 */
	private void sendStockQuote() {
		// With an empty code no quote is ever requested, so mCurrentPrice stays "0".
		if (!TextUtils.isEmpty(mStockCode)) {
			Vector<String> stockVector = new Vector<String>();
			stockVector.add(mStockCode);
			StructRequest Request5028 = ReqPackage5028.createFreeStockListByGuba(0, 0, 0, 0, 1, stockVector);
			StructRequest[] temp = { Request5028 };
			RequestInterface request = new CommonRequest(temp, 0, true, true);
			addRequest(request);
			// Stored so autoSend can queue the same request again for periodic refresh.
			setAutoRequest(request);
			iFlashIndex = 0;
		}
	}

	/**
	 * 插入HashTable
	 * 
	 * @param request
	 */
	public void setAutoRequest(RequestInterface request) {
		// One slot only; a later call replaces the stored request.
		autoHash.put("0", request);
	}

	/**
	 * 捆绑控件，初始化
	 */
	private void initView() {
		mSwitch_gongGao = (CheckBox) getView().findViewById(R.id.switch_gongGao);
		mSwitch_yanBao = (CheckBox) getView().findViewById(R.id.switch_yanBao);
		mSwitch_jiaoYi = (CheckBox) getView().findViewById(R.id.switch_jiaoYi);
		mSwitch_priceMax = (CheckBox) getView().findViewById(R.id.switch_max);
		mSwitch_priceMin = (CheckBox) getView().findViewById(R.id.switch_min);
		mSwitch_range = (CheckBox) getView().findViewById(R.id.switch_range);
		mTextView_stockName = (TextView) getView().findViewById(R.id.textview_stock_name);
		mTextView_latestPrice = (TextView) getView().findViewById(R.id.textview_latest_price);
		mTextView_latestRange = (TextView) getView().findViewById(R.id.textview_latest_range);
		mEditText_priceMax = (EditText) getView().findViewById(R.id.edittext_price_max);
		mEditText_priceMin = (EditText) getView().findViewById(R.id.edittext_price_min);
		mEditText_range = (EditText) getView().findViewById(R.id.edittext_range);
		mTextView_tip = (TextView) getView().findViewById(R.id.textview_tip);
		// onResume later rewrites this tip and forces it visible when the user is logged out.
		mTextView_tip.setVisibility(bIsSelfStock ? View.GONE : View.VISIBLE);

		// The unit label is picked by code prefix; codes matching no branch keep the layout's own
		// text.
		if (mStock.getCode().startsWith("200")) {
			((TextView) getView().findViewById(R.id.textview_unit_max)).setText("港元");
			((TextView) getView().findViewById(R.id.textview_unit_min)).setText("港元");
		} else if (mStock.getCode().startsWith("900")) {
			((TextView) getView().findViewById(R.id.textview_unit_max)).setText("美元");
			((TextView) getView().findViewById(R.id.textview_unit_min)).setText("美元");
		} else if (mStock.isDaPan() || mStock.isBankuai()) {
			((TextView) getView().findViewById(R.id.textview_unit_max)).setText("");
			((TextView) getView().findViewById(R.id.textview_unit_min)).setText("");
		}

		mEditText_priceMax.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Programmatic setText also lands here, which is why handleConfigData resets
				// bConfigChanged after filling the fields.
				bConfigChanged = true;
				if (s.length() == 0) {
					hidePopupWindow();
				} else {
					// A leading dot gets a zero, e.g. ".5" becomes "0.5"; the insert re-enters
					// this watcher with the new text.
					if (s.toString().startsWith(".")) {
						s.insert(0, "0");
					}
					int index = s.toString().indexOf(".");
					if (index >= 0) {
						// Allowed decimals: 4 when isJiJin, or isZhaiQuan with an "SZ" code (&&
						// binds before ||), otherwise 3. Typing "1.2345" on a plain stock drops
						// the last digit to "1.234"; each delete re-enters the watcher, so a
						// longer tail is trimmed one character per pass.
						if (s.toString().substring(index + 1).length() > (mStock.isJiJin() || mStock.isZhaiQuan() && mStock.getStockNum().startsWith("SZ") ? 4 : 3)) {
							s.delete(s.length() - 1, s.length());
						}
					}
					// The bubble appears only if this field has focus; see showInputErrorMessage.
					showInputErrorMessage(getInputResultMaxPrice(), mEditText_priceMax);
				}
			}
		});

		mEditText_priceMin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				bConfigChanged = true;
				if (s.length() == 0) {
					hidePopupWindow();
				} else {
					if (s.toString().startsWith(".")) {
						s.insert(0, "0");
					}
					int index = s.toString().indexOf(".");
					if (index >= 0) {
						if (s.toString().substring(index + 1).length() > (mStock.isJiJin() || mStock.isZhaiQuan() && mStock.getStockNum().startsWith("SZ") ? 4 : 3)) {
							s.delete(s.length() - 1, s.length());
						}
					}
					showInputErrorMessage(getInputResultMinPrice(), mEditText_priceMin);
				}
			}
		});

		mEditText_range.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				bConfigChanged = true;
				if (s.length() == 0) {
					hidePopupWindow();
				} else {
					if (s.toString().startsWith(".")) {
						s.insert(0, "0");
					}
					int index = s.toString().indexOf(".");
					if (index >= 0) {
						// The range field always allows 3 decimals, whatever the stock type.
						if (s.toString().substring(index + 1).length() > 3) {
							s.delete(s.length() - 1, s.length());
						}
					}
					showInputErrorMessage(getInputResultRange(), mEditText_range);
				}
			}
		});

		btn_save = (Button) getView().findViewById(R.id.btn_save_alarm);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.v("sam", "bConfigChanged-->" + bConfigChanged);
			    // Logged-out users are sent back, told to log in and taken to LoginActivity;
			    // nothing is saved.
			    if(PadApplication.mPassFlag){
					// The limit dialog blocks only saves that would leave an alert on; turning
					// every alert off is still allowed at the limit.
					if (mWarningCnt >= ReqMsgNotReadCnt.MAX_WARNING_CNT && getStatus().equals("1")) {
						// 警告上限
						showUpToMaxCntDialog();
					} else {
						if (bConfigChanged) {
							// checkInput first clears invalid fields and unchecks their switches,
							// so the getStatus check and setRequest below see only accepted
							// values.
							checkInput();
							// 如果不是自选股且开启了提醒，则添加为自选股
							if (!bIsSelfStock && getStatus().equals("1")) {
								// Set before the dialog is built so repeated saves do not try to
								// add the stock again.
								bIsSelfStock = true;
								Bundle bundle = new Bundle();
								bundle.putSerializable("stock", new Stock(mStockCode, mStockName, false));
								bundle.putBoolean("isDialogShow", false);
								new AddorDelDialog(getActivity(), bundle, new Handler() {
									public void handleMessage(Message msg) {

										super.handleMessage(msg);

									};
								});
							}
							SpecialRequest request = new SpecialRequest(setRequest());
							// This msg_id routes the reply to the 10003 branch of httpCompleted,
							// which leaves the page on success.
							request.msg_id = 10003;
							sendRequest(request);
						} else {
							// Nothing changed: fields are still normalised, then the page closes
							// without a network call.
							checkInput();
							if (isclosed) {
								messageCenterActivity.popback();
							} else {
								messageCenterActivity.finish();
							}
						}
					}
				}else{
					messageCenterActivity.popback();
					Toast.makeText(messageCenterActivity, "您需要先登录才能开启消息提醒功能", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
	    			intent.setClass(messageCenterActivity, LoginActivity.class);
	    			startActivity(intent);
				}
										
			}
		});

		View.OnClickListener editClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		};
		mEditText_priceMax.setOnClickListener(editClickListener);
		mEditText_priceMin.setOnClickListener(editClickListener);
		mEditText_range.setOnClickListener(editClickListener);
		mTextView_stockName.setText(mStockName);
	}

	/**
	 * 根据返回的错误码，在输入框上显示错误的气泡
	 * 
	 * @param errorIndex
	 * @param view
	 */
	private void showInputErrorMessage(int errorIndex, View view) {
		// Only the focused field shows a bubble, so setText on unfocused fields during loading
		// stays silent.
		if (view.isFocused()) {
			if (errorIndex == INDEX_VALID) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			} else {
				// The popup and its TextView are built once and reused for every later error.
				if (mPopupWindow == null) {
					mPopupContent = new TextView(getActivity());
					mPopupContent.setGravity(Gravity.CENTER);
					mPopupContent.setTextColor(Color.RED);
					mPopupContent.setBackgroundColor(Color.WHITE);
					mPopupWindow = new PopupWindow(mPopupContent, ViewGroup.LayoutParams.WRAP_CONTENT, TAG_HEIGHT);
				}
				String errorMessage = getErrorMessage(errorIndex);
				if (errorMessage != null) {
					mPopupContent.setText(errorMessage);
					mPopupWindow.update();
					int[] location = new int[2];
					view.getLocationInWindow(location);
					// Placed TAG_HEIGHT above the field's window position, e.g. a field at y=400
					// with height 70 gives y=330.
					mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - TAG_HEIGHT);
				}
			}
		}
	}

	/**
	 * 隐藏错误提示气泡
	 */
	private void hidePopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 根据索引来显示不同错误内容
	 * 
	 * @param index
	 * @return
	 */
	private String getErrorMessage(int index) {
		// Unknown codes, including INDEX_VALID, give null, and the caller then shows nothing.
		String ret = null;
		switch (index) {
		case INDEX_LOWER_THAN_CURRENT:
			ret = "低于当前价";
			break;
		case INDEX_PRICE_TOO_FAR:
			ret = "远离目标价";
			break;
		case INDEX_HIGHER_THAN_CURRENT:
			ret = "高于当前价";
			break;
		case INDEX_RANGE_TOO_HIGH:
			ret = "涨跌幅过大";
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * 检查最高价输入框当前输入值是否合法
	 * 
	 * @return
	 */
	private int getInputResultMaxPrice() {
		// Accepted range is [current, 3 × current]. With current 10.00: 9.5 gives -1, 31 gives -2,
		// 20 is valid. Unparsable text reads as 0, so it counts as lower than a positive price.
		int ret = INDEX_VALID;
		double input = getInputValue(mEditText_priceMax);
		if (input < Double.parseDouble(mCurrentPrice)) {
			ret = INDEX_LOWER_THAN_CURRENT;
		} else if (input > (Double.parseDouble(mCurrentPrice) * 3)) {
			ret = INDEX_PRICE_TOO_FAR;
		}
		return ret;
	}

	/**
	 * 检查最低价输入框当前输入值是否合法
	 * 
	 * @return
	 */
	private int getInputResultMinPrice() {
		// Accepted range is [0.8 × current, current]. With current 10.00: 10.5 gives -3, 7.9 gives
		// -2, 8.5 is valid.
		int ret = INDEX_VALID;
		double input = getInputValue(mEditText_priceMin);
		if (input > Double.parseDouble(mCurrentPrice)) {
			ret = INDEX_HIGHER_THAN_CURRENT;
		} else if (input < (Double.parseDouble(mCurrentPrice) * 0.8)) {
			ret = INDEX_PRICE_TOO_FAR;
		}
		return ret;
	}

	/**
	 * 检查输入框涨跌幅当前输入值是否合法
	 * 
	 * @return
	 */
	private int getInputResultRange() {
		// Only an upper bound is checked; 1000 gives -4, while 999.99 passes.
		int ret = INDEX_VALID;
		double input = getInputValue(mEditText_range);
		if (input > 999.99) {
			ret = INDEX_RANGE_TOO_HIGH;
		}
		return ret;
	}

	@Override
	public void addRequest(RequestInterface request) {
		// sendRequest and autoSend both go through here, so every config URL is logged before
		// being queued.
		if (request instanceof SpecialRequest)
			printLog(((SpecialRequest) request).url);
		super.addRequest(request);
	}

	/**
	 * 获取当前日期
	 * 
	 * @return
	 */
	private String getDate() {
		// Device-local date as yyyyMMdd, sent as i and j alongside an enabled price limit.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}

	/**
	 * 获取设置提醒的状态，任一提醒开启时为"1"，否则为"0"
	 * 
	 * @return
	 */
	private String getStatus() {
		// Reads four switches only; mSwitch_yanBao and mSwitch_jiaoYi do not affect the status.
		return mSwitch_gongGao.isChecked() || mSwitch_priceMax.isChecked() || mSwitch_priceMin.isChecked() || mSwitch_range.isChecked() ? "1" : "0";
	}

	private void showProgressDialog() {
		// One dialog is created per fragment and reused; overlapping requests share it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("请稍候...");
			// Back cancels the dialog but not the request; the cancel listener does nothing
			// further.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
		if (!mProgressDialog.isShowing()) {
			// show is posted to the UI thread so callers on other threads can use this method.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressDialog.show();
				}
			});
		}
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 已登录时获取提醒设置及提醒数量，并按登录状态设置输入框和提示文字
	 */
	@Override
	public void onResume() {
		// The config and count requests each pass through sendRequest, so both show the shared
		// progress dialog.
		if(PadApplication.mPassFlag){
			sendRequest(getRequest());
			sendRequest(ReqMsgNotReadCnt.getWarningCnt(PadApplication.mUid));
		}else{
			// Logged out, no config reply will ever arrive to attach the listeners, so they are
			// attached here.
			addListener();
		}
		// Logged-out users cannot focus or type in the three fields.
		mEditText_priceMax.setFocusableInTouchMode(PadApplication.mPassFlag);
		mEditText_priceMin.setFocusableInTouchMode(PadApplication.mPassFlag);
		mEditText_range.setFocusableInTouchMode(PadApplication.mPassFlag);
		
		mEditText_priceMax.setFocusable(PadApplication.mPassFlag);
		mEditText_priceMin.setFocusable(PadApplication.mPassFlag);
		mEditText_range.setFocusable(PadApplication.mPassFlag);
		
		// The flag guard keeps a single refresh loop running across repeated resumes; onPause
		// clears it.
		if (!isRun) {
			isRun = true;
			// 启动线程自动更新
			mAutoThread = new Thread(new AutoRepaintThread());
			mAutoThread.start();
		}
		super.onResume();
		if (bFirstRun) {
			bFirstRun = false;
		}
		// The logged-out tip is forced visible even for a stock already in the list.
		if(!PadApplication.mPassFlag){
			mTextView_tip.setText("您需要先登录，才能开启消息推送功能。");
			mTextView_tip.setVisibility(View.VISIBLE);
			
		}else{
			mTextView_tip.setText("设置提醒，将自动添加为自选股。");
			
		}
	}

	@Override
	public void onPause() {
		// Clearing the flag ends the loop within one 100 ms sleep.
		isRun = false;
		TimeManager.clean();
		super.onPause();
	}

	/**
	 * 自动更新线程
	 */
	class AutoRepaintThread implements Runnable {
		@Override
		public void run() {
			// One tick every 100 ms until onPause, so AutoRepaint resends about every 10 seconds.
			while (isRun && Thread.currentThread() == mAutoThread) {
				AutoRepaint();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public void AutoRepaint() {
		// Counts ticks; on the 100th it resets and resends only if TimeManager.isRunning(),
		// otherwise that cycle is skipped.
		iFlashIndex++;
		if (iFlashIndex >= 100) {
			iFlashIndex = 0;
			if (TimeManager.isRunning()) {
				autoSend();
			}
		}
	}

	/**
	 * 发送请求
	 */
	private void autoSend() {
		RequestInterface request = null;
		try {
			request = autoHash.get("" + 0);
		} catch (Exception e) {
		}
		// Null when sendStockQuote stored nothing, i.e. the stock code was empty.
		if (request != null) {
			addRequest(request);
		}
	}

	/***************************************************************************
	 * HTTP返回处理
	 **************************************************************************/

	@Override
	public void httpCompleted(ResponseInterface resp) {
		// SpecialResponse replies are routed by msg_id; any CommonResponse is treated as the 5028
		// quote.
		if(resp != null){
			if (resp instanceof SpecialResponse) {
				SpecialResponse response = (SpecialResponse) resp;
				printLog("content:" + response.content);
				switch (response.msg_id) {
				case 10001:
					handleConfigData(response.content);
					break;
				case 10002:
					// 服务器返回1为设置成功，其它返回值为失败，并返回当前所有信息，需重新页面显示
					if (response.content.equals(RETURN_SUCCEED)) {
						showToast("设置成功");
						bConfigChanged = false;
						// After a 10002 success the config is fetched again.
						sendRequest(getRequest());
					} else {
						handleConfigData(response.content);
					}
					break;
				case 10003:
					// A non-success reply keeps the page open; the dialog is hidden in both cases.
					if (response.content.equals(RETURN_SUCCEED)) {
						showToast("设置成功");
						Log.e("sam", "设置成功2-->"+isclosed);
						if(isclosed){
							messageCenterActivity.popback();
						}else{
							messageCenterActivity.finish();
						}
					}
					hideProgressDialog();
					break;
				case 10004:
					try {
						// On a bad reply the previous count is kept.
						mWarningCnt = Integer.parseInt(response.content);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The limit dialog also appears on load, not only on save.
					if (mWarningCnt >= ReqMsgNotReadCnt.MAX_WARNING_CNT) {
						// 警告上限
						showUpToMaxCntDialog();
					}
					break;
				}
			}
			if (resp instanceof CommonResponse) {
				CommonResponse re = (CommonResponse) resp;
				// Parsed here, but the views are updated through setDataHandler so the UI work
				// runs on the handler's thread.
				stockQuote = RespPackage5028.getPackageFreeStockListByGuba(re, previousStocks);
				setDataHandler.sendEmptyMessage(0);
			}
		}
	}

	private void showToast(final String content) {
		// Posted to the UI thread because the reply branches that call it may run elsewhere.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 处理设置页面的数据
	 * 
	 * @param data
	 */
	private void handleConfigData(final String data) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WarningInfo info = new WarningInfo(data);
				// The -1 limit keeps trailing empty fields, so "a|b||" yields four entries. Fields
				// used: 0 uid, 1 code, 2-4 flags, 5 max, 6 min, 7 range, 10 result, 11 delta.
				String[] result = data.split("\\|", -1);
				int length = result.length;
				printLog("length:" + length);
				try {
					if (!TextUtils.isEmpty(data) && !"".equals(data.trim())) {
						// 正常获取数据，并成功填写至页面中
						if (result[10].equals("1") && length >= 12) {
							// The reply must belong to the current user and to getCode(), with the
							// reply's code upper-cased before comparing.
							if (result[0].equals(PadApplication.mUid) && result[1].toUpperCase().equals(getCode())) {
								// 特殊处理，防止HTTP数据返回时会修改用户手动修改过的开关状态
								if (bChangeSwitchState) {
									bChangeSwitchState = false;

									if (info.isWarning() && info.flag) {
										// mSwitch_gongGao turns on only when all three fields 2-4
										// are "1", because setRequest later sends one shared value
										// for c, d and e.
										if (result[2].equals("1") && result[3].equals("1") && result[4].equals("1")) {
											setSwitch(mSwitch_gongGao, true);
										} else {
											setSwitch(mSwitch_gongGao, false);
											if (result[2].equals("1") || result[3].equals("1") || result[4].equals("1")) {
												bConfigChanged = true;
											}
										}
									} else {
										setSwitch(mSwitch_gongGao, false);
									}

									// An empty value or one holding "*" means that alert is off.
									setSwitch(mSwitch_priceMax, result[5] != null && !result[5].equals("") && !result[5].contains("*"));
									setSwitch(mSwitch_priceMin, result[6] != null && !result[6].equals("") && !result[6].contains("*"));
									setSwitch(mSwitch_range, result[7] != null && !result[7].equals("") && !result[7].contains("*") ? true : false);

									// These setText calls fire the watchers and set
									// bConfigChanged, which the reset below undoes.
									if (result[5] != null && !result[5].equals("") && !result[5].contains("*")) {
										mEditText_priceMax.setText(result[5]);
									}
									if (result[6] != null && !result[6].equals("") && !result[6].contains("*")) {
										mEditText_priceMin.setText(result[6].replaceAll("\\*", ""));
									}
									if (result[7] != null && !result[7].equals("") && !result[7].contains("*")) {
										mEditText_range.setText(result[7].replaceAll("\\*", ""));
									}
									// 重新获取完数据后设置为false，避免用户未修改过就执行提交动作
									bConfigChanged = false;
								}
							}
						}
						// Stored from every non-empty reply, even one rejected by the checks
						// above.
						mDelta = result[11];
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					hideProgressDialog();
					addListener();
				}
			}
		});
	}

	private void sendRequest(RequestInterface request) {
		// Every request sent this way shows the shared dialog; the 10001 and 10003 reply paths are
		// the ones that hide it.
		showProgressDialog();
		addRequest(request);
	}

	private RequestInterface getRequest() {
		// Fetch URL: a = user id, b = getCode(), and c = mDelta only when it is non-empty.
		SpecialRequest request = new SpecialRequest("mscstorage.example/UsercfgGet.aspx?" + "a=" + PadApplication.mUid + "&b=" + getCode()
				+ (mDelta == null || mDelta.equals("") ? "" : "&c=" + mDelta));
		request.msg_id = 10001;
		return request;
	}

	/**
	 * 向服务器发送设置数据的请求
	 * 
	 * @return
	 */
	private String setRequest() {
		// c, d and e all follow mSwitch_gongGao (1 on, 2 off). f and g carry the prices, plus i/j
		// with today's date when their switch is on. h is the range and k is getStatus. With only
		// the maximum on at 12.50: c=2&d=2&e=2&f=12.50&i=yyyyMMdd&g=&h=&k=1.
		String ret = "mscstorage.example/UserCfgSet.aspx?" + "a=" + PadApplication.mUid + "&b=" + getCode() + "&c=" + (mSwitch_gongGao.isChecked() ? "1" : "2")
				+ "&d=" + (mSwitch_gongGao.isChecked() ? "1" : "2") + "&e=" + (mSwitch_gongGao.isChecked() ? "1" : "2") + "&f="
				+ (mSwitch_priceMax.isChecked() ? mEditText_priceMax.getText().toString() + "&i=" + getDate() : "") + "&g="
				+ (mSwitch_priceMin.isChecked() ? mEditText_priceMin.getText().toString() + "&j=" + getDate() : "") + "&h="
				+ (mSwitch_range.isChecked() ? mEditText_range.getText().toString() : "") + "&k=" + getStatus();
		return ret;
	}

	/**
	 * 获取正确的个股代码，格式为"市场,代码"，板块代码前加"BK"
	 * 
	 * @return
	 */
	private String getCode() {
		// Maps the first two characters through Stock.getMarketInteger and appends the remainder;
		// market 90 gets "BK", e.g. tail "0001" gives "90,BK0001". The code must have at least two
		// characters.
		int market = Stock.getMarketInteger(mStockCode.substring(0, 2));
		if (market == 90) {
			return market + ",BK" + mStockCode.substring(2);
		}
		return market + "," + mStockCode.substring(2);
	}

	private void printLog(String msg) {
		if (msg != null)
			Logger.d("warningSetting", msg);
	}

	/***************************************************************************
	 * 输入值检查和按钮控制
	 **************************************************************************/

	/**
	 * 检测输入的值是否合法
	 */
	private void checkInput() {
		// Order is max, min, range; each clears an invalid field and unchecks its switch, and the
		// unchecking itself marks the config changed.
		checkInputPriceMax();
		checkInputPriceMin();
		checkInputRange();
	}

	/**
	 * 检测最高价欲输入的值是否合法
	 */
	private void checkInputPriceMax() {
		// A valid value is rewritten in canonical form, e.g. "12.5" becomes "12.50".
		if (!isInputValid(mEditText_priceMax) || getInputResultMaxPrice() != INDEX_VALID) { // 输入值不合法
			mEditText_priceMax.setText("");
			setSwitch(mSwitch_priceMax, false);
		} else {
			mEditText_priceMax.setText("" + formatInputValue(getInputValue(mEditText_priceMax)));
		}
	}

	/**
	 * 检测最低价欲输入的值是否合法
	 */
	private void checkInputPriceMin() {
		if (!isInputValid(mEditText_priceMin) || getInputResultMinPrice() != INDEX_VALID) { // 输入值不合法
			mEditText_priceMin.setText("");
			setSwitch(mSwitch_priceMin, false);
		} else {
			mEditText_priceMin.setText("" + formatInputValue(getInputValue(mEditText_priceMin)));
		}
	}

	/**
	 * 检测涨跌幅欲输入的值是否合法
	 */
	private void checkInputRange() {
		if (!isInputValid(mEditText_range) || getInputResultRange() != INDEX_VALID) { // 输入值不合法
			mEditText_range.setText("");
			setSwitch(mSwitch_range, false);
		} else {
			// The range is rewritten with two decimals through reSetRange.
			mEditText_range.setText("" + reSetRange(getInputValue(mEditText_range)));
		}
	}

	/**
	 * 给开关按钮和编辑框添加监听器
	 */
	private void addListener() {
		// Safe to call again; each setter replaces the previous listener instead of adding
		// another.
		mEditText_priceMax.setOnFocusChangeListener(this);
		mEditText_priceMin.setOnFocusChangeListener(this);
		mEditText_range.setOnFocusChangeListener(this);
		mSwitch_gongGao.setOnCheckedChangeListener(this);
		mSwitch_yanBao.setOnCheckedChangeListener(this);
		mSwitch_jiaoYi.setOnCheckedChangeListener(this);
		mSwitch_priceMax.setOnCheckedChangeListener(this);
		mSwitch_priceMin.setOnCheckedChangeListener(this);
		mSwitch_range.setOnCheckedChangeListener(this);
	}

	// 输入框获得焦点时打开对应开关，失去焦点时隐藏气泡并检查输入值
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus checks the matching switch; losing it hides the bubble and validates, so
		// an invalid value is cleared on leaving the field.
		int id = v.getId();
		if (id == R.id.edittext_price_max) {
			if (hasFocus) {
				setSwitch(mSwitch_priceMax, true);
			} else {
				hidePopupWindow();
				checkInputPriceMax();
			}
		} else if (id == R.id.edittext_price_min) {
			if (hasFocus) {
				setSwitch(mSwitch_priceMin, true);
			} else {
				hidePopupWindow();
				checkInputPriceMin();
			}
		} else if (id == R.id.edittext_range) {
			if (hasFocus) {
				setSwitch(mSwitch_range, true);
			} else {
				hidePopupWindow();
				checkInputRange();
			}
		}
	}

	// 监听开关状态改变
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Checking a limit switch focuses its field and clears focus from the others, which
		// through onFocusChange validates the fields just left. Unchecking clears that field's
		// focus, so it is validated too.
		bConfigChanged = true;
		if (arg1) {
			if (arg0.getId() == R.id.switch_max) {
				mEditText_priceMax.requestFocus();
				mEditText_priceMin.clearFocus();
				mEditText_range.clearFocus();
			} else if (arg0.getId() == R.id.switch_min) {
				mEditText_priceMin.requestFocus();
				mEditText_priceMax.clearFocus();
				mEditText_range.clearFocus();
			} else if (arg0.getId() == R.id.switch_range) {
				mEditText_range.requestFocus();
				mEditText_priceMax.clearFocus();
				mEditText_priceMin.clearFocus();
			}
		} else {
			if (arg0.getId() == R.id.switch_max) {
				mEditText_priceMax.clearFocus();
			} else if (arg0.getId() == R.id.switch_min) {
				mEditText_priceMin.clearFocus();
			} else if (arg0.getId() == R.id.switch_range) {
				mEditText_range.clearFocus();
			}
		}
	}

	/**
	 * 检测输入值是否合法
	 * 
	 * @param editText
	 * @return
	 */
	private boolean isInputValid(EditText editText) {
		// Empty or unparsable text is invalid, e.g. "1.2.3".
		boolean ret = true;
		if (editText.getText().length() == 0) {
			ret = false;
		} else {
			try {
				Double.parseDouble(editText.getText().toString());
			} catch (Exception e) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 获取当前输入值转换成的浮点数值
	 * 
	 * @param editText
	 * @return
	 */
	private double getInputValue(EditText editText) {
		// Unparsable or empty text reads as 0.
		double ret = 0;
		try {
			ret = Double.parseDouble(editText.getText().toString());
		} catch (Exception e) {

		}
		printLog("input = " + ret);
		return ret;
	}

	/**
	 * 设置开关状态
	 * 
	 * @param uiSwitch
	 * @param b
	 */
	private synchronized void setSwitch(CheckBox uiSwitch, boolean b) {
		// setChecked fires onCheckedChanged only when the state actually changes and the listeners
		// are attached.
		uiSwitch.setChecked(b);
	}

	/**
	 * 当提醒股票达到上限时显示提示对话框
	 */
	private void showUpToMaxCntDialog() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您设置提醒的股票已达30只上限，请取消其他股票后继续");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.setCancelable(true);
				builder.create().show();
			}
		});
	}

	/**
	 * 按股票类型格式化价格，B股、基金、债券保留三位小数，其它保留两位
	 * 
	 * @param value
	 * @return
	 */
	private String formatInputValue(double value) {
		DecimalFormat df = null;
		String str;
		// Three decimals for isSHBShare, isJiJin or isZhaiQuan, otherwise two; e.g. 12.3456 gives
		// "12.346" or "12.35". The # pattern drops a zero integer, so 0.5 gives ".50", and the
		// watcher then prefixes "0".
		if (Stock.isSHBShare(mStockCode) || mStock.isJiJin() || mStock.isZhaiQuan()) {
			df = new DecimalFormat("######.000");
			str = String.valueOf(df.format(value));
		} else {
			df = new DecimalFormat("######.00");
			str = String.valueOf(df.format(value));
		}
		return str;
	}

	/**
	 * 格式化涨跌幅保留正确精度
	 * 
	 * @param value
	 * @return
	 */
	public String reSetRange(double value) {
		// Always two decimals, e.g. 5 gives "5.00" and 0.25 gives ".25", which the range watcher
		// turns into "0.25".
		DecimalFormat df = null;
		String str;
		df = new DecimalFormat("######.00");
		str = String.valueOf(df.format(value));
		return str;

	}

	/***************************************************************************
	 * 显示当前价格及涨跌幅
	 **************************************************************************/
	private Handler setDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Placeholder prices (null, "—", "", "null") become "0.00" so the price checks can
			// still parse them; the range is shown with a "%" suffix.
			if (stockQuote != null && stockQuote.size() > 0) {
				mCurrentPrice = stockQuote.get(0).getCurrentPrice();
				if (mCurrentPrice == null || "—".equals(mCurrentPrice) || "".equals(mCurrentPrice) || "null".equals(mCurrentPrice)) {
					mCurrentPrice = "0.00";
				}
				mTextView_latestPrice.setText(mCurrentPrice);
				mTextView_latestRange.setText(stockQuote.get(0).getRate() + "%");
			}
			super.handleMessage(msg);
		}
	};
}
