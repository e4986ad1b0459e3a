/*
 * Models one entry of a news list and reads list responses. Three static methods each parse the
 * same response text from scratch. getMinId and getAllCount pull single values from the top level,
 * and parse builds the entries from the "LivesList" array. getMinId and getAllCount act only when
 * "rc" is present and equal to 1, while parse returns null only when "rc" is present and not 1.
 * getContent picks the text to display for an entry.
 */
package com.elveza.gpad.news.bean;

import com.cynono.android.util.StrUtils;
import com.elveza.android.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 新闻列表实体类
public class NewsInfoBean implements Serializable{
	/**
	 * Every string field starts as "", so a key that is missing from an item leaves "" rather than
	 * null.
	 */
	private String id = "";// 新闻编码
	private String newsid = "";// 新闻编码
	private String simtitle = "";// 新闻简化标题
	private String simdigest = "";// 新闻摘要
	private String digest = "";
	private String image = "";// 图片的url地址
	private String showtime = "";// 新闻时间
	private String ordertime = "";// 新闻时间戳
	private String newstype = "";// 新闻的种类
	private String type = "";// 新闻的种类
	private String titlestyle = "";// 标题样式
	private String title = "";// 新闻的标题
	private String commentnum = "";// 新闻的评论数量
	/**
	 * Never set from JSON; only setClick changes it, and a new bean starts as false.
	 */
	private boolean isClick = false;//是否点击过

	/**
	 * 获取新闻的最小id编码
	 */
	public static String getMinId(String content) {
		// Returns "" when the text is not valid JSON, when "rc" is absent, when rc is not 1, or
		// when "MinID" is absent. For example, {"MinID":"5"} with no "rc" gives "", while
		// {"rc":1,"MinID":"5"} gives "5".
		try {
			JSONObject jo = new JSONObject(content);

			if (jo.has("rc")) {
				int rc = jo.getInt("rc");
				if (rc != 1) {
					return "";
				} else {
					if (jo.has("MinID")) {
						return jo.getString("MinID");
					} else {
						return "";
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	
	/**
	 * 获取新闻的总数量
	 */
	public static int getAllCount(String content) {
		// Follows the same rc rules as getMinId, with 0 as the fallback. AllCount text such as
		// "12" gives 12, while non-numeric text makes Integer.valueOf throw, which is caught and
		// gives 0.
		try {
			JSONObject jo = new JSONObject(content);

			if (jo.has("rc")) {
				int rc = jo.getInt("rc");
				if (rc != 1) {
					return 0;
				} else {
					if (jo.has("AllCount")) {
						return Integer.valueOf(jo.getString("AllCount"));
					} else {
						return 0;
					}
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}
	
	
	/**
	 * 解析新闻列表数据
	 */
	public static ArrayList<NewsInfoBean> parse(String content) {
		// The whole response text is logged before parsing.
		Logger.i("response.content:" +content);
		
		ArrayList<NewsInfoBean> mArray = new ArrayList<NewsInfoBean>();
		try {
			JSONObject jo = new JSONObject(content);

			if (jo.has("rc")) {
				int rc = jo.getInt("rc");
				if (rc != 1) {
					// Callers must handle null, which means rc was present and not 1, as well as
					// an empty list.
					return null;
				}
			} else if (jo.has("AllCount")) {
				Integer.valueOf(jo.getString("AllCount"));
			}

			// A missing "LivesList" throws JSONException, which is caught below, so parse returns
			// an empty list.
			JSONArray jsonArray = jo.getJSONArray("LivesList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject o = jsonArray.getJSONObject(i);
				NewsInfoBean info = new NewsInfoBean();
				if (o.has("id")) {
					info.setId(o.getString("id"));
				}

				if (o.has("newsid")) {
					info.setNewsid(o.getString("newsid"));
				}
				
				if (o.has("simdigest")) {
					info.setSimdigest(o.getString("simdigest"));
				}
				
				if (o.has("digest")) {
					info.setDigest(o.getString("digest"));
				}
				
				if (o.has("simtitle")) {
					info.setSimtitle(o.getString("simtitle"));
				}
				if (o.has("image")) {
					info.setImage(o.getString("image"));
				}
				
				if (o.has("showtime")) {
					info.setShowtime(o.getString("showtime"));
				}
			
				if (o.has("ordertime")) {
					info.setOrdertime(o.getString("ordertime"));
				}
				
				if (o.has("newstype")) {
					info.setNewstype(o.getString("newstype"));
				}
				
				if (o.has("type")) {
					info.setType(o.getString("type"));
				}
				
				if (o.has("titlestyle")) {
					info.setTitlestyle(o.getString("titlestyle"));
				}
				
				if (o.has("title")) {
					info.setTitle(o.getString("title"));
				}
								
				if (o.has("commentnum")) {
					info.setCommentnum(o.getString("commentnum"));
				}

				// Entries keep the order of the array. A JSONException on a later element still
				// returns the ones added before it.
				mArray.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mArray;
	}

	/**获取优先显示的文本内容*/
	public String getContent() {
		// Returns digest when StrUtils.isNotEmpty accepts it, and otherwise simtitle.
		String text = getDigest();
		if(StrUtils.isNotEmpty(text)) {
			text = getDigest();
		} else {
			text = getSimtitle();
		}
		if(StrUtils.isNotEmpty(text)) {
			// Only the exact text "<br />" is replaced by a newline, so "a<br />b" becomes "a\nb",
			// while "<br>" is left as it is.
			text = text.replaceAll("<br />", "\n");
		}
		return text;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getSimdigest() {
		return simdigest;
	}

	public void setSimdigest(String simdigest) {
		this.simdigest = simdigest;
	}

	public String getSimtitle() {
		return simtitle;
	}

	public void setSimtitle(String simtitle) {
		this.simtitle = simtitle;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}
	


	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	
	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitlestyle() {
		return titlestyle;
	}

	public void setTitlestyle(String titlestyle) {
		this.titlestyle = titlestyle;
	}


	public String getCommentnum() {
		return commentnum;
	}


	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}


	/**
	 * Holds only in-memory state set by setClick; it is not read from or written to JSON by this
	 * class.
	 */
	public boolean isClick() {
		return isClick;
	}


	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}


}
