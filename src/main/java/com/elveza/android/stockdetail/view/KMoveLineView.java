/*
 * Draws the crosshair for a selected K-line bar over the K-line chart: a vertical line at the bar,
 * a horizontal line at topHeight, and a box listing open, high, low, close, amount and change. The
 * owner passes the shared chart state through setSharedData, which triggers a redraw, and passes
 * the box values through initDataAndColor. onDraw reads the selected index and bar geometry from
 * that state, so the crosshair follows whatever the chart last stored there.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.fragment.KLineFragment;

/**
 * K线的十字光标：选中K线时画出竖线、收盘价处的横线和开高低收、金额、涨幅的信息框。
 * 与 K线图重叠，所以 getLineLocation 为 0。
 */
public class KMoveLineView extends View {

	/**
	 * Row labels of the info box; colors and texts are read by the same index.
	 */
	private static final String[] TITLES = {"开", "高", "低", "收", "额", "幅"};

	private KLineFragment.SharedData sharedData;
	private int topHeight;
	/**
	 * -1 is opaque white as an Android color int, so every value shows in white until
	 * initDataAndColor is called.
	 */
	private int[] colors = {-1, -1, -1, -1, -1, -1};
	private String[] texts = {"", "", "", "", "", ""};
	private Paint paint = new Paint();

	public KMoveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimension(R.dimen.indication_textsize));
	}

	public void setSharedData(KLineFragment.SharedData sharedData) {
		this.sharedData = sharedData;
		invalidate();
	}

	public void setTopHeight(int topHeight) {
		this.topHeight = topHeight;
	}

	public int getLineLocation() {
		return 0;
	}

	/**
	 * The arrays are kept as given, not copied, and are read on the next draw. Arrays shorter than
	 * TITLES are allowed: missing colors fall back to white and missing texts to empty.
	 */
	public void initDataAndColor(int[] colors, String[] texts) {
		this.colors = colors;
		this.texts = texts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No selection (index -1 or below) or no bar data means nothing is drawn, not even the
		// lines.
		if (sharedData == null || sharedData.mIndex <= -1 || sharedData.mData == null) {
			return;
		}
		// Matches the chart's left axis width, measured with this view's text size, so the line
		// lines up with the bars.
		int marginLeft = (int) paint.measureText(KLineFragment.LEFT_MARGIN_VALUE) + 3;
		// Centre of the selected bar, for example margin 40, index 10, bar width 8 and offset 4
		// gives x = 124.
		int x = marginLeft + sharedData.mIndex * sharedData.kLineWidth + sharedData.halfWidthOffset;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawLine(x, 0, x, getHeight(), paint);
		canvas.drawLine(marginLeft, topHeight, getWidth(), topHeight, paint);

		// 信息框放在光标的另一侧
		Paint.FontMetrics fm = paint.getFontMetrics();
		int lineHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
		int boxWidth = (int) paint.measureText("额 99999.99万") + 8;
		int boxHeight = lineHeight * TITLES.length + 4;
		// The box goes on the side away from the cursor. With margin 40 and width 400 the midpoint
		// is 220, so x = 300 puts the box at left 41, and x = 100 puts it at 400 - boxWidth - 1.
		int left = x > (marginLeft + getWidth()) / 2 ? marginLeft + 1 : getWidth() - boxWidth - 1;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xdd000000);
		canvas.drawRect(left, 1, left + boxWidth, 1 + boxHeight, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawRect(left, 1, left + boxWidth, 1 + boxHeight, paint);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < TITLES.length; i++) {
			// Baseline of row i: the bottom of that row minus the descent, so text does not
			// overflow into the next row.
			float y = 1 + lineHeight * (i + 1) - fm.descent;
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0xffaaaaaa);
			canvas.drawText(TITLES[i], left + 4, y, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setColor(i < colors.length ? colors[i] : Color.WHITE);
			canvas.drawText(i < texts.length && texts[i] != null ? texts[i] : "", left + boxWidth - 4, y, paint);
		}
		paint.setTextAlign(Paint.Align.LEFT);
	}
}
