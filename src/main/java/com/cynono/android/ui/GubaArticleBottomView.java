/*
 * Builds the bottom action bar of the article detail page from a layout inflated into this
 * LinearLayout, with a comment area and refer, share and collect buttons. The share button toggles
 * a popup that holds four share entries. The listener setters tag each view with an int constant,
 * so one shared OnClickListener can branch on getTag(). The popup is built and measured in initPop
 * before the share listener can run, and showPop uses that measured size to place the popup.
 */
package com.cynono.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.android.analyse.LogEvent;
import com.cynono.android.gubaproj.R;
import com.elveza.android.util.log.Logger;

//帖子详情页底部的操作view
public class GubaArticleBottomView extends LinearLayout
{
    /**
     * Tags 0 to 3 mark the bar's own controls and are stored with setTag, so a single
     * OnClickListener can tell which view was clicked by reading getTag().
     */
    public static final int TAG_COMMENT = 0;
    public static final int TAG_REFER = 1;
    public static final int TAG_SHARE = 2;
    public static final int TAG_COLLECT = 3;
    
    /**
     * Popup share entries use 10 to 13, a range apart from the bar tags, so a listener that
     * receives both kinds of click can tell them apart.
     */
    public static final int TAG_SHARE_WXHY = 10;
    public static final int TAG_SHARE_WXPYQ = 11;
    public static final int TAG_SHARE_SINA = 12;
    public static final int TAG_SHARE_TENCENT= 13;
    
    private View mBottomView;
    private Button mBtnCollect;
    private Button mBtnRefer;
    private Button mBtnShare;
    private LinearLayout mLlComment;
    private Context mContext;
    
    //popwindow
    private View mPopView;
    private PopupWindow mPopWindow;
    private TextView mTxtWxHy;
    private TextView mTxtWxPyq;
    private TextView mTxtSina;
    private TextView mTxtTencent;
    
    public GubaArticleBottomView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }
    
    public GubaArticleBottomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    
    public GubaArticleBottomView(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }
    
    private void init()
    {
        // Inflating with this as root attaches the layout directly to this LinearLayout, so the
        // findViewById calls below search its children and mBottomView is this view itself.
        mBottomView = View.inflate(mContext, R.layout.ui_guba_article_bottom_view, this);
        mLlComment = (LinearLayout) findViewById(R.id.ll_bottom_comment);
        mBtnRefer = (Button) findViewById(R.id.btn_bottom_refer);
        mBtnShare = (Button) findViewById(R.id.btn_bottom_share);
        mBtnCollect = (Button) findViewById(R.id.btn_bottom_collect);
        
        // The popup must exist before the share listener below can fire, since that listener calls
        // mPopWindow.isShowing().
        initPop();
        
        mBtnShare.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                LogEvent.w(mContext,"guba.zhengwen.more");
                if(mPopWindow.isShowing()){
                	dismissPop();
                }else {
                	showPop();
				}
            }
        });
    }

    private void initPop() {
    	mPopView = View.inflate(mContext, R.layout.ui_guba_article_bottom_more_view, null);
    	// The popup content is measured once, before it is ever shown. Its measured width fixes
    	// the window width, and showPop reuses its measured height for vertical placement.
    	mPopView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	int popWidth = mPopView.getMeasuredWidth();
    	mPopWindow = new PopupWindow(mPopView, popWidth, LayoutParams.WRAP_CONTENT);
    	
    	mTxtWxHy =(TextView) mPopView.findViewById(R.id.txt_wxhy);
    	mTxtWxPyq = (TextView) mPopView.findViewById(R.id.txt_wxpyq);
    	mTxtSina = (TextView) mPopView.findViewById(R.id.txt_sina);
    	mTxtTencent = (TextView) mPopView.findViewById(R.id.txt_tencent);
	}

	public Button getBtnCollect(){
    	return mBtnCollect;
    }
    
    public void setCollectTextAndDrawable(String text, int res){
    	mBtnCollect.setText(text);
    }
    
    

    /**
     * Covers the comment area, refer and collect but not share, so the share button keeps the
     * popup toggle installed in init.
     */
    public void setOnAllButtonClickListener(OnClickListener l)
    {
        mBtnRefer.setTag(TAG_REFER);
        mBtnRefer.setOnClickListener(l);
        
        
        mLlComment.setTag(TAG_COMMENT);
        mLlComment.setOnClickListener(l);

        mBtnCollect.setTag(TAG_COLLECT);
        mBtnCollect.setOnClickListener(l);
    }
    
    public void setOnShareButtonClickListener(OnClickListener l){
    	mTxtWxHy.setTag(TAG_SHARE_WXHY);
    	mTxtWxHy.setOnClickListener(l);
    	mTxtWxPyq.setTag(TAG_SHARE_WXPYQ);
    	mTxtWxPyq.setOnClickListener(l);
    	mTxtSina.setTag(TAG_SHARE_SINA);
    	mTxtSina.setOnClickListener(l);
    	mTxtTencent.setTag(TAG_SHARE_TENCENT);
    	mTxtTencent.setOnClickListener(l);
    	 
    }
    
    public void setOnReferClickListener(OnClickListener l)
    {
        mBtnRefer.setTag(TAG_REFER);
        mBtnRefer.setOnClickListener(l);
    }
    
    public void setOnCommentClickListener(OnClickListener l)
    {
        mLlComment.setTag(TAG_COMMENT);
        mLlComment.setOnClickListener(l);
    }
    
    /**
     * A view holds one click listener, so this replaces the popup toggle set in init, and the
     * share button then no longer opens the popup itself.
     */
    public void setOnShareClickListener(OnClickListener l)
    {
        mBtnShare.setTag(TAG_SHARE);
        mBtnShare.setOnClickListener(l);
    }
    
    public void setOnCollectClickListener(OnClickListener l)
    {
        mBtnCollect.setTag(TAG_COLLECT);
        mBtnCollect.setOnClickListener(l);
    }
	public void dismissPop() {
		mPopWindow.dismiss();
	}
	
	public void showPop(){
		 // height is only written to the log.
		 int height = mBottomView.getHeight();
		 // Centers the popup horizontally on the share button: a 120 px button and a 200 px popup
		 // give xoff (120 - 200) / 2 = -40.
		 int xoff = (mBtnShare.getWidth()-mPopWindow.getWidth())/2;
		 // showAsDropDown anchors below the button's bottom edge. Shifting up by the button height
		 // plus the popup height puts the popup just above the button; for example, 50 + 150 moves
		 // it 200 px up.
		 int yoff = mBtnShare.getHeight()+mPopView.getMeasuredHeight();
		 Logger.i("hhh", xoff+", "+yoff+", "+height);
		 mPopWindow.showAsDropDown(mBtnShare, xoff, -yoff);
	}
}
