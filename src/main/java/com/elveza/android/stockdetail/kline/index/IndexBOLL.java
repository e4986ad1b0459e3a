/*
 * Draws a Bollinger band panel. Each draw call recomputes three band rows into Result with a fixed
 * 20-bar window and mean ± 2 standard deviations. It then takes one vertical range across the
 * visible bands and plots each visible bar as a high–low line with a tick at the high. The three
 * bands go on top, and the range is labelled beside the panel. calc builds Result through close,
 * ma, pow and std. getTextAndColors reads the Result and decLen left by the last draw, so draw
 * must run first on data that covers the requested index.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.util.Drawer;
import app.util.Functions;

import com.elveza.android.util.log.Logger;

import java.text.DecimalFormat;

public class IndexBOLL extends Index
{
    private Rect rect;
    
    int m_nBGColor = Color.BLACK;
    int UBColor = Color.YELLOW;
    int MAColor = Color.WHITE;
    int LBColor = 0xffff00fd;
    int nPeriod = 20;
    int Curves_type = 1;
    int BOLL_K = 2;

    int Max;
    int Min = 0;
    /**
     * Row 0 is the upper band (UBColor, shown as UP), row 1 the middle band (MAColor, MB) and row
     * 2 the lower band (LBColor, DN), one entry per bar, reallocated on every draw.
     */
    double[][] Result;
    /**
     * Decimal count from the last draw; a value above 100 carries 100 on top of the real count and
     * switches the header text to one decimal.
     */
    int decLen = 2;
    
    public IndexBOLL(Rect _rect)
    {
        rect = _rect;
    }
    
    @Override
    public void draw(Canvas g, KPoint[] m_data, int aPos, int lastOffset, int aLineWidth, int decLen0, int kTotalCount)
    {
        g.save();
        g.clipRect(rect);
        decLen = decLen0;
        // Strips the 100 offset so calc and the price conversion get the real decimal count, e.g.
        // 102 gives 2.
        int tmpDec = decLen0;
        if(decLen0 > 100)
            tmpDec = decLen0-100;
        
        Logger.d("IndexBoll","decLen:"+decLen0);
        
        // Sized to the whole data set, not just the visible window, and must exist before calc
        // writes into it.
        Result = new double[3][m_data.length];
        
        // Window 20 and multipliers 2 and -2 are passed as literals, giving upper = mean + 2·std
        // and lower = mean − 2·std.
        calc(m_data, m_data.length, 20, 2, -2, tmpDec);
        double Max1 = 0;
        double Max2 = 0;
        double Max3 = 0;

        double Min1 = 0;
        double Min2 = 0;
        double Min3 = 0;
        // The search starts no earlier than bar 20, because earlier bars average fewer than 20
        // closes padded with zeros and would pull the scale toward zero.
        double[] tempValue = Functions.getMaxAndMin(Result[0], lastOffset, Max1, Min1, Math.max(aPos, 20));
        Max1 = tempValue[0];
        Min1 = tempValue[1];
        tempValue = Functions.getMaxAndMin(Result[1], lastOffset, Max2, Min2, Math.max(aPos, 20));
        Max2 = tempValue[0];
        Min2 = tempValue[1];
        tempValue = Functions.getMaxAndMin(Result[2], lastOffset, Max3, Min3, Math.max(aPos, 20));
        Max3 = tempValue[0];
        Min3 = tempValue[1];
        double Max = Max1 > Max2?Max1:Max2;
        Max = Max>Max3?Max:Max3;
        double Min = Min1 < Min2?Min1:Min2;
        Min = Min<Min3?Min:Min3;
        // Flat data would make Max−Min zero and every y below a division by zero, so a unit range
        // is used instead.
        if (Max==Min)
        {
            Max = 1;
            Min = 0;
        }
        
        int left = rect.left;
        int top = rect.top;
        int height = rect.height();
        // Offset from a bar's left x to the point where band segments start and end.
        final int w = aLineWidth/2 - 1;
        int ww = aLineWidth;
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
        
        double x1, y1, x2, y2;
        for (int i = aPos; i < lastOffset; i++)
        {
            x2 = (i-aPos)*(ww)+left;
            x1 = x2;
            
            // Maps a price so Max lands on top and Min on top+height; e.g. Max 12, Min 10, height
            // 100, price 11 gives top+50.
            y1 = top - height*(Drawer.intToDouble(m_data[i].mHigh, tmpDec) - Max)/(Max-Min);
            y2 = top - height*(Drawer.intToDouble(m_data[i].mLow, tmpDec) - Max)/(Max-Min);
            if (m_data[i].mOpen <= m_data[i].mLatest)
            {
                paint.setColor(Color.RED);
            }
            else
            {
                paint.setColor(Color.GREEN);
            }
            g.drawLine((int)x1,(int)y1,(int)x2,(int)y2, paint);
            
            // Short horizontal tick at the high, from the bar's x to half a width right, in the
            // bar's red or green.
            x1 = (i-aPos)*(ww)+left;
            x2 = x1+ww/2;
            y2 = top - height*(Drawer.intToDouble(m_data[i].mHigh, tmpDec) - Max)/(Max-Min);
            y1 = y2;
            g.drawLine((int)x1,(int)y1,(int)x2,(int)y2, paint);
            
            // Starts at bar 20 to skip partial windows, and stops one short of lastOffset because
            // each segment reaches bar i+1.
            if (i >= 20 && i < lastOffset-1)
            {
                x1 = (i-aPos)*(ww)+left+w;
                x2 = x1+ww;
                y1 = top - height*(Result[0][i] - Max)/(Max-Min);
                y2 = top - height*(Result[0][i+1] - Max)/(Max-Min);
                paint.setColor(UBColor);
                g.drawLine((int)x1,(int)y1,(int)x2,(int)y2, paint);
                
                y1 = top - height*(Result[1][i] - Max)/(Max-Min);
                y2 = top - height*(Result[1][i+1] - Max)/(Max-Min);
                paint.setColor(MAColor);
                g.drawLine((int)x1,(int)y1,(int)x2,(int)y2, paint);
                
                y1 = top - height*(Result[2][i] - Max)/(Max-Min);
                y2 = top - height*(Result[2][i+1] - Max)/(Max-Min);
                paint.setColor(LBColor);
                g.drawLine((int)x1,(int)y1,(int)x2,(int)y2, paint);
            }
        }
        g.restore();
        DecimalFormat df2 = new DecimalFormat("#0.00");
        // Runs after restore, so it is outside the clip; labels show top, middle and bottom of the
        // scale with two decimals whatever decLen is.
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
        
        Logger.d("IndexBoll", "Result[1][index]:"+Result[1][index]);
        DecimalFormat df2;
        if(decLen > 100)
        {
            df2 = new DecimalFormat("#0.0");
        }
        else
        {
            df2 = new DecimalFormat("#0.00");
        }
        boolean show;
        
        // Bars before 20 show a dash instead of a value, matching the bars left out when drawing.
        if(index >= 20)
        {
            show = true;
        }
        else
        {
            show = false;
        }
        
        textsAndColors[0] = new TextAndColor();
        textsAndColors[0].color = MAColor;
        textsAndColors[0].text = "MB:"+ (show ? df2.format(Result[1][index]) : "\u2014");
        
        textsAndColors[1] = new TextAndColor();
        textsAndColors[1].color = UBColor;
        textsAndColors[1].text = "UP:"+(show ?df2.format(Result[0][index]):"\u2014");
        
        textsAndColors[2] = new TextAndColor();
        textsAndColors[2].color = LBColor;
        textsAndColors[2].text = "DN:"+(show ?df2.format(Result[2][index]):"\u2014");

        return textsAndColors;
    }

    /**
     * Alternative band calculation into the same Result rows. It takes means and population
     * deviations of mLatest over n bars from bar n-1 on. For bars from n onward, the middle band
     * is the mean ending at the previous bar, while both outer bands add the deviation ending at
     * the current bar. Each value is rounded in raw units, divided by 10^decLen, and the first n
     * bars are zeroed. Result must already hold nDataNum bars.
     */
    public void calc2(KPoint[] lpuniKData, int nDataNum, int n, int nUp, int nDn, int decLen) {
        if (nDataNum <= 0 || lpuniKData == null) {
            return;
        }
        double[] ma = new double[nDataNum];
        double[] md = new double[nDataNum];
        double fTemp = 0.0;
        double divideLength = 1.0;
        for(int k = 0;k < decLen;k++)
        {
            divideLength *= 10.0;
        }
        for (int i = 0; i < n - 1 && i < nDataNum; i++) {
            ma[i] = 0;
        }
        for (int i = n - 1; i < nDataNum; i++) {
            fTemp = 0;
            for (int j = 0; j < n && i < nDataNum; j++) {
                fTemp += lpuniKData[i - j].mLatest;
            }
            ma[i] = fTemp / n;
        }

        for (int i = 0; i < n - 1 && i < nDataNum; i++) {
            md[i] = 0;
        }
        for (int i = n - 1; i < nDataNum; i++) {
            fTemp = 0;
            for (int j = 0; j < n && i < nDataNum; j++) {
                fTemp += (lpuniKData[i - j].mLatest - ma[i]) * (lpuniKData[i - j].mLatest - ma[i]);
            }
            md[i] = Math.sqrt(fTemp / n);
        }
        for (int i = 0; i < n && i < nDataNum; i++) {
            Result[1][i] = 0;
            Result[0][i] = 0;
            Result[2][i] = 0;
        }
        for (int i = n; i < nDataNum; i++) {
            Result[1][i] = ma[i-1];
            Result[1][i] = Math.round(Result[1][i])/divideLength;

            Result[0][i] = ma[i-1] + md[i] * nUp;
            Result[0][i] = Math.round(Result[0][i])/divideLength;

            Result[2][i] = ma[i-1] + md[i] * nDn;
            Result[2][i] = Math.round(Result[2][i])/divideLength;

        }
    }

    /**
     * Copies the closes of up to n bars ending at nIndex into pCalData from slot 0; for nIndex < n
     * only nIndex+1 slots are written and the rest keep what they held. Returns false without
     * copying on empty or null data or n of 0.
     */
    boolean close(KPoint[] lpuniKData,int nDataNum, long  nIndex, long n, long[] pCalData)
    {
        boolean bRet = false;
        int nCount = 0;
        int nValue = 0;
        if (nDataNum==0 || lpuniKData == null || n == 0)
        {
            return bRet;
        }
        else
        {
            bRet = true;
        }

        if (nIndex < n)
        {
            nValue = 0;
        }
        else
        {
            nValue = (int) (nIndex-n+1);
        }

        for (int i = nValue; i <= nIndex; i++)
        {
            pCalData[nCount] = lpuniKData[i].mLatest;
            nCount++;
        }
        return bRet;
    }

    /**
     * Divides by nCalNumber, not by how many slots close filled, so a short window's mean includes
     * the spare slots.
     */
    double ma(long[] pCalData, long  nCalNumber)
    {
        double dbRet = 0;

        dbRet = sum(pCalData, nCalNumber)/nCalNumber;
        return dbRet;
    }

    double sum(long[] pCalData, long nCalNumber)
    {
        double dbRet = 0;

        for (int i = 0; i < nCalNumber; i++)
        {
            dbRet += pCalData[i];
        }
        return dbRet;
    }

    /**
     * 计算布林线
     * @param data
     * @param nDataNum
     * @param n 周期
     * @param nUp 上轨的标准差倍数
     * @param nDn 下轨的标准差倍数
     * @param decLen
     */
    public void calc(KPoint[] data, int nDataNum, int n,int nUp, int nDn, int decLen)
    {

        // Reused across bars; close fills it from slot 0 and the index only grows, so during the
        // first n-1 bars the unfilled slots are still initial zeros, e.g. bar 0 with n 20 averages
        // one close and nineteen zeros.
        long[] close = new long[n];
        // 10^decLen, e.g. 2 gives 100, turning raw integer prices into decimals.
        double divideLength = 1.0;
        for(int k = 0;k < decLen;k++)
        {
            divideLength *= 10.0;
        }
        for(int i= 0;i< nDataNum;i++)
        {
            close(data, nDataNum, i, n, close);
            double ma = ma(close, n);
            double std = std(close, ma, n);
            
            // Middle band is only scaled, outer bands are rounded to a whole raw unit first; e.g.
            // decLen 2, mean 1234.6, std 10.3 gives middle 12.346, upper round(1255.2) → 12.55,
            // lower round(1214.0) → 12.14.
            Result[1][i] = ma/divideLength;
            Result[0][i] = nUp * std + ma;
            
            Result[0][i] = Math.round(Result[0][i])*1.0/divideLength;
            Result[2][i] = nDn * std + ma;
            Result[2][i] = Math.round(Result[2][i])*1.0/divideLength;
            
        }
    }

    long[] pow(long[] pCalData, int nCalNumber)
    {
        long[] pRet = new long[nCalNumber];

        for (int i = 0; i < nCalNumber; i++)
        {
            pRet[i] = pCalData[i]*pCalData[i];
        }
        return pRet;
    }

    /**
     * Population deviation as sqrt(mean of squares − ma²); e.g. closes 10 and 12 with n 2:
     * (100+144)/2 − 11² = 1, giving 1. ma must be the mean of the same n slots.
     */
    double std(long[] pCalData, double ma, int nCalNumber)
    {
        double dbRet = 0;
        dbRet = Math.sqrt(sum(pow(pCalData,nCalNumber), nCalNumber)/nCalNumber - ma*ma);
        return dbRet;
    }

    
    @Override
    public int getIndexType()
    {
        return 4;
    }
    
}
