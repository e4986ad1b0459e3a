/*
 * Draws a four-column bar chart into an off-screen bitmap, and onDraw copies that bitmap to the
 * screen. A caller passes four signed values to paint. paint rebuilds the bitmap through init
 * whenever it no longer matches the recorded width and height, then fills the background, writes
 * the column labels along the bottom and draws a horizontal midline. It then draws one bar per
 * value: positive values rise above the midline, negative ones hang below it, and zero gets only
 * its text. Bar lengths are scaled by the largest absolute value, which paintScale stores in max1
 * just before the bars are drawn.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.util.Functions;

import com.elveza.gpad.mocha.R;

/**
 * 柱形图
 */
public class HistogramChart extends View {
    /**
     * Bottom labels, one per value; they are placed at the same horizontal steps as the bars, so
     * their order matches the order of chartData.
     */
    private static final String[] texts = new String[] { "超大", "大单", "中单", "小单" };// 底部文字
    /**
     * 画笔对象
     */
    protected Paint paint = new Paint();
    /**
     * 位图对象
     */
    protected Bitmap bitmap = null;
    /**
     * 画布对象
     */
    protected Canvas myCanvas = null;
    /**
     * Loaded from resources in init; colors[0] becomes the label color under positive bars.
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
    private Resources mResource;
    /**
     * Height of one text line, set by paintBottomText on every paint call; the chart area above it
     * is split at (height - bottomTextHeight) / 2.
     */
    private float bottomTextHeight;
    
    /**
     * Width of "8888888" at the current text size; half of it is left at each side and the rest is
     * split into three equal steps between the four columns.
     */
    private float textMargin;
    /**
     * max1 is the full-length reference for bars; min1 is subtracted from both value and range in
     * getY1, and at its initial 0 the ratio is simply the absolute value divided by max1.
     */
    private float max1 = 0f, min1 = 0f;
    /**
     *构造函数
     * @param context
     * @param attrs
     */
    public HistogramChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistogramChart(Context context) {
        super(context);
    }
    /**
     * 初始化方法
     */
    protected void init() {
        // Colors are reloaded on every rebuild; the bitmap part only runs for a positive size, so
        // with a zero size the previous bitmap and canvas stay as they were.
        mResource=getResources();
        bgcolor = mResource.getColor(R.color.min_back_color);
        colors[0] = mResource.getColor(R.color.money_flow_text_color_red);
        colors[1] = mResource.getColor(R.color.money_flow_text_color_green);
        max1 = Integer.MIN_VALUE;
        Log.d("MoneyFlowItem", "width:" + width + ",height:" + height);
        if (width > 0 && height > 0) {
            if (myCanvas == null) {
                myCanvas = new Canvas();
            }
            // The old bitmap is recycled before the new allocation so its pixels are released
            // first.
            if (bitmap != null) {
                bitmap.recycle();
            }
            try {
                bitmap = Bitmap.createBitmap(width, height,
                        Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // On allocation failure both fields are cleared; the next paint call sees a null
                // bitmap and retries init, and onDraw draws nothing meanwhile.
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
        // This only records the size. init() reads it when building the bitmap, and that happens
        // while bitmap is null or of another size.
        width = w;
        height = h;
    }

    /**
     * 画总体的示意图
     *
     * @param chartData
     *            显示的数据
     */

    public void paint(int showFlag,float[] chartData) {
        // Each call redraws the whole bitmap; an array whose length is not exactly 4 draws
        // nothing, though init may still have rebuilt the bitmap.
        if (!mIsFinishing) {
            // The check compares against the bitmap's own size, so a change made by onSizeChanged
            // or setWidth triggers a rebuild here.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                init();
            }
            if (chartData.length == 4) {
                if (myCanvas == null) {
                    myCanvas = new Canvas();
                }
                myCanvas.drawColor(bgcolor);
                paint.setAntiAlias(true); // 设置抗锯齿效果
                paint.setStrokeWidth(1.3f);// 设置宽度
                paint.setTextSize(mResource
                        .getDimension(R.dimen.histogramchart_textsize));
                // Must run before the midline and bars, because it sets bottomTextHeight and
                // textMargin, which every later position uses.
                paintBottomText(myCanvas);
                // 分界线
                paint.setColor(mResource.getColor(R.color.view_line_bg));
                myCanvas.drawLine(0, (height - bottomTextHeight) / 2, width,
                        (height - bottomTextHeight) / 2, paint);
                // 比例尺
                paintScale(makeAbsArray(chartData));
                Log.v("MoneyFlowItem", "max1=" + max1 + "   min1=" + min1);
                // Column centers: with width 400 and textMargin 70 the first is at 35 and changeX
                // is 110, giving 35, 145, 255 and 365.
                float firstX = textMargin/2;
                float xx = firstX;
                float changeX = (width - textMargin) / 3;
                float chartWidth = paint.measureText("88");
                // Value labels go on the side of the midline away from their bar: below it for
                // positive values, above it for negative and zero values.
                FontMetrics fm = paint.getFontMetrics();
                // 文字的高度
                float iTextHeight = (float) Math.ceil(fm.descent- fm.top);
                int len = chartData.length;
                for (int i = 0; i < len; i++) {
                    paint.setStyle(Style.FILL);
                    // For height 200 and bottomTextHeight 20 the midline is at 90 and a full bar
                    // spans 88; with max1 50, a value of 25 ends at y 46 and -25 ends at y 134.
                    float changeY = getY1(
                            Math.abs(chartData[i]) - min1, max1
                            - min1, chartData[i]);
                    if (chartData[i] > 0f) {
                        int[] Colors = new int[] { Color.rgb(255, 139, 139),
                                Color.rgb(221, 48, 48) };
                        // The shader fills the rectangle from a lighter top to the base; the color
                        // set next only takes effect for the label once the shader is cleared.
                        Shader mShader = new LinearGradient(0, changeY, 0,
                                (height - bottomTextHeight) / 2 - 1, Colors,
                                null, Shader.TileMode.REPEAT);
                        paint.setShader(mShader);
                        paint.setColor(colors[0]);
                        myCanvas.drawRect(xx - chartWidth / 2, changeY, xx
                                + chartWidth / 2, (height - bottomTextHeight)
                                / 2 - 1, paint);
                        // Clearing the shader first keeps the label text from being filled with
                        // the gradient.
                        paint.setShader(null);
                        myCanvas.drawText(showChartText(showFlag,chartData[i]), xx
                                - paint.measureText(showChartText(showFlag,chartData[i]))
                                / 2, (height - bottomTextHeight) / 2 + 3
                                * iTextHeight / 4, paint);
                    } else if (chartData[i] < 0f) {
                        // Negative bars run from one pixel below the midline down to changeY, and
                        // their label is drawn in green.
                        int[] Colors = new int[] { Color.GREEN, Color.GREEN };
                        Shader mShader = new LinearGradient(
                                0,
                                (height - bottomTextHeight) / 2 + 1,
                                0,
                                changeY,
                                Colors,
                                null,
                                Shader.TileMode.REPEAT);
                        paint.setShader(mShader);
                        paint.setColor(Color.GREEN);
                        myCanvas.drawRect(xx - chartWidth / 2,
                                (height - bottomTextHeight) / 2 + 1, xx
                                + chartWidth / 2, changeY, paint);
                        paint.setShader(null);
                        myCanvas.drawText(showChartText(showFlag,chartData[i]), xx
                                - paint.measureText(showChartText(showFlag,chartData[i]))
                                / 2, (height - bottomTextHeight) / 2
                                - iTextHeight / 4, paint);
                    }else {
                        // A zero value has no bar, only a white label above the midline.
                        paint.setColor(Color.WHITE);
                        myCanvas.drawText(showChartText(showFlag,chartData[i]), xx
                                - paint.measureText(showChartText(showFlag,chartData[i]))
                                / 2, (height - bottomTextHeight) / 2
                                - iTextHeight / 4, paint);
                    }
                    xx += changeX;
                }
                // 关闭抗锯齿
                paint.setAntiAlias(false);
                // Schedules onDraw, which copies the updated bitmap to the screen.
                invalidate();
            }

        }
    }
    /**
     * Returns a new array of absolute values, so the caller's array is not changed and paintScale
     * ranks values by size regardless of sign.
     */
    private float[] makeAbsArray(float[] chartData) {
        float[] absData = new float[chartData.length];
        int len = chartData.length;
        for (int i = 0; i < len; i++) {
            absData[i] = Math.abs(chartData[i]);
        }
        return absData;
    }

    // 画底部的文字
    private void paintBottomText(Canvas canvas) {
        // Sets bottomTextHeight and textMargin as side effects. The start is chosen so that
        // texts[0] is centered on the first bar; later labels step by changeX from that start,
        // each using the same offset.
        paint.setColor(Color.WHITE);
        FontMetrics fm = paint.getFontMetrics();
        // 文字的高度
        bottomTextHeight = (float) Math.ceil(fm.descent - fm.top);
        textMargin = paint.measureText("8888888");
        float textWith = paint.measureText(HistogramChart.texts[0]);
        float firstX = textMargin/2 - textWith/2;
        float changeX = (width - textMargin) / 3;
        float xx = firstX;
        int len = HistogramChart.texts.length;
        for (int i = 0; i < len; i++) {
            // Baselines sit 3 px above the bottom edge.
            canvas.drawText(HistogramChart.texts[i], xx, height - 3, paint);
            xx += changeX;
        }
    }

    /**
     * Leaves max1 unchanged for a null array or one not of length 4; otherwise sets it to the
     * largest element.
     */
    private void paintScale(float[] chartData) {
        if (chartData == null || chartData.length != 4) {
            return;
        }
        max1 = Integer.MIN_VALUE;
        int len = chartData.length;
        for (int i = 0; i < len; i++) {
            if (chartData[i] > max1) {
                max1 = chartData[i];
            }
        }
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
        // The new Paint drops all earlier settings; paint reapplies anti-alias, stroke width and
        // text size on each call.
        mIsFinishing = false;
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

    /**
     * k is the midline distance minus 2, so a full-length bar stops 2 px from the top edge or from
     * the label band; v / m is the fraction of k used.
     */
    private final float getY1(float v, float m, float value) {
        if (value > 0f) {
            float k = ((height - bottomTextHeight) / 2 - 2);
            return (height - bottomTextHeight) / 2 - k * v / m;
        } else if (value < 0f) {
            float k = ((height - bottomTextHeight) / 2 - 2);
            return (height - bottomTextHeight) / 2 + k * v / m;
        }else {
            return (height - bottomTextHeight) / 2;
        }

    }
    /**
     * The label is the float's String.valueOf text passed with showFlag to Functions.formData.
     */
    private String showChartText(int showFlag,float data) {
        String text = String.valueOf(data);

        return Functions.formData(showFlag, text);
    }


    /**
     * Changing width makes the next paint call rebuild the bitmap, since it no longer matches
     * bitmap.getWidth().
     */
    public void setWidth(int width){
        this.width = width;
    }
}
