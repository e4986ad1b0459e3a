/*
 * Renders a stock's intraday chart into an offscreen bitmap, and onDraw copies that bitmap to the
 * screen. paint() runs a fixed sequence on one shared canvas. It draws the black background and
 * grid, then the price-scale labels, the average-price line, and the price line with volume bars
 * and an optional position line. Outside full screen it then draws either the five-level order
 * book or the trade-detail list, plus the two tab buttons, and finally the start and end times.
 * The chart takes two thirds of the width, or all of it in full screen, and is split vertically
 * into three bands of mHeight2 (price in the top two, volume in the third) above a strip of
 * mHeight3 for times. Most methods share the single paint field, so a method inherits whatever
 * settings an earlier one left unless it replaces or resets them.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

import app.util.Drawer;

import com.elveza.android.util.log.Logger;
import com.elveza.gpad.mocha.R;

/**
 * 分时视图
 */
public class MinView extends AbsMinView {

	/**
	 * Shared by most drawing methods and by paintTextCenterOfTheLine, which draws with whatever
	 * size, color and alignment it currently holds; several methods replace it with a new Paint,
	 * so settings don't carry across those.
	 */
	private Paint paint = new Paint();
	private int width = 0;   // 屏幕宽度(去除五档显示区)
	private int height = 0;   // 屏幕高度
	private int buySellFontHeight = 0;  // 买卖文字高度
	private int buySellBottomHeight = 0; // 买卖文字底线高度
	private Bitmap btnBitmapWudangNormal;   // 五挡按钮图片Normal
	private Bitmap btnBitmapWudangPressed;  // 五挡按钮图片Pressed
	private Bitmap btnBitmapDetailNormal;   // 明细按钮图片Normal
	private Bitmap btnBitmapDetailPressed;  // 明细按钮图片Pressed

	/**
	 * 分时视图构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public MinView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The chart takes two thirds of the view and the right third is left for the side panel;
		// paint() recomputes this on every refresh because full screen uses the whole width. E.g.
		// mWidth 900 gives 600 for the chart and 300 for the panel.
		width = mWidth * 2 / 3;
		height = mHeight;
		mHeight3 = (int) getResources().getDimension(R.dimen.minline_height);
		// The area above the time strip is cut into three equal bands: getY1 maps prices into the
		// top two and getY2 maps volume into the third. E.g. height 400 and mHeight3 40 give
		// mHeight2 120, so prices span 0 to 240, volume 240 to 360, and times sit in 360 to 400.
		mHeight2 = ((float) (height - mHeight3)) / 3;

		// 查下中文为多少像素
		paint = new Paint();
		paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_big));
		FontMetrics fontMetrics = paint.getFontMetrics();
		// Full text box height and the descent below the baseline at the large size;
		// paintBuynSale5 uses them to center the 卖 and 买 labels vertically in their halves.
		buySellFontHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		buySellBottomHeight = (int) fontMetrics.bottom;

		//加载按钮图片
		btnBitmapWudangNormal = BitmapFactory.decodeResource(this.getResources(), R.drawable.wudang_btn);
		btnBitmapWudangPressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.wudang_btn_pressed);
		btnBitmapDetailNormal = BitmapFactory.decodeResource(this.getResources(), R.drawable.detail_btn);
		btnBitmapDetailPressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.detail_btn_pressed);

		//缩放按钮
		btnBitmapWudangNormal = Bitmap.createScaledBitmap(btnBitmapWudangNormal, (mWidth / 3 - 2) / 2 - 1,
				(int) mHeight3, false);
		// Each button bitmap, including the one scaled just above, is stretched to half the right
		// panel less gaps and to mHeight3 tall: mWidth 900 gives (300 - 2) / 2 - 1 = 148, so two
		// buttons plus the 2-pixel gap used in paintTwoButton take 298 of the 300-pixel panel.
		btnBitmapWudangPressed = Bitmap.createScaledBitmap(btnBitmapWudangPressed, (mWidth / 3 - 2) / 2 - 1,
				(int) mHeight3, false);
		btnBitmapDetailNormal = Bitmap.createScaledBitmap(btnBitmapDetailNormal, (mWidth / 3 - 2) / 2 - 1,
				(int) mHeight3, false);
		btnBitmapDetailPressed = Bitmap.createScaledBitmap(btnBitmapDetailPressed, (mWidth / 3 - 2) / 2 - 1,
				(int) mHeight3, false);
	}

	/** 刷新分时视图 */
	@Override
	public void paint() {
		// 先取canvas
		if (mCanvas == null) {
			// setupCanvas creates the canvas and bitmap and itself calls paint(); by then mCanvas
			// is set, so the nested call does not come back here.
			setupCanvas();
		}

		// width must be set before any drawing, since every chart method scales x by it and the
		// frame's divider sits at it; paintFrame then clears the whole bitmap, so the later steps
		// layer over the grid.
		if (viewData.isFullScreen) { // 适配全屏下的显示
			width = mWidth;
		} else { // 为有五挡部分保留位置
			width = mWidth * 2 / 3;
		}

		// 画边框、背景、叠加线
		paintFrame();

		// 画左右坐标
		paintScale(mCanvas);

		// 画均线
		paintAvgLine(mCanvas);
		// 画趋势线
		paintMinute(mCanvas);

		// Outside full screen, the right panel shows the order book for type 0 and trade details
		// for any other type, then the tab buttons are drawn at its top.
		if (!viewData.isFullScreen) { // 全屏不显示
			if (viewData.type == 0) {
				paintBuynSale5(mCanvas);
			} else {
				paintPriceDetail(mCanvas);
			}
			paintTwoButton(mCanvas);
		}

		//画X轴时间
		paintTime();
	}

	//画五挡和明细按钮
	private void paintTwoButton(Canvas mCanvas) {
		// Fresh paints drop settings left by earlier methods; mPaint is replaced here too, after
		// paintPriceDetail has already used it during this refresh.
		mPaint = new Paint();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffaaaaaa);

		int x = width + 1;
		int y = 0;
		// Tab state follows viewData.type: 0 shows the five-level tab pressed, 1 the detail tab;
		// any other value shows both unpressed.
		Bitmap btnBitmap = (viewData.type == 0) ? btnBitmapWudangPressed : btnBitmapWudangNormal;
		mCanvas.drawBitmap(btnBitmap, x, y, paint);
		x += btnBitmapWudangPressed.getWidth() + 2;

		btnBitmap = (viewData.type == 1) ? btnBitmapDetailPressed : btnBitmapDetailNormal;
		mCanvas.drawBitmap(btnBitmap, x, y, paint);
		x += btnBitmapWudangPressed.getWidth() + 2;

		paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
		paint.setTextAlign(Align.CENTER);

		// Labels are centered on each button: x moves to the button's middle with center
		// alignment, and a baseline half a text size below the button's middle roughly centers the
		// glyphs. E.g. a 148x40 button with 20-pixel text gives x = width + 74 and y = 30.
		x = width + btnBitmapWudangPressed.getWidth() / 2;
		y = (int) (btnBitmapWudangPressed.getHeight() / 2 + paint.getTextSize() / 2);
		//画五挡按钮上的文字
		mCanvas.drawText("五档", x, y, paint);
		//画明细按钮上的文字
		mCanvas.drawText("明细", x + btnBitmapWudangPressed.getWidth() + 2, y, paint);
	}

	/** 画开始和结束时间 */
	private void paintTime() {
		if (viewData != null) {
			// 其他参数
			paint = new Paint();
			paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
			paint.setColor(0xffaaaaaa);
			paint.setAntiAlias(true);

			// The start time sits at x 1; the end time starts one "00:00" width before the right
			// edge, so a label of that width ends at width - 1.
			int[] xCordinal = {
					1,
					width - 1 - (int) paint.measureText("00:00") };
			// Both labels are centered vertically in the bottom strip, at height - mHeight3 / 2
			// (380 for height 400 and mHeight3 40).
			paintTextCenterOfTheLine(viewData.startTime, xCordinal[0], (int) (height - (float) mHeight3 / 2));
			paintTextCenterOfTheLine(viewData.endTime, xCordinal[1], (int) (height - (float) mHeight3 / 2));
		}
	}

	/** 画背景、边框和分割线 */
	private void paintFrame() {
		try {
			//画背景
			paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.FILL);
			// Fills the whole view, side panel included, because the frame is drawn first on each
			// refresh and must cover the previous image.
			mCanvas.drawRect(0, 0, mWidth, height, paint);

			//画外边框
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			paint.setStyle(Style.STROKE);
			// The stroke rectangle is inset by one so its right and bottom edges fall inside the
			// bitmap.
			mCanvas.drawRect(0, 0, mWidth - 1, height - 1, paint);

			// 画分割线
			//竖线
			Logger.i("MinView", "drawLine start");

			mCanvas.drawLine(width, 0, width, height, paint);

			Logger.i("MinView", "drawLine end");
			// 横线
			float[] hLineF = { mHeight2, mHeight2 * 2, mHeight2 * 3 };
			for (int i = 0, len = hLineF.length; i < len; i++) {
				mCanvas.drawLine(0, hLineF[i], width, hLineF[i], paint);
			}
			//画细虚线
			float[] hLineS = { (float) mHeight2 / 2, (float) mHeight2 + (float) mHeight2 / 2, 2
					* (float) mHeight2 + (float) mHeight2 / 2 };
			for (int i = 0, len = hLineS.length; i < len; i++) {
				float yTmp = hLineS[i];
				for (int xTmp = 0, leftbound = width; xTmp < leftbound; xTmp += 3) {
					mCanvas.drawPoint(xTmp, yTmp, paint);
				}
			}
			// Vertical dotted lines split the chart into quarters and stop above the time strip.
			int[] vLineS = { width / 4, width / 2, width * 3 / 4 };
			for (int i = 0, len = vLineS.length; i < len; i++) {
				int xTmp = vLineS[i];
				for (int yTmp = 0, height_ = (int) (mHeight - 1 - mHeight3); yTmp < height_; yTmp += 3) {
					mCanvas.drawPoint(xTmp, yTmp, paint);
				}
			}

		} catch (Error e) {
			// An Error thrown while drawing, such as OutOfMemoryError, is printed and swallowed,
			// so the remaining steps of paint() still run.
			e.printStackTrace();
		}
	}

	/**
	 * max1 and min1 are cut by one digit with rounding before paintY1 compares them with the close
	 * price; the scale is drawn unless data is null and the open price is negative.
	 */
	public void paintScale(Canvas mCanvas) {
		// 如果data为空 且开盘价小于0，则不画刻度
		if (viewData.data != null || viewData.getOpenPrice() >= 0) {
			paintY1(mCanvas, format45Price(viewData.max1), format45Price(viewData.min1));
		}
	}

	/** 画Y轴刻度 一直都要有 所以整个放这里，数据为空则画普通刻度 价格范围要带上<<精确度>> */
	private void paintY1(Canvas mCanvas, int max, int min) {
		// 如果data为空或者开盘价为0，则画基本刻度
		if (viewData.data != null && viewData.getOpenPrice() != 0) {
			// The bound farther from the close sets the symmetric range. paint2Up uses the high if
			// it is farther, and paintNormal applies fixed percentages when high equals low.
			// Otherwise paint2Down mirrors the low, which also covers equal distances with
			// different bounds. E.g. close 1000, high 1040, low 990: 40 > 10, so paint2Up(1040).
			if (Math.abs(max - viewData.getClosePrice()) > Math.abs(min - viewData.getClosePrice())) {
				Logger.i("MinView", "paint2Up");
				paint2Up(max, mCanvas);
			} else if (max == min) {
				Logger.i("MinView", "paintNormal");
				paintNormal(mCanvas);
			} else {
				Logger.i("MinView", "paint2Down");
				paint2Down(min, mCanvas);
			}
		} else {
			//paintSacleNumber的时候  注意up、down的数组顺序
			float upOne = (float) viewData.getClosePrice() * 1.005f;
			float upTwo = (float) viewData.getClosePrice() * 1.01f;
			viewData.upPrices[0] = Drawer.formatPrice((int) upTwo, viewData.decLen);
			viewData.upPrices[1] = Drawer.formatPrice((int) upOne, viewData.decLen);
			viewData.upRates[0] = "1.00%";
			viewData.upRates[1] = "0.50%";

			float downOne = (float) viewData.getClosePrice() * 0.995f;
			float downtwo = (float) viewData.getClosePrice() * 0.99f;
			viewData.downPrices[0] = Drawer.formatPrice(Math.round(downOne), viewData.decLen);
			viewData.downPrices[1] = Drawer.formatPrice(Math.round(downtwo), viewData.decLen);
			viewData.downRates[0] = "0.50%";
			viewData.downRates[1] = "1.00%";
			paintSacleNumber(mCanvas);
		}
	}

	/** 以最高价为上限，按昨收对称计算刻度 */
	private void paint2Up(int price, Canvas mCanvas) {
		// The second row lies halfway between the high and the close, and the lower rows mirror
		// the same ratios below the close. E.g. close 1000, price 1040: delta 20, up rows 1040 and
		// 1020, d1 0.04 and d2 0.02, so down rows 980 and 960. Integer halving drops a remainder:
		// 1041 still gives delta 20.
		int tempUpDelta = (price - viewData.getClosePrice()) / 2;

		//paintSacleNumber的时候  注意up、down的数组顺序
		viewData.upPrices[0] = Drawer.format(price, viewData.decLen);
		viewData.upPrices[1] = Drawer.format(price - tempUpDelta, viewData.decLen);

		viewData.upRates[0] = Drawer.formatRate(price, viewData.getClosePrice());
		viewData.upRates[1] = Drawer.formatRate(price - tempUpDelta, viewData.getClosePrice());

		float d1 = (float) price / viewData.getClosePrice() - 1;
		float d2 = (float) (price - tempUpDelta) / viewData.getClosePrice() - 1;

		// Down rates reuse the up rates in reverse order because the range is symmetric: the row
		// nearer the close gets the smaller rate.
		viewData.downRates[0] = viewData.upRates[1];
		viewData.downRates[1] = viewData.upRates[0];

		float downPriceOne = viewData.getClosePrice() * Math.abs(1 - d2);
		float downPriceTwo = viewData.getClosePrice() * Math.abs(1 - d1);

		viewData.downPrices[0] = Drawer.format(Math.round(downPriceOne), viewData.decLen);
		viewData.downPrices[1] = Drawer.format(Math.round(downPriceTwo), viewData.decLen);

		paintSacleNumber(mCanvas);
	}

	/** 以最低价为下限，按昨收对称计算刻度 */
	private void paint2Down(int thePrice, Canvas mCanvas) {
		// Reflects the low above the close so the same symmetric construction as paint2Up applies.
		// E.g. close 1000, low 970: price 1030, delta 15, up rows 1030 and 1015, down rows 985 and
		// 970, so the bottom row lands back on the low.
		int price = viewData.getClosePrice() * 2 - thePrice;
		int tempUpDelta = (price - viewData.getClosePrice()) / 2;

		//paintSacleNumber的时候  注意up、down的数组顺序
		viewData.upPrices[0] = Drawer.format(price, viewData.decLen);
		viewData.upPrices[1] = Drawer.format(price - tempUpDelta, viewData.decLen);

		viewData.upRates[0] = Drawer.formatRate(price, viewData.getClosePrice());
		viewData.upRates[1] = Drawer.formatRate(price - tempUpDelta, viewData.getClosePrice());

		float d1 = (float) price / viewData.getClosePrice() - 1;
		float d2 = (float) (price - tempUpDelta) / viewData.getClosePrice() - 1;

		viewData.downRates[0] = viewData.upRates[1];
		viewData.downRates[1] = viewData.upRates[0];

		float downPriceOne = viewData.getClosePrice() * Math.abs(1 - d2);
		float downPriceTwo = viewData.getClosePrice() * Math.abs(1 - d1);

		viewData.downPrices[0] = Drawer.format(Math.round(downPriceOne), viewData.decLen);
		viewData.downPrices[1] = Drawer.format(Math.round(downPriceTwo), viewData.decLen);

		paintSacleNumber(mCanvas);
	}

	/** 普通图形 */
	private void paintNormal(Canvas mCanvas) {
		// Used when high equals low, giving the same fixed ±0.5% and ±1% rows as the no-data
		// fallback in paintY1.
		float upOne = (float) viewData.getClosePrice() * 1.005f;
		float upTwo = (float) viewData.getClosePrice() * 1.01f;
		viewData.upPrices[0] = Drawer.formatPrice((int) upTwo, viewData.decLen);
		viewData.upPrices[1] = Drawer.formatPrice((int) upOne, viewData.decLen);
		viewData.upRates[0] = "1.00%";
		viewData.upRates[1] = "0.50%";

		float downOne = (float) viewData.getClosePrice() * 0.995f;
		float downtwo = (float) viewData.getClosePrice() * 0.99f;
		viewData.downPrices[0] = Drawer.formatPrice(Math.round(downOne), viewData.decLen);
		viewData.downPrices[1] = Drawer.formatPrice(Math.round(downtwo), viewData.decLen);
		viewData.downRates[0] = "0.50%";
		viewData.downRates[1] = "1.00%";

		paintSacleNumber(mCanvas);
	}

	/** 画刻度值 */
	private void paintSacleNumber(Canvas mCanvas) {
		// Draws five rows with prices at x 1 and rates right-aligned at width - 1, red above the
		// close and green below. The top baseline sits one text size down so it stays inside the
		// view. The middle rows are centered on the dashed line at half a band, the gray close
		// line (0.00%) at one band, and the dashed line at 1.5 bands. The bottom baseline rests on
		// the price/volume boundary at two bands.
		int yUp = 0;
		// 设置字体大小和颜色
		paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
		paint.setAntiAlias(true);
		//根据不同的涨跌色画颜色
		paint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
		mCanvas.drawText(viewData.upPrices[0], 1, (int) paint.getTextSize() + yUp, paint);
		// Alignment goes back to LEFT after each right-aligned rate because the paint is shared
		// with the next price label and with later methods.
		paint.setTextAlign(Align.RIGHT);
		mCanvas.drawText(viewData.upRates[0], width - 1, (int) paint.getTextSize() + yUp, paint);
		paint.setTextAlign(Align.LEFT);
		//第二个上涨价格的坐标
		yUp = (int) ((float) mHeight2 / 2);
		paintTextCenterOfTheLine(viewData.upPrices[1], 1, yUp);
		paint.setTextAlign(Align.RIGHT);
		paintTextCenterOfTheLine(viewData.upRates[1], width - 1, yUp);
		paint.setTextAlign(Align.LEFT);
		// 中间部分的字体刚好在横线上
		// 昨收那条线
		String garyPrice = Drawer.formatPrice(viewData.getClosePrice(), viewData.decLen);
		paint.setColor(Color.GRAY);
		//昨收的坐标
		yUp = (int) (mHeight2);
		paintTextCenterOfTheLine(garyPrice, 1, yUp);// 收盘价  
		paint.setTextAlign(Align.RIGHT);
		yUp = (int) (mHeight2);
		paintTextCenterOfTheLine("0.00%", width - 1, yUp);// 收盘率
		paint.setTextAlign(Align.LEFT);

		// 下跌部分的坐标
		float yUp_ = mHeight2 + (float) mHeight2 / 2;
		paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
		paintTextCenterOfTheLine(viewData.downPrices[0], 1, (int) yUp_);
		paint.setTextAlign(Align.RIGHT);
		paintTextCenterOfTheLine(viewData.downRates[0], width - 1, (int) yUp_);
		paint.setTextAlign(Align.LEFT);
		//最下面的坐标
		yUp_ = 2 * (float) mHeight2;
		paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
		mCanvas.drawText(viewData.downPrices[1], 1, yUp_, paint);
		paint.setTextAlign(Align.RIGHT);
		mCanvas.drawText(viewData.downRates[1], width - 1, yUp_, paint);
		paint.setTextAlign(Align.LEFT);

		// Antialiasing is switched off on the shared paint before returning.
		paint.setAntiAlias(false);
	}

	/**
	 * 是否需要画分时均线
	 */
	private boolean needPaintAvgLine(int data) {
		// A minute is skipped when its column-3 value is zero and checkAmountWhenDrawMinLine is
		// set; every minute is skipped while isGcOrR is set.
		return !(viewData.checkAmountWhenDrawMinLine && data == 0) && !viewData.isGcOrR;
	}

	/** 画均线 */
	public void paintAvgLine(Canvas mCanvas) {
		// Runs only when data exists, the column-3 bounds min2 and max2 are non-negative and
		// needPaintMinute is set; column 2 of each row is plotted on the price scale.
		if (viewData.data != null && viewData.max2 >= 0 && viewData.min2 >= 0 && viewData.needPaintMinute) {
			paint = new Paint();
			paint.setStrokeWidth(1.3f);

			// px_j holding 1 marks that no point is kept yet: the first qualifying minute only
			// records its position and each later one draws from the previous kept point, so
			// skipped minutes are bridged.
			float px_j = 1;
			float pya, pya_j;

			pya = getY1(viewData.data[0][2] - viewData.min1, viewData.max1 - viewData.min1);
			pya_j = pya;

			for (int i = 0; i < viewData.length; i++) {
				// x uses integer arithmetic over data.length slots while the loop stops at
				// viewData.length, so a partial day ends short of the right edge. E.g. width 600,
				// 241 slots, i 120: 72000 / 241 = 298.
				float xTmp = width * i / viewData.data.length;
				float y1a = getY1(viewData.data[i][2] - viewData.min1, viewData.max1 - viewData.min1);

				if (needPaintAvgLine(viewData.data[i][3])) {
					// 第一个有效点只记录位置，之后依次连线
					if ((int) px_j == 1) {
						px_j = xTmp;
						pya_j = y1a;
					} else {
						// Positions advance even when needPaintAvgLine is off, so that flag only
						// hides the segments.
						if (viewData.needPaintAvgLine) {
							paint.setColor(0xffc0c000);
							mCanvas.drawLine(px_j, pya_j, xTmp, y1a, paint);
						}
						px_j = xTmp;
						pya_j = y1a;

					}
				}
			}
		}
	}

	/** 
	 * 画分时线、成交量线和持仓线
	 * */
	public void paintMinute(Canvas mCanvas) {
		if (viewData.data != null && viewData.max2 >= 0 && viewData.min2 >= 0 && viewData.needPaintMinute) {
			paint = new Paint();
			paint.setStrokeWidth(1.3f);

			//画分时价格
			float px = 1;
			// The first segment starts at x 1 at the first minute's price, so the line begins at
			// the left edge.
			float py = getY1(viewData.data[0][1] - viewData.min1, viewData.max1 - viewData.min1);

			float pya1 = getY2(viewData.data[0][4] - viewData.min3, viewData.max3 - viewData.min3);

			// Per row, column 1 is the price (getY1 against min1/max1), column 3 the volume bar
			// (getY2 against min2/max2), and column 4 the optional position line (getY2 against
			// min3/max3).
			for (int i = 0; i < viewData.length; i++) {
				float xTmp = width * i / viewData.data.length;
				float y1 = getY1(viewData.data[i][1] - viewData.min1, viewData.max1 - viewData.min1);
				float y2 = getY2(viewData.data[i][3] - viewData.min2, viewData.max2 - viewData.min2);
				// 画直线
				paint.setColor(0xffffffff);

				mCanvas.drawLine(px, py, xTmp, y1, paint);
				//如果开盘价不为0 则画数据
				if (viewData.getOpenPrice() != 0) {
					// 画成交量线
					if (i == 0) {
						// The first bar compares Drawer.iParseRound of the first price with the
						// close; later bars are red when the price is at or above the previous
						// minute's, green otherwise. Bars sit one pixel right of the point and run
						// from y2 to height - mHeight3, the bottom of the volume band.
						if (Drawer.iParseRound(viewData.data[0][1]) >= viewData.getClosePrice()) {
							paint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
						} else {
							paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
						}
						mCanvas.drawLine(xTmp + 1, y2, xTmp + 1, height - mHeight3, paint);
					} else {
						if (viewData.data[i][1] >= viewData.data[i - 1][1]) {
							paint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
						} else {
							paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
						}
						mCanvas.drawLine(xTmp + 1, y2, xTmp + 1, height - mHeight3, paint);
					}
				}
				// The position line shares the volume band with the bars and keeps its own
				// previous y in pya1.
				if (viewData.needPaintChiCangLine) {
					float y3 = getY2(viewData.data[i][4] - viewData.min3, viewData.max3 - viewData.min3);
					paint.setColor(0xffffffff);
					mCanvas.drawLine(px, pya1, xTmp, y3, paint);
					pya1 = y3;
				}
				px = xTmp;
				py = y1;
			}
		}
	}

	/** 画五挡盘口 */
	public void paintBuynSale5(Canvas mCanvas) {
		// The book is drawn only when row 4, the innermost sell level in the 卖5..卖1, 买1..买5 order,
		// has a price.
		if (!viewData.iBuyAndSaleArray[4][0].equals("")) {
			paint.setStyle(Style.FILL);
			paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_big));
			paint.setColor(getResources().getColor(R.color.gray));
			paint.setAntiAlias(true);
			// 画买卖标志
			mCanvas.drawText("卖",
					width + ((width * 3 / 2 - width - (int) paint.measureText("卖")) / 2),
					(((height / 2 - buySellFontHeight) / 2) + buySellFontHeight - buySellBottomHeight), paint);
			// Both labels are centered horizontally in the right panel, whose width width * 3 / 2
			// - width equals width / 2, a third of mWidth (300 for mWidth 900); 卖 is centered in
			// the upper half and 买 in the lower half using the font box height and descent.
			mCanvas.drawText("买",
					width + (width * 3 / 2 - width - (int) paint.measureText("买")) / 2,
					height - (((height / 2 - buySellFontHeight) / 2) + buySellBottomHeight),
					paint);

			paint.setAntiAlias(false);
			paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_right));
			paint.setColor(getResources().getColor(R.color.xy_min_frame_in));

			// The divider lies halfway down the space below the buttons, between sell 1 and buy 1;
			// height 400 with 40-pixel buttons puts it at 220.
			mCanvas.drawLine(width, (mHeight - btnBitmapWudangPressed.getHeight()) / 2 + btnBitmapWudangPressed.getHeight(), mWidth, (mHeight - btnBitmapWudangPressed.getHeight()) / 2 + btnBitmapWudangPressed.getHeight(), paint);

			int color;

			//画五档图形
			//卖5到卖1  买1到买5
			int xTmp = width;
			// The height below the buttons, minus ten rows of text, is split into twelve gaps of
			// ziTi; rows step by one text size plus one gap, with an extra gap between sell 1 and
			// buy 1. E.g. height 400, button 40, text 20: ziTi (400 - 40 - 200) / 12 = 13.33,
			// deltaY 33.33, first baseline 20 + 13.33 - 2 + 40 = 71.33.
			float ziTi = (float)(height - btnBitmapWudangPressed.getHeight() - (paint.getTextSize() * 10)) / 12;
			//两档间的间隔
			float deltaY = (paint.getTextSize() + ziTi);


			float firstY = paint.getTextSize() + ziTi - 2 + btnBitmapWudangPressed.getHeight();

			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			paint.setColor(0xffaaaaaa);
			// Level numbers 5 to 2 on each side appear only when row 0 (sell 5) has a price; the
			// two 1 labels are always drawn.
			if (!viewData.iBuyAndSaleArray[0][0].equals("")) {
				mCanvas.drawText("5", xTmp + 5, firstY, paint);//画"5"
				mCanvas.drawText("4", xTmp + 5, firstY + deltaY, paint);//画"4"
				mCanvas.drawText("3", xTmp + 5, firstY + (2 * deltaY), paint);//画"3"
				mCanvas.drawText("2", xTmp + 5, firstY + (3 * deltaY), paint);//画"2"

			}
			mCanvas.drawText("1", xTmp + 5, firstY + (4 * deltaY), paint);//画"1"
			mCanvas.drawText("1", xTmp + 5, firstY + (5 * deltaY) + ziTi, paint);//画"1"
			if (!viewData.iBuyAndSaleArray[0][0].equals("")) {
				mCanvas.drawText("2", xTmp + 5, firstY + (6 * deltaY) + ziTi, paint);//画"2"
				mCanvas.drawText("3", xTmp + 5, firstY + (7 * deltaY) + ziTi, paint);//画"3"
				mCanvas.drawText("4", xTmp + 5, firstY + (8 * deltaY) + ziTi, paint);//画"4"
				mCanvas.drawText("5", xTmp + 5, firstY + (9 * deltaY) + ziTi, paint);//画"5"
			}
			paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_right));

			// The width of "22" serves as the left margin so prices start after the level numbers.
			float padding = paint.measureText("22");// 左右边距

			//画五档的价格和量
			for (int i = 0; i < 10; i++) {
				color = viewData.bynsale[i];
				paint.setColor(color);
				paint.setTextAlign(Align.LEFT);
				mCanvas.drawText(viewData.iBuyAndSaleArray[i][0], xTmp + padding, firstY, paint);
				paint.setTextAlign(Align.RIGHT);
				paint.setColor(0xffffffff);
				mCanvas.drawText(viewData.iBuyAndSaleArray[i][1], mWidth - 3, firstY, paint);
				paint.setTextAlign(Align.LEFT);

				//两档间的间隔
				firstY += deltaY;
				if (i == 4) // 五或六档的间隔
					firstY += ziTi;
			}

			paint.setAntiAlias(false);
		}

	}

	//明细   以及涨跌的三角标
	private void paintPriceDetail(Canvas iCanvas) {
		String[][] data = viewData.detailData;
		int[][] color1 = viewData.detailColor;
		float iTextSizeHint = getResources().getDimension(R.dimen.buynsale_textsize_one);
		float iTextSizeContext = getResources().getDimension(R.dimen.minline_textsize_small);
		// Row spacing fits ten rows (a header and nine trades) below the tab strip, less 4 pixels;
		// the loop below draws every detailData row at this spacing.
		float iYDelta = (float) (height - mHeight3 - 4) / 10; //行之间的间隔

		//右侧的宽度
		float iRightWidth = mWidth / 3;
		// Time starts at the panel's left edge and price is right-aligned at two thirds of the
		// panel. Volume is right-aligned just left of the arrow column, so the arrow sits between
		// it and the right edge.
		float[] iStartX = new float[3];
		iStartX[0] = width + 1;
		iStartX[1] = mWidth - iRightWidth / 3;
		iStartX[2] = mWidth - 3 - upArrow.getWidth();

		mPaint.setTextSize(iTextSizeHint);
		// 计算字体高度
		FontMetrics fm = mPaint.getFontMetrics();
		float iTextHeight = (float) Math.ceil(fm.descent - fm.top);

		// Each header is centered in its third of the panel by measuring one character; e.g. a
		// 300-pixel panel and a 16-pixel character give (100 - 16) / 2 = 42.
		float iTextWidthTmp = (iRightWidth / 3 - mPaint.measureText("时")) / 2; //每列标题居中时的左侧空白
		float[] iHintStartX = new float[3];
		iHintStartX[0] = iStartX[0] + iTextWidthTmp;
		iHintStartX[1] = iStartX[0] + iRightWidth / 3 + iTextWidthTmp;
		iHintStartX[2] = iStartX[0] + (2 * iRightWidth / 3) + iTextWidthTmp;

		// The first baseline centers the header text in the first row below the tab strip of
		// mHeight3.
		float iStartY = iYDelta - (iYDelta - iTextHeight) / 2 + mHeight3;

		//开启抗锯齿让文字更平滑
		mPaint.setAntiAlias(true);
		//画时间
		paintText(iCanvas, mPaint, "时", iHintStartX[0], iStartY, 0xffffffff, iTextSizeHint, Align.LEFT);
		//画价格
		paintText(iCanvas, mPaint, "价", iHintStartX[1], iStartY, 0xffffffff, iTextSizeHint, Align.LEFT);
		//画量
		paintText(iCanvas, mPaint, "量", iHintStartX[2], iStartY, 0xffffffff, iTextSizeHint, Align.LEFT);

		// 画详细信息
		iStartY += iYDelta;
		//文字大小设置成明细文字大小，便于间距的计算
		mPaint.setTextSize(iTextSizeContext);
		// The divider in this color sits one text size plus 4 pixels above the first data
		// baseline, separating the header from the trades.
		mPaint.setColor(getResources().getColor(R.color.xy_min_frame_in));
		//分割线
		iCanvas.drawLine(width, iStartY - mPaint.getTextSize() - 4,
				mWidth, iStartY - mPaint.getTextSize() - 4, mPaint);
		int len = data.length;
		// Rows come from detailData and colors from detailColor at the same index, so detailColor
		// needs at least as many rows.
		for (int i = 0; i < len; i++) {
			//画时间出来(左对齐)
			paintText(iCanvas, mPaint, data[i][0], iStartX[0], iStartY, color1[i][0],
					iTextSizeContext, Align.LEFT);
			//画价格(右对齐)
			paintText(iCanvas, mPaint, data[i][1], iStartX[1], iStartY, color1[i][1],
					iTextSizeContext, Align.RIGHT);
			//画量(右对齐)
			paintText(iCanvas, mPaint, data[i][2], iStartX[2], iStartY, color1[i][2],
					iTextSizeContext, Align.RIGHT);
			//画涨跌三角标
			if (Integer.valueOf(data[i][3]) > 0) {
				// Column 3 parsed as an integer picks the arrow: positive up, negative down, zero
				// none; a non-numeric string throws NumberFormatException. The arrow's bottom sits
				// on the text baseline.
				iCanvas.drawBitmap(upArrow, iStartX[2], iStartY - upArrow.getHeight(), paint);

			} else if (Integer.valueOf(data[i][3]) < 0) {
				iCanvas.drawBitmap(downArrow, iStartX[2], iStartY - upArrow.getHeight(), paint);
			}
			//画下一行
			iStartY += iYDelta;
		}
		mPaint.setAntiAlias(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// All drawing goes into the offscreen bitmap; onDraw rebuilds it when missing or recycled
		// (setupCanvas also paints it) and then copies it at the origin.
		if (bitmap == null || bitmap.isRecycled()) {
			setupCanvas();
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
		super.onDraw(canvas);
	}

	/**
	 * 设置画布
	 */
	private void setupCanvas() {
		if (mCanvas == null) {
			mCanvas = new Canvas();
		}
		if (bitmap != null) {
			// The old bitmap is recycled before allocating so two full-size bitmaps are not held
			// together; ARGB_8888 takes 4 bytes per pixel, e.g. 900x400 needs 1,440,000 bytes.
			bitmap.recycle();
		}
		try {
			bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			// On allocation failure the bitmap stays null, a collection is requested and nothing
			// is painted, so onDraw skips drawing and tries again on the next pass.
			bitmap = null;
			System.gc();
			return;
		}
		mCanvas.setBitmap(bitmap);
		paint();
	}

	/** 求价格区的Y坐标 */
	private final float getY1(int v, int m) {
		// v is the offset above min1 and m the range: v 0 gives the bottom of the price area at 2
		// * mHeight2, and v equal to m gives 0. E.g. mHeight2 120, v 25, m 100: 240 * 0.75 = 180.
		// The division is in float, so m of 0 yields a non-finite value rather than an exception.
		return 2 * mHeight2 * (1.0f - v * 1.0f / m);
	}

	/** 求成交量区的Y坐标 */
	private final float getY2(int v, int m) {
		// Maps into the third band: v 0 gives 3 * mHeight2 and v equal to m gives 2 * mHeight2;
		// e.g. mHeight2 120, v 50, m 100: 120 * 2.5 = 300.
		return mHeight2 * (3.0f - 1.0f * v / m);
	}

	/** 四舍五入去掉末位 */
	private int format45Price(int price) {

		// Drops the last decimal digit, rounding half up: 12345 gives 1235 and 12344 gives 1234.
		// For negatives the remainder is never positive, so -15 gives -1, truncating toward zero.
		return price % 10 >= 5 ? price / 10 + 1 : price / 10;

	}

	/**
	 * 在一条线的中间画一个字符串
	 * @param text
	 * @param x
	 * @param y
	 */
	private void paintTextCenterOfTheLine(String text, int x, int y) {
		// Draws on mCanvas with the shared paint field, so callers set size, color and alignment
		// on it first. E.g. top -20 and bottom 5: box height 25, baseline y + 7.5, so the box
		// spans y - 12.5 to y + 12.5.
		FontMetrics fontMetrics = paint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		//drawText指定的是基线位置，下移半个字高使文字垂直居中于该线
		float textBaseY = y + fontHeight / 2 - fontMetrics.bottom;
		mCanvas.drawText(text, x, textBaseY, paint);
	}

	/**
	 * 文字画图
	 * @param iCanvas    画布
	 * @param iPaint     画笔
	 * @param iContent   文字
	 * @param iXPos      初始X值
	 * @param iYPos      初始Y值
	 * @param iTextColor 文字颜色
	 * @param iTextSize  文字大小
	 * @param iTextAlign 对齐方式
	 */
	private void paintText(Canvas iCanvas, Paint iPaint, String iContent, float iXPos, float iYPos, int iTextColor,
	                       float iTextSize, Align iTextAlign) {
		// Leaves the given paint with this color, size and alignment, which later users of the
		// same paint inherit.
		iPaint.setColor(iTextColor);
		iPaint.setTextSize(iTextSize);
		iPaint.setTextAlign(iTextAlign);
		iCanvas.drawText(iContent, iXPos, iYPos, iPaint);
	}
}
