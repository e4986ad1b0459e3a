/*
 * Shows a stock's money-flow breakdown in three views: a top summary, a histogram of net flows and
 * a bottom panel that depends on the market type. onActivityCreated reads the stock, finds the
 * views and sends a request chosen by market type. Only replies to the last request sent are
 * accepted. httpCompleted decodes the reply bytes into a DetailInfo and posts it to
 * reflashHandler, which formats the values and paints. A background loop wakes every 100 ms and
 * resends roughly every ten seconds while TimeManager reports the market open. The static view and
 * the static showFlag are shared by every instance.
 */
package com.elveza.gpad.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.Drawer;

import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.req.ReqPackage2200;
import com.elveza.android.network.req.ReqPackage5004;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.req.ReqPackage5050;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.HistogramBottomView;
import com.elveza.android.stockdetail.view.HistogramChart;
import com.elveza.android.stockdetail.view.HistogramTopView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.gpad.mocha.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 资金流向
 */
public class ZijinFragment extends StockDetailFragment
{
	/**
	 * Set by setUIArguments or from the fragment arguments in onActivityCreated. Every request and
	 * parse branch depends on its market type, so it must be set before send or httpCompleted
	 * runs.
	 */
	private Stock stock;
	/**
	 * Sector rows from a 5028 reply, painted by the bottom view for market types 1 and 4.
	 * setBKData replaces the whole reference rather than mutating it, so a reader always sees one
	 * complete reply.
	 */
	private volatile List<DetailInfo> list = new ArrayList<DetailInfo>();
	/**
	 * Static, so one inflated view is shared by all instances. onCreateView detaches it from its
	 * old parent before inflating again.
	 */
	private static View view;
	/**
	 * isRun and repaintThread together stop the refresh loop. onPause clears both, and onResume
	 * installs a new thread, so an older loop that is still sleeping exits on its next check.
	 */
	private volatile boolean isRun = true;
	private volatile Thread repaintThread;
	/** 定时请求数据的执行序号 */
	private int iFlashIndex = 0;
	/**
	 * Built with the no-argument Handler, so messages are handled on the looper of the thread that
	 * constructs the fragment and all painting happens there.
	 */
	private final Handler reflashHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			DetailInfo info = (DetailInfo) msg.obj;
			String totalNet = info.mainNet;
			// Sets showFlag from the main in, out and net strings before any formData call,
			// because formData reads that flag.
			judageUnit(info.mainIn, info.mainOut, totalNet);
			String[] topStringValues = new String[] { formData(info.mainIn), formData(info.mainOut), formData(totalNet), formData(info.superIn),
					formData(info.superOut), formData(info.bigIn), formData(info.bigOut), formData(info.mediumIn), formData(info.mediumOut),
					formData(info.smallIn), formData(info.smallOut) };
			Log.v("MoneyFlowItem", "info.superIn>>" + info.superIn + ">info.superOut>>>" + info.superOut + ">info.bigIn>>>" + info.bigIn
					+ ">info.bigOut>>" + info.bigOut + "info.mediumIn>>>" + info.mediumIn + ">info.mediumOut>>" + info.mediumOut + "info.smallIn>>>"
					+ info.smallIn + ">info.smallOut>>" + info.smallOut);
			histogramTopView.paint(topStringValues, showFlag);
			// Type 0 paints rank and net pairs for 1, 3, 5 and 10 days. Types 1 and 4 paint the
			// sector list, which httpCompleted fills before it decodes the 5004 data.
			if (stock.getMarketType() == 0)
			{
				String[] bottomStringValues = new String[] { info.oneDayRank, info.oneDayNet, info.threeDayRank, info.threeDayNet, info.fiveDayRank,
						info.fiveDayNet, info.tenDayRank, info.tenDayNet };
				Log.v("MoneyFlowItem", "info.oneDayNet>>>" + info.oneDayNet + ">info.oneDayRank>>>" + info.oneDayRank);
				histogramBottomView.paint(bottomStringValues);
			} else if (stock.getMarketType() == 1 || stock.getMarketType() == 4)
			{
				histogramBottomView.paint2(list);
			}
			Log.v("MoneyFlowItem", "info.mainIn>>>" + info.mainIn + ">info.mainOut>>>" + info.mainOut + ">totalNet>>>" + totalNet);
			Log.v("MoneyFlowItem", "info.superNet>>" + info.superNet + ">info.bigNet>>>" + info.bigNet + ">info.mediumNet>>>" + info.mediumNet
					+ ">info.smallNet>>" + info.smallNet);
			String[] stringValues = new String[] { info.superNet, info.bigNet, info.mediumNet, info.smallNet };
			try
			{
				// Net fields stay as the dash placeholder when DetailInfo saw no flow, so this
				// parse can fail.
				float[] values = new float[] { Float.parseFloat(info.superNet), Float.parseFloat(info.bigNet), Float.parseFloat(info.mediumNet),
						Float.parseFloat(info.smallNet) };
				histogramChart.paint(showFlag, values);
			} catch (NumberFormatException e)
			{
				// Only the dash placeholder is mapped to zero. With all four nets at "—" the chart
				// is painted with four zeros.
				e.printStackTrace();
				for (int i = 0, len = stringValues.length; i < len; i++)
				{
					if (stringValues[i].equals("—"))
						stringValues[i] = "0";
				}
				float[] values = new float[stringValues.length];
				for (int i = 0, len = stringValues.length; i < len; i++)
				{
					values[i] = Float.parseFloat(stringValues[i]);
				}
				histogramChart.paint(showFlag, values);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * onActivityCreated reads the stock from getArguments() again and overwrites this value.
	 */
	public void setUIArguments(Bundle savedInstanceState)
	{
		stock = (Stock) savedInstanceState.getSerializable("stock");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Removing the shared view from its previous parent lets it be returned again if inflation
		// below throws.
		if (view != null)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}
		}
		try
		{
			// On InflateException the field keeps the previous detached view, or null on first
			// use.
			view = inflater.inflate(R.layout.histogramchart, container, false);
		} catch (InflateException e)
		{

		}

		return view;
	}

	private HistogramTopView histogramTopView;
	private HistogramChart histogramChart;
	private HistogramBottomView histogramBottomView;

	/**
	 * getView() is the view returned by onCreateView, so this works only after that call.
	 * onActivityCreated keeps that order.
	 */
	private void initView()
	{
		histogramTopView = (HistogramTopView) getView().findViewById(R.id.histogramtop);
		histogramChart = (HistogramChart) getView().findViewById(R.id.histogramChart);
		histogramBottomView = (HistogramBottomView) getView().findViewById(R.id.histogrambottom);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		stock = (Stock) getArguments().getSerializable("stock");

		// Clearing the list before the first request means types 1 and 4 show no sectors left over
		// from earlier use.
		list.clear();
		initView();
		send();
	}

	/**
	 * Type 0 asks for 5004 only. Types 1 and 4 add a 5028 request with fixed arguments. Type 2
	 * sends 5050 and 2200.
	 */
	public void send()
	{
		StructRequest[] temp = null;
		Log.v("StockGroupFragment", "StockActivity_Market_Data_Request_Start");
		if (stock.getMarketType() == 0) // 只需要发5004
		{
			temp = new StructRequest[] { ReqPackage5004.createReq5004(stock.getStockNum()) };
		} else if (stock.getMarketType() == 1 | stock.getMarketType() == 4) // 发5004和5028
		{
			temp = new StructRequest[] { ReqPackage5004.createReq5004(stock.getStockNum()), ReqPackage5028.createHSBKReq5028(14, 4, 0, 0, 4, 0) };
		} else if (stock.getMarketType() == 2)
		{
			temp = new StructRequest[] { ReqPackage5050.createReq5050(stock.getStockNum()),
					ReqPackage2200.createReq2200(stock.getStockNum(), StockManager.getServerTypeNew(stock.getStockNum())) };
		} else
		{
			// Returns before mLastSendRequest is updated, so the previous request stays the one
			// accepted.
			return; // 其他类型不请求。
		}
		RequestInterface request = new CommonRequest(temp, 0, true);
		// Recorded before addRequest so a reply that arrives quickly is matched by acceptResponse.
		mLastSendRequest = request;
		this.addRequest(request);
	}

	/**
	 * Only a reply to a request equal to the latest one sent is handled, so a new send makes older
	 * requests' replies drop out.
	 */
	@Override
	public boolean acceptResponse(RequestInterface request)
	{
		if (request == null)
			return false;
		return request.equals(mLastSendRequest);
	}

	private RequestInterface mLastSendRequest;

	/**
	 * Returns false when the data table matches this fragment's own request. For type 0 that means
	 * any table holding "5004". For types 1 and 4 it means exactly the two keys "5049" and "2200".
	 * For type 2 it means exactly two keys, one of them "5050". Every other case returns true.
	 */
	public boolean isFromStockGroupFragmentReq(ResponseInterface resp)
	{
		boolean isFromStockGroupFragment = true;
		if (stock.getMarketType() == 0)
		{
			Hashtable<String, byte[]> hash = ((CommonResponse) resp).getDataTable();
			if (hash.keySet().contains("5004"))
			{
				isFromStockGroupFragment = false;
			}
		} else if (stock.getMarketType() == 1 | stock.getMarketType() == 4)
		{
			Hashtable<String, byte[]> hash = ((CommonResponse) resp).getDataTable();
			if (hash.keySet().size() == 2 && hash.keySet().contains("5049") && hash.keySet().contains("2200"))
			{
				isFromStockGroupFragment = false;
			}
		} else if (stock.getMarketType() == 2)
		{
			Hashtable<String, byte[]> hash = ((CommonResponse) resp).getDataTable();
			if (hash.keySet().size() == 2 && hash.keySet().contains("5050"))
			{
				isFromStockGroupFragment = false;
			}
		}
		return isFromStockGroupFragment;
	}

	@Override
	public void httpCompleted(ResponseInterface resp)
	{
		if (stock.getMarketType() == 0 || stock.getMarketType() == 1
				|| stock.getMarketType() == 4 || stock.getMarketType() == 2)
		{
			if (stock.getMarketType() == 0) // 不处理5028返回包
			{
				// The null check on histogramChart skips drawing until initView has found the
				// views.
				byte[] tmp1 = ((CommonResponse) resp).getData(5004);
				if (tmp1 != null && histogramChart != null)
					showMoneyFlow(tmp1);
			} else if (stock.getMarketType() == 1 | stock.getMarketType() == 4)
			{
				// Decoded before 5004 so the list painted by the handler already holds this
				// reply's sectors.
				byte[] tmp = ((CommonResponse) resp).getData(5028);
				if (tmp != null)
					setBKData(tmp);
				byte[] tmp1 = ((CommonResponse) resp).getData(5004);
				if (tmp1 != null && histogramChart != null)
					showMoneyFlow(tmp1);
			}
		}
	}

	/**
	 * Reads the 5028 header: one skipped byte, a field-ID type, the ID count, the IDs and one
	 * skipped short. It then reads a record count and, for each record, decimals, name, rate and
	 * leader name.
	 */
	private void setBKData(byte[] data)
	{
		StructResponse in = new StructResponse(data);
		in.readByte();
		int iReqFiledIDArrType = in.readByte();// nReqFieldIDArrType
		int iReqFiledIDArrLen = in.readByte();// nReqFieldIDArrLen
		int iReqFiledIDArr[] = new int[iReqFiledIDArrLen];
		for (int i = 0; i < iReqFiledIDArrLen; ++i)
		{
			// The IDs are one byte each when the type is 0 and a short otherwise. They are read
			// only to move the stream to the records.
			iReqFiledIDArr[i] = iReqFiledIDArrType == 0 ? in.readByte() : in.readShort();
		}
		in.readShort();
		int iReturnCount = in.readShort();// 返回记录数
		// Filled into a new list that then replaces the sector list, so a repeated reply does not
		// append to it.
		List<DetailInfo> newList = new ArrayList<DetailInfo>();
		for (int itemIndex = 0; itemIndex < iReturnCount; ++itemIndex)
		{
			byte decimalNum = (byte) in.readByte();// 小数位数
			String name = in.readString(); // 名称
			int rate = in.readInt(); // 涨跌幅
			String lzgName = in.readString(); // 领涨股
			DetailInfo info = new DetailInfo(name, rate, decimalNum, lzgName);
			newList.add(info);
		}
		list = newList;
	}

	private void showMoneyFlow(byte[] tmp)
	{
		if (tmp != null)
		{
			setData(tmp);
		}
	}

	/**
	 * With showFlag 1, values under 100 get one decimal and larger ones are truncated, for example
	 * "45.67" becomes "45.7" and "123.4" becomes "123". Otherwise, including the initial -1, the
	 * value is divided by 10000 with two decimals up to five integer digits and one decimal above
	 * that, for example "12345.6" becomes "1.23". Unparsable input such as "—" is returned
	 * unchanged.
	 */
	public static String formData(String data)
	{
		try
		{
			double doubleData = Double.parseDouble(data);
			int result = (int) Math.abs(doubleData);
			if (showFlag == 1)
			{
				if (String.valueOf(result).length() < 3)
				{
					data = new DecimalFormat("0.0").format(doubleData);
				} else
				{
					data = String.valueOf((int) doubleData);
				}
			} else
			{
				if (String.valueOf(result).length() < 5)
				{
					data = new DecimalFormat("0.00").format(doubleData / 10000.0);
				} else if (String.valueOf(result).length() == 5)
				{
					data = new DecimalFormat("0.00").format(doubleData / 10000.0);
				} else if (String.valueOf(result).length() == 6)
				{
					data = new DecimalFormat("0.0").format(doubleData / 10000.0);
				} else
				{
					data = new DecimalFormat("0.0").format(doubleData / 10000.0);
				}
			}
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * The reads must follow the 5004 field order exactly: decimals, four day nets, four in and
	 * four out sizes, the auction value, then four day ranks.
	 */
	private void setData(byte[] _data)
	{
		StructResponse in = new StructResponse(_data);
		byte decimalNum = (byte) in.readByte();// 小数位数
		int oneDayNet = in.readInt(); // 1日主力净流入
		int threeDayNet = in.readInt();
		int fiveDayNet = in.readInt();
		int tenDayNet = in.readInt();
		long superIn = in.readLargeInt();
		long bigIn = in.readLargeInt();
		long mediumIn = in.readLargeInt(); // 中单流入
		long smallIn = in.readLargeInt();
		long superOut = in.readLargeInt();
		long bigOut = in.readLargeInt();
		long mediumOut = in.readLargeInt(); // 中单流出
		long smallOut = in.readLargeInt();
		long callAuction = in.readLargeInt(); // 集合竞价
		int oneDayRank = in.readShort();
		int threeDayRank = in.readShort();
		int fiveDayRank = in.readShort();
		int tenDayRank = in.readShort();

		DetailInfo info = new DetailInfo(decimalNum, oneDayNet, threeDayNet, fiveDayNet, tenDayNet, superIn, bigIn, mediumIn, smallIn, superOut,
				bigOut, mediumOut, smallOut, callAuction, oneDayRank, threeDayRank, fiveDayRank, tenDayRank);

		// Decoding finishes before the message is posted, so the handler receives a complete
		// DetailInfo.
		Message msg = new Message();
		msg.obj = info;
		reflashHandler.sendMessage(msg);
	}

	/**
	 * One class serves two record kinds. The long constructor fills the money-flow strings, and
	 * the short one fills name, zdf and lzgname for a sector row. Fields a constructor does not
	 * set keep the dash placeholder or null.
	 */
	public class DetailInfo
	{
		public String name;
		String mainIn = "—", mainOut = "—", mainNet = "—";
		String superNet = "—", bigNet = "—", mediumNet = "—", smallNet = "—";
		public String zdf;
		public String lzgname;
		String superIn = "—", bigIn = "—", mediumIn = "—", smallIn = "—";
		String superOut = "—", bigOut = "—", mediumOut = "—", smallOut = "—";
		String oneDayNet = "—", threeDayNet = "—", fiveDayNet = "—", tenDayNet = "—";
		String oneDayRank = "—", threeDayRank = "—", fiveDayRank = "—", tenDayRank = "—";

		public DetailInfo(byte decimalNum, int oneDayNet, int threeDayNet, int fiveDayNet, int tenDayNet, long superIn, long bigIn, long mediumIn,
				long smallIn, long superOut, long bigOut, long mediumOut, long smallOut, long callAuction, int oneDayRank, int threeDayRank,
				int fiveDayRank, int tenDayRank)
		{

			// These totals only decide whether the net and main fields are computed.
			long in = superIn + bigIn + mediumIn + smallIn;
			long out = superOut + bigOut + mediumOut + smallOut;
			this.superIn = formateMoney(superIn);
			this.bigIn = formateMoney(bigIn);
			this.mediumIn = formateMoney(mediumIn);
			this.smallIn = formateMoney(smallIn);
			this.superOut = formateMoney(superOut);
			this.bigOut = formateMoney(bigOut);
			this.mediumOut = formateMoney(mediumOut);
			this.smallOut = formateMoney(smallOut);
			this.oneDayNet = Drawer.formatPrice(oneDayNet, decimalNum);
			this.threeDayNet = Drawer.formatPrice(threeDayNet, decimalNum);
			this.fiveDayNet = Drawer.formatPrice(fiveDayNet, decimalNum);
			this.tenDayNet = Drawer.formatPrice(tenDayNet, decimalNum);
			this.oneDayRank = String.valueOf(oneDayRank);
			this.threeDayRank = String.valueOf(threeDayRank);
			this.fiveDayRank = String.valueOf(fiveDayRank);
			this.tenDayRank = String.valueOf(tenDayRank);
			// When in and out are both zero or below, the main and net fields stay "—", which
			// judageUnit and the chart handle through their parse failures.
			if (in > 0 || out > 0)
			{
				// Main means super plus big orders. For example, superIn 300000, bigIn 200000,
				// superOut 100000 and bigOut 50000 give a mainNet of 350000, formatted as 35 at
				// one decimal.
				mainIn = formateMoney(superIn + bigIn);
				mainOut = formateMoney(superOut + bigOut);
				mainNet = formateMoney(superIn + bigIn - superOut - bigOut);
				superNet = formateMoney(superIn - superOut);
				bigNet = formateMoney(bigIn - bigOut);
				mediumNet = formateMoney(mediumIn - mediumOut);
				smallNet = formateMoney(smallIn - smallOut);

			}
		}

		public DetailInfo(String name, int zdf, byte decimalNum, String lzgname)
		{
			this.name = name;
			this.zdf = Drawer.formatPrice(zdf, decimalNum);
			this.lzgname = lzgname;

		}

		/**
		 * Returns the value divided by 10000. At 1000000 or more the division is integer and
		 * truncates, so 1234567 gives "123". From 100000 it keeps one decimal, so 234567 gives
		 * 23.4567 at one decimal. Below that it keeps two decimals.
		 */
		private String formateMoney(long v)
		{
			/*
			 * 单位: 万元 整数位<=4 --> /1万，2位小数 ，比如2.11万 5 --> /1万，2位小数 ，比如 21.11万 6 --> /1万，1位小数 ，比如211.1万 >=7
			 * --> /1万，0位小数 比如 1231 万
			 */
			return Math.abs(v) >= 1000000 ? String.valueOf(v / 10000) : Math.abs(v) >= 100000 ? Drawer.formatNumber(v / 10000.0, 1) : Drawer
					.formatNumber(v / 10000.0, 2);
		}
	}

	/**
	 * Static, so every instance shares it. It is -1 until judageUnit first parses a value
	 * successfully, and it keeps its last value when a parse fails.
	 */
	public static int showFlag = -1;

	/**
	 * The values are already divided by 10000 in formateMoney. Flag 2 is chosen only if all three
	 * have more than four integer digits, for example 12345.6, 20000 and 15000. formData then
	 * divides by a further 10000.
	 */
	private void judageUnit(String mainIn, String mainOut, String totalNet)
	{
		try
		{
			double doubleData1 = Double.parseDouble(mainIn);
			int result1 = (int) Math.abs(doubleData1);
			double doubleData2 = Double.parseDouble(mainOut);
			int result2 = (int) Math.abs(doubleData2);
			double doubleData3 = Double.parseDouble(totalNet);
			int result3 = (int) Math.abs(doubleData3);
			Log.v("MoneyFlowItem", "result1>>" + result1 + "result2>>" + result2 + "result3>>" + result3);
			if (String.valueOf(result1).length() > 4 && String.valueOf(result2).length() > 4 && String.valueOf(result3).length() > 4)
			{
				showFlag = 2;
			} else
			{
				showFlag = 1;
			}
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}

	class AutoRepaintThread implements Runnable
	{
		public void run()
		{
			// The identity check ends a thread that onResume has replaced, even if isRun was set
			// back to true before it woke.
			while (isRun && Thread.currentThread() == repaintThread)
			{
				AutoRepaint();
				try
				{
					Thread.sleep(100);
				} catch (InterruptedException e)
				{
					// Restores the interrupt flag. The loop still ends only through the two checks
					// above.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	@Override
	public void setPriceBarDat(StockGroupPriceData data)
	{

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The running loop sees these changes on its next check after its current sleep.
		isRun = false;
		repaintThread = null;
		iFlashIndex = 0;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		isRun = true;
		iFlashIndex = 0;
		// A new thread is started on every resume, and the repaintThread check stops any earlier
		// one.
		Thread t = new Thread(new AutoRepaintThread());
		repaintThread = t;
		t.start();
	}

	/**
	 * Does nothing, so the shown stock changes only through the arguments read in
	 * onActivityCreated.
	 */
	@Override
	public void switchStock(Stock stock, boolean needRequestAgain)
	{

	}

	@Override
	public void onSwitchView(int scrollToScreen, Bundle data)
	{

	}

	@Override
	public View getCurrentView()
	{

		return null;
	}

	@Override
	public void clearCurrentViewData()
	{

	}

	@Override
	public boolean isLineShow()
	{

		return false;
	}

	@Override
	public void handleTouchEvent(MotionEvent event)
	{

	}

	/**
	 * 自动刷新
	 */
	private void AutoRepaint()
	{
		// With a 100 ms sleep per tick, 100 ticks make a resend at most about every ten seconds.
		// Runs on the background thread, so send is called from there.
		iFlashIndex++;
		if (iFlashIndex >= 100)
		{
			iFlashIndex = 0;
			// "IX" codes check trading hours for the code that follows the prefix, "HK" codes
			// check the HK session, and all others use the default session. The stock number needs
			// at least two characters.
			if (stock.getStockNum().substring(0, 2).compareTo("IX") == 0)
			{
				if (TimeManager.isRunning(stock.getStockNum().substring(2)))
				{
					send();
				}
			} else if (stock.getStockNum().substring(0, 2).compareTo("HK") == 0)
			{
				if (TimeManager.isRunning("HK"))
				{
					send();
				}
			} else
			{
				if (TimeManager.isRunning())
				{
					send();
				}
			}
		}
	}

	/**
	 * Unlike AutoRepaint, this sends without checking TimeManager.
	 */
	@Override
	public void autoSend()
	{
		send();
	}

	@Override
	public Bundle getViewData()
	{
		return null;
	}

	@Override
	public void setViewData(Bundle map)
	{

	}
}
