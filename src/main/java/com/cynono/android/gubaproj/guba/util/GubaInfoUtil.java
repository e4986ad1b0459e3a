/*
 * Builds the display strings and URLs for posts. These include avatar and picture URLs, counts
 * styled with Spannable spans, type labels, reply and forward titles, share texts and time labels.
 * Most title builders share one rule: when hid is empty the author is shown by userIp, otherwise
 * by nickname. Some wrap the nickname in an EastMoneyApp:at anchor, and getHandText strips those
 * anchors back to their visible text. The anchor and plain-text variants must keep the same anchor
 * shape for that to work. getLocalIpAddress stands apart, scanning the device's network interfaces
 * for an address.
 */
package com.cynono.android.gubaproj.guba.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.util.StrUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 股吧业务逻辑相关的方法
 */
public class GubaInfoUtil {

    /**
     * Appended as the last path segment of both avatar URLs.
     */
    public final static String IMG_HEAD_SIZE = "50";

    /**
     * 获取用户的头像地址
     *
     * @param userid
     * @return
     */
    public static String getImgHeadUrl(String userid) {
        // Null or empty ids give an empty string rather than a URL with an empty segment.
        if(StrUtils.isEmpty(userid)){
            return "";
        }
        StringBuilder str = new StringBuilder();
        str.append(GubaApiConstants.GubaAPI_QFace);
        str.append("/");
        str.append(userid);
        str.append("/");
        str.append(IMG_HEAD_SIZE);
        return str.toString();
    }


    public static String getImgHeadUrl_Guba(String userid) {
        if(StrUtils.isEmpty(userid)){
            return "";
        }
        StringBuilder str = new StringBuilder();
        // Same shape as getImgHeadUrl with an extra gb segment: base/gb/{userid}/50 instead of
        // base/{userid}/50.
        str.append(GubaApiConstants.GubaAPI_QFace);
        str.append("/");
        str.append("gb");
        str.append("/");
        str.append(userid);
        str.append("/");
        str.append(IMG_HEAD_SIZE);
        return str.toString();
    }

    public static String getFromHtml(String from){
        // The value is concatenated unescaped, so any markup inside from becomes part of the HTML.
        String fromHtml="<font color=\"#838383\">来自 </font><font color=\"#007aff\">"+from+"</font>";
        return  fromHtml;
    }

    public static String getFromAuthorHtml(String author){
        String authorHtml="<font color=\"#838383\">作者 </font><font color=\"#007aff\">"+author+"</font>";
        return  authorHtml;
    }

    /**
     * 展示数字，比如返回“阅读：12楼”
     *
     * @param type
     * @param count
     */
    public static CharSequence getCountFormatUtil(String type, int count, int from) {
        // Zero or negative counts return the bare label with no number or span; the from argument
        // only picks between the two color ints.
        if (count > 0) {
            if (from == 1) {
                return getCountColor(type, getCountFormat(count), -42496);
            } else {
                return getCountColor(type, getCountFormat(count), -16755294);
            }
        } else {
            return type;
        }
    }

    public static String getCountFormat(int count) {
        // Integer division drops the remainder: 12345 gives "1万", 9999 gives "9999".
        if (count > 9999) {
            return count / 10000 + "万";
        } else {
            return count + "";
        }
    }

    /**
     * 数字添加颜色的工具方法
     */
    public static SpannableString getCountColor(String type, String count, int color) {
        // Spans start at type.length(), so they cover the space and the number but not the label.
        // With type "阅读" and count "12", the text is "阅读 12" and the spans run from 2 to 5.
        String text = type + " " + count;
        SpannableString sp = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);// 放大
        sp.setSpan(relativeSizeSpan, type.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(colorSpan, type.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 显示用户名或者userip
     *
     * @param userName
     * @param userIp
     * @return
     */
    public static String getUserName(String userName, String userIp) {
        return StrUtils.isEmpty(userName) ? userIp : userName;
    }

    /**
     * 显示主帖的标题（标题左边的2个字）
     *
     * @param nickname
     * @param hid
     * @param title
     * @param mainId
     * @param userIp
     * @return
     */
    public static String getMainPostTitle(String nickname, String hid, String title, String mainId, String userIp) {
        String name = "";
        if (StrUtils.isEmpty(hid)) {
            name = userIp;
        } else if (mainId.equals(hid)) {
            name = "我";
        } else {
            name = nickname;
        }
        return "回复" + name + "的帖子：" + title;
    }

    /**
     * 显示热点转发的标题（标题左边的2个字）
     *
     * @param nickname
     * @param hid
     * @param title
     * @param mainId
     * @param userIp
     * @return
     */
    public static String getForwardSourceTitle(String nickname, String hid, String title, String mainId, String userIp) {
        String name = "";
        if (StrUtils.isEmpty(hid)) {
            name = userIp;
        } else if (mainId.equals(hid)) {
            name = "我";
        } else {
            name = nickname;
        }
        return "回复" + name + "的帖子：关于" + title + "的转发";
    }

    /**
     * 显示热点转发的标题（左边五个字的改版：作者名）
     *
     * @param nickname
     * @param hid
     * @param title
     * @param userIp
     * @return
     */
    public static String getForwardSourceTitle(String nickname, String hid, String title, String userIp) {
        String name = "";
        if (StrUtils.isEmpty(hid)) {
            name = userIp;
        } else {
            // The anchor puts hid and nickname in its href. getHandText's pattern needs both
            // without whitespace, so a nickname with spaces stays as raw HTML after stripping.
            name = "<a href=\"EastMoneyApp:at(accountid=" + hid + " nickname=" + nickname + ")\">" + nickname + "</a>";
        }
        return name + "：关于" + title + "的转发";
    }

    public static String getMainPostTitle(String nickname, String hid, String title, String userIp) {
        String name = "";
        if (StrUtils.isEmpty(hid)) {
            name = userIp + "：" + title;
        } else {
            name = "<a href=\"EastMoneyApp:at(accountid=" + hid + " nickname=" + nickname + ")\">" + nickname + "</a>" + "：" + title;
        }
        return name;
    }

    /**
     * 完整的回帖留言内容
     *
     * @return
     */
    public static String getReply2Reply(String content, String nickname, String hid, String childContent, String userIp) {
        String text = "";
        if (StrUtils.isEmpty(hid)) {
            // Joins the new content to the quoted reply with "//", as in "好//张三：原文"; the linked
            // form puts "@" inside the anchor text.
            text = content + "//" + userIp + "：" + childContent;
        } else {
            text = content + "//" + "<a href=\"EastMoneyApp:at(accountid=" + hid + " nickname=" + nickname + ")\">"
                    + "@" + nickname + "</a>" + "：" + childContent;
        }

        return text;
    }

    /**
     * 转发帖的标题
     *
     * @param nickname
     * @param hid
     * @param title
     * @param userIp
     * @return
     */
    public static String getReferTitle(String nickname, String hid, String title, String userIp) {
        String name = "";
        if (StrUtils.isEmpty(hid)) {
            name = userIp + "：" + title;
        } else {
            // Same as getMainPostTitle(4 args) but the link text carries "@". getHandText keeps
            // that "@" because its pattern takes any non-space display text.
            name = "<a href=\"EastMoneyApp:at(accountid=" + hid + " nickname=" + nickname + ")\">"
                    + "@" + nickname + "</a>" + "：" + title;
        }
        return name;
    }

    /**
     * 显示第一张图片地址
     *
     * @param url2
     * @return
     */
    public static String getFirstPicUrl(String url2) {
        String url = url2;
        if (!StrUtils.isEmpty(url)) {
            // Keeps only the part before the first comma: "a.jpg,b.jpg" gives "a.jpg". Null or
            // empty input is returned unchanged.
            url = url.contains(",") ? url.substring(0, url.indexOf(",")) : url;
        }
        return url;
    }

    /**
     * 获得缩略图的地址
     *
     * @param url2
     * @return
     */
    public static String getThumbPicUrl(String url2) {
        String url = url2;
        String pre_url = "http://pictures.example/Files/picture/";
        if (!StrUtils.isEmpty(url) && url.startsWith(pre_url)) {
            // Splits at the prefix plus eight characters and inserts /size100 there. Only URLs
            // with that prefix change, and they must have at least eight characters after it or
            // substring throws.
            String url_head = url.substring(0, (pre_url + "20130101").length());
            String url_end = url.substring((pre_url + "20130101").length(), url.length());
            url = url_head + "/size100" + url_end;
        }
        return url;
    }

    public static String getShareWXHYContent(String title, String content, String hid, String nickname, String userIp) {
        String content_text = "";
        String text = "";
        // The four share builders below repeat the same userIp-or-nickname choice and differ only
        // in the fixed Chinese wording around it.
        if (StrUtils.isEmpty(hid)) {
            text = userIp;
        } else {
            text = nickname;
        }
        content_text = text + "在股吧发表《" + title + "》：" + content;
        return content_text;
    }

    public static String getShareWXHYContentZF(String referTitle, String content, String hid, String nickname, String userIp) {
        String content_text = "";
        String text = "";
        if (StrUtils.isEmpty(hid)) {
            text = userIp;
        } else {
            text = nickname;
        }
        content_text = text + "在股吧转发了《" + referTitle + "》：" + content;
        return content_text;
    }

    public static String getShareWXPYQTitle(String title, String hid, String nickname, String userIp) {
        String title_text = "";
        String text = "";
        if (StrUtils.isEmpty(hid)) {
            text = userIp;
        } else {
            text = nickname;
        }
        title_text = text + "在股吧发表了：" + title;
        return title_text;
    }

    public static String getShareWXPYQTitleZF(String referTitle, String hid, String nickname, String userIp) {
        String title_text = "";
        String text = "";
        if (StrUtils.isEmpty(hid)) {
            text = userIp;
        } else {
            text = nickname;
        }
        title_text = text + "在股吧转发了：" + referTitle;
        return title_text;
    }

    /**
     * 帖子类型（置顶，公告，新闻，研报，数据,话题）
     *
     * @param type
     * @param top
     * @return
     */
    public static String getArticleType(int type, int top) {
        String articleType = "";
        // Pinned (top 1) applies only to ordinary posts (type 0), while top 2 wins over any type.
        // For example, top 1 with type 3 falls through to "公告". Unknown types return an empty
        // string.
        if (top == 1 && type == 0) {
            articleType = "置顶";
            return articleType;
        }
        if (top == 2) {
            articleType = "话题";
            return articleType;
        }

        switch (type) {
            case 1:
                articleType = "新闻";
                break;
            case 2:
                articleType = "研报";
                break;
            case 3:
                articleType = "公告";
                break;
            case 4:
                articleType = "数据";
                break;
            default:
                break;
        }
        return articleType;
    }

    /**
     * 展示数字，比如返回“阅读：1.2万”
     *
     * @param type
     * @param count
     * @return
     */
    public static String getCount(String type, int count) {
        // Same truncating division as getCountFormat but joined with ":", so count 12345 with type
        // "阅读" gives "阅读:1万".
        if (count > 9999) {
            return type + ":" + count / 10000 + "万";
        } else {
            return type + ":" + count;
        }
    }

    /**
     * 历史列表的发表时间
     *
     * @param time
     * @return
     */
    public static String getPublishTime(String time) {
        // Adds a fixed prefix to whatever GubaTimeFormat.getTimeDay returns; getLastReplyTime does
        // the same with getTime.
        String timeformat = "发表：" + GubaTimeFormat.getTimeDay(time);
        return timeformat;
    }

    /**
     * 历史列表的最后回复时间
     *
     * @param time
     * @return
     */
    public static String getLastReplyTime(String time) {
        String timeformat = "更新：" + GubaTimeFormat.getTime(time);
        return timeformat;
    }

    public static String getReferTitlePost(String nickname, String hid, String title, String userIp) {
        String name = "";
        if (StrUtils.isEmpty(hid)) {
            name = userIp + "：" + title;
        } else {
            // Plain-text forms of getReferTitle and getReply2Reply's quote, with "@nickname" but
            // no anchor.
            name = "@" + nickname + "：" + title;
        }
        return name;
    }

    public static String getReferTextPost(String nickname, String hid, String content, String userIp) {
        String name = "";
        if (StrUtils.isEmpty(hid)) {
            name = "//" + userIp + "：" + content;
        } else {
            name = "//" + "@" + nickname + "：" + content;
        }
        return name;
    }

    /**
     * 把转发的昵称从html格式装化为纯文本
     *
     * @param htmlText
     * @return
     */
    public static String getHandText(String htmlText) {
        String result = htmlText;
        // Matches the anchor built by the title methods: href=EastMoneyApp:at(accountid=X
        // nickname=Y) with non-space X, Y and display text.
        String regex = "<a(\\s)+href=\"EastMoneyApp:at\\(accountid=(\\S)+(\\s)+nickname=(\\S)+\\)\">\\S+</a>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(htmlText);
        while (m.find()) {
            String sourceText = m.group(); //获得a标签的全部
            // Takes the text between the anchor's closing "\">" and "</a>" and trims it. Each full
            // anchor is then replaced in result, which still matches every repeat of the same
            // anchor.
            String sourceText2 = sourceText.substring(sourceText.indexOf("\">") + "\">".length(),
                    sourceText.indexOf("</a>")).trim(); //获得a标签的显示的内容
            result = result.replace(sourceText, sourceText2);
        }
        return result;
    }

    public static String getLocalIpAddress() {

        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();

                    // Returns the first address that is neither loopback nor link-local, in
                    // interface order, and it may be IPv4 or IPv6.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {

                        return inetAddress.getHostAddress();

                    }

                }

            }

        } catch (SocketException ex) {

        }

        // Reached when no interface has such an address or listing the interfaces throws
        // SocketException.
        return "127.0.0.1";

    }
}
