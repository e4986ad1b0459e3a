/*
 * Text helpers for display: a character-width converter and routines that fit short labels into a
 * TextView. The fitting routines weigh CJK characters as one unit and others as half, then shrink
 * the font or truncate. They change the view's text size and sometimes its text; the Paint-based
 * ones measure widths at a size taken from a dimension resource.
 */
package com.elveza.android.util;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;
import com.cynono.android.berlin.MyApp;

public class TextUtil {

	/**
	 * 全角转半角的方法
	 * 
	 * @param txt
	 */
	public static String toFull(String txt) {

		// Maps U+3000 to an ASCII space and U+FF01–U+FF5E to U+0021–U+007E by subtracting 0xFEE0,
		// so 'Ａ' (65313) becomes 'A' (65). Other characters pass through unchanged.
		char[] c = txt.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				// 处理空格
				c[i] = (char) 32;
				continue;
			} else {
				if (c[i] > 65280 && c[i] < 65375) {
					c[i] = (char) (c[i] - 65248);
				}
			}

		}
		return new String(c);
	}
	
	public static void textViewDisplay(TextView mText){
		
		// Characters in 0x4E00–0x9EAE weigh 1 and others 0.5. A weight above 6 cuts the text to 5
		// characters at size 18, above 5 up to 6 uses size 12, and anything else uses 18; six
		// Chinese characters weigh 6 and get 12.
		double tempLen = 0;
		char temp[] = mText.getText().toString().toCharArray();
		for (int i = 0; i < temp.length; i++) {
			int c = (int)temp[i];
			if (0x4e00 <= c && c < 0x9eaf) {
				tempLen += 1;
			} else {
				tempLen += 0.5;
			}
		}
		
		if (tempLen > 5 && tempLen <= 6) {
			mText.setTextSize(12);
		} else if (tempLen > 6) {
			mText.setText(mText.getText().toString().substring(0, 5));
			mText.setTextSize(18);
		}else{
			mText.setTextSize(18);
		}
	}
	
	public static void textViewDisplay(TextView mText, float len, String sour){
		float defaulTextSize = 15;
		float paintTextSize;
		// Uses the application resources when MyApp.getMyApp() is available, otherwise the view's
		// own context.
		if (MyApp.getMyApp() != null) {
			paintTextSize = MyApp.getMyApp().getResources()
					.getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle);
		} else {
			paintTextSize = mText.getContext().getResources()
					.getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle);
		}
		
		Paint paint = new Paint();
		paint.setTextSize(paintTextSize);
		// Weight is checked only when the text is wider than sour. Over len, the text is cut to 4
		// characters at size 15; above 4 up to len, it gets size 12.
		if (paint.measureText(sour) < paint.measureText(mText.getText()
				.toString())) {
			double tempLen = 0;
			char temp[] = mText.getText().toString().toCharArray();
			for (int i = 0; i < temp.length; i++) {
				int c = (int) temp[i];
				if (0x4e00 <= c && c < 0x9eaf) {
					tempLen += 1;
				} else {
					tempLen += 0.5;
				}
			}
			if (tempLen > 4 && tempLen <= len) {
				mText.setTextSize(12);
				mText.setText(mText.getText());
			} else if (tempLen > len) {
				mText.setText(mText.getText().toString().substring(0, 4));
				mText.setTextSize(defaulTextSize);
			}  else{
				mText.setText(mText.getText());
				mText.setTextSize(defaulTextSize);
			}
		} else{
			mText.setText(mText.getText());
			mText.setTextSize(defaulTextSize);
		}
	}
	
	public static void formatDisplayTextView(Context ctx,TextView mText, int size, String dist, String sour) {

		Paint paint = new Paint();
		paint.setTextSize(ctx.getResources().getDimensionPixelSize(size));
		// If sour is at least as wide as dist, only the font shrinks to 12. Otherwise dist, cut to
		// 4 characters, becomes the text.
		if (paint.measureText(sour) >= paint.measureText(dist)) {
			mText.setTextSize(12);
		} else {
			mText.setText(dist.length() > 4 ? dist.substring(0, 4) : dist);
		}

	}
}
