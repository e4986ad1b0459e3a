/*
 * A fragment for managing the user's self-selected stock list. It builds one row bean per entry of
 * the application's list and fills in any missing name from the local stock database. Rows can be
 * reordered by dragging, pinning to the top or the up and down buttons, and removed by a swipe
 * confirmation dialog or by checkbox selection. Reorders are mirrored into the application's two
 * parallel lists and written to a text file on a worker thread. onCreate must store the layout id
 * before onCreateView inflates it. A broadcast receiver registered in onActivityCreated and
 * unregistered in onDestroy rebuilds the rows, and each resume requests user config whose reply
 * marks rows with warnings.
 */
package com.elveza.gpad.selfstock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elveza.android.bean.info.LandMineInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.GoBack;
import com.elveza.android.global.GoBackable;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.req.ReqMsgNotReadCnt;
import com.elveza.android.network.req.SyncRequest;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.stocksync.manager.AddorDelDialog;
import com.elveza.android.stocksync.manager.StockSyncManager;
import com.elveza.android.stocksync.manager.SyncStockUtil;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.TextFileOperation;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.messagecenter.WarningInfo;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.SelfStockMainFragment;
import com.elveza.gpad.ui.IconicAdapter;
import com.elveza.gpad.ui.TouchListView;
import com.cynono.android.ui.BottomInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Implements GoBackable so it can push a back-navigation bundle, and Refreshable so outside code
 * can rebuild the rows from the application list.
 */
@SuppressLint({"HandlerLeak", "WorldWriteableFiles"})
public class SelfStockManageFragment extends HttpListenerFragment implements GoBackable,Refreshable {

    private static final String TAG = "SelfStockManage";
    private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
    private View MainView;
    // Layout id stored by setContentView in onCreate and read back by getContentView when
    // onCreateView inflates.
    int MainViewId;

    private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
    Button bt_add, bt_close;
    private Button bt_del;
    private LayoutInflater mInflater;
    // Delete-dialog gate: cleared when a swipe opens the dialog and set again by either dialog
    // button, so further swipes are ignored while a dialog is showing.
    private boolean syncDel = true;
    List<LandMineInfo> lmlist = new ArrayList<LandMineInfo>();
    // Position of the row whose delete dialog is open; used to read that row's bean from the
    // adapter.
    private int selectItem = 0;
    private PadApplication global = null;
    private IconicAdapter adapter = null;
    // Row beans passed to the adapter. initArray rebuilds this list in place, so a following
    // notifyDataSetChanged is what makes the rebuilt rows show.
    private ArrayList<IconicAdapter.Bean> array = new ArrayList<IconicAdapter.Bean>();
    // Bottom buttons in the order up, down, add, delete; the index of a button here is the case
    // number handled in selfDefineButtonClick.
    private Button[] btn_SelfDefine = new Button[4];
    // Never reassigned in this class; pushed as-is into the go-back bundle.
    private byte topMenuSelect = 0;
    private LinearLayout[] stockManagementLayout = new LinearLayout[3];
    // Set by initDataBase to whether the database is open; initArray only queries for missing
    // names when it is true.
    private boolean isDataBaseAvailable = false;
    // True while at least one row checkbox is ticked; refreshBottomButton shows or hides the
    // bottom bar from it.
    Boolean isBottomVisible = false;

    // Example: pinning position 3 of five rows moves rows 0 to 2 down to positions 1 to 3, puts
    // the pinned row at 0 and leaves row 4 where it was.
    private IconicAdapter.TopClickListener topClickListener = new IconicAdapter.TopClickListener() {

        @Override
        public void onTopClick(ImageView v, int pos) {
            // Pinning moves the tapped entry to index 0 and shifts the others down by one, in the
            // application list too, as the up and down buttons do. It also re-enables the delete
            // dialog and marks the list for sync on pause.
            IconicAdapter.Bean mBean = array.remove(pos);
            array.add(0, mBean);
            moveInApplicationList(pos, 0);
            adapter.notifyDataSetChanged();
            syncDel = true;
            NeedSync = true;
        }
    };
    private IconicAdapter.BellClickListener bellClickListener = new IconicAdapter.BellClickListener() {

        @Override
        public void onBellClick(ImageView v, int pos) {

            // The row's code and name are wrapped in a Stock so its market type can be read.
            Stock stock = new Stock(adapter.getItem(pos).code, adapter.getItem(pos).name);

            // Only market types 0, 1 and 4 open the message center with the name and code as
            // extras; any other type only gets the coming-soon tip dialog.
            if (stock.getMarketType() == 0
                    || stock.getMarketType() == 1
                    || stock.getMarketType() == 4) {
                String name = stock.getStockName();
                String code = stock.getStockNum();
                Log.v("SelfStockAlarm", "alarm manager name:" + name + "   code:" + code);
                Intent intent = new Intent();
                intent.setClass(getActivity(), MessageCenterActivity.class);
                intent.putExtra("yujing", 1);
                intent.putExtra("name", name);
                intent.putExtra("num", code);
                startActivity(intent);

            } else {
                openTipsDialog();
            }

        }
    };
    // Set by dragging and pinning; onPause sends the whole list once and resets it. Up, down and
    // delete actions do not set it.
    private boolean NeedSync = false;


    // The database is prepared before the layout id is stored, and both happen before
    // onCreateView, which inflates that id and may query names through init.
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        initDataBase();

        setContentView(R.layout.ui_stock_manage);
    }

    /**
     * 初始化数据库
     */
    private void initDataBase() {
        // While the stock table is being updated, opening is deferred: a handler calls
        // initDataBase again when the update finishes, and the availability flag is recomputed
        // then. Rows built before that keep whatever names they had until the next initFreeStock.
        StockTableUpdater mStockTableUpdater = StockTableUpdater
                .getInstance(getActivity());

        boolean isUpdating = mStockTableUpdater.isInUpdate();
        if (!isUpdating) {
            // Reuses a connection that is still open and only opens a new one when there is none
            // or it was closed.
            if (database == null || !database.isOpen()) {
                database = StockQueryHelper.openDatabase(getActivity());
            }
        } else {
            mStockTableUpdater.setOnFinishUpdateHandler(new Handler() {
                public void handleMessage(android.os.Message msg) {
                    initDataBase();
                    super.handleMessage(msg);
                }

                ;
            });
        }
        // 数据库未打开时标记为不可用，避免后续查询引起空指针异常
        if (database != null && database.isOpen()) {
            isDataBaseAvailable = true;
        } else {
            isDataBaseAvailable = false;
        }
    }//end func initDataBase

    // init must run after MainView is assigned, because this class's findViewById searches
    // MainView; the application object cached here is read by almost every other method.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainView =  inflater.inflate(getContentView(), container, false);
        global = (PadApplication) getActivity().getApplicationContext();
        myStock =  global.getSelfStockList();
        init();

        return MainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);  
        registerFreshReceiver();  
    }
    
    private int getContentView(){
    	return MainViewId;
    }    
    
    private void setContentView(int layoutId){
    	MainViewId = layoutId;
    }
    
    private View getMainView(){
    	return MainView;
    }

    // Looks up views inside the inflated layout rather than the activity; calling it before
    // onCreateView sets MainView throws a NullPointerException.
    private View findViewById(int id){
    	return getMainView().findViewById(id); 
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ShowAlarmView();
    }

    @Override
    public void onPause() {
        // The flag is reset before sending, so a later pause sends nothing unless another drag or
        // pin happens in between.
        if (NeedSync) {
            NeedSync = false;
            StockSyncManager.getInstance().SyncOperation(SyncRequest.SyncOP.SAVESTOCKLIST,
                    SyncStockUtil.ConvertToWeb(PadApplication.getMyApp()
                            .getVecFreeStock()));
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (database != null) {
            database.close();
        }

        global = null;
        System.gc();

        PadApplication.getMyApp().unregisterReceiver(mRefreshCastReceiver);
        super.onDestroy();
    }

    // initFreeStock runs before the adapter exists, so its notify step is skipped. The static
    // selection index is reset to -1, which fails the bounds checks of both up and down, so those
    // buttons do nothing until a row is tapped.
    private void init() {
        bt_add = (Button) findViewById(R.id.button_add);
        bt_close = (Button) findViewById(R.id.button_close);
        bt_del = (Button) findViewById(R.id.btnDel);


        bt_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add button only hands off to the main activity's search screen.
                PadMainActivity.instance.UseSearch();
            }
        });

        bt_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button copies the displayed rows back into the application list.
                saveList();

            }
        });

        initFreeStock();
        initLayout();
        mRelativeLayoutFootBlank  = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.guba_pull_to_refresh_footer2_blank,null).findViewById(R.id.pull_to_refresh_header);
        bottomPad = findViewById(R.id.self_deFine_btn_layout);

        IconicAdapter.mSelectItemIndex = -1;
        adapter = new IconicAdapter(getActivity(), array);
        stockManagement = (TouchListView) findViewById(android.R.id.list);
        stockManagement.setAdapter(adapter);
        stockManagement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection index is static on IconicAdapter and is the one the up and down
                // buttons read.
                IconicAdapter.mSelectItemIndex = position;
                adapter.setSelectItem(IconicAdapter.mSelectItemIndex);
                adapter.notifyDataSetChanged();
                stockManagement.unExpandViews(true);
            }
        });
        stockManagement.setDropListener(onDrop);
        stockManagement.setRemoveListener(onRemove);
        stockManagement.screenWidth = PadApplication.WIDTH;
        stockManagement.screenHeight = PadApplication.HEIGHT;
        adapter.setTopClickListener(topClickListener);
        adapter.setBellClickListener(bellClickListener);
        adapter.setCheckBoxChangedListener(new IconicAdapter.CheckBoxChangedListener() {

            @Override
            public void onChange(boolean ischeck, int pos) {
                // Scans the rows and stops at the first ticked one. Example: with rows 0 to 4 and
                // only row 3 ticked, the bar is shown at i = 3; unticking it leaves none, so the
                // loop ends and the bar is hidden.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).isCheckBoxSleected == true) {
                        isBottomVisible = true;
                        refreshBottomButton();
                        return;
                    }
                }

                isBottomVisible = false;
                refreshBottomButton();
            }
        });

        initNavBtn();
    }

    @Override
    public void refresh() {
        initFreeStock();
    }

    // Shows or hides the bottom bar and the delete button together, then re-lays out the list
    // container so the list takes or gives up the bar's space.
    public void refreshBottomButton() {

        if (isBottomVisible) {

            bottomPad.setVisibility(View.VISIBLE);
            bt_del.setVisibility(View.VISIBLE);
        }

        else  {

            bt_del.setVisibility(View.GONE);
            bottomPad.setVisibility(View.GONE);
        }

        findViewById(R.id.selfstock_managelist_layout).requestLayout();
        findViewById(R.id.selfstock_managelist_layout).invalidate();

    }
    
    Vector<String[]> myStock = null;
    // 弹出对话框
    AlertDialog alert;
    BottomInfo bottomInfo;
    View bottomPad;
    
    // A single OK button that just cancels the dialog.
    private void openTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示").setMessage("该证券即将支持预警，敬请期待~")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    
    private TouchListView.DropListener onDrop = new TouchListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            NeedSync = true;

            // The selection is cleared before the move so it cannot keep pointing at a position
            // whose row has changed.
            IconicAdapter.mSelectItemIndex = -1;
            adapter.notifyDataSetChanged();
            // The target index counts after removal. Example: rows A B C D E, drop(1, 3) removes B
            // to give A C D E, then inserts at 3 to give A C D B E; moveInApplicationList applies
            // the same remove-then-add so the lists stay aligned.
            IconicAdapter.Bean item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
            // The application list takes the same move, as with the up and down buttons.
            moveInApplicationList(from, to);
        }
    };

    /** Moves an entry of the application list (names and codes) and saves the list. */
    private void moveInApplicationList(int from, int to) {
        // Both application lists must be at least as long as the rows, or remove and add throw an
        // index error; the file is then rewritten on a new thread.
        global.getSelfStockList().add(to, global.getSelfStockList().remove(from));
        global.getVecFreeStock().add(to, global.getVecFreeStock().remove(from));
        new Thread(new WriteToText()).start();
    }
    // Finds the clicked view's index in btn_SelfDefine; a view matching none of the four does
    // nothing.
    View.OnClickListener bottomSelfBtnClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < btn_SelfDefine.length; i++) {
                if (v.equals(btn_SelfDefine[i])) {
                    selfDefineButtonClick(i);
                }
            }
        }

    };// end bottomSelfBtnClickHandler

    // The adapter is null on the first call from init, so only the array is built then.
    private void initFreeStock() {
        initArray();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    
    // Each application entry holds the code at [0] and the name at [1]. A null or empty name is
    // looked up by code and the first match's trimmed name is used; with no database or no match
    // the name stays null or empty.
    private void initArray() {
        array.clear();
        IconicAdapter.Bean stock = null;

        for (int i = 0; i < global.getSelfStockListSize(); i++) {
            stock = new IconicAdapter.Bean();
            stock.code = global.getSelfStockList(i)[0];
            stock.name = global.getSelfStockList(i)[1];
            if (stock.name == null || stock.name.equals("")) {
                if (isDataBaseAvailable) {
                    List<StockQueryHelper.QueryResult> list = StockQueryHelper.queryStockByCode(
                            database, stock.code);
                    if (list != null && list.size() != 0) {
                        stock.name = list.get(0).name.trim();
                    }
                }
            }

            array.add(stock);
        }
    }
    //save clicked

    private void saveList() {
        // Copies the displayed rows in display order into a new list of code-name pairs and
        // installs it, which is the step that carries checkbox deletions into the application
        // list. The main fragment's listener is notified only when it is set.
        Vector<String[]> items = new Vector<String[]>();
        String[] stock = null;

        for (int i = 0; i < adapter.getCount(); i++) {
            stock = new String[2];
            stock[0] = adapter.getItem(i).code;
            stock[1] = adapter.getItem(i).name;
            items.add(stock);
        }

        PadApplication.getMyApp().setSelfStockList(items);
        (new AddorDelDialog()).synSelfStock();
        if (SelfStockMainFragment.sc != null) {
            SelfStockMainFragment.sc.OnMove();
        }

    }

    // Keeps references to the header, list and button containers of the layout.
    private void initLayout() {
        stockManagementLayout[0] = (LinearLayout) findViewById(R.id.selfstock_manageheader_layout);
        stockManagementLayout[1] = (LinearLayout) findViewById(R.id.selfstock_managelist_layout);
        stockManagementLayout[2] = (LinearLayout) findViewById(R.id.self_deFine_btn_layout);
    }
    
    // Missing buttons are skipped. The closing refreshBottomButton call hides the bar at first,
    // because isBottomVisible starts false.
    private void initNavBtn() {
        btn_SelfDefine[0] = (Button) findViewById(R.id.btnUp);
        btn_SelfDefine[1] = (Button) findViewById(R.id.btnDown);
        btn_SelfDefine[2] = (Button) findViewById(R.id.btnAdd);
        btn_SelfDefine[3] = (Button) findViewById(R.id.btnDel);
        
        for (int i = 0; i < btn_SelfDefine.length; i++) {
            if (btn_SelfDefine[i] != null)
                btn_SelfDefine[i].setOnClickListener(bottomSelfBtnClickHandler);
        }

        refreshBottomButton();
    }

    private void selfDefineButtonClick(int index) {
        switch (index) {
            case 0:
                // 上移
                if (IconicAdapter.mSelectItemIndex > 0 && IconicAdapter.mSelectItemIndex < global.getVecFreeStockSize()) {
                    IconicAdapter.Bean item = adapter.getItem(IconicAdapter.mSelectItemIndex);
                    adapter.remove(item);
                    adapter.insert(item, IconicAdapter.mSelectItemIndex - 1);
                    global.changeVecFreeStockSeq(IconicAdapter.mSelectItemIndex - 1,
                            IconicAdapter.mSelectItemIndex);
                    global.changeSelfStockListSeq(IconicAdapter.mSelectItemIndex - 1,
                            IconicAdapter.mSelectItemIndex);
                    IconicAdapter.mSelectItemIndex = IconicAdapter.mSelectItemIndex - 1;
                    stockManagement.unUpExpandViews(true, IconicAdapter.mSelectItemIndex);
                    new Thread(new WriteToText()).start();
                }
                break;

            case 1:
                // 下移
                if (IconicAdapter.mSelectItemIndex >= 0
                        && IconicAdapter.mSelectItemIndex < global.getVecFreeStockSize() - 1) {
                    IconicAdapter.Bean item = adapter.getItem(IconicAdapter.mSelectItemIndex);
                    adapter.remove(item);
                    adapter.insert(item, IconicAdapter.mSelectItemIndex + 1);
                    adapter.setSelectItem(IconicAdapter.mSelectItemIndex);
                    adapter.notifyDataSetChanged();
                    global.changeVecFreeStockSeq(IconicAdapter.mSelectItemIndex,
                            IconicAdapter.mSelectItemIndex + 1);
                    global.changeSelfStockListSeq(IconicAdapter.mSelectItemIndex,
                            IconicAdapter.mSelectItemIndex + 1);
                    IconicAdapter.mSelectItemIndex = IconicAdapter.mSelectItemIndex + 1;
                    stockManagement.unDownExpandViews(true, IconicAdapter.mSelectItemIndex);
                    // 保存自选股列表
                    new Thread(new WriteToText()).start();
                }
                break;
            // The add button has no action in this handler.
            case 2:
                break;
            case 3:
                // del
                int count = adapter.getCount();
                // Removing row i shifts the next row into i, so i and count both step back and
                // that position is checked again. Example: with rows 1 and 2 of four ticked, row 1
                // goes, the old row 2 lands at 1, is checked again and goes too, leaving two rows.
                for (int i = 0; i < count; i++) {
                    if (adapter.getItem(i).isCheckBoxSleected == true) {
                        adapter.remove(adapter.getItem(i));
                        count--;
                        i--;
                    }
                }

                isBottomVisible = false;
                refreshBottomButton();
                adapter.notifyDataSetChanged();
                break;
        }

    }// end selfdefine btn click

    // Writes each entry as code, comma, name, semicolon; two entries give "c1,n1;c2,n2;" and an
    // empty list gives an empty string. The loop bound comes from the free-stock list while the
    // values come from the self-stock list, so both must be the same length.
    private String getNeedWriteContent() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < global.getVecFreeStockSize(); i++) {
            sb.append(global.getSelfStockList(i)[0] + ",");
            sb.append(global.getSelfStockList(i)[1] + ";");

        }

        return sb.toString();
    }
        
    // 删除自选股后的弹出框
    private TouchListView.RemoveListener onRemove = new TouchListView.RemoveListener() {
        // The dialog cannot be cancelled by back or outside taps, so one of its two buttons always
        // sets syncDel again.
        public void remove(int which) {
            if (syncDel) {
                syncDel = false;
                selectItem = which;
                // substring(2) drops the first two characters of the code in the message. A code
                // shorter than two characters would throw here.
                // The row is read from the adapter.
                final IconicAdapter.Bean bean = adapter.getItem(selectItem);
                String temp = "名称 :" + bean.name
                        + "  (" + bean.code.substring(2) + ")\n\n";

                temp += "确定删除?";

                new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle("删除自选股")
                        .setMessage(temp)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The application list entry is found by the row's code.
                                StockSyncManager.getInstance().SyncOperation(SyncRequest.SyncOP.DELSTOCKSIMPLE,
                                        SyncStockUtil.ConvertToWeb(bean.code));
                                adapter.remove(bean);
                                adapter.notifyDataSetChanged();
                                // The file is rewritten from the application list after the entry
                                // is removed.
                                global.removeSelfStockList(global.getStockIndex(bean.code));
                                new Thread(new WriteToText()).start();
                                syncDel = true;
                                dialog.cancel();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        syncDel = true;
                        dialog.cancel();
                    }
                }).show();
            }
        }//end remove item
    };


    // Used only as a Runnable passed to new Thread. The file name depends on
    // PadApplication.mPassFlag: syncstock.txt when it is true, blog.txt otherwise.
    class WriteToText extends Thread {

        @Override
        public void run() {

            try {
                String fileName = "";
                if (PadApplication.mPassFlag) {
                    fileName = "syncstock.txt";
                } else {
                    fileName = "blog.txt";
                }
                TextFileOperation.save(
                        fileName,
                        getNeedWriteContent());
            } catch (Exception e) {

            }

        }
    }//end write to text
    
    // 刷新自选股管理列表
    private Handler refrshSelfManagerHandler = new Handler() {
                public void handleMessage(android.os.Message msg) {

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                };
            };

    // global is fetched again before rebuilding because initArray reads it and onDestroy nulls it.
    public class RefreshCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 搜索新购股票后，在自选股管理中加了接收
            global = PadApplication.getMyApp();
            initFreeStock();
        }
    }

    private RefreshCastReceiver mRefreshCastReceiver;

    private void registerFreshReceiver() {
    	mRefreshCastReceiver = new RefreshCastReceiver();
        // Listens on the application context for the com.action.addstock action.
        IntentFilter mIntentFilter = new IntentFilter("com.action.addstock");
        PadApplication.getMyApp().registerReceiver(mRefreshCastReceiver, mIntentFilter);
    }

    // Opened in initDataBase and closed in onDestroy.
    private SQLiteDatabase database;
    
    // 判断这个界面是否被看过
    boolean isLooked;
    private TouchListView stockManagement;
    private RelativeLayout mRelativeLayoutFootBlank;


	@Override
    public void setGoBack() {
        Bundle gobackBundle = new Bundle();
        gobackBundle.putByte("topMenuSelect", topMenuSelect);
        gobackBundle.putBoolean("needClean", true);
        gobackBundle.putString("back2", this.getClass().getName().toString());
        GoBack.push(gobackBundle);
    }
    
    /**
     * 显示预警相关的图标，会发送网络请求
     */
    private void ShowAlarmView() {
        // Only sends the config request; markers change when the reply reaches httpCompleted.
        sendGetUserConfiReq();
    }
    
    /**
     * 发送用户配置请求
     */
    private void sendGetUserConfiReq() {
        // Without a non-empty uid and a true mPassFlag no request is sent, and the warning markers
        // stay as they were.
        if (PadApplication.mUid == null || PadApplication.mUid.equals("") || !PadApplication.mPassFlag) {

        } else {
            SpecialRequest spReq = null;
            spReq = ReqMsgNotReadCnt.getUserconfig(PadApplication.mUid, null, null);            
            // Sent through the HttpListenerFragment base; its reply comes back to httpCompleted.
            addRequest(spReq);
        }

    }
    

	@Override
	public void httpCompleted(ResponseInterface resp) {
        if (resp != null && resp instanceof SpecialResponse) {
            SpecialResponse response = (SpecialResponse) resp;
            switch (response.msg_id) {
                case 10001:
                    List<WarningInfo> results = WarningInfo.getList(response.content);
                    String code = "";
                    for (WarningInfo info : results) {
                        code = Stock.getStockMarket(info.number.split(",")[0]) + info.number.split(",")[1];
                        for (IconicAdapter.Bean bean : array) {
                            if (bean.code.equals(code)) {
                                bean.isWarning = true;
                                bean.delta = info.delta;
                            }
                        }
                    }
                    refrshSelfManagerHandler.sendEmptyMessage(0);
                    break;
                default:
                    break;
            }
        }
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		
	}

}//end class
