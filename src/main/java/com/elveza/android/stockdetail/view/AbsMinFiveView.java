/*
 * Draws a five-day minute chart into an offscreen bitmap, which onDraw then copies to the screen.
 * paint() runs a fixed pipeline on the shared mCanvas: the subclass frame, price scale labels, the
 * average line, the price line with column-3 bars, date labels, a message when there is no data,
 * and the subclass's lower labels. The scale step sets upper and lower labels symmetric around the
 * close price, stretched to whichever of max1 or min1 lies farther from it. Subclasses supply the
 * frame, the getY2 mapping, the lower labels and whether the middle date is shown. width, height,
 * mHeight2 and mHeight3 are read here but never set.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.util.Drawer;

import com.elveza.android.stockdetail.bean.MinuteFiveViewData;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

/**
 * 五日线父类
 */

public abstract class AbsMinFiveView extends AbsView {

    /**
     * Left and right label margins, re-read from getMarginLeft and getMarginRight at the start of
     * every paint(). The plot area between them is width - marginLeft - marginRight wide.
     */
    protected float marginLeft;
    protected float marginRight;
    /**
     * Starts as an empty object, so the null checks below only matter after setMinuteViewData has
     * been given null.
     */
    protected MinuteFiveViewData viewData = new MinuteFiveViewData();
    /**
     * Hides AbsView's mPaint with a separate field; this class's methods and onDraw use this one.
     * Several steps replace it with a new Paint, so each step sets the style it needs instead of
     * inheriting one.
     */
    protected Paint mPaint = new Paint();// 画笔
    /**
     * Stay 0 unless a subclass assigns them. Every plot and label position below is computed from
     * them, while the bitmap itself is sized from AbsView's mWidth and mHeight.
     */
    protected int width = 0;// 总宽度
    protected int height = 0;//总高度

    /**
     * getY1 maps the price range onto 0..2*mHeight2, so the close-price label at mHeight2 sits in
     * the middle of that band.
     */
    public float mHeight2;//除去上下x轴的高度
    /**
     * Bottom strip: date labels are centered at mHeight - mHeight3/2, and column-3 bars end at
     * height - mHeight3.
     */
    public float mHeight3;//下边x轴轴高度

    public AbsMinFiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only stores the reference; the bitmap changes only once paint() runs again.
     */
    public void setMinuteViewData(MinuteFiveViewData viewData) {
        this.viewData = viewData;
    }

    //画图

    @Override
    public void paint() {
        // setupCanvas allocates the bitmap and itself calls paint(); mCanvas is already set by
        // then, so that inner call does not come back here.
        if (mCanvas == null)
            setupCanvas();
        marginLeft = getMarginLeft();
        marginRight = getMarginRight();
        // Order matters because later steps draw over earlier ones: scale labels go first, then
        // the lines, and the message and lower labels go last.
        paintFrame();
        //画刻度线
        paintScale(mCanvas);//刻度尺1
        paintAvgLine(mCanvas);//画均线
        paintMinute(mCanvas);//画分时线
        paintTime();

        paintRemindStr();
        paintScaleNumberChenjiaoliang();
    }

    /**
     * 绘制提示信息
     */
    private void paintRemindStr() {
        //画提示信息
        if (viewData != null && (viewData.data == null || viewData.data.length <= 0) && !viewData.remindStr.equals("")) {
            // Reached only when there are no samples and the message is non-empty. The font
            // metrics give the text box height used to center it vertically.
            mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_remind));
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            int buySellFontHeight = (int) (fontMetrics.bottom - fontMetrics.top);
            int buySellBottomHeight = (int) fontMetrics.bottom;
            //并将文字居中显示
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_remind));//设置文字大小
            mPaint.setColor(Color.rgb(139, 139, 139));
            mPaint.setAntiAlias(true);
            // Centers the message horizontally in the plot area and vertically in the full height.
            // The box top is at (height - boxHeight)/2, and the baseline is that plus the box
            // height minus the descent. Example: height 400, top -30 and bottom 8 give a box of 38
            // and a baseline of 181 + 38 - 8 = 211.
            mCanvas.drawText(viewData.remindStr, marginLeft + (width - marginLeft - marginRight - (int) mPaint.measureText(viewData.remindStr)) / 2f, (height - buySellFontHeight) / 2 + buySellFontHeight - buySellBottomHeight, mPaint);
        }
    }

    /**
     * 绘制时间
     */
    protected void paintTime() {

        //时间
        if (viewData != null && viewData.data != null && viewData.data.length > 0) {
            // A fresh Paint drops any style left from earlier steps. Left alignment is the
            // default, so each x is the label's left edge.
            mPaint = new Paint();
            mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));//设置文字大小
            mPaint.setColor(0xffaaaaaa);//颜色灰
            mPaint.setAntiAlias(true);
            // Splits the plot width into five equal day slots.
            float theWidth = (width - marginLeft - marginRight) / 5f;

            // Centers a label as wide as a sample date string in the first slot. Example:
            // marginLeft 100, plot 500 (slot 100) and a label 40 wide give 100 + 50 - 20 = 130,
            // then 230, 330, 430 and 530.
            int first = (int) (marginLeft + theWidth / 2 - mPaint.measureText("02/03") / 2);
            int[] xCordinal = {
                    first,
                    (int) (first + theWidth),
                    (int) (first + theWidth * 2),
                    (int) (first + theWidth * 3),
                    (int) (first + theWidth * 4),
            };

            // viewData.times must hold at least five labels. The middle one is drawn only when the
            // subclass allows it.
            for (int i = 0; i < xCordinal.length; i++) {
                if (i == 2) {
                    if (needPaintCenterTime())
                        paintTextCenterOfTheLine(viewData.times[i], xCordinal[i], (int) (mHeight - mHeight3 / 2));
                } else {
                    // The y of mHeight - mHeight3/2 centers labels in the bottom strip of
                    // AbsView's mHeight, not of height.
                    paintTextCenterOfTheLine(viewData.times[i], xCordinal[i], (int) (mHeight - mHeight3 / 2));
                }
            }

        }
    }

    //是否绘制中间线上的时间,成交量子类重写
    protected abstract boolean needPaintCenterTime();

    /**
     * 绘制时间
     *
     * @param time
     * @param px
     * @param linePt
     */
    protected void paintTextCenterOfTheLine(String time, int px, int linePt) {
        // Measures with the current mPaint, so the caller must already have set the text size.
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // Places the baseline so the text box, top to bottom, is centered on linePt. Example: top
        // -20 and bottom 5 give a box of 25 and a baseline at linePt + 7.5, so the text spans
        // linePt - 12.5 to linePt + 12.5.
        float textBaseY = linePt + fontHeight / 2 - fontMetrics.bottom;
        mCanvas.drawText(time, px, textBaseY, mPaint);
    }

    /**
     * 绘制刻度数字
     *
     * @param mCanvas
     */
    public void paintScale(Canvas mCanvas) {
        // No scale labels are drawn without samples.
        if (viewData.data == null || viewData.data.length == 0)
            return;

        // max1 and min1 are divided by ten with half-up rounding (see format45Price) before they
        // are compared with the close price.
        paintY1(mCanvas, format45Price(viewData.max1), format45Price(viewData.min1));

    }

    /**
     * @param mCanvas
     * @param max1    过滤了交易日期变迁的最高点
     * @param min1    过滤了交易日期变迁的最低点
     */
    private void paintY1(Canvas mCanvas, int max1, int min1) {
        // Without samples the labels fall back to fixed steps of 0.5% and 1% around the close, the
        // same as paintNormal.
        if (viewData.data == null) {
            float upPrice = viewData.getClosePrice() * 1.005f;
            float upPrice2 = viewData.getClosePrice() * 1.01f;
            viewData.upPrices[0] = Drawer.formatPrice((int) upPrice2, viewData.decLen);
            viewData.upPrices[1] = Drawer.formatPrice((int) upPrice, viewData.decLen);
            viewData.upRates[0] = "1.00%";
            viewData.upRates[1] = "0.50%";

            float downPrice1 = viewData.getClosePrice() * 0.995f;
            float downPrice2 = viewData.getClosePrice() * 0.99f;
            viewData.downPrices[0] = Drawer.formatPrice(Math.round(downPrice1), viewData.decLen);
            viewData.downPrices[1] = Drawer.formatPrice(Math.round(downPrice2), viewData.decLen);
            viewData.downRates[0] = "0.50%";
            viewData.downRates[1] = "1.00%";
            paintScaleNumber(mCanvas);
            return;
        }

        // Picks the side that strays farther from the close and mirrors it to the other side, so
        // the close stays in the middle. Example with close 1000: max 1030 and min 980 give 30 >
        // 20, so paint2Up(1030) runs. Max 1020 and min 980 tie, so paint2Down(980) runs. Max equal
        // to min falls through to paintNormal.
        if (Math.abs(max1 - viewData.getClosePrice()) > Math
                .abs(min1 - viewData.getClosePrice())) {
            Logger.i("MinFiveView", "paint2Up");
            paint2Up(max1, mCanvas);
        } else {
            if (max1 == min1) {
                Logger.i("MinFiveView", "paintNormal");
                paintNormal(mCanvas);

            } else {
                Logger.i("MinFiveView", "paint2Down");
                paint2Down(min1, mCanvas);

            }
        }
    }

    /**
     * @param price
     * @param mCanvas
     */
    private void paint2Up(int price, Canvas mCanvas) {
        // Integer half-way step between the extreme and the close. The upper labels run from the
        // extreme down to this midpoint.
        int tempUpDelta = (price - viewData.getClosePrice()) / 2;

        viewData.upPrices[0] = Drawer.format(price, viewData.decLen);
        viewData.upPrices[1] = Drawer.format(price - tempUpDelta, viewData.decLen);

        viewData.upRates[0] = Drawer.formatRate(price, viewData.getClosePrice());
        viewData.upRates[1] = Drawer.formatRate(price - tempUpDelta, viewData.getClosePrice());

        float change1 = (float) price / (float) viewData.getClosePrice() - 1;
        float change2 = (float) (price - tempUpDelta) / (float) viewData.getClosePrice() - 1;

        // The percentages mirror the upper side, nearer step first and extreme last, to match the
        // top-to-bottom drawing order.
        viewData.downRates[0] = viewData.upRates[1];
        viewData.downRates[1] = viewData.upRates[0];

        // close * |1 - change| equals 2*close - upPrice, the reflection below the close. Example:
        // close 1000 and price 1100 give delta 50, upper labels 1100 and 1050, and lower labels
        // 950 and 900. Math.abs keeps the result positive when the price exceeds twice the close;
        // for example, 2500 gives 500.
        float downPrice1 = (float) (viewData.getClosePrice() * Math.abs(1 - change2));
        float downPrice2 = (float) (viewData.getClosePrice() * Math.abs(1 - change1));

        viewData.downPrices[0] = Drawer.format(Math.round(downPrice1), viewData.decLen);
        viewData.downPrices[1] = Drawer.format(Math.round(downPrice2), viewData.decLen);
        paintScaleNumber(mCanvas);

    }

    /**
     * @param thePrice
     * @param mCanvas
     */
    private void paint2Down(int thePrice, Canvas mCanvas) {

        // Reflects the low across the close to get an upper extreme, then builds the labels
        // exactly as paint2Up does. Example: close 1000 and low 920 give 1080, upper labels 1080
        // and 1040, and lower labels 960 and 920.
        int price = viewData.getClosePrice() * 2 - thePrice;
        int tempUpDelta = (price - viewData.getClosePrice()) / 2;

        viewData.upPrices[0] = Drawer.format(price, viewData.decLen);
        viewData.upPrices[1] = Drawer.format(price - tempUpDelta, viewData.decLen);

        viewData.upRates[0] = Drawer.formatRate(price, viewData.getClosePrice());
        viewData.upRates[1] = Drawer.formatRate(price - tempUpDelta, viewData.getClosePrice());

        float change1 = (float) price / viewData.getClosePrice() - 1;
        float change2 = (float) (price - tempUpDelta) / viewData.getClosePrice() - 1;

        viewData.downRates[0] = viewData.upRates[1];
        viewData.downRates[1] = viewData.upRates[0];

        float downPrice1 = (float) (viewData.getClosePrice() * Math.abs(1 - change2));
        float downPrice2 = (float) (viewData.getClosePrice() * Math.abs(1 - change1));

        viewData.downPrices[0] = Drawer.format(Math.round(downPrice1), viewData.decLen);
        viewData.downPrices[1] = Drawer.format(Math.round(downPrice2), viewData.decLen);
        paintScaleNumber(mCanvas);
    }

    /**
     * @param mCanvas
     */
    private void paintNormal(Canvas mCanvas) {

        // Flat range, so fixed steps of ±0.5% and ±1% are used. Upper prices are truncated by the
        // int cast, while lower ones are rounded. Example: close 2000 gives 2020, 2010, 1990 and
        // 1980.
        float upPrice = viewData.getClosePrice() * 1.005f;
        float upPrice2 = viewData.getClosePrice() * 1.01f;
        viewData.upPrices[0] = Drawer.formatPrice((int) upPrice2, viewData.decLen);
        viewData.upPrices[1] = Drawer.formatPrice((int) upPrice, viewData.decLen);
        viewData.upRates[0] = "1.00%";
        viewData.upRates[1] = "0.50%";

        float downPrice1 = viewData.getClosePrice() * 0.995f;
        float downPrice2 = viewData.getClosePrice() * 0.99f;
        viewData.downPrices[0] = Drawer.formatPrice(Math.round(downPrice1), viewData.decLen);
        viewData.downPrices[1] = Drawer.formatPrice(Math.round(downPrice2), viewData.decLen);
        viewData.downRates[0] = "0.50%";
        viewData.downRates[1] = "1.00%";
        paintScaleNumber(mCanvas);

    }

    /**
     * 画刻度数字
     *
     * @param mCanvas
     */
    private void paintScaleNumber(Canvas mCanvas) {
        // Labels sit outside the plot. Prices are right-aligned to end at marginLeft - 1, and
        // percentages are left-aligned from width - marginRight + 1.
        int yUp = 0;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));//设置文字大小
        mPaint.setAntiAlias(true);

        // 一三刻度字的颜色
        mPaint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
        for (int i = 0, len = viewData.upPrices.length; i < len; i++) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            // The first baseline is one text size down, so the top label fits inside the view.
            mCanvas.drawText(viewData.upPrices[i], marginLeft - 1, (int) (mPaint.getTextSize()) + yUp, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            mCanvas.drawText(viewData.upRates[i], width - marginRight + 1, (int) (mPaint.getTextSize()) + yUp, mPaint);
            // The step is half the band minus half the text size. Example: mHeight2 200 and text
            // size 20 give upper baselines at 20 and 110.
            yUp = (int) (yUp + (mHeight2 / 2f - (int) (mPaint.getTextSize()) / 2));
        }

        String garyPrice = Drawer.formatPrice(viewData.getClosePrice(), viewData.decLen);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // The close price and 0.00% are centered on the middle line at mHeight2; in the example
        // above the baseline is 210.
        yUp = (int) (mHeight2);
        mCanvas.drawText(garyPrice, marginLeft - 1, (int) (mPaint.getTextSize()) / 2 + yUp, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        garyPrice = "0.00%";
        mCanvas.drawText(garyPrice, width - marginRight + 1, (int) (mPaint.getTextSize()) / 2 + yUp, mPaint);
        float yUp_ = mHeight2;

        // 二四刻度字的颜色
        mPaint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
        // Lower labels start half a band below the middle and use the same step, giving 310 and
        // 400 in the example. The last one therefore sits at 2*mHeight2, the bottom of the price
        // band.
        for (int i = 0, len = viewData.downPrices.length; i < len; i++) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mCanvas.drawText(viewData.downPrices[i], marginLeft - 1, mHeight2 / 2f + yUp_ + (int) (mPaint.getTextSize()) / 2, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            mCanvas.drawText(viewData.downRates[i], width - marginRight + 1, mHeight2 / 2f + yUp_ + (int) (mPaint.getTextSize()) / 2, mPaint);
            yUp_ += mHeight2 / 2f - (int) (mPaint.getTextSize()) / 2;
        }
        // Leaves anti-aliasing off for whatever uses mPaint next.
        mPaint.setAntiAlias(false);
    }

    //画均线

    /**
     * 是否需要画均价线,如果总金额是0，则本条数据不连接
     *
     * @return
     */
    private boolean needPaintAvgLine(int data) {
        // Always false when isGcOrR is set. Otherwise, with the amount check on, it is false when
        // the passed value (column 3 in paintAvgLine) is zero.
        return (!viewData.checkAmountWhenDrawMinLine || data != 0)
                && !viewData.isGcOrR;
    }

    public void paintAvgLine(Canvas mCanvas) {
        if (viewData.data == null || viewData.data.length == 0) {
            return;
        }
        // Negative max2 or min2, or needPaintMinute being off, suppresses this line just as it
        // suppresses paintMinute.
        if (viewData.max2 < 0 || viewData.min2 < 0)
            return;

        if (!viewData.needPaintMinute)
            return;
        mPaint = new Paint();
        mPaint.setStrokeWidth(2.3F);//设置画笔宽度
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float px_j = marginLeft + 1;
        // Column 2 holds the values of this yellow line. getY1 maps them against the same
        // max1/min1 range as the price line.
        float pya_j = getY1(viewData.data[0][2] - viewData.min1, viewData.max1 - viewData.min1);

        int notZeroStart = 0;
        // Finds the first sample with a positive column-1 value so the line starts there; if none
        // is found, the line starts at index 0. The loop stops at viewData.length, while x spacing
        // divides by data.length.
        for (int i = 0; i < viewData.length; i++) {
            if (viewData.data[i][1] <= 0)
                continue;
            // Example: a plot 500 wide, 1200 samples and marginLeft 100 put index 240 at
            // 500*240/1200 + 100 = 200.
            px_j = (width - marginLeft - marginRight) * i / viewData.data.length + marginLeft;
            pya_j = getY1(viewData.data[i][2] - viewData.min1, viewData.max1 - viewData.min1);
            notZeroStart = i;
            break;
        }

        for (int i = notZeroStart; i < viewData.length; i++) {
            float xTmp = (width - marginLeft - marginRight) * i / viewData.data.length + marginLeft;

            float y1a = getY1(viewData.data[i][2] - viewData.min1, viewData.max1 - viewData.min1);
            // Skipped samples do not move the previous point, so the next drawn segment bridges
            // over them.
            if (!needPaintAvgLine(viewData.data[i][3]))
                continue;
            // An x that truncates to 1 is treated as having no previous point, so only the
            // position is recorded.
            if ((int) px_j == 1) {
                px_j = xTmp;
                pya_j = y1a;
            } else {

                // The line breaks at each index in dayStartIndexs, so separate days are not
                // joined, and also at non-positive prices. The previous point still moves on.
                if (!viewData.needPaintAvgLine || viewData.data[i][1] <= 0 || viewData.dayStartIndexs.contains(i)) {
                    Logger.i("", "viewData.dayStartIndexs.contains(i)" + i);
                } else {
                    mPaint.setColor(0xffc0c000);//均线画笔颜色黄.
                    mCanvas.drawLine(px_j, pya_j, xTmp, y1a, mPaint);
                }
                px_j = xTmp;
                pya_j = y1a;
            }

        }
    }

    //画分时

    /**
     * 绘制分时线
     *
     * @param mCanvas
     */
    public void paintMinute(Canvas mCanvas) {
        if (viewData.data == null || viewData.data.length == 0) {
            return;
        }
        if (viewData.max2 < 0 || viewData.min2 < 0)
            return;

        if (!viewData.needPaintMinute)
            return;
        mPaint = new Paint();
        mPaint.setStrokeWidth(2.3F);//设置画笔宽度
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Same start search as paintAvgLine, but x leaves one pixel at each side of the plot:
        // plotWidth - 2 is scaled, then offset by marginLeft + 1.
        float px = marginLeft + 1;
        float py = getY1(viewData.data[0][1] - viewData.min1, viewData.max1 - viewData.min1);
        // Column 3 goes through the subclass's getY2 with the max2/min2 range.
        float pya1 = getY2(viewData.data[0][3] - viewData.min2, viewData.max2 - viewData.min2);
        int notZeroStart = 0;
        for (int i = 0; i < viewData.length; i++) {
            if (viewData.data[i][1] <= 0)
                continue;
            px = (width - marginLeft - marginRight - 2) * i / viewData.data.length + marginLeft + 1;
            py = getY1(viewData.data[i][1] - viewData.min1, viewData.max1 - viewData.min1);
            pya1 = getY2(viewData.data[i][3] - viewData.min2, viewData.max2 - viewData.min2);
            notZeroStart = i;
            break;
        }

        for (int i = notZeroStart; i < viewData.length; i++) {
            float xTmp = (width - marginLeft - marginRight - 2) * i / viewData.data.length + marginLeft + 1;
            float y1 = getY1(viewData.data[i][1] - viewData.min1, viewData.max1 - viewData.min1);
            float y2 = getY2(viewData.data[i][3] - viewData.min2, viewData.max2 - viewData.min2);

            mPaint.setColor(Color.WHITE);
            // White price segment, broken at day starts and at non-positive prices.
            if (!(viewData.data[i][1] <= 0 || viewData.dayStartIndexs.contains(i))) {
                mCanvas.drawLine(px, py, xTmp, y1, mPaint);
            } else {
                Logger.i("", "viewData.dayStartIndexs.contains(i)" + i);
            }
            // Each positive sample gets a vertical bar from its column-3 y down to height -
            // mHeight3. The bar is red when the price is at least the previous sample's and green
            // otherwise; the first sample is compared with the close after Drawer.iParseRound.
            if (viewData.data[i][1] > 0) {
                if (i == 0) {
                    if (Drawer.iParseRound((viewData.data[0][1])) >= viewData.getClosePrice()) {
                        mPaint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
                    } else {
                        mPaint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
                    }
                    mCanvas.drawLine(xTmp, y2, xTmp, height - mHeight3, mPaint);
                } else {
                    if (viewData.data[i][1] >= viewData.data[i - 1][1]) {
                        mPaint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
                    } else {
                        mPaint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
                    }
                    mCanvas.drawLine(xTmp, y2, xTmp, height - mHeight3, mPaint);
                }
            }

            // Optional white line for column 4, mapped by getY2 with the max3/min3 range. At the
            // first drawn index its previous y is set to the current one, so that first segment
            // has zero length.
            if (viewData.needPaintChiCangLine) {

                float y3 = getY2(viewData.data[i][4] - viewData.min3, viewData.max3 - viewData.min3);
                if (i == notZeroStart)
                    pya1 = y3;
                mPaint.setColor(Color.WHITE);
                mCanvas.drawLine(px, pya1, xTmp, y3, mPaint);
                pya1 = y3;
            }

            // The previous point advances even when nothing was drawn, so each break removes
            // exactly one segment.
            py = y1;
            px = xTmp;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recreating the bitmap also repaints it, through setupCanvas.
        if (bitmap == null || bitmap.isRecycled()) {
            setupCanvas();
        }
        if (bitmap != null) {
            // Copies the finished bitmap at the view origin. After a failed allocation nothing is
            // drawn.
            canvas.drawBitmap(bitmap, 0, 0, mPaint);
        }
        super.onDraw(canvas);
    }

    //绘制操作

    /**
     * 初始化画布
     */
    private void setupCanvas() {
        // The Canvas is created once and rebound to each new bitmap.
        if (mCanvas == null)
            mCanvas = new Canvas();
        if (bitmap != null)
            bitmap.recycle();
        try {
            // Sized from AbsView's mWidth and mHeight; Bitmap.createBitmap rejects a zero or
            // negative size.
            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // When memory runs out the view stays blank: there is no bitmap, a GC is requested,
            // and nothing is painted.
            bitmap = null;
            System.gc();
            return;
        }
        mCanvas.setBitmap(bitmap);
        // Paints at once, so a new bitmap is never shown empty.
        paint();
    }

    /**
     * 画x轴
     */
    protected abstract void paintFrame();


    /**
     * 算出y轴坐标点,顶部均线显示用
     *
     * @param v
     * @param max
     * @return
     */
    private final float getY1(int v, int max) {
        // Maps the offset v within range max to 0 at the top and 2*mHeight2 at the bottom.
        // Example: mHeight2 100, v 50 and max 200 give 200*(1 - 0.25) = 150. A max of 0 gives a
        // non-finite float rather than an exception.
        float pna = 2 * mHeight2 * 1.0f * (1 - v * 1.0f / max * 1.0f);
        return pna;
    }

    /**
     * Subclass mapping for columns 3 and 4; the bars drawn from its result reach down to height -
     * mHeight3.
     */
    protected abstract float getY2(int v, int max);

    /**
     * 成交量canvas画四个刻度数字
     */
    protected abstract void paintScaleNumberChenjiaoliang();


    private int format45Price(int price) {
        // Divides by ten, rounding half up. Example: 1234 becomes 123 and 1235 becomes 124. For
        // negative input the remainder is never 5 or more, so the value is simply truncated toward
        // zero.
        if (price % 10 >= 5) {
            price = price / 10 + 1;
        } else {
            price = price / 10;
        }
        return price;
    }

    /**
     * 设置左边距
     */
    public int getMarginLeft() {
        Paint paint = new Paint();
        paint.setTextSize(PadApplication.getMyApp().getResources().getDimension(R.dimen.minline_textsize_left));//设置文字大小
        // Reserves room for the widest price label the scale expects, plus side padding. The text
        // size comes from the application resources and the padding from the view's.
        int marginLeft = (int) (paint.measureText("99999.99") + getResources().getDimension(R.dimen.stock_detail_bar_pad_side));
        // A local Paint is used, so mPaint keeps its settings.
        paint.reset();
        Logger.i("", "marginLeft is ==>>>" + marginLeft);
        return marginLeft;
    }

    public int getMarginRight() {
        Paint paint = new Paint();
        paint.setTextSize(PadApplication.getMyApp().getResources().getDimension(R.dimen.minline_textsize_left));//设置文字大小
        // Room for a percentage label like those drawn at the right edge, plus the same padding.
        int marginRight = (int) (paint.measureText("99.00%") + getResources().getDimension(R.dimen.stock_detail_bar_pad_side));
        paint.reset();
        Logger.i("", "marginRight is ==>>>" + marginRight);
        return marginRight;
    }

    public int getFontHeight(Paint fPaint) {
        Paint.FontMetrics fm = fPaint.getFontMetrics();
        // Line height from top to descent, rounded up, plus two pixels of spacing.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }
}
