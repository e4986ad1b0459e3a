/*
 * Plain holder of six string fields, each with a getter and a setter and no checks. Every field
 * stays null until its setter is called, and any setter accepts null or an empty string as it is.
 */
package com.elveza.gpad.bean.stocktable;

/**
 * 选股结果中的一只股票：代码（不带市场前缀）、名称，以及各选股类型的附加信息
 */
public class ChooseStock {
	private String code;
	private String name;
	/** 统计时间 */
	private String date;
	/** 起始时间 */
	private String dtime;
	/** 一周预测 */
	private String count;
	/** 报告日期 */
	private String reportDate;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDtime() {
		return dtime;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	@Override
	public String toString() {
		// Lists all six fields by string concatenation, so an unset field prints as the text null
		// rather than throwing.
		return "ChooseStock [code=" + code + ", name=" + name + ", date=" + date + ", dtime=" + dtime
				+ ", count=" + count + ", reportDate=" + reportDate + "]";
	}
}
