/*
 * Drives a message-center screen with two tabs that share one list view: per-stock alert messages
 * and paged major-event articles. Each tab sends its own HTTP request, and httpCompleted routes
 * the reply by msg_id to a parser. The alert parser reads pipe-delimited lines into date-grouped
 * rows, and the event parser reads JSON articles. Both parsers fill the shared list, and
 * setDataHandler copies it into listSetData, which GroupListAdapter renders. listTag holds the
 * date strings that the adapter draws as group header rows. When a logged-in user has no alerts, a
 * second list of the user's own stocks lets them open alert setup for one stock.
 */
package com.elveza.gpad.messagecenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.bean.info.LandMineInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.req.ReqMsgNotReadCnt;
import com.elveza.android.pm.NotificationStorage;
import com.elveza.android.pulltorefresh.library.PullableListListener;
import com.elveza.android.pulltorefresh.library.PullableListView;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.TouchListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns both tabs, the pull-to-refresh list, the stock-alert setup list and the local
 * stock database used to turn codes into stock names.
 */
@SuppressLint("NewApi")
public class MajorMessageFragment extends HttpListenerFragment implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Preferences store that holds the saved resume point and the badge count, which is reset to
     * zero on every alert refresh.
     */
    private SharedPreferences settings;
    
    /**
     * Key of the alert record the user last saw, in the form "recordId|timestamp";
     * handleConfigData stops parsing when it reaches this key.
     */
    private String callcenter_curpos;
    
    /**
     * Kept static so the static GroupListAdapter can reach the activity from its button handlers.
     */
    public static MessageCenterActivity messageCenterActivity;
    /**
     * Static flag read by GroupListAdapter: true shows event rows (their stock string, in blue);
     * false shows alert rows (stock name, in grey, with a type icon).
     */
    private static boolean IS_EVENTS_CHECKED = false;
    private RadioButton radio1;
    private RadioButton radio2;
    private SQLiteDatabase database;
    private boolean bDataBaseAvailable = false;
    private boolean isRefresh = false;
    
    /**
     * Working buffer filled by whichever tab's parser ran last; it holds date header entries and
     * message entries in display order.
     */
    private List<LandMineInfo> list = new ArrayList<LandMineInfo>();
    /**
     * The list the adapter actually shows; setDataHandler refills it from list after every
     * response.
     */
    private List<LandMineInfo> listSetData = new ArrayList<LandMineInfo>();
    /**
     * Date strings (first ten characters of each alert timestamp); the adapter draws any entry
     * whose pubTime is in this set as a header row.
     */
    private Set<String> listTag = new HashSet<String>();
    private GroupListAdapter msgAdapter = null;
    private PullableListView mPullListView;
    
    private LinearLayout ll_to_setAlarm;
    private LinearLayout ll_to_login;
    private Button btn_to_login;
    
    private TouchListView stockManagement;
    
    private String CONTENT_BASE_URL = "http://news.example/msgcontent/";
    /**
     * Static one-based page index for the event tab: pull-down resets it to 1 and load-more
     * increments it.
     */
    private static int ATPAGE_EV = 1;
    /**
     * Total page count from the last event response; load-more is turned off when ATPAGE_EV
     * reaches it.
     */
    private int PAGECOUNT_EV;
    /**
     * Event page URL prefix; the page number and CONTENT_BASE_URL_EX are appended, so page 3
     * becomes prefix + "3" + ".html".
     */
    private String ARITICAL_BASE_URL = "http://news.example/msgcontent/ccftpad_";
    private String CONTENT_BASE_URL_EX = ".html";
    private String contentRes = "";
    /**
     * Date of the group currently being filled while parsing alerts; a record with a different
     * date starts a new header entry.
     */
    private String nexttime;
    /**
     * msg_id tag for the alert-list request, so httpCompleted can route its reply to
     * handleConfigData.
     */
    private final int CALLCENTER_MSG_ID_GET = 10003;
    private final int START_POSITION = 1;
    /**
     * One-based alert page index sent to the server; reset to START_POSITION on refresh and
     * incremented on load-more.
     */
    private int cur = 1;
    /**
     * Alert page size requested and the threshold for turning load-more on.
     */
    private final int pagecount = 20;
    /**
     * Server-reported total number of alerts, parsed from the trailing "count:N;" line.
     */
    private int allcount = 0;
    /**
     * Running number of alert records received across pages.
     */
    private int curcount = 0;
    /**
     * Set when parsing reaches the saved resume point; while it is set, load-more stays off.
     */
    private boolean isLoadCache = false;
    
    private IconicAdapter adapter = null;
    /**
     * Rows of the user's own-stock list in the alert setup view, rebuilt by initFreeStock and
     * flagged by responses with msg_id 10001.
     */
    private ArrayList<IconicAdapter.Bean> array = new ArrayList<IconicAdapter.Bean>();
    private PadApplication global = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.ui_messagecenter_majormsg_fragment, null);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        radio1 = (RadioButton)this.getView().findViewById(R.id.btn_alarm);
        radio2 = (RadioButton)this.getView().findViewById(R.id.btn_event);
        // Starting checked fires no listener yet because listeners are attached on the next lines,
        // so the first load comes from the list's own initialisation rather than from
        // onCheckedChanged.
        radio1.setChecked(true);
        radio1.setOnCheckedChangeListener(this);
        radio2.setOnCheckedChangeListener(this);
        // Stored in the static field before any request can complete, because response handling
        // and adapter buttons call it.
        messageCenterActivity = (MessageCenterActivity)getActivity();
        global = (PadApplication)getActivity().getApplicationContext();
        
        initDatabase();
        // Clears stored notifications as soon as the message center is opened.
        NotificationStorage.clearAll(getActivity());
        if ((database == null) || !database.isOpen())
            database = StockQueryHelper.openDatabase(getActivity());
        initAlarmView();
        
        ll_to_setAlarm = (LinearLayout)this.getView().findViewById(R.id.ll_to_setalarm);
        ll_to_login = (LinearLayout)this.getView().findViewById(R.id.ll_to_login);
        btn_to_login = (Button)this.getView().findViewById(R.id.btn_to_login);
        btn_to_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // 下拉刷新列表
        msgAdapter = new GroupListAdapter(getActivity(), listSetData, listTag);
        // The adapter holds references to listSetData and listTag themselves, so later changes to
        // those collections show up after notifyDataSetChanged.
        mPullListView = (PullableListView)this.getView().findViewById(R.id.callcenterlist);
        mPullListView.setHeadFoterTextColor(Color.BLACK);
        mPullListView.setFastScrollEnabled(true);
        mPullListView.setAdapter(msgAdapter);
        // Pull-down reloads the active tab from its first page, and pull-up loads the next page;
        // the radio that is checked decides which request is sent.
        mPullListView.setOnRefreshListener(new PullableListListener()
        {
            @Override
            public void onRefresh()
            {
                if (radio2 != null && radio2.isChecked())
                {
                    ATPAGE_EV = 1;
                    initCallcenterEvents();
                }
                else if (radio1 != null && radio1.isChecked())
                {
                    // Keeps the adapter in alert mode before the alert reply arrives.
                    IS_EVENTS_CHECKED = false;
                    onRefreshCallCenter();
                }
            }
            
            @Override
            public void onGetDown()
            {
                if (radio2 != null && radio2.isChecked())
                {
                    ATPAGE_EV++;
                    initCallcenterEvents();
                }
                else if (radio1 != null && radio1.isChecked())
                {
                    // Raises the alert page before building the request; list is not cleared, so
                    // handleConfigData appends the new page.
                    MajorMessageFragment.this.cur++;
                    addRequest(getRequest());
                }
            }
        });
        // The code treats position 0 as not a data row and maps position p to entry p-1, so valid
        // positions run from 1 to listSetData.size().
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (position > 0 && position <= listSetData.size())
                {
                    if (radio1 != null && radio1.isChecked())
                    {
                        // Alert rows open an article only when they carry a non-empty source field
                        // (field 5 of the alert line); date header entries have none and are
                        // ignored.
                        if (listSetData.get(position - 1).getSource() != null && !listSetData.get(position - 1).getSource().equals(""))
                            messageCenterActivity.showGubaArtical(true, listSetData.get(position - 1).getSource());
                    }
                    else if (radio2 != null && radio2.isChecked())
                    {
                        msgAdapter.notifyDataSetChanged();
                        Log.e(
                                "devlog",
                                "重大消息url"
                                        + CONTENT_BASE_URL + list.get(position - 1).getRecordId()
                                        + CONTENT_BASE_URL_EX);
                        // Event rows open their article page, built from the content base URL, the
                        // record id and ".html", with the stock string and title passed along.
                        messageCenterActivity.showMessageContent(list.get(position - 1).getMyStockString(), list.get(position - 1)
                                .getTitle(), CONTENT_BASE_URL + list.get(position - 1).getRecordId() + CONTENT_BASE_URL_EX, true);
                    }
                }
            }
        });
        // Load-more stays off until the first response shows there is more data.
        mPullListView.setBottomEnable(false);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Starts the progress indicator; the closeProgress call in httpCompleted or in
        // setDataHandler's finally block ends it.
        messageCenterActivity.startProgress();
        mPullListView.iniList();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes the database this fragment opened in initDatabase or onActivityCreated.
        if (database != null)
            database.close();
    }
    
    /**
     * 初始化数据库
     */
    private void initDatabase()
    {
        // 是否在更新数据库
        StockTableUpdater updater = StockTableUpdater.getInstance(getActivity());
        // Picks a database by update state: when no update is running, opens the main database and
        // falls back to the backup; during an update, uses the backup and re-runs itself once the
        // updater signals that it is done.
        boolean isInUpdate = updater.isInUpdate();
        if (!isInUpdate)
        {
            if ((database == null) || !database.isOpen())
                database = StockQueryHelper.openDatabase(getActivity());
            if ((database == null) || !database.isOpen())
                database = StockQueryHelper.openDatabaseBackUp(getActivity());
        }
        else
        {
            // The callback re-enters initDatabase after the update, so the main database is tried
            // again and bDataBaseAvailable is recomputed.
            updater.setOnFinishUpdateHandler(new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    initDatabase();
                    super.handleMessage(msg);
                }
            });
            if ((database == null) || !database.isOpen())
                database = StockQueryHelper.openDatabaseBackUp(getActivity());
        }
        // handleConfigData looks up stock names only when this flag is true, so alerts parsed
        // without a database show codes rather than names.
        if (database != null && database.isOpen())
            bDataBaseAvailable = true;
        else
            bDataBaseAvailable = false;
    }
    
    /**
     * 如果是下拉刷新，从缓存中获取具体点
     */
    private void loadNextpointFromCache()
    {
        // Called only on an alert refresh: it zeroes the stored superscript count and loads the
        // resume key, with line breaks and surrounding spaces removed so it can match
        // "recordId|timestamp" exactly.
        settings = PadApplication.getMyApp().getSharedPreferences("eastmoney",
                Context.MODE_PRIVATE);
        settings.edit().putInt("superscriptcnt", 0).commit();
        
        // 读取到缓存中的具体点，如果没有，则置为空
        callcenter_curpos = settings.getString("callcenter_curpos", "");
        // 处理换行附
        callcenter_curpos = callcenter_curpos.replace("\n", "").replace("\r", "").trim();
    }
    
    /**
     * Requests the event page named by ATPAGE_EV; its reply comes back in httpCompleted under
     * msg_id 1012.
     */
    private void initCallcenterEvents()
    {
        String requestUrlString = ARITICAL_BASE_URL + ATPAGE_EV + CONTENT_BASE_URL_EX;
        SpecialRequest request = new SpecialRequest(requestUrlString);
        Log.v("devlog", "重大消息==requesturl == " + requestUrlString);
        request.msg_id = 1012; // 标记本次请求重大消息
        addRequest(request);
    }
    
    /**
     * Full alert reload: it resets the paging counters and clears the buffer before requesting
     * page START_POSITION. When the user is not logged in, no request is built and setDataHandler
     * runs directly to show the login prompt.
     */
    private void onRefreshCallCenter()
    {
        loadNextpointFromCache();
        isRefresh = true;
        cur = START_POSITION;
        allcount = 0;
        curcount = 0;
        list.clear();
        RequestInterface request = getRequest();
        if (request != null)
        {
            addRequest(request);
        }
        else
        {
            setDataHandler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Fills the alert setup view: it rebuilds the own-stock rows and asks for the user's
     * configuration, whose warning data marks rows with a bell state.
     */
    private void ShowAlarmView()
    {
        initFreeStock();
        sendGetUserConfiReq();
    }
    
    /**
     * Returns null when PadApplication.mPassFlag is false; callers either skip sending or fall
     * through to the login view.
     */
    private RequestInterface getRequest()
    {
        SpecialRequest request = null;
        if (PadApplication.mPassFlag)
        {
            request = ReqMsgNotReadCnt.getMessageByUid(PadApplication.mUid, cur, pagecount);
            Log.v("devlog", "个股预警URL:" + request.getUrl());
            request.msg_id = CALLCENTER_MSG_ID_GET; // 标记本次请求为个股预警
        }
        return request;
    }
    
    /**
     * Routes each reply by msg_id. A null or non-SpecialResponse reply still goes through
     * handleConfigData(null), so the refresh indicator is closed and the view is re-rendered.
     */
    @Override
    public void httpCompleted(ResponseInterface resp)
    {
        if (resp != null)
        {
            if (resp instanceof SpecialResponse)
            {
                SpecialResponse response = (SpecialResponse)resp;
                // 关闭加载进度条
                messageCenterActivity.closeProgress();
                switch (response.msg_id)
                {
                    case 1012:
                        Log.v("devlog", "==重大消息 resp from httpcompleted == \n"
                                + ((SpecialResponse)resp).content.toString());
                        contentRes = ((SpecialResponse)resp).content.toString();
                        onRefreshCallcenterEvents(contentRes);
                        break;
                    
                    // Warning data for own stocks: each record's number is "market,code", which is
                    // turned into a full code and matched against the beans; matching rows get the
                    // warning flag and their delta.
                    case 10001:
                        List<WarningInfo> results =
                                WarningInfo.getList(((SpecialResponse)resp).content);
                        for (WarningInfo info : results)
                        {
                            // With a number such as "1,600000" this yields
                            // Stock.getStockMarket("1") + "600000"; a number with no comma throws
                            // an index exception here.
                            String code =
                                    Stock.getStockMarket(info.number.split(",")[0])
                                            + info.number.split(",")[1];
                            for (IconicAdapter.Bean bean : array)
                            {
                                if (bean.code.equals(code))
                                {
                                    bean.isWarning = true;
                                    bean.delta = info.delta;
                                }
                            }
                        }
                        
                        // Posting through the handler refreshes the own-stock adapter on the
                        // handler's looper rather than directly from this callback.
                        refrshSelfManagerHandler.sendEmptyMessage(0);
                        break;
                    case CALLCENTER_MSG_ID_GET:
                        Log.v("devlog", "==个股预警 resp from httpcompleted == \n"
                                + ((SpecialResponse)resp).content.toString());
                        // An alert reply that arrives after the user has switched to the event tab
                        // is dropped, so it does not mix into the event list.
                        if (radio1 != null && radio1.isChecked())
                        {
                            handleConfigData(response.content);
                        }
                        break;
                    
                    default:
                        break;
                }
            }
            else
                handleConfigData(null);
        }
        else
        {
            handleConfigData(null);
        }
    }
    
    // 重大消息
    private void onRefreshCallcenterEvents(String contentRes2)
    {
        // isRefresh makes setDataHandler keep the list visible even when this page is empty.
        isRefresh = true;
        // Only the first page replaces the buffer; later pages are appended to it.
        if (ATPAGE_EV == 1)
            list.clear();
        if (contentRes2 != null)
            try
            {
                JSONObject jsonObject = new JSONObject(contentRes2);
                // PageCount arrives as a string and is parsed to an int; a non-numeric value
                // throws NumberFormatException, which this catch block does not handle.
                PAGECOUNT_EV = Integer.parseInt(jsonObject.getString("PageCount"));
                JSONArray jArray = jsonObject.getJSONArray("Articles");
                JSONArray ja;
                LandMineInfo lm;
                for (int i = 0; i < jArray.length(); i++)
                {
                    // Each article is a positional array: index 0 record id, 1 stock string, 2
                    // title, 3 publish time.
                    ja = jArray.getJSONArray(i);
                    lm = new LandMineInfo();
                    lm.setTitle(ja.getString(2));
                    lm.setMyStockString(ja.getString(1));
                    lm.setRecordId(ja.getString(0));
                    lm.setPubTime(ja.getString(3));
                    list.add(lm);
                }
                setDataHandler.sendEmptyMessage(0);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // A parse error still re-renders with whatever was added before the failure.
                setDataHandler.sendEmptyMessage(0);
            }
    }
    
    // 个股预警
    /**
     * 处理解析数据
     */
    private void handleConfigData(String data)
    {
        // Parses one alert page: newline-separated records of pipe-separated fields, followed by a
        // final "count:N;" line. Field 7 is a timestamp whose first ten characters give the date
        // and whose characters 11 to 15 give the time of day.
        Log.v("MajorMessageFragment", String.valueOf(data));
        try
        {
            if (!TextUtils.isEmpty(data))
            {
                String[] result = data.split("\n");
                int length = result.length;
                String[] temp;
                for (int i = 0; i < length; i++)
                {
                    temp = result[i].split("\\|");
                    // Records every record's date as a header key; the last line is the count line
                    // and has no date field.
                    if (i != length - 1)
                    {
                        listTag.add(temp[7].substring(0, 10));
                    }
                }
                
                // On a fresh list the first record's date becomes the opening header entry and the
                // current group; on later pages the existing nexttime carries over.
                if (list.size() == 0)
                {
                    nexttime = result[0].split("\\|")[7].substring(0, 10);
                    LandMineInfo lmT = new LandMineInfo();
                    lmT.setPubTime(nexttime);
                    list.add(lmT);
                }
                for (int i = 0; i < length; i++)
                {
                    // At the count line i equals the number of record lines, so a page of 20
                    // records adds 20 to curcount, and "count:55;" sets allcount to 55. A break at
                    // the resume point leaves both values unchanged.
                    if (i == length - 1)
                    {
                        curcount += i;
                        allcount = Integer.parseInt(result[i].replace("count:", "").replace(";", ""));
                    }
                    else
                    {
                        // A record whose "id|timestamp" equals the saved key stops parsing there,
                        // so records from that point onward are not shown, and isLoadCache turns
                        // load-more off.
                        temp = result[i].split("\\|");
                        /**
                         * 遇到上次看到的位置时，不再继续遍历
                         */
                        if (callcenter_curpos != null && callcenter_curpos.equals(temp[0] + "|" + temp[7].trim()))
                        {
                            isLoadCache = true;
                            break;
                        }
                        // Same date as the current group: the message entry is appended without a
                        // new header.
                        if (temp[7].substring(0, 10).equals(nexttime))
                        {
                            LandMineInfo lm = new LandMineInfo();
                            // Titles are cut to 40 characters in this branch only; the new-date
                            // branch below keeps the full title.
                            lm.setTitle(temp[4].length() > 40 ? temp[4].substring(0, 40) : temp[4]);
                            lm.setRecordId(temp[0]);
                            // Message entries store only the time of day as pubTime, so they never
                            // match a date in listTag and render as message rows.
                            lm.setPubTime(temp[7].substring(11, 16));
                            lm.setRecordtime(temp[7]);
                            lm.setSource(temp[5]);
                            // Field 2 is stored as the URL; the adapter reads its value "1" to "4"
                            // to choose the row layout and icon.
                            lm.setUrl(temp[2]);
                            // Stock.handleCode output is split on a comma into market part and
                            // number to build the full code used for the name lookup and stored as
                            // author.
                            String tempcode = Stock.handleCode(temp[3]);
                            if (database != null && bDataBaseAvailable)
                            {
                                String code =
                                        Stock.getStockMarket(tempcode.split(",")[0])
                                                + tempcode.split(",")[1];
                                Log.v("MajorMessageFragment", "code1:" + code);
                                Log.v("MajorMessageFragment",
                                        "code1.0:" + Stock.getStockMarket(tempcode.split(",")[0]));
                                Log.v("MajorMessageFragment", "code1.1:" + tempcode.split(",")[1]);
                                lm.stockName = StockQueryHelper.queryStockName(database, code);
                                // Falls back to the code when the database has no name for it.
                                if (TextUtils.isEmpty(lm.stockName))
                                    lm.stockName = code;
                                lm.setAuthor(code);
                            }
                            // Field 1 equal to "1" marks the message as clicked.
                            if ("1".equals(temp[1]))
                                lm.setClicked(true);
                            else
                                lm.setClicked(false);
                            list.add(lm);
                        }
                        else if (nexttime != null)
                        {
                            // New date: it starts a new group by adding a header entry before this
                            // record's message entry.
                            nexttime = temp[7].substring(0, 10);
                            LandMineInfo lmT = new LandMineInfo();
                            lmT.setPubTime(nexttime);
                            list.add(lmT);
                            
                            LandMineInfo lm = new LandMineInfo();
                            lm.setTitle(temp[4]);
                            lm.setRecordId(temp[0]);
                            lm.setPubTime(temp[7].substring(11, 16));
                            lm.setRecordtime(temp[7]);
                            lm.setSource(temp[5]);
                            lm.setUrl(temp[2]);
                            String tempcode = Stock.handleCode(temp[3]);
                            if (database != null && bDataBaseAvailable)
                            {
                                String code =
                                        Stock.getStockMarket(tempcode.split(",")[0])
                                                + tempcode.split(",")[1];
                                Log.v("MajorMessageFragment", "code2:" + code);
                                Log.v("MajorMessageFragment",
                                        "code2.0:" + Stock.getStockMarket(tempcode.split(",")[0]));
                                Log.v("MajorMessageFragment", "code2.1:" + tempcode.split(",")[1]);
                                lm.stockName = StockQueryHelper.queryStockName(database, code);
                                if (TextUtils.isEmpty(lm.stockName))
                                    lm.stockName = code;
                                lm.setAuthor(code);
                            }
                            if ("1".equals(temp[1]))
                                lm.setClicked(true);
                            else
                                lm.setClicked(false);
                            list.add(lm);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.v("MajorMessageFragment", e.toString());
            e.printStackTrace();
        }
        Log.v("MajorMessageFragment", "list.size:" + list.size());
        // Ends the pull gesture before the list is re-rendered; setDataHandler calls hideRefresh
        // again afterwards.
        hideRefresh();
        setDataHandler.sendEmptyMessage(0);
    }
    
    /**
     * Renders the buffer on this handler's thread: it copies list into listSetData, sets load-more
     * for the active tab and picks which of the list, login prompt and alert-setup panels is
     * visible. The progress indicator is always closed in the finally block.
     */
    private Handler setDataHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                if (radio1 != null && radio1.isChecked())
                {
                    listSetData.clear();
                    // More than one entry is needed because a page always begins with a date
                    // header; a lone header means no messages.
                    if (list != null && list.size() > 1)
                        listSetData.addAll(list);
                    msgAdapter.notifyDataSetChanged();
                    Log.v("devlog", "curcount:" + curcount + " ||allcount= " + allcount
                            + " ||pagecount = " + pagecount + "    listSetData.size:"
                            + listSetData.size());
                    // Load-more needs a full page so far, fewer than the total or an unknown
                    // total, and no resume-point stop. Example: curcount 20, allcount 55 turns it
                    // on; curcount 20, allcount 20 turns it off.
                    if (curcount >= pagecount && (curcount < allcount || allcount <= 0)
                            && !isLoadCache)
                        mPullListView.setBottomEnable(true);
                    else
                        mPullListView.setBottomEnable(false);
                    hideRefresh();
                    // Logged-out users always see the login prompt on the alert tab.
                    if (PadApplication.mPassFlag)
                    {
                        // An empty result outside a pull-down shows the own-stock setup view
                        // instead of the message list.
                        if (!isRefresh && (listSetData == null || listSetData.isEmpty()))
                        {
                            ShowAlarmView();
                            ll_to_setAlarm.setVisibility(View.VISIBLE);
                            mPullListView.setVisibility(View.GONE);
                            ll_to_login.setVisibility(View.GONE);
                        }
                        else
                        {
                            mPullListView.setVisibility(View.VISIBLE);
                            ll_to_login.setVisibility(View.GONE);
                            ll_to_setAlarm.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        ll_to_login.setVisibility(View.VISIBLE);
                        mPullListView.setVisibility(View.GONE);
                        ll_to_setAlarm.setVisibility(View.GONE);
                    }
                }
                else if (radio2 != null && radio2.isChecked())
                {
                    listSetData.clear();
                    // Event data has no header entries, so a single article is enough to show.
                    if (list != null && list.size() >= 1)
                        listSetData.addAll(list);
                    msgAdapter.notifyDataSetChanged();
                    
                    // Load-more is off only on the exact last page; ATPAGE_EV starts at 1, so a
                    // one-page result disables it at once.
                    if (ATPAGE_EV == PAGECOUNT_EV)
                        mPullListView.setBottomEnable(false);
                    else
                        mPullListView.setBottomEnable(true);
                    hideRefresh();
                    // During a pull-down the list stays visible even when empty, so the pull
                    // gesture keeps its view.
                    if (isRefresh || !(listSetData == null || listSetData.isEmpty()))
                    {
                        mPullListView.setVisibility(View.VISIBLE);
                        ll_to_setAlarm.setVisibility(View.GONE);
                        ll_to_login.setVisibility(View.GONE);
                    }
                    else
                    {
                        mPullListView.setVisibility(View.GONE);
                        ll_to_setAlarm.setVisibility(View.GONE);
                        ll_to_login.setVisibility(View.GONE);
                    }
                }
            }
            catch (Exception e)
            {
                Logger.e(e);
            }
            finally
            {
                // 关闭进度圆圈
                messageCenterActivity.closeProgress();
            }
        }
        
    };
    
    /**
     * Ends the pull-to-refresh gesture on the UI thread: after a pull-down it passes 0 and clears
     * isRefresh; otherwise it passes 1.
     */
    private void hideRefresh()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                if (isRefresh)
                {
                    mPullListView.onRefreshComplete(null, 0);
                    isRefresh = false;
                }
                else
                    mPullListView.onRefreshComplete(null, 1);
            }
        });
    }
    
    /**
     * Switching tabs clears the shown rows right away and starts a fresh load for the newly chosen
     * tab; events for the button being unchecked are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (buttonView == radio1 && isChecked)
        {
            // Setting the other radio to false calls this listener again with isChecked false, and
            // the branch conditions skip that call.
            radio1.setChecked(true);
            radio2.setChecked(false);
            Log.e("devlog", "left");
            // Set before notifyDataSetChanged so any rows drawn afterwards use the alert layout.
            IS_EVENTS_CHECKED = false;
            
            listSetData.removeAll(list);
            listSetData.clear();
            msgAdapter.notifyDataSetChanged();
            onRefreshCallCenter();
            messageCenterActivity.startProgress();
        }
        else if (buttonView == radio2 && isChecked)
        {
            radio1.setChecked(false);
            radio2.setChecked(true);
            Log.e("devlog", "right");
            IS_EVENTS_CHECKED = true;
            // Switching to events always restarts at page 1, and onRefreshCallcenterEvents clears
            // the buffer for that page.
            ATPAGE_EV = 1;
            
            listSetData.removeAll(list);
            listSetData.clear();
            msgAdapter.notifyDataSetChanged();
            initCallcenterEvents();
            messageCenterActivity.startProgress();
        }
    }
    
    /**
     * 初始化个股预警-自选股列表
     */
    private void initAlarmView()
    {
        // Sets up the own-stock list, gives TouchListView the screen size in pixels, clears the
        // adapter's static selection to -1, and attaches a second adapter that carries the bell
        // listener.
        adapter = new IconicAdapter(getActivity(), array);
        stockManagement = (TouchListView)getView().findViewById(R.id.managealarm_list);
        stockManagement.setAdapter(adapter);
        DisplayMetrics dMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        stockManagement.screenWidth = dMetrics.widthPixels;
        stockManagement.screenHeight = dMetrics.heightPixels;
        
        IconicAdapter.mSelectItemIndex = -1;
        adapter = new IconicAdapter(getActivity(), array);
        stockManagement.setAdapter(adapter);
        adapter.setBellClickListener(bellClickListener);
    }
    
    /**
     * Tapping a row's bell opens alert setup for that stock.
     */
    private IconicAdapter.BellClickListener bellClickListener =
            new IconicAdapter.BellClickListener()
            {
                
                @Override
                public void onBellClick(ImageView s, int position)
                {
                    click(position);
                }
            };
    
    /**
     * Builds a Stock from the tapped bean. Market types 0, 1 and 4 go to the alert editor with
     * name and code; any other type shows a not-yet-supported dialog.
     */
    private void click(int position)
    {
        Stock stock =
                new Stock(((IconicAdapter.Bean)adapter.getItem(position)).code, ((IconicAdapter.Bean)adapter.getItem(position)).name);
        int issupport = stock.getMarketType();
        
        if ((issupport == 0) || (issupport == 1) || (issupport == 4))
        {
            String name = stock.getStockName();
            String code = stock.getStockNum();
            Log.v("devlog", "alarm manager name:" + name + "   code:" + code);
            
            messageCenterActivity.changgetoYuJing(name, code, true);
        }
        else
        {
            openTipsDialog();
        }
    }
    
    /**
     * Shows a dialog saying alerts for this security are coming soon; its one button only closes
     * it.
     */
    private void openTipsDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示").setMessage("该证券即将支持预警，敬请期待~")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Redraws the own-stock list after warning flags change in httpCompleted.
     */
    private Handler refrshSelfManagerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            adapter.notifyDataSetChanged();
        }
    };
    
    /**
     * Sends the user-configuration request only for a logged-in user with a non-empty uid;
     * otherwise nothing is sent.
     */
    private void sendGetUserConfiReq()
    {
        if ((PadApplication.mUid != null) && (!PadApplication.mUid.equals("")) && PadApplication.mPassFlag)
        {
            SpecialRequest spReq = ReqMsgNotReadCnt.getUserconfig(PadApplication.mUid, null, null);
            addRequest(spReq);
        }
    }
    
    /**
     * Rebuilds the own-stock rows from the application's list, where each entry is a pair with the
     * code at index 0 and the name at index 1.
     */
    private void initFreeStock()
    {
        array.clear();
        for (int i = 0; i < global.getSelfStockListSize(); i++)
        {
            IconicAdapter.Bean bean = new IconicAdapter.Bean();
            bean.code = global.getSelfStockList(i)[0];
            bean.name = global.getSelfStockList(i)[1];
            array.add(bean);
        }
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Draws listSetData as a mix of date header rows and message rows; an entry whose pubTime is
     * in listTag is a header. Message rows show alert or event fields depending on
     * IS_EVENTS_CHECKED.
     */
    private static class GroupListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private Context mCtx;
        /**
         * This is the fragment's listSetData itself, so getCount follows the fragment's changes.
         */
        private List<LandMineInfo> listContent;
        private Set<String> listTag;
        
        public GroupListAdapter(Context context, List<LandMineInfo> list, Set<String> listTag)
        {
            mCtx = context;
            mInflater = LayoutInflater.from(context);
            listContent = list;
            this.listTag = listTag;
        }
        
        @Override
        public int getCount()
        {
            return listContent.size();
        }
        
        @Override
        public Object getItem(int arg0)
        {
            return null;
        }
        
        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }
        
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // Headers are inflated fresh every time and tagged "-1" so the reuse check below can
            // recognise them.
            if (listTag.contains(listContent.get(position).getPubTime()))
            {
                convertView = mInflater.inflate(R.layout.list_item, null);
                convertView.setTag("-1");
                TextView textView = (TextView)convertView.findViewById(R.id.ItemTitle);
                textView.setTextSize(14.0f);
                textView.setText(listContent.get(position).getPubTime());
            }
            else
            {
                // 日期分组行的视图不能复用为普通消息行
                if (null == convertView || (null != convertView && "-1".equals(convertView.getTag())))
                {
                    // Creates a new message row and caches its child views in a ViewHolder stored
                    // as the tag.
                    convertView = mInflater.inflate(R.layout.call_center_list_item, null);
                    viewHolder = new ViewHolder();
                    
                    viewHolder.timeText = (TextView)convertView.findViewById(R.id.time);
                    
                    viewHolder.titleText = (TextView)convertView.findViewById(R.id.title);
                    viewHolder.contentText = (TextView)convertView.findViewById(R.id.content);
                    viewHolder.tv_icon = (TextView)convertView.findViewById(R.id.image_title_icon);
                    
                    viewHolder.btn_yujing = (Button)convertView.findViewById(R.id.btn_edit_yujing);
                    viewHolder.btn_hangqing = (Button)convertView.findViewById(R.id.btn_look_hangqing);
                    
                    viewHolder.left_arrow = (ImageView)convertView.findViewById(R.id.iv_left_arrow);
                    
                    convertView.setTag(viewHolder);
                }
                else
                {
                    viewHolder = (ViewHolder)convertView.getTag();
                }
                
                // Resets the per-type widgets first, because a reused row may still show buttons
                // from an earlier type-"1" entry.
                viewHolder.btn_hangqing.setVisibility(View.GONE);
                viewHolder.btn_yujing.setVisibility(View.GONE);
                viewHolder.left_arrow.setVisibility(View.VISIBLE);
                
                // The flag is static and shared with the fragment, so rows redrawn after a tab
                // switch follow the new mode.
                if (IS_EVENTS_CHECKED)
                {
                    viewHolder.tv_icon.setVisibility(View.GONE);
                    viewHolder.titleText.setText(listContent.get(position).getMyStockString());
                    viewHolder.titleText.setTextColor(mCtx.getResources().getColor(R.color.sub_title_blue));
                }
                else
                {
                    viewHolder.tv_icon.setVisibility(View.VISIBLE);
                    viewHolder.titleText.setText(listContent.get(position).stockName);
                    viewHolder.titleText.setTextColor(Color.GRAY);
                }
                
                viewHolder.timeText.setText(listContent.get(position).getPubTime());
                viewHolder.contentText.setText(listContent.get(position).getTitle());
                
                viewHolder.contentText.setMaxLines(2);
                viewHolder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                // Outline drawable for the type label: a 1 px stroke in the label colour, a 3 px
                // corner radius and a transparent fill.
                GradientDrawable gd = new GradientDrawable();
                int strokeWidth = 1; // 边框宽度
                int roundRadius = 3; // 圆角半径
                int fillColor = Color.parseColor("#00000000");// 内部填充颜色
                
                // Type "1" replaces the label and arrow with the quote and alert buttons; types
                // "2" to "4" set the label text and colour. Any other value leaves the label as it
                // was, which on a reused row can be the previous text.
                if ("1".equals(listContent.get(position).getUrl()))
                {
                    viewHolder.tv_icon.setVisibility(View.INVISIBLE);
                    viewHolder.btn_yujing.setVisibility(View.VISIBLE);
                    viewHolder.btn_hangqing.setVisibility(View.VISIBLE);
                    viewHolder.left_arrow.setVisibility(View.GONE);
                }
                else if ("2".equals(listContent.get(position).getUrl()))
                {
                    // Label "公告" (announcement) in red.
                    viewHolder.tv_icon.setText("公告");
                    viewHolder.tv_icon.setTextColor(Color.parseColor("#ff0000"));
                    gd.setColor(fillColor);
                    gd.setCornerRadius(roundRadius);
                    gd.setStroke(strokeWidth, Color.parseColor("#ff0000"));
                    viewHolder.tv_icon.setBackgroundDrawable(gd);
                }
                else if ("3".equals(listContent.get(position).getUrl()))
                {
                    // Label "研报" (research report) in dark grey.
                    viewHolder.tv_icon.setText("研报");
                    viewHolder.tv_icon.setTextColor(Color.parseColor("#363636"));
                    gd.setCornerRadius(roundRadius);
                    gd.setStroke(strokeWidth, Color.parseColor("#363636"));
                    gd.setColor(fillColor);
                    viewHolder.tv_icon.setBackgroundDrawable(gd);
                }
                else if ("4".equals(listContent.get(position).getUrl()))
                {
                    // Label "数据" (data) in blue.
                    viewHolder.tv_icon.setText("数据");
                    viewHolder.tv_icon.setTextColor(Color.parseColor("#1775f2"));
                    gd.setCornerRadius(roundRadius);
                    gd.setStroke(strokeWidth, Color.parseColor("#1775f2"));
                    gd.setColor(fillColor);
                    viewHolder.tv_icon.setBackgroundDrawable(gd);
                }
                // New listeners are set on every bind so each button acts on this row's position.
                viewHolder.btn_hangqing.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Log.v("devlog", "查看行情");
                        // Uses stockName and the full code that handleConfigData stored as author.
                        String name = listContent.get(position).stockName;
                        String code = listContent.get(position).getAuthor();
                        
                        Stock stock = new Stock(code, name);
                        CustomFragmentManger.openChartFragment(true, messageCenterActivity.getSupportFragmentManager(), "chart", stock);
                        // Opens the chart and then finishes the message-center activity.
                        messageCenterActivity.finish();
                    }
                });
                
                viewHolder.btn_yujing.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        String name = listContent.get(position).stockName;
                        String code = listContent.get(position).getAuthor();
                        
                        Log.v("devlog", "修改预警 name:" + name + "   code:" + code);
                        
                        // Opens alert editing for this row's stock through the same path as the
                        // own-stock bell.
                        messageCenterActivity.changgetoYuJing(name, code, true);
                    }
                });
            }
            return convertView;
        }
        
        /**
         * Caches a message row's child views so reused rows skip findViewById.
         */
        class ViewHolder
        {
            TextView timeText;
            TextView titleText;
            TextView contentText;
            
            TextView tv_icon;
            Button btn_yujing;
            Button btn_hangqing;
            ImageView left_arrow;
        }
    }
    
}
