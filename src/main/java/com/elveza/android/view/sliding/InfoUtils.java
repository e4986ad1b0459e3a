/*
 * Rewrites news article HTML for display in an Android WebView by replacing numbered placeholder
 * comments such as <!--Link#n--> and <!--IMG#n--> with markup built from the article's link and
 * image lists, where n is the list index. Stock and sector links become anchors whose onclick
 * calls window.android.clickRelatedCode with a code and a name. Other links become anchors whose
 * href joins the text and the URL with "$$$". All methods are static and share no state: text
 * placed in markup goes through encodeHtml, and text placed in JavaScript string literals goes
 * through jsArg. The class also formats date strings, encodes bitmaps as Base64 PNG and maps
 * market digits to prefixes.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elveza.android.util.log.Logger;
import com.elveza.android.stockquery.StockNameQuery;
import com.elveza.gpad.news.bean.NewsContentBean;
import com.elveza.gpad.news.bean.RelativeStockAndLinks;
import com.cynono.android.util.StrUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoUtils {

	/**
	 * For each index i in links, every <!--Link#i--> is replaced by a linkHand anchor, using url_m
	 * or url_w when url_m is empty. The closing "-->" in the marker keeps index 1 from matching
	 * <!--Link#10-->, and markers whose index is at or beyond links.size() stay in the body.
	 */
	public static String handLinks(String body, ArrayList<NewsContentBean.Links> links) {
		int len = links.size();
		String text;
        for (int i = 0; i < len; i++) {
            if (body.contains("<!--Link#" + i + "-->")) {
            	String url = links.get(i).url_m;
            	if (StrUtils.isEmpty(url)){
            		url = links.get(i).url_w;
            	}
            	text = linkHand(url, links.get(i).text);
            	body  = body.replace("<!--Link#" + i + "-->", text);
            }
        }
		return body;
	}
	
	/**
	 * Both the text and the URL are HTML-escaped, so a quote inside either one cannot close the
	 * single-quoted href attribute.
	 */
	public static String linkHand(String url, String text){
		// 超链接的 href 格式：超链接文字$$$超链接地址   android_link = android超链接
       String str = "<a class='android_link' href='"+ encodeHtml(text) + "$$$" + encodeHtml(url) + "'" +">"+encodeHtml(text)+"</a>";
		return str;
	}

	/**
	 * String.valueOf turns a null into the text "null" instead of throwing, and htmlEncode then
	 * escapes the markup characters.
	 */
	private static String encodeHtml(String s) {
		return TextUtils.htmlEncode(String.valueOf(s));
	}

	private static String jsArg(String s) {
		String value = String.valueOf(s);
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		// HTML encoding comes last because the browser decodes attribute entities before it parses
		// the script, which restores the backslash-escaped text.
		return encodeHtml(sb.toString());
	}
	 
	/**
	 * Replaces each whole <span id="..."><!--Link#n--></span> in the body. Ids containing "stock_"
	 * or "bk_" go through handStockLink, and every other span becomes its plain escaped link text.
	 * Stock and sector anchors are also added to a "相关股票：" line, and the returned bean carries the
	 * rewritten body and that line.
	 */
	public static RelativeStockAndLinks handLinks2(Context context, String body, ArrayList<NewsContentBean.Links> links) {
		RelativeStockAndLinks stockAndLinks = new RelativeStockAndLinks();
		String relativeStock = "<font color='#000000'>相关股票：</font>";
		String html = body;
		// The id allows letters, digits, underscore and dot. Because \d* also matches an empty
		// index, Integer.parseInt throws in the helper and the catch below skips that span.
		String reg = "<span id=\"[A-Za-z0-9_\\.]+\"><!--Link#(\\d*)--></span>";
		Pattern p = Pattern.compile(reg);
		// Matching runs over the original body while replacements go into html, so inserted
		// anchors are never scanned again.
		Matcher m = p.matcher(body);
		int count = 0;
		while (m.find()) {
			String target = m.group();
			Log.i("InfoUtils", "target=" + target);
			try {
				if (target.contains("stock_")) {
					String text = handStockLink(context, target, links, "stock_");
					html = html.replace(target, text);
					// count starts at 0 and the test is <= 10, so at most eleven anchors reach the
					// summary line. Later spans are still replaced in the body and still raise
					// count.
					if (count <= 10) {
						relativeStock += " " + text;
						count++;
					} else {
						count++;
					}
				} else if (target.contains("bk_")) {
					String text = handStockLink(context, target, links, "bk_");
					html = html.replace(target, text);
					if (count <= 10) {
						relativeStock += " " + text;
						count++;
					} else {
						count++;
					}
				} else {
					String text = handOtherLink(target, links);
					html = html.replace(target, text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
		stockAndLinks.setBody(html);
		// When no stock or sector span was seen, the label alone is not returned and the summary
		// becomes empty.
		if (count == 0) {
			relativeStock = "";
		}
		stockAndLinks.setRelativeStock(relativeStock);
		return stockAndLinks;
	}
	
	/**
	 * Takes n from between "<!--Link#" and "-->" and returns the trimmed, escaped text of
	 * links[n]. A non-numeric or out-of-range n throws to the caller.
	 */
	private static String handOtherLink(String target, ArrayList<NewsContentBean.Links> links) throws Exception {
		String number = target.substring(target.indexOf("<!--Link#") + "<!--Link#".length(), target.indexOf("-->"));
		int index = Integer.parseInt(number);
		String text = links.get(index).text.trim();
		return encodeHtml(text);
	}

	/**
	 * The code is the id text after starTag, up to the closing quote. A 7-character stock code
	 * splits into six digits plus a market digit, so "6000001" becomes "SH600000". A sector code
	 * gets the prefix "BI", and a 3-character code is first padded, so "123" becomes "BI0123".
	 */
	private static String handStockLink(Context context, String target, ArrayList<NewsContentBean.Links> links, String starTag) throws Exception {
		String code = target.substring(target.indexOf(starTag) + starTag.length(), target.indexOf("\">")).trim();
		// A stock id of any length other than seven reaches the last branch, which returns the
		// span itself so the caller's replace leaves it as it was.
		if (code != null && code.length() == 7 && starTag.equals("stock_")) {
			String m = code.substring(6, 7);
			code = code.substring(0, 6);
			code = getMaket(m) + code;
		} else if (code != null && starTag.equals("bk_")) {
			if (code.length() == 3) {
				code = "0" + code;
			}
			code = "BI" + code;
		} else {
			return target;
		}

		String num = target.substring(target.indexOf("<!--Link#") + "<!--Link#".length(), target.indexOf("-->"));
		int index = Integer.parseInt(num);
		String text = links.get(index).text.trim();
		// The code and the name sit inside single-quoted JavaScript literals within the
		// double-quoted onclick, so they pass through jsArg. The visible text needs only
		// encodeHtml.
		String html = "<a class='android_link' onclick=\"window.android.clickRelatedCode('" + jsArg(code) + "','" + jsArg(text) + "')\">" + encodeHtml(text) + "</a>";
		Logger.i("Link", "html=" + html);
		return html; // html是经过转换后的字符串
	}

	/**
	 * Builds the same text$$$url anchor as linkHand for the link whose index is inside the marker,
	 * using url_w when url_m is empty.
	 */
	private static String handInfoLink(String target, ArrayList<NewsContentBean.Links> links) throws Exception {
		String num = target.substring(target.indexOf("<!--Link#") + "<!--Link#".length(), target.indexOf("-->"));
		int index = Integer.parseInt(num);
		String url = links.get(index).url_m; // 链接地址
		if (StrUtils.isEmpty(url)) {
			url = links.get(index).url_w;
		}
		String text = links.get(index).text; // 链接文字
		String html = "<a class='android_link' href='" + encodeHtml(text) + "$$$" + encodeHtml(url) + "'" + ">" + encodeHtml(text) + "</a>";
		Log.i("Link", "html=" + html);
		return html; // html是经过转换后的字符串
	}


	/**
	 * For each image index i, replaces <!--IMG#i--> with the block from imgHand. The block is
	 * built for every index even when its marker is absent from the body.
	 */
	public static String handImage(String body, ArrayList<NewsContentBean.Images> images) {
		int len = images.size();
		String text;
		String loadUrl = "";
        for (int i = 0; i < len; i++) {
        	String target = "<!--IMG#" + i + "-->";
        	text = imgHand(loadUrl, i, images.get(i).width, images.get(i).height);

        	if (body.contains(target)) {
            	body  = body.replace(target, text);
            }
		}
		return body;
	}

	/**
	 * The block's ids carry the index (img-content i, img i, tip i, tipimg i) so scripts can reach
	 * each image. The main img starts with an empty src, and its height falls back to "200" px
	 * when height is empty. A click calls window.android.showImage with the index and the
	 * container's name attribute, which starts empty.
	 */
	private static String imgHand(String url, int i, String width, String height) {
		String initnetsrc = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAALkAAAAoCAYAAACil1u6AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAADcBJREFUeNrsXX9uE7sWnkCBUiE1O2j+QOKHBBlWkLCC5K6gwwqat4IOK2hYAWEFN10B0xW8CX8UKiHd6Q5SCUr52fd98+y8qXvsmUmclvJqyeq9mYljH3/n+DvHx6ZxenoaXJfr8ieXG9ciuC5/elmp+4U0TVv407I8zlS9LouXrvDZlFPgqf0QtWl5llyRMQRhGJa+06hDVwBwCiW7cePGeqPRkF55jvaSX79+XSY4YtRt23g9tW8CgoodlXwvqQme05s3b5qf7UG+XU/yTTCPHcs8Nn7+/OnjNzKMYWOJY6gE8rqWfAShrN+9ewMQhPOGgvvy5culm8Dbt2/nVSqfPn1atPlto+0uANGhsVhZcYpzG+8dovarWjLK2SwEny8Z37lzJxAUyZeccpCvrq5uGFgJC2NwGaSqhtf86BB1DPAPaoMcjXFyehSMAPAj1MGPHz8CTxbgty4GyDsY878AltSyXBcncQPKEGOC+5e82l1UyTDOjqFI61hBZs8hyz2bQapQyCzaxmeU8db79++zR48eDSuDXNGUES2VxVpFaHj69evX/0fuvItJHHLsAnATPAsxib0ZD2g0epzUk5MTn304ddCzpqJSfYGTBwtyctK0saric4kOQwZd9RsjPB/NaRibilm0C0qj2w9u3brVPGPJAeKohFO2SFNoxS1lgEkeeAhHdq8gyFOuYN+/f48FAHACU0xCr2gcSmjNXOXevXsiZQXtSDh3ykAdFgIDqQmOEqrEYIPJr0nTNjH+CWposeRS830of0JwQ25N1ESwyJp6mPSO4CUVGWhMWsaRmXSlBeR3XMJnQxYnJR8svk/tWXiyfgdOX7eoiTS5Oh2sESZQtPCU2Rw/1SlY7SpO9BjzlgKwQ8xdbm1piHR/6lImtEVjR8Ctn3HsVlbaaKt7fHxsrgCJxfD18Z2BsuBTWnb0kY6wRD0SRe8SBe6Y4NZ4s2Dy5f3790dnQA6SHgtRg+Djx4+07q8d436mtczmwCxhCb7oNl9KsqnA1QNlqUTrT0tZIjNJCY7I/bXVruAcJvidiGBmP7jiLMqxldKci8rQCHI8BvXI8P9/4e/QWAU2APIYq3+sFG8KIBPoI656BvVgoOMt6B2d9g0Cm3K2+IVU5BgAzypFV1Q8fMhGLTSF2pK+e/cuWJITtWdbgk1LYixv2RzLunNiv337FrB6LIMKMpNCiGnN8FsEYAwBkNBDn1Pdb9aqRg3vjvH7Y2AoBDBDRXtykBKsWq4K6H28R99v0+TYADqtug3cVKIh8DitG0KkVq1bPN8JGoznWfLq8HOLQ+KK79KRiX33aRmpD1WcdEkhObY6lI4AB3A6Lv5dh5ah38263+MKgkofIKVy2Ggv5Yz+Rqurq1MAfUtwWGuB2wlyWHFyn44lXBgYTmocyLHOvUUdSdtkOpb6KZdlz1b3qpeuphIeCq1w24KJtIqSGAaoK2EEQB8AewlYxN+O5qZUCsz3YDKZaENEsCeg36kT5IqmxKQpFsG8Ik0xuahk8X1uXFRdUq9Ywhk5ZM8S+vNWPM5BTIURVoVdAqwA4KElRJmpZxo/XWBsW8BZCyvGJvEDq27ry4Y2rsWAB+cfFPrN06dPI5clHzpoymFVJ+ySIx1XpTQ5iUZU67CiU2lTilABSUdxZlROWIVrF+BiVynnyKQkBQNjo0gMOfax0oaYp0wHLASs9fHdF5CLVgoz6jJRIcQWvhsLoc3NDx8+JA8fPhydAzmsOJeOnsV7zR2mMv5zASUM/pzSFOSczbMaFZSiSZ9FBwsK8e4QQFxXIb+FOo12erCyLWFvwKRIpL07xrN1fB5hdXH5TrTwqdpgmwqxcK4aCZ/j8wR4/ceUI8bY1YpojjamZlmEsAeAj38DYKyXOFFNxfOqKIPOiMuCy8melPjtdNHViG0KFIBy28WzSI17IUpFEPF3bP6PokipFJ3j94gxh++U8vtaDpLS8zPSmSdPnmSM8K2trUn+w1m6orbuO448guh3MX+OTSn2sc/YKie5SkRBb47g7wR/48C+Rb2UIvRxWX7FK8glzy+iBazxGykoVU8yfFWc2XkVts73yt5dqWABZjzxCpRNWI43GMMYY5k6LD23ijdNqwph/Q3r8gJAGF1E1MO2uizJrwi5hQ6AT5cJuCXIpulYraUsRDvIwzCcTiaTQ4HE554sNP+fmhs/xS3ous7TvHz8OSxOouKyVmvFLW68l6LumFYVVovJVmMAYum+h8WgLMuS0xHMMPZhzfYHDqq3rPK2KBth5SbNe1s1LLpiLN1dbqbQa5UogsB7NPeRFOPMFnRN58nKt0soSJ7PXiWrjdYaVn9H2M1lZKmL5+MlhyPDC7bkXOH6mMNtS6qBtQg5SXmUbYnyeVlwmCMBX4fAwajwznZlkMOaZ3W598HBAWOn24K2pT5PgFTg43mpkbbZpLWXUha4/UzK4yHXYx6FXdSSc/1+LnyeYTwDlfq7SPtT3cclbrrFhba7UDLz4AUjUDGV9fHjx8H+/v62a0wL53zScto2g+puQVcoLZ9tORQm9bENXmbJLXkYi3LgPLwmyZ3AZFbfomMrZjIuqxQViLTEpCb8ff0O/84NcpB6Lqn/tjx+Zm6fShppWUp2g/NJ/JWA6RN8DpBPL8DZanqOrCRFEKoVLVVzECkDEdZc7ZzWPKh/bvVSSpkljzgRAhc/NLf2LWUMDZOWkh6WztbJyUnmEZiTuiArs1ZLLlKSWbaAcnWEgw5N7izC0uWHJixb8vNa8x7a5rnVV6iD3xnkZSPuWw5CVI0l89SMCD4Ive+ZEtS1vmEZv18itWpaoivZIsqll/VCbfMvjNRf8D0amMsG/l/X58L7rC8L7xTrM9Qj/R6VhsYLirWFtlueZXdaqFJevY7cnYJtlArMlU9OOrFh2f0cVe0tgDdC3REATSdoWBeYPq2vRyXrCp9toP2opoKlnmkSoxAhc7V5ptR0pAlW6UYAS/58qiIaW2bfoTzc4s989r0sKse+V43cuWY5IsCFyahKVWYKYQlZbTBU5ykioXmiN7pSswykmC1kF1tWQptv4dsX4MowPT4+9nEqKM8jsbXjeVVsFOqe8HxPPwcWG3OBXKXb9ixWfFiXRkAwuxbBRDXznDuuiEhNS+6iKy6F2TNq7mNYwExFzoxJYw0tIE98+wIqZcEfj7igVGbumegqOcr8TO+rlO2v2OhKnje8KFUpCGbIzDWhPW7Dx+hwFQc0tPDYuZ02x6rgUhjzxNJQ+Rg2C8dNk5ExEX0hPn/kKfJhyiypuZJFgT3loBVcwSIdmshzOyxxxzdzptomoCyHAMKG4IBSoaIKAO2WcGiv2+Gu/hRi0PmdJo6rOrQ1jzD+UYG/S77OUnZYKTOJd7sohuPATHAB+we1isJrbUse6yw+6dm8neGBWkzijiDYTSa+VwgnuqgNrWBa0wr6yEuP9Z0mToL5X26ufZNYOOeYHwIo9N9XznzqsMr8/K1lpbbNMz/f9tCvfrDY4ZtQRfhSlxMvglxx8S3LoYk986h/TQduBI89htVbF6w5D027UgA4IW3HvS60gjxJngbVNifYni0v/ahGiFCS1UsBCNqac3KK6cx7arKG6pDwbBJ9WUzXrrMtuuI6J2vZ3a7rxLeZj75AWgCvxmgxBZjjs8hqbLPkBJuUkJNbyoODgwEENjsoqpQismjSVHBAYwhIsuY8ycK2bU5tXJIfTl7PfjMEN8V/j4P/3TabGhagr6Mhln5Xdf4kWdHBZt7FmavhCtacUZViJKaFvo64MaayHhOlPEPbQe2aYLgoDh3qy4uq/j7DkRjjyBI9KQ1m8BgdZcn9luDs8bj8FD8McnIO5ADsUIFNAjizE+nY8QT1TjHl1uGgnuPIdEABgBZ+Y0uwKgQBuXsqOEKuwxwvAnU3CvvJm5hoYQGcLQLfPCGu++tYFYYVaE9kkVV+KAF9GZhXw2lr/vnz51HBYtMijdDOa/YL8uEOYt5Hy3jrRl8Yqx8qarBoamwY2JP3bLk+kfD5kaJEW7DEA8w35T0K7CezurYoDyhu3G63S2lPfj+5ugvxNSdNTb6+pCc/sKqdzclk0rRc5yWVZ5jsVFqSeNEMfidSgptdFoS+HPEmJUU7ZtEBvLtuUT4OML9sU8fiufmhrkWb5xo2Xj8dlaTr0jqlQp/yKzgYk1ZLaLK2tmb24Qh95eGFzHD08kt1AvulSXq8PMU+tew7nNo2RzT9MBWk5mbQzIkV/IlQ2GzKOb9wfcgL9IMZnmNeTaiuleB3jwrz7m+JCcNuo65Hr4BOSzVwTEoOFj3hNi+dCqXzKbTg2B91vi8HOG8OKAh2UlA+8vApJ8OcdLYH0PBSSSpSr+LQXmlL7LhxNlQ0pW1M9hvlOE6LkRcqG/qwaVigiVLkqeGXNNFnKmdfkGt+8SW+m1KmljlLBJCnBefTN3XR9Io72vmGkxm6xNjXC0qUO9f8nEaJcoYlZzChr/rWXkZ244MHDxqNecNW+/v7TYC0q67+aqqBpQqASQlYaoW/ipZD0w9aWtfpHx27VrUbnP3nQ7rB2UPMOX+nspTcbEUeGPIaCd4GVZjoQDo7yX7T2qvf1zLKUx0A9HN5Kvp9THy3MOZZ/nbxcK9UJKtcvNbNd66OznYU5oE0paXmTvtGmXaui6ukDlfOmzwGllH6TuP6X3+7Ln96uf7X367LH1/+I8AAsdVqLsh4wLAAAAAASUVORK5CYII=";
		if (StrUtils.isEmpty(width)) {}

		String html = " <div class='img-content' id='img-content"+ i +"' name='' onclick='window.android.showImage("+i+",this.name)'>  " +
				"<div class='android_img'>  <img class='showimg'  id='img"+ i +"'  src='' height='"+ encodeHtml(StrUtils.isEmpty(height) ? "200" : height)+"px'"+"  />  " +
				"<div class='tip'  id='tip"+ i +"'>[点击下载]</div>  " +
				"<img class='tipimg'  id='tipimg"+ i +"' src='" + initnetsrc + "' />  </div>  </div> ";
		return html;
	}
	
	/**
	 * Parses size as a BigDecimal and falls back to 300 when parsing throws, for example for null
	 * or "abc".
	 */
	private static BigDecimal getDimens(String size){
		BigDecimal result = null;
		try{
			result = new BigDecimal(size);
		} catch (Exception e){
			result = new BigDecimal(300);
		}
		return result;
	}

	/**
	 * 处理相关个股
	 * @param context
	 * @param relatedStocks
	 * @return
	 */
	 public static String handRelatedStocks(Context context, ArrayList<NewsContentBean.RelatedStock> relatedStocks){
		// Takes the Code of the first related stock whose Type is 999, or an empty string if there
		// is none, and splits it on commas. Each 7-character code becomes a market prefix plus six
		// digits, and StockNameQuery supplies its name. The result is the "相关股票：" label followed
		// by one onclick anchor per kept stock, or an empty string if no stock was kept.
		String result = "";
		 String[] codes;
		for (NewsContentBean.RelatedStock relatedStock : relatedStocks) {
			if (relatedStock.Type == 999) {
				 result = relatedStock.Code;
				break;
			}
		}
		if (result.contains(",")){
			codes = result.split("\\,");
		} else {
			codes = new String[] { result };
		}

		String code;
		String m;
		String name;
		String html;
		int len = codes.length;
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> codeList = new ArrayList<String>();
		result = "<font color='#000000'>相关股票：</font>";
		int count = 0;
		for (int i = 0; i < len; i++) {
			// Codes of any other length are ignored, including the single empty entry produced
			// when no Type 999 entry exists.
			if (codes[i].length() == 7) {
				m = codes[i].substring(6, 7);
				code = codes[i].substring(0, 6);
				code = getMaket(m) + code;
				name = StockNameQuery.queryNameByCode(context, code);
				Logger.i("HHH",code+name);
				// A returned name of exactly six digits is skipped and does not count toward the
				// limit of seven.
				if (name.matches("[0-9]{6}")) {
					continue;
				}
				nameList.add(name);
				codeList.add(code);
				count++;
				if (count >= 7) {
					break;	//只取前7条个股
				}
			}
		}
		if (count == 0) {
			result = "";
		} else {
			for (int i = 0; i < nameList.size(); i++) {
				// The code and the name go through jsArg for the JavaScript literals, and the
				// visible name goes through encodeHtml only.
				html = "<a onclick=\"window.android.clickRelatedCode('"+ jsArg(codeList.get(i)) + "','" + jsArg(nameList.get(i)) + "')\">"+ encodeHtml(nameList.get(i)) + "</a>";
				result += " " + html;
			}
		}
		return result;
	}
	
	

	/**
	 * 将Bitmap 转换成字符串
	 * 
	 * @param bitmap
	 * @return PNG 数据的 Base64 字符串
	 */
	public static String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		StringBuffer string = new StringBuffer();
		// Encodes the PNG bytes as one Base64 line with NO_WRAP. If compression or encoding
		// throws, the method returns whatever was appended, which may be an empty string.
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
			bStream.flush();
			bStream.close();
			byte[] bytes = bStream.toByteArray();
			string.append(Base64.encodeToString(bytes, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("string.." + string.length());
		return string.toString();
	}
		
	/**
	 * 文章详情格式化
	 * @param content
	 * @return
	 */
	public static String contentFormat(String content){
		// Each newline becomes <p/>, and every lowercase six-hex colour becomes #000000, so
		// "color:#ffaa00" changes but "#FFAA00" does not. Anchors with an href are reduced to
		// their inner text, text after target='_blank'> is wrapped in a blue font tag, and
		// "</font>" is inserted before each bare <a>.
		String html = content.trim()
				.replace("\n", "<p/>")// 换行处理
				.replaceAll("color:(\\s)*#[a-f0-9]{6}", "color: #000000")// 颜色处理
				.replaceAll("<a href=(.*?[>])(.*?)(</a>)", "$2")// 去除旧链接
				.replaceAll("target='_blank'>", "target='_blank'><font color=#4773ae>")
				.replaceAll("<a>", "</font><a>");
		return html;
	}
	
	/**
	 * 时间转换
	 * @param orgTimeString
	 * @return
	 */
	public static String convertTime(String orgTimeString) {
		// Expects "MM/DD/YYYY hh:mm" and returns "YYYY年MM月DD日 hh:mm". Null input, input without a
		// space or a date with fewer than three parts throws inside the try, and the method
		// returns "".
		String s = "";
		try{
			String[] temp = orgTimeString.split(" ")[0].split("/");
			s = temp[2] + "年" + temp[0] + "月" + temp[1] + "日 " + orgTimeString.split(" ")[1];
		}catch(Exception e){
			
		}
		return s;
	}
	
	/**
	 * 时间转换new
	 * @param orgTimeString
	 * @return
	 */
	public static String convertTime2(String orgTimeString) {
		// Expects "YYYY-MM-DD hh:mm" and keeps the part order, returning "YYYY年MM月DD日 hh:mm". Any
		// parse failure returns "".
		String s = "";
		try{
			String[] temp = orgTimeString.split(" ")[0].split("-");
			s = temp[0] + "年" + temp[1] + "月" + temp[2] + "日 " + orgTimeString.split(" ")[1];
		}catch(Exception e){
			
		}
		return s;
	}

    /**
     * "1" maps to SH and "2" maps to SZ. Any other digit also yields SH, and a null m throws
     * NullPointerException.
     */
    public static String getMaket(String m){
        String market = "SH";
        if (m.equals("1")) {
            market = "SH";
        } else if (m.equals("2")) {
            market = "SZ";
        }
        return market;
    }
}
