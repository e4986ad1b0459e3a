/*
 * Abstract base for stock detail chart fragments that shows their quotes in the chart fragments'
 * quote bars. Subclasses supply view, data and touch handling. The base reads the stock from
 * arguments in onCreate and owns two handlers: one passes posted price data to refreshPriceBar,
 * the other invalidates the root view. refreshPriceBar copies four formatted fields into a new
 * Stock and, on the UI thread, hands it to the fragment tagged "chart" and, inside
 * ChartFullScreenActivity, also to "chart_full". Two helpers turn a Package2203 or a binary
 * CommonResponse block into formatted StockGroupPriceData.
 */
package com.elveza.android.stockdetail.view.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.util.Drawer;
import app.util.Functions;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.bean.Package2203;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.gpad.mocha.ChartFullScreenActivity;
import com.elveza.gpad.ui.fragment.FragmentChart;
import com.elveza.gpad.ui.fragment.FragmentChartFullScreen;

import java.text.DecimalFormat;

/**
 * 股票详情面板，看p图，分时图的
 */
public abstract class StockDetailFragment extends HttpListenerFragment {
	/**
	 * Static, so one value is shared by every instance and outlives fragment re-creation within
	 * the process.
	 */
	public static int lastChooseIndex = 0;
	protected Stock stock;

	/** 所有分时，p图统一需要的view **/
	protected View stockGroupView = null;

	protected StockGroupPriceData priceData = new StockGroupPriceData();

	public StockDetailFragment() {

	}

	public StockDetailFragment(View stockGroupView, Context context) {
		this.stockGroupView = stockGroupView;
	}

	/**
	 * A plain holder for subclasses and callers; the base class never reads it.
	 */
	private int state = 0;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public abstract void clearCurrentViewData();

	public abstract boolean isLineShow();

	/**
	 * 切换了个股
	 * 
	 * @param stock
	 */
	public abstract void switchStock(Stock stock, boolean isVisibleToUser);

	/**
	 * 图形的android视图
	 * 
	 * @return
	 */
	public abstract View getCurrentView();

	/**
	 * page切换时刷新图形视图
	 */
	public abstract void onSwitchView(int maxY, Bundle args);

	public abstract void autoSend();

	public abstract void setViewData(Bundle viewData);

	public abstract Bundle getViewData();

	public abstract void handleTouchEvent(MotionEvent event);

	/**
	 * 设置价格栏的数据, 统一调用该方法
	 * 
	 * @param data
	 */
	public abstract void setPriceBarDat(StockGroupPriceData data);

	/**
	 * 刷新价格栏
	 * 
	 * @param priceData
	 */
	public void refreshPriceBar(StockGroupPriceData priceData){
		// The new Stock carries only the current price, its color and the change values. The
		// fragment's own stock field is shadowed here and left untouched.
		Stock stock=new Stock();
		stock.setCurrentPrice(priceData.getStrNewPrice());
		stock.setPriceColor(priceData.getNewPriceColor());
		stock.setDeltaPrice(priceData.getStrDeltaPrice());
		stock.setDeltaRate(priceData.getStrDeltaRate());
		// Skipped when the fragment has no activity, so updates that arrive then are dropped.
		if(getActivity() !=null){
			getActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {
					// Both lookups run on the UI thread and do nothing if no fragment is found.
					// The full-screen bar is updated only when the host activity is
					// ChartFullScreenActivity.
					FragmentChart ff = (FragmentChart) CustomFragmentManger.getFragmentManager().findFragmentByTag("chart");
					if(ff!=null)
						ff.initQuotebarData(stock);
					if(StockDetailFragment.this.getActivity() instanceof ChartFullScreenActivity){
						FragmentChartFullScreen fullf = (FragmentChartFullScreen)StockDetailFragment.this.getActivity().getSupportFragmentManager().findFragmentByTag("chart_full");
						if(fullf!=null)
							fullf.initQuotebarData(stock);
					}
				}
				
			});
		}
	}

	/**
	 * 刷新详细信息栏
	 * 
	 * @param priceData
	 */
	public void refreshPriceBarFull(StockGroupPriceData priceData){}
	
	/**
	 * Entry point for background callers. The data travels in a Message to refreshHandler, whose
	 * handleMessage calls the overridable refreshPriceBar, so subclasses that override it, such as
	 * MinuteFragment, get their own version.
	 */
	public final void refreshPriceBarFull2(StockGroupPriceData a){
		Message message = new Message();
		message.obj = a;
		// 通过Handler在UI线程中刷新价格栏
		refreshHandler.sendMessage(message);
	}
	
	/**
	 * Like refreshandler, this handler binds to the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler refreshHandler = new Handler() {
		// 该方法运行在UI线程中
		public void handleMessage(android.os.Message msg) {
			StockGroupPriceData a = (StockGroupPriceData) msg.obj;
			refreshPriceBar(a);
			super.handleMessage(msg);
		};
	};

	/**
	 * Sends an empty message so the root view is invalidated on the handler's thread. Nothing
	 * happens if the view does not exist.
	 */
	protected void refreshOnUiThread() {
		this.refreshandler.sendEmptyMessage(0);
	}

	private Handler refreshandler = new Handler() {
		public void handleMessage(Message msg) {
			View view = getView();
			if (view != null)
				view.invalidate();
			super.handleMessage(msg);
		};
	};

	/**
	 * Builds price data from a Package2203 with scale decimal places. Each price is colored
	 * against the old price, and fields the package lacks are set to "—".
	 */
	protected StockGroupPriceData getPriceDataBy2203(Package2203 p, int scale) {

		StockGroupPriceData pd = new StockGroupPriceData();
		String zxj = Drawer.formatPrice(p.getNewPrice(),scale);
		String zdz = Drawer.formatDelta(p.getNewPrice(), p.getOldPrice(),scale);
		String zdf = Drawer.formatRate(p.getNewPrice(), p.getOldPrice());

		// 最高
		pd.setStrHighPrice(Drawer.formatPrice(p.getUpPrice(), scale));

		// 最低

		pd.setStrLowPrice(Drawer.formatPrice(p.getDownPrice(),scale));

		// 开盘
		pd.setStrOpenPrice(Drawer.formatPrice(p.getOpenPrice(),scale));

		pd.setStrNewPrice(zxj);

		pd.setStrDeltaPrice(zdz);

		pd.setStrDeltaRate(zdf);
		pd.setStrChangeRate("—");
		pd.setShiyin("—");

		pd.setZongshizhi("—");

		pd.setLiutongshizhi("—");

		pd.setChenjiaoE("—");
		pd.setShiJin("—");

		// 成交量
		int newAcount = p.getNewAcount();
		String totalhand = String.valueOf(newAcount);
		// Volume rule: zero or negative gives "—". Seven or more digits give whole ten-thousands,
		// so 12345678 gives "1234万". Six digits give one decimal, so 250000 gives "25.0万". Fewer
		// digits are shown unchanged.
		if (newAcount <=0) {
			pd.setStrAmount("—");
		} else {
			if (totalhand.length() > 6) {
				pd.setStrAmount(newAcount/10000 + "万");
			} else {
				if (totalhand.length() == 6) {
					DecimalFormat decimalFormat = new DecimalFormat("#0.0");
					double numWanHand = newAcount / 10000.0d;
					pd.setStrAmount(decimalFormat.format(numWanHand) + "万");
				} else {
					pd.setStrAmount(totalhand);
				}
			}
		}

		pd.setHighPrice(p.getUpPrice() );
		pd.setLowPrice(p.getDownPrice());
		pd.setNewPrice(p.getNewPrice());
		pd.setYesterdayClosePrice(p.getOldPrice());

		pd.setNewPriceColor(Drawer.getColor(p.getNewPrice(), p.getOldPrice()));
		pd.setAmountColor(Color.WHITE);
		pd.setHighPriceColor(Drawer.getColor(p.getUpPrice(), p.getOldPrice()));
		pd.setLowPriceColor(Drawer.getColor(p.getDownPrice(), p.getOldPrice()));
		pd.setOpenPriceColor(Drawer.getColor(p.getOpenPrice(), p.getOldPrice()));

		// Stores the scale so later refreshes, such as MinuteFragment.refreshPriceBar via
		// getDelLen, format prices with the same number of decimals.
		pd.setDelLen(scale);
		return pd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// When arguments are present, this overwrites any stock set through a constructor.
			stock = (Stock) bundle.getSerializable("stock");
		}
	}

	protected StockGroupPriceData getStockGroupPriceDataQQ(CommonResponse ret) {
		// Returns null when the response holds no block for this id, so callers must check the
		// result.
		byte[] by = ret.getData(5028);
		StockGroupPriceData result = null;
		if (by != null) {
			result = new StockGroupPriceData();
			// Fields are read strictly in sequence, so every read, even a discarded one, keeps
			// later fields aligned. A header byte, the key set type, a key count and that many
			// keys come first.
			StructResponse in = new StructResponse(by);
			in.readByte();
			int keysetType = in.readByte();
			int keyLen = in.readByte();
			int[] keyIds = new int[keyLen];
			for (int i = 0; i < keyLen; i++) {
				// Key ids take one byte each when the key set type is 0 and two bytes otherwise.
				keyIds[i] = keysetType == 0 ? in.readByte() : in.readShort();
			}
			in.readShort();
			in.readShort();
			// The number of decimal places used to format every price below.
			int scale = in.readByte();

			// Fourteen ints follow in fixed order. The second, thirteenth and fourteenth are read
			// only to move past them.
			int newPrice = in.readInt();
			in.readInt();
			int deltaRate = in.readInt();
			int deltaPrice = in.readInt();
			int highPrice = in.readInt();
			int lowPrice = in.readInt();
			int openPrice = in.readInt();
			int settlePrice = in.readInt();
			int totalhand = in.readInt();
			int value = in.readInt();
			int inValue = in.readInt();
			int exePrice = in.readInt();
			in.readInt();
			in.readInt();
			// The change rate is formatted to two decimals using the scale. The percent sign is
			// added only when the latest price is non-zero, so a zero price gives a bare number.
			String perstr = Functions.formatMoney(StockInfo.formatWithTwoDecimal(deltaRate, scale));
			if (newPrice != 0)
				perstr = perstr + "%";
			// The settle price is the reference price: it fills yesterday's close and is the base
			// for every color comparison below.
			result.setYesterdayClosePrice(settlePrice);

			result.setStrNewPrice(Drawer.formatPrice(newPrice, scale));
			result.setStrDeltaRate(perstr);
			result.setStrDeltaPrice(Drawer.formatPrice(deltaPrice, scale));
			result.setStrHighPrice(Drawer.formatPrice(highPrice, scale));
			result.setStrLowPrice(Drawer.formatPrice(lowPrice, scale));
			result.setStrOpenPrice(Drawer.formatPrice(openPrice, scale));
			result.setStrYesterdayClosePrice(Drawer
					.formatPrice(settlePrice, scale));
			result.setChenjiaoE(Functions.formatMoneyOuter(value));
			result.setDelLen(scale);
			result.setStrAmount(Functions.formatMoneyOuter(totalhand));
			
			result.setNewPriceColor(Drawer.getColor(newPrice,
					settlePrice));
			result.setHighPriceColor(Drawer.getColor(highPrice,
					settlePrice));
			result.setLowPriceColor(Drawer.getColor(lowPrice,
					settlePrice));
			result.setOpenPriceColor(Drawer.getColor(openPrice,
					settlePrice));
			result.setAmountColor(Color.WHITE);
			result.setOutColor(Color.RED);
			result.setOutColor(Color.GREEN);
			Drawer.formatPrice(inValue, scale);
			Drawer.formatPrice(exePrice, scale);
		}
		return result;
	}

	@Override
	public void startProgress() {
	}

	@Override
	public void startProgress(int no) {
	}
}
