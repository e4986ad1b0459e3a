/*
 * Shows a guba home page for a person, a stock bar or a topic, chosen by the TYPE argument, with a
 * header on top and a tabbed set of child list fragments below. onCreate reads the arguments and
 * layout id, onCreateView inflates the layout, and initView picks the header include, normalizes
 * UID in iniHeadView and shows the first tab through changeFragment. onCustomResume sends the
 * profile or quote requests; the quote path also starts AutoReqThread, which re-requests while
 * mIsRunning stays true. httpCompleted stores the replies in mUserInfo or mListHotStock and posts
 * to a Handler that redraws the header. UID, sName, currentIndex and isOnFollow are shared by
 * every part.
 */
package com.cynono.android.guba4pad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.bean.stocktable.SelfStockHelp;
import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.GoBackable;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GlobalFunction;
import com.cynono.android.global.GubaApiConstants;
import com.elveza.android.global.TimeManager;
import com.cynono.android.guba.model.GubaAccountInfo;
import com.cynono.android.guba.model.GubaArticle;
import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaFollowController;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.stocksync.manager.SyncStockUtil;
import com.cynono.android.util.GubaWriteToRecent;
import com.cynono.android.util.StrUtils;
import com.elveza.android.util.log.Logger;

import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Besides the network callbacks, the list listener interface lets this fragment update the
 * discussion count and fill in a topic title that arrived empty.
 */
public class FragGubaStockHome extends GubaBasefragment implements
		GoBackable, FragGubaDataListInstance.ListRefreshListener {
	/**
	 * MainViewId holds the layout id set in onCreate and read in onCreateView, so onCreate must
	 * run first; MainView backs the private findViewById.
	 */
	private View MainView;
	int MainViewId;

	private final int NUM = 20;
	private RelativeLayout rlListLayout;

	/**
	 * Argument keys read in onCreate. TYPE picks one of the TYPE_ values, UID is the person id or
	 * the stock or topic code, and TITLE is the display name.
	 */
	public static final String TAG_TYPE = "TYPE";
	public static final String TAG_UID = "UID";
	public static final String TAG_TITLE = "TITLE";
	/**
	 * Any other TYPE value makes initView return before the close and refresh buttons get
	 * listeners.
	 */
	public final static int TYPE_PERSON = 0;
	public final static int TYPE_STOCK = 1;
	public final static int TYPE_TOPIC = 2;
	public final static String TAG_LOG = FragGubaStockHome.class.getSimpleName();

	// stockhome_stockHome
	private View bt_newArticle;
	/**
	 * Hidden together with bt_newArticle when the person header is drawn.
	 */
	private View newArticleBackground;
	/**
	 * Filled by onListCountRefresh.
	 */
	private TextView mChartCount; // 评论总数

	// 个人视图

	private View include_person;

	// 股票视图
	private View include_stock;

	// 话题视图
	private View include_topic;

	/**
	 * Each SpecialRequest is tagged with one of these ids, and httpCompleted switches on the id to
	 * decide how to handle the reply.
	 */
	private final static int MSG_USERINFO = 1111;
	private final static int MSG_FollowUSER = 112;
	private final static int MSG_FollowStock = 113;
	private final static int MSG_UnFollowUSER = 114;
	private final static int MSG_UNFollowStock = 115;

	/**
	 * Read once in onCreate, with -1 when the argument is missing.
	 */
	private int type;

	private boolean mIsBottomRefresh = false;

	/**
	 * Set to true in onCustomResume and to false in onPause; AutoReqThread loops only while it is
	 * true, so pausing ends quote polling.
	 */
	private boolean mIsRunning;

	private boolean isRun = false;

	FragGubaDataListInstance mlvInstance;

	// stockhome_frame
	private TextView tv_Close;
	private TextView tv_Refresh;

	// stockhome_head

	private TextView tv_ArtiTitle;
	private TextView tv_ArtiTitle2;
	private TextView tv_Arti2line;
	private TextView tv_Arti2line2;
	private TextView tv_Arti3line;
	private TextView tv_MainPost;
	private TextView tv_SelfStock;
	private TextView tv_FansCount;
	private TextView tv_FollowsCount;
	private ImageView img_ArtiLogo;
	private Button bt_qb;
	private Button bt_xw;
	private Button bt_yb;
	private Button bt_gg;
	private Button bt_sj;
	private TextView tv_Follow;
	private TextView tv_PostNew;
	private TextView tv_GoInfo;
	private View la_rightpart;
	private View gubaHome_UserTitle;
	// stockhome_head_relation
	View layout_RelationshipRow;

	private View img_arrow;

	/**
	 * Quote list stored by setData; iniStock reads only its first element.
	 */
	List<StockInfo> mListHotStock;

	/**
	 * Parsed from the profile reply in httpCompleted, replaced by followPerson's reply, and read
	 * by the header and follow button code.
	 */
	private GubaAccountInfo mUserInfo;
	Toast mToast;

	String MainPostMode = "<font  color=\"#9e9e9e\">Ta的主帖 </font><font  color=\"#015eb5\"><--todo--></font> ";
	String SelfStockMode = "<font  color=\"#9e9e9e\">Ta的自选股 </font><font  color=\"#015eb5\"><--todo--></font>";
	String FollowsMode = "<font  color=\"#9e9e9e\">Ta的关注的人</font><font  color=\"#015eb5\"><--todo--></font>";
	String FansCountMode = "<font  color=\"#9e9e9e\">Ta的粉丝</font><font  color=\"#015eb5\"><--todo--></font>";
	/**
	 * iniTopic substitutes only <--name--> in this template.
	 */
	String NameMode = "<--name--><br><font color=\"#aabb00\"><--todo--></br>";

	String TopicMode = "<h2><font color=<--color-->><--current--></h2> <h3><font color=<--color-->><--rate--> <--StockupPrice--></h3>";

	/**
	 * iniStock replaces <--color--> with one of the quoted color strings below and the other
	 * markers with quote values.
	 */
	String GubaMode = "<font color=<--color-->><--name--> ";
	String GubaMode2 = "<font color=<--color-->><--current-->";
	String StockMode = "<font color=<--color-->><--StockupPrice--><br/>";
	String StockMode2 = "<font color=<--color-->><--rate-->";

	/**
	 * These values carry their own quote marks so that they form a complete attribute value inside
	 * the templates. iniStock picks the down color for a rate below zero, the up color above zero,
	 * and the zero color otherwise.
	 */
	String colorRateZero = "\"#b6b6b6\"";
	String colorRateUp = "\"#fe0000\"";
	String colorRateDown = "\"#009900\"";
	String colorName = "\"#000000\"";
	/**
	 * The counts start empty, so an iniPerson call before the profile arrives shows "()" after
	 * each label.
	 */
	String sMainPostCount = "";
	String sSelfStockCount = "";
	String sFansCountCount = "";
	String sFollowsCount = "";
	/**
	 * Starts as the TITLE argument and may be replaced by the profile nickname, the quote name or
	 * setTopicTitle.
	 */
	String sName;
	Drawable vlogo;
	String sIntroduce = "";

	/**
	 * A public no-argument constructor lets the framework re-create the fragment; all input comes
	 * through the arguments bundle.
	 */
	public FragGubaStockHome() {
	}

	/**
	 * getArguments() must be non-null here. The layout id is only stored at this point, and
	 * onCreateView inflates it later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guba_stockhome);
		type = getArguments().getInt(TAG_TYPE, -1);
		UID = getArguments().getString(TAG_UID);
		sName = getArguments().getString(TAG_TITLE);
		Log.e("aaaaa1",UID + " " + sName );
		new Stock(UID, sName);
		Log.e("aaaonResume", this.type + " " + sName);
	}

	/**
	 * Built in mUserInfoHandler from gender, province and introduction, separated by spaces.
	 */
	String sPersonInfo = "";

	/**
	 * Binds the header views from the include chosen in initView and then normalizes UID by type.
	 * Because of that, UID is only in its final form after the view has been created, and
	 * onCustomResume relies on that.
	 */
	public void iniHeadView(View v) {
		tv_ArtiTitle = (TextView) v.findViewById(R.id.tvArtiTitle);
		tv_ArtiTitle2 = (TextView) v.findViewById(R.id.tvArtiTitle2);
		tv_Arti2line = (TextView) v.findViewById(R.id.tvArti2line);
		tv_Arti2line2 = (TextView) v.findViewById(R.id.tvArti2line2);

		tv_MainPost = (TextView) v.findViewById(R.id.tvMainPost);
		tv_SelfStock = (TextView) v.findViewById(R.id.tvSelfStock);
		tv_FansCount = (TextView) v.findViewById(R.id.tvFansCount);
		tv_FollowsCount = (TextView) v.findViewById(R.id.tvFollows);
		layout_RelationshipRow = v.findViewById(R.id.relationshipRow);
		img_arrow = v.findViewById(R.id.select_arrow);

		tv_GoInfo = (TextView) v.findViewById(R.id.tvGoInfo);
		la_rightpart = (View) v.findViewById(R.id.rightpart);
		img_ArtiLogo = (ImageView) v.findViewById(R.id.imgArtiLogo);
		gubaHome_UserTitle = v.findViewById(R.id.gubaHome_switchBar);

		bt_qb = (Button) v.findViewById(R.id.btn_qb);
		bt_xw = (Button) v.findViewById(R.id.btn_xw);
		bt_yb = (Button) v.findViewById(R.id.btn_yb);
		bt_gg = (Button) v.findViewById(R.id.btn_gg);
		bt_sj = (Button) v.findViewById(R.id.btn_sj);

		tv_Follow = (TextView) v.findViewById(R.id.tvFollow);
		tv_PostNew = (TextView) v.findViewById(R.id.tvPostNew);

		tv_Close = (TextView) v.findViewById(R.id.tvClose);

		tv_Refresh = (TextView) v.findViewById(R.id.tvRefresh);

	
		// For topics, SH000001 becomes "szzs" before conversion; setsend turns it back into
		// SH000001 for the quote request.
		if (type == TYPE_TOPIC) {
			if (UID.equals("SH000001")) {
				UID = "szzs";
			}
			UID = SyncStockUtil.ConvertToLocStr(UID);
		} else if (type == TYPE_STOCK) {
			// For stocks, both forms of 399300 become SH000300 before conversion, so "SZ399300"
			// and "399300" request the same code.
			if (UID.equals("399300") || UID.equals("SZ399300")) {
				UID = "SH000300";
			}
			UID = SyncStockUtil.ConvertToLocStr(UID);
			String code = UID;
			// us and hk codes lose their two-letter prefix and are resolved to a market-qualified
			// code by queryStock. Every other code is used as is for mCodeWithMaket.
			if (code.startsWith("us") || code.startsWith("hk")) {
				code = code.substring(2);
				mCodeWithMaket = EastmoneyBridger.getApi().queryStock(
						getActivity(), sName, code, null);
			} else {
				mCodeWithMaket = UID;
			}
		} else if (type == TYPE_PERSON) {
			tv_GoInfo.setVisibility(View.GONE);
			tv_PostNew.setVisibility(View.GONE);
		}
		Log.e("aaaaaaaaa",this.type + " " + UID );
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout id stored by onCreate; initView must come after this line because
		// the private findViewById searches MainView.
		MainView = inflater.inflate(getContentView(), container, false);
		initView();
		return MainView;
	}

	private int getContentView() {
		return MainViewId;
	}

	private void setContentView(int layoutResId) {
		MainViewId = layoutResId;
	}

	private View getMainView() {

		return MainView;
	}

	/**
	 * Valid only after onCreateView has set MainView.
	 */
	private View findViewById(int id) {
		return getMainView().findViewById(id);
	}

	/**
	 * 根据认证类型在标题后显示V标识：0普通用户，1企业用户，2个人实名认证
	 */
	private void checkIsVip(TextView tv, int VUserType) {
		// Type 0 leaves the title unchanged. Types 1 and 2 pick the company or personal V icon.
		if (VUserType != 0) {
			if (VUserType == 1) {
				vlogo = this.getResources().getDrawable(
						R.drawable.guba_icon_v_comp);
			} else if (VUserType == 2) {
				vlogo = this.getResources().getDrawable(
						R.drawable.guba_icon_v_pers);
			}
			// setCompoundDrawables needs bounds set in advance, so the icon is sized to a square
			// of the text size; 24px text gives a 24x24 icon at the right of the title.
			vlogo.setBounds(0, 0, (int) tv.getTextSize(),
					(int) tv.getTextSize());
			tv.append(" ");
			tv.setCompoundDrawables(null, null, vlogo, null);
		}
	}

	private void setTitleVisiblity(View v) {
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * 股吧首页刷新个人资料部分
	 */
	private void iniPerson() {
		Log.e("iniPerson", sName);
		// The avatar URL is derived from UID, and the default head shows until the image loads.
		AsynImageLoader.getInstance(MyApp.getMyApp()).showImageAsyn(
				img_ArtiLogo, GubaInfoUtil.getImgHeadUrl(UID),
				R.drawable.guba_icon_default_head, 4);
		tv_ArtiTitle.setText(sName);
		tv_Arti2line.setText(sPersonInfo);

		// Each count is wrapped in parentheses and placed after its label; this runs again after
		// every profile reply, so the labels follow the latest counts.
		Spanned MainPostText = Html.fromHtml(MainPostMode.replace(
				"<--todo-->", "(" + sMainPostCount + ")"));
		Spanned SelfStockText = Html.fromHtml(SelfStockMode.replace(
				"<--todo-->", "(" + sSelfStockCount + ")"));
		Spanned FansCountText = Html.fromHtml(FansCountMode.replace(
				"<--todo-->", "(" + sFansCountCount + ")"));
		Spanned FollowsText = Html.fromHtml(FollowsMode.replace("<--todo-->",
				"(" + sFollowsCount + ")"));
		tv_MainPost.setText(MainPostText);
		tv_SelfStock.setText(SelfStockText);
		tv_FansCount.setText(FansCountText);
		tv_FollowsCount.setText(FollowsText);

		// 个人资料
		la_rightpart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUserInfo != null) {
				}
			}
		});

		// One listener serves all four person tabs. The identity checks map main posts, self
		// stocks, follows and fans to 0 to 3, matching the order of fragTagPerson.
		OnClickListener mOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == tv_MainPost) {
					LogEvent.w(getActivity(), "guba.gr.zhutie");
					refreshPersonButtonState(0);
				} else if (v == tv_SelfStock) {
					LogEvent.w(getActivity(), "guba.gr.zixuan");
					refreshPersonButtonState(1);
				} else if (v == tv_FollowsCount) {
					LogEvent.w(getActivity(), "guba.gr.guanzhuren");
					refreshPersonButtonState(2);
				} else if (v == tv_FansCount) {
					LogEvent.w(getActivity(), "guba.gr.fans");
					refreshPersonButtonState(3);
				}
			}
		};

		tv_MainPost.setOnClickListener(mOnClickListener);
		tv_FollowsCount.setOnClickListener(mOnClickListener);
		tv_FansCount.setOnClickListener(mOnClickListener);
		tv_SelfStock.setOnClickListener(mOnClickListener);

		// Person pages do not offer the new-article button.
		bt_newArticle.setVisibility(View.GONE);
		newArticleBackground.setVisibility(View.GONE);
	}

	/**
	 * All tabs are re-enabled and then the chosen one is disabled, so it reads as selected and
	 * cannot be clicked again. changeFragment hides the tab at the old currentIndex, so
	 * currentIndex may only be updated after it returns.
	 */
	protected void refreshPersonButtonState(int index) {
		tv_MainPost.setEnabled(true);
		tv_FollowsCount.setEnabled(true);
		tv_FansCount.setEnabled(true);
		tv_SelfStock.setEnabled(true);

		switch (index) {
		case 0:
			tv_MainPost.setEnabled(false);
			break;
		case 1:
			tv_SelfStock.setEnabled(false);
			break;
		case 2:
			tv_FollowsCount.setEnabled(false);
			break;
		case 3:
			tv_FansCount.setEnabled(false);
			break;

		}

		changeFragment(index, fragTagPerson);
		switchListView();
		currentIndex = index;
	}

	/**
	 * A no-argument Handler runs on the looper of the thread that created the fragment, so the
	 * header is redrawn there rather than on the thread that delivered the reply. It copies the
	 * counts from mUserInfo, redraws the person header and the follow button, and then adds the V
	 * badge. The badge comes after iniPerson because iniPerson resets the title text.
	 */
	private Handler mUserInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			sMainPostCount = mUserInfo.getmArtiCount();// 帖子数
			sFansCountCount = mUserInfo.getmFansCount();// 粉丝数
			sFollowsCount = mUserInfo.getmCaresCount();// 关注数目
			sSelfStockCount = mUserInfo.getmSelfSelectedCount();
			sPersonInfo = mUserInfo.getmGender() + " " + mUserInfo.getmProvince()
					+ " " + mUserInfo.getmIntroduce();
			sIntroduce=mUserInfo.getmIntroduce();

			sName = mUserInfo.getmNickName();
			iniPerson();
			iniTitlePerson();
			checkIsVip(tv_ArtiTitle, mUserInfo.getmVUserType());
			switch (type) {
			case TYPE_STOCK:

				break;
			case TYPE_TOPIC:

				break;

			default:
				break;
			}
		}
	};

	/**
	 * The five stock tabs map to indices 0 to 4: all, news, report, announcement and data, in the
	 * same order as fragTagStock.
	 */
	private void setGubaSwitchListener() {
		bt_qb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogEvent.w(getActivity(), "guba.gg.all");
				refreshStockButtonState(0);
			}
		});
		bt_xw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogEvent.w(getActivity(), "guba.gg.news");
				refreshStockButtonState(1);
			}
		});
		bt_yb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogEvent.w(getActivity(), "guba.gg.yanbao");
				refreshStockButtonState(2);
			}
		});
		bt_gg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogEvent.w(getActivity(), "guba.gg.gonggao");
				refreshStockButtonState(3);
			}
		});
		bt_sj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogEvent.w(getActivity(), "guba.gg.shuju");
				refreshStockButtonState(4);
			}
		});
	}

	/**
	 * Works like refreshPersonButtonState for the five stock tabs; currentIndex again changes only
	 * after changeFragment has hidden the old tab.
	 */
	private synchronized void refreshStockButtonState(int index) {
		bt_qb.setEnabled(true);
		bt_xw.setEnabled(true);
		bt_yb.setEnabled(true);
		bt_gg.setEnabled(true);
		bt_sj.setEnabled(true);
		switch (index) {
		case 0:
			bt_qb.setEnabled(false);
			break;
		case 1:
			bt_xw.setEnabled(false);
			break;
		case 2:
			bt_yb.setEnabled(false);
			break;
		case 3:
			bt_gg.setEnabled(false);
			break;
		case 4:
			bt_sj.setEnabled(false);
			break;
		}
		changeFragment(index, fragTagStock);
		switchListView();
		currentIndex = index;
	}

	private void switchListView() {
	}

	private void doMySelfSelectStock() {
		if (mUserInfo != null) {
			setGoBack();
		}
	}

	private void doMyFans() {
		if (mUserInfo != null) {
			setGoBack();
		}
	}

	private void doMyCare() {
		if (mUserInfo != null) {
			setGoBack();
		}
	}

	/**
	 * Posted by setData when a quote is available, so iniStock redraws the stock header on this
	 * Handler's thread.
	 */
	private Handler mGubaInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			iniStock();

		}
	};

	/**
	 * Draws the stock header from the first quote or from placeholders. Except for "szzs" and us
	 * or hk codes, every letter is stripped from the logo code, so "SZ000001" becomes "000001".
	 */
	private void iniStock() {
		String code = UID;
		Log.i("code", code + "--------");
		if (!code.equals("szzs") && !code.startsWith("us")
				&& !code.startsWith("hk")) {
			code = code.replaceAll("[a-zA-Z]*", "");
		}

		AsynImageLoader.getInstance(getActivity()).showImageAsyn(img_ArtiLogo,
				GubaInfoUtil.getImgHeadUrl_Guba(code),
				R.drawable.guba_icon_default_head, 4);

		String color = "";
		String StockGuba = "";
		String StockGuba2 = "";
		String StockStock = "";
		String StockStock2 = "";

		// A rate that cannot be parsed leaves rateX at 0, which selects the zero color and no plus
		// sign.
		if (mListHotStock != null && mListHotStock.size() > 0) {
			sName = mListHotStock.get(0).getName();

			double rateX = 0;

			try {
				rateX = Double.parseDouble(mListHotStock.get(0).getRate());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (rateX < 0) {
				color = colorRateDown;
			} else if (rateX > 0) {
				color = colorRateUp;
			} else {
				color = colorRateZero;
			}

			// With rate "2.10" and delta "0.35", the header shows "+0.35" and "+2.10%" in the up
			// color. A rate of "-1.25" gets no plus sign and the down color.
			if (mListHotStock.get(0) != null
					&& mListHotStock.get(0).getCurrentPrice() != null
					&& mListHotStock.get(0).getRate() != null
					&& mListHotStock.get(0).getDelta() != null) {
				StockGuba = GubaMode.replaceFirst("<--color-->", colorName)
						.replace("<--name-->", sName);
				StockGuba2 = GubaMode2.replaceFirst("<--color-->", color)
						.replace("<--current-->",
								mListHotStock.get(0).getCurrentPrice());
				StockStock = StockMode
						.replace("<--color-->", color)
						.replace("<--StockupPrice-->",
								(rateX > 0 ? "+" : "")
										+ mListHotStock.get(0).getDelta());
				StockStock2 = StockMode2.replace("<--color-->", color).replace(
						"<--rate-->",
						(rateX > 0 ? "+" : "") + mListHotStock.get(0).getRate()
								+ "%");
			} else {
				// When price, rate or delta is missing, the method returns here: the header text
				// stays as it was and the post, quote and tab listeners are not set on this call.
				return;
			}

		} else {
			sName = this.getArguments().getString(TAG_TITLE);
			StockGuba = GubaMode.replaceFirst("<--color-->", colorName)
					.replace("<--name-->", sName);
			StockGuba2 = GubaMode2.replaceFirst("<--color-->", colorRateZero)
					.replace("<--current-->", "-    ");
			StockStock = StockMode.replace("<--color-->", colorRateZero)
					.replace("<--StockupPrice-->", "0.00");
			StockStock2 = StockMode2.replace("<--color-->", colorRateZero)
					.replace("<--rate-->", "0.00%");
		}

		tv_ArtiTitle.setText(Html.fromHtml(StockGuba));
		tv_ArtiTitle2.setText(Html.fromHtml(StockGuba2));
		tv_Arti2line.setText(Html.fromHtml(StockStock));
		tv_Arti2line2.setText(Html.fromHtml(StockStock2));
		// The post screen receives the bar code, the name and post type 0.
		tv_PostNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogEvent.w(getActivity(), "guba.gg.fatie");
				Log.e("aaaa", getActivity().getClass().getName());
				Intent intent = new Intent(getActivity(),
						FragGubaProjPostActivity.class);
				intent.putExtra("intent_type_post", 0);
				intent.putExtra("intent_guba_code", UID);
				intent.putExtra("intent_guba_name", sName);
				startActivity(intent);
			}
		});

		// Opens the quote screen with the market-qualified code from iniHeadView.
		tv_GoInfo.setText("查看行情");
		tv_GoInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogEvent.w(getActivity(), "guba.gg.chakan");
				EastmoneyBridger.getApi().openStockActivity(getActivity(),
						mCodeWithMaket, sName);
				setGoBack();
			}
		});
		// The stock tab listeners are attached only here, so the tabs respond once iniStock has
		// run to this point.
		setGubaSwitchListener();

	}

	/**
	 * Draws the topic header, and may run again when setTopicTitle supplies a name that was
	 * missing.
	 */
	private void iniTopic() {
		img_ArtiLogo.setBackgroundResource(R.drawable.icon_topic);
		Spanned TitleText = Html.fromHtml(NameMode
				.replace("<--name-->", sName));
		tv_ArtiTitle.setText(TitleText);

		tv_PostNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						FragGubaProjPostActivity.class);
				intent.putExtra("intent_type_post", 0);
				intent.putExtra("intent_guba_code", UID);
				intent.putExtra("intent_guba_name", sName);
				startActivity(intent);
				setGoBack();
			}
		});
	}

	/**
	 * Market-qualified stock code set in iniHeadView and used by the quote request, the quote
	 * screen and the follow state. It stays empty for person and topic pages.
	 */
	String mCodeWithMaket = "";

	/**
	 * Requests a quote for a single code. The CommonResponse branch of httpCompleted decodes such
	 * replies with the same helper.
	 */
	private void setsend() {
		String code = mCodeWithMaket;
		if (UID.equals("szzs")) {
			code = "SH000001";
		}
		Vector<String> vc = new Vector<String>();
		vc.add(code);
		Log.e("aaaaa","send"+ code);
		Logger.d("HHP","StockHome 请求行情数据");
		selfStockHelp.sendFreeStockList(vc, this, (byte) -1, (byte) 0);
	}

	/**
	 * Binds the frame views, shows the include that matches type, sets up its header and opens the
	 * tab at currentIndex. currentIndex is 0 the first time and keeps the last tab when the view
	 * is re-created.
	 */
	protected void initView() {
		rlListLayout = (RelativeLayout) findViewById(R.id.rlGubaHomeList);
		bt_newArticle = findViewById(R.id.newArticle);
		newArticleBackground = findViewById(R.id.newArticleBackground);
		mChartCount = (TextView) findViewById(R.id.chartcount);

		// 用户视图
		include_person = (View) findViewById(R.id.layout_person);
		// 股票视图
		include_stock = (View) findViewById(R.id.layout_stock);

		// 话题视图
		include_topic = (View) findViewById(R.id.layout_topic);

		if (type == TYPE_STOCK) {
			setTitleVisiblity(include_stock);
			iniHeadView(include_stock);

			refreshStockButtonState(currentIndex);
		} else if (type == TYPE_PERSON) {
			setTitleVisiblity(include_person);
			iniHeadView(include_person);
			refreshPersonButtonState(currentIndex);
		} else if (type == TYPE_TOPIC) {
			setTitleVisiblity(include_topic);
			iniHeadView(include_topic);
			changeFragment(currentIndex, fragTagTopic);

		} else {
			return;
		}
		// Close logs a back event and pops this fragment.
		tv_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logEventBack();
				popFragment();
			}
		});

		// Refresh picks the tag array for the type and forwards the request to the tab that is
		// currently shown.
		tv_Refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] tag = null;
				if (type == TYPE_STOCK) {
					LogEvent.w(getActivity(), "guba.gg.refresh");
					tag = fragTagStock;
				} else if (type == TYPE_PERSON) {
					LogEvent.w(getActivity(), "guba.gr.refresh");
					tag = fragTagPerson;
				} else if (type == TYPE_TOPIC) {
					LogEvent.w(getActivity(), "guba.gg.refresh");
					tag = fragTagTopic;
				}

				doRefreshClick(tag);
			}
		});

	}

	/**
	 * Topic pages log the same back event name as stock pages.
	 */
	protected void logEventBack() {
		if (type == TYPE_STOCK) {
			LogEvent.w(getActivity(), "guba.gg.back");
		} else if (type == TYPE_PERSON) {
			LogEvent.w(getActivity(), "guba.gr.back");
		} else if (type == TYPE_TOPIC) {
			LogEvent.w(getActivity(), "guba.gg.back");
		}

	}

	/**
	 * Taken from the arguments and normalized in iniHeadView, then used as the code in requests,
	 * child fragment arguments and the post screen.
	 */
	String UID;

	/**
	 * Tab index i maps to tag[i]. The tag names the child fragment in the child FragmentManager
	 * and decides what getFragment builds.
	 */
	String[] fragTagPerson = new String[] { "mianpost", "stocks", "follows",
			"fans" };
	String[] fragTagStock = new String[] { "all", "news", "report",
			"announcement", "data" };
	String[] fragTagTopic = new String[] { "topic" };
	/**
	 * Index of the tab that is shown, shared by all three tag arrays; it must stay within the
	 * bounds of the array in use.
	 */
	Integer currentIndex = 0;

	private final String[] TAG = new String[] { "title", "showtime", "link",
			"Author", "Click", "Answer", "LastUpdate", "TopicBar", "State",
			"Color" };

	/**
	 * Hides the fragment at the old currentIndex and then shows the target, or adds it on its
	 * first visit. Hidden fragments are kept rather than replaced, so going from tab 0 to tab 2
	 * and back shows the same "all" instance again. On the first call both lookups use the same
	 * tag, so the fragment is simply added.
	 */
	private void changeFragment(int i, String[] tagStr) {
		FragmentManager fm = ((FragGubaStockHome) this).getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment lastFragment = fm.findFragmentByTag(tagStr[currentIndex]);
		Logger.i("fragment", "---lastFragment" + lastFragment);
		if (lastFragment != null) {
			ft.hide(lastFragment);
		}
		Fragment fragment = fm.findFragmentByTag(tagStr[i]);
		Logger.i("fragment", "---" + fragment);
		if (fragment == null) {
			ft.add(R.id.gubastockHome_fragment, getFragment(tagStr[i]),
					tagStr[i]);
		} else {
			ft.show(fragment);
		}
		ft.commit();
	}

	/**
	 * The current tab's fragment must already exist and be a GubaBasefragment, because its
	 * onRefresh is called directly.
	 */
	private void doRefreshClick(String[] tagStr) {
		FragmentManager fm = ((FragGubaStockHome) this).getChildFragmentManager();
		GubaBasefragment lastFragment = (GubaBasefragment) fm
				.findFragmentByTag(tagStr[currentIndex]);
		Log.e("aaaa", lastFragment.getClass().getName());
		lastFragment.onRefresh();

	}

	/**
	 * All list tabs are FragGubaDataListInstance objects with CODE set to UID, a list TYPE and a
	 * DTYPE. For stock tabs DTYPE is 0 to 4, matching the index of the tag in fragTagStock.
	 * Follows and fans use the user list with kinds 2 and 1. An unknown tag falls back to
	 * FragMyDiscuss.
	 */
	private Fragment getFragment(String tag) {
		Fragment fragment = null;
		// 个人视图
		if (tag.equals("mianpost")) {// 主帖
			Bundle bd = new Bundle();
			bd.putString("CODE", UID);
			bd.putInt("TYPE", FragGubaDataListInstance.TYPE_LIST_PERSON);
			bd.putInt("DTYPE", 0);
			fragment = new FragGubaDataListInstance();
			fragment.setArguments(bd);
		} else if (tag.equals("stocks")) {// 自选
			fragment = OpenFragUtils.getFragUserStock(UID);
		} else if (tag.equals("follows")) {// 关注
			fragment =OpenFragUtils.getUserListFragment(2, UID, sName);
		} else if (tag.equals("fans")) {// 粉丝
			fragment =OpenFragUtils.getUserListFragment(1, UID, sName);
		} else if (tag.equals("all")) {// 全吧
			Bundle bd = new Bundle();
			bd.putString("CODE", UID);
			bd.putInt("TYPE", FragGubaDataListInstance.TYPE_LIST_STOCK);
			bd.putInt("DTYPE", 0);
			fragment = new FragGubaDataListInstance();
			fragment.setArguments(bd);
		} else if (tag.equals("news")) {// 新闻
			Bundle bd = new Bundle();
			bd.putString("CODE", UID);
			bd.putInt("TYPE", FragGubaDataListInstance.TYPE_LIST_STOCK);
			bd.putInt("DTYPE", 1);
			fragment = new FragGubaDataListInstance();
			fragment.setArguments(bd);
		} else if (tag.equals("announcement")) {// 公告
			Bundle bd = new Bundle();
			bd.putString("CODE", UID);
			bd.putInt("TYPE", FragGubaDataListInstance.TYPE_LIST_STOCK);
			bd.putInt("DTYPE", 3);
			fragment = new FragGubaDataListInstance();
			fragment.setArguments(bd);
		} else if (tag.equals("report")) {// 研报
			Bundle bd = new Bundle();
			bd.putString("CODE", UID);
			bd.putInt("TYPE", FragGubaDataListInstance.TYPE_LIST_STOCK);
			bd.putInt("DTYPE", 2);
			fragment = new FragGubaDataListInstance();
			fragment.setArguments(bd);
		} else if (tag.equals("data")) {// 数据
			Bundle bd = new Bundle();
			bd.putString("CODE", UID);
			bd.putInt("TYPE", FragGubaDataListInstance.TYPE_LIST_STOCK);
			bd.putInt("DTYPE", 4);
			fragment = new FragGubaDataListInstance();
			fragment.setArguments(bd);
		} else if (tag.equals("topic")) {// 话题
			Bundle bd = new Bundle();
			bd.putString("CODE", UID);
			bd.putInt("TYPE", FragGubaDataListInstance.TYPE_LIST_TOPIC);
			bd.putInt("DTYPE", 0);
			fragment = new FragGubaDataListInstance();
			fragment.setArguments(bd);
		} else {
			fragment = new FragMyDiscuss();

		}

		return fragment;
	}

	/**
	 * mIsRunning is set before the requests because the polling thread started by sendGubaRequest
	 * exits at once while it is false. Stock pages first pick up an article left by the post
	 * screen and then draw the header from whatever quote is held. Any exception ends the rest of
	 * the chosen case and is only printed.
	 */
	@Override
	public void onCustomResume() {
		super.onCustomResume();
		Log.e("aaaonResume", this.type + " " + sName);
		this.mIsRunning = true;
		try {
			switch (type) {
			case TYPE_PERSON:
				sendPersonRequest();
				iniPerson();
				break;
			case TYPE_STOCK:
				onArticleResult();
				sendGubaRequest();
				iniStock();
				iniTitleStock();
				AddToRecentView(SyncStockUtil.ConvertToLocStr(getArguments()
						.getString(TAG_UID)), getArguments().getString(
						TAG_TITLE));
				break;
			case TYPE_TOPIC:
				iniTopic();
				iniTitleTopic();
				AddToRecentView(UID, getArguments().getString(TAG_TITLE));
				break;

			default:
				break;
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	/**
	 * Updates the recent stock list and then writes it out on a new thread.
	 */
	public void AddToRecentView(String STOCKCODE, String STOCKNAME) {
		GlobalFunction.addToLaterStockList(STOCKCODE, STOCKNAME);
		new Thread(new GubaWriteToRecent(getActivity()))
				.start();
	}

	/**
	 * Clearing the flag lets AutoReqThread finish on its next loop check.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.mIsRunning = false;
	}

	@Override
	public void onDestroy() {
		System.out.println("onDestroy");
		// Clears the list instance only if it has been set.
		if (mlvInstance != null) {
			mlvInstance.clearData();
		}
		super.onDestroy();
	}

	@Override
	public void setGoBack() {

	}

	/**
	 * Shows msg.obj as toast text; onReceiveFollowUser sends the server message through it.
	 */
	private Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getActivity(), (CharSequence) msg.obj, 1000).show();
		}
	};

	/**
	 * With an empty UID nothing is sent. The URL combines the viewed UID with the logged-in
	 * MyApp.mUid, and followPerson calls this again so the counts update after a change.
	 */
	public void sendPersonRequest() {
		if (StrUtils.isEmpty(this.UID)) {
			Logger.e("Uid is Empty");
			return;
		} else {
			String mUrl = GubaApiConstants.getUserInfo(this.UID, MyApp.mUid);
			SpecialRequest request = new SpecialRequest(mUrl);
			request.msg_id = MSG_USERINFO;
			EmNetManager.getInstance().addRequest(request, true, this);
		}

	}

	/**
	 * Sends one quote request at once and starts a polling thread. A new thread starts on each
	 * resume, and the previous one ends once onPause clears mIsRunning.
	 */
	public void sendGubaRequest() {
		if (StrUtils.isEmpty(this.UID)) {
			Logger.e("Uid is Empty");
			return;
		} else {
			setsend();
			new Thread(new AutoReqThread()).start();
		}

	}

	/**
	 * Each follow builder forms a URL from the logged-in uid and UID; the msg_id set on the
	 * request picks the branch of httpCompleted that handles the reply.
	 */
	public void sendFollowStockRequest() {
		String mUrl = GubaApiConstants.getUrlFollowStock(MyApp.mUid, UID);
		SpecialRequest request = new SpecialRequest(mUrl);
		request.msg_id = MSG_FollowStock;
		EmNetManager.getInstance().addRequest(request, true, this);
	}

	public void sendFollowSomeOneRequest() {
		String mUrl = GubaApiConstants.getUrlFollowSomeOne(MyApp.mUid, UID);
		SpecialRequest request = new SpecialRequest(mUrl);
		request.msg_id = MSG_FollowUSER;
		EmNetManager.getInstance().addRequest(request, true, this);
	}

	public void sendUnFollowStockRequest() {
		String mUrl = GubaApiConstants.getUrlFollowSomeOne(MyApp.mUid, UID);
		SpecialRequest request = new SpecialRequest(mUrl);
		request.msg_id = MSG_FollowUSER;
		EmNetManager.getInstance().addRequest(request, true, this);
	}

	public void sendUnFollowSomeOneRequest() {
		String mUrl = GubaApiConstants.getUrlUnFollowSomeOne(MyApp.mUid, UID);
		SpecialRequest request = new SpecialRequest(mUrl);
		request.msg_id = MSG_FollowUSER;
		EmNetManager.getInstance().addRequest(request, true, this);
	}

	/**
	 * Handles both reply kinds. SpecialResponse replies are routed by msg_id; any other
	 * CommonResponse is treated as a quote reply.
	 */
	@Override
	public void httpCompleted(ResponseInterface resp) {
		if (resp != null && resp instanceof SpecialResponse) {
			SpecialResponse response = (SpecialResponse) resp;
			switch (response.msg_id) {

			// The parsed profile is stamped with UID so that iniTitlePerson can compare it to the
			// logged-in uid. The header is redrawn through the Handler.
			case MSG_USERINFO:
				try {
					mUserInfo = GubaAccountInfo.parseUserInfo(response.content);
					if (mUserInfo != null) {
						mUserInfo.setmUid(UID);
						mUserInfoHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_FollowUSER:
				Logger.i( "response.content:" + response.content);
				onReceiveFollowUser(true, response);
				break;
			case MSG_UnFollowUSER:
				Logger.i( "response.content:" + response.content);
				onReceiveFollowUser(false, response);
				break;
			case MSG_FollowStock:

				break;

			case MSG_UNFollowStock:

				break;

			}
		} else if (resp instanceof CommonResponse && resp != null) {
			Vector<String> vc = new Vector<String>();
			vc.add(UID);
			List<StockInfo> list = selfStockHelp.compelete(resp, vc, false, 0,
					0);
			if (list == null || list.size() == 0) {
				Log.e("xxx", "null");
			} else {
				Log.e("xxx", "" + list.size());
				setData(list);
			}

		}

	}

	/**
	 * rc "1" marks the user as followed and redraws the follow button; any other rc shows the
	 * server's "me" text as a toast. A reply without rc changes nothing.
	 */
	private void onReceiveFollowUser(boolean follow, SpecialResponse response) {
		try {
			JSONObject jUserInfo = new JSONObject(response.content);
			if (jUserInfo.has("rc")) {
				if (jUserInfo.getString("rc").equals("1")) {
					mUserInfo.setmBCared("true");
					iniTitlePerson();
				} else {
					Message m = new Message();
					m.obj = jUserInfo.getString("me");
					toastHandler.sendMessage(m);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Name lookup for the quote helper: an unknown code gives "-", and a known code with no stored
	 * name gives "".
	 */
	SelfStockHelp selfStockHelp = new SelfStockHelp(false) {
		@Override
		public String getStockNameByCode(String stock) {
			String sName = "";
			int stockindex = MyApp.getMyApp().getStockIndex(stock);
			if (stockindex != -1) {
				sName = MyApp.getMyApp().getStockName(stockindex);
				if (sName == null) {
					sName = "";
				}
			} else {
				sName = "-";
			}
			return sName;
		}
	};

	/**
	 * A null or empty list keeps the previous quote. The redraw is posted whenever any quote has
	 * been stored.
	 */
	private void setData(List data) {
		Logger.d("HHP","StockHome 行情数据返回");
		if (data != null && data.size() != 0) {
			mListHotStock = data;
		}

		if (mListHotStock != null) {
			mGubaInfoHandler.sendEmptyMessage(0);
		}

	}

	private void checkIsLogin() {
		if (!MyApp.getMyApp().isLogin()) {
		}
	}

	/**
	 * Guard flag so that a follow or collect action waits until the previous one has been
	 * answered; set in addTopic and followPerson and cleared in their result handlers.
	 */
	Boolean isOnFollow = false;

	/**
	 * The follow button shows only when a profile is loaded and it is not the logged-in user's
	 * own. Boolean.parseBoolean treats only "true", in any case, as followed. When openLoginDialog
	 * returns true, the click ends there.
	 */
	protected void iniTitlePerson() {

		if (mUserInfo != null) {
			String s = mUserInfo.getmUid();
			if (!s.equals(MyApp.getMyApp().mUid)) {
				tv_Follow.setVisibility(View.VISIBLE);
				if (Boolean.parseBoolean(mUserInfo.getmBCared())) {// 已经是好友了
					tv_Follow.setText("取消关注");
				} else {
					tv_Follow.setText("添加关注");
				}
				tv_Follow.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						LogEvent.w(getActivity(),"guba.gr.guanzhu");
						if (openLoginDialog()) {
							return;
						}
						followPerson(mUserInfo);
					}
				});
			} else {
				tv_Follow.setVisibility(View.GONE);// 自己
			}
		} else {
			tv_Follow.setVisibility(View.GONE);
		}

		tv_GoInfo.setVisibility(View.GONE);
		tv_PostNew.setVisibility(View.GONE);
		checkIsLogin();
	}

	Stock s;

	/**
	 * The stock counts as followed when the app's stock index contains mCodeWithMaket, meaning the
	 * index is not -1.
	 */
	protected void iniTitleStock() {
		String codeWithPrefix = mCodeWithMaket;
		int index = MyApp.getMyApp().getStockIndex(codeWithPrefix);
		Log.e("iniTitleStock", codeWithPrefix + " " + index);
		s = new Stock(codeWithPrefix, sName);
		if (index != -1) {
			s.setIsAdd(true);
			tv_Follow.setText("取消关注");
		} else {
			s.setIsAdd(false);
			tv_Follow.setText("加关注");
		}

		tv_Follow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogEvent.w(getActivity(),"guba.gg.guanzhu");
				if (openLoginDialog()) {
					return;
				}
				addStock(s);

			}
		});
	}

	Stock s1;

	/**
	 * The collected state comes from the app's topic list. The quote link and the arrow are hidden
	 * for topics.
	 */
	protected void iniTitleTopic() {
		tv_Follow.setVisibility(View.VISIBLE);
		boolean isAdd = MyApp.getMyApp().isVecTopicHasItem(UID);
		Log.e("iniTitleStock", " " + isAdd);
		s1 = new Stock(UID, sName);
		if (isAdd) {
			s1.setIsAdd(true);
			tv_Follow.setText("取消收藏");
		} else {
			s1.setIsAdd(false);
			tv_Follow.setText("收藏");
		}

		tv_Follow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (openLoginDialog()) {
					return;
				}
				addTopic(s1);

			}
		});
		tv_GoInfo.setVisibility(View.GONE);
		img_arrow.setVisibility(View.GONE);
		checkIsLogin();
	}

	/**
	 * The button stays disabled and isOnFollow stays set until the controller's Handler replies.
	 * Its label follows the returned stock's isAdd flag, and a toast appears only when isSuccess
	 * is true.
	 */
	private void addTopic(Stock stock) {
		synchronized (isOnFollow) {
			if (isOnFollow) {
				return;
			} else {
				isOnFollow = true;
				tv_Follow.setEnabled(false);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("stock", stock);
		bundle.putBoolean("isDialogShow", false);
		GubaFollowController.getInstance().followTopic(getActivity(),
				MyApp.mUid, bundle, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Bundle bundle = (Bundle) msg.obj;
						Stock stock = (Stock) bundle.get("stock");
						boolean isSuccess = bundle.getBoolean("isSuccess");
						if (stock.getIsAdd()) {
							tv_Follow.setText("取消收藏");
							if (isSuccess) {
								showToast("添加收藏成功");
							}
						} else {
							tv_Follow.setText("收藏");
							if (isSuccess) {
								showToast("取消收藏成功");
							}
						}
						tv_Follow.setEnabled(true);
						isOnFollow = false;
						super.handleMessage(msg);
					}
				});
	}

	/**
	 * Unlike addTopic, this method has no isOnFollow guard; only the disabled button blocks repeat
	 * clicks. isSuccess is fixed to true, so every reply shows a toast.
	 */
	private void addStock(Stock stock) {
		tv_Follow.setEnabled(false);
		Bundle bundle = new Bundle();
		bundle.putSerializable("stock", stock);
		bundle.putBoolean("isDialogShow", false);
		GubaFollowController.getInstance().followStock(getActivity(),
				MyApp.mUid, bundle, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Bundle bundle = (Bundle) msg.obj;
						Stock stock = (Stock) bundle
								.get("stock");
						boolean isSuccess = true;
						if (stock.getIsAdd()) {
							tv_Follow.setText("取消关注");
							if (isSuccess) {
								showToast("添加关注成功");
							}
						} else {
							tv_Follow.setText("添加关注");
							if (isSuccess) {
								showToast("取消关注成功");
							}
						}
						tv_Follow.setEnabled(true);
						super.handleMessage(msg);
					}
				});
	}

	/**
	 * Cancelling the previous toast keeps rapid messages from queuing up.
	 */
	public void showToast(String s) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * After the reply, mUserInfo is replaced by the returned profile and then fetched again, so
	 * the counts match the new follow state.
	 */
	private synchronized void followPerson(GubaAccountInfo userInfo) {
		synchronized (isOnFollow) {
			if (isOnFollow) {
				return;
			} else {
				isOnFollow = true;
				tv_Follow.setEnabled(false);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("GubaAccountInfo", mUserInfo);
		bundle.putBoolean("isDialogShow", false);
		GubaFollowController.getInstance().followSomeone(getActivity(),
				MyApp.mUid, bundle, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Bundle bundle = (Bundle) msg.obj;
						GubaAccountInfo userInfo = (GubaAccountInfo) bundle
								.get("GubaAccountInfo");
						boolean isSuccess = bundle.getBoolean("isSuccess");
						mUserInfo = userInfo;
						if (Boolean.parseBoolean(mUserInfo.getmBCared())) {
							tv_Follow.setText("取消关注");
							if (isSuccess) {
								showToast("添加关注成功");
							}
						} else {
							tv_Follow.setText("添加关注");
							if (isSuccess) {
								showToast("取消关注成功");
							}
						}
						tv_Follow.setEnabled(true);
						isOnFollow = false;
						sendPersonRequest();
						super.handleMessage(msg);
					}
				});
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {

	}

	/**
	 * A count of 35 shows as "共有35条讨论".
	 */
	@Override
	public void onListCountRefresh(int count) {
		mChartCount.setText("共有" + count + "条讨论");

	}


	/**
	 * Applies only to topic pages whose name is still empty, so the first title received fills the
	 * header.
	 */
	@Override
	public void setTopicTitle(String title) {
		if(this.type==TYPE_TOPIC&&StrUtils.isEmpty(sName)){
			sName=title;
			iniTopic();
		}
	}

	/**
	 * Request code 100 with RESULT_OK must carry an intent; its ARTICLE extra is inserted into the
	 * first tab.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("aaaa","requestCode" + requestCode);
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {
			GubaArticle article = (GubaArticle) data
					.getSerializableExtra("ARTICLE");
			if (article != null) {
				sendDataForRefresh(article);
			}
		}
	}

	/**
	 * On resume, picks up an article the post screen kept in its static holder and inserts it into
	 * the first tab.
	 */
	public void onArticleResult() {
		GubaArticle article = FragGubaProjPostActivity.getArticle();
		if (article != null) {
			sendDataForRefresh(article);
		}
	}

	/**
	 * Index 0 of each tag array is the all, main post or topic tab, and each of these is a
	 * FragGubaDataListInstance. That fragment must already exist, because it is cast and used
	 * directly.
	 */
	private void sendDataForRefresh(GubaArticle article) {
		Log.e("aaaa", "sendDataForRefresh");
		String tag=null;
		if (type == TYPE_STOCK) {
			tag = fragTagStock[0];//传到全吧的fragment.
		} else if (type == TYPE_PERSON) {
			tag = fragTagPerson[0];//传到主帖的fragment
		} else if (type == TYPE_TOPIC) {
			tag = fragTagTopic[0];
		}
		FragmentManager fm = ((FragGubaStockHome) this).getChildFragmentManager();
		fm.beginTransaction();
		Fragment lastFragment = fm.findFragmentByTag(tag);
		((FragGubaDataListInstance) lastFragment).addData2Index(article);
	}
	/**
	 * Ticks every 70 ms while mIsRunning is true. An interrupt only restores the interrupt flag,
	 * so the loop goes on until the fragment pauses.
	 */
	class AutoReqThread implements Runnable {
		private int mFlashTime = 0;

		@Override
		public void run() {
			while (mIsRunning) {
				AutoRepaint();

				try {
					Thread.sleep(70);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

		/**
		 * 100 ticks of 70 ms make about 7 s, so after the immediate request from sendGubaRequest a
		 * new quote request goes out roughly every 7 s, but only while TimeManager.isRunning()
		 * returns true.
		 */
		private void AutoRepaint() {
			mFlashTime++;
			if (mFlashTime >= 100) {
				mFlashTime = 0;
				if(TimeManager.isRunning()){
					setsend();
				}
				
			}
		}
	}
}
