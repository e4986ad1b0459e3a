/*
 * Base class for the minute chart views. The two-argument constructor loads the up and down arrow
 * images and scales them to the small text size, and the margin helpers measure the widest price
 * and percentage labels. The view data is held for subclasses, which do the drawing.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.elveza.android.stockdetail.bean.MinuteViewData;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.mocha.R;

/**
 * 分时父类
 */

public abstract class AbsMinView extends AbsView {

    /**
     * 上涨箭头
     */
    protected Bitmap upArrow;
    /**
     * 下跌箭头
     */
    protected Bitmap downArrow;

    protected MinuteViewData viewData = new MinuteViewData();
    public float mHeight2;//除去上下x轴的高度
    public float mHeight3;//下边x轴轴高度

    public AbsMinView(Context context) {
        super(context);
    }

    public AbsMinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Arrow height is 60% of the rounded-up small-text line height, and the width is
        // unchanged. Example: a line of 24.3 rounds up to 25, giving 15-pixel arrows. The
        // one-argument constructor skips this, leaving both arrows null.
        float iTextSizeContext = this.getResources().getDimension(R.dimen.minline_textsize_small);
        mPaint.setTextSize(iTextSizeContext);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float iTextHeight = (float) Math.ceil(fm.descent - fm.top) * 0.6f;
        Bitmap upArrowTmp = BitmapFactory.decodeResource(getResources(), R.drawable.uparrow);
        upArrow = Bitmap.createScaledBitmap(upArrowTmp, upArrowTmp.getWidth(), (int) iTextHeight, false);
        Bitmap downArrowTmp = BitmapFactory.decodeResource(getResources(), R.drawable.downarrow);
        downArrow = Bitmap.createScaledBitmap(downArrowTmp, downArrowTmp.getWidth(), (int) iTextHeight, false);

    }

    public void setMinuteViewData(MinuteViewData viewData) {
        this.viewData = viewData;
    }

    public int getMarginLeft() {
        // Unlike AbsMinFiveView there is no side padding. The inherited mPaint is replaced and
        // then reset, so after the call it is a default Paint.
        mPaint = new Paint();
        mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));//设置文字大小
        int marginLeft = (int) mPaint.measureText("99999.99");
        mPaint.reset();
        Logger.i("", "marginLeft is ==>>>" + marginLeft);
        return marginLeft;
    }

    public int getMarginRight() {
        mPaint = new Paint();
        mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));//设置文字大小
        int marginRight = (int) mPaint.measureText("99.00%");
        mPaint.reset();
        Logger.i("", "marginRight is ==>>>" + marginRight);
        return marginRight;
    }
}
