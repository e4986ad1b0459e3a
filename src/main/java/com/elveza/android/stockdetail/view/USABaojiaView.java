/*
 * Paints a US stock quote panel from one Package5501UsaPad: a best sell and best buy row, eight
 * rows of paired statistic titles and values, then six detail rows, with separator lines after the
 * first two blocks. onDraw runs initParam to fix text height and spacing on the first draw. It
 * then threads a baseline cursor through the steps: paintBuySell's result feeds both drawText and
 * drawValue, and drawText's result feeds paintCJMX.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.view.View;

import com.elveza.android.network.bean.Package5501UsaPad;
import com.elveza.gpad.mocha.R;

/**
 * 美股个股各种数据View
 */
public class USABaojiaView extends View {

	public USABaojiaView(Context context) {
		super(context);
	}

	/**
	 * Starts as an empty package so onDraw can run before setData; setData only swaps the
	 * reference and does not call invalidate.
	 */
	Package5501UsaPad data = new Package5501UsaPad();

	public void setData(Package5501UsaPad data) {
		this.data = data;
	}

	/**
	 * Row 0 shows the sell getters and row 1 the buy getters, chosen by index in paintBuySell.
	 */
	private String[] sellTitle = { "卖一", "买一" };

	/**
	 * Eight rows; drawValue pairs each with the same index of its string and colour arrays.
	 */
	private String[] baojiaTitleLeft = { "均价", "最高", "总量", "内盘", "换手",
			"收益（TTM）", "总股本", "流通股" };

	private String[] baojiaTitleRight = { "今开", "最低", "金额", "外盘", "PE(TTM)",
			"净资产", "总值", "流值" };

	private float textHeight;

	// 线与线之间的间距
	private float lineMargin;

	// 左右留空
	private float marginLeft;

	private Paint linePaint = new Paint();
	/**
	 * Replaced on the first draw by initParam with a new anti-aliased Paint using the configured
	 * text size.
	 */
	private Paint paint = new Paint();

	/**
	 * 绘制美股个股的数据
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initParam();
		canvas.drawColor(getResources().getColor(R.color.min_back_color));
		paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		// 画买一卖一
		float cursor = paintBuySell(canvas);
		// 画字
		float detailCursor = drawText(cursor, canvas);
		// 画数据
		drawValue(cursor, canvas);
		// 画数据明细
		paintCJMX(canvas, detailCursor);
	}

	/**
	 * Number of detail rows paintCJMX draws; detailData and detailColor must each have at least
	 * this many rows of three entries.
	 */
	public final static int USA_MINUTE_DEAL_CNT = 6;

	/**
	 * 绘制数据明细
	 * 
	 * @param canvas
	 * @param cursor
	 *            当前的位置
	 */
	private void paintCJMX(Canvas canvas, float cursor) {
		String[][] data_ = data.detailData;
		int[][] color = data.detailColor;

		// The width of the first detail cell sets the right edge of the middle column, so data_[0]
		// must exist.
		float line2Middle = getWidth() / 2
				+ (paint.measureText(data_[0][0]) / 2.0f);

		paint.setTextSize(getResources().getDimension(
				R.dimen.minline_textsize_left));
		for (int i = 0; i < USA_MINUTE_DEAL_CNT; i++) {
			cursor += lineMargin;
			cursor += textHeight;
			// Detail colours are applied as given, not passed through PankouView.getColor like the
			// statistic values.
			paint.setColor(color[i][0]);
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(data_[i][0], marginLeft, cursor, paint);
			paint.setTextAlign(Align.RIGHT);
			paint.setColor(color[i][1]);
			canvas.drawText(data_[i][1], line2Middle, cursor, paint);
			paint.setColor(color[i][2]);
			canvas.drawText(data_[i][2], getWidth() - marginLeft, cursor, paint);

		}
	}

	/**
	 * 绘制买一卖一
	 * 
	 * @return 分隔线的位置
	 */
	private float paintBuySell(Canvas canvas) {
		float cursor = 0;

		float line2Middle = getWidth() / 2
				+ (paint.measureText("99.99") / 2.0f);

		for (int i = 0; i < sellTitle.length; i++) {
			cursor += lineMargin;
			cursor += textHeight;
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(sellTitle[i], marginLeft, cursor, paint);
			paint.setTextAlign(Align.RIGHT);
			if (i == 0) {
				paint.setColor(data.getSellColor());
				canvas.drawText(data.getSellPrice(), line2Middle, cursor, paint);
				paint.setColor(Color.WHITE);
				canvas.drawText(data.getSellCount(), getWidth() - marginLeft,
						cursor, paint);
			} else if (i == 1) {
				paint.setColor(data.getBuyColor());
				canvas.drawText(data.getBuyPrice(), line2Middle, cursor, paint);
				paint.setColor(Color.WHITE);
				canvas.drawText(data.getBuyCount(), getWidth() - marginLeft,
						cursor, paint);
			}

		}
		// 画线
		cursor += lineMargin;
		linePaint.setColor(Color.BLACK);
		canvas.drawLine(0, cursor, getWidth(), cursor, linePaint);
		return cursor;
	}

	/**
	 * 绘制字
	 */
	private float drawText(float cursor, Canvas canvas) {

		paint.setTextAlign(Align.LEFT);

		for (int i = 0; i < baojiaTitleLeft.length; i++) {
			cursor += textHeight;
			cursor += lineMargin;
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			canvas.drawText(baojiaTitleLeft[i], marginLeft, cursor, paint);

			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			canvas.drawText(baojiaTitleRight[i], getWidth() / 2 + marginLeft,
					cursor, paint);
		}
		// 画线
		cursor += lineMargin;
		linePaint.setColor(Color.BLACK);
		canvas.drawLine(0, cursor, getWidth(), cursor, linePaint);
		return cursor;
	}

	/**
	 * 绘制字的值
	 */
	private void drawValue(float cursor, Canvas canvas) {
		paint.setTextAlign(Align.LEFT);
		Package5501UsaPad pack = data;
		if (pack == null)
			return;
		// Ten colours for eight rows: the loop only reads indexes 0 to 7, and row 3 uses fixed
		// green on the left and red on the right.
		int[] leftColor = new int[] { pack.getAvgPriceColor(),
				pack.getHighPriceColor(), Color.WHITE, Color.GREEN, Color.WHITE,
				Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE };
		int[] rightColor = new int[] { pack.getOpenPriceColor(),
				pack.getLowPriceColor(), Color.WHITE, Color.RED, Color.WHITE,
				Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE };
		String[] leftString = new String[] { pack.getAvgPrice(),
				pack.getHighPrice(), pack.getAmount(), pack.getInner(),
				pack.getChangeHand(), pack.getShouYi(), pack.getZongGuben(),
				pack.getLiuTongGu() };
		String[] rightString = new String[] { pack.getOpenPrice(),
				pack.getLowPrice(), pack.getMoney(), pack.getOuter(),
				pack.getPE(), pack.getZichan(), pack.getZongZhi(),
				pack.getLiuZhi() };

		for (int i = 0; i < baojiaTitleLeft.length; i++) {
			cursor += textHeight;
			cursor += lineMargin;
			paint.setColor(PankouView.getColor(leftColor[i]));
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(leftString[i], getWidth() / 2 - marginLeft, cursor,
					paint);

			paint.setColor(PankouView.getColor(rightColor[i]));
			canvas.drawText(rightString[i], getWidth() - marginLeft, cursor,
					paint);

		}
	}

	private void initParam() {
		// A positive textHeight means layout already exists; the height read below is the one at
		// the first draw.
		if (textHeight > 0.0f)
			return;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimension(
				R.dimen.minline_textsize_left));
		paint.measureText("");
		FontMetrics fm = paint.getFontMetrics();
		textHeight = (float) Math.ceil(fm.descent - fm.top) * 0.7f;

		// 16 text rows (2 quote, 8 statistics, 6 detail) and 19 gaps, 18 of them used by the rows
		// and the two separators; e.g. height 500 with textHeight 11.2 gives (500 - 179.2) / 19 ≈
		// 16.9.
		lineMargin = (getHeight() - textHeight * 16) / 19f;
		marginLeft = 15;

	}

}
