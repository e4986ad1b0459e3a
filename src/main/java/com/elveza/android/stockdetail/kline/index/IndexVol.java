/*
 * Draws a volume panel. draw caches the data, takes the largest visible volume as the scale and
 * computes moving volume averages for every bar. It then paints one bar per visible K-line,
 * coloured by price direction, and overlays the averages as paths. Last, it prints the scale's top
 * value beside the panel. mMax, mAvgVol and mData are set by draw and read by the painters and by
 * getTextAndColors, so draw must run before the header is requested.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.fragment.KLineFragment;

import java.text.DecimalFormat;

public class IndexVol extends Index {

    // 成交量均线的颜色
    private static final int[] LINE_COLORS = new int[] { Color.YELLOW, 0xffff00fd };

    private Rect    rect;
    // 显示的最大交易量，用于将交易量转为y坐标
    private long    mMax;
    // 成交量均值数据
    private long[][] mAvgVol;
    // data
    private KPoint[] mData;

    public IndexVol(Rect bb) {
        rect = bb;
    }

    /**
     * Largest mVol in [offset, lastOffset), at least 2 so getY2 never divides by zero; an empty
     * range also yields 2, while null data returns Integer.MIN_VALUE.
     */
    private long computeScale(KPoint[] data, int offset, int lastOffset) {
        long max = Integer.MIN_VALUE;
        if (data != null) {
            for (int i = offset; i < lastOffset; i++) {
                if (data[i].mVol > max) {
                    max = data[i].mVol;
                }
            }
            if (max < 2) {
                max = 2;
            }
        }
        return max;
    }

    /**
     * Y relative to rect.top: m maps to 0 and 0 maps to h−1; e.g. h 101 and v half of m give 50.
     */
    private int getY2(long v, long m) {
        int h = rect.height();
        int y = (int) (h - 1 - (double) v / m * (h - 1));
        return y;
    }

    @Override
    public void draw(Canvas g, KPoint[] data,
                     int offset, int lastOffset, int klineWidth,
                     int decLen, int kTotalCount)
    {
        g.save();
        g.clipRect(rect);
        mData = data;

        // Scale and averages must be set before the two painters, which read mMax and mAvgVol.
        mMax = computeScale(data, offset, lastOffset);
        mAvgVol = computeAvgVol(data);
        paintStockLine(g, data, offset, lastOffset, klineWidth);
        paintVolAvgLine(g, data, offset, lastOffset, klineWidth);
        g.restore();

        Log.d(IndexVol.class.getSimpleName(), "rect.top:" + rect.top);
        // Called after restore because the label is right-aligned one pixel left of rect and would
        // otherwise be clipped.
        drawYValue(g, rect, formatVolumn(mMax));
    }

    // 格式化成交量，使之以万或万万为单位
    public static String formatVolumn(long v) {
        // Chosen by digit count: 2 or less, negatives included, gives "0". Nine or more digits
        // divide by 100,000,000 with two decimals, e.g. 123456789 → 1.23. Seven or eight digits
        // use integer division by 10,000, e.g. 12345678 → 1234. Exactly six digits divide by
        // 10,000 with one decimal, e.g. 123456 → 12.3. Three to five digits come back unchanged.
        // Each scaled case appends a unit character.
        String s = String.valueOf(v);
        if (v <= 2) {
            s = "0";
        } else if (s.length() > 8) {
            DecimalFormat df = new DecimalFormat("#0.00");
            s = df.format(v / 100000000.0) + "\u4ebf";
        } else if (s.length() > 6) {
            s = v / 10000 + "\u4e07";
        } else if (s.length() == 6) {
            DecimalFormat df = new DecimalFormat("#0.0");
            s = df.format(v / 10000.0) + "\u4e07";
        }
        return s;
    }

    protected void drawYValue(Canvas g, Rect rect, String max) {
        Paint paint = new Paint();
        paint.setColor(0xffaaaaaa);

        paint.setAntiAlias(true);
        paint.setTextSize(PadApplication.getMyApp().getResources().getDimension(R.dimen.indication_textsize));
        paint.setTextAlign(Paint.Align.RIGHT);

        // 调整y值，让文本不至于画出Canvas
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 文本的高度
        int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // 调整像素
        int pix = 1;
        // Baseline sits one font height plus a pixel below the panel top, so the text ends one
        // pixel left of the panel, inside its top edge.
        g.drawText(max, rect.left - pix, fontHeight + pix + rect.top, paint);


    }

    // 画股票的成交量
    private void paintStockLine(Canvas g,
                                KPoint[] data, int offset, int lastOffset, int klineWidth) {
        int x = rect.left;
        int y = rect.top;
        Paint paint = new Paint();
        int h = rect.height();

        for (int i = offset; i < lastOffset; i++) {
            int xTMp = x + (i - offset) * klineWidth;
            // 涨
            boolean rise = true;
            // The first bar has no predecessor, so it compares open with close; later bars compare
            // close with the previous close, and equal closes count as rises.
            if (i == 0) {
                if (data[i].mOpen > data[i].mLatest) {
                    rise = false;
                }
            } else if (data[i].mLatest < data[i - 1].mLatest) {
                rise = false;
            }
            paint.setColor(rise ? Color.RED : Color.CYAN); // 涨画红的，跌画蓝的

            long max = mMax;
            int y2 = getY2(data[i].mVol, max);
            // Rising bars are red outlines, falling ones filled cyan except at width 1, where they
            // are stroked; each spans klineWidth−1 pixels from the volume height to the panel
            // bottom.
            if (rise) {
                paint.setStyle(Paint.Style.STROKE);
                g.drawRect(xTMp, y + y2, xTMp + klineWidth - 1, y + h - 1, paint);
            } else {
                if (klineWidth == 1) {
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                }
                g.drawRect(xTMp, y + y2, xTMp + klineWidth - 1, y + h - 1, paint);
            }
        }
    }

    /**
     * Sliding sum per period p in KLineFragment.avgs adds the new bar and drops the one leaving
     * the window. Values are written from bar p−1 on, where min(i+1, p) is p; earlier entries stay
     * 0. Long division truncates; e.g. p 5 and volumes 10..50 give 30 at bar 4, and a sixth volume
     * 60 gives (150−10+60)/5 = 40.
     */
    private long[][] computeAvgVol(KPoint[] data) {
        if (data == null) return null;
        long[][] avgVol = new long[data.length][KLineFragment.avgs.length];
        for (int m = 0; m < KLineFragment.avgs.length; m++) {
            long sum = 0;
            for (int i = 0; i < avgVol.length; i++) {
                if (i >= KLineFragment.avgs[m]) {
                    sum -= data[i - KLineFragment.avgs[m]].mVol;
                }
                sum += data[i].mVol;
                if (i >= (KLineFragment.avgs[m] - 1)) {
                    avgVol[i][m] = sum / Math.min(i + 1, KLineFragment.avgs[m]);
                }
            }
        }
        return avgVol;
    }

    // 画成交量的均线
    private void paintVolAvgLine(Canvas g, KPoint[] data, int offset, int lastOffset, int klineWidth) {

        if (data == null) return;

        int x = rect.left;
        int y = rect.top;
        // Points sit at the bar centre minus one pixel.
        int o = klineWidth / 2 - 1;
        long[][] avgVolume = mAvgVol;
        long max = mMax;
        int len = LINE_COLORS.length;
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
        // One line per colour, so only the first two periods of KLineFragment.avgs are drawn, each
        // only when the data is at least as long as its period.
        for (int n = 0; n < len; n++) {
            if (data.length >= KLineFragment.avgs[n]) {
                int x00;
                int y00;
                paint.setColor(LINE_COLORS[n]);

                // Starts at the first bar with a full window, skipping the zero entries left
                // before it; if that is at or past lastOffset the path holds only its start point.
                int offset1 = Math.max(offset, KLineFragment.avgs[n] - 1);
                x00 = (offset1 - offset) * klineWidth + x + o;
                y00 = y + getY2(avgVolume[offset1][n], max);
                Path path = new Path();
                path.moveTo(x00, y00);
                for (int i = offset1; i < lastOffset; i++) {
                    int x1 = (i - offset) * klineWidth + x + o;
                    int y1 = y + getY2(avgVolume[i][n], max);
                    path.lineTo(x1, y1);
                }
                g.drawPath(path, paint);
            }
        }
    }

    @Override
    public int getIndexType() {

        return 0;
    }

    /**
     * 获得 底部栏顶部的 文本和颜色
     *
     * @param index
     * @return
     */
    @Override
    public TextAndColor[] getTextAndColors(int index) {
        // Reads the state from the last draw; average columns 0 and 1 are shown as MA5 and MA10,
        // and index must lie within the data drawn.
        TextAndColor[] textsAndColors = new TextAndColor[3];
        textsAndColors[0] = new TextAndColor();
        textsAndColors[0].color = Color.WHITE;
        textsAndColors[0].text = "" + formatVolumn(mData[index].mVol);

        textsAndColors[1] = new TextAndColor();
        textsAndColors[1].color = LINE_COLORS[0];
        textsAndColors[1].text = "MA5:" + formatVolumn(mAvgVol[index][0]);

        textsAndColors[2] = new TextAndColor();
        textsAndColors[2].color = LINE_COLORS[1];
        textsAndColors[2].text = "MA10:" + formatVolumn(mAvgVol[index][1]);

        return textsAndColors;
    }

}
