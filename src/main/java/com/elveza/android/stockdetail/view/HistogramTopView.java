/*
 * Draws a text table of money-flow figures into an off-screen bitmap, and onDraw copies that
 * bitmap to the screen. paint takes preformatted strings and a unit flag, rebuilds the bitmap
 * through init when its size no longer matches the one recorded by onSizeChanged, clears it and
 * calls paintView. paintView writes fixed labels down the left and right-aligned values beside
 * them: three single values, a divider, a header row, four rows of inflow and outflow pairs, and a
 * closing line. A showFlag of 2 switches the unit text.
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

/**
 * 文字图
 */
public class HistogramTopView extends View {
    private Resources mResource;

    /**
     * Left labels in row order; index 3 is swapped when showFlag is 2, and indices 4 to 7 head the
     * rows of paired values.
     */
    private static final String[] texts = new String[] { "主力净流入", "主力净流出",
            "主力净流向", "(万元)", "超大", "大单", "中单", "小单" };
    /**
     * 画笔对象
     */
    protected Paint paint =  new Paint();
    /**
     * Draws only the divider lines; paint replaces it on every call.
     */
    protected Paint mPaint = new Paint();
    /**
     * 位图对象
     */
    protected Bitmap bitmap = null;
    /**
     * 画布对象
     */
    protected Canvas myCanvas = null;
    /**
     * 颜色
     */
    protected int[] colors = new int[2];

    /**
     * 背景颜色
     */
    private int bgcolor;
    /**
     * 控件宽度
     */
    protected int width = 0;
    /**
     * 控件高度
     */
    protected int height = 0;
    /**
     * 是否销毁
     */
    protected boolean mIsFinishing = false;
    /**
     * Row pitch, recomputed from the height on every draw.
     */
    private float textHeight;

    private float textMargin;

    /**
     *构造函数
     * @param context
     * @param attrs
     */
    public HistogramTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistogramTopView(Context context) {
        super(context);
    }
    /**
     * 初始化方法
     */
    protected void init() {
        // Same rebuild steps as the chart view: colors always, bitmap only for a positive size.
        mResource=getResources();
        bgcolor = mResource.getColor(R.color.min_back_color);
        colors[0] = mResource.getColor(R.color.money_flow_text_color_red);
        colors[1] = mResource.getColor(R.color.money_flow_text_color_green);
        Log.d("MoneyFlowItem", "width:" + width + ",height:" + height);
        if (width > 0 && height > 0) {
            if (myCanvas == null) {
                myCanvas = new Canvas();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            try {
                bitmap = Bitmap.createBitmap(width, height,
                        Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // On allocation failure the next paint call retries init.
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

    /**
     * 画总体的示意图
     *
     * @param chartData
     *            显示的数据
     */

    public void paint(String [] chartData , int showFlag) {
        if (!mIsFinishing) {
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                init();
            }
            if (myCanvas == null) {
                myCanvas = new Canvas();
            }
            myCanvas.drawColor(bgcolor);
            paint.setAntiAlias(true); // 设置抗锯齿效果
            paint.setStrokeWidth(1);// 设置宽度
            paint.setTextSize(mResource
                    .getDimension(R.dimen.histogramchart_textsize));
            paint.setColor(mResource.getColor(R.color.view_line_bg));
            	// Recreated each call, so its settings never carry over between draws.
            	mPaint = new Paint();
            mPaint.setTextSize(mResource.getDimension(R.dimen.dip1));
            mPaint.setColor(mResource.getColor(R.color.view_line_bg));

            paintView(myCanvas,chartData,showFlag);

            // 关闭抗锯齿
            paint.setAntiAlias(false);
            // Schedules onDraw to show the new bitmap.
            invalidate();
        }
    }
    /**
     * chartData needs at least 11 entries: 0 to 2 for the top rows and 3 to 10 as inflow, outflow
     * pairs.
     */
    private void paintView(Canvas canvas , String[] chartData, int showFlag){
        // 每一行文字占的高度
        textHeight = (height / (texts.length + 2));
        textMargin = paint.measureText("8888888");
        float textWith = paint.measureText(HistogramTopView.texts[4]);
        // 前面指标的X轴坐标
        float firstX = textMargin/2 - textWith/2;
        float xx = firstX;
        int lastY = (int) textHeight;
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Align.LEFT);
        int len = HistogramTopView.texts.length;
        for (int i = 0; i < len; i++) {
            // Index 3 shows the unit text, so showFlag 2 swaps it to match the value suffix.
            if(i == 3 && showFlag ==2){
                canvas.drawText("(亿元)", xx, lastY, paint);
            }else{
                canvas.drawText(HistogramTopView.texts[i], xx, lastY, paint);
            }
            // The extra half row after index 2 makes room for the divider; with pitch 30 labels
            // land at 30, 60, 90, 135, 165, 195, 225 and 255.
            if (i == 2) {
                lastY += (int) textHeight / 2;
            }
            lastY += (int) textHeight;
        }
        paint.setTextAlign(Align.RIGHT);
        lastY = (int)textHeight;
        int valuePos = 0;
        int loopSize = 3;
        // lastY is not advanced after the third value, so the values sit at 30, 60 and 90, level
        // with the first three labels.
        for (int i = 0; i < loopSize; i++) {
            if ( i == 0) {
                paint.setColor(Color.RED);
            } else if (i == 1) {
                paint.setColor(Color.GREEN);
            } else if (i == 2) {
                // The third value's color follows its text: a leading minus gives green, a leading
                // 0.00 white, anything else red.
                if (chartData[valuePos].startsWith("-")) {
                    paint.setColor(Color.GREEN);
                } else if (chartData[valuePos].startsWith("0.00")) {
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(Color.RED);
                }
            } else {
                paint.setColor(Color.WHITE);
            }
            canvas.drawText(chartData[valuePos]
                            + (showFlag == 2 ? "亿元" : "万元"), width - xx, lastY,
                    paint);
            if (i < 2) {
                lastY += (int) textHeight;
            }
            valuePos++;
        }
        // The cast binds before the division; in the example the divider falls at 105 and the
        // header row at 135, level with the unit label.
        lastY += (int) textHeight / 2;
        mPaint.setColor(Color.BLACK);
        canvas.drawLine(0, lastY, width, lastY, mPaint);
        lastY += (int) textHeight;
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Align.RIGHT);
        // Inflow values right-align at (width + textWith) / 2, outflow values at width - xx,
        // mirroring the left labels' start.
        canvas.drawText("流入", (width+textWith)/2, lastY, paint);
        canvas.drawText("流出", width - xx, lastY, paint);
        lastY += (int) textHeight;

        paint.setTextAlign(Align.RIGHT);
        valuePos = 3;
        // In the example the rows fall at 165 to 255, level with labels 4 to 7; the last row does
        // not advance lastY, so the closing line sits at 270.
        for (int i = 4, len1 = texts.length; i < len1; i++) {
            paint.setColor(Color.RED);
            canvas.drawText(chartData[valuePos], (width+textWith)/2, lastY, paint);

            paint.setColor(Color.GREEN);
            canvas.drawText(chartData[valuePos + 1], width - xx, lastY,
                    paint);

            if (i < len1 - 1) {
                lastY += (int) textHeight;
            }
            valuePos += 2;
        }

        // 画线
        lastY += (int) textHeight / 2;
        mPaint.setColor(Color.BLACK);
        canvas.drawLine(0, lastY, width, lastY, mPaint);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * onAttachedToWindow
     */
    @Override
    protected void onAttachedToWindow() {
        mIsFinishing = false;
        // Drops earlier settings; paint sets them again on each call.
        paint = new Paint();
        super.onAttachedToWindow();
    }

    /**
     * onMeasure
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onDraw
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is shown until paint has filled a bitmap.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
