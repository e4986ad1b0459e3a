/*
 * Draws ten rows of quote fields, each with a left and a right label/value pair, from a
 * Package5048 supplied through set5048. onDraw sizes paint and spacing via initParam, paints the
 * background, then returns if no package is set. Otherwise drawText and drawValue both start from
 * baseline 0 and step down the same ten rows. onSizeChanged clears textHeight, which makes
 * initParam recompute sizes for the new dimensions on the next draw.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.view.View;

import com.elveza.android.network.bean.Package5048;
import com.elveza.gpad.mocha.R;

/**
 * 盘口行情View
 *
 */
public class BkPankouView extends View {
	
	/**
	 * Source of every value and colour drawn; when it is null, only the background is drawn.
	 */
	private Package5048 pack;

	/**行情左标题*/
	private String[] baojiaTitleLeft = new String[] { "最高", "今开", "总手", "均价",
			"涨停", "内盘", "收益(TTM)", "PE(TTM)", "股本", "总值" };
	/**行情右标题*/
	private String[] baojiaTitleRight = new String[] { "最低", "换手", "金额", "量比",
			"跌停", "外盘", "净资产", "市净率", "流通", "流值" };
	/**画笔*/
	private Paint paint;
	/**文字高度*/
	private float textHeight;
	/**线距*/
	private float lineMargin;
	/**左右边距*/
	private float marginLeft;
	
	public BkPankouView(Context context) {
		super(context);
	}
	
	public void set5048(Package5048 pack){
		// No redraw is requested here.
		this.pack = pack;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zeroing the flag makes initParam rebuild paint and spacing from the new size.
		textHeight = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Creates paint when needed, so it must come before the background and colour calls.
		initParam();
		canvas.drawColor(getResources().getColor(R.color.min_back_color));
		paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		
		if(pack == null)
			return;
		
		// There is no order book above these rows, so they start from the top edge.
		float yoffset = 0;
		drawText(yoffset, canvas);
		drawValue(yoffset, canvas);
	}
	
	private void initParam() {
		// A positive textHeight marks the paint and spacing as current.
		if(textHeight > 0)
			return;
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimension(
				R.dimen.zhishu_pankou_textsize));

		FontMetrics fm = paint.getFontMetrics();
		float sp7Height = (float) Math.ceil(fm.descent - fm.top);
		// The font span is rounded up and scaled to 75%: a 19.3 px span gives 20 × 0.75 = 15 px.
		textHeight = sp7Height * 0.75f;
		lineMargin = (getHeight() - textHeight * 10) / 11;
		// Ten rows and eleven gaps share the height, computed on the first draw after each size change. marginLeft
		// scales at 4 px per 280 px of width, so a 560 px view gives 8 px.
		marginLeft = getWidth()/280f * 4;
	}
	
	/**
	 * 画字段
	 * @param yoffset y轴偏移量
	 * @param canvas 画布
	 */
	private void drawText(float yoffset, Canvas canvas) {
		paint.setTextAlign(Align.LEFT);
		
		for (int i = 0; i < baojiaTitleLeft.length; i++) {
			yoffset += textHeight;
			yoffset += lineMargin;
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			canvas.drawText(baojiaTitleLeft[i], marginLeft, yoffset, paint);
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			canvas.drawText(baojiaTitleRight[i], getWidth() / 2 + marginLeft, yoffset, paint);
		}
	}
	

	/**
	 * 画值
	 * @param yoffset	y轴偏移量
	 * @param canvas 画布
	 */
	private void drawValue(float yoffset, Canvas canvas) {
		paint.setTextAlign(Align.LEFT);
		if(pack == null)
			return;
		
		int[] leftColor = new int[] { pack.getMaxPriceColor(),
				pack.getOpenPriceColor(), Color.WHITE,
				pack.getAvgPriceColor(), pack.getUpStopPriceColor(),
				pack.getInVolColor(), Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE };
		
		// Unlike the left column, the amount (金额) field takes its own colour from the package.
		int[] rightColor = new int[] { pack.getMinPriceColor(), Color.WHITE,
				pack.getTotalMoneyColor(), Color.WHITE, pack.getDownStopPriceColor(),
				pack.getOutVolColor(), Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE };
		
		String[] leftValue = new String[] { pack.getMaxPrice(),
				pack.getOpenPrice(), pack.getTotalCount(),
				pack.getAvgPrice(), pack.getUpStopPrice(),
				pack.getInVol(), pack.getGains(), pack.getPE(),
				pack.getZongguben(), pack.getZongshizhi() };
		
		String[] rightValue = new String[] { pack.getMinPrice(),
				pack.getChangeHand(), pack.getTotalMoney(),
				pack.getLB(), pack.getDownStopPrice(),
				pack.getOutVol(), pack.getMoneyPerStock(),
				pack.getShiJin(), pack.getLiutongguben(),
				pack.getLiuTongShiZhi() };
		
		// Index i pairs each value and colour with the matching title, so all four arrays need ten
		// entries.
		for (int i = 0; i < baojiaTitleLeft.length; i++) {
			yoffset += textHeight;
			yoffset += lineMargin;
			paint.setColor(PankouView.getColor(leftColor[i]));
			paint.setTextAlign(Align.RIGHT);
			// Values are right-aligned just left of the centre, ending opposite the right-hand
			// labels.
			canvas.drawText(leftValue[i], getWidth()/2 - marginLeft, yoffset, paint);
			paint.setColor(PankouView.getColor(rightColor[i]));
			canvas.drawText(rightValue[i], getWidth() - marginLeft, yoffset, paint);
		}
		
	}
}
