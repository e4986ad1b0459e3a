/*
 * One push message, kept as plain strings. fromJson and toJson convert it both ways with the same
 * keys, and parcelling reuses that JSON form. Accessors derive a type label, the hour and minute
 * of the message time, and the kind of message.
 */
package com.elveza.android.network.pm.xmpp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条推送消息. 推送服务器每条消息发一个 JSON 对象 (见 fromJson), 本地存储也用同样的形式.
 * kind: "pm" 自选股消息 (type "1" 预警, "2" 公告, "3" 研报, "4" 数据), "mass" 群发, "guba" 股吧提醒.
 */
public class EmPMbean implements Parcelable {

	private long id;
	/**
	 * Also the value fromJson uses when the JSON has no kind.
	 */
	private String kind = "pm";
	private String type = "";
	private String marketCode = "";
	private String stockCode = "";
	/** yyyy-MM-dd HH:mm:ss */
	private String dataTime = "";
	private String messageText = "";
	private String windowTitle = "";
	private String newsUrl = "";
	private String newsId = "";
	private String gubaArticleId = "";

	public static EmPMbean fromJson(JSONObject o) {
		EmPMbean b = new EmPMbean();
		// Missing keys give 0 or an empty string; kind falls back to pm.
		b.id = o.optLong("id");
		b.kind = o.optString("kind", "pm");
		b.type = o.optString("type");
		b.marketCode = o.optString("market");
		b.stockCode = o.optString("code");
		b.dataTime = o.optString("time");
		b.messageText = o.optString("text");
		b.windowTitle = o.optString("title");
		b.newsUrl = o.optString("url");
		b.newsId = o.optString("newsId");
		b.gubaArticleId = o.optString("postId");
		return b;
	}

	public JSONObject toJson() {
		JSONObject o = new JSONObject();
		try {
			// The keys match those read in fromJson, so fromJson(toJson()) restores every field.
			o.put("id", id).put("kind", kind).put("type", type).put("market", marketCode).put("code", stockCode)
					.put("time", dataTime).put("text", messageText).put("title", windowTitle).put("url", newsUrl)
					.put("newsId", newsId).put("postId", gubaArticleId);
		} catch (JSONException e) {
		}
		return o;
	}

	public long getId() {
		return id;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public String getMessageText() {
		return messageText;
	}

	public String getWindowTitle() {
		return windowTitle;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		// Types other than 1 to 4 give an empty label.
		if ("1".equals(type)) {
			return "预警";
		} else if ("2".equals(type)) {
			return "公告";
		} else if ("3".equals(type)) {
			return "研报";
		} else if ("4".equals(type)) {
			return "数据";
		}
		return "";
	}

	public String getGubaArticleId() {
		return gubaArticleId;
	}

	public String getDataTime() {
		return dataTime;
	}

	/** 消息时间的时 (不补零) */
	public int getHour() {
		return timeField(11);
	}

	/** 消息时间的分 (不补零) */
	public int getMinute() {
		return timeField(14);
	}

	/**
	 * start is the offset in the yyyy-MM-dd HH:mm:ss form: 11 for hours and 14 for minutes, so a
	 * time part of 09:05:00 gives 9 and 5.
	 */
	private int timeField(int start) {
		try {
			return Integer.parseInt(dataTime.substring(start, start + 2));
		} catch (Exception e) {
			return 0;
		}
	}

	/** 群发消息 */
	public boolean isMass() {
		return "mass".equals(kind);
	}

	/** 界面上按群发消息显示 (打开资讯页) */
	public boolean isMass2() {
		// Same test as isMass.
		return isMass();
	}

	public boolean isGubaMsg() {
		return "guba".equals(kind);
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole message travels as one JSON string, which CREATOR reads back.
		dest.writeString(toString());
	}

	public static final Parcelable.Creator<EmPMbean> CREATOR = new Parcelable.Creator<EmPMbean>() {
		@Override
		public EmPMbean createFromParcel(Parcel source) {
			try {
				return fromJson(new JSONObject(source.readString()));
			} catch (JSONException e) {
				// Data that cannot be parsed gives an empty message with default fields instead of
				// an exception.
				return new EmPMbean();
			}
		}

		@Override
		public EmPMbean[] newArray(int size) {
			return new EmPMbean[size];
		}
	};
}
