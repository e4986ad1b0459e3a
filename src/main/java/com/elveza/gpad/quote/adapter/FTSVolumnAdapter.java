/*
 * List adapter that turns the futures and options tick rows given to setData into time, price,
 * arrow, volume, open-interest change and a trade-type label. The arrow compares each row's price
 * with the row before it in the array, so the row order passed to setData decides which arrows
 * appear. Callers must notify the adapter themselves after calling setData.
 */
package com.elveza.gpad.quote.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.gpad.mocha.R;

/**
 * 期货、期权的分笔成交列表：时间、价格、涨跌箭头、现手、仓差、性质。
 * 数据行为 5033 的 {时间 HHmmss, 价格, 现手, 仓差, 内外盘 1 外盘 / 2 内盘}。
 */
public class FTSVolumnAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts as an empty array, not null, so getCount works before the first setData.
	 */
	private int[][] data = new int[0][];
	private int closePrice;
	/** 1 期权（价格四位小数），其他为期货（一位小数） */
	private int fType;

	public FTSVolumnAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null data becomes an empty array. Each row must hold at least five ints, at indexes 0 to 4,
	 * or getView fails on it.
	 */
	public void setData(int[][] data, int closePrice, int fType) {
		this.data = data == null ? new int[0][] : data;
		this.closePrice = closePrice;
		this.fType = fType;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ts_volumn_gnqh_row, parent, false);
		}
		int[] row = data[position];
		int time = row[0];
		int price = row[1];
		int vol = row[2];
		int ccl = row[3];
		int ie = row[4];
		// Pads the HHmmss integer to six digits so times before ten o'clock split correctly; for
		// example 93005 becomes "093005" and is shown as 09:30:05.
		String t = String.format("%06d", time);
		setText(convertView, R.id.time, t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4), Color.WHITE);
		// Drawer.getColor colors the price against closePrice. An fType of 1 formats with four
		// decimals; any other value formats with one.
		setText(convertView, R.id.price, Drawer.formatPrice(price, fType == 1 ? 4 : 1), Drawer.getColor(price, closePrice));
		// 与上一笔比较的箭头
		String arrow = " ";
		int arrowColor = Color.WHITE;
		// The first row has nothing to compare with and keeps a blank white arrow; an unchanged
		// price also stays blank.
		if (position > 0) {
			int previous = data[position - 1][1];
			if (price > previous) {
				arrow = "↑";
				arrowColor = Color.RED;
			} else if (price < previous) {
				arrow = "↓";
				arrowColor = Color.GREEN;
			}
		}
		setText(convertView, R.id.price_arrow, arrow, arrowColor);
		int color = ie == 1 ? Color.RED : ie == 2 ? Color.GREEN : Color.WHITE;
		setText(convertView, R.id.current_volume, String.valueOf(vol), color);
		setText(convertView, R.id.warehousebad, ccl + "手", Color.YELLOW);
		String property = "";
		if (ie == 1) {
			// Outer side: a volume equal to the open-interest change gives 双开 and its negative
			// gives 双平; otherwise the sign of the change decides. For example, vol 10 with ccl 4
			// gives 多开, ccl -4 gives 空平, and ccl 0 gives 多换.
			property = vol == ccl ? "双开" : vol == -ccl ? "双平" : ccl > 0 ? "多开" : ccl < 0 ? "空平" : "多换";
		} else if (ie == 2) {
			// The inner side uses the same tests with short-side labels; any other ie value leaves
			// the label empty.
			property = vol == -ccl ? "双平" : vol == ccl ? "双开" : ccl > 0 ? "空开" : ccl < 0 ? "多平" : "空换";
		}
		setText(convertView, R.id.quality, property, color);
		return convertView;
	}

	private void setText(View row, int id, String text, int color) {
		TextView tv = (TextView) row.findViewById(id);
		tv.setText(text);
		tv.setTextColor(color);
	}
}
