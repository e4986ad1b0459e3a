/*
 * Draws a MACD panel. Each draw recomputes, over the whole data set, the 12-minus-26 EMA
 * difference into arCurves[0], its 9-bar EMA into arCurves[1], and twice their gap into Result. It
 * then scales all three to one range and draws the histogram from a dotted zero axis, with the two
 * curves on top. getTextAndColors reads these arrays, so draw must run first.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.util.Functions;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class IndexMACD extends Index
{
    Rect rect;
    double[][] arCurves;
    double[] Result;
    
    int m_nBGColor;
    int DIFColor;
    int DEAColor;

    public IndexMACD(Rect _rect)
    {
        rect = _rect;
    }
    
    @Override
    public void draw(Canvas g, KPoint[] m_data, int aPos, int lastOffset, int aLineWidth, int decLength, int kTotalCount)
    {
        g.save();
        g.clipRect(rect);
        
        // Sized to the whole data set, so any bar index can be read back by getTextAndColors.
        arCurves = new double[2][m_data.length];
        Result = new double[m_data.length];
        calc(m_data, m_data.length, decLength);
        double Max1 = 0;
        double Max2 = 0;
        double Max3 = 0;

        double Min1 = 0;
        double Min2 = 0;
        double Min3 = 0;
        double[] tempValue = Functions.getMaxAndMin(arCurves[0], lastOffset, Max1, Min1, Math.max(aPos, 0));
        Max1 = tempValue[0];
        Min1 = tempValue[1];
        tempValue = Functions.getMaxAndMin(arCurves[1], lastOffset, Max2, Min2, Math.max(aPos, 0));
        Max2 = tempValue[0];
        Min2 = tempValue[1];
        tempValue = Functions.getMaxAndMin(Result, lastOffset, Max3, Min3, Math.max(aPos, 0));
        Max3 = tempValue[0];
        Min3 = tempValue[1];
        double Max = Max1 > Max2?Max1:Max2;
        Max = Max>Max3?Max:Max3;
        double Min = Min1 < Min2?Min1:Min2;
        Min = Min<Min3?Min:Min3;
        // Flat data would leave no range, so a unit range keeps the scale finite.
        if (Max==Min)
        {
            Max = 1;
            Min = 0;
        }

        int left = rect.left+1;
        int top = rect.top;
        int right = left+rect.width();
        int height = rect.height();
        final int w = aLineWidth/2 - 1;
        int ww = aLineWidth;
        double x1, y1, x2, y2;

        // 画中间的指标点
        double mm = Math.abs(Max) + Math.abs(Min);
        // 零轴的y坐标
        double y = top+(height*Max)/mm;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
        paint.setColor(Color.RED);
        // Dotted zero axis, one red point every second pixel; e.g. Max 3, Min -1, height 80 give
        // mm 4, the axis at top+60, and 20 px per unit.
        for (int k = left; k < right; k+=2)
        {
            g.drawPoint(k, (float) y, paint);
        }
        
        for (int i = aPos; i < lastOffset; i++)
        {
            x2 = (i-aPos)*(ww)+left+w;
            x1 = x2;
            y1 = y;

            // Bars grow up from the axis for positive Result and down for negative, each scaled by
            // height/mm pixels per unit.
            if (Result[i] > 0)
            {
                y2 = y1 -(height/mm)*Result[i];
                paint.setColor(Color.RED);
            }
            else if((new BigDecimal(Result[i])).compareTo(new BigDecimal(0)) == 0)//如果Result[i] == 0 则画出的线为白色
            {
                // Reached only for an exact zero; y2 equals y1, so the mark has no length.
                y2 = y1 -(height/mm)*Result[i];
                paint.setColor(Color.WHITE);
            }
            else
            {
                y2 = y1 +(Math.abs(Result[i]))*(height/mm);
                paint.setColor(Color.GREEN);
            }
            g.drawLine((int)x1,(int)(y1),(int)x2,(int)y2, paint);

            // Segments join bar i to i+1, so the last visible bar has none; DIF is white and DEA
            // yellow, on the same top-anchored mapping as the axis.
            if (i < lastOffset-1)
            {
                x1 = (i-aPos)*(ww)+left+w;
                x2 = x1+ww;
                y1 = top + (Max - arCurves[0][i])*height/mm;
                y2 = top + (Max - arCurves[0][i+1])*height/mm;
                paint.setColor(Color.WHITE);
                g.drawLine((int)x1,(int)y1,(int)x2,(int)y2, paint);

                y1 = top + (Max - arCurves[1][i])*height/mm;
                y2 = top + (Max - arCurves[1][i+1])*height/mm;
                paint.setColor(Color.YELLOW);
                g.drawLine((int)x1,(int)y1,(int)x2,(int)y2, paint);
            }
        }
        g.restore();
        DecimalFormat df2 = new DecimalFormat("#0.00");
        // After restore, outside the clip; labels are the top, middle and bottom of the scale.
        drawYValue(g, rect, df2.format(Max), df2.format((Max+Min)/2.0), df2.format(Min));
    }

    /**
     * 获得顶部边界的文本/颜色
     * @param index
     * @return
     */
    @Override
    public TextAndColor[] getTextAndColors(int index)
    {
        TextAndColor[] textsAndColors = new TextAndColor[4];
        textsAndColors[3] = new TextAndColor();
        textsAndColors[3].color = Color.WHITE;
        textsAndColors[3].text = "";
        
        DecimalFormat df2 = new DecimalFormat("#0.00");
        textsAndColors[0] = new TextAndColor();
        textsAndColors[0].color = Color.WHITE;
        // Values come from the last draw; index must lie within the data drawn.
        textsAndColors[0].text = "DIF:"+df2.format(arCurves[0][index]);
        
        textsAndColors[1] = new TextAndColor();
        textsAndColors[1].color = Color.YELLOW;
        textsAndColors[1].text = "DEA:"+df2.format(arCurves[1][index]);
        
        textsAndColors[2] = new TextAndColor();
        textsAndColors[2].color = 0xffff00fd;
        textsAndColors[2].text = "M:"+df2.format(Result[index]);

        return textsAndColors;
    }

    
    @Override
    public int getIndexType()
    {
        return 1;
    }

    private void calc(KPoint[] m_data, int nCount, int aDecLength)
    {
        // 10^aDecLength, e.g. 2 gives 100, so raw prices become decimals.
        int divideLength = 1;
        for(int i = 0;i < aDecLength;i++)
        {
        	divideLength *= 10;
        }
        
        ema(m_data,arCurves[0], nCount, 12, divideLength);
        ema(m_data,arCurves[1], nCount, 26, divideLength);
        // DIF is stored over the fast EMA. This subtraction must come before the next call, which
        // overwrites arCurves[1] with the 9-bar EMA of DIF (DEA).
        for (int i = 0; i < nCount; i++)
        {
            arCurves[0][i] -= arCurves[1][i];
        }
        ema(arCurves[0], arCurves[1], nCount, 9);
        for (int i = 0; i < nCount; i++)
        {
            // Histogram value is twice DIF minus DEA.
            Result[i] = 2*(arCurves[0][i] - arCurves[1][i]);
        }
    }

    private void ema(double[] arInput, double[] arResult, int nCount, int N)
    {
        if (nCount < 1)
		{
			return;
		}
        // Seeds with the first input, then weights each new value by 2/(N+1); e.g. N 12, previous
        // 10, input 23 gives (46+110)/13 = 12.
        arResult[0] = arInput[0];
        for (int i = 1; i < nCount; i++)
        {
            arResult[i] = (2*arInput[i] + arResult[i-1]*(N-1))/(N+1);
        }
    }
    
    private void ema(KPoint[] m_data, double[] arResult, int nCount, int N, int divider)
    {
        if (nCount < 1)
        {
            return;
        }
        // Raw integer close is divided first, e.g. 1234 with divider 100 gives 12.34, then the
        // same recurrence applies.
        double temp = (double) m_data[0].mLatest/divider;
        arResult[0] = temp;
        for (int i = 1; i < nCount; i++)
        {
            temp = (double) m_data[i].mLatest/divider;
            arResult[i] = (2*temp + arResult[i-1]*(N-1))/(N+1);
        }
    }
}
