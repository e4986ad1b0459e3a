/*
 * Implements the abstract stock API on top of the app's own managers. It reads and edits the
 * user's watchlist held by PadApplication, resolves names and codes through the local stock SQLite
 * database, exposes saved login data as one pipe-joined string, and routes navigation to
 * activities and fragment helpers. The add/remove flow keeps the caller's activity, bundle and
 * handler in fields and may ask for confirmation in a dialog. It then updates the in-memory list,
 * rewrites a text file on a background thread, queues a sync request and posts the Stock back to
 * the caller's handler.
 */
package com.elveza.android.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.LoginManager;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.global.GoBack;
import com.elveza.android.gubaapi.ShareDialogListener;
import com.elveza.android.gubaapi.StockAPIAbstract;
import com.elveza.android.network.pm.xmpp.bean.EmPMbean;
import com.elveza.android.network.req.SyncRequest;
import com.elveza.android.sharecache.ShareCache;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.stocksync.manager.StockSyncManager;
import com.elveza.android.stocksync.manager.SyncStockUtil;
import com.elveza.android.util.BlowfishUtil;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.TextFileOperation;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;
import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.setting.SettingActivity;

import java.util.List;
import java.util.Vector;

/**
 * Adapter that answers the abstract API's calls with the application's watchlist, stock database,
 * login preferences and fragment navigation.
 */
public class StockQuoteAPI extends StockAPIAbstract {
    private static final String TAG = "StockQuoteAPI";
    /**
     * These fields are set by addOrDelStock and read later by the dialog callbacks in funAddorDel
     * and by getNeedWriteContent; a second call overwrites them, so callbacks of a dialog still
     * open then see the newer handler, bundle and stock.
     */
    private Activity ac;
    private Bundle bundle;
    private Handler handler;
    private PadApplication global = null;
    private boolean isDialogShow = false;
    private boolean isAdded = false;
    private Stock stock;
    
    @Override
	public Context getMyAppContext(){
    	return PadApplication.getMyApp();
    }

	/**
	 * The database key is the market prefix from Stock.getStockMarket followed by the code; if the
	 * database cannot be opened the result stays the empty string.
	 */
	@Override
    public String queryNameByCode(String market, String code) {
        // 使用所在市场和股票代码，立即查询股票名称
        String stockname = "";
        SQLiteDatabase database = StockQueryHelper.openDatabase(getMyAppContext());
        if (database != null) {
            String stockcode = Stock.getStockMarket(market) + code;
            stockname = StockQueryHelper.queryStockName(database, stockcode);
        }
        if (database != null) {
            database.close();
        }
        return stockname;
    }

	/**
	 * Lazily loads the watchlist through StockManager when it is empty, then fills in missing
	 * names from the database before returning it.
	 */
	@Override
    public Vector<String[]> getAllSelfStock() {
        if (PadApplication.getMyApp().getSelfStockList().isEmpty()) {
            StockManager.getInstance().setContext(getMyAppContext()).initFreeStock(PadApplication.mPassFlag);
        }

        Vector<String[]> temp = PadApplication.getMyApp().getSelfStockList();

        SQLiteDatabase database = StockQueryHelper.openDatabase(getMyAppContext());
        for (int i = 0; i < temp.size(); i++) {
            String[] arr = temp.get(i);

            // Only two-element [code, name] entries whose name is empty or the "--" placeholder
            // are looked up, and the name is written into that same array, so the stored entry
            // changes too.
            if (arr != null && arr.length == 2 && database != null && (TextUtils.isEmpty(arr[1]) || "--".equals(arr[1]))) {
                arr[1] = StockQueryHelper.queryStockName(database, arr[0]);
            }
        }
        if (database != null) {
            database.close();
        }
        return temp;
    }

	/**
	 * The emptiness check is on the self-stock list, not on the free-stock vector that is
	 * returned, so both are expected to be filled by the same initFreeStock call.
	 */
	@Override
    public Vector<String> getVecFreeStock() {
        if (PadApplication.getMyApp().getSelfStockList().isEmpty()) {
        	StockManager.getInstance().setContext(getMyAppContext()).initFreeStock(PadApplication.mPassFlag);
        }
        return PadApplication.getMyApp().getVecFreeStock();
    }

	/**
	 * Fields are joined with "|" in a fixed order: user name, password, pass flag, auto-login
	 * flag, three dialog flags, user level, then muid, nickname, mpw, login type and pi, so
	 * readers that split by position depend on this order.
	 */
	@Override
	public String getLoginData(Context c) {
		SharedPreferences settings = c.getSharedPreferences("eastmoney", 0);
        String UserName;
        // A null from decryptString becomes an empty string, so a missing or undecryptable stored
        // name never appears as the text null; the password below gets the same treatment.
        if (new BlowfishUtil("<blowfish-key>").decryptString(settings.getString("PassUsrName", ""))==null) {
			UserName="";
		}else {
			UserName = new BlowfishUtil("<blowfish-key>").decryptString(settings.getString("PassUsrName", ""));
		}
        return  UserName
                + "|" + (new BlowfishUtil("<blowfish-key>").decryptString(settings.getString("PassUsrPswd", ""))==null?"":new BlowfishUtil("<blowfish-key>").decryptString(settings.getString("PassUsrPswd", "")) )
                + "|" + PadApplication.mPassFlag//账户类型（通行证）
                + "|" + settings.getBoolean("PassAuLoginFlag", false)//自动登录情况（通行证）
                + "|" + settings.getBoolean("SyncFlagDismiss0", false)//状态0对话框点击状态
                + "|" + settings.getBoolean("SyncFlagDismiss1", false)//状态1对话框点击状态
                + "|" + settings.getBoolean("SyncFlagDismiss2", false)//状态2对话框点击状态
                + "|" + settings.getInt("UserLevel", 0)//用户等级
                + "|" + settings.getString("muid", "")//摩卡id
                + "|" + settings.getString("nickname", "")//摩卡用户名
                + "|" + settings.getString("mpw", "")//摩卡密码
                + "|" + settings.getString("loginType", "eastmoney")//登录类型
				+ "|" + settings.getString("pi", "");//pi
	}

	/**
	 * Starts LoginActivity with the extra "msg" set to "toGuba".
	 */
	@Override
	public void openLoginActvity(Activity c) {
		Intent intent = new Intent();
		intent.setClass(c, LoginActivity.class);
		intent.putExtra("msg", "toGuba");
		c.startActivity(intent);
	}

	/**
	 * Wraps the value under key "back2" and pushes it onto the GoBack stack.
	 */
	@Override
	public void setGoBack(String back) {
		Bundle gobackBundle = new Bundle();
		gobackBundle.putString("back2", back);
		GoBack.push(gobackBundle);
	}

	/**
	 * True when the code is already in the app's free-stock vector; addOrDelStock uses this to
	 * choose between removing and adding.
	 */
	@Override
	public boolean isAdded(String code) {
		 return PadApplication.getMyApp().vecFreeStockHasStock(code);
	}

	/**
	 * Opens SettingActivity with setting_id 0.
	 */
	@Override
	public void openSelfStockManagerActvity(Context c) {
		Intent intent = new Intent();
        intent.putExtra("setting_id", 0);
		intent.setClass(c, SettingActivity.class);
		c.startActivity(intent);
	}

	/**
	 * Returns null and leaves the list unchanged; watchlist edits go through addOrDelStock.
	 */
	@Override
	public String addStock(String code) {
		return null;
	}

	@Override
	public String delStock(String code) {
		return null;
	}

	/**
	 * Passed to LoginManager by autoLogin; handleMessage only defers to the base class, so login
	 * results sent here have no effect.
	 */
	private Handler ErrorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

 	@Override
     public void autoLogin() {
		 LoginManager.getInstance().Login(ErrorHandler);
	}
	
	/**
	 * With isDialogShow true the change waits for the user in funAddorDel; otherwise it is applied
	 * at once, removing the stock if it is listed and adding it if not.
	 */
	@Override
    public void addOrDelStock(final Activity ac, final Bundle bundle, final Handler handler, final boolean isDialogShow, String code, String name) {
        
		this.ac = ac;
		this.bundle = bundle;
		this.handler = handler;
		global = PadApplication.getMyApp();
    	// Read before any change: true means this call removes the stock, false means it adds it,
    	// and the Stock carries the same starting state.
    	isAdded = isAdded(code);
    	stock = new Stock(code, name, isAdded);
    	this.isDialogShow = isDialogShow;
        if (this.isDialogShow) {
            funAddorDel(stock.getIsAdd());
        } else {
        	if (isAdded) { 
                // The index is looked up by the full stored code, the same string getStockIndex
                // was given when the entry was added.
                int index = global.getStockIndex(stock.getStockNum());

                global.removeSelfStockList(index);
                stock.setIsAdd(false);
                String fileName;
                // mPassFlag selects the file: syncstock.txt for pass accounts, blog.txt otherwise;
                // every write path in this class makes the same choice.
                if (PadApplication.mPassFlag) {
                    fileName = "syncstock.txt";
                } else {
                    fileName = "blog.txt";
                }
                // 写入文件
                (new Thread(new WriteToText(fileName))).start();
                
    			// The write thread reads the list when it runs, after the removal above, so the
    			// file reflects the new list; the sync request carries the code converted by
    			// SyncStockUtil.ConvertToWeb.
    			StockSyncManager.getInstance().SyncOperation(SyncRequest.SyncOP.DELSTOCKSIMPLE, SyncStockUtil.ConvertToWeb(stock.getStockNum()));               
    			// The caller's bundle gets the Stock under key "stock" and becomes msg.obj, so the
    			// handler learns the new state from isAdd; with a null handler nothing is
    			// reported.
    			if (handler != null) {
                    Message msg = new Message();
                    bundle.putSerializable("stock", stock);
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                }
            } else {
                  // 检测自选股数量是否已到上限
                boolean bFull = global.VecFreeStockIsFull();
                // When the list is full nothing changes and, unlike the other paths, no message is
                // sent to the handler.
                if (bFull) {
                    // 弹出自选股数量已达上限的警告
                    new AlertDialog.Builder(ac).setMessage("自选股数量已达上限").setPositiveButton("返回",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int which) {
                                }
                            }).show();
                } else {
                    // 当前自选股数量未达上限， 将股票加入自选股列表，并写入文件
                    stock.setIsAdd(true);
                    // Entries are [code, name] pairs, the shape getAllSelfStock and
                    // getNeedWriteContent read.
                    String temp[] = new String[] { stock.getStockNum(), stock.getStockName() };
                    global.addToSelfStockList(temp);
                    
                    Log.e("=====temp======", temp[0]+">>>>>"+temp[1]);
                    
                    String s;
                    if (PadApplication.mPassFlag) {
                        s = "syncstock.txt";
                    } else {
                        s = "blog.txt";
                    }
                   // 写入文件
                    (new Thread(new WriteToText(s))).start();
        			StockSyncManager.getInstance().SyncOperation(SyncRequest.SyncOP.ADDSTOCKSIMPLE, SyncStockUtil.ConvertToWeb(stock.getStockNum()));
        			
        			if (handler != null) {
                        Message msg = new Message();
                        bundle.putSerializable("stock", stock);
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * substring(2) drops the first two characters of the stored code for display, so the code must
     * be at least two characters long or this throws.
     */
    private void funAddorDel(boolean isAdded) {
        String temp = "名称 :" + stock.getStockName() + "  (" + stock.getStockNum().substring(2) + ")" + "\n\n";
        // Every exit from these dialogs, whether confirm, cancel, the back key or the nested
        // alerts, posts the Stock to the handler, so the caller always gets a reply carrying the
        // current isAdd value.
        if (isAdded) { // 删除
            temp += "确定删除?";
            new AlertDialog.Builder(ac).setTitle("删除自选股").setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                	if(keyCode == KeyEvent.KEYCODE_BACK){
                		if (handler != null) {
	                        Message msg = new Message();
	                        bundle.putSerializable("stock", stock);
	                        msg.obj = bundle;
	                        handler.sendMessage(msg);
	                    }
		                // Returning false leaves the back key unconsumed, so the dialog still
		                // closes after the handler has been told.
		                return false;
	                }
					return false;
				}
			}).setMessage(temp).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int which) {
                    // Same removal steps as the direct path in addOrDelStock: drop the entry,
                    // clear isAdd, rewrite the file, queue the delete sync and notify.
                    int index = global.getStockIndex(stock.getStockNum());
                    global.removeSelfStockList(index);
                    stock.setIsAdd(false);
                    String fileName;
                    if (PadApplication.mPassFlag) {
                        fileName = "syncstock.txt";
                    } else {
                        fileName = "blog.txt";
                    }
                    // 写入文件
                    (new Thread(new WriteToText(fileName))).start();
                    StockSyncManager.getInstance().SyncOperation(SyncRequest.SyncOP.DELSTOCKSIMPLE, SyncStockUtil.ConvertToWeb(stock.getStockNum())); 
                    if (handler != null) {
                        Message msg = new Message();
                        bundle.putSerializable("stock", stock);
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }
                    dlg.cancel();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int which) {
                	if (handler != null) {
                        Message msg = new Message();
                        bundle.putSerializable("stock", stock);
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }
                    dlg.cancel();
                }
            }).show();
        } else { // 添加
            temp += "确定加入?";
            new AlertDialog.Builder(ac).setTitle("加入自选股").setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                	if(keyCode == KeyEvent.KEYCODE_BACK){
                		if (handler != null) {
	                        Message msg = new Message();
	                        bundle.putSerializable("stock", stock);
	                        msg.obj = bundle;
	                        handler.sendMessage(msg);
	                    }
		                return false;
	                }
					return false;
				}
			}).setMessage(temp).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                // The list is checked again on confirm: a duplicate or a full list shows a second
                // alert, and the handler is told only when that alert's button is pressed.
                @Override
                public void onClick(DialogInterface dlg, int which) {
                   //添加一只股票
                    if (global.vecFreeStockHasStock(stock.getStockNum())) {
                        // 该股票已在自选股列表中
                        new AlertDialog.Builder(ac).setMessage("该股票已加入自选股").setPositiveButton("返回",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dlg, int which) {
                                    	if (handler != null) {
                                            Message msg = new Message();
                                            bundle.putSerializable("stock", stock);
                                            msg.obj = bundle;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }).show();
                        dlg.cancel();
                    } else if (global.VecFreeStockIsFull()) { // 自选股数量达到上限
                        dlg.cancel();
                        // 弹出自选股数量已达上限的警告
                        new AlertDialog.Builder(ac).setMessage("自选股数量已达上限").setPositiveButton("返回",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dlg, int which) {
                                    	if (handler != null) {
                                            Message msg = new Message();
                                            bundle.putSerializable("stock", stock);
                                            msg.obj = bundle;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }).show();
                    } else {
                        // The write thread only reads the list, so setting isAdd after starting it
                        // does not change what is saved.
                        String temp[] = new String[] { stock.getStockNum(), stock.getStockName() };
                        global.addToSelfStockList(temp);
                        String s;
                        if (PadApplication.mPassFlag) {
                            s = "syncstock.txt";
                        } else {
                            s = "blog.txt";
                        }
                     // 写入文件
                        (new Thread(new WriteToText(s))).start();
                        stock.setIsAdd(true);
            			StockSyncManager.getInstance().SyncOperation(SyncRequest.SyncOP.ADDSTOCKSIMPLE, SyncStockUtil.ConvertToWeb(stock.getStockNum()));
            			if (handler != null) {
                            Message msg = new Message();
                            bundle.putSerializable("stock", stock);
                            msg.obj = bundle;
                            handler.sendMessage(msg);
                        }
                        dlg.cancel();
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int which) {
                	if (handler != null) {
                        Message msg = new Message();
                        bundle.putSerializable("stock", stock);
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }
                    dlg.cancel();
                }
            }).show();
        }

    }

    /**
     * Used as a Runnable inside a new Thread; run locks on TextFileOperation.class so overlapping
     * saves started here cannot interleave, and it builds the content inside the lock from the
     * list as it is then.
     */
    class WriteToText extends Thread {
        private String mFileName;

        public WriteToText(String fileName) {
            this.mFileName = fileName;
        }

        @Override
        public void run() {
            // 将所需写的内容写入文件中
            try {
                synchronized (TextFileOperation.class) {
                    TextFileOperation.save(mFileName, getNeedWriteContent());
                }
            } catch (Exception e) {
                // A failed save is only logged; the in-memory list keeps the change and the sync
                // request is still sent.
                Logger.e(TAG, e.toString());
            }
        }
    }

    /**
     * Each entry becomes "code,name;" with an empty name written as "--"; for example [A, X] and
     * [B, ""] give "A,X;B,--;". toArray copies the vector's entries first, so the loop walks that
     * copy.
     */
    private String getNeedWriteContent() {
        StringBuffer sb = new StringBuffer();
        for (String[] item : global.getSelfStockList().toArray(new String[0][])) {
            sb.append(item[0] + ",");
            sb.append((TextUtils.isEmpty(item[1]) ? "--" : item[1]) + ";");
        }
        return sb.toString();
    }
    

	/**
	 * This overload does nothing; only the six-argument form changes the list.
	 */
	@Override
	public void addOrDelStock(Activity ac, boolean isDialogShow, String code,
			String name) {
		
	}

	
	/**
	 * Opens a chart fragment named "chart" for the stock instead of starting an activity.
	 */
	@Override
	public void openStockActivity(Context c, String code, String name) {
		Stock stock = new Stock(code, name);
		if(stock!=null){
			CustomFragmentManger.openChartFragment(true, "chart",stock);
		}
	}

	/**
	 * Does nothing in this implementation.
	 */
	@Override
	public void sendToWxNoimg(Activity a, String url, String title,
			String description, boolean isTimelineDb) {

	}

	/**
	 * Does nothing in this implementation.
	 */
	@Override
	public void shareTowx(Activity a, int marketType, String name,
			String code, String exchangecode, String description,
			boolean isTimelineDb) {
	}
	

	/**
	 * While the table updater runs, failHandler is registered to hear when it finishes and the
	 * backup database is read; otherwise that handler is cleared and the main database is used.
	 * The input code is returned unchanged when no database opens or nothing matches.
	 */
	@Override
    public String queryStock(Context context, String name, String code,Handler failHandler) {
        String stockCode = code;
    	StockTableUpdater updater = StockTableUpdater.getInstance(context);
        SQLiteDatabase database;
        if (updater.isInUpdate()) {
        	updater.setOnFinishUpdateHandler(failHandler);
        	database = StockQueryHelper.openDatabaseBackUp(context);
        }else {
        	database = StockQueryHelper.openDatabase(context);
            updater.setOnFinishUpdateHandler(null);
		}
    	if (database != null) {
            List<StockQueryHelper.QueryResult> stocks = StockQueryHelper.queryStock(database, code);
            int count = stocks.size();
            if (count == 0) {
                if (database != null)
                    database.close();

            } else if (count == 1) {
                // 只查到一只股票
                StockQueryHelper.QueryResult result = stocks.get(0);
                if (database != null)
                    database.close();
                String market = EmOuterXmlManager.getMarketName(context, result.market);
                // When the market name is "BI" and the input starts with "BK", the first two
                // characters of the stored code are dropped, so a stored "XY123" yields "BI123";
                // otherwise the market name is prefixed to the whole stored code.
                if(market.equals("BI") && stockCode.startsWith("BK")){
                	stockCode = market + result.code.substring(2);
                }else{
                	stockCode = market + result.code;
                }
            } else {
                // 查找名称完全匹配者
                for (StockQueryHelper.QueryResult result : stocks) {
                    // Spaces are removed from the stored name but not from the argument, so the
                    // argument must be given without spaces to match exactly; the first exact
                    // match is returned.
                    if (result.name.replace(" ", "").equals(name)) {
                        if (database != null)
                            database.close();
                        String market = EmOuterXmlManager.getMarketName(context, result.market);
                        if(market.equals("BI") && stockCode.startsWith("BK")){
                        	stockCode = market + result.code.substring(2);
                        }else{
                        	stockCode = market + result.code;
                        }
                        return stockCode;
                    }
                }
                // 查到多只的情况，返回股名部分匹配度最高者
                int maxMatch = 0;
                int index = 0;
                for (int i = 0; i < stocks.size(); i++) {
                    StockQueryHelper.QueryResult result = stocks.get(i);
                    int match = 0;// 匹配程度
                    // Counts characters equal at the same position up to the shorter length; for
                    // the name "ABC", "ABD" scores 2 and "XBC" scores 2, and because the test is
                    // strictly greater the earlier one wins. If every score is 0, the first row is
                    // used.
                    for (int j = 0; j < result.name.length() && j < name.length(); j++) {
                        if (result.name.subSequence(j, j + 1).equals(name.subSequence(j, j + 1))) {
                            match++;
                        }
                    }
                    if (match > maxMatch) {
                        maxMatch = match;
                        index = i;
                    }
                }
                if (database != null) {
                    database.close();
                }
                String market = EmOuterXmlManager.getMarketName(context, stocks.get(index).market);
                if(market.equals("BI") && stockCode.startsWith("BK")){
                	stockCode = market + stocks.get(index).code.substring(2);
                }else{
                	stockCode = market + stocks.get(index).code;
                }
            }
    	}
    	return stockCode;
    }
	
	/**
	 * Returns -1 while the table update runs, after registering failHandler for its end; otherwise
	 * 0 when the code has no rows and 1 when it has any.
	 */
	@Override
	public int isZhutiBar(Context context,String name,String code,Handler failHandler) {
		 StockTableUpdater updater = StockTableUpdater.getInstance(context);
		 int isZhuti = -1;
		 if (!updater.isInUpdate()) {
			SQLiteDatabase database = StockQueryHelper.openDatabase(context);
	        updater.setOnFinishUpdateHandler(null);
	        List<StockQueryHelper.QueryResult> stocks = StockQueryHelper.queryStock(database, code);
	        if (database != null) {
	            database.close();
	        }
	        if (stocks.size() == 0) {
	        	isZhuti = 0;
	        }else {
	        	isZhuti = 1;
			}
	     } else {
	         updater.setOnFinishUpdateHandler(failHandler);
	     }
		return isZhuti;
	}

	@Override
	public void reloadRes(Context context) {
		// Delegates to ShareCache.reloadResource with the given context.
		ShareCache.reloadResource(context);
	}

	/**
	 * Returns null in this implementation.
	 */
	@Override
	public String getUserInfoUrl() {
		return null;
	}

	@Override
	public void showNotifyDialog(Context ctx, EmPMbean bean, int number) {
	}

	@Override
	public void addFragment(boolean isAddToBackStack, FragmentManager fm,
			Fragment f, String fmName) {
			// The add, replace, pop, clear and manager calls below all delegate to
			// CustomFragmentManger, so the fragment back stack is kept there.
			CustomFragmentManger.addFragment(isAddToBackStack, fm, f, fmName);
	}

	@Override
	public void replceFragment(boolean isAddToBackStack, FragmentManager fm,
			Fragment f, String fmName) {
		CustomFragmentManger.replaceFragment(isAddToBackStack, fm, f, fmName);
	}

	@Override
	public void popBackFragment() {
		CustomFragmentManger.popBackFragmentStackAndShow();
	}

	@Override
	public void clearFragment() {
		CustomFragmentManger.clearFragmentStack();
	}

	@Override
	public FragmentManager getFragmentManager() {
		return CustomFragmentManger.getFragmentManager();
	}

	/**
	 * The share hooks here and below do nothing in this implementation.
	 */
	@Override
	public void shareSinaWeibo(Context context, String title, String url) {
		
	}

	@Override
	public void shareTencentWeibo(Context context, String title, String url) {
		
	}

	@Override
	public void showShareDialog(Context context,
			ShareDialogListener shareDialogListener) {
		
	}
	
	//查询美股代码
	@Override
	public String queryUSAStock(Context context,String code,Handler failHandler) {
		// Picks the database the same way as queryStock, including the failHandler registration
		// during an update.
		StockTableUpdater updater = StockTableUpdater.getInstance(context);
        SQLiteDatabase database;
        if (updater.isInUpdate()) {
        	updater.setOnFinishUpdateHandler(failHandler);
        	database = StockQueryHelper.openDatabaseBackUp(context);
        }else {
        	database = StockQueryHelper.openDatabase(context);
            updater.setOnFinishUpdateHandler(null);
		}
        String stockCode = code;
    	if (database != null) {
            List<StockQueryHelper.QueryResult> stocks = StockQueryHelper.queryUSACode(database, code);
            int count = stocks.size();
            // With one or more rows the first row wins, with no name matching; with none, the
            // input code is returned unchanged.
            if (count >= 1) {
                // 查到一只或多只股票
                StockQueryHelper.QueryResult result = stocks.get(0);
                if (database != null)
                    database.close();
                String market = EmOuterXmlManager.getMarketName(context, result.market);
                stockCode = market + result.code;
            }else{
            	 if (database != null)
                     database.close();
            }
    	}
        return stockCode;
	}

	@Override
	public void openWebViewFragment(String url) {
		// Delegates to CustomFragmentManger, passing false as its first argument.
		CustomFragmentManger.openWebViewFragment(false, url);
	}
}
