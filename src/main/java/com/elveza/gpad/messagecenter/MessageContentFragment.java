/*
 * Shows a message page. The title and channel text views come from the fragment arguments, and the
 * web view loads the url argument.
 */
package com.elveza.gpad.messagecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;

/**
 * 消息正文: 参数 "url" 的网页, 上方是 "title" 与 "channel" (为空时不显示)
 */
public class MessageContentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_message_content_fragment, container, false);
		// With no arguments an empty Bundle is used, so every getString returns null and the text
		// views hide.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		setText((TextView) view.findViewById(R.id.message_content_title), args.getString("title"));
		setText((TextView) view.findViewById(R.id.message_content_channel), args.getString("channel"));
		WebView web = (WebView) view.findViewById(R.id.message_content_web);
		// JavaScript is enabled for the loaded page.
		web.getSettings().setJavaScriptEnabled(true);
		// 链接在本页中打开
		web.setWebViewClient(new WebViewClient());
		String url = args.getString("url");
		// Nothing is loaded for a null or empty url, so the web view stays blank.
		if (url != null && url.length() > 0) {
			web.loadUrl(url);
		}
		return view;
	}

	private static void setText(TextView view, String text) {
		// Null and empty text hide the view entirely instead of showing an empty line.
		if (text == null || text.length() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
		}
	}
}
