/*
 * Renders post rows whose data objects may be of any class. For each display key, the
 * DataAdapter's map names a field, and value reads that field by reflection, walking up the
 * superclasses. The constructor registers this adapter with the DataAdapter, so
 * DataAdapter.notifyDataSetChanged reaches it. getView reuses row views through a Holder, fills in
 * texts and images, hides parts whose data is empty, and wires clicks back to the listeners with
 * the row position and a part index.
 */
package com.cynono.android.list;

import java.lang.reflect.Field;
import java.util.HashMap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.util.StrUtils;

/**
 * 帖子列表的行: 按 DataAdapter.getMap() 给出的字段名从数据对象中取值显示
 */
public class GubaListAdapter extends BaseAdapter {

	/** 点击了行内的哪一部分: 0 作者/吧名, 1 来自的吧, 2 转发, 3 评论, 4 内容 */
	public interface OnItemContentClickListener {
		/**
		 * position is the data index, view is the view that was clicked, and index follows the 0
		 * to 4 codes above.
		 */
		void onClick(int position, View view, int index);
	}

	private final Context mContext;
	private final DataAdapter mDataAdapter;
	private final LayoutInflater mInflater;
	private OnItemContentClickListener mOnItemContentClickListener;
	private View.OnClickListener mOnImageProfileClickListener;

	public GubaListAdapter(Context context, DataAdapter dataAdapter) {
		mContext = context;
		mDataAdapter = dataAdapter;
		mInflater = LayoutInflater.from(context);
		// This back-link lets the data source ask this adapter to redraw. A later GubaListAdapter
		// built on the same DataAdapter replaces the link.
		dataAdapter.setListAdapter(this);
	}

	public void setOnItemContentClickListener(OnItemContentClickListener l) {
		mOnItemContentClickListener = l;
	}

	public void setOnImageProfileClickListener(View.OnClickListener l) {
		mOnImageProfileClickListener = l;
	}

	/**
	 * 在名字后加 V 标记: vUser 为 "1" (机构) 或 "2" (个人), 其余去掉标记
	 */
	public static void setVUser(TextView tv, String vUser, int size) {
		if (tv == null) {
			return;
		}
		int res = 0;
		if ("1".equals(vUser)) {
			res = R.drawable.guba_icon_v_comp;
		} else if ("2".equals(vUser)) {
			res = R.drawable.guba_icon_v_pers;
		}
		// Any other value, including null or "", clears all compound drawables, which also removes
		// an icon left over on a recycled row.
		if (res == 0) {
			tv.setCompoundDrawables(null, null, null, null);
			return;
		}
		Drawable d = tv.getResources().getDrawable(res);
		// The icon is a size-by-size square placed to the right of the text; callers pass the text
		// size so it matches the line height.
		d.setBounds(0, 0, size, size);
		tv.setCompoundDrawables(null, null, d, null);
	}

	@Override
	public int getCount() {
		return mDataAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Reads straight from the data source's list, so that list's size must agree with getCount
		// or an index error follows.
		return mDataAdapter.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class Holder {
		ImageView imgProfile;
		TextView txtName;
		TextView txtFrom;
		TextView txtIsTop;
		TextView txtTitle;
		TextView txtContent;
		TextView txtTime;
		ImageView imgThumbnail;
		TextView txtLastReplyTime;
		TextView txtClickCount;
		TextView txtCommentCount;
		TextView txtFowardCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.guba_item_listview, parent, false);
			h = new Holder();
			h.imgProfile = (ImageView) convertView.findViewById(R.id.img_profile);
			h.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			h.txtFrom = (TextView) convertView.findViewById(R.id.txt_from);
			h.txtIsTop = (TextView) convertView.findViewById(R.id.txt_istop);
			h.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
			h.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
			h.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
			h.imgThumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail_pic);
			h.txtLastReplyTime = (TextView) convertView.findViewById(R.id.txt_last_reply_time);
			h.txtClickCount = (TextView) convertView.findViewById(R.id.txt_click_count);
			h.txtCommentCount = (TextView) convertView.findViewById(R.id.txt_comment_count);
			h.txtFowardCount = (TextView) convertView.findViewById(R.id.txt_foward_count);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		Object item = getItem(position);
		// Maps display keys to field names; a key missing from the map yields "" for that part.
		HashMap<String, String> map = mDataAdapter.getMap();

		// Profile image with a 4-pixel corner radius, using the default head as both placeholder
		// and fallback.
		AsynImageLoader.getInstance(mContext).showImageAsyn(h.imgProfile, value(item, map, "profileImageUrl"),
				R.drawable.guba_icon_default_head, 4);
		h.txtName.setText(value(item, map, "userName"));
		// The icon size is the name's text size in pixels.
		setVUser(h.txtName, value(item, map, "vUser1"), (int) h.txtName.getTextSize());

		String from = value(item, map, "from");
		h.txtFrom.setVisibility(StrUtils.isEmpty(from) ? View.GONE : View.VISIBLE);
		// The text is reset even when the view is hidden, so a recycled row never shows old
		// content.
		h.txtFrom.setText(Html.fromHtml(from));

		// A missing or non-numeric articleType or isTop counts as 0.
		String type = GubaInfoUtil.getArticleType(intValue(item, map, "articleType"), intValue(item, map, "isTop"));
		h.txtIsTop.setVisibility(StrUtils.isEmpty(type) ? View.GONE : View.VISIBLE);
		h.txtIsTop.setText(type);

		String title = value(item, map, "title");
		h.txtTitle.setVisibility(StrUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		h.txtTitle.setText(Html.fromHtml(GubaInfoUtil.getHandText(title)));
		h.txtContent.setText(Html.fromHtml(GubaInfoUtil.getHandText(value(item, map, "text"))));
		h.txtTime.setText(GubaInfoUtil.getPublishTime(value(item, map, "publishTime")));

		String pic = GubaInfoUtil.getFirstPicUrl(value(item, map, "thumbnailPic"));
		String hasPic = value(item, map, "hasPic");
		// The thumbnail shows only when a first picture URL exists and hasPic is neither "0" nor
		// "false"; an empty hasPic counts as having a picture.
		if (StrUtils.isNotEmpty(pic) && !"0".equals(hasPic) && !"false".equals(hasPic)) {
			h.imgThumbnail.setVisibility(View.VISIBLE);
			AsynImageLoader.getInstance(mContext).showImageAsyn(h.imgThumbnail, GubaInfoUtil.getThumbPicUrl(pic),
					R.drawable.guba_icon_default_head);
		} else {
			h.imgThumbnail.setVisibility(View.GONE);
		}

		String last = value(item, map, "lastReplyTime");
		h.txtLastReplyTime.setVisibility(StrUtils.isEmpty(last) ? View.GONE : View.VISIBLE);
		h.txtLastReplyTime.setText(GubaInfoUtil.getLastReplyTime(last));
		// The key is spelled "clcikCount" and must match the key used in the DataAdapter's map.
		h.txtClickCount.setText(GubaInfoUtil.getCountFormatUtil("阅读", intValue(item, map, "clcikCount"), 1));
		h.txtCommentCount.setText(GubaInfoUtil.getCountFormatUtil("评论", intValue(item, map, "commentCount"), 2));
		h.txtFowardCount.setText(GubaInfoUtil.getCountFormatUtil("转发", intValue(item, map, "fowardCount"), 2));

		// The shared profile listener reads this tag to learn which row was tapped.
		h.imgProfile.setTag(position);
		h.imgProfile.setOnClickListener(mOnImageProfileClickListener);
		// Indices 0 to 4 match the codes documented on OnItemContentClickListener.
		setContentClick(h.txtName, position, 0);
		setContentClick(h.txtFrom, position, 1);
		setContentClick(h.txtFowardCount, position, 2);
		setContentClick(h.txtCommentCount, position, 3);
		setContentClick(h.txtContent, position, 4);
		return convertView;
	}

	/**
	 * A new listener is made on each bind, so the captured position matches the row now shown. The
	 * outer listener field is read at click time, so a later setOnItemContentClickListener takes
	 * effect without rebinding.
	 */
	private void setContentClick(View v, final int position, final int index) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemContentClickListener != null) {
					mOnItemContentClickListener.onClick(position, view, index);
				}
			}
		});
	}

	private static int intValue(Object item, HashMap<String, String> map, String key) {
		try {
			// "" fails to parse, so a missing field also gives 0.
			return Integer.parseInt(value(item, map, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 按显示项取字段值, 没有该项或字段时为 "" */
	private static String value(Object item, HashMap<String, String> map, String key) {
		String fieldName = map.get(key);
		if (item == null || fieldName == null) {
			return "";
		}
		// Walks from the concrete class up to Object, so fields declared in a base data class are
		// found; the first class that declares the name wins.
		for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(fieldName);
				// Allows private fields to be read.
				f.setAccessible(true);
				Object v = f.get(item);
				// Any field type becomes text through String.valueOf; for example, an int 12 gives
				// "12" and a boolean gives "true" or "false".
				return v == null ? "" : String.valueOf(v);
			} catch (NoSuchFieldException e) {
				// 在父类中找
			} catch (IllegalAccessException e) {
				return "";
			}
		}
		return "";
	}
}
