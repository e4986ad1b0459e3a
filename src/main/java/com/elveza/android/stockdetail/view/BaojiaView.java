/*
 * Draws a stock quote panel: a five-level order book (five sell rows above five buy rows, each
 * with price and volume), then ten rows of paired quote fields. setData supplies a BaojiaViewData.
 * onDraw sizes paint and spacing through initParam, paints the background, and stops there if the
 * data holds no Package5048. Otherwise paintWuDang draws the book and returns the baseline of its
 * last row. drawText and drawValue each step down the same ten baselines from that point, so
 * labels and values line up, and all three helpers share the single paint created in initParam.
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
import com.elveza.android.stockdetail.bean.BaojiaViewData;
import com.elveza.gpad.mocha.R;

/**
 * 五档行情View
 *
 */
public class BaojiaView extends View {
	
	/**数据*/
	private BaojiaViewData data;
	/**卖五标题*/
	private String[] sellTitle = new String[] { "卖五", "卖四", "卖三", "卖二", "卖一" };
	/**买一标题*/
	private String[] buyTitle = new String[] { "买一", "买二", "买三", "买四", "买五" };
	/**行情左标题*/
	private String[] baojiaTitleLeft = new String[] { "最高", "今开", "总手", "均价",
			"涨停", "内盘", "收益(季度)", "PE(动)", "股本", "总值" };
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
	
	/**
	 * Used only for the two black separator lines under the sell block and the buy block.
	 */
	private Paint linePaint = new Paint();
	
	public BaojiaView(Context context) {
		super(context);
		// Gives onDraw a non-null object to query before setData is ever called.
		data = new BaojiaViewData();
	}
	
	public void setData(BaojiaViewData data){
		// No redraw is requested here; the new data appears on the next onDraw.
		this.data = data;
	}
	
	private void initParam() {
		// textHeight doubles as an initialized flag: once it is positive, sizes are never
		// recomputed, so lineMargin keeps the height seen on the first draw.
		if(textHeight > 0)
			return;
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimension(
				R.dimen.minline_textsize_left));

		paint.measureText("");
		FontMetrics fm = paint.getFontMetrics();
		// Row height is the font's top-to-descent span rounded up, then scaled to 70%; e.g. a span
		// of 19.3 px rounds to 20 and gives textHeight 14.
		float sp7Height = (float) Math.ceil(fm.descent - fm.top);
		textHeight = sp7Height * 0.7f;
		// Twenty rows (ten book rows plus ten field rows) share the height with 21 equal gaps; an
		// 840 px view with textHeight 14 gives (840 - 280) / 21 ≈ 26.7 px.
		lineMargin = (getHeight() - textHeight * 20) / 21;
		marginLeft = 15f;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Must run before any use of paint, because it creates it.
		initParam();
		canvas.drawColor(getResources().getColor(R.color.min_back_color));
		paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		final Package5048 pack = data.getPack5048();
		// The background is already painted, so a missing package leaves an empty panel.
		if(pack == null)
			return;
		
		// The book's last baseline becomes the starting point for the field rows below it.
		float yoffset = paintWuDang(canvas);
		drawText(yoffset, canvas);
		drawValue(yoffset, canvas);
	}

	/**
	 * 画五档
	 * @param canvas
	 */
	private float paintWuDang(Canvas canvas) {
		float yoffset = 0f;
		float textWidth = paint.measureText("99.99");
		// The price column's right edge sits half a "99.99" width past the centre; getWidth() / 2
		// is integer division.
		float textMid = getWidth() / 2 + textWidth / 2;
		
		// Rows 0–4 of iBuyAndSaleArray and bynsale are the sell levels, with 卖五 on top; column 0
		// is drawn at the price position and column 1 at the right margin.
		for (int i = 0; i < sellTitle.length; i++) {
			yoffset += lineMargin;
			yoffset += textHeight;
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(sellTitle[i], marginLeft, yoffset, paint);

			paint.setTextAlign(Align.RIGHT);
			paint.setColor(PankouView.getColor(data.bynsale[i]));
			canvas.drawText(data.iBuyAndSaleArray[i][0], textMid, yoffset,
					paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(data.iBuyAndSaleArray[i][1], getWidth() - marginLeft,
					yoffset, paint);
		}
		linePaint.setColor(Color.BLACK);
		// The separator sits halfway into the next gap, plus 2 px, below the last sell baseline.
		canvas.drawLine(0, yoffset + lineMargin/2 + 2, getWidth() , yoffset + lineMargin/2 + 2, linePaint);
		for (int i = 0; i < buyTitle.length; i++) {
			yoffset += lineMargin;
			yoffset += textHeight;
			paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(buyTitle[i], marginLeft, yoffset, paint);

			paint.setTextAlign(Align.RIGHT);
			// Buy levels use indexes 5–9 of the same arrays, so both arrays need at least ten
			// entries.
			paint.setColor(PankouView.getColor(data.bynsale[i + 5]));
			canvas.drawText(data.iBuyAndSaleArray[i + 5][0], textMid, yoffset,
					paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(data.iBuyAndSaleArray[i + 5][1], getWidth() - marginLeft,
					yoffset, paint);
		}
		linePaint.setColor(Color.BLACK);
		canvas.drawLine(0, yoffset + lineMargin/2 + 2, getWidth() , yoffset + lineMargin/2 + 2, linePaint);
		return yoffset;
	}

	/**
	 * 画字段
	 * @param yoffset y轴偏移量
	 * @param canvas 画布
	 */
	private void drawText(float yoffset, Canvas canvas) {
		paint.setTextAlign(Align.LEFT);
		Package5048 pack5048 = data.getPack5048();
		
		String season = "";
		// Maps season codes "1" to "4" to Chinese numerals for the earnings label; any other value
		// leaves an empty string.
		if("1".equals(pack5048.getSeason()))
			season = "一";
		else if("2".equals(pack5048.getSeason()))
			season = "二";
		else if("3".equals(pack5048.getSeason()))
			season = "三";
		else if("4".equals(pack5048.getSeason()))
			season = "四";
		// Writes into the shared title array, replacing the 季度 placeholder in the earnings label.
		baojiaTitleLeft[6] = baojiaTitleLeft[6].replace("季度",season);
		
		// Each row advances by the same text height plus gap as in drawValue, so labels and values
		// share baselines.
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
		final Package5048 pack5048 = data.getPack5048();
		if(pack5048 == null)
			return;
		
		// The colour and value arrays are indexed in step with baojiaTitleLeft and
		// baojiaTitleRight; fields without a colour getter are drawn white.
		int[] leftColor = new int[] { pack5048.getMaxPriceColor(),
				pack5048.getOpenPriceColor(), Color.WHITE,
				pack5048.getAvgPriceColor(), pack5048.getUpStopPriceColor(),
				pack5048.getInVolColor(), Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE };
		
		int[] rightColor = new int[] { pack5048.getMinPriceColor(), Color.WHITE,
				Color.WHITE, Color.WHITE, pack5048.getDownStopPriceColor(),
				pack5048.getOutVolColor(), Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE };
		
		String[] leftValue = new String[] { pack5048.getMaxPrice(),
				pack5048.getOpenPrice(), pack5048.getTotalCount(),
				pack5048.getAvgPrice(), pack5048.getUpStopPrice(),
				pack5048.getInVol(), pack5048.getGains(), pack5048.getPE(),
				pack5048.getZongguben(), pack5048.getZongshizhi() };
		
		String[] rightValue = new String[] { pack5048.getMinPrice(),
				pack5048.getChangeHand(), pack5048.getTotalMoney(),
				pack5048.getLB(), pack5048.getDownStopPrice(),
				pack5048.getOutVol(), pack5048.getMoneyPerStock(),
				pack5048.getShiJin(), pack5048.getLiutongguben(),
				pack5048.getLiuTongShiZhi() };
		
		for (int i = 0; i < baojiaTitleLeft.length; i++) {
			yoffset += textHeight;
			yoffset += lineMargin;
			paint.setColor(PankouView.getColor(leftColor[i]));
			paint.setTextAlign(Align.RIGHT);
			// Left values end just before the centre and right values at the right margin; both
			// are right-aligned, facing the labels drawn from the left.
			canvas.drawText(leftValue[i], getWidth()/2 - marginLeft, yoffset, paint);
			paint.setColor(PankouView.getColor(rightColor[i]));
			canvas.drawText(rightValue[i], getWidth() - marginLeft, yoffset, paint);
		}
		
	}
}
