/*
 * Draws a quote panel in one onDraw pass. It shows five sell levels and five buy levels, then a
 * "成交明细" title row with a small "详" button, then eight trade-detail rows. Each paint step returns
 * the y where it ended and the next step starts there, so their order sets the layout. initParam
 * fixes text height and row spacing from the view height only on the first draw. Touches inside
 * the button rectangle recorded during drawing are passed to OnDetailTapListener.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elveza.android.stockdetail.bean.PankouViewData;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

public class PankouView extends View {
	private Paint paint;
	private float textHeight=0; //文字绘制的高度
	private float lineMargin=0;
	private float marginLeft=0; //距离左边的友边距
	private Bitmap upArrow,downArrow;//成交明细的涨跌箭头
	private String[] sellTitle={"卖五","卖四","卖三","卖二","卖一"};
	private String[] buyTitle={"买一","买二","买三","买四","买五"};
	private String[] baojiaTitleLeft={"最高","今开","总手","均价","涨停","内盘","收益(一)","PE(动)","股本","总值"};
	private String[] baojiaTitleRight={"最低","换手","金额","量比","跌停","外盘","净资产","市盈率","流通","流值"};
	
	private PankouViewData data=new PankouViewData();
	private Paint linePaint = new Paint();
	
	private RectF detailRectF=new RectF();
	private int detailTextWidth=0;
	private Bitmap detailRec=null;
	
	private OnDetailTapListener detailTapListener;
	
	GestureDetector detector;
	
	public PankouView(Context context) {
		super(context);
	}
	
	public void setData(PankouViewData data) {
		this.data = data;
	}

	public void setDetailTapListener(OnDetailTapListener detailTapListener) {
		this.detailTapListener = detailTapListener;
	}

	private void initParam(){
		// A positive textHeight marks the parameters as already computed, so later size changes
		// keep the first spacing.
		if (textHeight > 0)return;
		
		// Builds a square bitmap, two "详" widths on a side, with the nine-patch button drawn into
		// it; this happens only once.
		if (detailRec == null){
			paint = new Paint();
			paint.setTextSize(getResources().getDimension(R.dimen.dip14));
			detailTextWidth=(int) paint.measureText("详");
			NinePatchDrawable np = (NinePatchDrawable) getResources().getDrawable(R.drawable.stockbtn_normal);

			detailRec = Bitmap.createBitmap(detailTextWidth*2, detailTextWidth*2,Bitmap.Config.ARGB_8888);
			
		    Canvas canvas = new Canvas(detailRec);	
			np.setBounds(0, 0, detailTextWidth*2, detailTextWidth*2);
			np.draw(canvas);
		}
		
		paint=new Paint();
    	paint.setAntiAlias(true);
    	paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
    	String str="";
    	paint.measureText(str);
    	Paint.FontMetrics fm = paint.getFontMetrics();
		textHeight=(float) Math.ceil(fm.descent - fm.top)*0.7f;
		// Splits the view height, minus 20 text rows, into 21 gaps; with height 840 and textHeight
		// 20, each gap is (840-400)/21 ≈ 20.95.
		lineMargin=(getHeight()-textHeight*20)/21;
		upArrow = BitmapFactory.decodeResource(getResources(), R.drawable.uparrow);
		// The arrows are scaled to half the text height and keep their bitmap width.
		upArrow = Bitmap.createScaledBitmap(upArrow, upArrow.getWidth(), (int)textHeight / 2, false);
		downArrow=BitmapFactory.decodeResource(getResources(), R.drawable.downarrow);
		downArrow = Bitmap.createScaledBitmap(downArrow, downArrow.getWidth(), (int)textHeight / 2, false);
		marginLeft =15;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Must run before the paint steps, which read paint, textHeight and lineMargin.
		initParam();
		
		canvas.drawColor(getResources().getColor(R.color.min_back_color));
		paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		
		float y=0;
		y=paintWuDang(canvas);	
		//标题
		y=paintDetailTitle(y,canvas);	
		//成交明细
		paintCJMX(canvas, y);
	}
	
	private float paintDetailTitle(float y,Canvas canvas){
		paint.setTextSize(getResources().getDimension(R.dimen.dip16));
		paint.setColor(-1);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The row height is the full height of the dip16 font plus lineMargin above and below,
		// while the text itself is drawn at dip14.
		float height=(float) Math.ceil(fm.descent - fm.top)+2*lineMargin;
		
		paint.setTextSize(getResources().getDimension(R.dimen.dip14));
		String tile="成交明细";
		// paintWuDang leaves the text align at RIGHT, so a right edge at centre plus half the text
		// width centres the title.
		paintTextCenterOfTheLine(tile, getWidth()/2+paint.measureText(tile)/2, y+height/2, canvas);
		
		paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		this.detailRectF=new RectF();
		// The button sits 2*marginLeft from the right edge and is centred vertically in the row.
		float rectX=getWidth()-detailRec.getWidth()-2*marginLeft;
		float rectY=y+(height-detailRec.getHeight())/2;

		canvas.drawBitmap(detailRec,rectX,rectY,paint);
		
		// Recomputed on every draw; onTouchEvent hit-tests against it.
		detailRectF.left=rectX;
		detailRectF.right=detailRec.getWidth()+rectX;
		detailRectF.top=rectY;
		detailRectF.bottom=detailRec.getHeight()+rectY;
		// With RIGHT align, a right edge half a character inside the button's right side centres
		// "详" in the two-character-wide button.
		paintTextCenterOfTheLine("详", detailRec.getWidth()-detailTextWidth/2+rectX, y+height/2, canvas);
		
		linePaint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		canvas.drawLine(0, y+height+2, getWidth(), y+height+2, linePaint);
		
		return y+height;
	}
	
	private float paintWuDang(Canvas canvas)
	{
		float y=0;
		//画买卖的文字
		float x=getWidth()/2+paint.measureText("99.99")/2;
		// Each row advances by lineMargin+textHeight and draws at that baseline; sell rows use
		// indices 0-4 of the data arrays and buy rows use 5-9.
		for(int i=0;i<sellTitle.length;i++)
		{
			y+=lineMargin;
			y+=textHeight;
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(sellTitle[i], marginLeft, y, paint);
			//渲染价格数据
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setColor(getColor(data.bynsale[i]));
			canvas.drawText(data.iBuyAndSaleArray[i][0], x, y, paint);
			//渲染手数
			paint.setColor(-1);
			canvas.drawText(data.iBuyAndSaleArray[i][1], getWidth()-marginLeft, y, paint);
		}
		//画分隔线
		linePaint.setColor(-16777216);
		// The divider falls halfway into the next gap.
		canvas.drawLine(0, y+lineMargin/2, getWidth(), y+lineMargin/2, linePaint);
		//画左右买的数据
		for(int i=0;i<buyTitle.length;i++)
		{
			y+=lineMargin;
			y+=textHeight;
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(buyTitle[i], marginLeft, y, paint);
			//渲染价格数据
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setColor(getColor(data.bynsale[i+5]));
			canvas.drawText(data.iBuyAndSaleArray[i+5][0], x, y, paint);
			//渲染手数
			paint.setColor(-1);
			canvas.drawText(data.iBuyAndSaleArray[i+5][1], getWidth()-marginLeft, y, paint);
		}
		linePaint.setColor(-16777216);
		canvas.drawLine(0, y+3, getWidth(), y+3, linePaint);
		// Returns 3 pixels below the divider so the title row starts under it.
		return y+=3;
	}
	
	private void paintCJMX(Canvas canvas,float y){
		String dataDetail[][]=data.detailData;
		int[][] detailColor=data.detailColor;
		
		// This x is measured with the dip14 size left by paintDetailTitle, before the size is
		// changed below.
		float x=getWidth()/2+paint.measureText(dataDetail[0][0])/2;
		paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
		// Exactly eight rows are drawn, so detailData and detailColor need at least eight rows.
		for(int i=0;i<8;i++){
			y+=lineMargin;
			y+=textHeight;
			
			//设置售价颜色
			paint.setColor(getColor(detailColor[i][0]));
			//渲染售价
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dataDetail[i][0], marginLeft, y, paint);
			
			//设置手数颜色
			paint.setColor(getColor(detailColor[i][1]));
			//渲染手数
			paint.setTextAlign(Paint.Align.RIGHT);		
			canvas.drawText(dataDetail[i][1], x, y, paint);
			
			//渲染涨跌
			paint.setColor(getColor(detailColor[i][2]));		
			canvas.drawText(dataDetail[i][2], getWidth()-marginLeft, y, paint);	
			
			// The sign of the fourth column picks the arrow: positive draws up, negative draws
			// down, zero draws none. Integer.valueOf throws NumberFormatException on text that is
			// not an integer.
			if (Integer.valueOf(dataDetail[i][3])>0){
				canvas.drawBitmap(upArrow, x, y-upArrow.getHeight(), paint);
			} else if (Integer.valueOf(dataDetail[i][3])<0){
				canvas.drawBitmap(downArrow, x, y-downArrow.getHeight(), paint);
			}
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detailRectF.contains(event.getX(), event.getY())){
			if (detailTapListener != null)
				detailTapListener.onDetailTap();
		}
		// Returning false lets the listener fire on the first event inside the rectangle; the rest
		// of that gesture is not delivered to this view.
		return false;
	}

	private void paintTextCenterOfTheLine(String text,float btnx,float btny,Canvas canvas){
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		//y的值最终为字体的资源中心到基线的距离。
        float textY  = (fontMetrics.bottom - fontMetrics.top)/2 + btny - fontMetrics.bottom;  
		canvas.drawText(text, btnx, textY, paint);
	}
	
	//根据不同的颜色映射到不同的主题颜色
	public static int getColor(int color)
	{
		// Maps Color.GREEN, Color.RED and one other value to theme colours and passes the result
		// through again. Any other colour is returned unchanged.
		int dcolor=color;
		if (dcolor==Color.GREEN)
		{
			dcolor=PadApplication.getMyApp().getResources().getColor(R.color.up_dr_text_green_color);
			dcolor=getColor(dcolor);
		}
		else if (dcolor==Color.RED)
		{
			dcolor=PadApplication.getMyApp().getResources().getColor(R.color.up_pr_text_red_color);
			dcolor=getColor(dcolor);
		}
		else if (dcolor==Color.RED)
		{
			dcolor=PadApplication.getMyApp().getResources().getColor(R.color.up_pr_text_red_color);
			dcolor=getColor(dcolor);
		}
		else if (dcolor==-16724992)
		{
			dcolor=PadApplication.getMyApp().getResources().getColor(R.color.up_dr_text_green_color);
			dcolor=getColor(dcolor);
		}
		return dcolor;
	}
	
	public interface OnDetailTapListener{
		void onDetailTap();
	}
}
