/*
 * Shows a grid of stock bars with live quotes, taken either from the device's own stock list or,
 * when the fragment has arguments carrying a user id, from that user's followed list fetched over
 * HTTP. On resume the list is loaded and a delayed handler message rebuilds the rows, sends a
 * quote request and starts a background thread that resends about every ten seconds. Quote
 * responses are merged into the static StockData cache, and a second handler message makes the
 * adapter redraw rows from that cache. onPause clears isRun, which ends the thread loop and stops
 * new quote results from being merged.
 */
package com.cynono.android.guba4pad.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.bean.stocktable.SelfStockHelp;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.Logger;
import app.util.Drawer;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.elveza.android.global.TimeManager;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.activity.GubaFragTabActivity1;
import com.cynono.android.guba4pad.activity.GubaFragTabActivity2;
import com.cynono.android.guba4pad.activity.GubaFragTabActivity3;
import com.cynono.android.guba4pad.activity.GubaFragTabActivity4;
import com.cynono.android.guba4pad.observer.onRefreshObserver;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.guba4pad.util.StockData;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.stocksync.manager.SyncStockUtil;
import com.cynono.android.util.StrUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragHSMyStock extends GubaBasefragment implements View.OnClickListener ,Observer{

	private View root;
	private GridView mGridView;
	private TextView tvNoData;
	public  static final String INTENT_UID = "intent_uid";

	private final int HANDLER_WHAT_REFRESH_DATA = 1;
	private final int HANDLER_WHAT_STOCK_UPDATE = 2;
	/**
	 * Reads mListStockShow directly, so the grid shows whatever that list holds at the next
	 * notifyDataSetChanged.
	 */
	private AdapterStockList adapter = new AdapterStockList();
	/**
	 * Latest quote rows returned by selfStockHelp.compelete; updateStockData copies them into the
	 * shared cache.
	 */
	private List<StockInfo> mListStockData = new Vector<StockInfo>();
	/**
	 * Rows actually bound to the grid, rebuilt from mArray or mListMyStock by initListShow.
	 */
	private List<StockInfo> mListStockShow = new Vector<StockInfo>();
	private RelativeLayout rlTopPart;
	/**
	 * Followed list parsed from the HTTP response in user mode; becomes null if parsing fails.
	 */
	public ArrayList<StockInfo> mArray = new ArrayList<StockInfo>();
	/**
	 * Starts at 5 and is replaced in onCreateView by 4 in user mode or by resetGridViewNum
	 * otherwise.
	 */
	private int Colume = 5;
	public String UID = "";
	/**
	 * Sent as the ps parameter of the followed-list request.
	 */
	public final int PAGE_MAX = 1000;
	public static final int MSG_ID_USER_STOCK = 1000;
	/**
	 * Set only when arguments exist; selects the HTTP list over the local list in every branch
	 * below.
	 */
	boolean isUserStock= false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.hot_search_mystock, container, false);
		tvNoData=(TextView)root.findViewById(R.id.tvNoDta);
		initView();
		
		// Any arguments bundle switches to user mode, even if it has no uid, in which case UID
		// becomes null.
		Bundle bd=getArguments();
		if(bd!=null){
			UID=bd.getString(INTENT_UID);
			Colume=4;
			rlTopPart.setVisibility(View.GONE);
			mGridView.setNumColumns(Colume);
			isUserStock=true;
		}else{
			resetGridViewNum();
		}
		
		return root;
	}
	
	/**
	 * Later checks override earlier ones: with FragSearchMain as parent and GubaFragTabActivity2
	 * as grandparent, Colume goes 3 then 2 and the top part is hidden.
	 */
	private void resetGridViewNum() {
		if(getParentFragment()!=null){
			if(getParentFragment().getClass().getName().equals(GubaFragTabActivity4.class.getName())){
				Colume=5;
			}
			if(getParentFragment().getClass().getName().equals(FragSearchMain.class.getName())){
				Colume=3;
			}
			if(getParentFragment().getParentFragment()!=null){
				String str=getParentFragment().getParentFragment().getClass().getName();
				if( GubaFragTabActivity1.class.getName().equals(str) ||GubaFragTabActivity2.class.getName().equals(str)||GubaFragTabActivity3.class.getName().equals(str)){
					Colume=2;
				}
			}
		}else{
			// A fragment with no parent always uses three columns and keeps the top part visible.
			Colume=3;
		}
		if(Colume==5){
			rlTopPart.setVisibility(View.GONE);
		}else if(Colume==3){
			
		}else if(Colume==2){
			rlTopPart.setVisibility(View.GONE);
			
		}
		mGridView.setNumColumns(Colume);
		
	}

	private void initView() {
		mGridView = (GridView) root.findViewById(R.id.gridview);
		rlTopPart= (RelativeLayout) root.findViewById(R.id.rlTopPart);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds a Stock from the clicked row only to obtain its bar id and name for
				// opening the stock home page.
				Stock s = new Stock(mListStockShow.get(position).getCode(),mListStockShow.get(position).getName());
				String barcode = s.getGubaId();
				String barname = s.getGubaName();
				OpenFragUtils.openGubaStockHome(1,barname,barcode);
			}
		});
		
	}

	/**
	 * Rebuilds the rows, then shows the no-data text instead of the grid when none remain; the
	 * root argument is not used.
	 */
	private void onRefreshData(View root) {
		Logger.d("HHP onRefreshData");
		initListShow();
		if (mGridView!=null) {
			if (mListStockShow == null || mListStockShow.size() == 0) {
			     tvNoData.setVisibility(View.VISIBLE);
			     mGridView.setVisibility(View.GONE);
			} else {
				tvNoData.setVisibility(View.INVISIBLE);
				mGridView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
		if (!isButtonEnable()) {
			return;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		 
		super.onAttach(activity);
	}

	@Override
	public void onCustomResume() {
		 
		super.onCustomResume();
		doResuemWork();
	}

	@Override
	public void onPause() {

		super.onPause();
		doPauseWork();
	}
	
	

	/**
	 * Created without a looper argument, so messages run on the thread that built the fragment,
	 * where the adapter and views are touched.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HANDLER_WHAT_REFRESH_DATA) {
				onRefreshData(root);
				// Every refresh also sends a quote request; sendReqeust only starts a new thread
				// when none is running.
				sendReqeust();
			} else if (msg.what == HANDLER_WHAT_STOCK_UPDATE) {
				adapter.notifyDataSetChanged();
			}
		}
	};



	/**
	 * Nothing in this class changes these, so sortField[0] stays -1 and the sort flag passed to
	 * compelete is always true.
	 */
	private byte[] sortField = new byte[] { (byte) -1, (byte) -1 };
	private byte sortType = (byte) 0;
	public void doResuemWork() {
		Logger.d("HHP: doResuemWork");
		if(isUserStock){
			// In user mode the list arrives asynchronously; the refresh posted below may find
			// mArray still empty, and httpCompleted posts another refresh once the list is parsed.
			getUserStockList();
		}else{
			long TimeStart = System.currentTimeMillis();
			mListMyStock = MyApp.getMyApp().getSelfStockList();
			Logger.d("TIME_TEST", "自选股获取耗时： " + (System.currentTimeMillis() - TimeStart));
		}
		Message msg = new Message();
		msg.what=HANDLER_WHAT_REFRESH_DATA;
		// The 100 ms delay lets the refresh and quote request run on the handler thread after
		// resume returns.
		mHandler.sendMessageDelayed(msg, 100);
	}
	
	public void doPauseWork() {
		Logger.d("HHP: doPauseWork");
		// Ends the AutoReqThread loop on its next check and makes httpCompleted skip merging quote
		// responses.
		isRun = false;
	}
	
     private void getUserStockList(){
 		// The response comes back through httpCompleted as a SpecialResponse, which acceptResponse
 		// always accepts.
 		SpecialRequest request =new SpecialRequest(GubaApiConstants.GubaAPI_UserInfo+"?type=gzlb&uid="+UID+"&ps="+PAGE_MAX);
 		request.msg_id= MSG_ID_USER_STOCK;
 		EmNetManager.getInstance().addRequest(request, false, this);
     }

	Vector<String[]> mListMyStock;
	Vector<String> selfList = new Vector<String>();
	private SelfStockHelp selfStockHelp = new SelfStockHelp(false) {
		@Override
		public String getStockNameByCode(String code) {
			// Codes unknown to the app's stock table get the name "-".
			int index = MyApp.getMyApp().getStockIndex(code);
			if (index != -1) {
				return MyApp.getMyApp().getStockName(index);
			} else {
				return "-";
			}
		}
	};
	@Override
	public void httpCompleted(ResponseInterface resp) {
		// SpecialResponse carries the followed list; any other accepted response is treated as a
		// quote reply.
		if(resp instanceof SpecialResponse){
			if (resp != null) {
				String res = ((SpecialResponse) resp).content;
				mArray = parseSelfStockList(res);
				if (mArray != null&&mHandler!=null) {
					Message msg = new Message();
					msg.what=HANDLER_WHAT_REFRESH_DATA;
					// The 500 ms delayed refresh rebuilds rows from the new mArray and sends
					// quotes for it.
					mHandler.sendMessageDelayed(msg, 500);
				}
			} 
		}else{
			if ((resp != null && resp instanceof CommonResponse)) {
				Logger.d("HHP", "行情数据返回！！");
				if (isRun) {
					CommonResponse cr = (CommonResponse) resp;
					// Results are kept only while running, but updateStockData still republishes
					// the previous mListStockData.
					mListStockData = selfStockHelp.compelete(cr,selfList, (sortField[0] == (byte)-1), sortType,sortField[0]);
				}
				updateStockData();
			}
		}
	}
	/**
	 * Expects an object whose "re" array holds entries with stockbar_code and stockbar_name;
	 * missing fields become empty strings, and a JSONException yields null, so no refresh is
	 * posted.
	 */
	public  ArrayList<StockInfo>  parseSelfStockList(String content) {
		try {
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = (JSONArray) json.get("re");
			JSONObject it = null;
			int i = 0;
			StockInfo info;
			ArrayList<StockInfo> list = new ArrayList<StockInfo>();
			while (i < jsonArray.length()) {
				it = (JSONObject) jsonArray.get(i);
			     String code="";
			     String name="";
				if (it.has("stockbar_code")) {
					code = it.getString("stockbar_code");
				}
				if (it.has("stockbar_name")) {
					name = it.getString("stockbar_name");
				}
				// Codes are converted to the local form so they match the keys used by quote
				// responses and the cache.
				info=new StockInfo(SyncStockUtil.ConvertToLocStr(code),name);
				list.add(info);
				i++;
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		if(request instanceof SpecialRequest){
			return true;
		}
		// Non-HTTP-list requests are accepted only if selfStockHelp recognises them as its quote
		// requests.
		return selfStockHelp.acceptResponse(request);
	}

	boolean isRun = false;
	int iFlashIndex = 0;
	/**
	 * Sends once immediately, then relies on the thread to resend; isRun stays true until
	 * doPauseWork.
	 */
	public void sendReqeust() {
		autoSend();
		if (!isRun) {
			isRun = true;
			Thread t = new Thread(new AutoReqThread());
			t.start();
		}
	}
	// Ticks every 100 ms while running; AutoRepaint re-sends after 100 ticks.
	class AutoReqThread implements Runnable {
		@Override
		public void run() {
			while (isRun) {
				AutoRepaint();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void autoSend() {
		setsend();

	}

	/**
	 * With a 100 ms tick, 100 ticks make about ten seconds between resends, and a send happens
	 * only while TimeManager.isRunning() is true and selfList has a first code.
	 */
	public void AutoRepaint() {
		iFlashIndex++;
		if (iFlashIndex >= 100) {
			Logger.d("HHP", "AutoRepaint");
			iFlashIndex = 0;
			if (selfList == null || selfList.size() == 0)
				return;
			String code = selfList.get(0);
			if (code != null) {
				if (TimeManager.isRunning()) {
					autoSend();
				}
			}
		}
	}

	private void setsend() {
		if (isUserStock) {
			// selfList is rebuilt from the source on every send; an empty source, or none after a
			// parse failure, leaves it unchanged and sends nothing.
			int SIZE = mArray == null ? 0 : mArray.size();
			if (SIZE > 0) {
				selfList.clear();
				for (int i = 0; i < SIZE; i++) {
					selfList.add(mArray.get(i).getCode());
				}
				selfStockHelp.sendFreeStockList(selfList, this,sortField[0],sortType);
			}
		} else {
			// Uses the first element of each local entry as the stock code; mListMyStock must
			// already be loaded by doResuemWork.
			int SIZE = mListMyStock.size();
			if (SIZE > 0) {
				Logger.d("HHP", "行情请求: ");
				selfList.clear();
				for (int i = 0; i < SIZE; i++) {
					selfList.add(mListMyStock.get(i)[0]);
				}
				// Sends the codes just collected, with the same sort settings used when the reply
				// is completed.
				selfStockHelp.sendFreeStockList(selfList, this,sortField[0],sortType);
			}
		}
	}

	class AdapterStockList extends BaseAdapter {
		public int mCount = 0;
		public StockInfo stock;

		public int allCount = 0;

		public int getCount() {
			allCount = mListStockShow.size();
			return allCount;
		}

		public Object getItem(int position) {
			return mListStockShow.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int lastPos = -1;

		public View getView(int position, View convertView, ViewGroup parent) {
			// A repeated call for the same position returns the view unchanged rather than binding
			// it again; without a view to return it is bound anew.
			if (convertView != null && getCount() > 1 && lastPos == position
					&& parent.getChildCount() != 0)
				return convertView;
			// Remembered so the next call for the same position can take the early return above.
			lastPos = position;
			Holder holder = null;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.guba_stock_item, null);
				holder = new Holder();
				holder.imgHead = (ImageView) convertView
						.findViewById(R.id.imgHead);
				holder.tvStockName = (TextView) convertView
						.findViewById(R.id.tvStockName);
				holder.tvStockPrice = (TextView) convertView
						.findViewById(R.id.tvStockPrice);
				holder.tvStockRate = (TextView) convertView
						.findViewById(R.id.tvStockRate);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			stock = mListStockShow.get(position);
			
			// A cached quote for the code replaces the bare code-and-name row, so price, rate and
			// name come from the cache.
			if(StockData.mHashStockData.get(stock.getCode())!=null){
				stock = StockData.mHashStockData.get(stock.getCode());
			}
			// Shows the name with the 吧 suffix; an empty rate becomes a dash, otherwise a percent
			// sign is appended.
			holder.tvStockName.setText(stock.getName() + "吧");
            String Rate = stock.getRate();
			if (StrUtils.isEmpty(Rate)) {
				Rate = " — ";
			} else {
				Rate = Rate + "%";
			}
			String currentPrice = stock.getCurrentPrice();
			if (StrUtils.isEmpty(currentPrice)) {
				currentPrice = " —";
			} else {
				// A bare dash price gets a leading space so it aligns with the empty-price case.
				if (currentPrice.equals("—")) {
					currentPrice = " —";
				}
			}
			// The same delta-based color is applied to both the rate and the price.
			int color = Drawer.getColor(stock.getDelta());
			holder.tvStockRate.setText(Rate);
			holder.tvStockPrice.setText(currentPrice);
			holder.tvStockRate.setTextColor(color);
			holder.tvStockPrice.setTextColor(color);
			String code=stock.getCode();
			// The head image URL is built from the code with quotes removed; until it loads, the
			// default head drawable is shown.
			code=SyncStockUtil.RemoveQuoto(code);
			Logger.d("PIC LOAD", ""+GubaInfoUtil.getImgHeadUrl_Guba(code));
			AsynImageLoader.getInstance(getActivity()).showImageAsyn(holder.imgHead,GubaInfoUtil.getImgHeadUrl_Guba(code), 
					R.drawable.guba_icon_default_head, 4); 
			return convertView;
		}
 
	}

	/**
	 * Synchronized because quote replies and the resend thread can both reach it; entries without
	 * a current price never overwrite an earlier cached quote.
	 */
	protected synchronized void updateStockData() {
		if (mListStockData == null)
			return;
		Logger.d("HHP",
				"=======================================Data:"
						+ mListStockData.size());
		for(StockInfo info:mListStockData){
			// The shared map is created lazily the first time any quote arrives.
			if(StockData.mHashStockData == null){
				StockData.mHashStockData = new HashMap<String,StockInfo>();
			}
			if(info.getCurrentPrice() != null){
				StockData.mHashStockData.put(info.getCode(),info);
			}
		}
		// Redraw is posted to the handler so notifyDataSetChanged runs on the handler's thread.
		mHandler.sendEmptyMessage(HANDLER_WHAT_STOCK_UPDATE);
	}

	/**
	 * Clears first, then returns early with an empty list when the source is still null, which
	 * makes onRefreshData show the no-data text.
	 */
	private void initListShow() {
		mListStockShow.clear();
		if(isUserStock){
			if (mArray == null) return;
			if (mListStockShow == null) mListStockShow = new Vector<StockInfo>();
			int SIZE = mArray.size();
			if(SIZE>0){
				mListStockShow.addAll(mArray);
			}
		}else{
			if (mListMyStock == null) return;
			if (mListStockShow == null) mListStockShow = new Vector<StockInfo>();
			int SIZE = mListMyStock.size();
			if (SIZE > 0) {
				for (int i = 0; i < SIZE; i++) {
					// Local entries hold the code at index 0 and the name at index 1.
					mListStockShow.add(new StockInfo(mListMyStock.get(i)[0], mListMyStock.get(i)[1]));
				}
			}
		}
		mHandler.sendEmptyMessage(HANDLER_WHAT_STOCK_UPDATE);
	}

	/**
	 * Cached in each row view's tag so rebinding skips the view lookups.
	 */
	public static class Holder {
		ImageView imgHead;
		TextView tvStockName;
		TextView tvStockPrice;
		TextView tvStockRate;
	}

	/**
	 * Any exception from handling a response is logged by message and not rethrown.
	 */
	@Override
	public void completed(ResponseInterface response)  {
		try {
			httpCompleted(response);
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if(observable instanceof onRefreshObserver){
			autoSend();
		}
		
	}

}
