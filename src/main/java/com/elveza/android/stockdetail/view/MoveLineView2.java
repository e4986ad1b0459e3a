/*
 * Draws a crosshair overlay for a time-share chart. While isShowMoveLine is set, onDraw calls
 * paint(Canvas), which draws a vertical line at sLineX and a horizontal line at hLineY. It then
 * draws a rounded time label in the bottom strip, a price label at the left end of the horizontal
 * line, and a header bar built from priceData. Callers set these public fields and the price data,
 * then trigger a redraw. The layout sizes are computed once in the constructor from the inherited
 * mWidth and mHeight.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elveza.android.util.log.Logger;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.gpad.mocha.R;

/**
 * 分时图移动线控件
 */
public class MoveLineView2 extends AbsView {

    public int hLineRight = mWidth; //水平线对应的终点X坐标
    public int hLineY = 50; //水平线Y坐标
    public String time = ""; //时间
    public String price = ""; //价格
    public int sLineX = 100; //竖线X坐标
    Paint mPaint = new Paint();
	public boolean isShowMoveLine=false;

	public int width=0;//宽
    public int height=0;//高
    public int height3=0;//小框的直线加字符串高
    public int height1=0;
	private int marginLeft=0;//左边的空白
	private float textPadding=10;
	private StockGroupPriceData priceData=new StockGroupPriceData();

    /**
     * 构造方法
     * @param context
     */
    public MoveLineView2(Context context) {
        // width is two thirds of mWidth and height3 is the bottom strip. height1 is two thirds of
        // the area above that strip and is the lowest point the price label may reach; with
        // mHeight 300 and height3 30, height1 is 180. marginLeft is the width of "99999.99" at the
        // left-axis text size, so the lines begin right of the price axis.
        super(context);
        height=mHeight;
        width=mWidth*2/3;
        height3=(int)getResources().getDimension(R.dimen.minline_height);
        height1=(height-height3)*2/3;
		Paint paint=new Paint();
    	paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
    	marginLeft=(int) paint.measureText("99999.99");
    }
    
	public void paint(Canvas canvas){
        cleanView(canvas);
        /** 显示点线 */
        if(isShowMoveLine){
            // A fresh default Paint is made on each draw, and paintTimeAndPrice measures its first
            // "000:000" width with it before replacing it.
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.GRAY);
            Logger.i("", "sLineX is ===>>>>"+sLineX);
            //竖线
            canvas.drawLine(sLineX, 1, sLineX, height-height3, mPaint);
            //水平线
            canvas.drawLine(marginLeft, hLineY, width-1, hLineY, mPaint);
            
            //画"时间"、"价格"
            paintTimeAndPrice(canvas);
            
            paintPriceTitle(canvas);
        }
		
	}
    
    private void paintPriceTitle(Canvas canvas) {
    	// Four label/value pairs are laid left to right from x, and each value is followed by
    	// textPadding.
    	float x=marginLeft+ textPadding;
    	Paint paint=new Paint();
    	paint.setColor(Color.rgb(46, 46, 46));
		paint.setAlpha(180);
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
		Paint.FontMetrics fm = paint.getFontMetrics();
		// textHeight is 70% of the font's top-to-descent span, the same measure PankouView uses.
		float textHeight=(float) Math.ceil(fm.descent - fm.top)*0.7f;
		// The background width comes from getTotalWidth so the bar covers all four pairs.
		float rectWidth=getTotalWidth(textPadding,paint);
		canvas.drawRect(marginLeft, 0, rectWidth+marginLeft, textHeight+10, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText("价:", x, textHeight+5, paint);
		x+=paint.measureText("价:");
		paint.setColor(priceData.getNewPriceColor());
		canvas.drawText(priceData.getStrNewPrice(), x, textHeight+5, paint);
		x+=paint.measureText(priceData.getStrNewPrice());
		x+=textPadding;
		
		paint.setColor(Color.WHITE);
		canvas.drawText("均:", x, textHeight+5, paint);
		// The cursor advances by the width of "价:", the same per-label width that getTotalWidth
		// assumes.
		x+=paint.measureText("价:");
		paint.setColor(priceData.getAvgPriceColor());
		canvas.drawText(priceData.getStrAvgPrice(), x, textHeight+5, paint);
		x+=paint.measureText(priceData.getStrAvgPrice());
		x+=textPadding;
		
		paint.setColor(Color.WHITE);
		canvas.drawText("量:", x, textHeight+5, paint);
		x+=paint.measureText("价:");
		paint.setColor(Color.WHITE);
		canvas.drawText(priceData.getStrAmount(), x, textHeight+5, paint);
		x+=paint.measureText(priceData.getStrAmount());
		x+=textPadding;
		
		paint.setColor(Color.WHITE);
		canvas.drawText("幅:", x, textHeight+5, paint);
		x+=paint.measureText("幅:");
		paint.setColor(priceData.getNewPriceColor());
		canvas.drawText(priceData.getStrDeltaRate(), x, textHeight+5, paint);
		x+=paint.measureText(priceData.getStrDeltaRate());
		x+=textPadding;
		
	}
    	
	//获取line的总宽度
	private float getTotalWidth(float textPadding, Paint paint) {
		// The total is five paddings plus four label widths (each measured as "价:") plus the four
		// value widths. For example, padding 10, label 20 and values of 40 give 50+80+160=290,
		// which must stay in step with paintPriceTitle.
		float x=0;
		x+=5*textPadding;
		x+=paint.measureText("价:")*4;
    	x+=paint.measureText(priceData.getStrNewPrice());
    	x+=paint.measureText(priceData.getStrAvgPrice());
    	x+=paint.measureText(priceData.getStrAmount());
    	x+=paint.measureText(priceData.getStrDeltaRate());
		return x;
	}

	/**
     * 画时间、价格标签
     */
    private void paintTimeAndPrice(Canvas canvas){
        //画"时间"
    	float tempXLeft=sLineX-mPaint.measureText("000:000") / 2.0f;
        mPaint= null;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_time));
        mPaint.setColor(Color.GRAY);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float ziHeight=(float) Math.ceil(fm.descent - fm.top);
        // Clamps the box into [marginLeft, width - box width]; for example, width 600, box 60 and
        // sLineX 590 give 560, which is pulled back to 540.
        if(tempXLeft<marginLeft){
        	tempXLeft=marginLeft;
        }
        if(tempXLeft+mPaint.measureText("000:000")>width){
        	tempXLeft=(this.width-mPaint.measureText("000:000"));
        }
        if(tempXLeft+mPaint.measureText("000:000")>width){
	        canvas.drawRoundRect(new RectF(width-mPaint.measureText("000:000"), height-height3+(height3-ziHeight)/2, width-1, height-(height3-ziHeight)/2), 
	        		(height3-10)/2,(height3-10)/2, mPaint);
	        mPaint.setColor(Color.BLACK);
	        canvas.drawText(time,width- ((mPaint.measureText("000:000")+mPaint.measureText("00:00")) / 2.0f), height-height3+ 4*mPaint.getTextSize() / 3.0f, mPaint);
        }else{
	        // The box is centred vertically in the bottom strip, with (height3-ziHeight)/2 left
	        // above and below.
	        canvas.drawRoundRect(new RectF(tempXLeft, height-height3+(height3-ziHeight)/2, tempXLeft+mPaint.measureText("000:000"), height-(height3-ziHeight)/2), 
	        		(height3-10)/2,(height3-10)/2, mPaint);
	        mPaint.setColor(Color.BLACK);
	        // Shifting by half the width difference between "000:000" and "00:00" centres a
	        // five-character time in the box.
	        canvas.drawText(time, tempXLeft+((mPaint.measureText("000:000") - mPaint.measureText("00:00")) / 2.0f), height-height3+ 4*mPaint.getTextSize() / 3.0f, mPaint);
        }

        //画"价格"
        Paint pricePaint= new Paint();
        pricePaint.setColor(Color.GRAY);
        float py=hLineY;
        // The price box is centred on hLineY and then clamped to [0, height1-ziHeight]; with
        // hLineY 5 and ziHeight 20 it starts at 0.
        float tempY=py-ziHeight/2;
        if(tempY<0){
        	tempY=0;
        }else if(tempY+ziHeight>height1){
        	tempY=height1-ziHeight;
        }
        pricePaint.setAntiAlias(true);
        pricePaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_time));
        // The box's right edge is the price width plus 5 past marginLeft.
        float tempYLeft=pricePaint.measureText(price)+5+marginLeft;
        canvas.drawRoundRect(new RectF(marginLeft+1, tempY, tempYLeft, tempY+ziHeight), (height3-10)/2,(height3-10)/2, pricePaint);
        pricePaint.setColor(Color.BLACK);
        canvas.drawText(price, marginLeft+3, pricePaint.getTextSize() + tempY, pricePaint);
    }

    private void cleanView(Canvas canvas) {
    }

    private void setupCanvas() {
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	// The overlay is drawn before super.onDraw.
    	paint(canvas);
    	super.onDraw(canvas);	
    }

    @Override
    public void paint() {
    }

	public StockGroupPriceData getPriceData() {
		return priceData;
	}

	public void setPriceData(StockGroupPriceData priceData) {
		this.priceData = priceData;
	}
    
}
