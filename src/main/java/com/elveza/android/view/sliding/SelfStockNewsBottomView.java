/*
 * Bottom bar for a news article. It inflates its own button row plus a separate popup holding
 * share, collect and two comment-order entries. The More button toggles the popup, which is shown
 * above the bar near the right edge. Callers attach click listeners through the setters. Each
 * setter also stores a TAG_ constant on its view, so one shared listener can tell the sources
 * apart with getTag.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;
import com.cynono.android.util.Utils;

public class SelfStockNewsBottomView extends LinearLayout {
    private Context mContext;

    /**
     * Tag values stored on the views by the setters, for a shared listener to switch on.
     */
    public static final int TAG_COMMENT = 0;
    public static final int TAG_REFER = 1;
    public static final int TAG_SHARE = 2;
    public static final int TAG_COLLECT = 3;
    public static final int TAG_COMMENT_EARLIEST = 4;
    public static final int TAG_COMMENT_LATELY = 5;
    public static final int TAG_MORE = 6;

    private View mPopView;
    private PopupWindow mPopWindow;
    private View mBottomView;
    private Button mBtnComment,mBtnRefer,mBtnMore;

    private LinearLayout mLlComment;

    private TextView mTxtShare,mTxtCollect,mTxtCommentEarliest,mTxtCommentLately;

    public SelfStockNewsBottomView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        // mContext must be set before init, which inflates both layouts with it.
        mContext = context;
        init();
    }

    public SelfStockNewsBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SelfStockNewsBottomView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflated with this as root, so the layout's views become children of this bar and
        // findViewById below searches them.
        mBottomView = View.inflate(mContext, R.layout.ui_article_bottom_view,
                this);

        mLlComment = (LinearLayout) findViewById(R.id.ll_bottom_comment);
        mBtnComment = (Button) findViewById(R.id.btn_bottom_comment);
        mBtnRefer = (Button) findViewById(R.id.btn_bottom_refer);
        mBtnMore = (Button) findViewById(R.id.btn_bottom_more);

        // The popup content has no parent. Its width is measured once here and fixed for the
        // popup, so later text changes do not resize it.
        mPopView = View.inflate(mContext,
                R.layout.ui_guba_article_bottom_more_view, null);
        mPopView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int popWidth = mPopView.getMeasuredWidth();

        mPopWindow = new PopupWindow(mPopView, popWidth, LayoutParams.WRAP_CONTENT);
        mTxtShare = (TextView) mPopView.findViewById(R.id.txt_share);
        mTxtCollect = (TextView) mPopView.findViewById(R.id.txt_collect);
        mTxtCommentEarliest = (TextView) mPopView.findViewById(R.id.txt_wxhy);
        mTxtCommentLately = (TextView) mPopView.findViewById(R.id.txt_wxpyq);


        // Default More behavior. setOnMoreClickListener replaces this listener, after which the
        // button no longer toggles the popup.
        mBtnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow.isShowing()) {
                    dismissPop();
                } else {
                    showPop();
                }
            }
        });
    }

    public Button getBtnComment() {
        return mBtnComment;
    }

    public Button getBtnRefer() {
        return mBtnRefer;
    }

    public Button getBtnMore() {
        return mBtnMore;
    }

    public void setCollectTextAndDrawable(String txt, int drawableResId) {
        mTxtCollect.setText(txt);
    }

    /**
     * Wires the comment container (not the comment button), the refer button and the four popup
     * entries. The More button keeps its toggle listener.
     */
    public void setOnAllButtonClickListener(OnClickListener listener) {
        mBtnRefer.setTag(TAG_REFER);
        mBtnRefer.setOnClickListener(listener);

        mLlComment.setTag(TAG_COMMENT);
        mLlComment.setOnClickListener(listener);

        mTxtShare.setTag(TAG_SHARE);
        mTxtShare.setOnClickListener(listener);

        mTxtCollect.setTag(TAG_COLLECT);
        mTxtCollect.setOnClickListener(listener);

        mTxtCommentEarliest.setTag(TAG_COMMENT_EARLIEST);
        mTxtCommentEarliest.setOnClickListener(listener);

        mTxtCommentLately.setTag(TAG_COMMENT_LATELY);
        mTxtCommentLately.setOnClickListener(listener);
    }


    public void setOnReferClickListener(OnClickListener listener) {
        mBtnRefer.setTag(TAG_REFER);
        mBtnRefer.setOnClickListener(listener);
    }

    public void setOnCommentClickListener(OnClickListener listener) {
        mLlComment.setTag(TAG_COMMENT);
        mLlComment.setOnClickListener(listener);
    }

    public void setOnShareClickListener(OnClickListener listener) {
        mTxtShare.setTag(TAG_SHARE);
        mTxtShare.setOnClickListener(listener);
    }

    public void setOnCollectClickListener(OnClickListener listener) {
        mTxtCollect.setTag(TAG_COLLECT);
        mTxtCollect.setOnClickListener(listener);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        mBtnMore.setTag(TAG_MORE);
        mBtnMore.setOnClickListener(listener);
    }

    public void setReferText(CharSequence text) {
        mBtnRefer.setText(text);
    }

    public void setMoreText(CharSequence text) {
        mBtnMore.setText(text);
    }

    public void dismissPop() {
        mPopWindow.dismiss();
    }

    public void showPop() {
        // Anchored to the window's bottom-right: x moves it 10 dp in from the right edge and y
        // lifts it by the bar's height, so it sits just above a bar at the window bottom. The
        // height is read at show time because it is zero before layout.
        int height = mBottomView.getHeight();
        int dX = (int) Utils.dip2px(mContext, 10);
        mPopWindow.showAtLocation(mBottomView, Gravity.BOTTOM | Gravity.RIGHT,
                dX, height);
    }

    /**
     * Returns the clickable comment container, not the button from getBtnComment.
     */
    public LinearLayout getmLlCommentView() {
        return mLlComment;
    }

}
