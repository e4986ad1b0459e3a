/*
 * Renders a small table into an offscreen bitmap and shows it on draw. paint takes rank and
 * percentage strings for four periods (今日 to 10日); paint2 takes a list of DetailInfo rows holding
 * industry name, change and leading stock. Both rebuild the bitmap through init when its size no
 * longer matches the one recorded by onSizeChanged. They then clear it to the background colour,
 * lay out a header and rows, and call invalidate so onDraw copies the bitmap onto the view canvas.
 * While no bitmap exists, onDraw draws nothing.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.ZijinFragment.DetailInfo;

import java.util.List;

public class HistogramBottomView extends View {

	/**
	 * Row labels for paint; their count also sets the row pitch in both layouts.
	 */
	private static final String[] texts = { "今日", "3日", "5日", "10日" };
	protected Paint paint = new Paint();
	protected Paint mPaint = new Paint();

	/**
	 * Offscreen target: myCanvas draws into this bitmap, which onDraw copies to the screen.
	 */
	protected Bitmap bitmap = null;
	protected Canvas myCanvas = null;
	protected int[] colors = new int[2];
	/**
	 * The last size from onSizeChanged; both stay 0 until the first layout.
	 */
	protected int width = 0;
	protected int height = 0;
	private Resources mResource;
	private int bgcolor;
	private float textHeight;
	private float textMargin;

	/**
	 * While true, paint and paint2 return without drawing; onAttachedToWindow clears it.
	 */
	protected boolean mIsFinishing = false;


	public HistogramBottomView(Context context) {
		super(context);
	}

	public HistogramBottomView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	

	/**
	 * Also loads mResource and the colours; because the bitmap starts null, the first paint or
	 * paint2 call always runs this before mResource is used.
	 */
	protected void init() {
		mResource = getResources();
		bgcolor = mResource.getColor(R.color.min_back_color);
		colors[0] = mResource.getColor(R.color.money_flow_text_color_red);
		colors[1] = mResource.getColor(R.color.money_flow_text_color_green);
		Log.d("MoneyFlowItem", "width:" + width + ",height:" + height);
		// With a zero size no bitmap is made, so the next paint call runs init again.
		if (width > 0 && height > 0) {
			if (myCanvas == null) {
				myCanvas = new Canvas();
			}
			if (bitmap != null) {
				// Frees the old pixels before allocating a bitmap at the new size.
				bitmap.recycle();
			}
			try {
				bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				bitmap = null;
				myCanvas = null;
				System.gc();
				return;
			}
			myCanvas.setBitmap(bitmap);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	public void paint(String[] values) {
		if (mIsFinishing) {
			return;
		}
		// Rebuilds only when the bitmap is missing or the view has been resized.
		if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
			init();
		}

		if (myCanvas == null) {
			myCanvas = new Canvas();
		}

		myCanvas.drawColor(bgcolor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.3f);
		paint.setTextSize(mResource.getDimension(R.dimen.histogramchart_textsize));
		paint.setColor(mResource.getColor(R.color.view_line_bg));
		// mPaint is recreated on every paint call; paint2 reuses whatever instance exists.
		mPaint = new Paint();
		mPaint.setTextSize(mResource
				.getDimension(R.dimen.dip1));
		mPaint.setColor(mResource.getColor(R.color.view_line_bg));
		paintView(myCanvas, values);
		paint.setAntiAlias(false);
		// Schedules onDraw, which copies the updated bitmap.
		invalidate();
	}

	private void paintView(Canvas canvas, String[] values) {
		// The height is split into six units: four data rows, one header row, and half a unit
		// above and below. Because height is an int, the division is integer division. E.g. height
		// 300 gives 50, a separator at y 25, a header baseline at 75 and rows at 125, 175, 225 and
		// 275.
		textHeight = height / (texts.length + 2);
		int h = (int) textHeight / 2;
		mPaint.setColor(Color.BLACK);
		canvas.drawLine(0, h, width, h, mPaint);
		textMargin = paint.measureText("8888888");
		float textWith = paint.measureText(texts[0]);
		// The left inset centres the first label within the width of seven digits; the right
		// column mirrors it at width - xx.
		float firstX = textMargin / 2f - textWith / 2f;
		float xx = firstX;
		h = (int) (textHeight + textHeight / 2);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText("时间", xx, h, paint);
		paint.setTextAlign(Align.RIGHT);
		// The middle column is right-aligned at half of the width plus the label width.
		canvas.drawText("总排名", (width + textWith) / 2f, h, paint);
		canvas.drawText("增仓占比", width - 10, h, paint);
		h += textHeight;
		for (int i = 0, k = 0, len = texts.length; i < len; i++) {
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(texts[i], xx, h, paint);
			paint.setTextAlign(Align.RIGHT);
			// values holds two entries per period, rank then percentage, so it needs at least
			// eight.
			canvas.drawText(values[k++], (width + textWith) / 2f, h, paint);
			String temp = values[k++];
			// Negative percentages are drawn green and all others red; e.g. "-3.2" is drawn green
			// as "-3.2%".
			if (temp.startsWith("-")) {
				paint.setColor(Color.GREEN);
			} else {
				paint.setColor(Color.RED);
			}
			canvas.drawText(temp + "%", width - xx, h, paint);

			h += textHeight;
		}
	}

	public void paint2(List<DetailInfo> values) {
		if (mIsFinishing) {
			return;
		}
		if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
			init();
		}

		if (myCanvas == null) {
			myCanvas = new Canvas();
		}

		myCanvas.drawColor(bgcolor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.3f);
		paint.setTextSize(mResource.getDimension(R.dimen.histogramchart_textsize));
		paint.setColor(mResource.getColor(R.color.view_line_bg));
		paintView2(myCanvas, values);
		paint.setAntiAlias(false);
		invalidate();
	}
	@SuppressWarnings("deprecation")
	private void paintView2(Canvas canvas, List<DetailInfo> values) {
		textHeight = height / (texts.length + 2);
		int h = (int) textHeight / 2;
		mPaint.setColor(Color.BLACK);
		canvas.drawLine(0, h, width, h, mPaint);
		textMargin = paint.measureText("8888888");
		float textWith = paint.measureText(texts[0]);
		float firstX = textMargin / 2f - textWith / 2f;
		float xx = firstX;
		h = (int) (textHeight + textHeight / 2);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText("行业名称", xx, h, paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText("涨幅%", (width + textWith) / 2f, h, paint);
		canvas.drawText("领涨股", width - xx, h, paint);
		h += textHeight;
		// One row per list entry, at the same pitch as paint; the change column is always drawn
		// red.
		for (int i = 0, len = values.size(); i < len; i++) {
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(values.get(i).name, xx, h, paint);
			paint.setTextAlign(Align.RIGHT);
			paint.setColor(Color.RED);
			canvas.drawText(values.get(i).zdf, (width + textWith) / 2f, h, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(values.get(i).lzgname, width - xx, h, paint);

			h += textHeight;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		mIsFinishing = false;
		// A fresh paint is made on reattach; paint and paint2 reapply its size and colour on each
		// call.
		paint = new Paint();
		super.onAttachedToWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			// Copies the last rendered table onto the view.
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}

}
