/*
 * Shows one page of up to 200 users, either the fans or the follows of a user, and lets the viewer
 * follow or unfollow each one. The arguments set the list type, the user id and whether the list
 * belongs to the logged-in account; in that last case the id is read from MyApp.mUid at each use.
 * On custom resume it requests the list only when the user it last loaded for differs from the
 * current one, while refresh and observer updates always request. The response is parsed in the
 * network callback and passed to a UI-thread handler, which swaps the list and records whom it was
 * loaded for.
 */
package com.cynono.android.guba4pad.fragment;

import java.util.ArrayList;
import java.util.Observable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaAccountInfo;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaFollowController;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.GubaListAdapter;
import com.cynono.android.list.pic.AsynImageLoader;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;

/**
 * 用户列表: 关注的人 (类型 2) 或粉丝 (类型 1). 点击打开此人主页, 按钮关注或取消关注.
 * 参数: intent_user_list_type, intent_user_id, intent_user_name, intent_is_login_account (列的是登录帐号自己的)
 */
public class FragUserList extends GubaBasefragment {

	public static final int TYPE_FANS = 1;
	public static final int TYPE_FOLLOWS = 2;
	/**
	 * Only page 1 is requested, so the list holds at most the first 200 users.
	 */
	private static final int PAGE_SIZE = 200;

	private int mType;
	private String mUserId;
	private boolean mIsLoginAccount;
	/**
	 * The user id the list on screen was loaded for. Null means nothing valid is loaded, which
	 * forces a request on the next resume.
	 */
	private String mLoadedFor;

	private ListView mListView;
	private TextView mTxtTip;
	private ArrayList<GubaAccountInfo> mList = new ArrayList<GubaAccountInfo>();
	private final UserAdapter mAdapter = new UserAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A missing type defaults to follows.
		mType = args.getInt("intent_user_list_type", TYPE_FOLLOWS);
		mUserId = args.getString("intent_user_id");
		mIsLoginAccount = args.getBoolean("intent_is_login_account", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_user_list, container, false);
		mTxtTip = (TextView) root.findViewById(R.id.txt_tip);
		mListView = (ListView) root.findViewById(R.id.lvUsers);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GubaAccountInfo u = mList.get(position);
				OpenFragUtils.openGubaStockHome(0, u.getmNickName(), u.getmUid());
			}
		});
		return root;
	}

	/** 列的是谁: 登录帐号的列表随登录的帐号变化 */
	private String getUserId() {
		// For the login account the id tracks whoever is logged in now, so switching accounts
		// changes which list is requested.
		return mIsLoginAccount ? MyApp.mUid : mUserId;
	}

	@Override
	public void onCustomResume() {
		super.onCustomResume();
		// Logged out while the list belongs to the login account: the rows are cleared, the login
		// tip is shown, and mLoadedFor is reset so that logging back in triggers a fresh load.
		if (mIsLoginAccount && !MyApp.getMyApp().isLogin()) {
			mList = new ArrayList<GubaAccountInfo>();
			mAdapter.notifyDataSetChanged();
			showTip("请先登录");
			mLoadedFor = null;
			return;
		}
		// Skips the request when the list on screen already belongs to this user. getUserId() has
		// to be non-null here because equals is called on it.
		if (!getUserId().equals(mLoadedFor)) {
			send();
		}
	}

	@Override
	public void onRefresh() {
		send();
	}

	/**
	 * Any observer notification reloads the list, whatever its argument.
	 */
	@Override
	public void update(Observable observable, Object data) {
		send();
	}

	private void send() {
		SpecialRequest request = new SpecialRequest(GubaApiConstants.getUrlUserList(getUserId(), mType, MyApp.mUid, 1,
				PAGE_SIZE), true, true);
		EmNetManager.getInstance().addRequest(request, true, this);
		// closeProgress in httpCompleted or in exception ends this indicator.
		startProgress();
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		closeProgress();
		if (resp instanceof SpecialResponse) {
			// Parsing happens here; only the parsed list is passed through the handler, which is
			// the only place that touches the views.
			mHandler.sendMessage(mHandler.obtainMessage(0,
					GubaAccountInfo.parseUserList(((SpecialResponse) resp).content)));
		}
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		super.exception(e, handler);
		closeProgress();
	}

	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The result is dropped when the view has not been created yet, because the adapter
			// and tip views are needed.
			if (mListView == null) {
				return;
			}
			mList = (ArrayList<GubaAccountInfo>) msg.obj;
			// Set only when a list arrives, so a failed request leaves mLoadedFor as it was.
			mLoadedFor = getUserId();
			mAdapter.notifyDataSetChanged();
			if (mList.isEmpty()) {
				showTip(mType == TYPE_FANS ? "还没有粉丝" : "还没有关注的人");
			} else {
				mTxtTip.setVisibility(View.GONE);
			}
		}
	};

	private void showTip(String text) {
		mTxtTip.setText(text);
		mTxtTip.setVisibility(View.VISIBLE);
	}

	private void follow(final GubaAccountInfo user, final Button button) {
		// If openLoginDialog() returns true, the follow action stops here.
		if (openLoginDialog()) {
			return;
		}
		// Disabled until the controller's reply arrives, so repeated taps cannot queue more
		// requests for this row meanwhile.
		button.setEnabled(false);
		Bundle bundle = new Bundle();
		bundle.putSerializable("GubaAccountInfo", user);
		GubaFollowController.getInstance().followSomeone(getActivity(), MyApp.mUid, bundle, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				button.setEnabled(true);
				// The toast text is chosen from user's mBCared as it reads after the reply. The
				// list redraw below then relabels the button from the same field.
				boolean success = ((Bundle) msg.obj).getBoolean("isSuccess");
				if (getActivity() != null) {
					// The fragment may be detached by the time the reply arrives. The toast is
					// skipped then, but the button and the list still update.
					Toast.makeText(getActivity(), success ? (Boolean.parseBoolean(user.getmBCared()) ? "添加关注成功"
							: "取消关注成功") : "操作失败", Toast.LENGTH_SHORT).show();
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private class UserAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.user_list_item, parent, false);
			}
			final GubaAccountInfo u = mList.get(position);
			ImageView head = (ImageView) convertView.findViewById(R.id.imgHead);
			TextView name = (TextView) convertView.findViewById(R.id.tvUserName);
			TextView fans = (TextView) convertView.findViewById(R.id.textFans);
			final Button care = (Button) convertView.findViewById(R.id.btnCare);
			AsynImageLoader.getInstance(getActivity()).showImageAsyn(head, GubaInfoUtil.getImgHeadUrl(u.getmUid()),
					R.drawable.guba_icon_default_head, 4);
			name.setText(u.getmNickName());
			GubaListAdapter.setVUser(name, u.getmVUser(), (int) name.getTextSize());
			fans.setText("粉丝 " + u.getmFansCount());
			// The viewer's own row has no follow button.
			if (u.getmUid().equals(MyApp.mUid)) {
				care.setVisibility(View.GONE);
			} else {
				care.setVisibility(View.VISIBLE);
				care.setText(Boolean.parseBoolean(u.getmBCared()) ? "取消关注" : "加关注");
				// The listener is set again on every bind because convertView is recycled;
				// capturing u and care ties the tap to this row's user and button.
				care.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						follow(u, care);
					}
				});
			}
			return convertView;
		}
	}
}
