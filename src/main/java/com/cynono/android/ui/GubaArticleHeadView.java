/*
 * Inflates the article header layout into this view and gives each clickable part an Integer tag.
 * setOnContentClickListener hands one listener to all six clickable views, and the listener tells
 * them apart by getTag(); the logo and the name area share the author tag. The getters expose the
 * author widgets for the caller to fill. The hide methods drop the follow button, and
 * hideFollowInfo also drops the intro text.
 */
package com.cynono.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynono.android.gubaproj.R;

/**
 * 帖子正文页的头部: 返回、作者 (头像、名字、简介)、关注、关闭全部、刷新.
 * 点击时 view 的 tag: 0 返回, 2 关注, 3 作者主页, 4 关闭全部, 5 刷新
 */
public class GubaArticleHeadView extends LinearLayout {

	public static final int TAG_BACK = 0;
	public static final int TAG_FOLLOW = 2;
	public static final int TAG_AUTHOR = 3;
	public static final int TAG_CLOSE = 4;
	public static final int TAG_REFRESH = 5;

	private TextView mTxtBack;
	private TextView mTxtClose;
	private TextView mTxtRefresh;
	private ImageView mImgLogo;
	private TextView mTxtName;
	private TextView mTxtArticle;
	private TextView mTxtFollow;
	private View mLlName;

	public GubaArticleHeadView(Context context) {
		super(context);
		init(context);
	}

	public GubaArticleHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors run this, so view lookups and tags are in place before any caller can
	 * attach a listener.
	 */
	private void init(Context context) {
		View.inflate(context, R.layout.ui_guba_article_head_view, this);
		mTxtBack = (TextView) findViewById(R.id.txt_back);
		mTxtClose = (TextView) findViewById(R.id.txt_close);
		mTxtRefresh = (TextView) findViewById(R.id.txt_refresh);
		mImgLogo = (ImageView) findViewById(R.id.img_logo);
		mTxtName = (TextView) findViewById(R.id.txt_name);
		mTxtArticle = (TextView) findViewById(R.id.txt_article);
		mTxtFollow = (TextView) findViewById(R.id.txt_follow);
		mLlName = findViewById(R.id.ll_name);
		mTxtBack.setTag(TAG_BACK);
		mTxtFollow.setTag(TAG_FOLLOW);
		mImgLogo.setTag(TAG_AUTHOR);
		mLlName.setTag(TAG_AUTHOR);
		mTxtClose.setTag(TAG_CLOSE);
		mTxtRefresh.setTag(TAG_REFRESH);
	}

	/**
	 * Replaces any listener already on these views; until this is called, taps here do nothing.
	 */
	public void setOnContentClickListener(View.OnClickListener l) {
		mTxtBack.setOnClickListener(l);
		mTxtFollow.setOnClickListener(l);
		mImgLogo.setOnClickListener(l);
		mLlName.setOnClickListener(l);
		mTxtClose.setOnClickListener(l);
		mTxtRefresh.setOnClickListener(l);
	}

	public TextView getTxtFollow() {
		return mTxtFollow;
	}

	public TextView getTxtArticle() {
		return mTxtArticle;
	}

	public TextView getTxtName() {
		return mTxtName;
	}

	public ImageView getImgLogo() {
		return mImgLogo;
	}

	/** 匿名作者: 不显示简介与关注 */
	public void hideFollowInfo() {
		mTxtArticle.setVisibility(View.GONE);
		mTxtFollow.setVisibility(View.GONE);
	}

	/** 自己的帖子: 不显示关注 */
	public void hideFollow() {
		mTxtFollow.setVisibility(View.GONE);
	}
}
