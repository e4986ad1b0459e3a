/*
 * Shows news items for the user's self-selected stocks in a two-column pull-to-refresh grid, and
 * opens a tapped item in a content fragment. Creating the view or pulling down resets to page 1
 * and clears the collected items, while pulling up moves to the next page. Each request is built
 * by setLandMineStockInfo from the application's self-stock list. httpCompleted appends the
 * returned page to lmlist, rebuilds dataList from all of it, and posts to two handlers that
 * refresh the adapter and end the refresh animation. Stock names in titles come from the
 * self-stock list first, then from a local stock database opened by initDataBase.
 */
package com.elveza.gpad.news.fragment;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elveza.android.bean.info.InfoModel;
import com.elveza.android.berlin.Stock;
import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.network.bean.LandMineInfo;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqNews38;
import com.elveza.android.network.resp.RespNews38;
import com.elveza.android.pulltorefresh.library.PullToRefreshBase;
import com.elveza.android.pulltorefresh.library.PullToRefreshGridView;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.util.Cacher;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.NewsOptionalAdapter;
import com.cynono.android.ui.BottomMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NewsInfoSelfStockFragment extends MyBaseFragment {

    private View root;

	/** 自选股资讯列表 */
	private Vector<String[]> stockListLandMine = new Vector<String[]>();
	private NewsOptionalAdapter selfInfoAdapter;

	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(getClass()
			.getSimpleName());

	/** 存放列表的容器 */
	protected PullToRefreshGridView mPullListView;
	protected NewsOptionalAdapter mAdapter;
	protected BottomMenu mButtomMenu;
	private Cacher mCacher;
	protected DatabaseHelper mDataBaseHelper;
	protected String mChannelId;
	protected String mChannelName;
	/**
	 * Stays 0 until the first pull-up sets it to 2. While it is 0, each reply builds a new
	 * adapter; after that the existing adapter is only notified.
	 */
	protected int mPageChangeFlag = 0;
	protected final int PAGEINCREAM = 20;
	protected RequestInterface mRequest;
	protected String mSearchType;
	protected String mKeyword;
	protected int mTotalPage = 0;
	protected int mTotalCount = 0;
	/**
	 * One-based page number; requests send mPageId - 1, so after two pull-ups mPageId is 3 and
	 * page index 2 is requested.
	 */
	protected int mPageId = 1;
	private TextView tips;
	protected ArrayList<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
	protected ArrayList<Map<String, Object>> mDataList_GD = new ArrayList<Map<String, Object>>();
	protected ArrayList<Map<String, Object>> mDataList_YW = new ArrayList<Map<String, Object>>();

	protected List<InfoModel> infoList;

	protected int mIndexState = 1;

	private SQLiteDatabase database;
	/**
	 * True only when initDataBase last found the database open; getStockNameByCode skips the
	 * database lookup otherwise.
	 */
	private boolean isDataBaseAvailable;
	/**
	 * Set in onDestroy so that an update-finished callback arriving later does not reopen the
	 * database.
	 */
	private boolean mDestroyed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is inflated and set up once and then kept. initDataBase needs mActivity, which
		// onAttach sets earlier in the fragment lifecycle.
		if (root == null) {
			root = inflater.inflate(R.layout.news_fragment_self, container,false);
			initDataBase();
			initListView();
		}
		
        // A kept root may still belong to the previous container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup mViewGroup = (ViewGroup) root.getParent();  
        if (mViewGroup != null) {  
            mViewGroup.removeView(root);  
        }  

		// A fresh request goes out every time the view is created, not only on first inflate.
		// 重新请求第一页前清掉已有的各页, 否则视图重建后同样的资讯会再追加一遍
		mPageId = 1;
		lmlist.clear();
		setLandMineStockInfo(0);

		return root;
	}

	private Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Holds items from every page received so far; a pull-down or a newly created view clears it.
	 */
	List<LandMineInfo> lmlist = new ArrayList<LandMineInfo>();

	// 请求地雷信息的数据
	private void setLandMineStockInfo(int page) {

		// Rebuilt on every request, so stocks removed from the self-stock list drop out.
		if (stockListLandMine.size() != 0) {
			stockListLandMine.clear();
		}

		PadApplication app = PadApplication.getMyApp();

		int len = app.getSelfStockListSize();

		for (int i = 0; i < len; i++) {
			String code = app.getSelfStockList().get(i)[0];

			if (Stock.checkHasLandLineInfo(code)) {
				String[] temp = app.getSelfStockList(i);
				// 针对BIBK格式的代码进行处理
				if (temp != null && temp.length > 1
						&& temp[0].startsWith("BIBK")) {
					// replace removes every "BK", so "BIBK0475" becomes "BI0475"; a copy of the
					// array is changed, so the self-stock list keeps its entry.
					temp = temp.clone();
					temp[0] = temp[0].replace("BK", "");
				}

				// Codes whose first two letters are BI or BK, in any case, are left out of the
				// request.
				if (!(code.substring(0, 2).equalsIgnoreCase("BI"))
						&& !(code.substring(0, 2).equalsIgnoreCase("BK"))) {
					stockListLandMine.add(temp);
				}
			}
		}
		// The page index sent is mPageId - 1, so page 1 sends 0.
		StructRequest output = ReqNews38.createNews38(0, stockListLandMine,
				mPageId - 1);
		// Type 38 matches the RespNews38 parsing in httpCompleted, which is where the reply to
		// this queued request arrives.
		RequestInterface request = new NewInfoRequest(output, 38);
		addRequest(request);
	}

	private GridView mNormalListView;

	// 初始化列表
	private void initListView() {

		mPullListView = (PullToRefreshGridView) root
				.findViewById(R.id.new_infolist);
		mNormalListView = (GridView) root.findViewById(R.id.infolist);
		mNormalListView.setNumColumns(2);
		mNormalListView.setAdapter(mAdapter);
		mNormalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});

		mPullListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// One content fragment is created together with the listener and is given new
					// arguments on each click.
					NewsInfoSelfContentFragment newsInfoSelfContentFragment = new NewsInfoSelfContentFragment();

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Logger.d("position:" + position);

						// Positions past the end of dataList are ignored.
						if (position < dataList.size()) {
							PadApplication.getMyApp().setStateForLandmine(2);
							Bundle bundle = new Bundle();

							// All items go into parallel arrays in dataList order, so the content
							// fragment receives the whole list plus the tapped position. toString
							// is called on every map value, so each of these keys must hold a
							// non-null value.
							String[] articleArr = new String[dataList.size()];
							String[] titleArr = new String[dataList.size()];
							String[] showTimeArr = new String[dataList.size()];
							String[] attachment = new String[dataList.size()];
							String[] columnArr = new String[dataList.size()];

							String[] source = new String[dataList.size()];
							String[] codeName = new String[dataList.size()];
							String[] stockNameArr = new String[dataList.size()];
							String[] infoType = new String[dataList.size()];
							for (int i = 0; i < dataList.size(); i++) {
								codeName[i] = dataList.get(i).get("codeName")
										.toString();
								articleArr[i] = dataList.get(i).get("infoCode")
										.toString();
								showTimeArr[i] = dataList.get(i)
										.get("infoShowTime").toString();
								titleArr[i] = dataList.get(i)
										.get("infoTitleOrg").toString();
								String columnName = dataList.get(i)
										.get("stockName").toString();
								source[i] = dataList.get(i).get("infoSource")
										.toString();
								columnArr[i] = columnName;
								// titleNameArr and stockNameArr both carry the stock name.
								stockNameArr[i] = columnName;
								infoType[i] = dataList.get(i).get("infoType")
										.toString();
								attachment[i] = dataList.get(i)
										.get("attachment").toString();
							}
							bundle.putStringArray("codeName", codeName);
							bundle.putStringArray("articleArr", articleArr);
							bundle.putStringArray("infoShowTimeArr", showTimeArr);
							bundle.putStringArray("infoTitleOrgArr", titleArr);
							bundle.putStringArray("titleNameArr", columnArr);

							bundle.putStringArray("infoSourceArr", source);
							bundle.putStringArray("infoType", infoType);
							bundle.putStringArray("attachment", attachment);
							bundle.putInt("position", position);
							// preparedLandMineData stores infoType as a decimal string, so it
							// parses back to the original number, for example "16" to 16.
							bundle.putInt(
									"state",
									Integer.parseInt(dataList.get(position)
											.get("infoType").toString()));
							bundle.putStringArray("stockNameArr", stockNameArr);
							bundle.putBoolean("isWhite", true);
							newsInfoSelfContentFragment.setArguments(bundle);
							CustomFragmentManger.replaceFragment(true,
									newsInfoSelfContentFragment, "news");
							// The flag is set only on this map; the next response rebuilds
							// dataList from new maps.
							dataList.get(position).put("isClicked", true);
							mAdapter.notifyDataSetChanged(dataList);

						}
					}
				});
		// BOTH enables pull-down and pull-up refresh.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Restarting at page 1 with an empty lmlist makes the rebuilt list hold
						// only the new reply.
						mPageId = 1;
						lmlist.clear();

						setLandMineStockInfo(mPageId - 1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The next page's reply is appended to lmlist. The flag set here is never
						// set back to 0, so later replies reuse the current adapter.
						mPageId++;
						mPageChangeFlag = 2;
						setLandMineStockInfo(mPageId - 1);
					}
				});

		mAdapter = new NewsOptionalAdapter(getActivity(), mDataList,
				R.layout.news_fragment_self_item, new String[] { "infoTitle",
						"infoShowTime" }, new int[] { R.id.listitem_title,
						R.id.listitem_content });
		mPullListView.setAdapter(mAdapter);

		tips = (TextView) root.findViewById(R.id.tips);

	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		// Every response is accepted; httpCompleted filters by response type.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	private ArrayList<Map<String, Object>> dataTempList = new ArrayList<Map<String, Object>>();

	@Override
	public void httpCompleted(ResponseInterface response) {
		if (response instanceof NewInfoResponse) {

			List<LandMineInfo> currPageList = RespNews38
					.getNewsPackage38(response);
			if (currPageList != null) {
				// A null page adds nothing, but the list is still rebuilt and both handlers still
				// run, so the refresh indicator is cleared.
				lmlist.addAll(currPageList);
			}
			// The whole collected list is converted each time, not only the new page.
			preparedLandMineData(lmlist, 0);
			reFlashLandMineHandler.sendEmptyMessage(0);

			// Sends 1 when a page arrived and mPageId is not 5, otherwise 0; the handler does the
			// same work for both values.
			if (currPageList != null && mPageId != 5) {
				listViewRefreshandler.sendEmptyMessage(1);
			} else {
				listViewRefreshandler.sendEmptyMessage(0);
			}

		}
	}

	Handler listViewRefreshandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ends the refresh animation, then shows tips only when dataList is empty.
			mPullListView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				break;
			}
			if ((dataList == null || dataList.size() <= 0)) {// 自选股没有新闻
				tips.setVisibility(View.VISIBLE);
			} else {
				tips.setVisibility(View.GONE);
			}
		}
	};

	private void preparedLandMineData(List<LandMineInfo> currPageList,
			int currPageIndex) {

		if (currPageList != null) {
			// dataTempList is reused, and dataList gets a shallow clone of it, so clearing
			// dataTempList on the next reply does not empty the list the adapter holds.
			dataTempList.clear();
			for (LandMineInfo info : currPageList) {
				HashMap<String, Object> dataItem = new HashMap<String, Object>();
				dataItem.put("infoCode",
						info.getRecordId());
				String infotitle = info.getTitle();
				String stockName = getStockNameByCode(info.getMyStockString());
				// 准备资讯链接url
				dataItem.put("infoUrl",
						info.getUrl());
				// Announcements (type 2) and research reports (type 16) get a prefix with the
				// trimmed stock name. For example, type 2 with name "ABC " and title "Q3" gives
				// "[公告]ABC:  Q3". Other types keep the raw title.
				if (info.getInfoType() == 2) {
					infotitle = "[公告]" + stockName.trim() + ":  " + infotitle;
				} else if (info.getInfoType() == 16) {
					infotitle = "[研报]" + stockName.trim() + ":  " + infotitle;
				} else if (info.getInfoType() == 256) {
					infotitle = infotitle;
				} else {

				}
				if (infotitle.length() > 18) {

				}
				dataItem.put("infoTitle",
						infotitle);
				// 准备咨询标题
				dataItem.put("infoTitleOrg",
						info.getTitle());
				// 准备作者
				dataItem.put("infoAuthor",
						"author");
				// 准备出处
				dataItem.put("infoSource",
						info.getSource());

				// 准备发布时间
				dataItem.put("infoShowTime",
						info.getPubTime());
				dataItem.put("codeName",
						info.getMyStockString());

				dataItem.put("stockName",
						stockName);
				dataItem.put("attachment",
						info.getAttachment());
				// Kept as a string so the click handler can parse it with parseInt.
				dataItem.put("infoType", info.getInfoType() + "");

				dataTempList.add(dataItem);
			}
			dataList = (ArrayList<Map<String, Object>>) dataTempList.clone();

		}
	}

	// 资讯更新完成后，刷新界面
	private Handler reFlashLandMineHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Builds a fresh adapter on the current dataList until a pull-up has happened;
			// notifyDataSetChanged then passes the list to whichever adapter is in use.
			if (mPageChangeFlag == 0) {
				mAdapter = new NewsOptionalAdapter(mActivity, dataList,
						R.layout.news_fragment_self_item, new String[] {
								"infoTitle",
								"infoShowTime", },
						new int[] { R.id.listitem_title, R.id.listitem_content,

						});
				mPullListView.setAdapter(mAdapter);
			}
			mAdapter.notifyDataSetChanged(dataList);
			closeProgress();
			super.handleMessage(msg);
		}
	};

	/**
	 * 根据股票代码从自选股表中查询到股票的名称
	 */
	private String getStockNameByCode(String code) {
		String result = "";
		if (code == null || code.trim().equals("")) {
			return result;
		}
		String result1 = null;
		// An exact code match in the self-stock list wins; its second column, trimmed, is the
		// name.
		Vector<String[]> myStock = PadApplication.getMyApp().getSelfStockList();
		try {
			for (int j = 0; j < myStock.size(); j++) {
				String[] singleStock = myStock.get(j);
				if (singleStock[0].equals(code)) {
					Logger.d("SelfStockNewsFragment", "search result:"
							+ singleStock[1]);
					result1 = singleStock[1].trim();
					break;
				}
			}
		} catch (Exception e) {
			// Any failure while scanning the list gives the empty default name.
			return result;// 如果出问题就直接暂时返回默认值
		}
		if (result1 == null) {
			Logger.d("SelfStockNewsFragment", "result 1 is null and stockname is null");
			Logger.d("SelfStockNewsFragment", "isDataBaseAvailable is:" + isDataBaseAvailable);
			if (isDataBaseAvailable) {
				List<StockQueryHelper.QueryResult> querys = StockQueryHelper
						.queryStockByCode(database, code.trim());
				// If the database has no match, the code minus its first two characters is used.
				if (querys == null || querys.size() == 0) {
					result1 = code.substring(2);
					Logger.d("12", "stockname" + result1);
				} else {
					result1 = querys.get(0).name.trim();
				}
			}
		}
		// With no name from either source (database unavailable), codes longer than 3 characters
		// lose their first two, so "SZ000001" becomes "000001"; shorter codes are returned as they
		// are.
		if (result1 == null) {
			if (code.length() > 3)
				result = code.substring(2);
			else {
				result = code;
			}
		} else {
			result = result1;

		}

		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks the fragment destroyed before closing the database, so a pending update callback
		// will not reopen it.
		mDestroyed = true;
		if (database != null) {
			database.close();
		}
	}

	private void initDataBase() {
		// Without an activity, nothing is opened and isDataBaseAvailable keeps its last value.
		if (mActivity == null) {
			log4j.info("mActivity is null");
			return;
		}
		StockTableUpdater updater = StockTableUpdater.getInstance(mActivity);
		boolean isInUpdate = updater.isInUpdate();

		// The database is opened only when the stock table is not being updated, and only if it is
		// not already open.
		if (!isInUpdate) {
			if (database == null || !database.isOpen()) {
				database = StockQueryHelper.openDatabase(mActivity);
			}
		} else {
			// While an update runs, the database stays unavailable; the finish handler calls this
			// method again unless the fragment is destroyed by then.
			updater.setOnFinishUpdateHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (!mDestroyed) {
						initDataBase();
					}
					super.handleMessage(msg);
				}
			});
		}

		// The flag reflects the database state after this call, including when an earlier open is
		// still in place.
		if (database != null && database.isOpen()) {
			isDataBaseAvailable = true;
		} else {
			isDataBaseAvailable = false;
		}
	}
}
