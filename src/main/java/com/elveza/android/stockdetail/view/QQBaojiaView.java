/*
 * Paints an option quote panel from the Package5028OptionPad inside the held QQBaojiaViewData:
 * five sell levels and five buy levels, each block followed by a separator line, then eleven rows
 * of paired statistic titles and values. onDraw first runs initParam, which fixes text height and
 * row spacing once. Then paintWuDang returns the baseline of its last row, and drawText and
 * drawValue both start from that baseline so titles and values share rows. A single Paint is
 * reused, and its colour is set again before each text draw.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.view.View;

import com.elveza.android.network.bean.Package5028OptionPad;
import com.elveza.android.stockdetail.bean.QQBaojiaViewData;
import com.elveza.gpad.mocha.R;

public class QQBaojiaView extends View {

    /**
     * Starts as an empty QQBaojiaViewData so onDraw can call getPack5028 before setData; setData
     * only swaps the reference and does not call invalidate.
     */
    private QQBaojiaViewData data;

    /**
     * Indexes 0 to 4 pair with rows 0 to 4 of iBuyAndSaleArray and bynsale; buyTitle pairs with
     * rows 5 to 9.
     */
    private String[] sellTitle = { "卖五", "卖四", "卖三", "卖二", "卖一" };

    private String[] buyTitle = { "买一", "买二", "买三", "买四", "买五" };

    /**
     * Each entry shares a row with the same index in baojiaTitleRight and in drawValue's left
     * arrays, so all of them must keep eleven entries in the same order.
     */
    private String[] baojiaTitleLeft = { "均价", "最高", "成交量", "涨停", "持仓", "仓差",
            "合约单位", "内在价值", "隐含波动", "Gamma", "Theta" };

    private String[] baojiaTitleRight = { "今开", "最低", "成交额", "跌停", "结算", "前结",
            "行权价", "剩余期限", "Delta", "Vega", "Rho" };

    /**
     * Zero until initParam runs, which is also how initParam tells that layout has already been
     * computed.
     */
    private float textHeight;

    // 线与线之间的间距
    private float lineMargin;

    // 左右留空
    private float marginLeft;

    private Paint paint;
    private Paint linePaint;

    public QQBaojiaView(Context context) {
        super(context);
        data = new QQBaojiaViewData();
        linePaint = new Paint();
    }

    public void setData(QQBaojiaViewData data) {
        this.data = data;
    }

    private void initParam() {
        // Layout is computed once, on the first draw, from the height at that moment; later size
        // changes keep the old spacing.
        if (textHeight > 0.0f) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(
                R.dimen.minline_textsize_left));
        paint.measureText("");
        FontMetrics fm = paint.getFontMetrics();
        // Seventy percent of the rounded-up font height, e.g. descent minus top of 15.2 gives ceil
        // 16, times 0.7 = 11.2.
        textHeight = (float) Math.ceil(fm.descent - fm.top) * 0.7f;
        // 21 text rows (5 sell, 5 buy, 11 statistics) share the height and the rest is split into
        // 24 gaps, 21 of them used above rows; e.g. height 600 and textHeight 11.2 give (600 -
        // 235.2) / 24 = 15.2.
        lineMargin = (getHeight() - textHeight * 21) / 24f;
        marginLeft = 15;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initParam();
        canvas.drawColor(getResources().getColor(R.color.min_back_color));

        paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
        Package5028OptionPad pack = data.getPack5028();
        // Without a package only the background is painted.
        if (pack == null)
            return;
        // 绘制五档及之前的cursor
        float cursor = paintWuDang(canvas);
        // 绘制左右的字
        drawText(cursor, canvas);
        // 绘制字的数值
        drawValue(cursor, canvas);
    }

    /**
     * 绘制五档
     * 
     * @return 最后cursor的位置
     */
    private float paintWuDang(Canvas canvas) {
        float cursor = 0;

        // getWidth() / 2 is integer division; adding half the width of a sample price sets the
        // right edge for right-aligned prices, so a price that wide sits centred on the middle.
        float line2Middle = getWidth() / 2
                + (paint.measureText("99.99") / 2.0f);

        for (int i = 0; i < sellTitle.length; i++) {
            // cursor is a text baseline: each row moves it down by one gap plus one text height.
            cursor += lineMargin;
            cursor += textHeight;
            paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
            paint.setTextAlign(Align.LEFT);
            canvas.drawText(sellTitle[i], marginLeft, cursor, paint);
            paint.setTextAlign(Align.RIGHT);
            paint.setColor(PankouView.getColor(data.bynsale[i]));
            canvas.drawText(data.iBuyAndSaleArray[i][0], line2Middle, cursor,
                    paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(data.iBuyAndSaleArray[i][1], getWidth()
                    - marginLeft, cursor, paint);
        }
        // 画线
        linePaint.setColor(Color.BLACK);
        // The separator sits half a gap plus 2 pixels below the last sell baseline, but cursor is
        // not moved, so the buy rows keep the regular step.
        canvas.drawLine(0, cursor + lineMargin / 2 + 2, getWidth(), cursor
                + lineMargin / 2 + 2, linePaint);

        for (int i = 0; i < buyTitle.length; i++) {
            cursor += lineMargin;
            cursor += textHeight;
            paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
            paint.setTextAlign(Align.LEFT);
            canvas.drawText(buyTitle[i], marginLeft, cursor, paint);
            paint.setTextAlign(Align.RIGHT);
            // Buy levels are stored after the five sell levels, at indexes 5 to 9.
            paint.setColor(PankouView.getColor(data.bynsale[i + 5]));
            canvas.drawText(data.iBuyAndSaleArray[i + 5][0], line2Middle,
                    cursor, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(data.iBuyAndSaleArray[i + 5][1], getWidth()
                    - marginLeft, cursor, paint);
        }
        // 画线
        linePaint.setColor(Color.BLACK);
        canvas.drawLine(0, cursor + lineMargin / 2 + 2, getWidth(), cursor
                + lineMargin / 2 + 2, linePaint);
        // Baseline of the last buy row; drawText and drawValue both start from it, so titles and
        // values land on the same rows.
        return cursor;
    }

    /**
     * 绘制字
     */
    private void drawText(float cursor, Canvas canvas) {

        paint.setTextAlign(Align.LEFT);

        for (int i = 0; i < baojiaTitleLeft.length; i++) {
            cursor += textHeight;
            cursor += lineMargin;
            paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
            canvas.drawText(baojiaTitleLeft[i], marginLeft, cursor, paint);

            paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
            // Right-hand titles start just past the horizontal middle, left-aligned.
            canvas.drawText(baojiaTitleRight[i], getWidth() / 2 + marginLeft,
                    cursor, paint);

        }
    }

    /**
     * 绘制字的值
     */
    private void drawValue(float cursor, Canvas canvas) {
        paint.setTextAlign(Align.LEFT);
        Package5028OptionPad pack = data.getPack5028();
        if (pack == null)
            return;
        // Entries past the fourth are white, and every colour, white included, still goes through
        // PankouView.getColor.
        int[] leftColor = new int[] { pack.getAveragePriceColor(),
                pack.getHighPriceColor(), pack.getVolumeColor(),
                pack.getLimitUpColor(), Color.WHITE, Color.WHITE, Color.WHITE,
                Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE };
        int[] rightColor = new int[] { pack.getOpenPriceColor(),
                pack.getLowPriceColor(), Color.WHITE, pack.getLimitDownColor(),
                Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
                Color.WHITE, Color.WHITE, Color.WHITE };
        String[] leftString = new String[] { pack.getAveragePrice(),
                pack.getHighPrice(), pack.getVolume(), pack.getLimitUp(),
                pack.getOpenPosition(), pack.getWarehouseBad(),
                pack.getContractSize(), pack.getIntrinsicalValue(),
                pack.getImpliedVolatility(), pack.getGamma(), pack.getTheta() };
        String[] rightString = new String[] { pack.getOpenPrice(),
                pack.getLowPrice(), pack.getAmount(), pack.getLimitDown(),
                pack.getSettlement(), pack.getLastSettlement(),
                pack.getExercisPrice(), pack.getResidualMaturity(),
                pack.getDelta(), pack.getVega(), pack.getRho() };

        // The loop bound comes from baojiaTitleLeft, so all four arrays above need at least that
        // many entries.
        for (int i = 0; i < baojiaTitleLeft.length; i++) {
            cursor += textHeight;
            cursor += lineMargin;
            paint.setColor(PankouView.getColor(leftColor[i]));
            paint.setTextAlign(Align.RIGHT);
            // Values are right-aligned to end marginLeft short of the middle or of the right edge,
            // opposite their left-aligned titles.
            canvas.drawText(leftString[i], getWidth() / 2 - marginLeft, cursor,
                    paint);

            paint.setColor(PankouView.getColor(rightColor[i]));
            canvas.drawText(rightString[i], getWidth() - marginLeft, cursor,
                    paint);

        }
    }

}
