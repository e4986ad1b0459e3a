package com.elveza.android.stockdetail.kline.index;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

/**
 * K线下方的技术指标：在给定区域内画出 offset 到 lastOffset 之间的K线对应的指标。
 */
public abstract class Index {

	/**
	 * 指标栏顶部的一段文字及其颜色
	 */
	public static class TextAndColor {
		public String text;
		public int color;
	}

	/**
	 * @param g           画布
	 * @param data        K线数据
	 * @param offset      第一根可见K线
	 * @param lastOffset  最后一根可见K线之后
	 * @param klineWidth  K线宽度
	 * @param decLen      K线价格的小数位数
	 * @param kTotalCount K线总根数
	 */
	public abstract void draw(Canvas g, KPoint[] data, int offset, int lastOffset, int klineWidth, int decLen,
			int kTotalCount);

	/**
	 * 第 absoluteIndex 根K线的指标值（draw 之后调用）
	 */
	public abstract TextAndColor[] getTextAndColors(int absoluteIndex);

	public abstract int getIndexType();

	/**
	 * 在区域左侧画出最大、中间、最小三个刻度值
	 */
	protected void drawYValue(Canvas g, Rect rect, String max, String mid, String min) {
		Paint paint = new Paint();
		paint.setColor(0xffaaaaaa);
		paint.setAntiAlias(true);
		paint.setTextSize(PadApplication.getMyApp().getResources().getDimension(R.dimen.indication_textsize));
		paint.setTextAlign(Paint.Align.RIGHT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
		int pix = 1;
		g.drawText(max, rect.left - pix, rect.top + fontHeight + pix, paint);
		g.drawText(mid, rect.left - pix, rect.top + rect.height() / 2 + fontHeight / 2, paint);
		g.drawText(min, rect.left - pix, rect.bottom - pix, paint);
	}
}
