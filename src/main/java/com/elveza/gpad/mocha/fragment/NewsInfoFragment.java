/*
 * Shows a news centre with an eight-tab bar and two ranking lists. Selecting a tab swaps a new
 * FragmentNews, with arguments for that tab, into the list container. onActivityCreated opens the
 * database helper, sends two HTTP requests and selects tab 0. onResume then applies any one-shot
 * tab index left in the static mStateIndex. Each response is scanned line by line into InfoModel
 * items, stored in the list its msg_id selects and shown through a handler. Clicking a ranked item
 * records its URL, cuts the article id out of it and opens the article view.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.bean.info.InfoModel;
import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.MyTopNewsAdapter;
import com.elveza.gpad.ui.EqualAdapter;
import com.elveza.gpad.ui.EqualListView;
import com.elveza.gpad.ui.fragment.FragmentNews;
import com.elveza.gpad.ui.fragment.FragmentNewsContent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *          新闻类别
 */
public class NewsInfoFragment extends HttpListenerFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, EqualListView.OnItemClickListener {
	private FragmentManager mFragmentManager;
	private RadioButton[] arrayOfBtn;
	/**
	 * Tab buttons in tab order. The index into this array is what logEventChecked and
	 * selectFragment switch on and what mStateIndex selects.
	 */
	private final int[] arrayOfBtnID = { R.id.btn_newscenter_ywjh, R.id.btn_newscenter_jsgd, R.id.btn_newscenter_zxxw,
			R.id.btn_newscenter_dpfx, R.id.btn_newscenter_ggfx, R.id.btn_newscenter_mgyw, R.id.btn_newscenter_zldx,
			R.id.btn_newscenter_gsyj };

	/** 选中的Radio的索引值 */
	private int mCurrent = 0;
	private EqualListView lv_gpxwph;
	private EqualListView lv_cjxwph;

	private EqualAdapter adapter_gp;
	private EqualAdapter adapter_cj;

	/** 显示索引 */
	public static int mStateIndex = -1;

	private DatabaseHelper mDataBaseHelper;
	private SpecialRequest mRequest_cj;
	private SpecialRequest mRequest_gp;

	/**
	 * Hold the latest parsed rankings. Each response clears and refills one list, which the
	 * handlers and onItemClick then read by position.
	 */
	private ArrayList<InfoModel> top10_newsinfo_list_cj = new ArrayList<InfoModel>();
	private ArrayList<InfoModel> top10_newsinfo_list_gp = new ArrayList<InfoModel>();
	/**
	 * msg_id values that httpCompleted uses to route a response to the stock list (GP_TOP) or the
	 * finance list (CJ_TOP).
	 */
	private final int GP_TOP = 100;
	private final int CJ_TOP = 101;
	private LinearLayout NavigationbarView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, so the root's XML layout parameters are not resolved
		// against the container.
		return inflater.inflate(R.layout.ui_newsinfo_layout_troy, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDataBaseHelper = new DatabaseHelper(mActivity);
		mFragmentManager = getChildFragmentManager();
		initView();
		// Both requests go out before the first tab opens. Their lists fill in whenever the
		// responses arrive.
		send();
		// Called directly so tab 0 is logged, checked and given its FragmentNews.
		onCheckedChanged(arrayOfBtn[0], true);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Out-of-range values, including the default -1, are ignored. After use the index is reset
		// so that later resumes keep the user's tab.
		if (mStateIndex >= 0 && mStateIndex < arrayOfBtn.length) {
			onCheckedChanged(arrayOfBtn[mStateIndex], true);
			mStateIndex = -1;
		}

	}

	@Override
	public void onDestroy() {
		// The helper is created in onActivityCreated, so it is null if that never ran.
		if (mDataBaseHelper != null) {
			mDataBaseHelper.close();
		}

		super.onDestroy();
	}

	private void initView() {
		NavigationbarView = (LinearLayout) getView().findViewById(R.id.newscenter_Navigationbar);
		arrayOfBtn = new RadioButton[arrayOfBtnID.length];
		for (int i = 0; i < arrayOfBtn.length; i++) {
			arrayOfBtn[i] = (RadioButton) NavigationbarView.findViewById(arrayOfBtnID[i]);
			arrayOfBtn[i].setOnCheckedChangeListener(this);
		}
		lv_cjxwph = (EqualListView) getView().findViewById(R.id.listview_newscenter_cjxwph);
		lv_gpxwph = (EqualListView) getView().findViewById(R.id.listview_newscenter_gpxwph);
		lv_cjxwph.setOnItemClickListener(this);
		lv_gpxwph.setOnItemClickListener(this);

	}

	public void send() {
		mRequest_gp = new SpecialRequest("http://newsdata.example/bull/stock_rank24.html");
		mRequest_gp.msg_id = GP_TOP;
		this.addRequest(mRequest_gp);

		mRequest_cj = new SpecialRequest("http://newsdata.example/bull/finance_rank24.html");
		mRequest_cj.msg_id = CJ_TOP;
		this.addRequest(mRequest_cj);
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		if (resp instanceof SpecialResponse) {
			SpecialResponse response = (SpecialResponse) resp;
			// Both responses share one parser and msg_id picks the target list. Responses of other
			// types are ignored.
			ArrayList<InfoModel> tempList = parseXML(response.content);

			if (response.msg_id == CJ_TOP) {
				top10_newsinfo_list_cj.clear();
				top10_newsinfo_list_cj.addAll(tempList);
				// The list is filled here, and the adapter is rebuilt in the handler. That handler
				// runs on the looper of the thread that constructed this fragment.
				Message msg = Message.obtain();
				TopCJUIhandler.sendMessage(msg);

			} else if (response.msg_id == GP_TOP) {
				top10_newsinfo_list_gp.clear();
				top10_newsinfo_list_gp.addAll(tempList);
				Message msg = Message.obtain();
				TopGPUIhandler.sendMessage(msg);

			}
		}

	}

	Handler TopGPUIhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter_gp = new MyTopNewsAdapter(mActivity, top10_newsinfo_list_gp);
			lv_gpxwph.setAdapter(adapter_gp);
		}
	};
	Handler TopCJUIhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter_cj = new MyTopNewsAdapter(mActivity, top10_newsinfo_list_cj);
			lv_cjxwph.setAdapter(adapter_cj);
		}
	};

	/**
	 * Keeps only lines that contain the article list-item opening tag and an href. The first href
	 * value becomes the URL. The title is the whole line with only the li tags removed, so an
	 * anchor stays in it. Example: a line whose anchor has href "a/b,123.html" and text T gives
	 * URL a/b,123.html and a title equal to that anchor markup. Empty input gives an empty list.
	 */
	private ArrayList<InfoModel> parseXML(String result) {
		ArrayList<InfoModel> list = new ArrayList<InfoModel>();
		String[] res = result.split("\n");
		for (int i = 0; i < res.length; i++) {
			if (res[i].contains("<li class=\"article\">")) {

				Pattern pKey = Pattern.compile("href=\"([^\"]*)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
				Matcher mKey = pKey.matcher(res[i]);
				if (mKey.find()) {
					InfoModel info = new InfoModel();
					info.setInfoUrl(mKey.group(1));
					info.setInfoTitle(res[i].replace("<li class=\"article\">", "").replace("</li>", ""));
					list.add(info);
				}
			}
		}

		return list;

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		for (int i = 0; i < arrayOfBtn.length; i++) {
			if (buttonView != arrayOfBtn[i]) {
				// With isChecked true every sibling is cleared. With false, every sibling except
				// the one at mCurrent is cleared.
				if (mCurrent != i || isChecked) {
					arrayOfBtn[i].setChecked(false);
				}
			} else if (isChecked) {
				logEventChecked(i);
				mCurrent = i;
				arrayOfBtn[i].setChecked(true);

				// A new FragmentNews is created on each selection, including the one made from
				// onResume.
				FragmentNews newsFarment = new FragmentNews();
				newsFarment.setArguments(selectFragment(i));
				mFragmentManager.beginTransaction().replace(R.id.newscenter_newslistcontent, newsFarment).commit();

			}
		}
	}

	/**
	 * One analytics key per tab index. Any other index logs nothing.
	 */
	private void logEventChecked(int i) {
		switch (i) {
		case 0:
			LogEvent.w(mActivity, "info_tab_yaowen");
			break;
		case 1:
			LogEvent.w(mActivity, "info_tab_jishi");
			break;
		case 2:
			LogEvent.w(mActivity, "info_tab_zixuan");
			break;
		case 3:
			LogEvent.w(mActivity, "info_tab_dapan");
			break;
		case 4:
			LogEvent.w(mActivity, "info_tab_gegu");
			break;
		case 5:
			LogEvent.w(mActivity, "info_tab_meigu");
			break;
		case 6:
			LogEvent.w(mActivity, "info_tab_zhuli");
			break;
		case 7:
			LogEvent.w(mActivity, "info_tab_gsyj");
			break;
		}

	}

	@Override
	public void onItemClick(EqualListView listView, View view, int position) {

		Bundle bundle = new Bundle();
		if (listView == lv_gpxwph) {
			// Records the URL as clicked, then rebuilds the adapter over the same list so the list
			// redraws.
			mDataBaseHelper.insertClicked(top10_newsinfo_list_gp.get(position).getInfoUrl());
			adapter_gp = new MyTopNewsAdapter(mActivity, top10_newsinfo_list_gp);
			lv_gpxwph.setAdapter(adapter_gp);
			bundle.putString("label", "股票新闻排行");
			onItem(position, top10_newsinfo_list_gp, bundle);
		} else if (listView == lv_cjxwph) {
			mDataBaseHelper.insertClicked(top10_newsinfo_list_cj.get(position).getInfoUrl());
			adapter_cj = new MyTopNewsAdapter(mActivity, top10_newsinfo_list_cj);
			lv_cjxwph.setAdapter(adapter_cj);
			bundle.putString("label", "财经排行");
			onItem(position, top10_newsinfo_list_cj, bundle);
		}

	}

	/**
	 * The id is the text between the first comma and ".html". Example: "a/b,123.html" gives start
	 * 3 and end 7, so the id is "123". With no comma, start is -1 and the cut begins at 0. With no
	 * ".html", substring throws. state -3 and the label go to the article view.
	 */
	private void onItem(int position, ArrayList<InfoModel> info, Bundle bundle) {
		String url = info.get(position).getInfoUrl();
		int start = url.indexOf(",");
		int end = url.indexOf(".html");
		url = url.substring(start + 1, end);
		String[] articleArr = { url };
		bundle.putStringArray("articleArr", articleArr);
		bundle.putInt("state", -3);

		CustomFragmentManger.replaceFragment(false, null,
				FragmentNewsContent.newInstace(bundle), "news");
	}

	// arguments for the news list shown under the given tab
	private Bundle selectFragment(int i) {
		Bundle bundle = new Bundle();
		// Values are not in tab order. Tab 0 maps to indexState 6 and tab 1 to 4, while tab 2
		// passes channelId 1, style 2 and indexState -1. An index outside 0 to 7 returns an empty
		// bundle.
		switch (i) {
		case 0:
			bundle.putInt("indexState", 6);
			break;
		case 1:
			bundle.putInt("indexState", 4);
			break;
		case 2:
			bundle.putInt("channelId", 1);
			bundle.putInt("indexState", -1);
			bundle.putInt("style", 2);
			break;
		case 3:
			bundle.putInt("indexState", 1);
			break;
		case 4:
			bundle.putInt("indexState", 2);
			break;
		case 5:
			bundle.putInt("indexState", 5);
			break;
		case 6:
			bundle.putInt("indexState", 7);
			break;
		case 7:
			bundle.putInt("indexState", 3);
			break;
		}
		return bundle;
	}

}
