/*
 * Contract for quote rows that report their code and a settable announcement flag.
 */
package com.elveza.android.bean.stocktable;

/**
 * 带公告提示的行情项
 */
public interface IAnnouncementInfo {
	boolean hasAnnouncement();

	void setHasAnnouncement(Boolean bool);

	String getCode();
}
