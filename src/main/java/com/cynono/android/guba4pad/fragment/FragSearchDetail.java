/*
 * Runs a search screen with three modes, picked from a popup: stock bars, post content and post
 * authors. In bar mode a search fires on every edit. The other two modes search only when the
 * keyboard's search or Enter action is used. Each search encodes the text into SEARCH_TEXT and
 * sends one request, and httpCompleted uses the request's msg_id to choose a parser. Parsed
 * results go into fields, then a message to mRefreshHandler makes the list adapters, which read
 * those fields on every call, redraw on the handler's thread. Article searches are paged: nowpage
 * counts the next page, and a clean message resets lists, adapters and paging before a new query.
 */
package com.cynono.android.guba4pad.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaArticle;
import com.cynono.android.guba.model.GubaSearchStock;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.observer.OnSearchClicked;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.activity.GubaProjSearchActivity;
import com.cynono.android.gubaproj.guba.util.GubaFollowController;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.DataAdapter;
import com.cynono.android.list.GubaListAdapter;
import com.cynono.android.list.GubaListView;
import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;
import com.cynono.android.util.DataOperation;
import com.cynono.android.util.StrUtils;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 股吧 搜索
public class FragSearchDetail extends GubaBasefragment implements
        View.OnClickListener {

    private ImageView deleteText;
    private EditText edit;
    /**
     * Reads mDataListStock on every call, so it stays attached while parseSearchGuba swaps that
     * list.
     */
    private GubaAdapter mAdapterStock = new GubaAdapter();
    private ListView mListViewStock;
    Activity mActivity;
    /**
     * The request most recently sent by sendRequest; acceptResponse returns false for any other
     * request.
     */
    private SpecialRequest mCurrentRequest;
    public TextView tvNoData;
    public ProgressBar pbSearch;
    /**
     * Index into type and one of the TYPE_SEARCH_ constants; it starts at 0, bar-name search.
     */
    private int mCurrentType = 0;

    /**
     * Button labels indexed by search type: 0 by bar name, 1 by content, 2 by author.
     */
    private static final String[] type = { "按吧名", "按内容", "按作者" };
    //搜索类型
    public final int PAGENUM=20;
    /**
     * Encoded query shared by doSearch, doSearchQuick and sendRequest. In content and author
     * modes, editing the box alone does not change it, so load-more requests keep paging the last
     * submitted query.
     */
    public String SEARCH_TEXT = "";
    public static final String TAG = GubaProjSearchActivity.class.getSimpleName();
    private final int TYPE_SEARCH_GUBA = 0;
    private final int TYPE_SEARCH_TITLE = 1;
    private final int TYPE_SEARCH_AUTHOR = 2;
    /**
     * Stamped on each request as msg_id and read back in httpCompleted to pick the parser.
     */
    private final int MSG_ID_TYPE_GUBA = 1111;//搜股吧
    private final int MSG_ID_TYPE_TITLE = 1112;//搜帖子
    private final int MSG_ID_TYPE_AUTHOR = 1113;//搜作者

    /**
     * Bar search results; parseSearchGuba replaces the whole list on each reply.
     */
    private ArrayList<Stock> mDataListStock = new ArrayList<Stock>();
    /**
     * Holds every article page of the current query. parseArticleList appends here, and the
     * refresh message copies it into mDataListArticle, which the article adapter reads.
     */
    private ArrayList<GubaArticle> mCopyListArticle = new ArrayList<GubaArticle>();
    private ArrayList<GubaArticle> mDataListArticle = new ArrayList<GubaArticle>();
    /**
     * Set in onAttach from the parent fragment; used by the cancel button.
     */
    public OnSearchClicked onClickedMode;
    private View popView;
    private PopupWindow popupWindow;
    /**
     * what codes handled by mRefreshHandler.
     */
    private final int HANDLER_MSG_ID_REFRESH = 0;
    private final int HANDLER_MSG_ID_CLEAN = 1;
    private final int HANDLER_MSG_GUBA_REFRESH = 2;
    private final int HANDLER_MSG_ID_NO_MORE=3;
    private final int HANDLER_SHOW_INPUT_METHOD=4;
    /**
     * Next page to request in article searches: clean resets it to 1 and each article refresh adds
     * one. Example: a new query fetches p=1, the refresh makes nowpage 2, so the first load-more
     * asks for p=2.
     */
    int nowpage = 1;

    /**
     * Handles the add button in a stock row, taking the row position from the tag set in
     * GubaAdapter.getView. A topic entry reaches addTopic only when openLoginDialog returns false;
     * any other entry goes straight to addStock.
     */
    View.OnClickListener AddDelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int positon = (Integer) v.getTag();
            Logger.d("AddDelClickListener:positon = " + positon);
            Stock stock = mDataListStock.get(positon);
            if (Stock.isTopicStock(stock.getStockNum())) {				
                if(!openLoginDialog()){				
                    addTopic(stock);
                }
            } else {
                addStock(stock);
            }
        }
    };
    /**
     * Article list adapter; each clean message replaces it with a new instance.
     */
    private GubaNewMainAdapter mAdapterArticle = new GubaNewMainAdapter();

    private GubaListView mListViewArticle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_search_detail, container,
                false);
        // Must run before setSearchType, since it assigns edit, which setSearchType uses when the
        // type changes.
        initView2(view);

        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        // user interface
        btnSearchType = (Button) view.findViewById(R.id.btnSearchType);
        btnSearchType.setOnClickListener(this);
        initPopupWindow();
        // On first creation mCurrentType already equals the argument, so this call only sets the
        // button label.
        setSearchType(mCurrentType);
        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the keyboard helpers. The parent fragment must implement OnSearchClicked, or
        // the cast throws ClassCastException.
        mActivity = activity;
        onClickedMode = (OnSearchClicked) getParentFragment();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // While isButtonEnable returns false, all three buttons are ignored.
        if (isButtonEnable()) {
            if (v.getId() == R.id.deletetext) {
                // Clearing the box fires afterTextChanged; in bar mode that runs doSearchQuick,
                // which sends nothing for empty text.
                edit.setText("");
            } else if (vid == R.id.btnCancel) {
                // Asks the parent to leave search, passing mode 0.
                onClickedMode.onSearchClickedMode(0);
            } else if (vid == R.id.btnSearchType) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    hidePopWindow();
                } else {
                    showPopWindow(v);
                }
            }
        }

    }

    /**
     * Live search for bar mode, called on each text change. Unlike doSearch it neither clears the
     * lists nor shows the progress bar. Empty text sends nothing.
     */
    protected void doSearchQuick() {
        if (edit.getText().length() != 0) {
            // '%' is encoded before spaces; otherwise the '%' in each inserted %20 would turn into
            // %2520. Example: "a b%" becomes "a b%25" and then "a%20b%25".
            String strSearch = edit.getText().toString().trim().replace("%",
                    "%25");
            strSearch = strSearch.replace(" ", "%20");
            strSearch = DataOperation.convertSearchContent(strSearch, "utf-8");
            SEARCH_TEXT = strSearch;
            sendRequest(TYPE_SEARCH_GUBA, 1);
        }
    }

    /**
     * Full search in the current mode. Empty text does nothing: no clean, no progress bar, no
     * request.
     */
    protected void doSearch() {
        if (edit.getText().length() != 0) {
            String strSearch = edit.getText().toString().trim().replace("%",
                    "%25");
            strSearch = strSearch.replace(" ", "%20");
            strSearch = DataOperation.convertSearchContent(strSearch, "utf-8");
            SEARCH_TEXT = strSearch;
            // The message is only queued here, so it runs after this call returns but before any
            // later result message posted to the same handler.
            mRefreshHandler.sendEmptyMessage(HANDLER_MSG_ID_CLEAN);
            // 显示进度
            mHander.sendEmptyMessage(1);
            // Always page 1; later pages come from onGetDown using nowpage.
            sendRequest(mCurrentType, 1);
        }
    }

    /**
     * Builds the URL for TYPE, sends it through EmNetManager with this fragment as listener, and
     * records it as mCurrentRequest. The server type is 3 for bars, 1 for content and 2 for
     * authors. Only content and author requests carry page size and PAGE, so bar results come as
     * one unpaged list. Example: content page 2 sends "?type=1&text=...&ps=20&p=2". A TYPE outside
     * 0..2 sends nothing and leaves mCurrentRequest as it was.
     */
    public void sendRequest(int TYPE, int PAGE) {
        if (TYPE == TYPE_SEARCH_GUBA) {
            String mUrl = GubaApiConstants.GubaAPI_Search + "?type=3&text=" + SEARCH_TEXT;
            SpecialRequest request = new SpecialRequest(mUrl, true, true);
            request.msg_id = MSG_ID_TYPE_GUBA;
            EmNetManager.getInstance().addRequest(request, true, this);
            mCurrentRequest = request;
        } else if (TYPE == TYPE_SEARCH_TITLE) {
            String mUrl = GubaApiConstants.GubaAPI_Search + "?type=1&text="+SEARCH_TEXT+"&ps="+PAGENUM+"&p="+PAGE;
            SpecialRequest request = new SpecialRequest(mUrl, true, true);
            request.msg_id = MSG_ID_TYPE_TITLE;
            EmNetManager.getInstance().addRequest(request, true, this);
            mCurrentRequest = request;
        } else if (TYPE == TYPE_SEARCH_AUTHOR) {
            String mUrl = GubaApiConstants.GubaAPI_Search + "?type=2&text="+SEARCH_TEXT+"&ps="+PAGENUM+"&p="+PAGE;
            SpecialRequest request = new SpecialRequest(mUrl, true, true);
            request.msg_id = MSG_ID_TYPE_AUTHOR;
            EmNetManager.getInstance().addRequest(request, true, this);
            mCurrentRequest = request;
        }
    }

    /**
     * Binds the views, wires the search box to its two search paths, and sets up both result lists
     * with their click handlers.
     */
    public void initView2(View root) {
        pbSearch = (ProgressBar) root.findViewById(R.id.pbSearch);
        edit = (EditText) root.findViewById(R.id.searchbox);
        edit.setSingleLine(true);
        edit.setCursorVisible(true);
        // Together with single-line input, this makes the keyboard show a search action.
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG, actionId + "," + event);
                // A hardware Enter arrives with a key event and may carry another action id, so
                // both are checked. The event can be null for IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    ((InputMethodManager) getActivity()
                            .getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // True consumes the action; false leaves other actions to default handling.
                    return true;
                }
                return false;
            }
        });

        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // do search when text is change
                if (mCurrentType == TYPE_SEARCH_GUBA) {
                    Logger.d("" + s.toString());
                    doSearchQuick();
                }
            }

        });

        mListViewArticle = (GubaListView) root.findViewById(R.id.qlist);
        mListViewStock = (ListView) root.findViewById(R.id.liststock);
        deleteText = (ImageView) root.findViewById(R.id.deletetext);
        deleteText.setOnClickListener(this);
        tvNoData = (TextView) root.findViewById(R.id.tvNoData);
        // Pull-to-refresh is off, so only the load-more callback below does work.
        mListViewArticle.setRefreshValid(false);

        mListViewArticle.setOnRefreshListener(new NewsRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                Logger.d("onRefresh");
            }

            @Override
            public void onGetDown() {
                // 加载更多
                Logger.d("onGetDown");
                // Requests the next page of the stored query; nowpage already points past the last
                // loaded page.
                sendRequest(mCurrentType, nowpage);
            }
        });

        // 帖子列表
        mListViewArticle.setOnItemClickListener2(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position is used directly as an index into mDataListArticle.
                OpenFragUtils
                        .openPostArticle(
                                mDataListArticle.get(position).getmArticleId() + "",
                                mDataListArticle.get(position).getmArticleYID() + "",
                                mDataListArticle.get(position).getTitleSource(),
                                false, false);
            }
        });
        // 点击其他
        mListViewArticle
                .setOnItemContentClickListener(new GubaListAdapter.OnItemContentClickListener() {

                    @Override
                    public void onClick(int position, View view, int type) {
                        // Type codes: 0 bar name, 2 forward, 3 comment, 4 content. Any other code
                        // does nothing.
                        switch (type) {
                            case 0:// 点击吧名
                                // Opens a stock bar (1), or a topic bar (2) when isTopicStock
                                // accepts the article's code.
                                int stockType = 1;
                                String stockCode = getDataList().get(position).getmArticleCode();
                                if (Stock.isTopicStock(stockCode)) {
                                    stockType = 2;
                                }
                                OpenFragUtils.openGubaStockHome(stockType,
                                        getDataList().get(position).getmArticleStockName(),
                                        getDataList().get(position).getmArticleCode());
                                break;
                            case 2:// 点击转发
                                String postId;
                                String postTitle;
                                String postText;
                                // When YID is 0, the forward targets this post: the title is built
                                // from its author, nick name, title and IP, and the text is empty.
                                // Otherwise it targets the post with id YID: this post's title is
                                // kept and the text is built from this post's body.
                                if (getDataList().get(position).getmArticleYID() == 0) {
                                    postId = getDataList().get(position).getmArticleId() + "";
                                    postTitle = GubaInfoUtil.getReferTitlePost(
                                            getDataList().get(position).getmArticleUserNickName(),
                                            getDataList().get(position).getmArticleUserId(),
                                            getDataList().get(position).getmArticleTitle(),
                                            getDataList().get(position).getmArticleIP());
                                    postText = "";
                                } else {
                                    postId = getDataList().get(position).getmArticleYID() + "";
                                    postTitle = getDataList().get(position).getmArticleTitle();
                                    postText = GubaInfoUtil.getReferTextPost(
                                            getDataList().get(position).getmArticleUserNickName(),
                                            getDataList().get(position).getmArticleUserId(),
                                            getDataList().get(position).getmArticleTEXT(),
                                            getDataList().get(position).getmArticleIP());
                                }
                                OpenFragUtils.startReferPost(getActivity(),
                                        postId, postTitle, postText);
                                break;
                            case 3:// 点击评论
                                // If the post has comments, its page opens; with none, the reply
                                // editor opens at once, addressed to the name from getUserName.
                                if (getDataList().get(position).getmArticleCommCount() > 0) {
                                    OpenFragUtils
                                            .openPostArticle(
                                                    getDataList().get(position).getmArticleId()
                                                            + "",
                                                    getDataList().get(position).getmArticleYID() + "",
                                                    getDataList().get(position).getTitleSource(),
                                                    false, false);
                                } else {
                                    String showName = GubaInfoUtil
                                            .getUserName(getDataList().get(position)
                                                            .getmArticleUserNickName(),
                                                    getDataList().get(position)
                                                            .getmArticleIP());
                                    OpenFragUtils.startReplyPost(getActivity(),
                                            getDataList().get(position).getmArticleId() + "", "",
                                            showName);
                                }
                                break;
                            case 4:// 点击内容
                                OpenFragUtils.openPostArticle(
                                        getDataList().get(position).getmArticleId() + "",
                                        getDataList().get(position).getmArticleYID() + "",
                                        getDataList().get(position).getTitleSource(),
                                        false, false);
                                break;
                        }
                    }

                });

        mListViewStock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Stock stock = mDataListStock.get(position);
                // isTopic2 on getCode picks home type 2, otherwise 1; both branches pass
                // getStockNum as the code.
                if (stock.isTopic2(stock.getCode())) {
                    OpenFragUtils.openGubaStockHome(
                            2, stock.getStockName(),
                            stock.getStockNum());
                } else {
                    OpenFragUtils.openGubaStockHome(
                            1, stock.getStockName(),
                            stock.getStockNum());
                }
            }
        });
        // Profile taps go to mHeadClickListener, which reads the row position from the view's tag.
        mListViewArticle.setOnImageProfileClickListener(mHeadClickListener);
        mListViewArticle.setFooterHeight(getResources().getDimensionPixelSize(
                R.dimen.footer_height));
        deleteText.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the author's home (type 0) for a tapped avatar. The tag position is checked against
     * the current list size, because refresh or clean may have replaced the list. An out-of-range
     * tap only logs, and an empty user id opens nothing.
     */
    View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            Logger.d("mHeadClickListener position == " + position);
            Logger.d("getDataList Size = " + getDataList().size());
            if (position >= getDataList().size()) {
                Logger.d("数组越界");
            } else {
                String UID = getDataList().get(position)
                        .getmArticleUserId();
                if (!StrUtils.isEmpty(UID)) {
                    OpenFragUtils.openGubaStockHome(0,
                            getDataList().get(position).getmArticleUserNickName(), UID);
                }
            }
        }
    };

    /**
     * Built without a Looper, so it runs on the thread that creates the fragment; every list,
     * adapter and paging change goes through it, whatever thread calls httpCompleted. Messages run
     * in send order, so a clean always runs before refresh messages sent after it.
     */
    private Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // parseSearchGuba replaces mDataListStock, and the adapter reads that field on every
            // call, so it sees the new list.
            if (msg.what == HANDLER_MSG_GUBA_REFRESH) {
                Logger.d("mDataStockList size = " + mDataListStock.size());
                // The adapter is attached on the first result only; later results just notify it.
                if (mListViewStock.getAdapter() == null) {
                    mListViewStock.setAdapter(mAdapterStock);
                }
                mAdapterStock.notifyDataSetChanged();
                if (mAdapterStock.isEmpty() == true) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            } else if (msg.what ==HANDLER_MSG_ID_NO_MORE) {
                // Turns load-more off. parseArticleList sends this right after the refresh for an
                // empty page, so it overrides the setBottomEnable(true) that refresh applies when
                // earlier pages exist.
                mListViewArticle.setBottomEnable(false);

            } else if (msg.what == HANDLER_MSG_ID_REFRESH) {
                // Cloning gives the adapter its own list object, so later appends to
                // mCopyListArticle stay hidden until the next refresh.
                mDataListArticle = (ArrayList<GubaArticle>) mCopyListArticle
                        .clone();
                Logger.d("mDataListArticle Size = " + mDataListArticle.size());
                if (mListViewArticle.getAdapter() == null) {
                    mListViewArticle.setDataAdapter(mAdapterArticle);
                }
                mAdapterArticle.notifyDataSetChanged();
                if (mAdapterArticle.isEmpty() == true) {
                    tvNoData.setVisibility(View.VISIBLE);
                    // No articles at all: show the empty text and stop load-more.
                    mListViewArticle.setBottomEnable(false);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    mListViewArticle.setBottomEnable(true);
                }
                mListViewArticle.onRefreshComplete("", 1);
                closeProgress();
                // Rises on every refresh, empty pages included. Example: if page 3 comes back
                // empty, nowpage becomes 4 while load-more is disabled.
                nowpage++;
            } else if (msg.what == HANDLER_MSG_ID_CLEAN) {
                // Resets state for both modes: accumulated and shown articles, a new article
                // adapter set on the list, page counter back to 1, the list's own state via reset,
                // the empty text and the bar results.
                mCopyListArticle.clear();
                mDataListArticle = new ArrayList<>();
                mAdapterArticle = new GubaNewMainAdapter();
                mListViewArticle.setDataAdapter(mAdapterArticle);
                mAdapterArticle.notifyDataSetChanged();
                nowpage = 1;
                mListViewArticle.reset();
                tvNoData.setVisibility(View.GONE);

                // Empties whichever list parseSearchGuba last assigned, since the field holds that
                // reference.
                mDataListStock.clear();
                mAdapterStock.notifyDataSetChanged();
            }else if (msg.what == HANDLER_SHOW_INPUT_METHOD) {
                // Sent with a delay from onCustomResume.
                showInputMethod(mActivity, edit);
                }
        }

    };
    private TextView btnCancel;
    private Button btnSearchType;
    /**
     * Shows the soft keyboard for view. Any exception from the service lookup or the call is
     * swallowed, leaving the keyboard hidden.
     */
    public static void showInputMethod(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception e) {

        }
    }
    /**
     * Row holder for the stock list. The constructor stores itself as the row's tag, and getView
     * reads it back when a row is recycled.
     */
    public static class Holder {
        ImageView imgAddDel;
        TextView tvStockInfo;
        TextView tvStockStatus;

        public Holder(View view) {
            imgAddDel = (ImageView) view.findViewById(R.id.imgAddStock);
            tvStockInfo = (TextView) view.findViewById(R.id.tvStockInfo);
            tvStockStatus = (TextView) view.findViewById(R.id.tvStockStatus);
            view.setTag(this);
        }
    }

    /**
     * Adapter over mDataListStock. Each row shows name and code, a followed status and an add
     * button wired to AddDelClickListener.
     */
    class GubaAdapter extends BaseAdapter {
        Context mContext;
        @Override
        public int getCount() {
            return mDataListStock.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataListStock.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // New rows inflate query_stock_item with no parent; recycled rows reuse the Holder
            // from their tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.query_stock_item, null);
                holder = new Holder(convertView);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Stock stock = mDataListStock.get(position);
            holder.tvStockInfo.setText(stock.getStockName() + "("
                    + stock.getStockNum() + ")");
            // MyApp decides whether the code is already followed. A followed topic shows the
            // collected text, any other followed code the watchlist text, and the button shows the
            // remove icon.
            if (MyApp.getMyApp().isAdded(stock.getStockNum())) {
                if (Stock.isTopicStock(stock.getStockNum())) {
                    holder.tvStockStatus.setText("已加入收藏");
                } else {
                    holder.tvStockStatus.setText("已添加自选");
                }
                holder.imgAddDel.setImageResource(R.drawable.guba_search_remove);
            } else {
                holder.tvStockStatus.setText("");
                holder.imgAddDel.setImageResource(R.drawable.guba_search_add);
            }
            // Tag and listener are reset on every bind, because a recycled row may now show a
            // different position.
            holder.imgAddDel.setTag(position);
            holder.imgAddDel.setOnClickListener(AddDelClickListener);
            return convertView;
        }
    }
    /**
     * Asks GubaFollowController to follow a topic for MyApp.mUid with its dialog off. The callback
     * Handler gets a Bundle in msg.obj holding the stock, then redraws the stock list so the row
     * status matches MyApp.
     */
    private void addTopic(Stock stock) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("stock", stock);
        bundle.putBoolean("isDialogShow", false);
        GubaFollowController.getInstance().followTopic(getActivity(),
                MyApp.mUid, bundle, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bundle bundle = (Bundle) msg.obj;
                        Stock stock = (Stock) bundle.get("stock");
                        if (stock.getIsAdd()) {
                            // 收藏成功
                        }
                        mAdapterStock.notifyDataSetChanged();
                        super.handleMessage(msg);
                    }
                });
    }

    /**
     * Follows a stock like addTopic does, but sends a new Stock built from the code and name, with
     * one trailing "吧" dropped from the name. Example: "abc吧" is sent as "abc".
     */
    private void addStock(Stock stock) {
        Bundle bundle = new Bundle();
        String code = stock.getStockNum();
        String name = stock.getStockName();
        if (name.endsWith("吧")) {// 去掉"吧"字
            name = name.substring(0, name.length() - 1);
        }
        Stock stk = new Stock(code, name);
        bundle.putSerializable("stock", stk);
        bundle.putBoolean("isDialogShow", false);
        GubaFollowController.getInstance().followStock(getActivity(),
                MyApp.mUid, bundle, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bundle bundle = (Bundle) msg.obj;
                        Stock stock = (Stock) bundle.get("stock");
                        Logger.d("result = " + stock.getIsAdd());
                        if (stock.getIsAdd()) {
                            // 自选成功
                        }
                        mAdapterStock.notifyDataSetChanged();
                        super.handleMessage(msg);
                    }
                });
    }

    @Override
    public boolean acceptResponse(RequestInterface request) {
        // True only for the request sendRequest sent last; mCurrentRequest stays null until the
        // first search is sent.
        return mCurrentRequest.equals(request);
    }

    /**
     * Appends one parsed page to mCopyListArticle, then sends a refresh message. A null or empty
     * page also sends the no-more message after it. Views are not touched here; only the handler
     * updates them.
     */
    private void parseArticleList(String content) {
        ArrayList<GubaArticle> list = GubaArticle.parse(content);
        if (list != null && list.size() > 0) {
            int SIZE=list.size();
            for (int i = 0; i < SIZE; i++) {
                mCopyListArticle.add(list.get(i));
            }
        }
        mRefreshHandler.sendEmptyMessage(HANDLER_MSG_ID_REFRESH);
        if(list==null||list.size ()==0) {
            mRefreshHandler.sendEmptyMessage(HANDLER_MSG_ID_NO_MORE);
        }
    }

    /**
     * The article list that the adapters and click handlers read. Refresh and clean replace this
     * field, so a reference kept by a caller goes stale.
     */
    public ArrayList<GubaArticle> getDataList() {
        return mDataListArticle;
    }

    @Override
    public void httpCompleted(ResponseInterface resp) {
        if (resp != null && resp instanceof SpecialResponse) {
            SpecialResponse response = (SpecialResponse) resp;
            switch (response.msg_id) {
                case MSG_ID_TYPE_GUBA:
                    Log.e("TAG", response.content);
                    // 隐藏进度
                    mHander.sendEmptyMessage(0);
                    Logger.d(response.content);
                    parseSearchGuba(response.content);
                    mRefreshHandler.sendEmptyMessage(HANDLER_MSG_GUBA_REFRESH);
                    break;
                case MSG_ID_TYPE_TITLE:
                    mHander.sendEmptyMessage(0);
                    Logger.d(response.content);
                    parseArticleList(response.content);
                    break;
                case MSG_ID_TYPE_AUTHOR:
                    mHander.sendEmptyMessage(0);
                    Logger.d(response.content);
                    parseArticleList(response.content);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bar search has no paging, so each reply replaces the list instead of adding to it.
     */
    private void parseSearchGuba(String content) {
        mDataListStock = GubaSearchStock.parse(content);
    }

    // mode 1 shows the stock list, any other mode the article list
    protected void setListVisableMode(int mode) {
        if (mode == 1) {
            mListViewStock.setVisibility(View.VISIBLE);
            mListViewArticle.setVisibility(View.GONE);
        } else {
            mListViewStock.setVisibility(View.GONE);
            mListViewArticle.setVisibility(View.VISIBLE);
        }
    }

    // user interface
    private void initPopupWindow() {
        // Popup content holding three type options, all handled by popClickListener.
        popView = View.inflate(getActivity(), R.layout.guba_search_popwindow,
                null);
        popView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popView.findViewById(R.id.tvSearchType0).setOnClickListener(
                popClickListener);
        popView.findViewById(R.id.tvSearchType1).setOnClickListener(
                popClickListener);
        popView.findViewById(R.id.tvSearchType2).setOnClickListener(
                popClickListener);
        popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns true only if the popup was showing and has now been dismissed.
     */
    public boolean hidePopWindow() {
        boolean isHide = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            isHide = true;
        }
        return isHide;
    }

    /**
     * Puts the popup's top-left corner just under the anchor, in screen coordinates. Example: a
     * button at (40, 100) with height 48 places it at (40, 148).
     */
    private void showPopWindow(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                location[1] + v.getHeight());
    }

    /**
     * Applies the chosen type; the bar option also hides the progress bar. The second
     * setSearchType call passes the current type, so it changes only the button label.
     */
    private View.OnClickListener popClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvSearchType0) {
                setSearchType(0);
                hideProgress();
            } else if (id == R.id.tvSearchType1) {
                setSearchType(1);
            } else if (id == R.id.tvSearchType2) {
                setSearchType(2);
            }
            setSearchType(mCurrentType);
            hidePopWindow();
        }
    };

    /**
     * A new type sets its hint and length limit (6 characters for bars, 20 otherwise), resets
     * paging, sends a clean, shows the matching list and reruns the search with the current text.
     * Choosing the active type skips all of that. Either way the button label comes from type.
     */
    protected void setSearchType(int TYPE) {
        if (mCurrentType != TYPE) {
            mCurrentType = TYPE;
            if (TYPE == TYPE_SEARCH_GUBA) {
                edit.setHint("请输入个股代码或吧名");
                edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        6) });
                nowpage = 1;
                mRefreshHandler.sendEmptyMessage(HANDLER_MSG_ID_CLEAN);
                setListVisableMode(1);
                doSearch();
            } else if (TYPE == TYPE_SEARCH_TITLE) {
                edit.setHint("请输入关键字");
                edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        20) });
                nowpage = 1;
                mRefreshHandler.sendEmptyMessage(HANDLER_MSG_ID_CLEAN);
                setListVisableMode(2);
                doSearch();
            } else if (TYPE == TYPE_SEARCH_AUTHOR) {
                edit.setHint("请输入作者昵称");
                edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        20) });
                nowpage = 1;
                mRefreshHandler.sendEmptyMessage(HANDLER_MSG_ID_CLEAN);
                setListVisableMode(3);
                doSearch();
            }
        }
        btnSearchType.setText(type[mCurrentType]);
    }

    @Override
    public boolean onCustomKeyDown() {
        // Consumes the key only when it closed the popup.
        return hidePopWindow();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the popup and the keyboard when the fragment leaves the foreground.
        hidePopWindow();
        hideInputMethod();
    }

    /**
     * Hides the keyboard through the focused view's window, then through the search box's window.
     * If no view has focus, the first call throws, and the catch also skips the second.
     */
    private void hideInputMethod() {
        try {
            if (mActivity != null && edit != null) {
                InputMethodManager imm = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    // 0 hides the progress bar, 1 shows it
    Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    showProgress();
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * The null check covers calls made before onCreateView has bound pbSearch.
     */
    public void showProgress() {
        if (pbSearch != null) {
            pbSearch.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (pbSearch != null) {
            pbSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCustomResume() {
        super.onCustomResume();
        // Focus is taken first; the keyboard is requested half a second later through
        // mRefreshHandler.
        edit.requestFocus();
        mRefreshHandler.sendEmptyMessageDelayed(HANDLER_SHOW_INPUT_METHOD, 500);
    }

    /**
     * Article adapter for GubaListView. getCount, isEmpty and getList call getDataList each time,
     * so they follow the list that refresh and clean swap in.
     */
    public class GubaNewMainAdapter extends DataAdapter {


        @Override
        public int getCount() {
            return getDataList().size();
        }

        @Override
        public boolean isEmpty() {
            return getDataList().size() == 0;
        }

        @Override
        public HashMap<String, String> getMap() {
            // Builds a new map on each call, pairing each row key with a GubaArticle member name;
            // getClazz names that class.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("profileImageUrl", "mArticleShowHead");
            map.put("userName", "mArticleShowAuthor");
            map.put("from", "mArticleShowFrom");
            map.put("title", "mArticleTitle");
            map.put("text", "mArticleTEXT");
            map.put("publishTime", "mArticleTIME");
            map.put("hasPic", "mArticleIG");
            map.put("thumbnailPic", "mArticlePic");
            map.put("lastReplyTime", "mArticleHT");
            map.put("vUser1", "mArticleVUser");
            map.put("clcikCount", "mArticleClickCount");
            map.put("commentCount", "mArticleCommCount");
            map.put("fowardCount", "mArticleTransCount");
            return map;
        }

        @Override
        public List getList() {
            return getDataList();
        }

        @Override
        public Class getClazz() {
            return GubaArticle.class;
        }

    }
}
