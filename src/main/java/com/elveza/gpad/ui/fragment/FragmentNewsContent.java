/*
 * Shows one news article from a list inside a WebView and lets the user page through that list,
 * change the font size and download attachments. The arguments bundle supplies parallel arrays of
 * article ids, titles, times, sources and attachments, plus a state code that picks how the body
 * is fetched. State -3 fetches and parses XML on a background thread; state -4 first requests a
 * stock's news item and adopts that result; other states download a text file over HTTP. A 502 or
 * 504 reply makes the HTTP path retry on the next host. Each fetched body goes through
 * contentFormat and buildHtml before putIntoWeb renders it.
 */
package com.elveza.gpad.ui.fragment;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.bean.info.InfoContent;
import com.elveza.android.berlin.Stock;
import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.data.SoapGetter;
import com.elveza.android.network.bean.LandMineInfo;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqNews38;
import com.elveza.android.network.resp.RespNews38;
import com.elveza.android.stockquery.StockNameQuery;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.HtmlToStr;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.SdkVersion;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.handler.InfoContentHandler;
import com.cynono.android.gubaproj.pdf.DownLoadPdf;
import com.cynono.android.list.pic.FileUtil;

import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FragmentNewsContent extends HttpListenerFragment {
    /**
     * Bundle key for the article id array; the entry at the current position selects what is
     * loaded.
     */
    public static final String TAG_ARTICLE_ARR = "articleArr";
    /**
     * Bundle key for the state code, which may be stored as an Integer or a String.
     */
    public static final String TAG_STATE = "state";
    public static final String TAG_LABEL = "label";
    /**
     * Preference key that keeps the font choice across fragments; true means normal size.
     */
    public static final String KEY_FONT = "info_content_font_size_normal";
    /**
     * True gives 18px body text and an "A+" button; false gives 20px text and "A-".
     */
    private boolean bNormalFontSize;
    private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(getClass().getSimpleName());
    private WebView mWebView;
    private InfoContent mContent;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private TextView mTxtLabel;
    private String mLabel;
    private Bundle mBundle;
    /**
     * Read once; buildHtml flattens the body to plain text when it is below 8 and the state is not
     * 16.
     */
    private int version = SdkVersion.getSdkVersion();
    private String[] articleArr;
    private String[] infoSourceArr, infoShowTimeArr;
    private String[] infoTitleArr, infoAuthorArr;
    /**
     * Index into all the parallel arrays; changeNewPage moves it, while httpMyStock keeps it and
     * swaps in one-element arrays.
     */
    private int articleNoInArr;
    private String[] attachTypes;
    private String[] attachments;
    private LinearLayout mLlInfoNewContent;
    private Button mBtnFont;
    private TextView titleLabel;
    private String[] titleNameArr;

    /**
     * -3 fetches and parses XML, -4 looks up a stock's news first, 0 uses the main page file path,
     * and 1, 2 and 16 use the News, Bulletin and Report paths.
     */
    private int state;
    private String mId;
    private ProgressDialog mypDialog;
    /**
     * Only chooses which completion message httpCompleted logs.
     */
    private int upAndDown = -1; //-1:init 0:up 1:down
    /**
     * Host for the next HTTP fetch; getData advances it on a gateway error and changeNewPage
     * resets it to Dns.
     */
    private AddressType mCurrentAddressType = AddressType.Dns;
    /**
     * The bundle must hold the keys that initBundle reads, or the fetch steps index into null
     * arrays.
     */
    public static FragmentNewsContent newInstace(Bundle bundle) {
        FragmentNewsContent fragment = new FragmentNewsContent();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_self_content, container, false);
        return view;
    }

    /**
     * Runs after the view exists because initView and initTitle look up views through getView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to true, so the normal size is used until the user changes it.
        bNormalFontSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(KEY_FONT, true);

        dbHelper = new DatabaseHelper(getActivity());

        initBundle();
        initView();
        initCloseBtn();
        initTitle();
        // initBundle must run first, since state, the arrays and the position all come from it.
        if (state == -3) {
            showArticle();
        } else if (state == -4) {
            // For state -4 the array entry is a stock code; httpMyStock later swaps in the real
            // article id.
            sendLandMine(16, 0, articleArr[articleNoInArr]);
        } else {
            getNewInfoContent(mCurrentAddressType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases the database helper, any open progress dialog and the WebView when the view goes
     * away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dbHelper != null) {
            dbHelper.close();
        }
        if (database != null) {
            database.close();
        }
        if (mypDialog != null) {
            mypDialog.cancel();
        }
        // The WebView is taken out of its parent before destroy, so the layout never holds a
        // destroyed view.
        if (mLlInfoNewContent != null && mWebView != null) {
            mLlInfoNewContent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Flags for the previous, share and next slots of bottomMenuName; changeNewPage sets 1 on a
     * slot whose direction has reached the end of the list.
     */
    private final int[] clickable = {0, 0, 0};
    String[] bottomMenuName = {"上一篇", "分享", "下一篇"};

    /**
     * Back pops this fragment off the back stack and logs the tap, but only while it is attached.
     */
    private void initCloseBtn() {
        Button btn = (Button) getView().findViewById(R.id.btnclose);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    LogEvent.w(getActivity(), "news_btn_back");
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    private void initTitle() {
        mTxtLabel = (TextView) getView().findViewById(R.id.txtLabel);
        mBtnFont = (Button) getView().findViewById(R.id.btnFont);

        if (mLabel != null) {
            mTxtLabel.setText(mLabel);
        }

        // The label shows the action the next tap performs: "A+" while the normal size is active.
        mBtnFont.setText(bNormalFontSize ? "A+" : "A-");
        mBtnFont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logEventFont();
                // The font toggles only once content is loaded, because the new size is applied by
                // rebuilding mContent's HTML.
                if (mContent != null) {
                    bNormalFontSize = !bNormalFontSize;
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(KEY_FONT, bNormalFontSize).commit();
                    mBtnFont.setText(bNormalFontSize ? "A+" : "A-");
                    putIntoWeb(mContent);
                }

            }
        });

    }

    /**
     * Called before the flag flips, so in normal size the tap is logged as a size increase.
     */
    protected void logEventFont() {
        if (bNormalFontSize) {
            LogEvent.w(getActivity(), "news_nav_aplus");
        } else {
            LogEvent.w(getActivity(), "news_nav_aminus");
        }
    }

    /**
     * Hosts tried in order Dns, Ip118, Ip220 when a fetch meets a gateway error.
     */
    private static enum AddressType {
        Dns, Ip118,Ip220,
    }

    /**
     * Any unmatched type keeps the Dns host.
     */
    private String getAddress(AddressType type) {
        String s = "newsfiles.example";

        switch (type) {
            case Dns:
                s = "newsfiles.example";
                break;
            case Ip118:
                s = "203.0.113.18";
                break;
            case Ip220:
                s = "203.0.113.20";
                break;

            default:

                break;
        }

        return s;
    }

    /**
     * The main page path buckets ids by 5000; for id 123456 it gives host +
     * "/TxtFiles/0/MainPageNews/24/123456.txt".
     */
    private String pickUrl(int recordid, AddressType type) {
        return getAddress(type) + "/TxtFiles/0/MainPageNews/" + (recordid / 5000) + "/" + recordid + ".txt";
    }

    /**
     * Chooses the folder from the state code; the bucket is recordid / 5000 in long arithmetic, so
     * id 9999999999 lands in bucket 1999999.
     */
    private String pickUrl(long recordid, int type, AddressType addressType) {
        String address = getAddress(addressType);

        if (type == 1) {
            return address + "/TxtFiles/0/News/" + (recordid / 5000L) + "/" + recordid + ".txt";
        } else if (type == 2) {
            return address + "/TxtFiles/0/Bulletin/" + (recordid / 5000L) + "/" + recordid + ".txt";
        } else if (type == 16) {
            return address + "/TxtFiles/0/Report/" + (recordid / 5000L) + "/" + recordid + ".txt";
        }

        // Any other state code yields no URL.
        return null;
    }

    /**
     * Counters only feed the result log line in getData; total starts at 1 for the first load.
     */
    private int total = 1, succeed = 0, failed = 0, error502 = 0;

    /**
     * 0 moves to the previous article and 1 to the next; the move happens on the UI thread because
     * it touches the WebView.
     */
    public void changeNewPage(final int upAndDown) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	
                // Each page change counts as one more fetch in the logged totals.
                total++;

                // A new article starts again at the first host even if the last one fell back to
                // an IP.
                mCurrentAddressType = AddressType.Dns;

                Logger.d(RobotiumLogMessage.InfoNewMain_ZXZW_updown + upAndDown);

                FragmentNewsContent.this.upAndDown = upAndDown;

                mWebView.scrollTo(0, 0);

                //清空webview
                mWebView.loadUrl("about:blank");
                // Loading blank black HTML before the fetch keeps the old article from showing
                // while the new one loads.
                mWebView.loadDataWithBaseURL(buildBlank(), buildBlank(), "text/html", "utf-8", buildBlank());

                // The index stops at both ends, so paging past the first or last article reloads
                // the same one.
                if ((articleNoInArr > 0) && (upAndDown == 0)) {
                    articleNoInArr--;
                } else if ((articleNoInArr < articleArr.length - 1) && (upAndDown == 1)) {
                    articleNoInArr++;
                }

                // State -3 fetches and parses XML; every other state, -4 included, downloads the
                // text file by the id now in articleArr.
                if (state == -3) {
                    showArticle();
                } else {
                    getNewInfoContent(mCurrentAddressType);
                }

                // With a single article both directions are marked as ended; otherwise only the
                // end that was reached is marked.
                if (articleArr.length == 1) {
                    clickable[0] = 1;
                    clickable[2] = 1;
                } else {
                    if (articleNoInArr == 0) {
                        clickable[2] = 0;
                        clickable[0] = 1;
                    } else if (articleNoInArr == articleArr.length - 1) {
                        clickable[0] = 0;
                        clickable[2] = 1;
                    } else if ((articleNoInArr != 0) && (articleNoInArr != articleArr.length - 1)) {
                        clickable[0] = 0;
                        clickable[2] = 0;
                    }
                }

            }
        });

    }

    /**
     * Sets up the WebView, which renders HTML strings and routes attachment links to the
     * downloader.
     */
    private void initView() {
        titleLabel = (TextView) getView().findViewById(R.id.txtLabel);
        mLlInfoNewContent = (LinearLayout) getView().findViewById(R.id.ll_infonewcontent);
        mWebView = (WebView) getView().findViewById(R.id.WebView01);
        WebSettings settings = mWebView.getSettings();
        // A single-column layout makes wide content fit the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(new WebViewClient() {
            // The progress dialog started by a fetch is closed once the page has rendered.
            @Override
            public void onPageFinished(WebView view, String url) {
                closeProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mWebView.scrollTo(0, 0);
            }

            // Returning true stops the WebView from loading the link itself; other links return
            // false and load as normal.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean res = false;
                // This fixed link is the one buildHtml writes for an attachment, so it is swapped
                // for the real file URL of the current article.
                if (url.startsWith("http://www.downloadpdf.com")) {
                    url = getPdfDownloadUrl(attachments[articleNoInArr]);
                    Logger.d("download url:" + url);
                    // PDF files are saved under the article title and HTML files under the name
                    // taken from the URL. Anything else is saved as title plus the URL's extension,
                    // and only when titles exist.
                    if (url != null && url.endsWith(".pdf")) {
                        DownLoadPdf downLoadPdf = new DownLoadPdf(mActivity, url, infoTitleArr[articleNoInArr] + ".pdf");
                        downLoadPdf.startDownLoad();
                    } else if (url != null && url.endsWith(".html")) {
                        DownLoadPdf downLoadPdf = new DownLoadPdf(mActivity, url, FileUtil.getFileName(url), "text/html");
                        downLoadPdf.startDownLoad();
                    } else {
                        // Any other type is saved only when titles exist; an extension with no
                        // known MIME type falls back to application/octet-stream.
                        if (infoTitleArr != null) {
                            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                            if (mime == null) {
                                mime = "application/octet-stream";
                            }
                            DownLoadPdf downLoadPdf = new DownLoadPdf(mActivity, url, infoTitleArr[articleNoInArr] + "." + ext, mime);
                            downLoadPdf.startDownLoad();
                        }
                    }
                    res = true;
                } else if (url != null && (url.endsWith(".html") || url.endsWith(".pdf") || url.endsWith(".htm") || url.endsWith(".doc") || url.endsWith(".docx"))) {
                    // Direct document links are saved under the name taken from their URL, always
                    // typed as text/html.
                    DownLoadPdf downLoadPdf = new DownLoadPdf(mActivity, url, FileUtil.getFileName(url), "text/html");
                    downLoadPdf.startDownLoad();

                    res = true;
                }
                return res;
            }

        });
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * The attachment id and its type code build the file URL; when attachTypes is null the type
     * code "0" gives the pdf extension.
     */
    private String getPdfDownloadUrl(String id) {
        String url = "http://pdf.example/pdf/H2_" + id + "_1." + getAttachType("0");
        if (attachTypes != null) {
            url = "http://pdf.example/pdf/H2_" + id + "_1." + getAttachType(attachTypes[articleNoInArr]);
        }


        Log.e("getPdfDownloadUrl", "pdf url:" + url);
        return url;
    }

    /**
     * Maps a type code to a file extension: "0" and "9" give pdf, "1" doc, "6" html, and any
     * unknown or null code also gives pdf.
     */
    public static String getAttachType(String type) {
        String atttype = "pdf";
        if ("0".equals(type)) {
            // Adobe Acrobat文档
            atttype = "pdf";
        } else if ("1".equals(type)) {			// Microsoft Word文档
            atttype = "doc";
        } else if ("2".equals(type)) {
            // Microsoft Excel
            atttype = "xls";
        } else if ("3".equals(type)) {			// Powerpoint文档
            atttype = "ppt";
        } else if ("4".equals(type)) {			// JPEG图像
            atttype = "jpg";
        } else if ("5".equals(type)) {			// 文本文档
            atttype = "txt";
        } else if ("6".equals(type)) {			// HTML文档
            atttype = "html";
        } else if ("7".equals(type)) {			// RAR压缩文件
            atttype = "rar";
        } else if ("8".equals(type)) {			// ZIP压缩文件
            atttype = "zip";
        } else if ("9".equals(type)) {
            atttype = "pdf";
        } else if ("10".equals(type)) {			// TIFF图像
            atttype = "tif";
        }
        return atttype;
    }

    /**
     * Copies the arguments into fields; with no arguments nothing is set and state stays 0.
     */
    private void initBundle() {
        mBundle = this.getArguments();
        if (mBundle != null) {
            articleArr = mBundle.getStringArray(TAG_ARTICLE_ARR);
            infoSourceArr = mBundle.getStringArray("infoSourceArr");
            infoShowTimeArr = mBundle.getStringArray("infoShowTimeArr");
            infoTitleArr = mBundle.getStringArray("infoTitleOrgArr");
            titleNameArr = mBundle.getStringArray("titleNameArr");
            infoAuthorArr = mBundle.getStringArray("infoAuthorArr");
            mLabel = mBundle.getString(TAG_LABEL);
            attachTypes = mBundle.getStringArray("attachType");
            attachments = mBundle.getStringArray("attachment");

            // A state that is neither an Integer nor a String leaves state at 0, and a non-numeric
            // String makes parseInt throw.
            Object stateObj = mBundle.get(TAG_STATE);
            if (stateObj instanceof Integer) {
                state = (Integer) stateObj;
            } else if (stateObj instanceof String) {

                state = Integer.parseInt((String) stateObj);
            }

            Logger.d("state=" + state);
            // Bundle.getInt returns 0 when "position" is absent, so the first article is shown.
            articleNoInArr = mBundle.getInt("position");
            Logger.d("articleNoInArr=" + articleNoInArr);
        }

    }

    /**
     * Records the click, fetches the article over SOAP on a worker thread and renders it through a
     * Handler.
     */
    private void showArticle() {
        insertIntoDB();
        // The Handler is built on the calling thread, the UI thread here, so handleMessage can
        // touch the WebView.
        final Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mContent = (InfoContent) msg.obj;
                if (mContent == null) {
                    failProgress("连接超时");
                } else {
                    mContent.setGuidance(convertTime(mContent.getShowTime()) + "  " + mContent.getMediaName());
                    putIntoWeb(mContent);
                }
            }
        };
        // The network call and XML parse run off the UI thread; only the result object crosses
        // back through the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startProgress();
                String resultStr = SoapGetter.getInfo(articleArr[articleNoInArr]);
                InfoContent _content = getContent(resultStr);
                if (_content != null) {
                    // Only the body is cleaned by contentFormat; a failed parse sends a null
                    // object, which shows the timeout message.
                    String str = contentFormat(_content.getContent());
                    _content.setContent(str);
                }
                Message msg = new Message();
                msg.obj = _content;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Reorders a date like "M/D/Y T" into "Y-M-D T"; any input that does not split into those
     * parts gives an empty string.
     */
    public String convertTime(String orgTimeString) {//传入参数的格式 06/09/2010 12:05
        String[] temp;
        String s = "";
        try {
            temp = orgTimeString.split(" ")[0].split("/");
            s = temp[2] + "-" + temp[0] + "-" + temp[1] + " " + orgTimeString.split(" ")[1];
        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    /**
     * Rebuilds a "Y-M-D T" value from its parts; unlike convertTime it catches nothing, so input
     * without a space or two dashes throws.
     */
    public String convertTime2(String orgTimeString) {//传入参数的格式2013-05-14 17:58

        String[] temp;
        String s = "";
        temp = orgTimeString.split(" ")[0].split("-");
        s = temp[0] + "-" + temp[1] + "-" + temp[2] + " " + orgTimeString.split(" ")[1];
        return s;
    }

    private void insertIntoDB() {
        dbHelper.insertClicked(articleArr[articleNoInArr]);
    }

    //是否板块
    public static boolean isBanKuai(String code) {
        // Case-sensitive prefix test, so "bk001" is false.
        return code.startsWith("BK") || code.startsWith("BI");
    }

    /**
     * Parses the SOAP XML with InfoContentHandler; null input or any parse error returns null and
     * the error is logged.
     */
    private InfoContent getContent(String downString) {
        InfoContent content = null;
        if (downString != null) {
            try {
                // Resolving every external entity to an empty stream keeps the parser from
                // fetching anything named in the document.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                XMLReader xmlreader = parser.getXMLReader();
                // 不解析外部实体
                xmlreader.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                InfoContentHandler contentHandler = new InfoContentHandler();
                xmlreader.setContentHandler(contentHandler);
                xmlreader.parse(new InputSource(new StringReader(downString)));
                content = contentHandler.getInfo();
            } catch (Exception ee) {
                log4j.error(ee, ee);
            }
        }
        return content;
    }

    /**
     * Used as the base and history URL as well as the content of the blank page.
     */
    private String buildBlank() {
        String htmlStr = "<html><body bgcolor=\"black\"> </body></html>";
        return htmlStr;
    }

    private String buildHtml(InfoContent info) {
        String mainTitleSize = "21";
        String guidanceSize = "15";
        // Body size follows the font toggle; title and guidance sizes are fixed.
        String contentSize = bNormalFontSize ? "18" : "20";
        String htmlStr =

                "<html>" +
                        "<style>" +
                        "body{background:#242424;color:#b5b5b5;}" +
                        ".div{background:#242424;color:#b5b5b5;}" +
                        ".mainTitle {text-align:center;font-size:" + mainTitleSize + "px;color:#e2dbd8}" +
                        ".subTitle {text-align:center;font-size:" + guidanceSize + "px;color:#649fee;margin-top:-12px;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}" +
                        ".splitLine {color:#545150; height:1px;}" +
                        ".mainContent {font-size:" + contentSize + "px;color:#e2dbd8;line-height:150%;margin:0px 6px;" + (state == 1 ? "text-indent:2em;" : "") + "}" +
                        "</style>" +
                        "<body><div>";

        htmlStr += " <p class=\"mainTitle\">@1</p>";
        htmlStr += " <p class=\"subTitle\">@2</p>";
        htmlStr += " <hr noshade size=\"1\" color=\"#666\">";

        // The download link appears only when the current article has a non-empty attachment id.
        if (attachments != null && !attachments[articleNoInArr].equals("")) {
            htmlStr += "<div>" +
                    "<p class=\"pdfTitle\">" +
                    "<a href=\"http://www.downloadpdf.com\" vertical-align: bottom;\">" +
                    "<img src=\"file:///android_asset/downloadpdf.png\" style=\"vertical-align: bottom;\" width=\"21\" height=\"18\"/>" + "查看PDF原文" + "</a>" +
                    "</p>" +
                    "</div>";
        }
        htmlStr += "<p  class=\"mainContent\">@3</p>";
        htmlStr += "<br /><br /><br /></div></body></html>";

        // Title and guidance go in as raw text, so any HTML they hold is kept as markup.
        if (info.getTitle() != null) {
            htmlStr = htmlStr.replace("@1", info.getTitle());
        }
        htmlStr = htmlStr.replace("@2", info.getGuidance());
        String content;
        // State 1 drops the two full-width spaces after each <p> because the CSS text-indent gives
        // the indent; other states just add the class to each paragraph.
        if (state == 1) {
            content = info.getContent().replace("<p>　　", "<p class=\"mainContent\">").replace("</p>", "<p></p></p>");
        } else {
            content = info.getContent().replace("<p", "<p class=\"mainContent\"").replace("</p>", "<p></p></p>");
        }
        // On these old versions the body is flattened: cell ends become two breaks plus a marker
        // that turns into seven non-breaking spaces, and newlines become <br>.
        if (version < 8 && state != 16) {
            htmlStr = htmlStr.replace("@3", HtmlToStr.htmlToStr2(content.replace("</td>", "<br><br>#nbsp#"))).replace("\n", "<br>").replace("#nbsp#", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        } else {
            htmlStr = htmlStr.replace("@3", content);
        }
        return htmlStr;
    }

    private RequestInterface infoRequest;
    private String mUrl;

    /**
     * Builds the URL from the state and current id, then hands a UTF-8 request to addRequest; the
     * reply comes back in httpCompleted.
     */
    private void getNewInfoContent(AddressType type) {
        startProgress();
        // State 0 parses the id as an int for the main page path; other states parse it as a long
        // and choose the folder by state.
        if (state == 0) {
            mUrl = pickUrl(Integer.parseInt(articleArr[articleNoInArr]), type);
            infoRequest = new SpecialRequest(mUrl);
            ((SpecialRequest) infoRequest).encoding = "utf-8";
            addRequest(infoRequest);
        } else {
            mUrl = pickUrl(Long.parseLong(articleArr[articleNoInArr]), state, type);

            infoRequest = new SpecialRequest(mUrl);
            ((SpecialRequest) infoRequest).encoding = "utf-8";
            addRequest(infoRequest);
        }

        Logger.i("Info test send request:" + type + ",url=" + mUrl);
        // The click is stored on each fetch, retries included.
        insertIntoDB();
    }

    /**
     * Any exception while loading is dropped, leaving the WebView as it was.
     */
    public void putIntoWeb(InfoContent info) {
        try {
            mWebView.loadDataWithBaseURL(buildBlank(), buildHtml(info), "text/html", "utf-8", buildBlank());
        } catch (Exception ex) {

        }
    }

    /**
     * Advances the host on a gateway error: Dns goes to Ip118 and Ip118 to Ip220, each refetching
     * at once; a third error falls through and counts as a failure.
     */
    private void getData(boolean succeedResponse, boolean error502) {
        if (error502) {
            Logger.i("Info test result:502 or 504 error");
            this.error502++;

            if (mCurrentAddressType == AddressType.Dns) {
                mCurrentAddressType = AddressType.Ip118;
                getNewInfoContent(mCurrentAddressType);

                return;
            } else if (mCurrentAddressType == AddressType.Ip118) {
                mCurrentAddressType = AddressType.Ip220;
                getNewInfoContent(mCurrentAddressType);

                return;
            }
        }

        // Only reached when no retry was started, so each fetch chain is counted once.
        if (succeedResponse) {
            succeed++;

        } else {
            failed++;
        }

        Logger.i("Info test result:total:" + total + ",succeed:" + succeed + ",failed:" + failed + ",502 error:" + this.error502);
    }

    /**
     * A transport error just closes the progress dialog; it triggers no retry and is not counted.
     */
    @Override
    public void exception(Exception e, HttpHandler handler) {
        closeProgress();
    }

    /**
     * Routes each reply: a null reply counts as failed, a text reply is the article body, and
     * anything else is taken as the stock news reply.
     */
    @Override
    public void httpCompleted(ResponseInterface resp) {
        if (upAndDown == 0) {
            Logger.d(RobotiumLogMessage.InfoNewMain_ZXZW_up_complete);
        } else if (upAndDown == 1) {
            Logger.d(RobotiumLogMessage.InfoNewMain_ZXZW_down_complete);
        }
        if (resp == null) {
            Logger.i("info test content:null");
            getData(false, false);
        } else if (resp instanceof SpecialResponse) {
            String content = ((SpecialResponse) resp).content;

            // Gateway errors come back as page text, so they are found by matching the status line
            // in the body.
            if (content.contains("502 Bad Gateway") || content.contains("504 Gateway Time-out")) {
                getData(false, true);
            } else {
                String str = contentFormat(content);
                try {
                    InfoContent infoContent = new InfoContent();
                    infoContent.setContent(str);
                    // Title, time and source come from the bundle arrays at the current position;
                    // a missing array or bad time string lands in the catch and counts as failed.
                    infoContent.setTitle(infoTitleArr[articleNoInArr]);
                    infoContent.setGuidance(convertTime2(infoShowTimeArr[articleNoInArr]) + "  " + infoSourceArr[articleNoInArr]);

                    infoContent.setShowTime(convertTime2(infoShowTimeArr[articleNoInArr]));

                    // The author array is optional and may be shorter than the others.
                    if (infoAuthorArr != null && infoAuthorArr.length > articleNoInArr) {
                        infoContent.setAuthorName(infoAuthorArr[articleNoInArr]);
                    }

                    mContent = infoContent;
                    // Rendering goes through mWebViewHandler so putIntoWeb runs on the thread the
                    // handler was made on, the one that built the fragment.
                    mWebViewHandler.sendEmptyMessage(0);

                    getData(true, false);
                } catch (Exception e) {
                    Logger.i("info test content:exception");
                    log4j.error(e, e);
                    getData(false, false);
                }

            }
        } else {
            httpMyStock(resp);
        }
    }

    /**
     * Renders whatever mContent holds when the message is handled, whatever the message content.
     */
    private Handler mWebViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            putIntoWeb(mContent);
        }
    };

    /**
     * Turns newlines into paragraph breaks, recolours six-digit hex colours to white and replaces
     * each <a href=...>text</a> with its text, so "<a href='x'>Go</a>" becomes "Go".
     */
    private String contentFormat(String content) {
        String str = content.trim().replace("\n", "<p/>")
                .replaceAll("color:(\\s)*#[a-f0-9]{6}", "color: #ffffff")
                .replaceAll("<a href=(.*?[>])(.*?)(</a>)", "$2")
                .replaceAll("target='_blank'>", "target='_blank'><font color=#4773ae>")
                .replaceAll("<a>", "</font><a>");
        return str;
    }

    /**
     * Takes the first news item from the reply, adopts its type as the state and its fields as a
     * one-article list, then fetches that article by the normal path.
     */
    private void httpMyStock(ResponseInterface resp) {
        List<LandMineInfo> result = RespNews38.getNewsPackage38(resp);
        if (result != null && result.size() > 0) {
            // After this the state is the item's info type, so pickUrl and buildHtml follow that
            // type.
            state = result.get(0).getInfoType();
            articleArr = new String[1];
            infoTitleArr = new String[1];
            infoShowTimeArr = new String[1];
            infoSourceArr = new String[1];
            // The new arrays hold one slot, written at the current index, which is 0 for the -4
            // path unless "position" says otherwise.
            articleArr[articleNoInArr] = result.get(0).getRecordId();
            infoTitleArr[articleNoInArr] = result.get(0).getTitle();
            infoShowTimeArr[articleNoInArr] = result.get(0).getPubTime();
            infoSourceArr[articleNoInArr] = result.get(0).getSource();
            final String stockname = StockNameQuery.queryNameByCode(mActivity, result.get(0).getMyStockString());
            // The reply may arrive off the UI thread, so the label change is posted to it; an
            // empty stock name leaves the label as it was.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(stockname)) {
                        titleLabel.setText(stockname + " 要闻精华");
                    }
                }
            });

            getNewInfoContent(mCurrentAddressType);
        }
    }

    /**
     * Every response is accepted, so httpCompleted sees all replies this fragment gets.
     */
    @Override
    public boolean acceptResponse(RequestInterface request) {
        return true;
    }

    /**
     * Asks for news of one stock code; the request is sent even when the code is filtered out and
     * the list is empty.
     */
    private void sendLandMine(int type, int page, String stock) {

        Vector<String[]> stockListLandMine = new Vector<String[]>();
        String code = stock;
        String[] temp = null;
        // Only codes that Stock reports as having such news are added to the list.
        if (Stock.checkHasLandLineInfo(code)) {
            temp = new String[]{stock, ""};

            // BIBK开头的代码去掉BK
            if (temp != null && temp.length > 1 && temp[0].startsWith("BIBK")) {
                temp[0] = temp[0].replace("BK", "");
            }

            // Codes starting with BI or BK, in any case, are not added.
            if (!code.substring(0, 2).equalsIgnoreCase("BI") && !code.substring(0, 2).equalsIgnoreCase("BK")) {
                stockListLandMine.add(temp);
            }


        }

        // The type 3, the list and the page build the request body, which goes out as request type
        // 38; the reply is handled in httpMyStock.
        StructRequest output = ReqNews38.createNews38(3, stockListLandMine, page);
        NewInfoRequest mRequest = new NewInfoRequest(output, 38);
        addRequest(mRequest);
        output.cloese();
    }
}
