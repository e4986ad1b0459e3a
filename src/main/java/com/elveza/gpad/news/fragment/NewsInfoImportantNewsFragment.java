/*
 * Shows the headline news list in a pull-to-refresh grid and keeps the last first-page result in
 * the base class's object cache. onActivityCreated sets up the grid, which sends the first
 * request, then shows any cached list until a reply arrives. Pulling down requests the first page
 * again and replaces the list. Pulling up requests by the minimum id from the last reply and
 * appends the results. Replies go through mHandler, where they are parsed, merged into arrayNews
 * and pushed to the adapter.
 */
package com.elveza.gpad.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.Logger;
import com.elveza.android.pulltorefresh.library.PullToRefreshBase;
import com.elveza.android.pulltorefresh.library.PullToRefreshGridView;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.NewsImportantAdapter;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.cynono.android.global.GlobalFunction;

import java.util.ArrayList;

public class NewsInfoImportantNewsFragment extends MyBaseFragment implements View.OnTouchListener {
    /**
     * Kept across onCreateView calls so the inflated layout and its grid are reused rather than
     * rebuilt.
     */
    private View root;
    public NewsImportantAdapter adapterNews;
    public LayoutInflater mInflater;
    private Activity mActivity;
    public ArrayList<NewsInfoBean> arrayNews = new ArrayList<NewsInfoBean>();//要闻集合
    /**
     * Chooses between appending and replacing in parseArticleList, and blocks caching of appended
     * pages.
     */
    private boolean mIsBottomRefresh = false;
    private PullToRefreshGridView gridView;
    // 消息标识
    public final int MSG_ID_ARTICLE_LIST = 1000;
    public final int MSG_ID_BULLETIN = 1001;
    public final int HANDLER_MSG_DATA_REFRESH = 0;
    public final int HANDLER_MSG_BULLETIN_REFRESH = 1;
    public int page = 1;
    public int NUM = 20;
    /**
     * Replaced on every parsed reply, including pull-down ones, and used to build the pull-up URL.
     */
    private String mMinId = "";
    private boolean isClick = false;// 是否点过

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read only on the first call; later calls return the same root.
        if (root == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.tabIndex = bundle.getInt("TAB_INDEX");
                this.strTabText = bundle.getString("TAB_TEXT");
                this.tabColumn = bundle.getString("TAB_COLUMN");
            }
            root = inflater.inflate(R.layout.news_fragment_ywjh, null);
            mInflater = inflater;
            
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned again.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }
    
    
    private void initView() {
        initGridView();
    }
    
    
    private void initGridView() {
        
        gridView = (PullToRefreshGridView) root.findViewById(R.id.gridview_yw);
        /**
         * 设置上拉加载、下拉刷新模式
         */
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        /**
         * 设置刷新事件监听
         */
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down resets paging and clears the bottom flag, so the reply replaces the
                // list and is cached.
                page = 1;
                mIsBottomRefresh = false;
                sendGubaRequest(page - 1);
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                page++;// 当上拉时 页码变大
                mIsBottomRefresh = true;
                sendGubaRequestForBottom();
            }
        });
        // The first request goes out as soon as the grid is ready. mIsBottomRefresh is still
        // false, so its reply replaces the list.
        sendGubaRequest(page);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row id is used as the index into arrayNews.
                NewsInfoBean news = arrayNews.get((int) id);
                mDataBaseHelper.insertClicked(news.getNewsid());
                // isClick is only ever false here, so this always marks the item as clicked before
                // the adapter redraws.
                news.setClick(!isClick);
                adapterNews.setList(arrayNews, mActivity);
                NewsInfoContentFragment contentFragment = new NewsInfoContentFragment();
                Bundle bundle = new Bundle();
                String stime = news.getShowtime();
                bundle.putString("news_id", news.getNewsid());// 资讯id
                bundle.putString("news_type", news.getNewstype());// 类型
                bundle.putString("news_head", strTabText);// actionBar
                bundle.putString("news_title", news.getTitle());// 新闻标题
                // Drops the last three characters of the show time: a 19-character time becomes
                // its first 16. A string shorter than three characters throws.
                bundle.putString("news_time", stime.substring(0, stime.length() - 3));
                bundle.putString("news_simtitle", news.getSimtitle());
                bundle.putString("news_commentnum", news.getCommentnum());
                
                contentFragment.setArguments(bundle);
                CustomFragmentManger.replaceFragment(true, contentFragment, "news");
            }
            
        });
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because loadDataList sets the adapter on the grid it finds.
        initView();
        loadDataList();
    }
    
    /**
     * A cached ArrayList becomes arrayNews, and a new adapter is set on it. Nothing happens if the
     * cache is empty or holds another type.
     */
    private void loadDataList() {
        Object object = loadObject();
        if (object != null && object instanceof ArrayList<?>) {
            arrayNews = (ArrayList<NewsInfoBean>) object;
            adapterNews = new NewsImportantAdapter(arrayNews, mActivity);// 实例化一个适配器
            gridView.setAdapter(adapterNews);
        }
    }
    
    private void saveDataList(Object o) {
        // Only pull-down or initial replies are cached, so the cache always holds a first page,
        // never an appended one.
        if (!mIsBottomRefresh) {
            saveObject(o);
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
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    
    // 发送请求到服务器
    @Override
    public void sendGubaRequest(int page) {
        // When offline, the refresh indicator is stopped at once, because no reply will come to
        // stop it.
        if (GlobalFunction.isConnectOnce(mActivity, false)) {
            String mUrl = "newsapi.example/kuaixun/v1/yw_m_ywjh_21_0.html";
            // The timestamp makes each URL distinct, so HTTP caches cannot serve an earlier reply.
            mUrl = (mUrl + "?random=" + System.currentTimeMillis());
            SpecialRequest request = new SpecialRequest(mUrl, true, true);
            request.msg_id = MSG_ID_ARTICLE_LIST;
            EmNetManager.getInstance().addRequest(request, true, this);
        } else {
            gridView.onRefreshComplete();
        }
    }
    
    @Override
    public void sendGubaRequestForBottom() {
        if (GlobalFunction.isConnectOnce(mActivity, false)) {
            String mUrl = "newsapi.example/kuaixun/v1/yw_m_ywjh_21_min" + getLastId()
                    + ".html";
            mUrl = (mUrl + "?random=" + System.currentTimeMillis());
            SpecialRequest request = new SpecialRequest(mUrl, true, true);
            request.msg_id = MSG_ID_ARTICLE_LIST;
            EmNetManager.getInstance().addRequest(request, true, this);
        } else {
            gridView.onRefreshComplete();
        }
    }
    
    public String getLastId() {
        return mMinId;
    }
    
    @Override
    public void httpCompleted(ResponseInterface resp) {
        // Only SpecialResponse replies tagged MSG_ID_ARTICLE_LIST are passed on; all others are
        // dropped.
        if (null != resp && resp instanceof SpecialResponse) {
            SpecialResponse response = (SpecialResponse) resp;
            Message msg = new Message();
            if (response.msg_id == MSG_ID_ARTICLE_LIST) {
                msg.what = HANDLER_MSG_DATA_REFRESH;
                msg.obj = response.content;
                mHandler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Constructed with no looper, so it is bound to the thread that creates the fragment, and
     * parsing and adapter updates run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG_DATA_REFRESH) {
                // A parse failure is only logged, so the list and adapter keep their previous
                // contents.
                try {
                    parseArticleList((String) msg.obj);
                } catch (Exception e) {
                	Logger.e(e.toString());
                }
            }
        }
    };
    
    // 解析从服务器发来的数据
    private void parseArticleList(String content) {
        
        Logger.d("HHP", content);
        // 获得总数
        NewsInfoBean.getAllCount(content);
        // 最小id
        mMinId = NewsInfoBean.getMinId(content);
        
        ArrayList<NewsInfoBean> arr = NewsInfoBean.parse(content);
        // The parsed list is cached before merging, and only when this is not a bottom refresh.
        saveDataList(arr);
        
        if (!mIsBottomRefresh) {
            // 下拉情况下清空数据
            arrayNews.clear();
            
            // 刷新时如果数据为空，不加入集合
            if (arr != null && arr.size() > 0) {
                arrayNews.addAll(arr);
            }
        } else {
            // 把新数据加到集合中
            if (arr != null && arr.size() > 0) {
                arrayNews.addAll(arr);
            }
        }
        
        // The adapter exists already if loadDataList found a cache. Otherwise it is created on the
        // first reply.
        if (adapterNews == null) {
            adapterNews = new NewsImportantAdapter(arrayNews, mActivity);// 实例化一个适配器
            gridView.setAdapter(adapterNews);
        } else {
            adapterNews.notifyDataSetChanged();
        }
        
        // Ends the pull indicator once the new data is shown.
        gridView.onRefreshComplete();
        
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch on the root view so it does not reach views behind the list.
		return true;
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	view.setOnTouchListener(this);
    }
}
