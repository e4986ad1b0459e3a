/*
 * Draws the indicator chart into an off-screen bitmap that onDraw copies to the screen.
 * setIndexType builds the indicator for a type code, or hides the view for any other code. Every
 * indicator receives the same panel Rect, which paint resets to the current size before drawing.
 * paint passes the fragment's shared bar buffer, first visible bar, bar width and decimals to the
 * indicator, and takes the left margin from the fragment.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.elveza.android.stockdetail.kline.index.Index;
import com.elveza.android.stockdetail.kline.index.IndexBIAS;
import com.elveza.android.stockdetail.kline.index.IndexBOLL;
import com.elveza.android.stockdetail.kline.index.IndexCCI;
import com.elveza.android.stockdetail.kline.index.IndexKDJ;
import com.elveza.android.stockdetail.kline.index.IndexMACD;
import com.elveza.android.stockdetail.kline.index.IndexMoney;
import com.elveza.android.stockdetail.kline.index.IndexRSI;
import com.elveza.android.stockdetail.kline.index.IndexVol;
import com.elveza.android.stockdetail.kline.index.IndexWR;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.fragment.KLineFragment;

/**
 * K线下方的指标图：0 VOL，1 MACD，2 KDJ，3 RSI，4 BOLL，5 WR，6 BIAS，7 CCI，8 资金趋势，9 DDX，10 DDY，11 DDZ；
 * -1 不显示。
 */
public class IndexView extends AbsView {

	private KLineFragment kLineFragment;
	private KLineFragment.SharedData sharedData;
	private int indexType = -1;
	private Index index;
	/** 指标的绘图区域，所有指标共用，每次绘制前按控件大小设置 */
	private Rect panel = new Rect();

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKLineFragMentContext(KLineFragment fragment) {
		kLineFragment = fragment;
	}

	public void setSharedData(KLineFragment.SharedData sharedData) {
		this.sharedData = sharedData;
	}

	public int getIndexType() {
		return indexType;
	}

	public Index getIndex() {
		return index;
	}

	/**
	 * Each call creates a new indicator object, discarding whatever the previous one had computed.
	 */
	public void setIndexType(int type) {
		indexType = type;
		switch (type) {
		case 0:
			index = new IndexVol(panel);
			break;
		case 1:
			index = new IndexMACD(panel);
			break;
		case 2:
			index = new IndexKDJ(panel);
			break;
		case 3:
			index = new IndexRSI(panel);
			break;
		case 4:
			index = new IndexBOLL(panel);
			break;
		case 5:
			index = new IndexWR(panel);
			break;
		case 6:
			index = new IndexBIAS(panel);
			break;
		case 7:
			index = new IndexCCI(panel);
			break;
		case 8:
		case 9:
		case 10:
		case 11:
			index = new IndexMoney(panel, type);
			break;
		default:
			index = null;
			break;
		}
		// GONE rather than INVISIBLE, so the view takes no layout space when no indicator is set.
		setVisibility(index == null ? GONE : VISIBLE);
	}

	@Override
	public void paint() {
		// Before layout getWidth is 0, so the base class's mWidth and a third of mHeight are used
		// instead.
		int width = getWidth() > 0 ? getWidth() : mWidth;
		int height = getHeight() > 0 ? getHeight() : mHeight / 3;
		if (width <= 0 || height <= 0) {
			return;
		}
		// The bitmap is reused while the size matches and rebuilt after any size change.
		if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(bitmap);
		}
		mCanvas.drawColor(getResources().getColor(R.color.min_back_color));
		int marginLeft = kLineFragment != null ? kLineFragment.getMarginLeft() : 0;
		// Leaves a 1 px border and starts the panel after the left margin, where drawYValue places
		// the scale labels.
		panel.set(marginLeft, 1, width - 1, height - 1);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		mCanvas.drawRect(panel, paint);
		// The frame is already drawn, so a panel without data still shows its border.
		if (index == null || sharedData == null || sharedData.mData == null || sharedData.mKDatabuffer == null
				|| sharedData.mKDatabuffer.length == 0) {
			return;
		}
		// lastOffset is the buffer length, so the indicator draws from offset through the last
		// bar.
		index.draw(mCanvas, sharedData.mKDatabuffer, sharedData.offset, sharedData.mKDatabuffer.length,
				sharedData.kLineWidth, sharedData.mKDec, sharedData.mKTotalCount);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// paint runs here only when the bitmap is missing or the size has changed; otherwise the
		// last painted image is shown as it is.
		if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
			paint();
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
}
