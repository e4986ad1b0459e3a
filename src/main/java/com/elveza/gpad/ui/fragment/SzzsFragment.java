/*
 * Shows a row of five index buttons above a MinuteFragment2 child that charts whichever index is
 * selected, starting with the first. The "index_type" argument swaps in one of two alternate
 * five-stock lists before the child is created. Button clicks switch the child's stock, log an
 * event and restyle the buttons. While the fragment is resumed, a background thread ticks every
 * 100 ms, and about every hundred ticks it asks the child to re-request its data if
 * CustomFragmentManger.getChildFragment() returns 0.
 */
package com.elveza.gpad.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.stockdetail.view.controller.MinuteFragment2;
import com.elveza.android.util.ActionEvent;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.R;

public class SzzsFragment extends Fragment {
	private static LoggerFile.Log4jWrapper log4j = LoggerFile
			.getLog4j("SzzsFragment");
	private MinuteFragment2 fragment1;

	/**
	 * View ids of the buttons, in the same order as stocks; a button's position here is the index
	 * used for stocks, btns and the second level of ACTION_SHY.
	 */
	private int laytIds[] = new int[] { R.id.shzs_button, R.id.hs300_button,
			R.id.sz50_button, R.id.sz180_button, R.id.b_button };
	
	
	private Stock[] stocks = new Stock[]{
		new Stock("SH000001","上证指数"),
		new Stock("SH000300","沪深300"),
		new Stock("SH000016","上证50"),
		new Stock("SH000010","上证180"),
		new Stock("SH000003","B股指数")
		
	}; 
	private TextView[] btns = new TextView[stocks.length];
	/**
	 * Position of the selected button; it starts at 0 to match the child created on the first
	 * stock in onCreateView.
	 */
	private int lastChooseIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Labels each button with the name of the stock at the same position, so btns must already
	 * have been filled by onCreateView.
	 */
	private void initBtnText() {
		for (int i = 0; i < btns.length; i++) {
			btns[i].setText(stocks[i].getStockName());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.szzs_frgament, container, false);
		for (int i = 0; i < btns.length; i++) {
			btns[i] = (TextView) view.findViewById(laytIds[i]);
			btns[i].setOnClickListener(mClickListener);
		}
		
		
		// 默认选中第一个 设置stock
		if(getArguments() != null){
			// Type 1 or 2 replaces the default list, while 0, a missing key or any other value
			// keeps it; button labels are rewritten only when arguments exist at all.
			int index = getArguments().getInt("index_type", 0);
			if(index == 1){
				//深证指数
				stocks = new Stock[]{
						new Stock("SZ399001","深证成指"),
						new Stock("SZ399005","中小板指"),
						new Stock("SZ399006","创业板指"),
						new Stock("SZ399106","深证综指"),
						new Stock("SZ399003","成份B指")
				};
			}else if(index == 2){
				//国际指数
				stocks = new Stock[]{
						new Stock("SF040120" ,"当月连续"),
						new Stock("QQZS|HSI","恒生指数"),
						new Stock("QQZS|DJIA","道琼斯"),
						new Stock("QQZS|NDX","纳斯达克"),
						new Stock("QQZS|N225","日经指数")
				};
			}
			initBtnText();
		}
		
		
		// The child is rebuilt on the first stock every time the view is created, so the selection
		// is reset to 0 here as well.
		lastChooseIndex = 0;
		fragment1 = new MinuteFragment2(stocks[0]);
		getChildFragmentManager().beginTransaction().replace(R.id.main_layout, fragment1)
				.commit();
		
		View expandBtn = view.findViewById(R.id.expand_btn);
		expandBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogEvent.w(getActivity(), "shy.fenshi.open");
				
				// A non-null result from NearStockManager only gates the call; the chart itself is
				// opened for stocks[lastChooseIndex].
				Stock mStock = NearStockManager.getNextStock();
				if(mStock != null){
					CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", stocks[lastChooseIndex]);
				}
				
			}
		});
		return view;
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clicking the already selected button does nothing. Otherwise the child switches
			// stock with a reload, and the event key is picked by index type and button position,
			// e.g. type 1 and button 2 read ACTION_SHY[1][2].
			int index = getClickIndex(v);
			if (index != lastChooseIndex) {
				lastChooseIndex = index;
				fragment1.switchStock(stocks[index], true);
				int indexType = getArguments() == null ? 0 : getArguments().getInt("index_type", 0);
				LogEvent.w(getActivity(), ActionEvent.ACTION_SHY[indexType][index]);
				// Every button is first reset to its unselected shape and gray text, with rounded
				// ends on the first and last, and then the chosen one gets the matching selected
				// shape and white text.
				for (int i = 0; i < btns.length; i++) {
					if (i == 0) {
						btns[i].setBackgroundResource(R.drawable.shape_button_left_corner);
					} else if (i == laytIds.length - 1) {
						btns[i].setBackgroundResource(R.drawable.shape_button_right_corner);
					} else {
						btns[i].setBackgroundResource(R.drawable.shape_button_no_corner);
					}
					btns[i].setTextColor(getResources().getColor(
							R.color.home_button_shape_gray));
				}
				if (index == 0) {
					btns[index]
							.setBackgroundResource(R.drawable.shape_button_left_select_corner);
					btns[index].setTextColor(0xFFFFFFFF);
				} else if (index == laytIds.length - 1) {
					btns[index]
							.setBackgroundResource(R.drawable.shape_button_right_select_corner);
					btns[index].setTextColor(0xFFFFFFFF);
				} else {
					btns[index]
							.setBackgroundResource(R.drawable.shape_button_select_no_corner);
					btns[index].setTextColor(0xFFFFFFFF);
				}
			}
		}
	};

	/**
	 * Maps a clicked view back to its position in laytIds, or returns -1 when its id is not
	 * listed.
	 */
	private int getClickIndex(View view) {
		for (int i = 0; i < laytIds.length; i++) {
			if (laytIds[i] == view.getId()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 自动刷新
	 */
	public void AutoRepaint() {
		// This runs on the repaint thread about every 100 ms, so reaching 100 means roughly ten
		// seconds have passed. The counter resets only when a send happens, so a send held back by
		// getChildFragment() fires on the first tick after that call returns 0.
		this.iFlashIndex++;
		if (this.iFlashIndex >= 100
				&& CustomFragmentManger.getChildFragment() == 0) {
			this.iFlashIndex = 0;
			log4j.info("auto send in szzsfragment");
			fragment1.autoSend();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts a fresh thread and stores it in repaintThread, so a thread left over
		// from an earlier resume sees it is no longer current and leaves its loop.
		this.isRun = true;
		this.iFlashIndex = 0;
		Thread thread = new Thread(new AutoRepaintThread());
		this.repaintThread = thread;
		thread.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing isRun makes the repaint thread exit once its current sleep ends.
		this.isRun = false;
		this.iFlashIndex = 0;

	}

	private volatile boolean isRun = false;
	private int iFlashIndex = 0;
	private volatile Thread repaintThread;

	/**
	 *自动刷新线程类
	 */
	class AutoRepaintThread implements Runnable {
		public void run() {
			// The loop ends when the fragment pauses or when a newer thread has replaced this one
			// in repaintThread.
			while (SzzsFragment.this.isRun
					&& Thread.currentThread() == SzzsFragment.this.repaintThread) {
				SzzsFragment.this.AutoRepaint();

				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					// This restores the interrupt flag, and the loop keeps running until one of
					// its two conditions fails.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

}
