/*
 * Keeps the user's self-selected stock list in step with local files and the server, and orders
 * quote data for display. The list itself lives in PadApplication. initFreeStock,
 * reset2LocalStockList, ReadXMLFile, ReadTextFile, initStockList and SyncStockList fill or replace
 * it. WriteToText writes it back as "code,name;" text to syncstock.txt or blog.txt, chosen by
 * PadApplication.mPassFlag. setContext must run before the file-reading methods, because they use
 * mContext and only the setContext overloads assign it. Static helpers split codes between a new
 * and an old server by prefix, and the mergeList family builds StockInfo lists and either restores
 * the self-stock order or merges two sorted lists.
 */
package com.elveza.android.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.bean.Package2113;
import com.elveza.android.stockquery.StockNameQuery;
import com.elveza.android.stocksync.manager.SyncStockUtil;
import com.elveza.android.util.StockListParserHandler;
import com.elveza.android.util.TextFileOperation;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class StockManager {
    private Context mContext;

    /**
     * Created on the first getInstance call; both setContext overloads return this field rather
     * than the receiver.
     */
    private static StockManager instance = null;

    /**
     * TAG is a compile-time constant, so using it here, above its declaration, is legal and reads
     * its value rather than null.
     */
    private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);

    private final static String TAG = "StockManager";

    /**
     * 多线程下的单例模式。
     */
    public synchronized static StockManager getInstance() {
        // Because the method is synchronized, the null check and the creation happen atomically,
        // so concurrent first calls still produce one instance.
        if (null == instance)
            instance = new StockManager();
        return instance;
    }

    public StockManager setContext(Context iContext) {
        mContext = iContext;
        // The argument is overwritten at once, so the context used is always the application
        // object from PadApplication.getMyApp().
        mContext = PadApplication.getMyApp();
        return instance;
    }

    public StockManager setContext() {
        mContext = PadApplication.getMyApp();
        return instance;
    }

    /**
     * With iSyncFlag true it loads syncstock.txt, or an empty list when that file is absent. With
     * false it prefers blog.xml, then blog.txt, then an empty list.
     */
    public void initFreeStock(boolean iSyncFlag) {
        File fileDir = mContext.getFilesDir();
        if (!fileDir.exists())
            fileDir.mkdir();

        if (iSyncFlag) {
            File file = new File(fileDir, "syncstock.txt");
            try {
                if (PadApplication.getMyApp().VecFreeStockIsEmpty()) {
                    if (!file.exists()) {
                        this.initStockList(0);
                    } else {
                        this.ReadTextFile("syncstock.txt");
                    }
                } else {
                    if (!file.exists()) {
                        this.initStockList(0);
                    } else {
                        this.ReadTextFile("syncstock.txt");
                    }
                }
            } catch (Exception e) {
                // A failure while reading is logged and swallowed, leaving the list in whatever
                // state the reader left it.
                this.log4j.error(e, e);
                e.printStackTrace();
            }
        } else {
            // 先找blog.xml(升级的情况)，若不存在再找blog.txt，都不存在则初始化为空列表
            File file = new File(fileDir, "blog.txt");

            File file_old = new File(fileDir, "blog.xml");

            try {
                if (PadApplication.getMyApp().VecFreeStockIsEmpty()) {
                    if (file_old.exists()) {
                        this.ReadXMLFile();
                    } else {
                        if (!file.exists()) {
                            this.initStockList(0);
                        } else {
                            this.ReadTextFile("blog.txt");
                        }
                    }
                } else {
                    if (file_old.exists()) {
                        this.ReadXMLFile();
                    } else {
                        if (!file.exists()) {
                            this.initStockList(0);
                        } else {
                            this.ReadTextFile("blog.txt");
                        }
                    }
                }
            } catch (Exception e) {
                this.log4j.error(e, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 用服务器上的自选股 (web 格式, 见 SyncStockUtil) 替换本地列表并写入文件. 名称取本地列表中已有的,
     * 没有时查股票库.
     */
    public void SyncStockList(String stockStream) {
        // SyncStockUtil does the conversion to local codes, and each returned code keeps its
        // position in the new list.
        Vector<String> codes = SyncStockUtil.ConvertToLocal(stockStream);
        Vector<String[]> selfStockList = new Vector<String[]>();
        for (String code : codes) {
            // Names are looked up in the list that is about to be replaced, so this loop must
            // finish before setSelfStockList below swaps that list out.
            int index = PadApplication.getMyApp().getStockIndex(code);
            String name = index >= 0 ? PadApplication.getMyApp().getSelfStockList(index)[1]
                    : StockNameQuery.queryNameByCode(PadApplication.getMyApp(), code);
            selfStockList.add(new String[] { code, name });
        }
        PadApplication.getMyApp().setSelfStockList(selfStockList);
        // run() is called directly, so the file is written on the caller's thread before this
        // method returns, unlike writeToFile.
        new WriteToText().run();
    }

    /**
     * Always uses the non-sync sources, blog.xml then blog.txt, whatever PadApplication.mPassFlag
     * says. Unlike initFreeStock, it does not wrap the readers in a try block.
     */
    public void reset2LocalStockList() {
        File fileDir = mContext.getFilesDir();
        if (!fileDir.exists())
            fileDir.mkdir();

        File file = new File(fileDir, "blog.txt");
        File file_old = new File(fileDir, "blog.xml");

        if (file_old.exists()) {
            this.ReadXMLFile();
        } else {
            if (!file.exists()) {
                this.initStockList(0);
            } else {
                this.ReadTextFile("blog.txt");
            }
        }
    }

    /**
     * 将行情数据进行排序
     * 
     * @param copyList
     * @param filedName
     *            排序关键字
     * @param isUpOrder
     *            排序规则
     */
    public void sortStockInfo(List<StockInfo> copyList, String filedName, final boolean isUpOrder) {

        Collections.sort(copyList, new Comparator<StockInfo>() {
            // A value shown as an em dash gets MAX_VALUE when ascending and -MAX_VALUE when
            // descending, which puts such rows last in either order. For example, in ascending
            // order a dash on the left gives MAX_VALUE - x > 0.
            private double DEFAULT_VALUE = isUpOrder ? Double.MAX_VALUE : -Double.MAX_VALUE;

            public int compare(StockInfo object1, StockInfo object2) {
                // With no field name every pair compares equal, and since Collections.sort is
                // stable the list keeps its order.
                if (filedName == null || filedName.equals("")) {
                    // 不排序
                    return 0;
                } else {
                    try {
                        // 排序字段的值为"\u2014"时取默认值
                        Class<StockInfo> ownerClass1 = StockInfo.class;
                        // Builds the getter name from the field name; for instance "abc" looks up
                        // getAbc. The getter must be public and take no arguments, and its
                        // toString must be the em dash or parse as a double.
                        String getMethodName = "get" + filedName.substring(0, 1).toUpperCase()
                                + filedName.substring(1);
                        Method getMethod1 = ownerClass1.getMethod(getMethodName, new Class[] {});
                        double returnValue;

                        // 获取第一个参数的关键字数值
                        double arg1 = getMethod1.invoke(object1, new Object[] {}).toString().equals("\u2014") ? DEFAULT_VALUE
                                : Double.parseDouble(getMethod1.invoke(object1, new Object[] {}).toString());

                        // 获取第二个参数的关键字数值
                        double arg2 = getMethod1.invoke(object2, new Object[] {}).toString().equals("\u2014") ? DEFAULT_VALUE
                                : Double.parseDouble(getMethod1.invoke(object2, new Object[] {}).toString());

                        // 获取两个数值的差异
                        if (isUpOrder) {
                            returnValue = arg1 - arg2;
                        } else {
                            returnValue = arg2 - arg1;
                        }

                        // Only the sign of the difference is used, so two dash defaults compare
                        // equal (MAX_VALUE - MAX_VALUE = 0).
                        return returnValue > 0 ? 1 : (returnValue == 0 ? 0 : -1);
                    } catch (Exception e) {
                        log4j.error(e, e);
                        e.printStackTrace();
                        // A missing getter, a null return or a non-numeric value ends up here, and
                        // the RuntimeException escapes Collections.sort and aborts the sort.
                        throw new RuntimeException("filedName不合法:" + filedName + "&&&" + e.getMessage());
                    }
                }

            }
        });

    }

    /**
     * Splits codes on their first two characters: SH, SZ, BI and SF go to the first vector and all
     * others to the second. The result is {new, old}, the reverse of splitStocks' {old, new}, and
     * a code shorter than two characters throws from substring.
     */
    public Vector<String>[] getNewOldServerVector(Vector<String> vector) {
        Vector<String> newServers = new Vector<String>();
        Vector<String> oldServers = new Vector<String>();
		String code;

        for (int i = 0; i < vector.size(); i++) {
            code = vector.get(i);
			String prefix = code.substring(0, 2);
			if ("SH".equals(prefix) || "SZ".equals(prefix) || "BI".equals(prefix) || "SF".equals(prefix))
				newServers.add(code);
			else
				oldServers.add(code);
        }
        return new Vector[] { newServers, oldServers };
    }

    /**
     * 读取xml格式的自选股文件blog.xml
     */
    public void ReadXMLFile() {
        InputStream input = null;
        try {
            // 以字节流方式读取数据，不是Reader
            input = mContext.openFileInput("blog.xml");
            // 构造一个sax的InputSource对象
            InputSource is = new InputSource(input);
            // 获取到一个sax解析工厂
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 利用sax解析工厂构造一个sax解析器
            SAXParser sp = spf.newSAXParser();
            // 利用SAX解析器获取到一个XML的解析读取器
            XMLReader xr = sp.getXMLReader();
            // 不加载外部实体
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Every external entity, a DTD included, resolves to empty input, so the
                    // parser opens nothing that the document names.
                    return new InputSource(new StringReader(""));
                }
            });
            // 创建一个自定义的DefaultHandler实例
            StockListParserHandler myExampleHandler = new StockListParserHandler();
            // 为xml解析读取器设置一个内容
            xr.setContentHandler(myExampleHandler);
            // 利用构造的sax的输入流进行解析
            xr.parse(is);
            // 获取当前的解析结果
            ArrayList<Stock> stockNumList = myExampleHandler.getList();
            // Entries are inserted at index i of the current list, so the file's entries land in
            // file order ahead of whatever the list already held; nothing is removed or
            // deduplicated.
            for (int i = 0; i < stockNumList.size(); i++) {
                // 暂存stock和name
                String[] temp = new String[] {
                        this.compatibleNewWp(stockNumList.get(i).getStockNum()),
                        stockNumList.get(i).getStockName() };
                // 数据存入自选股中
                PadApplication.getMyApp().getSelfStockList().add(i, temp);
            }
        } catch (Exception e) {
            log4j.error(e, e);
            e.printStackTrace();
        } finally {
            // Because the close sits in finally, it runs even when parsing fails.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    log4j.error(e, e);
                }
            }
        }
    }

    /**
     * Expects "code,name;" records as WriteToText produces them. For example,
     * "HK00700,X;SH600000,Y;HK00700,Z;" gives [HK|00700,X] and [SH600000,Y], and the third record
     * is dropped as a repeat. The whole list is replaced, and a null read gives an empty list.
     */
    public void ReadTextFile(String iFileName) {
        Vector<String[]> selfStockList = new Vector<String[]>();
        Vector<String> vecFreeStock = new Vector<String>();
        String content = TextFileOperation.readFile(iFileName);
        if (content != null) {
            String[] strs = content.split(";");
            for (String str : strs) {
                String[] selfStock = str.split(",");

                // 兼容新的命令字
                selfStock[0] = this.compatibleNewWp(selfStock[0]);

                // vecFreeStock only tracks the codes already kept in this call; it is a local and
                // is not stored anywhere.
                if (!vecFreeStock.contains(selfStock[0])) {
                    log4j.info(str + ">>>>>>>>>>");
                    selfStockList.add(selfStock);
                    vecFreeStock.add(selfStock[0]);
                }
            }
        }
        // ************* 数据存入到自选股中 ******************//
        PadApplication.getMyApp().setSelfStockList(selfStockList);
    }

    /**
     * Only flag 0 has an effect, installing a new empty list; any other flag leaves the list
     * untouched.
     */
    public void initStockList(int flag) {
        if (flag == 0) {
            final Vector<String[]> vecFreeStock2 = new Vector<String[]>();
            PadApplication.getMyApp().setSelfStockList(vecFreeStock2);
        }
    }

    public void writeToFile() {
        // Each call starts its own thread. Saves run one at a time and each writes the list as it
        // is then.
        Thread thread = new Thread(new WriteToText());
        thread.start();
    }

    private static class ChooseSevUtil{
        /**
         * 根据股票分配服务器<br>
         * SH、SZ开头及板块走新服务器(1)，其他走老服务器(2)
         * @param stockCode
         * @return
         */
        public static byte ChooseServer(String stockCode) {
            byte newServerCode = 1;
            byte oldServerCode = 2;
            // A null code goes to the old server rather than throwing.
            if (stockCode == null) {
                return oldServerCode;
            }

            if (stockCode.startsWith("SH") || stockCode.startsWith("SZ") || Stock.isBanKuai(stockCode)) {
                return newServerCode;
            } else {
                return oldServerCode;
            }
        }

        /**
         * 根据股票分配服务器<br>
         * SO、SH、SZ开头、板块及股指期货走新服务器(1)，其他走老服务器(2)
         * @param stockCode
         * @return
         */
        public static byte ChooseServerNew(String stockCode) {
            byte newServerCode = 1;
            byte oldServerCode = 2;
            if (stockCode == null) {
                return oldServerCode;
            }

            // Adds SO codes, and codes that Stock.isGZQH accepts, to the new-server set; otherwise
            // this is the same rule as ChooseServer.
            if (stockCode.startsWith("SO")||stockCode.startsWith("SH")
                    || stockCode.startsWith("SZ") || Stock.isBanKuai(stockCode) || Stock.isGZQH(stockCode)) {
                return newServerCode;
            } else {
                return oldServerCode;
            }
        }
    }

    /**
     * 根据代码选择服务器类型
     */
    public static byte getServerType(String stockCode) {
        // Returns 1 for the new server and 2 for the old. For example, "SZ000001" gives 1, and
        // "HK|00700" gives 2 unless Stock.isBanKuai accepts it.
        return ChooseSevUtil.ChooseServer(stockCode);
    }

    public static byte getServerTypeNew(String stockCode) {
        return ChooseSevUtil.ChooseServerNew(stockCode);
    }

    /**
     * Uses the rule of getServerType, not getServerTypeNew, so SO codes and codes only isGZQH
     * accepts go to the old-server vector. Returns {old, new}.
     */
    public static Vector<String>[] splitStocks(Vector<String> vector) {
        Vector<String> vector4OldServer = new Vector<String>();
        Vector<String> vector4NewServer = new Vector<String>();
        Iterator<String> iterator = vector.iterator();

        while (iterator.hasNext()) {
            String stockCode = iterator.next();
            if (getServerType(stockCode) == 1)
                vector4NewServer.add(stockCode);
            else {
                vector4OldServer.add(stockCode);
            }
        }
        return new Vector[] { vector4OldServer, vector4NewServer };
    }

    /**
     * With isSort true, it restores the order of PadApplication's list through getInitalOrderList;
     * with false, it merges two already-sorted lists. When either list is null or empty, the other
     * is returned as it came, without reordering.
     */
    public List<StockInfo> mergeList(List<StockInfo> list1, List<StockInfo> list2, boolean isSort, int compareIndex, boolean desc) {
        if (isSort) {
            // 按自选股原有顺序合并
            if (list1 == null || list1.size() < 1) {
                list1 = list2;
            } else {
                if (null != list2 && list2.size() >= 1) {
                    // The concatenation goes into a new list, so neither caller list is changed.
                    List<StockInfo> list = new ArrayList<StockInfo>();
                    list.addAll(list1);
                    list.addAll(list2);
					list1 = getInitalOrderList(list);
                }
            }

        } else {
            list1 = mergeSortList(list1, list2, compareIndex, desc);
        }
        return list1;
    }

    /**
     * Same as the previous overload, except that the order to restore comes from stock instead of
     * PadApplication's list.
     */
    public List<StockInfo> mergeList(List<StockInfo> list1, List<StockInfo> list2, boolean isSort,int compareIndex,boolean desc, Vector<String> stock) {
        if (isSort) {
            if (list1 == null || list1.size() < 1) {
                list1 = list2;
            } else {
                if (null != list2 && list2.size() >= 1) {
                    List<StockInfo> list = new ArrayList<StockInfo>();
                    list.addAll(list1);
                    list.addAll(list2);
                    list1 = this.getInitalOrderList(list, stock);
                }
            }
        } else {
            list1 = mergeSortList(list1, list2, compareIndex, desc);
        }
        return list1;
    }

    /**
     * Output follows laterList's order: for each entry, matches from list1 and then from list2 are
     * appended. Codes found in neither list are dropped, and a code that appears in both lists, or
     * repeats, is appended once per match. Example: laterList [B, A], list1 [A], list2 [B] gives
     * [B, A].
     */
    public static List<StockInfo> mergListRecentView(List<StockInfo> list1, List<StockInfo> list2, List<StockInfo> laterList) {
        List<StockInfo> result = new ArrayList<StockInfo>();
        for (StockInfo stock : laterList) {
            for (StockInfo stock1 : list1) {
                if (stock.getCode().equals(stock1.getCode())) {
                    result.add(stock1);
                }
            }

            for (StockInfo stock2 : list2) {
                if (stock.getCode().equals(stock2.getCode())) {
                    result.add(stock2);
                }
            }
        }
        return result;
    }

    /**
     * The first packet array becomes list1, and every later array is appended to list2 in order. A
     * code missing from previousStocks passes a null previous price.
     */
    public List<StockInfo> mergeList(Hashtable<String, Integer> previousStocks, List<Package2113[]> list, boolean isSort,int compareIndex,boolean desc, Vector<String> stock) {
        List<StockInfo> list1 = new ArrayList<StockInfo>();
        List<StockInfo> list2 = new ArrayList<StockInfo>();

        List<Package2113[]> packageList = list;
        for (int i = 0; i < packageList.size(); i++) {
            Package2113[] packs = packageList.get(i);
            for (int j = 0; j < packs.length; j++) {
                if (i == 0) {
                    list1.add(PackageToStockInfo(packs[j], previousStocks.get(packs[j].getCode())));
                } else {
                    list2.add(PackageToStockInfo(packs[j], previousStocks.get(packs[j].getCode())));
                }
            }
        }
        return mergeList(list1, list2, isSort,compareIndex,desc, stock);
    }

    /**
     * Three constructor arguments are always 0L, and previousPrice is passed through as given,
     * possibly null.
     */
    public static StockInfo PackageToStockInfo(Package2113 pack, Integer previousPrice) {

        StockInfo stock = new StockInfo(pack.getCode(), pack.getName(), pack.getDecimalNum(), pack.getCurrentPrice(),
                pack.getRate(), pack.getDelta(), pack.getChange(),
                pack.getTotalTradeVolume(), 0L, pack.getHighPrice(),
                pack.getLowPrice(), pack.getGrowSpeed(), pack.getPE(),
                previousPrice, 0L, 0L);

        return stock;

    }

    /**
     * Places each stock at its code's index in stock. A code missing from stock is skipped; every
     * other code must appear in stock at an index below copyList.size(), or the array store throws.
     * Slots no stock claims stay null.
     */
    public List<StockInfo> getInitalOrderList(List<StockInfo> copyList, Vector<String> stock) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        StockInfo[] stocks = new StockInfo[copyList.size()];

        Logger.v(TAG, "stocks.size:" + stocks.length);
        Vector<String> vector = stock;
        Logger.v(TAG, "vector.size:" + vector.size());

        int len = vector.size();
        for (int i = 0; i < len; i++) {
            // If a code repeats in stock, its last index wins.
            map.put(vector.get(i), i);
        }

        for (StockInfo stockInfo : copyList) {
            Integer index = map.get(stockInfo.getCode());
            if (index == null) {
                continue;
            }
            // Duplicate codes in copyList land in the same slot, with the later one overwriting,
            // so another slot can stay null. Example: stock [A, B] with copyList [B, A] gives [A,
            // B].
            stocks[index] = stockInfo;
        }
        return new ArrayList<StockInfo>(Arrays.asList(stocks));
    }
    
    /**
     * Restores the order of PadApplication's vecFreeStock. It works on a clone, so the trimming
     * below never touches the shared vector.
     */
    public List<StockInfo> getInitalOrderList(List<StockInfo> copyList) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        StockInfo[] stocks = new StockInfo[copyList.size()];
        
        Vector<String> vector = (Vector<String>) (PadApplication.getMyApp().getVecFreeStock().clone());
        Logger.v(TAG, "copyList.size:" + copyList.size());

        Logger.v(TAG, "vector.size:" + vector.size());

		// When the sizes differ, codes absent from copyList are removed from the clone so that the
		// remaining indices fit the array. For example, vector [A, B, C] with copyList [C, A]
		// trims to [A, C] and yields [A, C].
		if (copyList.size() != vector.size()) {
			Vector<String> temp = new Vector<String>();

			int i = 0;
			for (int len = copyList.size(); i < len; i++) {
				temp.add(copyList.get(i).getCode());
			}

			Logger.v(TAG, "vecContent:" + vector);
			
			String code;
			for (i = 0; i < vector.size(); i++) {
				code = vector.get(i);

				if (!temp.contains(code)) {
					Logger.v(TAG, "remove code:" + code + ",now vector's size is:" + vector.size());

					vector.remove(i);
					// Stepping back keeps i on the element that shifted into the removed slot.
					i--;
				}
			}
		}

        Logger.v(TAG, "copyList.size:" + copyList.size());

        Logger.v(TAG, "vector.size:" + vector.size());
        Logger.v(TAG, "is equal?:" + (copyList.size() == vector.size()));
        int len = vector.size();
        for (int i = 0; i < len; i++) {
            map.put(vector.get(i), i);
        }

        int len1 = copyList.size();
        for (int i = 0; i < len1; i++) {
            StockInfo stockInfo = copyList.get(i);
            // A code not in the vector is logged and skipped, leaving its slot null. If the sizes
            // match, no trimming happens and every vector index is still below the array length.
            if (!map.containsKey(stockInfo.getCode())) {
                Logger.v(TAG, "not find code:" + stockInfo.getCode());
                continue;
            }
            int index = map.get(stockInfo.getCode());
            stocks[index] = stockInfo;
        }
        return new ArrayList<StockInfo>(Arrays.asList(stocks));
    }

    /**
     * Declared inside StockManager, so within this class the name Comparable means this interface,
     * not java.lang.Comparable.
     */
    public static interface Comparable {
        long anyToInt(int compareIndex, boolean desc);

        boolean gt(Comparable o, int compareIndex, boolean desc);
    }

    /**
     * Merges two lists that are each already in the order that gt and desc define. When gt is true
     * it takes item1 if descending and item2 if ascending, and the other item when gt is false. A
     * null or empty side makes it return the other list object itself, or null if both are null.
     */
    public static List<Comparable> mergeSort(List<Comparable> list1, List<Comparable> list2, int compareIndex, boolean desc) {
        List<Comparable> mergeList;
        if (list1 == null || list1.size() < 1) {
            mergeList = list2;
        } else {
            if (list2 == null || list2.size() < 1) {
                mergeList = list1;
            } else {
                int len1 = list1.size();
                int len2 = list2.size();
                mergeList = new ArrayList<Comparable>(len1 + len2);

                int i = 0;
                int j = 0;

                while (i < len1 && j < len2) {
                    Comparable item1 = list1.get(i);
                    Comparable item2 = list2.get(j);

                    Comparable item;

                    if (item1.gt(item2, compareIndex, desc)) {
                        item = desc ? item1 : item2;
                        System.out.println(desc ? "0 item1" : "0 item2");
                    } else {
                        item = desc ? item2 : item1;
                        System.out.println(desc ? "1 item2" : "1 item1");

                    }

                    // The reference comparison tells which side was taken, so that side's index
                    // advances.
                    if (item == item1) {
                        i++;
                    } else {
                        j++;
                    }
                    mergeList.add(item);
                }

                // Once one side runs out, the rest of the other side is copied over unchanged.
                while (i < len1) {
                    System.out.println("2 item1");
                    mergeList.add(list1.get(i++));
                }
                while (j < len2) {
                    System.out.println("3 item2");
                    mergeList.add(list2.get(j++));
                }

            }
        }

        return mergeList;

    }

    /**
     * Same merge as mergeSort, using StockInfo's own gt; for example, ascending [1, 4] and [2, 3]
     * give [1, 2, 3, 4] when gt means greater.
     */
    public static List<StockInfo> mergeSortList(List<StockInfo> list1, List<StockInfo> list2, int compareIndex, boolean desc) {
        List<StockInfo> mergeList;
        if (list1 == null || list1.size() < 1) {
            mergeList = list2;
        } else {
            if (list2 == null || list2.size() < 1) {
                mergeList = list1;
            } else {
                int len1 = list1.size();
                int len2 = list2.size();
                Logger.v(StockManager.TAG, "len1:" + len1 + ",len2:" + len2);
                mergeList = new ArrayList<StockInfo>(len1 + len2);

                int i = 0;
                int j = 0;

                while (i < len1 && j < len2) {
                    StockInfo item1 = list1.get(i);
                    StockInfo item2 = list2.get(j);

                    StockInfo item;

                    if (item1.gt(item2, compareIndex, desc)) {
                        item = desc ? item1 : item2;
                        System.out.println(desc ? "0 item1" : "0 item2");
                    } else {
                        item = desc ? item2 : item1;
                        System.out.println(desc ? "1 item2" : "1 item1");

                    }

                    if (item == item1) {
                        i++;
                    } else {
                        j++;
                    }
                    mergeList.add(item);
                }

                while (i < len1) {
                    System.out.println("2 item1");
                    mergeList.add(list1.get(i++));
                }
                while (j < len2) {
                    System.out.println("3 item2");
                    mergeList.add(list2.get(j++));
                }

            }
        }

        return mergeList;

    }

    /*-------------------------------------将不同格式或需要特殊处理的code转换为可以使用的name-------------------------*/
    public String getStockNameByCode(String code) {
        // Returns the trimmed name of the first entry whose code matches, the code itself when
        // none matches, and null if the scan throws, for example on an entry that has no name
        // element.
        String stockName = null;
        try {
            Vector<String[]> selfStockList = PadApplication.getMyApp().getSelfStockList();
            for (String[] args : selfStockList) {
                if (args[0].equals(code)) {
                    Logger.d(TAG, "search result:" + args[1]);
                    stockName = args[1].trim();
                    break;
                }
            }

            if (stockName == null) {
                return code;// 搜索不到的情况下 返回原来的CODE
            } else {
                code = stockName;
                return code;
            }
        } catch (Exception e) {
            code = null;
        }
        return code;
    }

    /**
     * Rewrites older code forms into the piped form: "HK00700" becomes "HK|00700" and "IXABC"
     * becomes "QQZS|ABC". Codes that already contain "|" are left alone. Both readers call it, so
     * converted codes reach the file at the next save.
     */
    private String compatibleNewWp(String code) {
        if (code.startsWith("HK") && !code.contains("|")) {
            code = "HK|" + code.substring(2);
        } else if (code.startsWith("IX") && !code.contains("|")) {
            code = "QQZS|" + code.substring(2);
        }

        return code;
    }

    /**
     * Serializes PadApplication's list as "code,name;" records. For example, [SH600000, X] and
     * [SZ000001, ""] give "SH600000,X;SZ000001,--;", which ReadTextFile reads back with the name
     * "--".
     */
    public class WriteToText implements Runnable {

        @Override
        public void run() {
            try {
                // Locking on TextFileOperation.class makes saves from writeToFile threads and
                // SyncStockList run one at a time; any exception is only logged.
                synchronized (TextFileOperation.class) {
                    TextFileOperation.save(PadApplication.mPassFlag ? "syncstock.txt" : "blog.txt", this.getContent());
                }
            } catch (Exception e) {
                Logger.e("Write2TxtError: " + e.toString());
            }
        }

        private String getContent() {
            String stockStream = "";
            // toArray takes a copy of the Vector's contents, so the loop walks a fixed array
            // rather than the live list.
            for (String[] item : PadApplication.getMyApp().getSelfStockList().toArray(new String[0][])) {
                stockStream = stockStream + item[0] + ",";
                stockStream = stockStream
                        + (TextUtils.isEmpty(item[1]) ? "--;" : item[1] + ";");
            }

            return stockStream;
        }
    }

}
