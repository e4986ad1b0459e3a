/*
 * Adapter that binds Bean items to touchlistviewrow rows showing a stock code and name. Each
 * getView call resets selection, drag visibility, checkbox and bell icon, because rows are
 * recycled. Clicks on the bell and top icons and checkbox changes go to optional listeners along
 * with the row position. Checkbox state is also written back into the Bean.
 */
package com.elveza.gpad.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.util.TextUtil;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import java.util.ArrayList;

/**
 * 股票列表适配器
 */
public class IconicAdapter extends ArrayAdapter<IconicAdapter.Bean> {

	public static final String BLANK = "     ";

	/**
	 * Static, so it is shared by every adapter instance; -1 matches no position because positions
	 * start at 0.
	 */
	public static int mSelectItemIndex = -1;

	/**
	 * Together with dragPosition, this hides the contents of the row being dragged.
	 */
	public boolean isHidden = false;

	public Activity mContext;
	/**
	 * Starts at 0, so if isHidden is set before setDragPosition, row 0 is the one hidden.
	 */
	private int dragPosition;

	private BellClickListener bellClickListener;

	private TopClickListener topClickListener;

	private CheckBoxChangedListener checkBoxChangedListener;

	public void setBellClickListener(BellClickListener bellClickListener) {
		this.bellClickListener = bellClickListener;
	}

	public void setTopClickListener(TopClickListener topClickListener) {
		this.topClickListener = topClickListener;
	}

	public void setCheckBoxChangedListener(CheckBoxChangedListener mCheckBoxChangedListener) {
		this.checkBoxChangedListener = mCheckBoxChangedListener;
	}

	public IconicAdapter(Activity ctx, ArrayList<Bean> array) {
		super(ctx, R.layout.touchlistviewrow, array);
		this.mContext = ctx;
	}

	public void setSelectItem(int index) {
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.touchlistviewrow, parent, false);
		}

		// A Stock is built from the bean's code and name on every bind and used only to fill the
		// two labels.
		Stock stock = new Stock(((Bean) getItem(position)).code, ((Bean) getItem(position)).name);
		TextView label = (TextView) row.findViewById(R.id.label);
		TextView label1 = (TextView) row.findViewById(R.id.label1);
		// 股票代码
		label.setText(stock.getCode());
		// 股票名称
		label1.setText(stock.getStockName());
		TextUtil.textViewDisplay(label1, 6.0F, "恒生指数");
		LinearLayout llrow = (LinearLayout) row.findViewById(R.id.llrow);
		if (position == mSelectItemIndex) {
			row.setSelected(true);
			row.setPressed(true);
		} else {
			row.setSelected(false);
			// Background color 0 is fully transparent, which clears any highlight left on a
			// recycled row.
			llrow.setBackgroundColor(0);
		}

		if (position == dragPosition && isHidden) {
			// INVISIBLE rather than GONE keeps the row's height, so the list does not shift during
			// a drag.
			llrow.setVisibility(View.INVISIBLE);
		} else {
			llrow.setVisibility(View.VISIBLE);
		}

		final ImageView bell = (ImageView) row.findViewById(R.id.bell);
		// The listeners are recreated on each bind so the captured position belongs to the current
		// item, not to the item the recycled row showed before.
		bell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bellClickListener != null) {
					bellClickListener.onBellClick(bell, position);
				}
			}
		});

		final ImageView top = (ImageView) row.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topClickListener != null) {
					topClickListener.onTopClick(top, position);
				}
			}
		});

		// 勾选状态同步到数据项
		CheckBox mcb = (CheckBox) row.findViewById(R.id.checkBox1);
		// The listener is installed before setChecked below. When a recycled row's checkbox
		// differs from the bean, setChecked fires it, and onChange is reported for this position
		// with the bean's own value.
		mcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((Bean) getItem(position)).isCheckBoxSleected = isChecked;
				if (checkBoxChangedListener != null) {
					checkBoxChangedListener.onChange(isChecked, position);
				}
			}
		});
		mcb.setChecked(((Bean) getItem(position)).isCheckBoxSleected);

		// 控制闹钟显示
		if (((Bean) getItem(position)).isWarning && PadApplication.mPassFlag) {
			bell.setImageResource(R.drawable.stockactivity_warning_icon_blue);
		} else {
			bell.setImageResource(R.drawable.stockactivity_warning_icon_grey);
		}
		return row;
	}

	/**
	 * 用于展示Listview的数据
	 */
	public static class Bean {
		/**
		 * The fields default to empty strings, so Stock and the labels get non-null text even if a
		 * field is never set.
		 */
		public String code = "";
		public String name = "";
		public String delta = "";
		/**
		 * Holds the checkbox state on the item so it survives row recycling.
		 */
		public boolean isCheckBoxSleected = false;
		public boolean isWarning = false;
	}

	/**
	 * 点击小闹钟的回调
	 */
	public interface BellClickListener {
		void onBellClick(ImageView iv, int position);
	}

	/**
	 * 点击置顶图标的回调
	 */
	public interface TopClickListener {
		void onTopClick(ImageView iv, int position);
	}

	/**
	 * checkbox状态变化的回调
	 */
	public interface CheckBoxChangedListener {
		void onChange(boolean isChecked, int position);
	}

	public void setDragPosition(int mDragPos) {
		dragPosition = mDragPos;
		// Rebinding the visible rows applies the new drag position's hidden state straight away.
		this.notifyDataSetChanged();
	}

}
