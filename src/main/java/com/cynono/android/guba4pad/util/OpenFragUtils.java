/*
 * Starts screens for writing posts and opens or builds fragments for stocks, articles, user lists
 * and holdings. The post screen is started by an Intent whose intent_type_post code picks the
 * mode: 1 for a reply, 2 for a forward, 3 for a news reply. Fragments get their inputs as Bundle
 * arguments. openGubaStockHome and openPostArticle push the fragment through
 * BaseFragActivity.addFragmentToStack, while the getters return it for the caller to place. The
 * key strings are the only link shown between each call and its screen, so they must stay in step
 * with whatever reads them.
 */
package com.cynono.android.guba4pad.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynono.android.guba4pad.activity.BaseFragActivity;
import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.guba4pad.fragment.FragGubaStockHome;
import com.cynono.android.guba4pad.fragment.FragHSMyStock;
import com.cynono.android.guba4pad.fragment.FragPostArticle;
import com.cynono.android.guba4pad.fragment.FragUserList;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.util.StrUtils;

/**
 * 打开Fragment工具类
 */
public class OpenFragUtils {

    /**
     * 发帖页面--点转发帖
     * Activity启动
     *
     * @param context
     * @param articleId
     * @param stockbarName
     * @param articleTitle
     */
    public static void startReferPost(Context context, String articleId, String stockbarName, String articleTitle) {
        // Both texts go through getHandText, which swaps each at-link anchor for its visible text,
        // so the extras carry plain text. getHandText builds a regex Matcher on its argument, so a
        // null stockbarName or articleTitle throws NullPointerException before any Intent is made.
        String stockbarTitle = GubaInfoUtil.getHandText(stockbarName);
        String title = GubaInfoUtil.getHandText(articleTitle);
        Intent i = new Intent(context, FragGubaProjPostActivity.class);
        i.putExtra("intent_type_post", 2);
        // Forwards send the article id under intent_arti_yid, while both reply kinds use
        // intent_arti_tid together with intent_arti_hid.
        i.putExtra("intent_arti_yid", articleId);
        i.putExtra("intent_reply_title", stockbarTitle);
        i.putExtra("intent_reply_add_text", title);
        context.startActivity(i);
    }

    /**
     * 发帖页面--点回帖
     * Activity启动
     *
     * @param context
     * @param articleId
     * @param userId
     * @param nickname
     */
    public static void startReplyPost(Context context, String articleId, String userId, String nickname) {
        Intent i = new Intent(context, FragGubaProjPostActivity.class);
        i.putExtra("intent_type_post", 1);
        i.putExtra("intent_arti_tid", articleId);
        i.putExtra("intent_arti_hid", userId);
        i.putExtra("intent_reply_name", nickname);
        context.startActivity(i);
    }

    /**
     * 发帖页面--点新闻回帖
     * Activity启动
     *
     * @param context
     * @param articleId
     * @param userId
     * @param nickname
     */
    public static void startReplyNews(Context context, String articleId, String userId, String nickname) {
        Intent i = new Intent(context, FragGubaProjPostActivity.class);
        // Same extras as startReplyPost; only the post-type code 3 tells the two reply kinds
        // apart.
        i.putExtra("intent_type_post", 3);
        i.putExtra("intent_arti_tid", articleId);
        i.putExtra("intent_arti_hid", userId);
        i.putExtra("intent_reply_name", nickname);
        context.startActivity(i);
    }


    /**
     * 打开某只股票的个股页
     *
     * @param pageType
     * @param stockCode
     * @param title
     */
    public static void openGubaStockHome(int pageType, String title, String stockCode) {
        // A null or empty stock code returns at once, so nothing is pushed and the caller gets no
        // signal.
        if (StrUtils.isEmpty(stockCode)) return;
        FragGubaStockHome frag = new FragGubaStockHome();
        Bundle bd = new Bundle();
        bd.putInt("TYPE", pageType);
        bd.putString("TITLE", title);
        // The stock code is stored under the key UID, next to the page type and title.
        bd.putString("UID", stockCode);
        frag.setArguments(bd);
        BaseFragActivity.addFragmentToStack(frag, true);

    }

    /**
     * 打开K线
     *
     * @param pageType
     * @param title
     * @param stockCode
     */
    public static void openKLine(int pageType, String title, String stockCode) {
        if (StrUtils.isEmpty(stockCode)) return;
    }

    public static void openPostArticle(String mainPostId,
                                       String sourcePostId, String
                                               sourceTitle,
                                       boolean isComment, boolean isCollected
    ) {
        // None of the five values is checked, so null ids or titles go into the Bundle exactly as
        // passed.
        FragPostArticle frag = new FragPostArticle();
        Bundle bd = new Bundle();
        bd.putString("mainpostid", mainPostId);
        bd.putString("sourceid", sourcePostId);
        bd.putString("sourceTitle", sourceTitle);
        bd.putBoolean("isComment", isComment);
        bd.putBoolean("isCollected", isCollected);
        frag.setArguments(bd);

        // The same push call as openGubaStockHome, so the article page lands on the activity's
        // fragment stack rather than being returned.
        BaseFragActivity.addFragmentToStack(frag, true);
    }

    public static FragUserList getUserListFragment(int type, String id,
                                                   String userName) {
        // Delegates with isLoginAccount set to false, so only callers of the four-argument form
        // can mark the list as the logged-in account's.
        return getUserListFragment(type, id, userName, false);
    }

    public static FragUserList getUserListFragment(int type, String id,
                                                   String userName, boolean isLoginAccount) {
        // The fragment is returned unattached; showing it is up to the caller, unlike the open
        // methods above.
        FragUserList f = new FragUserList();
        Bundle bd = new Bundle();
        bd.putInt("intent_user_list_type", type);
        bd.putString("intent_user_id", id);
        bd.putString("intent_user_name", userName);
        bd.putBoolean("intent_is_login_account", isLoginAccount);
        f.setArguments(bd);
        return f;
    }

    /**
     * 获取用户持股
     */
    public static Fragment getFragUserStock(String uid) {
        FragHSMyStock f = new FragHSMyStock();
        Bundle bd = new Bundle();
        // The user id goes under intent_uid, a different key from the intent_user_id used by
        // getUserListFragment.
        bd.putString("intent_uid", uid);
        f.setArguments(bd);
        return f;
    }

}
