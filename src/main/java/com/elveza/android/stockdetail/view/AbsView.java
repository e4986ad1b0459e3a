/*
 * Base class for the chart views. On construction it fixes width, height and left margin from the
 * full-screen chart fragment when that fragment's isDisplay flag is set, and from the regular
 * chart fragment otherwise. It holds the canvas, paint and bitmap that subclasses draw into, and
 * each subclass must implement paint().
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elveza.android.util.log.Logger;
import com.elveza.gpad.ui.fragment.FragmentChart;
import com.elveza.gpad.ui.fragment.FragmentChartFullScreen;

/**
 * chart 父类
 */

public abstract class AbsView extends View {

    /**
     * 主画布
     */
    protected Canvas mCanvas = null;

    /**
     * 根据不同机器适应屏幕,view的宽度
     */
    public int mWidth;
    /**
     * 根据不同的机器适应屏幕高度,view 的高度
     */
    protected int mHeight;

    /**
     * 根据不同的机器适应屏幕,距屏幕左边的距离
     */
    public int mLeftMargin;

    /**
     * AbsMinFiveView hides this field with its own, while AbsMinView uses this one.
     */
    protected Paint mPaint = new Paint();

    /**
     * 位图
     */
    protected Bitmap bitmap;

    public AbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取屏幕宽度
        initWH(context);
    }

    public AbsView(Context context) {
        super(context);
        //获取屏幕宽度
        initWH(context);
    }

    public int getMwidth() {
        return mWidth;
    }

    public int getMheight() {
        return mHeight;
    }

    public int getmLeftMargin() {
        return mLeftMargin;
    }

    /**
     * 画图(每个子类都需要重写这个方法)
     */
    public abstract void paint();

    private void initWH(Context context) {
        // Read only at construction; onSizeChanged does not update these values, so the sizes stay
        // as they were when the view was built.
        if (FragmentChartFullScreen.isDisplay) {
            mWidth = FragmentChartFullScreen.getChartViewWidth(context);
            mHeight = FragmentChartFullScreen.getHeight(context);
            mLeftMargin = 0;
        } else {
            mWidth = FragmentChart.getChartViewWidth(context);
            mHeight = FragmentChart.getHeight(context);
            mLeftMargin = FragmentChart.getLeftMargin(context);
        }
        Logger.i(">>>>>>>>>>", "mWidth==>>>" + mWidth + "mHeight==>>>" + mHeight);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void releaseMemory() {
        // Drops the reference without calling recycle. A later onDraw in AbsMinFiveView then
        // allocates and paints a new bitmap.
        if (bitmap != null) {
            bitmap = null;
        }
        Logger.i("", "AbsView releaseMemory");
    }
}
