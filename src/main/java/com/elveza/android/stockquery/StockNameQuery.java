/*
 * Looks up stock names and resolves typed keys to market-prefixed codes against the local stock
 * SQLite database that StockQueryHelper opens. The three name lookups open the database
 * themselves, query it through StockQueryHelper.queryStockName, close it, and return the input
 * code when no name was found. queryStock and queryUSAStock instead take a database the caller has
 * opened and close it themselves on every path once the lookup is done. calValidStock and
 * isValidGubaContent parse a '$'-separated list of "name(code.market)" entries and compare each
 * given name with the one stored for that code.
 */
package com.elveza.android.stockquery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elveza.android.berlin.Stock;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;

import java.util.List;

public class StockNameQuery {
	
	/**
	 * 通过编码数字，查询股票名称
	 * @param mCtx
	 * @param market
	 * @param code
	 * @return String
	 */
	public static String queryNameByCode(Context mCtx,String market,String code)
	{
		Logger.d("querystockname1111:>>>"+market+">>>"+code+">>>");
		String stockname="";
		// Empty or null market or code returns "" at once, without opening the database.
		if(market==null || market.equals("") || code==null || code.equals(""))
			return stockname;
		
		SQLiteDatabase db = StockQueryHelper.openDatabase(mCtx);
		if (null != db && db.isOpen()) {
			// 市场90的代码在库中带BK前缀
			stockname = StockQueryHelper.queryStockName(db, market , "90".equals(market) ? "BK" + code : code);
		}	
		
		Logger.d("querystockname2222:"+db+">>>"+market+">>>"+code+">>>"+stockname);
		// A missing name falls back to the plain input code, so a caller always has something to
		// display.
		if (TextUtils.isEmpty(stockname))
		{
			stockname=code;
		}
		Logger.d("querystockname3333:"+db+">>>"+market+">>>"+code+">>>"+stockname);	
		// The database is closed even when it was returned but not open.
		if (null != db) {
			db.close();
		}
		
		
		Logger.d("querystockname4444:"+db+">>>"+market+">>>"+code+">>>"+stockname);	
		if (null==stockname || stockname.equals(""))
		{
			stockname=code;
		}
		return stockname;
	}
	/**
	 * 通过市场和编码数字，查询股票名称
	 * @param mCtx
	 * @param market
	 * @param code
	 * @return String
	 */
	public static String queryNameByMarketAndCode(Context mCtx,String market,String code)
	{
		
		// Unlike the two-argument-plus-market overload above, there is no empty-input guard and no
		// BK prefixing here, so market "90" codes must already carry the BK prefix.
		String stockname="";
		SQLiteDatabase db = StockQueryHelper.openDatabase(mCtx);
		if (null != db && db.isOpen()) {
			stockname = StockQueryHelper.queryStockName(db, market , code);
		}	
		
		
		if (TextUtils.isEmpty(stockname))
		{
			stockname=code;
		}

		if (null != db) {
			db.close();
		}

		if (null==stockname || stockname.equals(""))
		{
			stockname=code;
		}
		return stockname;
	}
	
	/**
	 * 通过编码数字，查询股票名称
	 * @param mCtx
	 * @param code
	 * @return String
	 */
	public static String queryNameByCode(Context mCtx,String code)
	{
		String stockname="";
		SQLiteDatabase db = StockQueryHelper.openDatabase(mCtx);
		if (null != db && db.isOpen()) {
			// The combined code is split into its market number and plain code before the lookup.
			stockname = StockQueryHelper.queryStockName(db, String.valueOf(Stock.getMarket(code)) ,Stock.getCode(code));
		}	
		
		// The backup database is tried only when the primary could not be opened at all, not when
		// it opened but held no name for this code.
		if (TextUtils.isEmpty(stockname) && null==db)
		{
			db = StockQueryHelper.openDatabaseBackUp(mCtx);
			if (null != db && db.isOpen()) {
				stockname = StockQueryHelper.queryStockName(db, String.valueOf(Stock.getMarket(code)) ,Stock.getCode(code));
			}	
		}
		if (TextUtils.isEmpty(stockname))
		{
			stockname=code;
		}

		if (null != db) {
			db.close();
		}

		if (null==stockname || stockname.equals(""))
		{
			stockname=code;
		}
		
		return stockname;
	}
	
	
	/**
	 * Turns a key into a market-name-prefixed code: a single match is used as is; among several,
	 * the first whose space-stripped name equals stockName wins; otherwise the entry with the most
	 * characters in the same positions wins. With a null db or no matches the input code comes
	 * back unchanged.
	 */
	public static String queryStock(Context context,String stockName,String code,SQLiteDatabase db)
	{
		if(db!=null)
		{
			List<StockQueryHelper.QueryResult> items = StockQueryHelper.queryStock(db, code);
            if (items.size() == 0) {
                if (db != null) {
                    db.close();
                }
            } else {
                if (items.size() == 1) {
                    StockQueryHelper.QueryResult result = items.get(0);
                    if (db != null) {
                        db.close();
                    }
                    String market = EmOuterXmlManager.getMarketName(context, result.market);
                    // For market name "BI" with a BK-prefixed input, the first two characters of
                    // the stored code are dropped, e.g. stored "BK0475" gives "BI0475".
                    if (market.equals("BI") && code.startsWith("BK"))
                        code = market + result.code.substring(2);
                    else
                        code = market + result.code;
                } else {
                	boolean haveresult = false;
                    for (StockQueryHelper.QueryResult result : items) {
                        if (result.name.replace(" ", "").equals(stockName)) {
                        	haveresult = true;
                            if (db != null) {
                                db.close();
                            }
                            String market = EmOuterXmlManager.getMarketName(context, result.market);
                            if (market.equals("BI") && code.startsWith("BK"))
                                code = market + result.code.substring(2);
                            else
                                code = market + result.code;
                            break;
                        }
                    }
                    if (!haveresult) {
                    	// 没有完全匹配时，取按位相同字符最多的一项
                    	int len = 0;
                    	// Example: stockName "ABC" against names "ABD" and "XBC" scores 2 for
                    	// both; the strict comparison keeps the earlier one, and if nothing scores
                    	// above 0 the first item is used.
                    	int maxindex = 0;
                        for (int i = 0; i < items.size(); i++) {
                            StockQueryHelper.QueryResult result = items.get(i);
                            int len1 = 0;
                            // Only positions present in both strings are compared, so length
                            // differences add nothing to the score.
                            for(int j = 0;j<result.name.length() && j< stockName.length();j++)
                            {
                            	if (result.name.subSequence(j, j+1).equals(stockName.subSequence(j, j+1)))
                            	{                           		
                            		len1++;
                            	}
                            }
                            if(len1>len)
                            {
                            	len = len1;
                            	maxindex = i;
                            }
                           
                        }
                        if (db != null) {
                            db.close();
                        }
                        String market = EmOuterXmlManager.getMarketName(context, items.get(maxindex).market);
                        if (market.equals("BI") && code.startsWith("BK"))
                            code = market + items.get(maxindex).code.substring(2);
                        else
                            code = market + items.get(maxindex).code;
                    }
                }
			}
		}
		return code;
		
	}
	/**
	 * The first row of the US code query wins and is prefixed with its market name; with no row
	 * the input code is returned unchanged, and the database is closed either way.
	 */
	public static String queryUSAStock(Context context,String code,SQLiteDatabase db)
	{
		if(db!=null)
		{
			List<StockQueryHelper.QueryResult> items = StockQueryHelper.queryUSACode(db, code);
			if (items.size() >= 1) {
				StockQueryHelper.QueryResult result = items.get(0);
				 if (db != null) { db.close();}
				String market = EmOuterXmlManager.getMarketName(context, result.market);
                code = market + result.code;
			}
			else
			{
				if (db != null) { db.close();}
			}
		}
		
		return code;
		
	}
	
	/**
	 * Counts entries of the form "Name(600000.SH)" whose name equals the one stored for that code
	 * and market; here "Name" is compared with the name found for "600000" in market "SH".
	 */
	public static int calValidStock(Context mCtx,String codes)
	{
		int count=0;
		
		SQLiteDatabase db = null;
		try
		{
			// Falls back to the backup file only when the primary could not be opened.
			db = StockQueryHelper.openDatabase(mCtx);
			if(null==db)
				db = StockQueryHelper.openDatabaseBackUp(mCtx);
			// '$' is escaped because split takes a regular expression.
			String[] temp=codes.split("\\$");
			for(int i=0;i<temp.length;i++)
			{
				String item=temp[i];
				if(item==null || item.equals(""))
					continue;
				// An entry without "(" or ")" or without a "." throws here; the catch below then
				// returns the count reached so far.
				String stockname=item.substring(0, item.indexOf("("));
				String stockcodeandmarket=item.substring(item.indexOf("(")+1,item.indexOf(")"));
				Logger.d("querystockname1111:"+db+">>>"+stockcodeandmarket+">>>");	
				String stockcode=stockcodeandmarket.split("\\.")[0];
				String market=stockcodeandmarket.split("\\.")[1];
				Logger.d("querystockname2222:"+db+">>>>>>"+market+">>>");	
				String stockname2 = StockQueryHelper.queryStockName(db, String.valueOf(Stock.getIntegerMarket(market)) , stockcode);				
				if(stockname.equals(stockname2))
				{
					count++;
				}
			}		
			if (null != db) {
				db.close();
			}
			Logger.d("querystockname4444:"+db+">>>"+count+">>>");	
		}
		catch (Exception e)
		{
			
			// Any failure closes the database and still returns the partial count.
			if (null != db && db.isOpen())
				db.close();
		}
		return count;
	}
	/**
	 * Returns true as soon as any entry's name differs from the stored one or any entry fails to
	 * parse; it stays false only when every non-empty entry matches.
	 */
	public static boolean isValidGubaContent(Context mCtx,String codes)
	{
		boolean ret=false;
		
		SQLiteDatabase db = null;
		try
		{
			int count=0;
			db = StockQueryHelper.openDatabase(mCtx);
			if(null==db)
				db = StockQueryHelper.openDatabaseBackUp(mCtx);
			String[] temp=codes.split("\\$");
			for(int i=0;i<temp.length;i++)
			{
				String item=temp[i];
				if(item==null || item.equals(""))
					continue;
				String stockname=item.substring(0, item.indexOf("("));
				String stockcodeandmarket=item.substring(item.indexOf("(")+1,item.indexOf(")"));
				Logger.d("querystockname1111:"+db+">>>"+stockcodeandmarket+">>>");	
				String stockcode=stockcodeandmarket.split("\\.")[0];
				String market=stockcodeandmarket.split("\\.")[1];
				Logger.d("querystockname2222:"+db+">>>>>>"+market+">>>"+stockcode);			
				String stockname2 = StockQueryHelper.queryStockName(db, String.valueOf(Stock.getIntegerMarket(market)) , stockcode);
				if(stockname.equals(stockname2))
				{
					count++;
				}
				else
				{
					ret=true;
					Logger.d("querystockname3333:"+item+">>>"+count+">>>");	
				}
			}		
			if (null != db) {
				db.close();
			}
			Logger.d("querystockname4444:"+db+">>>"+count+">>>");	
		}
		catch (Exception e)
		{
			// A parse or query failure is treated the same as a mismatch and yields true.
			ret=true;
			if (null != db && db.isOpen())
				db.close();
		}
		return ret;
	}

}
