/*
 * Draws the five-day intraday chart: a price area two units tall, a gap, a volume area one unit
 * tall and a bottom time strip, split across into five day columns. The sizes are fixed in the
 * constructor from the base class's view size. paintFrame, getY2 and paintScaleNumberChenjiaoliang
 * fill in the frame, the volume y mapping and the volume axis labels for the base class's drawing.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.elveza.gpad.mocha.R;

/**
 * 五日分时图：上部价格区 2*mHeight2，间隔 mHeight3，成交量区 mHeight2，底部时间条 mHeight3，
 * 横向分成五天。
 */
public class MinFiveView extends AbsMinFiveView {

	public MinFiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Copies the size the base class holds at construction; later layout changes are not
		// applied here.
		width = mWidth;
		height = mHeight;
		mHeight3 = (int) getResources().getDimension(R.dimen.minline_height);
		// One unit is a third of what is left after two mHeight3 strips. For example height 330
		// and mHeight3 15 give 100, so price runs 0 to 200, the gap 200 to 215, volume 215 to 315
		// and time 315 to 330.
		mHeight2 = (height - mHeight3 * 2) / 3f;
	}

	@Override
	protected boolean needPaintCenterTime() {
		return true;
	}

	// 背景、价格框和成交量框，以及五天的分隔线
	@Override
	protected void paintFrame() {
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.min_back_color));
		mPaint.setStyle(Paint.Style.FILL);
		mCanvas.drawRect(0, 0, mWidth, height, mPaint);
		mPaint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		mPaint.setStyle(Paint.Style.STROKE);
		mCanvas.drawRect(marginLeft, 0, width - marginRight, 2 * mHeight2, mPaint);
		// Volume box bottom ends one pixel above the time strip.
		mCanvas.drawRect(marginLeft, 2 * mHeight2 + mHeight3, width - marginRight, height - mHeight3 - 1, mPaint);
		mPaint.setColor(getResources().getColor(R.color.xy_min_frame_in));
		// 昨收价所在的中线
		mCanvas.drawLine(marginLeft, mHeight2, width - marginRight, mHeight2, mPaint);
		// 每天之间的竖线
		float dayWidth = (width - marginLeft - marginRight) / 5f;
		// Four inner dividers make five equal day columns in both boxes.
		for (int i = 1; i < 5; i++) {
			float x = marginLeft + dayWidth * i;
			mCanvas.drawLine(x, 0, x, 2 * mHeight2, mPaint);
			mCanvas.drawLine(x, 2 * mHeight2 + mHeight3, x, height - mHeight3 - 1, mPaint);
		}
	}

	// 成交量区的纵坐标：v 为 0 时在成交量框底部，v 为 max 时在顶部
	@Override
	protected float getY2(int v, int max) {
		// For example mHeight2 100, mHeight3 15 and max 1000: v 500 maps to 200 + 15 + 100 - 50 =
		// 265, and the result is truncated to a whole pixel.
		return (int) (2 * mHeight2 + mHeight3 + mHeight2 - (v * (mHeight2 * 1.0f / max)));
	}

	// 成交量的最大值和一半
	@Override
	protected void paintScaleNumberChenjiaoliang() {
		// No labels without a positive maximum or any data.
		if (viewData.max2 <= 0 || viewData.data == null || viewData.data.length == 0) {
			return;
		}
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
		mPaint.setTextAlign(Paint.Align.RIGHT);
		mPaint.setColor(0xFF888888);
		// Right-aligned against the left margin; the baseline sits one text height below the top
		// of the volume box.
		mCanvas.drawText(viewData.max2 + "", marginLeft - 1, 2 * mHeight2 + (int) mPaint.getTextSize() + mHeight3, mPaint);
		// The half label uses integer division, so a max of 7 is labelled 3.
		paintTextCenterOfTheLine(viewData.max2 / 2 + "", (int) marginLeft - 1, (int) (2 * mHeight2 + mHeight2 / 2 + mHeight3));
	}
}
