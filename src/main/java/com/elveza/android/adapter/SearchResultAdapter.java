/*
 * Renders a list of Stock search results as rows that show a code, a shortened name and an
 * add/remove button. The button's icon depends on whether the application's free-stock set already
 * holds the stock. Inflated rows are reused through a ViewHolder kept as the view tag. A tap opens
 * an AddorDelDialog carrying the stock, and the dialog answers through a Handler message. That
 * answer updates the icon and the "added" label and asks the activity's popup manager to refresh.
 */
package com.elveza.android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.stocksync.manager.AddorDelDialog;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * The caller's list is held by reference, so count, items and rows all read it live.
	 */
	private final List<Stock> mlist;
	private final PadMainActivity mContext;

	public SearchResultAdapter(PadMainActivity context, List<Stock> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A row is inflated only when no recycled view is offered, and its child lookups are
		// cached once in the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.searchlist_item, null);
			holder = new ViewHolder();
			holder.addStockButton = (ImageView) convertView
					.findViewById(R.id.iv_add_stock);
			holder.tv_finish_add = (TextView) convertView
					.findViewById(R.id.tv_finish_add);
			holder.tv_stock_id = (TextView) convertView
					.findViewById(R.id.tv_search_stock_id);
			holder.tv_stock_name = (TextView) convertView
					.findViewById(R.id.tv_search_stock_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Stock stock = mlist.get(position);
		final String name = stock.getStockName();
		String strStockNum = stock.getStockNum();
		
		// Membership is checked again on every bind, so a recycled row shows the current state for
		// its new stock.
		final boolean isAdded=isAdded(strStockNum);
		
		final ImageView addStockButton = holder.addStockButton;
		final TextView tv_finish_add = holder.tv_finish_add;
		
		// Both branches set icon and visibility because a recycled row still carries the previous
		// row's state.
		if (isAdded) {
			addStockButton.setImageResource(R.drawable.search_remove);
			addStockButton.setVisibility(View.VISIBLE);
			tv_finish_add.setVisibility(View.VISIBLE);
		} else {
			addStockButton.setImageResource(R.drawable.search_add);
			addStockButton.setVisibility(View.VISIBLE);
			tv_finish_add.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind so it captures this row's stock and views.
		addStockButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("stock", stock);
				bundle.putBoolean("isDialogShow", false);
				new AddorDelDialog(mContext, bundle, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The handler expects msg.obj to be a Bundle with the updated Stock under
						// "stock"; anything else fails the cast or the lookup.
						Bundle b = (Bundle) msg.obj;
						Stock s = (Stock) b.get("stock");
						boolean isAdd = s.getIsAdd();
						addStockButton
								.setImageResource(isAdd ? R.drawable.search_remove
										: R.drawable.search_add);
						tv_finish_add.setVisibility(isAdd ? View.VISIBLE
								: View.GONE);
						v.setEnabled(true);
						if(mContext.mSelfPopWindowManager!=null){
							mContext.mSelfPopWindowManager.onRefresh();
						}else
						{
							Log.e("dev", "adapter mSelfPopWindowManager   为空");
						}
						super.handleMessage(msg);
					}
				});
				// The broadcast goes out as soon as the dialog is created, not after its result
				// arrives.
				Intent intent=new Intent("com.action.addstock");
				PadApplication.getMyApp().sendBroadcast(intent);
			}
		});
		
		TextView tv_stock_id=holder.tv_stock_id;
		
		String str_stockNum=strStockNum;
		// Only the part after the first "|" is shown, e.g. "SH|600000" displays "600000".
		if(str_stockNum.contains("|"))
		{
			Log.e("dev", strStockNum);
			str_stockNum=str_stockNum.substring(str_stockNum
					.indexOf("|") + 1);
		}
		
		tv_stock_id.setText(str_stockNum);
		
		TextView tv_stock_name=holder.tv_stock_name;
		
		
		String str_name=name;
		// Names longer than six characters are cut, e.g. "ABCDEFGH" becomes "ABCDEF...".
		if(str_name.length()>6)
		{
			str_name=str_name.substring(0, 6)+"...";
		}
		tv_stock_name.setText(str_name);

		return convertView;
	}
	
	private boolean isAdded(String code)
	{
		return PadApplication.getMyApp().vecFreeStockHasStock(code);
	}

	private static class ViewHolder
	{
		ImageView addStockButton ;
		TextView tv_finish_add;
		TextView tv_stock_id;
		TextView tv_stock_name;
	}
}
