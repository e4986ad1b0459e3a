/*
 * SAX handler that fills one InfoContent from five named elements. Text is collected in one shared
 * buffer from an element's start tag to its end tag, then trimmed and stored by tag name, ignoring
 * case. Read the result with getInfo once parsing has finished.
 */
package com.elveza.gpad.news.handler;

import com.elveza.android.bean.info.InfoContent;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析资讯正文XML(SoapGetter.getInfo的结果):
 * &lt;Title&gt;标题, &lt;Content&gt;正文(HTML), &lt;ShowTime&gt;时间(MM/dd/yyyy HH:mm),
 * &lt;MediaName&gt;来源, &lt;AuthorName&gt;作者. 标签名不分大小写, 其他标签忽略.
 */
public class InfoContentHandler extends DefaultHandler {
	private InfoContent info = new InfoContent();
	private StringBuilder text = new StringBuilder();

	public InfoContent getInfo() {
		return info;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing on every start tag means a parent element's end tag only sees the text that
		// follows its last child.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Parsers that are not namespace-aware can leave localName empty, so the qualified name is
		// used instead.
		String name = localName == null || localName.length() == 0 ? qName : localName;
		String value = text.toString().trim();
		if ("Title".equalsIgnoreCase(name)) {
			info.setTitle(value);
		} else if ("Content".equalsIgnoreCase(name)) {
			info.setContent(value);
		} else if ("ShowTime".equalsIgnoreCase(name)) {
			info.setShowTime(value);
		} else if ("MediaName".equalsIgnoreCase(name)) {
			info.setMediaName(value);
		} else if ("AuthorName".equalsIgnoreCase(name)) {
			info.setAuthorName(value);
		}
		text.setLength(0);
	}
}
