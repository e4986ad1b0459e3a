/*
 * Shows one article, picked by index from lists passed in the fragment arguments, in a themed
 * WebView. On activity creation it reads those arguments, builds the views and shows a loading
 * tip. When state is -3, it fetches and parses the article through SoapGetter on a worker thread.
 * For any other state, it requests a text file whose path comes from the record id and state, and
 * retries on the next server address when the body reports a 502 or 504 gateway error. Both paths
 * leave an InfoContent in mContent, which putIntoWeb turns into generated HTML; collectClick and
 * unCollectClick save or delete the article in a NewsCollectCache.
 */
package com.elveza.gpad.news.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.bean.info.InfoContent;
import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.data.SoapGetter;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.HtmlToStr;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.SdkVersion;
import com.elveza.android.util.log.Logger;
import com.elveza.android.view.sliding.NewsCollectCache;
import com.elveza.android.view.sliding.SelfStockNewsBottomView;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.bean.NewsCollect;
import com.elveza.gpad.news.handler.InfoContentHandler;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.gubaproj.pdf.DownLoadPdf;
import com.cynono.android.ui.BottomMenu;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NewsInfoSelfContentFragment extends HttpListenerFragment implements
        View.OnTouchListener {

    public static final String KEY_FONT = "info_content_font_size_normal";

    PadApplication application = PadApplication.getMyApp();

    private Button btnBack;
    private TextView textView;
    private LinearLayout shareButton;
    private String url;
    private LinearLayout mLLTip;
    private ProgressBar mProgressBarTip;
    private TextView mTxtTipLogo;
    private TextView mTxtTipFail;
    private String from;

    private WebView mWebView;

    private TextView leftButton;

    private ProgressDialog mDialog;

    /**
     * SDK level read once; buildHtml compares it with 8 to choose between flattening the article
     * to text and passing its HTML through.
     */
    private int version = SdkVersion.getSdkVersion();

    /**
     * Parallel arrays from the arguments, each read at articleNoInArr, so they must have matching
     * lengths; articleArr holds the record ids used for requests, the click database and
     * collection.
     */
    private String[] articleArr;
    private String[] infoSourceArr;
    private String[] infoShowTimeArr;
    private String[] infoTitleArr;
    private String[] titleNameArr;
    /**
     * Attachment id per article, where an empty string means no PDF link is offered.
     */
    private String[] attachments;
    private String[] attachTypes;
    private int articleNoInArr;
    /**
     * Column code: 0 selects the main page news path, -3 the SoapGetter path, and other values
     * choose the folder in pickUrl.
     */
    private int state;

    /**
     * Only chooses which completion message httpCompleted logs; at -1 neither is written.
     */
    private int upAndDown = -1;
    private View view;

    /**
     * True gives 18px body text and false gives 20px in buildHtml.
     */
    private boolean bNormalFontSize;
    /**
     * Theme flag from the arguments; it picks white or black in initView, buildBlank and
     * buildHtml, and the text color that httpCompleted writes into the content.
     */
    private boolean isWhite=false;

    private RelativeLayout rl_infonewcontent;

    private RequestInterface infoRequest;

    /**
     * Separator between the fields collectClick packs into one string; whatever reads that string
     * back must split on the same three characters.
     */
    public static final String TAG_DELIMITER = "\u2299\u2211\u223d";

    /**
     * Starts at Dns and is only moved forward by getData on gateway errors, never reset, so later
     * requests keep the last address reached.
     */
    private AddressType mCurrentAddressType = AddressType.Dns;

    /**
     * Fallback order of servers, walked by getData from Dns to Ip118 to Ip220.
     */
    private enum AddressType {
        Dns, Ip118, Ip220;
    }

    /**
     * Counters that getData updates and logs after each response.
     */
    private int total = 1, succeed = 0, failed = 0, error502 = 0; // info多服务器测试仓库

    private InfoContent mContent;
    /**
     * Bound to the looper of the thread that constructs the fragment; httpCompleted stores the
     * article in mContent before sending, so the handler renders it on that thread.
     */
    private Handler mWebViewHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopLoading();
            putIntoWeb(mContent);
        }
    };


    private String mId;
    private String mUrl;

    private NewsCollectCache mCache;
    private Bitmap share_bitmap;
    private Bitmap share_weibo_bitmap;
    private DatabaseHelper dbHelper;

    private SQLiteDatabase database;

    private BottomMenu bm;
    private AdapterView.OnItemClickListener bottomMenuListener;

    private final int[] clickable = new int[] { 0,0, 0 };
    int bottomMenuImage[];
    String[] bottomMenuName=new String[]{"上一篇","分享","下一篇"};

    // 是否已收藏
    private boolean isCommented;

    /**
     * Receives the saveCache result from collectClick: 0 marks the article collected and 1 only
     * reports failure; either way the label is refreshed and the button disabled in collectClick
     * is enabled again.
     */
    private Handler collectHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: // 收藏成功
                Toast.makeText(getActivity(), "收藏成功",
                        Toast.LENGTH_SHORT).show();
                NewsInfoSelfContentFragment.this.isCommented = true;
                break;
            case 1: // 收藏失败
                Toast.makeText(getActivity(), "收藏失败",
                        Toast.LENGTH_SHORT).show();
                break;
            }
            setCollectText();
            mBottomView.getBtnRefer().setEnabled(true);
        }
    };
    private SelfStockNewsBottomView mBottomView;





	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters in the XML are not applied
		// here; the view is kept for the init methods.
		view = inflater.inflate(R.layout.news_fragment_self_content_new, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // initBundle must run before initView, which reads isWhite, and initTip before
        // startLoading, which uses the views it looks up.
        mCache = new NewsCollectCache(getActivity());
        dbHelper = new DatabaseHelper((getActivity()));
        initBundle();
        initView();
        initTip();
        initBM();
        startLoading();
		if (state == -3) {
			// 收藏新闻时mUrl已经有了
			mUrl = getArguments().getStringArray("infoUrlArr")[articleNoInArr];
			showArticle();
		} else {

			getNewInfoContent(mCurrentAddressType);
		}
	}

    /**
     * Returns the host for the given server address type.
     *
     * @param type
     * @return
     */
    private String getAddress(AddressType type) {
        // The default branch returns the same host as Dns.
        String address;
        switch (type) {
            case Dns:
                address = "mineapi.example";
                break;

            case Ip118:
                address = "203.0.113.218";
                break;

            case Ip220:
                address = "203.0.113.220";
                break;

            default:
                address = "mineapi.example";
                break;
        }
        return address;
    }

    /**
     * Builds the path of the main page news text file for a record.
     *
     * @param recordid
     * @return
     */
    private String pickUrl(int recordid, AddressType type) {
        // Files are grouped in folders of 5000 ids; recordid 123456 gives folder 123456 / 5000 =
        // 24, so the path ends in MainPageNews/24/123456.txt.
        return getAddress(type) + "/TxtFiles/0/MainPageNews/" + recordid / 5000 + "/" + recordid + ".txt";
    }

    /**
     * Builds the path of the text file for a record of the given column type.
     *
     * @param recordid
     * @param type
     * @return
     */
    private String pickUrl(long recordid, int type, AddressType addressType) {
        String address = getAddress(addressType);
        // Types 1, 256, 64 and any unlisted type go to News, 2 to Bulletin and 16 to Report; id
        // 10001 with type 2 gives Bulletin/2/10001.txt, and long division keeps ids past the int
        // range working.
        if (type == 1 || type == 256 || type == 64) {
            return address + "/TxtFiles/0/News/" + (recordid / 5000) + "/" + recordid + ".txt";
        } else if (type == 2) {
            return address + "/TxtFiles/0/Bulletin/" + (recordid / 5000) + "/" + recordid + ".txt";
        } else if (type == 16) {
            return address + "/TxtFiles/0/Report/" + (recordid / 5000) + "/" + recordid + ".txt";
        } else {
            return address + "/TxtFiles/0/News/" + (recordid / 5000) + "/" + recordid + ".txt";
        }
    }




    @SuppressLint("SetJavaScriptEnabled") private void initView() {
        rl_infonewcontent = (RelativeLayout) view.findViewById(R.id.rl_infonewcontent);
        btnBack = (Button) view.findViewById(R.id.btn_content_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 getActivity().getSupportFragmentManager().popBackStack();
            }

        });
        mWebView = (WebView) view.findViewById(R.id.WebView01);
        mWebView.getSettings().setJavaScriptEnabled(true);
        if(isWhite){
        	rl_infonewcontent.setBackgroundColor(Color.WHITE);
            mWebView.setBackgroundColor(Color.WHITE);
        }else{
        	rl_infonewcontent.setBackgroundColor(Color.BLACK);
            mWebView.setBackgroundColor(Color.BLACK);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                closeProgress();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load scrolls to the top, so a new article does not open at the previous
                // scroll offset.
                mWebView.scrollTo(0, 0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The PDF link written by buildHtml points at this marker address; catching it
                // downloads the current article's attachment under its title plus .pdf, and
                // returning true keeps the WebView from navigating, while other URLs return false
                // and load normally.
                if (url.startsWith("http://www.downloadpdf.com")) {
                    String pdf_url = getPdfDownloadUrl(attachments[articleNoInArr]);
                    DownLoadPdf downLoadPdf = new DownLoadPdf(getActivity(),
                            pdf_url,
                            infoTitleArr[articleNoInArr]+".pdf");
                    downLoadPdf.startDownLoad();
                    return true;
                }
                return false;
            }

        });
    
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Builds a share address from the given host path and the current channel name encoded as
     * UTF-8; if encoding throws, the text built so far is returned without the channel value.
     */
    private String getUrl(String url) {
        int position = articleNoInArr;
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("http://seapi.example/sharetoweixin/cut?");
            builder.append("url=http://");
            builder.append(url);
            builder.append("&chanel=");
            builder.append(URLEncoder.encode(titleNameArr[position], "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String ret = builder.toString();
        Logger.d("Weixin" + ret);
        return ret;
    }

    private void initTip() {
        mLLTip = (LinearLayout) view.findViewById(R.id.ll_tip2);
        mProgressBarTip = (ProgressBar) view.findViewById(R.id.pb_tip_progress);
        mTxtTipLogo = (TextView) view.findViewById(R.id.txt_tip_logo);
        mTxtTipFail = (TextView) view.findViewById(R.id.txt_tip_fail);

        mLLTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap retries only while the failure text is showing, and the retry goes through
                // showArticle whatever the state is.
                if (mTxtTipFail.getVisibility() == View.VISIBLE) {
                    showArticle();
                }
            }
        });

    }

    /**
     * Loading state: tip, progress bar and logo visible, failure text hidden.
     */
    private void startLoading() {
        mLLTip.setVisibility(View.VISIBLE);
        mProgressBarTip.setVisibility(View.VISIBLE);
        mTxtTipLogo.setVisibility(View.VISIBLE);
        mTxtTipFail.setVisibility(View.GONE);
    }

    private void stopLoading() {
        mLLTip.setVisibility(View.GONE);
    }

    /**
     * Failure state: progress bar hidden and failure text shown, which also arms the retry tap in
     * initTip.
     */
    private void showFailLoad() {
        mLLTip.setVisibility(View.VISIBLE);
        mProgressBarTip.setVisibility(View.GONE);
        mTxtTipLogo.setVisibility(View.VISIBLE);
        mTxtTipFail.setVisibility(View.VISIBLE);
    }

    /**
     * Without arguments, every field keeps its default, leaving the arrays null and state at 0.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleArr = bundle.getStringArray("articleArr");
            infoSourceArr = bundle.getStringArray("infoSourceArr");
            infoShowTimeArr = bundle.getStringArray("infoShowTimeArr");
            infoTitleArr = bundle.getStringArray("infoTitleOrgArr");
            titleNameArr = bundle.getStringArray("titleNameArr");
            from = bundle.getString("from");
			// state may arrive as an Integer or a String; any other or missing value leaves it at
			// 0, and a non-numeric String throws NumberFormatException.
			Object _state = bundle.get("state");
            if (_state instanceof Integer) state = (Integer) _state;
			else if (_state instanceof String) state = Integer.parseInt((String) _state);
            Logger.d("state=" + state);
            // Missing position means the first article; missing isWhite means the black theme.
            articleNoInArr = bundle.getInt("position", 0);
            Logger.d("articleNoInArr=" + articleNoInArr);
            attachments = bundle.getStringArray("attachment");
			isWhite=bundle.getBoolean("isWhite", false);
        }
    }

    private void showArticle() {
        // Created on the calling thread so its callback can touch views; a null result from a
        // failed fetch or parse shows the timeout message, otherwise the guidance line is built
        // from the media name and converted time before rendering and recording the click.
        final Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mContent = (InfoContent) msg.obj;
                if (mContent == null) {
                    failProgress("连接超时");
                    return;
                } else {
                	mContent.setGuidance(mContent.getMediaName()+ "  "
                			+ convertTime(mContent.getShowTime()));
                    stopLoading();
                    putIntoWeb(mContent);
                    insertIntoDB();
                }
            }
        };
        // The network call and XML parsing run on a new thread, and only the parsed result crosses
        // back through myHandler.
        new Thread(new Runnable() {
            public void run() {
                startProgress();
                getGubaId(articleArr[articleNoInArr]);
                String resultStr = null;
                resultStr = SoapGetter.getInfo(articleArr[articleNoInArr]);
                InfoContent content = getContent(resultStr);
                Message msg = new Message();
                msg.obj = content;
                myHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Expects month/day/year then a time after a space, so "a/b/c t" becomes "c年a月b日 t"; any
     * failure, including null or missing parts, returns an empty string.
     */
    public String convertTime(String orgTimeString) {
        String result = "";
        try {
            String[] temp = orgTimeString.split(" ")[0].split("/");
            result = temp[2] + "年" + temp[0] + "月" + temp[1] + "日 " + orgTimeString.split(" ")[1];
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Expects year-month-day then a time, so "y-m-d t" becomes "m-d   t" without the year;
     * malformed input throws, which httpCompleted catches and counts as a failure.
     */
    public String convertTime2(String orgTimeString) {
        String[] temp = orgTimeString.split(" ")[0].split("-");
        return temp[1] + "-" + temp[2] + "   " + orgTimeString.split(" ")[1];
    }

    private void insertIntoDB() {
        // Records the current article id as clicked; both load paths call it.
        dbHelper.insertClicked(articleArr[articleNoInArr]);
    }

    private void getGubaId(String commentId) {
    }

    private void initBM() {
    }

    private void setCollectText() {
        if (isCommented) {
            mBottomView.getBtnRefer().setText("　取消收藏　");
        } else {
            mBottomView.getBtnRefer().setText("　　收藏　　");
        }
    }

    /**
     * Closes the helper and database only if they were opened, cancels any dialog, and destroys
     * the WebView before the superclass cleanup.
     */
    public void onDestroy() {
        if (dbHelper != null) dbHelper.close();
        if (database != null) database.close();
        if (mDialog != null) mDialog.cancel();
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    public boolean isBanKuai(String code) {
        // True only for codes with either prefix.
        if (code.startsWith("BK") || code.startsWith("BI")) {
            return true;
        } else {
            return false;
        }
    }

    private InfoContent getContent(String downString) {
        InfoContent content = null;
        if (downString != null) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                XMLReader xmlreader = parser.getXMLReader();
                // external entities resolve to nothing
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
            } catch (Exception e) {
            }
        }
        return content;
    }
    private String buildBlank() {
        // Empty page in the theme background; putIntoWeb passes this string as both base and
        // history URL.
        String htmlStr = "<html><body bgcolor=\"" + (isWhite ? "FFFFFF" : "000000") + "\"> </body></html>";
        return htmlStr;
    }

    private String buildHtml(InfoContent info) {
        String htmlStr = "<html>"
                + "<style>"
                + "body{background:#"+ (isWhite ? "FFFFFF" : "000000")+";color:#"+ (!isWhite ? "FFFFFF" : "000000")+";}"
                + ".div{background:#"+ (isWhite ? "FFFFFF" : "000000")+";color:#FFFFFF;}"
                + ".mainTitle {text-align:left;font-size:21px;color:#"+ (!isWhite ? "FFFFFF" : "000000")+"}"
                + ".pdfTitle {text-align:right;font-size:15px;}"
                + ".subTitle {text-align:left;font-size:15px;color:"+ (isWhite ? "727272" : "#4773ae")+";margin-top:-12px;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}"
                + ".splitLine {color:#545150; height:1px;}"
                + ".mainContent {font-size:"
                + (bNormalFontSize ? 18 : 20)
                + "px;color:#"+ (!isWhite ? "FFFFFF" : "000000")+";line-height:150%;margin:0px 6px;";
        if (state == 1) {
            htmlStr += "";
        }
        htmlStr += "}" + "</style>"
                + "<style> a:link { text-decoration:none;color:4773ae} a:active { text-decoration:none;color:4773ae} a:hover { text-decoration:none;color:4773ae} a:visited { text-decoration:none;color:4773ae} </style>"
                + "<body>" + "<div>";
        htmlStr += " <p class=\"mainTitle\">@1</p>";
        htmlStr += " <p class=\"subTitle\">@2</p>";
        htmlStr += " <hr noshade size=\"1\" color=\"#acacac\">";
        // Adds the PDF link only when the current attachment is non-empty; attachments must be
        // non-null with an entry at the index, or this throws.
        if (!attachments[articleNoInArr].equals("")) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int densityDpi = dm.densityDpi;
            htmlStr += "<div><p class=\"pdfTitle\"><a href=\"http://www.downloadpdf.com\" vertical-align: bottom;\"><img src=\"file:///android_asset/downloadpdf.png\" style=\"vertical-align: bottom;\" width=\"21\" height=\"18\"/>查看PDF原文</a></p></div>";
        }
        htmlStr += "<p  class=\"mainContent\">@3</p><br /><br /><br /></div></body></html>";
        htmlStr = htmlStr.replace("@1", info.getTitle());
        htmlStr = htmlStr.replace("@2", info.getGuidance());
        // Every paragraph gets the mainContent class, and each closing tag becomes "<p></p></p>",
        // adding an empty paragraph after it.
        String content = info.getContent().replace("<p", "<p class=\"mainContent\"").replace("</p>", "<p></p></p>");
        // Below SDK 8, unless state is 16, table-cell ends become breaks plus a marker before
        // flattening; the newline and marker replacements then run over the whole page, turning
        // each newline into <br> and each marker into seven non-breaking spaces.
        if(version<8 && state!=16) {
            htmlStr = htmlStr.replace("@3", HtmlToStr.htmlToStr2(content
                            .replace("</td>", "<br><br>#nbsp#")))
                    .replace("\n", "<br>")
                    .replace("#nbsp#", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        }
        else{
            htmlStr = htmlStr.replace("@3", content);

        }
        return htmlStr;
    }

    /**
     * State 0 parses the id as int for the main page path, other states as long; the response is
     * decoded as UTF-8, and the click is recorded when the request is sent, once per attempt
     * including fallbacks.
     */
    private void getNewInfoContent(AddressType type) {
        startProgress();
        // articleArr 存的是 id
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
        Logger.i("Info test send request:" + type + ",url=" + mUrl + ", state=" + state);
        insertIntoDB();
    }

    public void putIntoWeb(InfoContent info) {
        try {
            // Any exception while building the page, such as a missing attachment entry, hides
            // progress and shows the failure tip.
            mWebView.loadDataWithBaseURL(buildBlank(), buildHtml(info), "text/html", "utf-8", buildBlank());
        } catch (Exception e) {
            Log.e("NewsContent", "build html failed", e);
            closeProgress();
            showFailLoad();
        }
    }

    /**
     * A gateway error at Dns retries at Ip118 and at Ip118 retries at Ip220; at Ip220 it falls
     * through and is counted as a failure, because succeedResponse is false on that path.
     */
    private void getData(boolean succeedResponse, boolean isError502) {
        if (isError502) {
            Logger.i("Info test result:502 or 504 error");
            error502++;
            if (mCurrentAddressType == AddressType.Dns) {
                mCurrentAddressType = AddressType.Ip118;
                getNewInfoContent(mCurrentAddressType);
                return;
            }
            if (mCurrentAddressType == AddressType.Ip118) {
                mCurrentAddressType = AddressType.Ip220;
                getNewInfoContent(mCurrentAddressType);
                return;
            }
        }
        if (succeedResponse) {
            succeed++;
        } else {
            failed++;
            closeProgress();
            showFailLoad();
        }
        Logger.i("Info test result:total:" + total + ",succeed:" + succeed + ",failed:" + failed + ",502 error:" + error502);
    }

    @Override
    public void exception(Exception e, HttpHandler handler) {
        // Only hides progress; the loading tip stays and the failure tip is not shown here.
        closeProgress();
    }

    @Override
    public boolean acceptResponse(RequestInterface request) {
        // Every request's response is accepted.
        return true;
    }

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
        } else {
            if (resp instanceof SpecialResponse) {
                String content = ((SpecialResponse) resp).content;
                // Gateway errors are found by text in the body, and the content is assumed
                // non-null here.
                if (content.contains("502 Bad Gateway") || content.contains("504 Gateway Time-out")) {
                    getData(false, true);
                    return;
                }
                Log.e("NewsContent", "content:" + content);
                // Newlines become <p/>, lowercase six-digit hex colors become the theme text
                // color, linked anchors collapse to their inner text, and "target='_blank'>" gains
                // a colored font tag that "<a>" closes; for example <a href="x">Name</a> becomes
                // Name.
                String str = content.trim().replace("\n", "<p/>").replaceAll("color: #[a-f0-9]{6}", isWhite ? "color: #000000" : "color: #ffffff"). // 改颜色
                        replaceAll("<a href=(.*?[>])(.*?)(</a>)", "$2").replaceAll("target='_blank'>", "target='_blank'><font color=#4773ae>").replaceAll("<a>", "</font><a>");
                try {
                    InfoContent infoContent = new InfoContent();
                    infoContent.setContent(str);
                    infoContent.setTitle(infoTitleArr[articleNoInArr]);
                    // Guidance joins the converted time and source, plus a fixed source note when
                    // MyApp.mBestTone is true; an exception here, for example a malformed time, is
                    // counted as a failure.
                    infoContent.setGuidance(convertTime2(infoShowTimeArr[articleNoInArr]) + "    "
                            + infoSourceArr[articleNoInArr] + (MyApp.mBestTone ? "  来源:示例财经网" : "") + "  ");
                    mContent = infoContent;
                    // Renders through mWebViewHandler and only then counts the success.
                    mWebViewHandler.sendEmptyMessage(0);
                    getData(true, false);
                } catch (Exception e) {
                    Logger.i("info test content:exception");
                    getData(false, false);
                }
            }
        }

    }

    private String getPdfDownloadUrl(String id) {
        String url = "http://pdf.example/pdf/H2_" + id + "_1.pdf";
        return url;
    }


    /**
     * The button stays disabled until collectHandler handles the save result; newstype is fixed at
     * "99".
     */
    protected void collectClick(View v) {
        mBottomView.getBtnRefer().setEnabled(false);
        NewsCollect data = new NewsCollect();
        data.setNewsid(articleArr[articleNoInArr]);
        data.setNewstype("99");
        data.setNewscontent(infoTitleArr[articleNoInArr]);

        // Eight fields joined with TAG_DELIMITER; an empty attachment is stored as the text "null"
        // so its field stays non-empty, and the theme flag is written last as true or false.
        String newsSelfData =
                infoSourceArr[articleNoInArr]+ TAG_DELIMITER+
                        infoShowTimeArr[articleNoInArr]+TAG_DELIMITER+
                        infoTitleArr[articleNoInArr]+TAG_DELIMITER+
                        titleNameArr[articleNoInArr]+TAG_DELIMITER+
                        from+TAG_DELIMITER+
                        state+TAG_DELIMITER+
                        (attachments[articleNoInArr].equals("")?"null":attachments[articleNoInArr])+TAG_DELIMITER+
                        isWhite;


        data.setNewsSelfData(newsSelfData);
        mCache.saveCache(data, new NewsCollectCache.Completed() {

            @Override
            public void onCompleted(boolean success) {
                if (success) {
                    collectHandler.sendEmptyMessage(0);
                } else {
                    collectHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Deletes on the calling thread and updates isCommented from the result before refreshing the
     * label.
     */
    protected void unCollectClick(View v) {
        mBottomView.getBtnRefer().setEnabled(false);
        boolean success = mCache.deleteCache(articleArr[articleNoInArr]);
        if (success) {
            Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
            isCommented = false;
        } else {
            Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
        }
        setCollectText();
        mBottomView.getBtnRefer().setEnabled(true);

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {


		// Returning true consumes touches that reach the root view itself, so they do not pass to
		// views beneath the fragment.
		return true;
	}

    @Override
    public void onViewCreated(
            View view , Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment as the root's touch listener once the view exists.
        view.setOnTouchListener(this);
    }
}
