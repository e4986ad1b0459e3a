/*
 * Draws the main K-line chart into a cached bitmap: a frame, three price labels, a candle per
 * visible bar, up to four moving-average lines, and the first and last visible dates. All data
 * comes from the fragment's shared data. Its rows hold time, open, high, low and close in columns
 * 0 to 4, and max1 and min1 set the vertical scale. Each visible close's y is kept in
 * closePosition and exposed through getClosePosition.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import app.util.Drawer;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.fragment.KLineFragment;

/**
 * K线图：可见的K线（开高低收）、均线、价格刻度和起止日期。
 */
public class KLineView extends AbsView {

	private KLineFragment.SharedData sharedData;
	/** 每根可见K线收盘价的 y 坐标（下标为可见K线的序号） */
	private long[] closePosition;

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSharedData(KLineFragment.SharedData sharedData) {
		this.sharedData = sharedData;
	}

	public long[] getClosePosition() {
		return closePosition;
	}

	private int getMarginLeft(Paint paint) {
		// Takes the width of LEFT_MARGIN_VALUE at the current text size plus 3 px, which leaves
		// room for the right-aligned price labels.
		return (int) paint.measureText(KLineFragment.LEFT_MARGIN_VALUE) + 3;
	}

	@Override
	public void paint() {
		int width = getWidth() > 0 ? getWidth() : mWidth;
		// Before layout, falls back to the base class's mWidth and two thirds of mHeight.
		int height = getHeight() > 0 ? getHeight() : mHeight * 2 / 3;
		if (width <= 0 || height <= 0) {
			return;
		}
		if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(bitmap);
		}
		mCanvas.drawColor(getResources().getColor(R.color.min_back_color));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimension(R.dimen.indication_textsize));
		Paint.FontMetrics fm = paint.getFontMetrics();
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		int marginLeft = getMarginLeft(paint);
		// 价格区：上方留半行文字，下方留一行日期
		int top = textHeight / 2;
		// Leaves a text line plus 2 px for the dates; e.g. a height of 300 and a text height of 20
		// give a price area from 10 to 278.
		int bottom = height - textHeight - 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		// The frame extends half a text line below the price area.
		mCanvas.drawRect(marginLeft, 0, width - 1, bottom + textHeight / 2, paint);
		if (sharedData == null || sharedData.mData == null || sharedData.mData.length == 0) {
			// Cleared so that callers do not read positions from an earlier draw.
			closePosition = null;
			return;
		}
		int[][] data = sharedData.mData;
		int offset = sharedData.offset;
		int w = sharedData.kLineWidth;
		int half = sharedData.halfWidthOffset;
		long max = sharedData.max1;
		long min = sharedData.min1;
		// Pixels per price unit; e.g. 268 px over a range of 1340 gives 0.2. When max1 equals min1
		// the scale is infinite.
		double scale = (bottom - top) / (double) (max - min);

		// 价格刻度
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffaaaaaa);
		paint.setTextAlign(Paint.Align.RIGHT);
		// Prints max, the midpoint and min with the shared decimal settings, right-aligned against
		// the margin.
		mCanvas.drawText(Drawer.formatWithDecimal((int) max, sharedData.mKDec, sharedData.mDecLen), marginLeft - 1,
				top + textHeight / 2, paint);
		mCanvas.drawText(Drawer.formatWithDecimal((int) ((max + min) / 2), sharedData.mKDec, sharedData.mDecLen),
				marginLeft - 1, (top + bottom) / 2 + textHeight / 2, paint);
		mCanvas.drawText(Drawer.formatWithDecimal((int) min, sharedData.mKDec, sharedData.mDecLen), marginLeft - 1,
				bottom, paint);

		// K线
		closePosition = new long[Math.max(0, data.length - offset)];
		for (int i = offset; i < data.length; i++) {
			int x = marginLeft + (i - offset) * w;
			// y = top + (max - price) * scale, so max lands on top and min on bottom; e.g. top 10,
			// max 1000, price 950 and scale 0.2 give y 20.
			float yOpen = (float) (top + (max - data[i][1]) * scale);
			float yHigh = (float) (top + (max - data[i][2]) * scale);
			float yLow = (float) (top + (max - data[i][3]) * scale);
			float yClose = (float) (top + (max - data[i][4]) * scale);
			closePosition[i - offset] = (long) yClose;
			// A close equal to the open counts as rising.
			boolean rise = data[i][4] >= data[i][1];
			paint.setColor(rise ? Color.RED : Color.CYAN);
			mCanvas.drawLine(x + half, yHigh, x + half, yLow, paint);
			// Bodies are drawn only for bars wider than 2 px; narrower bars show just the wick.
			// Rising bodies are hollow and falling ones filled.
			if (w > 2) {
				paint.setStyle(rise ? Paint.Style.STROKE : Paint.Style.FILL);
				// The body is at least 1 px tall, so a bar whose open equals its close still shows
				// a line.
				mCanvas.drawRect(x, Math.min(yOpen, yClose), x + w - 2, Math.max(Math.max(yOpen, yClose),
						Math.min(yOpen, yClose) + 1), paint);
				paint.setStyle(Paint.Style.FILL);
			}
		}

		// 均线（最多四条）
		long[][] avg = sharedData.mAvgPrice;
		// Averages are drawn only when there is one average row per data row.
		if (avg != null && avg.length == data.length) {
			paint.setStyle(Paint.Style.STROKE);
			int shown = 0;
			// shown counts enabled averages up to four and is incremented before the range check,
			// so an enabled average with too few bars still uses one of the four slots.
			for (int m = 0; m < KLineFragment.mas.length && shown < 4; m++) {
				if (!KLineFragment.mas[m]) {
					continue;
				}
				shown++;
				// Average m starts at bar avgs[m]-1, or at the first visible bar if that comes
				// later.
				int from = Math.max(offset, KLineFragment.avgs[m] - 1);
				if (from >= data.length) {
					continue;
				}
				paint.setColor(KLineFragment.colors[m]);
				Path path = new Path();
				for (int i = from; i < data.length; i++) {
					float x = marginLeft + (i - offset) * w + half;
					// Average values are divided by 10 before they are mapped to y.
					float y = (float) (top + (max - avg[i][m] / 10.0) * scale);
					if (i == from) {
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
				}
				mCanvas.drawPath(path, paint);
			}
		}

		// 起止日期
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffaaaaaa);
		paint.setTextAlign(Paint.Align.LEFT);
		// The dates come from column 0 of the first visible row and the last row.
		mCanvas.drawText(formatTime(data[offset][0]), marginLeft + 1, height - 2, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		mCanvas.drawText(formatTime(data[data.length - 1][0]), width - 2, height - 2, paint);
	}

	private String formatTime(int time) {
		// Cycle types 7 and above, or any 8-digit value, are formatted as dates. Other values are
		// formatted as the first two digits, a dash, the next two digits, a space, the next two
		// digits, a colon and the remaining digits.
		if (sharedData.mCycleType >= 7 || String.valueOf(time).length() == 8) {
			return Drawer.formatDate(time);
		}
		String t = Drawer.parseIntToTime(time);
		return t.substring(0, 2) + "-" + t.substring(2, 4) + " " + t.substring(4, 6) + ":" + t.substring(6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Repaints only when the bitmap is missing or the size has changed; otherwise the cached
		// image is drawn.
		if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
			paint();
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
}
