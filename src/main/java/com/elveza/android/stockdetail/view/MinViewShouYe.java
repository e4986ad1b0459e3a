/*
 * Renders an intraday price chart into an off-screen bitmap and copies that bitmap to the screen
 * in onDraw. setupCanvas recomputes the layout from the current view size, allocates the bitmap
 * and calls paint. paint fills the frame first, then draws the price scale, average-price line,
 * price line with volume bars, time labels, volume maximum and the title row, in that order. The
 * height is split into a title strip and a time strip of mHeight3 each, and the space between
 * holds three bands of mHeight2: the upper two carry the price line, the lowest the volume bars.
 * Most steps share the paint field and the data in viewData, and further methods draw order-book
 * rows, trade details and two tab buttons to the right of the chart.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.R;

public class MinViewShouYe extends AbsMinView {

    private static LoggerFile.Log4jWrapper log4j = LoggerFile
            .getLog4j(MinViewShouYe.class.getSimpleName());

    /**
     * Fraction of mWidth kept for the right-hand panel; width is mWidth * (1 - RATE), so at 0 the
     * chart spans the whole view and the panel width used by paintPriceDetail is zero.
     */
    public static final float RATE = 0.0f;

    /**
     * Height of one of the three chart bands; static, so every instance writes it in its
     * constructor and initWidthHeight and the latest write applies to all instances.
     */
    public static float mHeight2;

    /**
     * Height of the title strip at the top and the time strip at the bottom, read from
     * minline_height and truncated to whole pixels; static like mHeight2.
     */
    public static float mHeight3;

    /**
     * Shared by most drawing steps and replaced with a new Paint by several of them, so a method
     * that does not create its own inherits the size, colour and alignment left by the step
     * before.
     */
    private Paint paint = new Paint();

    /**
     * Right edge of the chart area; differs from mWidth only when RATE is nonzero and the view is
     * not full screen.
     */
    private int width = 0;

    private int height = 0;

    /**
     * Full line height of the big text size (bottom minus top metric), used with
     * buySellBottomHeight to centre the sell and buy labels in paintBuynSale5.
     */
    private int buySellFontHeight = 0;

    private int buySellBottomHeight = 0;

    private int marginLeft;

    private int marginRight;

    /**
     * Height of the price area, two bands; getY2 adds it to reach the volume band.
     */
    private float mHeight1;

    /**
     * All four button images are scaled to the same size, so paintTwoButton may use the width and
     * height of one for all of them.
     */
    private Bitmap btnBitmapWudangNormal;
    private Bitmap btnBitmapWudangPressed;
    private Bitmap btnBitmapDetailNormal;
    private Bitmap btnBitmapDetailPressed;

    public MinViewShouYe(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout here uses mWidth and mHeight as they stand after the superclass constructor;
        // initWidthHeight repeats the same steps with the measured size. Example: height 360 and
        // mHeight3 30 give mHeight2 = (360 - 60) / 3 = 100 and mHeight1 = 200.
        mHeight3 = (int) getResources().getDimension(R.dimen.minline_height);
        width = (int) (mWidth * (1.0f - RATE));
        height = mHeight;
        marginLeft = getMarginLeft();
        marginRight = getMarginRight();
        mHeight2 = (height - 2 * mHeight3) / 3f;
        mHeight1 = mHeight2 * 2;

        paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_big));

        Paint.FontMetrics fm = paint.getFontMetrics();
        buySellFontHeight = (int) (fm.bottom - fm.top);
        buySellBottomHeight = (int) fm.bottom;

        // Each button is decoded and then scaled to half the strip between width and mWidth, less
        // a 2-pixel gap and one more pixel, at the title-strip height.
        btnBitmapWudangNormal = BitmapFactory.decodeResource(this.getResources(), R.drawable.wudang_btn);
        btnBitmapWudangPressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.wudang_btn_pressed);
        btnBitmapDetailNormal = BitmapFactory.decodeResource(this.getResources(), R.drawable.detail_btn);
        btnBitmapDetailPressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.detail_btn_pressed);

        btnBitmapWudangNormal = Bitmap.createScaledBitmap(btnBitmapWudangNormal, (int) ((mWidth - width - 2) / 2 - 1),
                (int) mHeight3, false);
        btnBitmapWudangPressed = Bitmap.createScaledBitmap(btnBitmapWudangPressed, (int) ((mWidth - width - 2) / 2 - 1),
                (int) mHeight3, false);
        btnBitmapDetailNormal = Bitmap.createScaledBitmap(btnBitmapDetailNormal, (int) ((mWidth - width - 2) / 2 - 1),
                (int) mHeight3, false);
        btnBitmapDetailPressed = Bitmap.createScaledBitmap(btnBitmapDetailPressed, (int) ((mWidth - width - 2) / 2 - 1),
                (int) mHeight3, false);
    }
    
    /**
     * Recomputes the whole layout from the view's current size and decodes the button images
     * again; setupCanvas calls it before sizing the bitmap, so a new view size takes effect
     * whenever the bitmap is rebuilt.
     */
    private void initWidthHeight(){
        mWidth = getWidth();
        mHeight = getHeight();
        mHeight3 = (int) getResources().getDimension(R.dimen.minline_height);
        width = (int) (mWidth * (1.0f - RATE));
        height = mHeight;
        marginLeft = getMarginLeft();
        marginRight = getMarginRight();
        mHeight2 = (height - 2 * mHeight3) / 3f;
        mHeight1 = mHeight2 * 2;

        paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_big));

        Paint.FontMetrics fm = paint.getFontMetrics();
        buySellFontHeight = (int) (fm.bottom - fm.top);
        buySellBottomHeight = (int) fm.bottom;

        btnBitmapWudangNormal = BitmapFactory.decodeResource(this.getResources(), R.drawable.wudang_btn);
        btnBitmapWudangPressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.wudang_btn_pressed);
        btnBitmapDetailNormal = BitmapFactory.decodeResource(this.getResources(), R.drawable.detail_btn);
        btnBitmapDetailPressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.detail_btn_pressed);

        btnBitmapWudangNormal = Bitmap.createScaledBitmap(btnBitmapWudangNormal, (int) ((mWidth - width - 2) / 2 - 1),
                (int) mHeight3, false);
        btnBitmapWudangPressed = Bitmap.createScaledBitmap(btnBitmapWudangPressed, (int) ((mWidth - width - 2) / 2 - 1),
                (int) mHeight3, false);
        btnBitmapDetailNormal = Bitmap.createScaledBitmap(btnBitmapDetailNormal, (int) ((mWidth - width - 2) / 2 - 1),
                (int) mHeight3, false);
        btnBitmapDetailPressed = Bitmap.createScaledBitmap(btnBitmapDetailPressed, (int) ((mWidth - width - 2) / 2 - 1),
                (int) mHeight3, false);
    }

    @Override
    public void paint() {
        // When the view has a size, setupCanvas builds the canvas and calls paint itself, so this
        // call then draws everything a second time onto the same bitmap.
        if (mCanvas == null)
            setupCanvas();

        // Full-screen mode gives the chart the entire width of the view.
        if (viewData.isFullScreen)
            width = mWidth;
        else
            width = (int) (mWidth * (1.0f - RATE));

        // paintFrame fills the whole background, so it must run first or it would cover everything
        // drawn before it.
        paintFrame();
        paintScale(mCanvas);
        paintAvgLine(mCanvas);
        paintMinute(mCanvas);

        paintTime();
        paintScaleNumberChenjiaoliang();
        paintTitle();
    }

    /**
     * Draws the two tab buttons side by side from width + 1, using the pressed image for the tab
     * matching viewData.type (0 for the first, 1 for the second), then centres a label on each.
     */
    private void paintTwoButton(Canvas mCanvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
        int x = width + 1;
        int y = 0;
        mCanvas.drawBitmap((viewData.type == 0) ? btnBitmapWudangPressed : btnBitmapWudangNormal, x, y, paint);
        x += btnBitmapWudangPressed.getWidth() + 2;
        mCanvas.drawBitmap((viewData.type == 1) ? btnBitmapDetailPressed : btnBitmapDetailNormal, x, y, paint);
        x += btnBitmapWudangPressed.getWidth() + 2;

        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
        paint.setTextAlign(Align.CENTER);
        x = width + btnBitmapWudangPressed.getWidth() / 2;
        // Baseline at half a button height plus half the text size, which roughly centres the
        // label vertically in the button.
        y = (int) (btnBitmapWudangPressed.getHeight() / 2 + paint.getTextSize() / 2);
        mCanvas.drawText("五档", x, y, paint);
        mCanvas.drawText("明细", x + btnBitmapWudangPressed.getWidth() + 2, y, paint);

    }

    /**
     * Writes start, end and centre times in the bottom strip, vertically centred at height -
     * mHeight3 / 2; a new Paint aligns left, so the end time is right-aligned by hand by
     * subtracting the measured width of "00:00".
     */
    private void paintTime() {
        if (viewData != null) {
            paint = new Paint();
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
            paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
            paint.setAntiAlias(true);
            int[] xCordinal = new int[] { marginLeft + 1,
                    width - 1 - marginRight - (int) paint.measureText("00:00") };
            paintTextCenterOfTheLine(viewData.startTime, xCordinal[0], (int) (height - mHeight3 / 2));
            paintTextCenterOfTheLine(viewData.endTime, xCordinal[1], (int) (height - mHeight3 / 2));
            // Centre x is the middle of mWidth between the margins, shifted left by half a "00:00"
            // width.
            paintTextCenterOfTheLine(viewData.centerTime,
                    marginLeft + (mWidth - marginLeft - marginRight) / 2 - (int) paint.measureText("00:00") / 2,
                    (int) (height - mHeight3 / 2));
        }

    }

    /**
     * Draws last price, change and change rate in the title strip, coloured red, green or white by
     * the sign of the change; returns early without data or with an open price of 0.
     */
    private void paintTitle() {
        if (viewData.data == null || viewData.getOpenPrice() == 0 || viewData.data == null || viewData.data.length == 0
                || viewData.length == 0)
            return;
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.LEFT);
        float y = mHeight3 - 3;

        float x = marginLeft - 1;

        // Column 1 holds prices at ten times the scale of the close price, so dividing by ten
        // (truncating) makes them comparable; for example 12345 becomes 1234.
        int currentPrice = viewData.data[viewData.length - 1][1] / 10;

        int i;
        if (currentPrice - viewData.getClosePrice() > 0) {
            i = getResources().getColor(R.color.up_pr_text_red_color); //红色
        } else if (currentPrice - viewData.getClosePrice() < 0) {
            i = getResources().getColor(R.color.up_dr_text_green_color); //绿色
        } else {
            i = Color.WHITE;
        }

        paint.setColor(i);
        String number = Drawer.formatPrice(currentPrice, viewData.decLen); //当前价
        mCanvas.drawText(number, x, y, paint);

        // Each field starts 10 pixels after the measured end of the previous one.
        x += paint.measureText(number) + 10;
        number = Drawer.formatPrice(currentPrice - viewData.getClosePrice(), viewData.decLen); //涨跌
        mCanvas.drawText(number, x, y, paint);

        x += paint.measureText(number) + 10;
        number = Drawer.formatRate(currentPrice, viewData.getClosePrice()); //涨跌幅
        mCanvas.drawText(number, x, y, paint);


    }

    /**
     * Fills the whole view with the background colour, then strokes the chart border from the
     * title strip down to height - mHeight3, the two band dividers and three vertical quarter
     * lines.
     */
    private void paintFrame() {
        try {
            mPaint = new Paint();
            mPaint.setColor(getResources().getColor(R.color.min_back_color_shouye));
            mPaint.setStyle(Style.FILL);
            mCanvas.drawRect(0, 0, mWidth, height, mPaint);

            mPaint.setColor(getResources().getColor(R.color.xy_min_frame_out));
            mPaint.setStyle(Style.STROKE);
            mCanvas.drawRect(marginLeft, mHeight3 + 0, width - marginRight, 3 * mHeight2 + mHeight3, mPaint);

            float[] hLineF = { (mHeight2 + mHeight3), mHeight2 * 2 + mHeight3 };
            for (int i = 0, len = hLineF.length; i < len; i++)
                mCanvas.drawLine(marginLeft, hLineF[i], width - marginRight, hLineF[i], mPaint);

            // The division happens in int before the float conversion, so the quarter width is
            // truncated: a 403-pixel span gives 100, not 100.75.
            float eachBlock = (width - marginLeft - marginRight) / 4;
            for (int i = 0, len = 3; i < len; i++) {
                float xTmp = (i + 1) * eachBlock + marginLeft;
                mCanvas.drawLine(xTmp, mHeight3, xTmp, height - mHeight3, mPaint);
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds max1 and min1 to the close price's scale with format45Price before choosing a scale
     * layout.
     */
    public void paintScale(Canvas mCanvas) {
        if (viewData.data != null || viewData.getOpenPrice() >= 0) {
            paintY1(mCanvas, format45Price(viewData.max1), format45Price(viewData.min1));
        }
    }

    /**
     * Chooses the price-scale labels: without data or with an open price of 0 it uses fixed steps
     * of 0.5% and 1% around the close; otherwise whichever of max and min lies farther from the
     * close sets a range symmetric about it, and equal max and min fall back to the fixed steps.
     */
    private void paintY1(Canvas mCanvas, int max, int min) {
        if (viewData.data == null || viewData.getOpenPrice() == 0) { // 如果数据为空
            float upOne = viewData.getClosePrice() * 1.005f;
            float upTwo = viewData.getClosePrice() * 1.01f;
            viewData.upPrices[0] = Drawer.formatPrice((int) (upTwo), viewData.decLen);
            viewData.upPrices[1] = Drawer.formatPrice((int) (upOne), viewData.decLen);
            viewData.upRates[0] = "1.00%";
            viewData.upRates[1] = "0.50%";
            float downOne = viewData.getClosePrice() * 0.995f;
            float downtwo = viewData.getClosePrice() * 0.99f;
            viewData.downPrices[0] = Drawer.formatPrice(Math.round(downOne), viewData.decLen);
            viewData.downPrices[1] = Drawer.formatPrice(Math.round(downtwo), viewData.decLen);
            viewData.downRates[0] = "0.50%";
            viewData.downRates[1] = "1.00%";
            paintSacleNumber(mCanvas);
        } else if (Math.abs(max - viewData.getClosePrice()) > Math.abs(min - viewData.getClosePrice())) {
            Logger.i("MinView", "paint2Up");
            paint2Up(max, mCanvas);
        } else if (max == min) {
            Logger.i("MinView", "paintNormal");
            paintNormal(mCanvas);
        } else {
            Logger.i("MinView", "paint2Down");
            paint2Down(min, mCanvas);
        }
    }

    /**
     * Builds a scale symmetric about the close from a top price above it: the midpoint lies half
     * the distance down, and the two lower labels mirror the two upper ones by rate. Example:
     * close 1000 and price 1100 give delta 50, upper labels 1100 and 1050, d1 0.1, d2 0.05, lower
     * labels 950 and 900.
     */
    private void paint2Up(int price, Canvas mCanvas) {
        // Integer halving truncates, so an odd distance puts the midpoint half a unit nearer the
        // top price.
        int tempUpDelta = ((price - viewData.getClosePrice()) / 2);

        viewData.upPrices[0] = Drawer.format(price, viewData.decLen);
        viewData.upPrices[1] = Drawer.format(price - tempUpDelta, viewData.decLen);
        viewData.upRates[0] = Drawer.formatRate(price, viewData.getClosePrice());
        viewData.upRates[1] = Drawer.formatRate(price - tempUpDelta, viewData.getClosePrice());

        float d1 = (float) price / (float) viewData.getClosePrice() - 1.0f;
        float d2 = (float) (price - tempUpDelta) / (float) viewData.getClosePrice() - 1.0f;

        // Because the scale is symmetric, the lower rate labels are the upper ones in reverse
        // order.
        viewData.downRates[0] = viewData.upRates[1];
        viewData.downRates[1] = viewData.upRates[0];

        float downPriceOne = viewData.getClosePrice() * Math.abs(1 - d2);
        float downPriceTwo = viewData.getClosePrice() * Math.abs(1 - d1);

        viewData.downPrices[0] = Drawer.format(Math.round(downPriceOne), viewData.decLen);
        viewData.downPrices[1] = Drawer.format(Math.round(downPriceTwo), viewData.decLen);

        paintSacleNumber(mCanvas);
    }

    /**
     * Mirrors the low price above the close (price = 2 * close - low) and then builds the same
     * symmetric scale as paint2Up. Example: close 1000 and low 880 give price 1120, delta 60,
     * upper labels 1120 and 1060, lower labels 940 and 880.
     */
    private void paint2Down(int thePrice, Canvas mCanvas) {
        int price = viewData.getClosePrice() * 2 - thePrice;
        int tempUpDelta = ((price - viewData.getClosePrice()) / 2);

        viewData.upPrices[0] = Drawer.format(price, viewData.decLen);
        viewData.upPrices[1] = Drawer.format(price - tempUpDelta, viewData.decLen);
        viewData.upRates[0] = Drawer.formatRate(price, viewData.getClosePrice());
        viewData.upRates[1] = Drawer.formatRate(price - tempUpDelta, viewData.getClosePrice());

        float d1 = (float) price / (float) viewData.getClosePrice() - 1.0f;
        float d2 = (float) (price - tempUpDelta) / (float) viewData.getClosePrice() - 1.0f;

        viewData.downRates[0] = viewData.upRates[1];
        viewData.downRates[1] = viewData.upRates[0];

        float downPriceOne = viewData.getClosePrice() * Math.abs(1 - d2);
        float downPriceTwo = viewData.getClosePrice() * Math.abs(1 - d1);

        viewData.downPrices[0] = Drawer.format(Math.round(downPriceOne), viewData.decLen);
        viewData.downPrices[1] = Drawer.format(Math.round(downPriceTwo), viewData.decLen);

        paintSacleNumber(mCanvas);
    }

    /**
     * Fixed scale for a flat range: 1% and 0.5% above and below the close, with the upper values
     * truncated by the int cast and the lower ones rounded. Example: close 1999 gives upper 2018
     * and 2008, lower 1989 and 1979.
     */
    private void paintNormal(Canvas mCanvas) {
        float upOne = viewData.getClosePrice() * 1.005f;
        float upTwo = viewData.getClosePrice() * 1.01f;

        viewData.upPrices[0] = Drawer.formatPrice((int) (upTwo), viewData.decLen);
        viewData.upPrices[1] = Drawer.formatPrice((int) (upOne), viewData.decLen);
        viewData.upRates[0] = "1.00%";
        viewData.upRates[1] = "0.50%";

        float downOne = viewData.getClosePrice() * 0.995f;
        float downtwo = viewData.getClosePrice() * 0.99f;

        viewData.downPrices[0] = Drawer.formatPrice(Math.round(downOne), viewData.decLen);
        viewData.downPrices[1] = Drawer.formatPrice(Math.round(downtwo), viewData.decLen);
        viewData.downRates[0] = "0.50%";
        viewData.downRates[1] = "1.00%";

        paintSacleNumber(mCanvas);
    }

    /**
     * Draws the top price and rate at the upper edge of the price area, the close and 0.00%
     * centred on the middle divider, and the lowest price and rate at the lower edge; prices are
     * right-aligned into the left margin, rates left-aligned into the right margin.
     */
    private void paintSacleNumber(Canvas mCanvas) {
        int yUp = (int) (0 + mHeight3);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.up_pr_text_red_color)); //红色
        paint.setTextAlign(Align.RIGHT);
        // Baseline one text height below the top of the price area, so the top label sits inside
        // the chart just under its upper edge.
        mCanvas.drawText(viewData.upPrices[0], marginLeft - 1, (int) paint.getTextSize() + yUp, paint);
        paint.setTextAlign(Align.LEFT);
        mCanvas.drawText(viewData.upRates[0], width + 1 - marginRight, (int) paint.getTextSize() + yUp, paint);

        paint.setTextAlign(Align.RIGHT);
        String garyPrice = Drawer.formatPrice(viewData.getClosePrice(), viewData.decLen);

        paint.setColor(Color.WHITE);
        yUp = (int) (mHeight2 + mHeight3);
        paintTextCenterOfTheLine(garyPrice, marginLeft - 1, yUp);
        paint.setTextAlign(Align.LEFT);
        paintTextCenterOfTheLine("0.00%", width + 1 - marginRight, yUp);

        paint.setTextAlign(Align.RIGHT);
        float f = mHeight2 + mHeight2 / 2;
        paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));//绿色
        // The lowest label's baseline sits on the line between the price and volume bands, so its
        // text appears just above that line.
        float yUp_ = mHeight2 * 2 + mHeight3;
        paint.setTextAlign(Align.RIGHT);
        paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
        mCanvas.drawText(viewData.downPrices[1], marginLeft - 1, yUp_, paint);

        paint.setTextAlign(Align.LEFT);
        mCanvas.drawText(viewData.downRates[1], width + 1 - marginRight, yUp_, paint);

        paint.setAntiAlias(false);
    }

    /**
     * True when a row may carry an average-price point: rows with zero in the given column are
     * excluded only when checkAmountWhenDrawMinLine is set, and isGcOrR suppresses every row.
     */
    private boolean needPaintAvgLine(int data) {
        return (!viewData.checkAmountWhenDrawMinLine || data != 0) && !viewData.isGcOrR;

    }

    /**
     * Draws the average price from column 2 as segments between consecutive eligible rows;
     * ineligible rows are bridged by joining the next eligible point to the last one.
     */
    public void paintAvgLine(Canvas mCanvas) {// 绘制黄色线

        if (viewData.data == null || viewData.max2 < 0 || viewData.min2 < 0 || !viewData.needPaintMinute)
            return;
        paint = new Paint();
        paint.setStrokeWidth(1.7f);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // px_j starts at 1 as a marker for no point yet: the first eligible row only records its
        // position, and later rows draw from the stored point.
        float px_j = 1;
        float pya_j;
        pya_j = getY1(viewData.data[0][2] - viewData.min1, viewData.max1 - viewData.min1);

        for (int i = 0; i < viewData.length; i++) {
            // x is computed in int arithmetic and spaces rows over data.length slots, not the
            // filled count viewData.length, so a half-filled array reaches only the middle: with a
            // 400-pixel span, row 120 of 240 slots lands at 200 + marginLeft.
            float xTmp = (width - marginLeft - marginRight) * i / viewData.data.length + marginLeft;
            float y1a = getY1(viewData.data[i][2] - viewData.min1, viewData.max1 - viewData.min1);

            if (needPaintAvgLine(viewData.data[i][3])) {
                if ((int) px_j == 1) {
                    px_j = xTmp;
                    pya_j = y1a;
                } else {
                    // This flag only hides the segments; the stored point advances either way.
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

    /**
     * 绘制分时价格折线及成交量柱
     * 
     */
    public void paintMinute(Canvas mCanvas) {// 绘制白色线
        // Each row draws a white price segment from column 1, a volume bar from column 3 scaled by
        // min2 to max2, and, when needPaintChiCangLine is set, a white line from column 4 scaled
        // by min3 to max3.
        if (viewData.data == null || viewData.max2 < 0 || viewData.min2 < 0 || !viewData.needPaintMinute)
            return;
        paint = new Paint();
        paint.setStrokeWidth(1.7f);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The first segment starts at the x of row 0, so it has zero length and only the later
        // rows draw visible lines.
        float px = marginLeft + 1;
        float py = getY1(viewData.data[0][1] - viewData.min1, viewData.max1 - viewData.min1);
        float pya = getY2(viewData.data[0][4] - viewData.min3, viewData.max3 - viewData.min3);

        for (int i = 0; i < viewData.length; i++) {
            float xTmp = (width - marginLeft - marginRight) * i / viewData.data.length + marginLeft + 1;
            float y1 = getY1(viewData.data[i][1] - viewData.min1, viewData.max1 - viewData.min1);
            float y2 = getY2(viewData.data[i][3] - viewData.min2, viewData.max2 - viewData.min2);
            paint.setColor(0xffffffff);
            mCanvas.drawLine(px, py, xTmp, y1, paint);
            // Volume bars appear only when an open price exists; a bar is red when the price did
            // not fall from the previous row and green when it did, and the first row compares its
            // rounded price with the close.
            if (viewData.getOpenPrice() != 0) {
                if (i == 0) {
                    if (Drawer.iParseRound(viewData.data[0][1]) >= viewData.getClosePrice()) // 红色
                        paint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
                    else
                        paint.setColor(getResources().getColor(R.color.up_dr_text_green_color)); // 绿色
                } else if (viewData.data[i][1] >= viewData.data[i - 1][1])
                    paint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
                else
                    paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
                // 柱子居中位置
                mCanvas.drawLine(xTmp + 1, y2, xTmp + 1, height - mHeight3, paint);
            }
            // pya tracks its own previous point, so this line stays continuous alongside the price
            // line.
            if (viewData.needPaintChiCangLine) {
                // 画持仓量
                float y3 = getY2(viewData.data[i][4] - viewData.min3, viewData.max3 - viewData.min3);
                paint.setColor(0xffffffff);
                mCanvas.drawLine(px, pya, xTmp, y3, paint);
                pya = y3;
            }
            px = xTmp;
            py = y1;
        }
    }

    /**
     * Lays out five sell rows above five buy rows in the right panel, numbered 5 to 1 and 1 to 5,
     * with column 0 on the left in the colour from bynsale and column 1 right-aligned in white;
     * nothing is drawn when row 4, the row numbered 1 in the upper group, has an empty first
     * column.
     */
    public void paintBuynSale5(Canvas mCanvas) { // 绘制五档，响应定义的buy1>buy5以及sale1->sale5

        if (!viewData.iBuyAndSaleArray[4][0].equals("")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_big));
            paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
            paint.setAntiAlias(true);

            mCanvas.drawText("卖", width + 0 * mWidth - (int) paint.measureText("买") / 2,
                    ((int) (height / 2 - buySellFontHeight) / 2) + buySellFontHeight - buySellBottomHeight, paint);

            mCanvas.drawText("买", width + 0 * mWidth - (int) paint.measureText("买") / 2,
                    (int) (height - (height / 2 - buySellFontHeight) / 2 - buySellBottomHeight), paint);
            paint.setAntiAlias(false);

            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_right));
            paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
            mCanvas.drawLine(width, (mHeight - btnBitmapWudangPressed.getHeight()) / 2 + btnBitmapWudangPressed.getHeight(), mWidth,
                    (mHeight - btnBitmapWudangPressed.getHeight()) / 2 + btnBitmapWudangPressed.getHeight(), paint);

            // ziTi is the gap left after ten text rows under the button strip, shared by twelve
            // gaps. Example: height 400, button 30 and text 20 give ziTi = (400 - 30 - 200) / 12 ≈
            // 14.2 and a row pitch deltaY ≈ 34.2; when the rows do not fit it turns negative and
            // the rows overlap.
            float ziTi = ((height - btnBitmapWudangPressed.getHeight() - paint.getTextSize() * 10)) / 12; // 10个字体，有可能放不下
            float deltaY = (ziTi + paint.getTextSize());
            float firstY = paint.getTextSize() + ziTi - 2 + btnBitmapWudangPressed.getHeight();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            paint.setColor(getResources().getColor(R.color.xy_min_frame_out)); // 左边的

            // Labels 2 to 5 on both sides appear only when row 0 has a value; the two level-1
            // labels are always drawn, the lower one pushed down by one extra gap.
            if (!viewData.iBuyAndSaleArray[0][0].equals("")) {
                mCanvas.drawText("5", width + 5, firstY, paint);
                mCanvas.drawText("4", width + 5, deltaY + firstY, paint);
                mCanvas.drawText("3", width + 5, 2 * deltaY + firstY, paint);
                mCanvas.drawText("2", width + 5, 3 * deltaY + firstY, paint);
            }
            mCanvas.drawText("1", width + 5, 4 * deltaY + firstY, paint);
            mCanvas.drawText("1", width + 5, 5 * deltaY + ziTi + firstY, paint);

            if (!viewData.iBuyAndSaleArray[0][0].equals("")) {
                mCanvas.drawText("2", width + 5, 6 * deltaY + ziTi + firstY, paint);
                mCanvas.drawText("3", width + 5, 7 * deltaY + ziTi + firstY, paint);
                mCanvas.drawText("4", width + 5, 8 * deltaY + ziTi + firstY, paint);
                mCanvas.drawText("5", width + 5, 9 * deltaY + ziTi + firstY, paint);
            }

            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_right));
            float padding = paint.measureText("22");
            for (int i = 0; i < 10; i++) {
                paint.setColor(viewData.bynsale[i]);

                paint.setTextAlign(Align.LEFT);
                mCanvas.drawText(viewData.iBuyAndSaleArray[i][0], width + padding, firstY, paint);
                paint.setTextAlign(Align.RIGHT);
                paint.setColor(Color.WHITE);
                mCanvas.drawText(viewData.iBuyAndSaleArray[i][1], mWidth - 3, firstY, paint);

                paint.setTextAlign(Align.LEFT);
                firstY += deltaY;
                // An extra gap after the fifth row separates the upper group from the lower,
                // matching the label positions drawn above.
                if (i == 4)
                    firstY += ziTi;
            }
            paint.setAntiAlias(false);
        }
    }

    /**
     * Draws a header row and one line per entry of detailData, coloured from detailColor, in three
     * columns across a panel of width mWidth * RATE, with an up or down arrow chosen by the sign
     * of field 3; rows are spaced (height - mHeight3 - 4) / 10 apart.
     */
    private void paintPriceDetail(Canvas iCanvas) {
        String[][] data = viewData.detailData;
        int[][] color1 = viewData.detailColor;
        float iTextSizeHint = getResources().getDimension(R.dimen.buynsale_textsize_one);
        float iTextSizeContext = getResources().getDimension(R.dimen.minline_textsize_small);

        float iYDelta = (height - mHeight3 - 4) / 10;
        float iRightWidth = mWidth * RATE;
        // The third column's right edge sits just left of the arrow image, which is drawn at that
        // same x.
        float[] iStartX = new float[] { width + 1, mWidth - iRightWidth / 3, mWidth - 3 - upArrow.getWidth() };

        mPaint.setTextSize(iTextSizeHint);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float iTextHeight = (float) Math.ceil(fm.descent - fm.top);
        float iTextWidthTmp = (iRightWidth / 3 - mPaint.measureText("时")) / 2;
        float[] iHintStartX = new float[] { iStartX[0] + iTextWidthTmp,
                iStartX[0] + iRightWidth / 3 + iTextWidthTmp, iStartX[0] + 2 * iRightWidth / 3 + iTextWidthTmp };
        // Baseline that vertically centres one line of hint text in the first row, below the title
        // strip.
        float iStartY = iYDelta - (iYDelta - iTextHeight) / 2 + mHeight3;
        mPaint.setAntiAlias(true);

        paintText(iCanvas, mPaint, "时", iHintStartX[0], iStartY, Color.WHITE, iTextSizeHint, Align.LEFT);
        paintText(iCanvas, mPaint, "价", iHintStartX[1], iStartY, Color.WHITE, iTextSizeHint, Align.LEFT);
        paintText(iCanvas, mPaint, "量", iHintStartX[2], iStartY, Color.WHITE, iTextSizeHint, Align.LEFT);

        iStartY += iYDelta;
        mPaint.setTextSize(iTextSizeContext);
        mPaint.setColor(getResources().getColor(R.color.xy_min_frame_out));

        // Separator drawn one text height plus 4 pixels above the first data baseline.
        iCanvas.drawLine(width, iStartY - mPaint.getTextSize() - 4, mWidth, iStartY - mPaint.getTextSize() - 4, mPaint);

        for (int i = 0, len = data.length; i < len; i++) {
            paintText(iCanvas, mPaint, data[i][0], iStartX[0], iStartY, color1[i][0], iTextSizeContext, Align.LEFT);
            paintText(iCanvas, mPaint, data[i][1], iStartX[1], iStartY, color1[i][1], iTextSizeContext, Align.RIGHT);
            paintText(iCanvas, mPaint, data[i][2], iStartX[2], iStartY, color1[i][2], iTextSizeContext, Align.RIGHT);
            // Field 3 is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException; zero draws no arrow, and both arrows are positioned using
            // upArrow's height.
            if (Integer.valueOf(data[i][3]) > 0) {
                iCanvas.drawBitmap(upArrow, iStartX[2], iStartY - upArrow.getHeight(), paint);
            } else if (Integer.valueOf(data[i][3]) < 0) {
                iCanvas.drawBitmap(downArrow, iStartX[2], iStartY - upArrow.getHeight(), paint);
            }
            iStartY += iYDelta;
        }
        mPaint.setAntiAlias(false);
    }

    /**
     * Writes the volume maximum max2 in yellow inside the left margin just below the top of the
     * volume band; skipped when max2 is not positive, there is no data, or isQuanqiu is set.
     */
    protected void paintScaleNumberChenjiaoliang() {
        if (viewData.max2 > 0 && viewData.data != null && viewData.data.length != 0 && !viewData.isQuanqiu) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
            paint.setTextAlign(Align.RIGHT);
            paint.setColor(Color.YELLOW);
            mCanvas.drawText("" + viewData.max2, marginLeft - 1,
                    mHeight2 * 2 + (int) paint.getTextSize() + mHeight3, paint);
            paint.setAntiAlias(false);
        }
    }

    /**
     * Rebuilds the cached bitmap whenever it is missing or recycled, which redoes the layout and
     * repaints, then copies it to the screen; if allocation failed nothing is drawn and the next
     * onDraw tries again.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmap == null || bitmap.isRecycled()) {
            setupCanvas();
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * The layout must be current before the bitmap is sized, and the old bitmap is recycled before
     * a new one replaces it.
     */
    private void setupCanvas() {
        initWidthHeight();
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        if (bitmap != null) {
        	bitmap.recycle();
        	bitmap = null;
        }
        // Before the first layout the view has no size; onDraw sets the bitmap up once it has.
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        try {
            bitmap = Bitmap.createBitmap(mWidth, mHeight, Config.ARGB_8888);
        } catch (OutOfMemoryError oom) {
            bitmap = null;
            System.gc();
            return;
        }

        // paint draws through mCanvas, so the canvas must target the new bitmap first.
        mCanvas.setBitmap(bitmap);
        paint();
    }

    /**
     * Maps a price offset v within range m to y in the price area: v = m gives mHeight3 (top) and
     * v = 0 gives 2 * mHeight2 + mHeight3 (bottom). Example: mHeight2 100, mHeight3 30, v 25 and m
     * 100 give 2 * 100 * 0.75 + 30 = 180.
     */
    private final float getY1(int v, int m) {
        return (2.0f * mHeight2 * (1.0f * (1.0f - (1.0f * v) / m)) + mHeight3);
    }

    /**
     * Maps v within range m into the volume band: since mHeight1 + mHeight2 = 3 * mHeight2, v = 0
     * gives the band's bottom and v = m its top, truncated to whole pixels. Example: mHeight2 100,
     * mHeight3 30, v 50 and m 200 give 330 - 25 = 305.
     */
    private final float getY2(int v, int m) {
        return (int) (mHeight1 + mHeight3 + mHeight2 - v * (mHeight2 / (m * 1.0f)));
    }

    /**
     * Divides by ten, rounding half up for non-negative values: 1234 gives 123 and 1235 gives 124.
     */
    private int format45Price(int price) {
        return price % 10 >= 5 ? price / 10 + 1 : price / 10;
    }

    /**
     * Centres the text's full line box on y via baseline = y + (bottom - top) / 2 - bottom.
     * Example: top -20 and bottom 5 give baseline y + 7.5, so the box spans y - 12.5 to y + 12.5;
     * it uses the shared paint, so callers set size, colour and alignment first.
     */
    private void paintTextCenterOfTheLine(String text, int x, int y) {
        FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = (float) (fontMetrics.bottom - fontMetrics.top);
        float textBaseY = (float) (y + fontHeight / 2 - fontMetrics.bottom);
        mCanvas.drawText(text, x, textBaseY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets colour, size and alignment on the given paint before drawing, and those settings stay
     * on it afterwards.
     */
    private void paintText(Canvas iCanvas, Paint iPaint, String iContent, float iXPos, float iYPos, int iTextColor,
            float iTextSize, Align iTextAlign) {
        iPaint.setColor(iTextColor);
        iPaint.setTextSize(iTextSize);
        iPaint.setTextAlign(iTextAlign);
        iCanvas.drawText(iContent, iXPos, iYPos, iPaint);
    }
}
