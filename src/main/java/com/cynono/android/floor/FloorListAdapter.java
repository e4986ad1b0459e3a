/*
 * Adapter for a reply thread. Each row shows one reply with its avatar, name, time, floor label
 * and HTML text, followed by its nested replies built as child views. Row views are recycled
 * through a ViewHolder stored as the view tag. Clicks go to listeners set from outside, and each
 * clickable view carries its row position, plus its nested index, as tags so that one shared
 * listener can find the data. The list passed in is used directly, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.cynono.android.floor;

import java.util.ArrayList;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynono.android.guba.model.GubaArticleChildReplyData;
import com.cynono.android.guba.model.GubaArticleReplyData;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.gubaproj.guba.util.GubaTimeFormat;
import com.cynono.android.list.GubaListAdapter;
import com.cynono.android.list.pic.AsynImageLoader;

/**
 * 回复列表 (盖楼): 每行一条回复, 下面是它的楼中楼; 楼中楼未全部带回时显示"查看全部"
 * <p>
 * 点击时 view 的 tag 为行号; 楼中楼的 tag: R.id.txt_floor_name 为行号, R.id.txt_floor_num 为楼序号
 */
public class FloorListAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<GubaArticleReplyData> mList;
	private final LayoutInflater mInflater;

	private View.OnClickListener mOnFoldClickListener;
	private View.OnClickListener mOnItemHeadImgClickListener;
	private View.OnClickListener mOnCommentClickListener;
	private View.OnClickListener mOnFloorCommentClickListener;

	public FloorListAdapter(Context context, ArrayList<GubaArticleReplyData> list) {
		mContext = context;
		// A null list is replaced by a private empty list, which the caller then has no reference
		// to.
		mList = list == null ? new ArrayList<GubaArticleReplyData>() : list;
		mInflater = LayoutInflater.from(context);
	}

	public void setOnFoldClickListener(View.OnClickListener l) {
		mOnFoldClickListener = l;
	}

	public void setOnItemHeadImgClickListener(View.OnClickListener l) {
		mOnItemHeadImgClickListener = l;
	}

	public void setOnCommentClickListener(View.OnClickListener l) {
		mOnCommentClickListener = l;
	}

	public void setOnFloorCommentClickListener(View.OnClickListener l) {
		mOnFloorCommentClickListener = l;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView imgPortrait;
		TextView txtName;
		TextView txtTime;
		TextView txtContent;
		TextView txtFrom;
		LinearLayout llFloors;
		View btnComment;
		View llLookAll;
		TextView txtLookAll;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its holder is
		// attached as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.guba_item_list_floor, parent, false);
			holder = new ViewHolder();
			holder.imgPortrait = (ImageView) convertView.findViewById(R.id.img_floor_portrait);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_floor_name);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txt_floor_time);
			holder.txtContent = (TextView) convertView.findViewById(R.id.txt_floor_content);
			holder.txtFrom = (TextView) convertView.findViewById(R.id.txt_floor_from);
			holder.llFloors = (LinearLayout) convertView.findViewById(R.id.ui_floors);
			holder.btnComment = convertView.findViewById(R.id.btn_floor_comment);
			holder.llLookAll = convertView.findViewById(R.id.ll_look_all);
			holder.txtLookAll = (TextView) convertView.findViewById(R.id.txt_look_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GubaArticleReplyData data = mList.get(position);

		AsynImageLoader.getInstance(mContext).showImageAsyn(holder.imgPortrait,
				GubaInfoUtil.getImgHeadUrl(data.getUserId()), R.drawable.guba_icon_default_head, 4);
		// Position tags let the shared listeners tell which row was tapped.
		holder.imgPortrait.setTag(position);
		holder.imgPortrait.setOnClickListener(mOnItemHeadImgClickListener);

		holder.txtName.setText(GubaInfoUtil.getUserName(data.getUserNickName(), data.getUserIp()));
		GubaListAdapter.setVUser(holder.txtName, data.getvUser(), (int) holder.txtName.getTextSize());
		holder.txtTime.setText(GubaTimeFormat.getTime(data.getPublishTime()));
		// Floor labels count from 1, so position 0 reads "1楼".
		holder.txtFrom.setText((position + 1) + "楼");
		holder.txtContent.setText(Html.fromHtml(nullToEmpty(data.getReplyText())));

		holder.btnComment.setTag(position);
		holder.btnComment.setOnClickListener(mOnCommentClickListener);

		ArrayList<GubaArticleChildReplyData> children = data.getChildReply();
		int shown = children == null ? 0 : children.size();
		// A recycled row still holds the previous reply's nested views, so they are removed before
		// this reply's are added.
		holder.llFloors.removeAllViews();
		for (int i = 0; i < shown; i++) {
			holder.llFloors.addView(getFloorView(position, i, children.get(i), holder.llFloors));
		}
		holder.llFloors.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);

		// The server count may exceed the nested replies delivered. For example, a count of 5 with
		// 3 children shows three floors and "查看全部5条回复", with the row position tagged for the fold
		// listener.
		if (data.getChildReplyCount() > shown) {
			holder.llLookAll.setVisibility(View.VISIBLE);
			holder.txtLookAll.setText("查看全部" + data.getChildReplyCount() + "条回复");
			holder.llLookAll.setTag(position);
			holder.llLookAll.setOnClickListener(mOnFoldClickListener);
		} else {
			// Hidden explicitly, since a recycled row may have shown it.
			holder.llLookAll.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View getFloorView(int position, int index, GubaArticleChildReplyData child, ViewGroup parent) {
		// A new view is inflated for every bind, because nested views are not recycled.
		View v = mInflater.inflate(R.layout.ui_floorview, parent, false);
		TextView num = (TextView) v.findViewById(R.id.txt_floor_num);
		TextView name = (TextView) v.findViewById(R.id.txt_floor_name);
		TextView content = (TextView) v.findViewById(R.id.txt_floor_content);
		// A floor number of 0 or less falls back to the 1-based index; for example, index 2 shows
		// 3.
		num.setText(String.valueOf(child.getFloor() > 0 ? child.getFloor() : index + 1));
		name.setText(GubaInfoUtil.getUserName(child.getUserNickName(), child.getUserIp()));
		GubaListAdapter.setVUser(name, child.getvUser(), (int) name.getTextSize());
		content.setText(Html.fromHtml(nullToEmpty(child.getText())));
		// Two keyed tags carry both the row position and the nested index to the floor listener.
		v.setTag(R.id.txt_floor_name, position);
		v.setTag(R.id.txt_floor_num, index);
		v.setOnClickListener(mOnFloorCommentClickListener);
		return v;
	}

	private static String nullToEmpty(String s) {
		// Null text becomes empty, so Html.fromHtml always gets a string.
		return s == null ? "" : s;
	}
}
