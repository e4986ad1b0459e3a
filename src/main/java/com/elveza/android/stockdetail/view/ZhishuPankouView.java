/*
 * Draws index quote figures as two columns of five rows, each row a grey title on the left and a
 * coloured value right-aligned. set5049 stores the data package and onDraw reads its values and
 * colours each time. Rows are spaced evenly over the view height.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.view.View;

import com.elveza.android.network.bean.Package5049;
import com.elveza.gpad.mocha.R;

/**
 * 指数盘口View：左右两列，每列五行（标题与数值）
 */
public class ZhishuPankouView extends View {

	private Package5049 pack;

	/** 左列标题 */
	private String[] titleLeft = new String[] { "今开", "最高", "成交量", "上涨", "平盘" };
	/** 右列标题 */
	private String[] titleRight = new String[] { "昨收", "最低", "成交额", "下跌", "振幅" };

	private Paint paint;

	public ZhishuPankouView(Context context) {
		super(context);
	}

	/**
	 * Only stores the package; the view shows it on its next draw.
	 */
	public void set5049(Package5049 pack) {
		this.pack = pack;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is painted before the null check, so an empty view still shows the chart
		// colour.
		canvas.drawColor(getResources().getColor(R.color.min_back_color));
		if (pack == null) {
			return;
		}
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimension(R.dimen.zhishu_pankou_textsize));
		}
		FontMetrics fm = paint.getFontMetrics();
		// Uses 0.75 of the top-to-descent height as the row height.
		float textHeight = (float) Math.ceil(fm.descent - fm.top) * 0.75f;
		// Five rows leave six equal gaps. For example height 120 and textHeight 12 give gaps of
		// 10, with baselines at 22, 44, 66, 88 and 110.
		float lineMargin = (getHeight() - textHeight * titleLeft.length) / (titleLeft.length + 1);
		// Side padding is 4/280 of the width, for example 4 px at 280 px.
		float marginLeft = getWidth() / 280f * 4;

		String[] valueLeft = { pack.getOpenPrice(), pack.getMaxPrice(), pack.getTotalCount(), pack.getUpCount(),
				pack.getFlatCount() };
		String[] valueRight = { pack.getClosePrice(), pack.getMinPrice(), pack.getTotalMoney(), pack.getDownCount(),
				pack.getAmplitude() };
		// Colours are indexed like the titles. Rising and falling counts use fixed red and green;
		// the remaining values use the package's colours or white.
		int[] colorLeft = { pack.getOpenPriceColor(), pack.getMaxPriceColor(), Color.WHITE,
				getResources().getColor(R.color.up_pr_text_red_color), Color.WHITE };
		int[] colorRight = { Color.WHITE, pack.getMinPriceColor(), Color.WHITE,
				getResources().getColor(R.color.up_dr_text_green_color), Color.WHITE };

		float y = 0;
		for (int i = 0; i < titleLeft.length; i++) {
			y += textHeight + lineMargin;
			paint.setTextAlign(Align.LEFT);
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			canvas.drawText(titleLeft[i], marginLeft, y, paint);
			// The right column title starts just past the middle, mirroring the left column's
			// padding.
			canvas.drawText(titleRight[i], getWidth() / 2 + marginLeft, y, paint);
			paint.setTextAlign(Align.RIGHT);
			paint.setColor(PankouView.getColor(colorLeft[i]));
			// A missing value is shown as an em dash.
			canvas.drawText(valueLeft[i] == null ? "\u2014" : valueLeft[i], getWidth() / 2 - marginLeft, y, paint);
			paint.setColor(PankouView.getColor(colorRight[i]));
			canvas.drawText(valueRight[i] == null ? "\u2014" : valueRight[i], getWidth() - marginLeft, y, paint);
		}
	}
}
