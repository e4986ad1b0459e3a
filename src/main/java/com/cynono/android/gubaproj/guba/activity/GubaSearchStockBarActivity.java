/*
 * A fragment that searches stock bars as the user types into the hosting post activity's bar-name
 * field, and lets the user pick a result. It attaches a text watcher to that field once the
 * activity is created and removes it when the view is destroyed, so the host must be
 * FragGubaProjPostActivity. Each text change sends a search request. Only the latest request's
 * response is accepted, parsed and posted to a handler that refills the list, and a tap passes the
 * matching Stock back to the activity.
 */
package com.cynono.android.gubaproj.guba.activity;

import java.util.ArrayList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaSearchStock;
import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.gubaproj.R;
import com.cynono.android.util.DataOperation;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;

/**
 * 发帖页选吧: 按发帖页吧名框中的文字搜索吧, 点击结果即选定 (FragGubaProjPostActivity.onGubaSelected)
 */
public class GubaSearchStockBarActivity extends GubaBasefragment {

	private ListView mListView;
	/**
	 * Parallel to the adapter's rows: row i shows mStocks.get(i), so a tap at position i picks
	 * that stock. The handler replaces both together.
	 */
	private ArrayList<Stock> mStocks = new ArrayList<Stock>();
	private ArrayAdapter<String> mAdapter;
	private SpecialRequest mRequest;

	private final TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Searches after every edit, trimmed and with no delay. Typing three characters sends
			// three requests, and only the last one's answer is kept.
			search(s.toString().trim());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.gubaproj_searchstockbar, container, false);
		mListView = (ListView) root.findViewById(R.id.liststock);
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((FragGubaProjPostActivity) getActivity()).onGubaSelected(mStocks.get(position));
			}
		});
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The field belongs to the activity, so the watcher is attached only once the activity has
		// been created.
		super.onActivityCreated(savedInstanceState);
		((FragGubaProjPostActivity) getActivity()).tvGubaName.addTextChangedListener(mWatcher);
	}

	@Override
	public void onDestroyView() {
		((FragGubaProjPostActivity) getActivity()).tvGubaName.removeTextChangedListener(mWatcher);
		super.onDestroyView();
	}

	@Override
	public void onCustomResume() {
		super.onCustomResume();
		// Resuming runs the search again on whatever the field holds, so the list matches text
		// edited while this page was hidden.
		search(((FragGubaProjPostActivity) getActivity()).tvGubaName.getText().toString().trim());
	}

	private void search(String text) {
		// Empty text: clearing mRequest makes acceptResponse reject any answer still in flight,
		// and removing pending messages drops one already parsed, so the list stays empty.
		if (text.length() == 0) {
			mRequest = null;
			mHandler.removeMessages(0);
			mStocks = new ArrayList<Stock>();
			mAdapter.clear();
			return;
		}
		// The text is encoded by convertSearchContent with UTF-8 before it is appended to the
		// query.
		mRequest = new SpecialRequest(GubaApiConstants.GubaAPI_Search + "?type=3&text="
				+ DataOperation.convertSearchContent(text, "utf-8"), true, true);
		EmNetManager.getInstance().addRequest(mRequest, true, this);
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		// Only the most recent request is accepted, so an older, slower answer cannot overwrite
		// newer results.
		return request == mRequest;
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		if (resp instanceof SpecialResponse) {
			mHandler.sendMessage(mHandler.obtainMessage(0, GubaSearchStock.parse(((SpecialResponse) resp).content)));
		}
	}

	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// mStocks and the adapter rows are replaced together, each row shown as name(code); a
			// stock with name N and code 600000 shows N(600000).
			mStocks = (ArrayList<Stock>) msg.obj;
			mAdapter.clear();
			for (Stock s : mStocks) {
				mAdapter.add(s.getStockName() + "(" + s.getStockNum() + ")");
			}
		}
	};
}
