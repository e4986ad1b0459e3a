/*
 * Draws an intraday minute chart of a stock into an offscreen bitmap and copies that bitmap onto
 * the view. onDraw lazily calls setupCanvas, which allocates a bitmap of mWidth by mHeight and
 * runs paint(). paint() then draws the frame, the price and rate scale, the average and price
 * lines, the volume bars and the labels in a fixed order, all through the shared mCanvas. The
 * vertical layout comes from two derived heights: a price area two mHeight2 units tall, a gap of
 * mHeight3, a volume area one mHeight2 unit tall and a bottom strip of mHeight3 for times. Outside
 * full screen, a side panel right of width shows either the five-level quote or trade details,
 * plus two tab buttons chosen by viewData.type.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.util.Drawer;

import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.R;

/**
 * Layout and data fields such as mWidth, mHeight, mHeight2, mHeight3, mCanvas, mPaint, bitmap,
 * upArrow and viewData are inherited; this class fills the layout ones and reads chart data from
 * viewData.
 */
public class MinViewFullScreen extends AbsMinView {
    public static final float RATE = 0.0f;
	
    private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(MinViewFullScreen.class.getSimpleName());  
    
    /**
     * Shared paint that most draw methods reconfigure or replace; paintTextCenterOfTheLine and
     * onDraw draw with whatever state it holds at that moment.
     */
    private Paint paint = new Paint();
    /**
     * Tab button images for the five-level and detail panels, each in normal and pressed form,
     * scaled to the button size at construction.
     */
    private Bitmap btnBitmapWudangNormal;
    private Bitmap btnBitmapWudangPressed;
    private Bitmap btnBitmapDetailNormal;
    private Bitmap btnBitmapDetailPressed;
    /**
     * Right edge of the chart plot area; the side panel starts here when it is shown.
     */
    private int width = 0;
    private int height = 0;

    private int marginLeft;
    private int marginRight;

    /**
     * Full line height and bottom descent of the big text size, used to center the sell and buy
     * marks in the top and bottom halves of the side panel.
     */
    private int buySellFontHeight = 0;
    private int buySellBottomHeight = 0;


    private float mHeight1; // 分时区与成交量区之间分隔线的Y坐标绝对位置


    public MinViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Derives the layout from the sizes already in mWidth and mHeight; initWidthHeight repeats
        // the same steps from the view's measured getWidth and getHeight.
        mHeight3 = (int) getResources().getDimension(R.dimen.minline_height);
        width = (int) (mWidth * 1.0f);
        height = mHeight;
        marginLeft = getMarginLeft();
        marginRight = getMarginRight();

        // The height left after two mHeight3 strips is split into three equal units, two for price
        // and one for volume. Example: height 400 and mHeight3 20 give mHeight2 (400 - 40) / 3 =
        // 120, a price area 0..240, a gap to 260, volume 260..380 and times centered at 390.
        mHeight2 = (height - mHeight3 * 2) / 3f;
        mHeight1 = 2 * mHeight2;

        paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_big));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative above the baseline, so bottom - top is the full line height of the
        // big text.
        buySellFontHeight = (int) (fm.bottom - fm.top);
        buySellBottomHeight = (int) fm.bottom;

        btnBitmapWudangNormal = BitmapFactory.decodeResource(getResources(), R.drawable.wudang_btn);
        btnBitmapWudangPressed = BitmapFactory.decodeResource(getResources(), R.drawable.wudang_btn_pressed);

        btnBitmapDetailNormal = BitmapFactory.decodeResource(getResources(), R.drawable.detail_btn);
        btnBitmapDetailPressed = BitmapFactory.decodeResource(getResources(), R.drawable.detail_btn_pressed);

        // Each button gets half of the space between width and mWidth after a 2-pixel gap, less
        // one pixel, and is exactly mHeight3 tall.
        btnBitmapWudangNormal = (Bitmap.createScaledBitmap(btnBitmapWudangNormal, (mWidth - width - 2) / 2 - 1, (int) mHeight3,
                false));
        btnBitmapWudangPressed = (Bitmap.createScaledBitmap(btnBitmapWudangPressed, (mWidth - width - 2) / 2 - 1, (int) mHeight3,
                false));

        btnBitmapDetailNormal = (Bitmap.createScaledBitmap(btnBitmapDetailNormal, (mWidth - width - 2) / 2 - 1, (int) mHeight3,
                false));
        btnBitmapDetailPressed = (Bitmap.createScaledBitmap(btnBitmapDetailPressed, (mWidth - width - 2) / 2 - 1, (int) mHeight3,
                false));
    }


    /**
     * Re-runs the constructor's layout and bitmap setup from the measured view size, reloading and
     * rescaling all four button images.
     */
    private void initWidthHeight() {
        mWidth = getWidth();
        mHeight = getHeight();

        mHeight3 = (int) getResources().getDimension(R.dimen.minline_height);
        width = (int) (mWidth * 1.0f);
        height = mHeight;
        marginLeft = getMarginLeft();
        marginRight = getMarginRight();

        mHeight2 = (height - mHeight3 * 2) / 3f;
        mHeight1 = 2 * mHeight2;

        paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_big));
        Paint.FontMetrics fm = paint.getFontMetrics();
        buySellFontHeight = (int) (fm.bottom - fm.top);
        buySellBottomHeight = (int) fm.bottom;

        btnBitmapWudangNormal = BitmapFactory.decodeResource(getResources(), R.drawable.wudang_btn);
        btnBitmapWudangPressed = BitmapFactory.decodeResource(getResources(), R.drawable.wudang_btn_pressed);

        btnBitmapDetailNormal = BitmapFactory.decodeResource(getResources(), R.drawable.detail_btn);
        btnBitmapDetailPressed = BitmapFactory.decodeResource(getResources(), R.drawable.detail_btn_pressed);

        btnBitmapWudangNormal = (Bitmap.createScaledBitmap(btnBitmapWudangNormal, (mWidth - width - 2) / 2 - 1, (int) mHeight3,
                false));
        btnBitmapWudangPressed = (Bitmap.createScaledBitmap(btnBitmapWudangPressed, (mWidth - width - 2) / 2 - 1, (int) mHeight3,
                false));

        btnBitmapDetailNormal = (Bitmap.createScaledBitmap(btnBitmapDetailNormal, (mWidth - width - 2) / 2 - 1, (int) mHeight3,
                false));
        btnBitmapDetailPressed = (Bitmap.createScaledBitmap(btnBitmapDetailPressed, (mWidth - width - 2) / 2 - 1, (int) mHeight3,
                false));
    }

    @Override
    public void paint() {
        // setupCanvas creates mCanvas before calling back into paint(), so this branch only runs
        // when paint() is entered first.
        if (mCanvas == null) {
            setupCanvas();
        }
        // In full screen the plot spans the whole view; otherwise width is derived from mWidth by
        // the same formula as in the constructor.
        if (viewData.isFullScreen)
            width = mWidth;
        else
            width = (int) (mWidth * 1.0f);

        // Order matters: paintFrame fills the whole background, so anything drawn before it would
        // be covered; paintScale both computes viewData's scale labels and draws them.
        paintFrame(); // 画frame
        paintScale(mCanvas); // 价格刻度与幅度刻度
        
        paintAvgLine(mCanvas); // 画均线	
        paintMinute(mCanvas); // 画分时线
        // 只有在非全屏下才显示明细和五档
        if (!viewData.isFullScreen) {
            // Type 0 selects the five-level quote panel and presses the first button; any other
            // value shows trade details, and type 1 presses the second button.
            if (viewData.type == 0) {
                paintBuynSale5(mCanvas); // 画五档
            } else {
                paintPriceDetail(mCanvas); // 画明细
            }
            paintTwoButton(mCanvas);
        }
        paintTime();
        paintScaleNumberChenjiaoliang(); 
    }

    private void paintTwoButton(Canvas mCanvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffaaaaaa);
        // The buttons sit side by side from one pixel right of width, top aligned; the selected
        // one uses its pressed image.
        int xTmp = width + 1;
        int yTmp = 0;
        mCanvas.drawBitmap(viewData.type == 0 ? btnBitmapWudangPressed : btnBitmapWudangNormal, xTmp, yTmp,
                paint);
        xTmp = xTmp + btnBitmapWudangPressed.getWidth() + 2;
        mCanvas.drawBitmap(viewData.type == 1 ? btnBitmapDetailPressed : btnBitmapDetailNormal, xTmp, yTmp,
                paint);
        xTmp = xTmp + btnBitmapWudangPressed.getWidth() + 2;

        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels are centered horizontally in each button, and a baseline half a text size below
        // the button's middle roughly centers them vertically; the second label moves right by one
        // button width plus the 2-pixel gap.
        xTmp = width + btnBitmapWudangPressed.getWidth() / 2;
        yTmp = (int) (btnBitmapWudangPressed.getHeight() / 2 + paint.getTextSize() / 2);

        mCanvas.drawText("五档", xTmp, yTmp, paint);
        xTmp = xTmp + btnBitmapWudangPressed.getWidth() + 2;
        mCanvas.drawText("明细", xTmp, yTmp, paint);
    }

    /**
     * 画下面的时间
     * 
     */
    private void paintTime() {
        if (viewData != null) {
            paint = new Paint();
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
            paint.setColor(0xffaaaaaa); // 淡灰色
            paint.setAntiAlias(true);
            // Three x positions: the start time just inside the left margin, the end time placed
            // so a "00:00"-wide text ends before the right margin, and the center time centered on
            // the plot. Example: width 400, margins 40 each and text width 30 give 41, 329 and
            // 185.
            int[] xCordinal = { marginLeft + 1, width - 1 - marginRight - (int) paint.measureText("00:00"),
                    (width - marginLeft - marginRight) / 2 + marginLeft - (int) paint.measureText("00:00") / 2 };

            // All three labels are vertically centered in the bottom strip at height - mHeight3 /
            // 2.
            paintTextCenterOfTheLine(viewData.startTime, xCordinal[0], (int) (height - mHeight3 / 2));
            paintTextCenterOfTheLine(viewData.endTime, xCordinal[1], (int) (height - mHeight3 / 2));

            paintTextCenterOfTheLine(viewData.centerTime, xCordinal[2], (int) (height - mHeight3 / 2));
        }
    }

    // 背景以及上下两个框
    private void paintFrame() {
        try {
            // mPaint is recreated here, so no earlier state carries into the frame.
            mPaint = new Paint();

            mPaint.setColor(getResources().getColor(R.color.min_back_color));
            mPaint.setStyle(Paint.Style.FILL);
            // The background fill covers the whole view, including the side panel, before any
            // other drawing.
            mCanvas.drawRect(0, 0, mWidth, height, mPaint);
            mPaint.setColor(getResources().getColor(R.color.xy_min_frame_out));  //矩框
            mPaint.setStyle(Paint.Style.STROKE);
            // Outer boxes: the price area from 0 to 2 * mHeight2, and the volume area from below
            // the mHeight3 gap down to one pixel above the time strip.
            mCanvas.drawRect(marginLeft, 0, width - marginRight, 2 * mHeight2, mPaint);
            mCanvas.drawRect(marginLeft, mHeight2 * 2 + mHeight3, width - marginRight, height - mHeight3 - 1, mPaint);
            mPaint.setColor(getResources().getColor(R.color.xy_min_frame_in));
            // Solid inner lines at the price midline (where the close price is labeled), the price
            // area bottom, the volume area top and the volume area bottom.
            float[] hLineF = { mHeight2, mHeight1, mHeight1 + mHeight3, height - mHeight3 };
            for (int i = 0, len=hLineF.length; i < len; i++)
                mCanvas.drawLine(marginLeft, hLineF[i], width - marginRight, hLineF[i], mPaint);

            // 画三条横向虚线
            float[] hLineS = { mHeight2 / 2, mHeight2 + mHeight2 / 2, height - mHeight3 - mHeight2 / 2 };
            // Dotted lines at the quarter marks of the price area and at the middle of the volume
            // area, drawn as single points every 3 pixels.
            for (int i = 0, len=hLineS.length; i < len; i++) {
                float yTmp = hLineS[i];
                int xTmp = marginLeft;
                int xTmp2 = width - marginRight;
                while (xTmp < xTmp2) {
                    mCanvas.drawPoint((float) xTmp, (float) yTmp, mPaint);
                    xTmp += 3;
                }
            }
            // 画竖向虚线
            float jjWidth = 0;
            if (viewData.needShowJJ) {
                // When needShowJJ is set, the first sixteenth of the plot width is reserved, and
                // the guides are spread over the remaining width. Example: plot width 320 gives
                // jjWidth 20 and guides at 20, 95, 170 and 245 pixels right of marginLeft.
                jjWidth = (float) ( 1/ 16.0 * (double) (width - marginLeft - marginRight));
            } 
            float[] vLineS = { marginLeft + jjWidth, (width - marginRight - marginLeft - jjWidth) / 4 + marginLeft + jjWidth,
                    (width - marginRight - marginLeft - jjWidth) / 2 + marginLeft + jjWidth,
                    3 * (width - marginRight - marginLeft - jjWidth) / 4 + marginLeft + jjWidth };
            for (int i = 0,len = vLineS.length; i < len; i++) {
                // Without the reserved part, the first guide would lie on the left frame edge, so
                // it is skipped and only three guides are drawn.
                if (!(viewData.needShowJJ) && 0 == i) {
                    continue;
                }
                int xTmp = (int) vLineS[i];
                int yTmp = 0;
                int yTmp2 = (int) mHeight1 - 1;
                // Each guide is dotted every 3 pixels through the price area, then again through
                // the volume area, leaving the mHeight3 gap empty.
                while (yTmp < yTmp2) {
                    mCanvas.drawPoint(xTmp, (float) yTmp, mPaint);
                    yTmp += 3;
                }
                yTmp = (int) mHeight1 + (int) mHeight3;
                yTmp2 = (int) height - (int) mHeight3 - 1;
                while (yTmp < yTmp2) {
                    mCanvas.drawPoint(xTmp, (float) yTmp, mPaint);
                    yTmp += 3;
                }
            }
        } catch (Error e) {
            // Any Error thrown while drawing, such as running out of memory, is printed, and the
            // rest of the frame is dropped instead of being propagated.
            e.printStackTrace();
        }
    }

    /**
     * 绘制刻度
     * 
     */
    public void paintScale(Canvas mCanvas) {
        // Returns only when there is no data and the open price is negative; otherwise the scale
        // is drawn even without minute data.
        if (viewData.data == null && viewData.getOpenPrice() < 0)
            return;
        // max1 and min1 pass through format45Price, which divides by ten with half-up rounding,
        // before they are compared with the close price.
        paintY1(mCanvas, format45Price(viewData.max1), format45Price(viewData.min1));
    }

    private void paintY1(Canvas mCanvas, int max, int min) {
        // With no data or a zero open price, the scale falls back to fixed steps of 0.5% and 1%
        // around the close, as paintNormal also does.
        if (viewData.data == null || viewData.getOpenPrice() == 0) {
            float upOne = viewData.getClosePrice() * 1.005f;
            float upTwo = viewData.getClosePrice() * 1.01f;
            viewData.upPrices[0] = Drawer.formatPrice((int) upTwo, viewData.decLen);
            viewData.upPrices[1] = Drawer.formatPrice((int) upOne, viewData.decLen);

            viewData.upRates[0] = "1.00%";
            viewData.upRates[1] = "0.50%";

            float downOne = (viewData.getClosePrice() * 0.995f);
            float downtwo = viewData.getClosePrice() * 0.99f;
            viewData.downPrices[0] = Drawer.formatPrice(Math.round(downOne), viewData.decLen);
            viewData.downPrices[1] = Drawer.formatPrice(Math.round(downtwo), viewData.decLen);
            viewData.downRates[0] = "0.50%";
            viewData.downRates[1] = "1.00%";

            paintSacleNumber(mCanvas);
            return;
        }
        // The side farther from the close sets a scale symmetric about it. Example: close 1000,
        // max 1100 and min 950 give distances 100 and 50, so paint2Up gets 1100. Equal distances
        // reach paintNormal only when max equals min; max 1100 with min 900 goes to paint2Down.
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
    }

    /**
     * Puts price on the top line and the point halfway to the close on the next line, then mirrors
     * both below the close. Example: close 1000 and price 1100 give tempUpDelta 50, up prices 1100
     * and 1050, d1 0.10 and d2 0.05, down prices 950 and 900, and down rates copied from the up
     * rates in reverse order.
     */
    private void paint2Up(int price, Canvas mCanvas) {
        // Integer division drops half a unit on an odd difference, so the second line may sit just
        // off the exact midpoint.
        int tempUpDelta = (price - viewData.getClosePrice()) / 2;
        viewData.upPrices[0] = Drawer.format(price, viewData.decLen);
        viewData.upPrices[1] = Drawer.format(price - tempUpDelta, viewData.decLen);
        viewData.upRates[0] = Drawer.formatRate(price, viewData.getClosePrice());
        viewData.upRates[1] = Drawer.formatRate(price - tempUpDelta, viewData.getClosePrice());
        float d1 = price / (float) viewData.getClosePrice() - 1;
        float d2 = (price - tempUpDelta) / (float) viewData.getClosePrice() - 1;
        viewData.downRates[0] = viewData.upRates[1];
        viewData.downRates[1] = viewData.upRates[0];
        // 1 - d turns a rise of d into an equal fall below the close; Math.abs keeps the result
        // non-negative when d exceeds 1.
        float downPriceOne = viewData.getClosePrice() * Math.abs(1 - d2);
        float downPriceTwo = viewData.getClosePrice() * Math.abs(1 - d1);
        viewData.downPrices[0] = Drawer.format(Math.round(downPriceOne), viewData.decLen);
        viewData.downPrices[1] = Drawer.format(Math.round(downPriceTwo), viewData.decLen);
        paintSacleNumber(mCanvas); 
    }

    /**
     * Reflects the low across the close to get an equivalent high, then proceeds exactly as
     * paint2Up does. Example: close 1000 and low 900 give price 1100, so the labels match those
     * for a high of 1100.
     */
    private void paint2Down(int thePrice, Canvas mCanvas) {
        int price = viewData.getClosePrice() * 2 - thePrice;
        int tempUpDelta = (price - viewData.getClosePrice()) / 2;
        viewData.upPrices[0] = Drawer.format(price, viewData.decLen);
        viewData.upPrices[1] = Drawer.format(price - tempUpDelta, viewData.decLen);
        viewData.upRates[0] = Drawer.formatRate(price, viewData.getClosePrice());
        viewData.upRates[1] = Drawer.formatRate(price - tempUpDelta, viewData.getClosePrice());
        float d1 = price / (float) viewData.getClosePrice() - 1;
        float d2 = (price - tempUpDelta) / (float) viewData.getClosePrice() - 1;
        viewData.downRates[0] = viewData.upRates[1];
        viewData.downRates[1] = viewData.upRates[0];
        float downPriceOne = viewData.getClosePrice() * Math.abs(1 - d2);
        float downPriceTwo = viewData.getClosePrice() * Math.abs(1 - d1);
        viewData.downPrices[0] = Drawer.format(Math.round(downPriceOne), viewData.decLen);
        viewData.downPrices[1] = Drawer.format(Math.round(downPriceTwo), viewData.decLen);
        paintSacleNumber(mCanvas); 
    }

    /**
     * Fixed scale of plus and minus 0.5% and 1% around the close. Example: close 1000 gives 1010,
     * 1005, 995 and 990; up prices are truncated by the cast, while down prices use Math.round.
     */
    private void paintNormal(Canvas mCanvas) {
        float upOne = viewData.getClosePrice() * 1.005f;
        float upTwo = viewData.getClosePrice() * 1.01f;
        viewData.upPrices[0] = Drawer.formatPrice((int) upTwo, viewData.decLen);
        viewData.upPrices[1] = Drawer.formatPrice((int) upOne, viewData.decLen);

        viewData.upRates[0] = "1.00%";
        viewData.upRates[1] = "0.50%";

        float downOne = (viewData.getClosePrice() * 0.995f);
        float downtwo = viewData.getClosePrice() * 0.99f;
        viewData.downPrices[0] = Drawer.formatPrice(Math.round(downOne), viewData.decLen);
        viewData.downPrices[1] = Drawer.formatPrice(Math.round(downtwo), viewData.decLen);
        viewData.downRates[0] = "0.50%";
        viewData.downRates[1] = "1.00%";
        paintSacleNumber(mCanvas);// 就是普通的刻度值的画法
    }

    /**
     * Draws five labels down the price area at its top, quarter, half, three quarters and bottom.
     * Prices are right-aligned to end one pixel left of the plot, and rates are left-aligned just
     * right of it. Up labels use up_pr_text_red_color, the close line is gray, and down labels use
     * up_dr_text_green_color.
     */
    private void paintSacleNumber(Canvas mCanvas) {
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
        paint.setAntiAlias(true);

        int yUp = 0;

        paint.setColor(getResources().getColor(R.color.up_pr_text_red_color));
        // 1.最上面，最高刻度的价格和幅度
        paint.setTextAlign(Paint.Align.RIGHT);
        // The top label uses the text size as its baseline so it stays inside the view. The bottom
        // label uses the area bottom as its baseline so it sits above the line, and the middle
        // three are centered on their lines.
        mCanvas.drawText(viewData.upPrices[0], marginLeft - 1, (int) paint.getTextSize() + yUp, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        mCanvas.drawText(viewData.upRates[0], width + 1 - marginRight, (int) paint.getTextSize() + yUp, paint);
        yUp = (int) (mHeight2 / 2);
        paint.setTextAlign(Paint.Align.RIGHT); // 第2条，上半区中间刻度
        paintTextCenterOfTheLine(viewData.upPrices[1], marginLeft - 1, yUp);
        paint.setTextAlign(Paint.Align.LEFT);
        paintTextCenterOfTheLine(viewData.upRates[1], width + 1 - marginRight, yUp);
        paint.setTextAlign(Paint.Align.RIGHT); // 第3条的，就是昨天的收盘价的
        // The middle line always shows the close price formatted with decLen and a fixed "0.00%"
        // rate.
        String garyPrice = Drawer.formatPrice(viewData.getClosePrice(), viewData.decLen);
        paint.setColor(0xFF888888);
        yUp = (int) (mHeight2);
        paintTextCenterOfTheLine(garyPrice, marginLeft - 1, yUp); // 昨日收盘价,0.00%
        paint.setTextAlign(Paint.Align.LEFT);
        paintTextCenterOfTheLine("0.00%", width + 1 - marginRight, yUp);
        paint.setTextAlign(Paint.Align.RIGHT);
        // 第4条，下半区中间刻度
        float yUp_ = mHeight2 + mHeight2 / 2;  
        paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
        paint.setTextAlign(Paint.Align.RIGHT);
        paintTextCenterOfTheLine(viewData.downPrices[0], marginLeft - 1, (int) yUp_); // 跌价格跌幅
        paint.setTextAlign(Paint.Align.LEFT);
        paintTextCenterOfTheLine(viewData.downRates[0], width + 1 - marginRight, (int) yUp_);
        yUp_ = mHeight2 * 2;
        // 最后一条，最低刻度
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(getResources().getColor(R.color.up_dr_text_green_color));
        mCanvas.drawText(viewData.downPrices[1], marginLeft - 1, yUp_, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        mCanvas.drawText(viewData.downRates[1], width + 1 - marginRight, yUp_, paint);
        paint.setAntiAlias(false);
    }

    /**
     * Returns false for a zero value in column 3 when checkAmountWhenDrawMinLine is set, and
     * always false when isGcOrR is set, so the average line skips such points.
     */
    private boolean needPaintAvgLine(int data) {
        if (viewData.checkAmountWhenDrawMinLine && data == 0) {
            return false;
        }
        if (viewData.isGcOrR) {
			return false;
		}
        return true;
    }

    /**
     * 画均价线 mCanvas:绘图的画布
     */
    public void paintAvgLine(Canvas mCanvas) {
        // Requires data, non-negative max2 and min2, and needPaintMinute; otherwise nothing is
        // drawn.
        if (viewData.data == null || viewData.max2 < 0 || viewData.min2 < 0) {
            return;
        }
        if (!viewData.needPaintMinute) {
            return;
        }
        paint = new Paint();
        paint.setStrokeWidth(2.3f); // strokeWidth
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // px_j starts at 1 as a marker for "no previous point": the first point that passes
        // needPaintAvgLine is only stored, and each later one draws a segment from the stored
        // point.
        float px_j = 1, pya_j = getY1(viewData.data[0][2] - viewData.min1, viewData.max1 - viewData.min1);
        for (int i = 0; i < viewData.length; i++) {
            // Points are spaced by data.length, but only the first viewData.length entries are
            // drawn, so fewer entries fill the plot only part way from the left. The x is computed
            // in integers. Example: plot width 320, 241 entries and i 120 give 38400 / 241 = 159,
            // plus marginLeft.
            float xTmp = (width - marginLeft - marginRight) * i / viewData.data.length + marginLeft;
            float y1a = getY1(viewData.data[i][2] - viewData.min1, viewData.max1 - viewData.min1);
            if (needPaintAvgLine(viewData.data[i][3])) {
                if ((int) px_j == 1) {
                    px_j = xTmp;
                    pya_j = y1a;
                    continue;
                }
                // The stored point still advances when viewData.needPaintAvgLine is false, so the
                // line is simply not drawn while point tracking goes on.
                if (viewData.needPaintAvgLine) {
                    paint.setColor(0xffc0c000);
                    mCanvas.drawLine(px_j, pya_j, xTmp, y1a, paint);
                }
                px_j = xTmp;
                pya_j = y1a;
            }
        }
    }

    /**
     * 画分时线 mCanvas:绘图的画布 （分时线y1轴上面的点 = max1 - (y坐标) * (max值 - min值) ）
     */

    public void paintMinute(Canvas mCanvas) {
        if (viewData.data == null || viewData.max2 < 0 || viewData.min2 < 0) {
            return;
        }
        if (!viewData.needPaintMinute) {
            return;
        }
        paint = new Paint();
        paint.setStrokeWidth(2.3f); // strokeWidth
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The previous point starts at the left edge with the first entry's price from column 1
        // and its column 4 value for the position line, so the first segments are nearly dots.
        float px = marginLeft + 1, py = getY1(viewData.data[0][1] - viewData.min1, viewData.max1 - viewData.min1), pya1 = getY2(
                viewData.data[0][4] - viewData.min3, viewData.max3 - viewData.min3);
        for (int i = 0; i < viewData.length; i++) {
            float xTmp = (width - marginLeft - marginRight) * i / viewData.data.length + marginLeft + 1;
            float y1 = getY1(viewData.data[i][1] - viewData.min1, viewData.max1 - viewData.min1);
            // Column 3 is scaled by min2 and max2 into the volume area, while column 4 uses min3
            // and max3.
            float y2 = getY2(viewData.data[i][3] - viewData.min2, viewData.max2 - viewData.min2);
            paint.setColor(0xFFFFFFFF);
            mCanvas.drawLine(px, py, xTmp, y1, paint);
            // 画成交量对应线
            if (viewData.getOpenPrice() != 0) {
                // Volume bars are drawn only when the open price is non-zero; each bar runs from
                // y2 down to the volume area bottom, one pixel right of the price point.
                if (i == 0) {
                    // The first bar uses the up color when its rounded price reaches the close.
                    // Later bars compare the raw price with the previous entry's, so an unchanged
                    // price counts as up.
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
            // 画持仓线
            if (viewData.needPaintChiCangLine) {
                // The position line reuses the white price-line paint and keeps its own previous y
                // in pya1, while sharing the x of the price line.
                float y3 = getY2(viewData.data[i][4] - viewData.min3, viewData.max3 - viewData.min3);
                paint.setColor(0xFFFFFFFF);
                mCanvas.drawLine(px, pya1, xTmp, y3, paint);
                pya1 = y3;
            }
            // The current point becomes the start of the next segment.
            px = xTmp;
            py = y1;
        }
    }

    /**
     * 五档绘制
     *
     * @param mCanvas
     */
    public void paintBuynSale5(Canvas mCanvas) {
        // The panel draws only when row 4, labeled level 1 on the sell side, has text; an empty
        // row 0 hides the labels for levels 2 to 5, leaving only the two level-1 rows.
        if (!viewData.iBuyAndSaleArray[4][0].equals("")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_big));
            paint.setColor(getResources().getColor(R.color.gray));
            paint.setAntiAlias(true);
            // The sell and buy marks are placed half a character left of width and vertically
            // centered in the top and bottom halves of the view using the big-font metrics.
            mCanvas.drawText("卖", width + 0 * mWidth - (int) paint.measureText("买") / 2,
                    (height / 2 - buySellFontHeight) / 2 + buySellFontHeight - buySellBottomHeight, paint);
            mCanvas.drawText("买", width + 0 * mWidth - (int) paint.measureText("买") / 2, height
                            - (height / 2 - buySellFontHeight) / 2 - buySellBottomHeight, paint);

            paint.setAntiAlias(false);

            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_right));
            paint.setColor(getResources().getColor(R.color.xy_min_frame_in));
            // Divider line below the button row, at (mHeight - button height) / 2 + button height.
            mCanvas.drawLine(width, (mHeight - btnBitmapWudangPressed.getHeight()) / 2 + btnBitmapWudangPressed.getHeight(),
                    mWidth, (mHeight - btnBitmapWudangPressed.getHeight()) / 2 + btnBitmapWudangPressed.getHeight(), paint);

            // Space left after the button and ten rows of text is split into 12 gaps. deltaY is
            // the row pitch, and one extra gap separates the sell and buy halves. Example: height
            // 400, button 40 and text size 20 give ziTi (400 - 40 - 200) / 12 = 13.3 and deltaY
            // 33.3.
            float ziTi = (height - btnBitmapWudangPressed.getHeight() - 10f * paint.getTextSize()) / 12f;
            float deltaY = paint.getTextSize() + ziTi;
            float firstY = paint.getTextSize() + ziTi - 2 + btnBitmapWudangPressed.getHeight();
            // 左边的档位序号
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(0xffaaaaaa);
            if (!viewData.iBuyAndSaleArray[0][0].equals("")) {
                // Level numbers count down from 5 to 1 on the sell side and up from 1 to 5 on the
                // buy side, with the extra ziTi gap before the buy rows.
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
            // Values start after the width of "22" so they clear the level numbers drawn at width
            // + 5.
            float padding = paint.measureText("22");
            // Each of the ten rows draws column 0 left-aligned in the color from bynsale and
            // column 1 right-aligned in white at the view's right edge; after row 4 the extra gap
            // is added.
            for (int i = 0; i < 10; i++) {
                paint.setColor(viewData.bynsale[i]);
                paint.setTextAlign(Paint.Align.LEFT);
                mCanvas.drawText(viewData.iBuyAndSaleArray[i][0], width + padding, firstY, paint);

                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(0xFFFFFFFF);
                mCanvas.drawText(viewData.iBuyAndSaleArray[i][1], mWidth - 3, firstY, paint);
                paint.setTextAlign(Paint.Align.LEFT);
                firstY += deltaY;
                if (i == 4)
                    firstY += ziTi;
            }
            paint.setAntiAlias(false);
        }
    }

    /**
     * detailColor needs at least as many rows as detailData. Each data row holds time, price,
     * volume and a signed integer string that picks an arrow; Integer.valueOf throws
     * NumberFormatException if that last column is not numeric.
     */
    private void paintPriceDetail(Canvas iCanvas) {
        String[][] data = viewData.detailData;
        int[][] color1 = viewData.detailColor;
        float iTextSizeHint = getResources().getDimension(R.dimen.buynsale_textsize_one); // 包括提示条
        float iTextSizeContext = getResources().getDimension(R.dimen.minline_textsize_small);
        // Ten rows share the height above the time strip less 4 pixels, and the first row is the
        // header.
        float iYDelta = (height - mHeight3 - 4f) / 10f;
        float iRightWidth = mWidth * 0.0f;
        float[] iStartX = { width + 1, mWidth - iRightWidth / 3f, mWidth - 3 - upArrow.getWidth() };
        mPaint.setTextSize(iTextSizeHint);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float iTextHeight = (float) Math.ceil((float) (fm.descent - fm.top));
        float iTextWidthTmp = (iRightWidth / 3f - mPaint.measureText("时")) / 2;
        float[] iHintStartX = { iStartX[0] + iTextWidthTmp, iStartX[0] + iRightWidth / 3f + iTextWidthTmp,
                iStartX[0] + 2 * iRightWidth / 3 + iTextWidthTmp };

        // The header baseline centers the text height within the first row pitch, shifted down by
        // mHeight3.
        float iStartY = iYDelta - (iYDelta - iTextHeight) / 2 + mHeight3;
        mPaint.setAntiAlias(true);
        // 提示行
        paintText(iCanvas, mPaint, "时", iHintStartX[0], iStartY, 0xFFFFFFFF, iTextSizeHint, Paint.Align.LEFT);
        paintText(iCanvas, mPaint, "价", iHintStartX[1], iStartY, 0xFFFFFFFF, iTextSizeHint, Paint.Align.LEFT);
        paintText(iCanvas, mPaint, "量", iHintStartX[2], iStartY, 0xFFFFFFFF, iTextSizeHint, Paint.Align.LEFT);
        // 数据行最上面的分隔符
        iStartY = iStartY + iYDelta;
        mPaint.setTextSize(iTextSizeContext);
        mPaint.setColor(getResources().getColor(R.color.xy_min_frame_in));
        // The separator is drawn 4 pixels above the top of the first data row's text.
        iCanvas.drawLine(width, iStartY - mPaint.getTextSize() - 4, mWidth, iStartY - mPaint.getTextSize() - 4, mPaint);
        for (int i = 0, len =data.length; i < len; i++) {
            paintText(iCanvas, mPaint, data[i][0], iStartX[0], iStartY, color1[i][0], iTextSizeContext, Paint.Align.LEFT); // 时,左对齐
            paintText(iCanvas, mPaint, data[i][1], iStartX[1], iStartY, color1[i][1], iTextSizeContext, Paint.Align.RIGHT); // 价, 价格值
            paintText(iCanvas, mPaint, data[i][2], iStartX[2], iStartY, color1[i][2], iTextSizeContext, Paint.Align.RIGHT); // 量, 手数
            // 最后一列
            if (Integer.valueOf(data[i][3]).intValue() > 0) {
                // Positive values draw upArrow, negative values draw downArrow, and zero draws
                // nothing; both arrows are placed using upArrow's height.
                iCanvas.drawBitmap(upArrow, iStartX[2], iStartY - upArrow.getHeight(), paint);
            } else if (Integer.valueOf(data[i][3]).intValue() < 0) {
                iCanvas.drawBitmap(downArrow, iStartX[2], iStartY - upArrow.getHeight(), paint);
            }

            iStartY = iStartY + iYDelta;
        }
        mPaint.setAntiAlias(false);
    }

    protected void paintScaleNumberChenjiaoliang() {
        // Skips when max2 is zero or less, when there is no data, or when isQuanqiu is set.
        if ((viewData.max2 <= 0) || (viewData.data == null || viewData.data.length == 0) || viewData.isQuanqiu) { // 全球股票不画成交量刻度
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(0xFF888888);
        // max2 labels the top of the volume area with its baseline one text size below it, and
        // max2 / 2 in integer division is centered on the area's midline. Example: max2 9 gives
        // labels 9 and 4.
        mCanvas.drawText(viewData.max2 + "", marginLeft - 1, 2 * mHeight2 + (int) paint.getTextSize() + mHeight3, paint);
        paintTextCenterOfTheLine(viewData.max2 / 2 + "", marginLeft - 1, (int) (2 * mHeight2 + mHeight2 / 2 + mHeight3));
        paint.setAntiAlias(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilds the offscreen bitmap when it is missing or recycled; drawing that bitmap copies
        // the last paint() result to the screen.
        if (bitmap == null || bitmap.isRecycled()) {
            setupCanvas();
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        super.onDraw(canvas);
    }

    private void setupCanvas() {
    	log4j.info("getwidth==>>"+getWidth());
    	log4j.info("getheight==>>"+getHeight());
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        // The previous bitmap is recycled before it is replaced, so mCanvas must be pointed at the
        // new bitmap before any further drawing.
        if (bitmap != null) {
            bitmap.recycle();
        }
        try {
            // On OutOfMemoryError the bitmap stays null and paint() is not run; onDraw then draws
            // nothing and tries again on its next call.
            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);            
        } catch (OutOfMemoryError e) {
            bitmap = null;
            System.gc();
            return;
        }
        // onDraw only copies the bitmap, so new data appears only after paint() runs again and the
        // view redraws.
        mCanvas.setBitmap(bitmap);
        paint();
    }

    /**
     * 价格Y坐标转换
     * 
     * @param v
     *            价格 - min1
     * @param m
     *            max1 - min1
     * @return
     */
    private final float getY1(int v, int m) {
        // Maps v in 0..m onto 2 * mHeight2..0, the price area from bottom to top. Example:
        // mHeight2 120 and v equal to half of m give 120, the midline. An m of zero yields an
        // infinite or NaN coordinate.
        return (float) (2 * mHeight2 * 1.0f * (1f - (v * 1.0f / m * 1.0f)));
    }

    /**
     * 量线Y坐标转换
     * 
     * @param v
     *            量 - min3
     * @param m
     *            max3 - min3
     * @return
     */
    private final float getY2(int v, int m) {
        // Maps v in 0..m onto the volume area, from its bottom at mHeight1 + mHeight3 + mHeight2
        // up to its top, truncated to a whole pixel. Example: 240 + 20 + 120 gives 380 for v 0 and
        // 260 for v equal to m.
        return (int) (mHeight1 + mHeight3 + mHeight2 - (v * (mHeight2 * 1.0f / m)));
    }
    
    private int format45Price(int price) {
        // Divides by ten, rounding half up for non-negative values. Example: 12345 gives 1235, and
        // 12344 gives 1234. For negative values the remainder is negative, so the result only
        // truncates toward zero.
        if (price % 10 >= 5) {
            return price / 10 + 1;
        }
        return price / 10;
    }
    
    private void paintTextCenterOfTheLine(String text, int x, int y) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // Centers the font's top-to-bottom box on y. Example: top -20 and bottom 5 give height 25
        // and a baseline at y + 7.5. It draws with the shared paint field, so callers set its
        // color, size and alignment first.
        float textBaseY = y + (fontHeight / 2) - fontMetrics.bottom;
        mCanvas.drawText(text, x, textBaseY, paint);
    }
    
    /**
     * Sets color, size and alignment on the given paint each time, and those settings stay on that
     * paint after the call.
     */
    private void paintText(Canvas iCanvas, Paint iPaint, String iContent, float iXPos, float iYPos, int iTextColor, float iTextSize, Paint.Align iTextAlign) {
        iPaint.setColor(iTextColor);
        iPaint.setTextSize(iTextSize);
        iPaint.setTextAlign(iTextAlign); // Align.LEFT/RIGHT
        iCanvas.drawText(iContent, iXPos, iYPos, iPaint);
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only logs the specs before the default measurement.
        log4j.info("widthMeasureSpec==>>"+widthMeasureSpec);
        log4j.info("heightMeasureSpec==>>"+heightMeasureSpec);
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
