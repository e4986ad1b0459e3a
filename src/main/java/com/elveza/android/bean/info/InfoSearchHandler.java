/*
 * Turns an XML string into a list of InfoModel items with a SAX parser, using this handler's
 * callbacks as a small state machine. getList resets the result list and runs the parse.
 * startElement opens a new item on each Info element and clears the text buffer, and characters
 * collects text. endElement either stores the trimmed text in the current item's matching field
 * or, on a closing Info, appends the item. State lives in instance fields, so one handler must not
 * run two parses at once.
 */
package com.elveza.android.bean.info;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.elveza.android.util.log.Logger;

/**
 * 资讯搜索结果的解析: 每个 &lt;Info&gt; 元素是一条, 其子元素 InfoId、InfoCode、InfoTitle、InfoSimTitle、
 * InfoSource、InfoUrl、InfoShowTime、InfoAuthor、InfoCommentId、InfoTitleColor 为各字段
 */
public class InfoSearchHandler extends DefaultHandler {
	/**
	 * Recreated by each getList call; it holds only the items already closed.
	 */
	private ArrayList<InfoModel> mList;
	/**
	 * The item being built. It is null outside an Info element, which makes endElement ignore any
	 * field tags there.
	 */
	private InfoModel mCurrent;
	/**
	 * Text of the latest element. characters may deliver it in several chunks, so the chunks are
	 * appended and the buffer is cleared on each start tag.
	 */
	private StringBuilder mText = new StringBuilder();

	/**
	 * 解析失败时返回已解析的部分
	 */
	public ArrayList<InfoModel> getList(String xml) {
		mList = new ArrayList<InfoModel>();
		try {
			// Passes this handler as the callback. An exception stops the parse part way: items
			// already appended stay in the list, and a half-built item is not added.
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), this);
		} catch (Exception e) {
			Logger.e("InfoSearchHandler", e.toString());
		}
		return mList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("Info".equals(qName)) {
			mCurrent = new InfoModel();
		}
		mText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (mCurrent == null) {
			return;
		}
		// Trimmed, so whitespace-only content becomes an empty string. Names match on qName
		// exactly, and unknown element names change nothing.
		String v = mText.toString().trim();
		if ("Info".equals(qName)) {
			mList.add(mCurrent);
			mCurrent = null;
		} else if ("InfoId".equals(qName)) {
			mCurrent.setInfoId(v);
		} else if ("InfoCode".equals(qName)) {
			mCurrent.setInfoCode(v);
		} else if ("InfoTitle".equals(qName)) {
			mCurrent.setInfoTitle(v);
		} else if ("InfoSimTitle".equals(qName)) {
			mCurrent.setInfoSimTitle(v);
		} else if ("InfoSource".equals(qName)) {
			mCurrent.setInfoSource(v);
		} else if ("InfoUrl".equals(qName)) {
			mCurrent.setInfoUrl(v);
		} else if ("InfoShowTime".equals(qName)) {
			mCurrent.setInfoShowTime(v);
		} else if ("InfoAuthor".equals(qName)) {
			mCurrent.setInfoAuthor(v);
		} else if ("InfoCommentId".equals(qName)) {
			mCurrent.setInfoCommentId(v);
		} else if ("InfoTitleColor".equals(qName)) {
			mCurrent.setInfoTitleColor(v);
		}
	}
}
