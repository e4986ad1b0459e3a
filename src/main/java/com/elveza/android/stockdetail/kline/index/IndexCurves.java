/*
 * Base class for indicators drawn as curves plus optional bars about zero. draw resets start and
 * bars, then lets the subclass's calc fill lines (and optionally bars and start). It then scans
 * the visible bars from max(offset, start) to lastOffset for the value range and clips to rect.
 * Bars are drawn from the zero line, and each curve is drawn as segments between adjacent bar
 * centres, with max, middle and min labelled on the left. getTextAndColors reads the arrays left
 * by the last draw, so it must be called after a draw.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;

/**
 * 由若干条曲线（和可选的零轴柱状线）组成的指标：子类在 calc 中算出 lines 和 bars，
 * 这里按可见区域的最大最小值画出，并给出顶部的文字。
 */
abstract class IndexCurves extends Index {

	/**
	 * Curve k uses COLORS[k % 3], so a fourth curve would be white again.
	 */
	protected static final int[] COLORS = {Color.WHITE, Color.YELLOW, 0xffff00fd};

	/**
	 * Holds the caller's Rect object itself, so resizing that Rect before a draw moves the drawing
	 * area.
	 */
	protected Rect rect;
	/** 各条曲线，每根K线一个值 */
	protected double[][] lines;
	/** 零轴柱状线，没有时为 null */
	protected double[] bars;
	/** 曲线名称（与 lines 对应），柱状线名称为 barName */
	protected String[] names;
	protected String barName;
	/** 数据有效的第一根K线 */
	protected int start;
	protected DecimalFormat format = new DecimalFormat("#0.00");

	IndexCurves(Rect rect) {
		this.rect = rect;
	}

	/** 计算 lines、bars */
	protected abstract void calc(KPoint[] data, int decLen);

	@Override
	public void draw(Canvas g, KPoint[] data, int offset, int lastOffset, int klineWidth, int decLen, int kTotalCount) {
		// Reset before calc, so a subclass that sets neither keeps start at 0 and draws no bars.
		start = 0;
		bars = null;
		calc(data, decLen);
		// Bars before start are excluded from both the range scan and the drawing.
		int from = Math.max(offset, start);
		double max = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		for (int i = from; i < lastOffset; i++) {
			for (double[] line : lines) {
				max = Math.max(max, line[i]);
				min = Math.min(min, line[i]);
			}
			if (bars != null) {
				// Including 0 keeps the zero line inside the range whenever bars exist.
				max = Math.max(max, Math.max(bars[i], 0));
				min = Math.min(min, Math.min(bars[i], 0));
			}
		}
		// An empty or flat range is widened to one unit: no visible bars give 0..1, and a flat
		// value v gives v..v+1 with v drawn at the bottom.
		if (max <= min) {
			max = min == Double.MAX_VALUE ? 1 : min + 1;
			min = max - 1;
		}
		g.save();
		g.clipRect(rect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.5f);
		// o shifts x to the bar's centre, e.g. a width of 9 gives 3 px.
		int o = klineWidth / 2 - 1;
		if (bars != null) {
			float zero = getY(0, max, min);
			for (int i = from; i < lastOffset; i++) {
				float x = rect.left + (i - offset) * klineWidth + o;
				paint.setColor(bars[i] >= 0 ? Color.RED : Color.GREEN);
				g.drawLine(x, zero, x, getY(bars[i], max, min), paint);
			}
		}
		for (int k = 0; k < lines.length; k++) {
			paint.setColor(COLORS[k % COLORS.length]);
			// Each segment joins bar i to bar i+1, so the loop stops one short of lastOffset.
			for (int i = from; i < lastOffset - 1; i++) {
				float x = rect.left + (i - offset) * klineWidth + o;
				g.drawLine(x, getY(lines[k][i], max, min), x + klineWidth, getY(lines[k][i + 1], max, min), paint);
			}
		}
		g.restore();
		// Called after restore, so the labels, which sit left of rect.left, are not clipped away.
		drawYValue(g, rect, format.format(max), format.format((max + min) / 2), format.format(min));
	}

	// 值 max 在顶部，min 在底部
	private float getY(double v, double max, double min) {
		// Maps max to rect.top and min to rect.top + height - 1; e.g. top 0, height 101, range
		// 0..100 and value 25 give y 75.
		return (float) (rect.top + (max - v) * (rect.height() - 1) / (max - min));
	}

	@Override
	public TextAndColor[] getTextAndColors(int index) {
		// One entry per curve, plus a leading bar entry when bars exist.
		int n = lines.length + (bars != null ? 1 : 0);
		TextAndColor[] result = new TextAndColor[n];
		int k = 0;
		if (bars != null) {
			result[k] = new TextAndColor();
			result[k].color = bars[index] >= 0 ? Color.RED : Color.GREEN;
			// Bars before start show an em dash instead of a number.
			result[k].text = barName + ":" + (index >= start ? format.format(bars[index]) : "\u2014");
			k++;
		}
		for (int i = 0; i < lines.length; i++, k++) {
			result[k] = new TextAndColor();
			result[k].color = COLORS[i % COLORS.length];
			result[k].text = names[i] + ":" + (index >= start ? format.format(lines[i][index]) : "\u2014");
		}
		return result;
	}

	/** N 日简单平均，不足 N 日时取已有的天数 */
	protected static double[] ma(double[] v, int n) {
		double[] r = new double[v.length];
		double sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum += v[i];
			// Keeps a running sum that drops the oldest value once n values are in, so e.g. n=3
			// over 1,2,3,4 gives 1, 1.5, 2, 3.
			if (i >= n) {
				sum -= v[i - n];
			}
			r[i] = sum / Math.min(i + 1, n);
		}
		return r;
	}

	/** SMA(X,N,M)：Y = (M*X + (N-M)*Y') / N，以第一个值为初值 */
	protected static double[] sma(double[] v, int n, int m) {
		double[] r = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			// With N=6 and M=1 this becomes r = (v + 5r')/6.
			r[i] = i == 0 ? v[0] : (m * v[i] + (n - m) * r[i - 1]) / n;
		}
		return r;
	}

	/** 最近 N 日（含当日）最高价的最高值 */
	protected static double hhv(KPoint[] data, int i, int n) {
		// Starts from the current bar's high, and the window is clipped at index 0 when i < n-1.
		double r = data[i].mHigh;
		for (int j = Math.max(0, i - n + 1); j <= i; j++) {
			r = Math.max(r, data[j].mHigh);
		}
		return r;
	}

	/** 最近 N 日（含当日）最低价的最低值 */
	protected static double llv(KPoint[] data, int i, int n) {
		double r = data[i].mLow;
		for (int j = Math.max(0, i - n + 1); j <= i; j++) {
			r = Math.min(r, data[j].mLow);
		}
		return r;
	}
}
