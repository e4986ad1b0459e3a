/*
 * Holds the numeric ids that tag outgoing requests, grouped loosely by feature. As interface
 * fields each one is implicitly public static final, and a class that implements ReqConst can use
 * them unqualified. Some builders write the same numbers as literals instead of these names, so
 * changing a value here does not reach them. Several names share one value, which matters wherever
 * ids are told apart by value.
 */
package com.elveza.android.network.req;

public interface ReqConst {


	/**
	 * Same value as COMM_SSO_GETVALIDCODE, so the two cannot be separate case labels in one
	 * switch, and anything keyed on 1000 matches both.
	 */
	public static final int COMM_INIT_DATA = 1000;
	public static final int COMM_REQ_FIRSTLOGIN_VALIDATE=351;
	public static final int COMM_REQ_LOGIN_VALIDATE=352;    //非绑定切换时验证
	public static final int COMM_REQ_SERVER_OPENEXP=354;	//封装OPENEXP的发送方法
	public static final int COMM_REQ_LOGIN=1088;			//证券宝登陆
	public static final int COMM_REQ_LOGIN_CONFIRM=1089;	//证券宝登陆后确认请求
    public static final int COMM_REQ_COOPLOGIN = 1090;  //合作方登陆
    public static final int COMM_REQ_GETNICKNAME = 1091;  //获取昵称
    public static final int COMM_REQ_MOBILE_LOGIN_OPENEXP = 1019;	//打开移动版本靓版块
    public static final int COMM_REQ_NOMOBILE_LOGIN_OPENEXP = 1020;	//打开非移动版靓版块(活泼广场，股民学校)
    public static final int COMM_REQ_NOLOGIN_OPENEXP = 1021;	//不登录状态打开板块
	
	public static final int COMM_REQ_BIND_MOBILE=1022;		//绑定移动手机号
	
	public static final int COMM_REQ_VALIDATION_CODE=999;	//请求验证码
	
	public static final int COMM_REQ_RB_STOCKPOOL = 1050; //选股范围
	public static final int COMM_REQ_RB_OPTIONALSTOCKPOOL = 1051; //选股范围
	public static final int COMM_REQ_RB_HEROSTOCKLIST = 1052; //选股范围求买卖信息展示
	public static final int COMM_REQ_RB_CHOOSE_STOCK = 1053; //请求买卖信息展示
	
	public static final int COMM_REQ_SALARM_QUERY_STOCKLIST = 1060; //创建短线精灵股票列表
	public static final int COMM_REQ_SALARM_INSERT_STOCK = 1061; //短线精灵选定股票
	public static final int COMM_REQ_SALARM_DELETE_STOCK = 1062;
	public static final int COMM_REQ_SALARM_UPDATE_STOCK = 1063;
	
	public static final int COMM_REQ_SELLDECISION = 1070;//短线精灵卖出决策Id
	
	public static final int MOBILE_SECRET = 1004; //获取手机私密信息
	
	/**
	 * ReqMsgNotReadCnt tags both the warning-config read and the warning-status set with
	 * MSG_ID_GET, so code keyed on this id sees both kinds of request.
	 */
	public static final int MSG_ID_GET = 10001; //短信提醒
	public static final int MSG_ID_SET = 10002; //短信提醒
	public static final int MSG_ID_QUIT = 10003; //设置避免提醒
	
	/**
	 * Set as msg_id on the warning-count request built in ReqMsgNotReadCnt.
	 */
	public static final int MSG_WARNING_CNT = 10004; //获取报警数
	
	/**
	 * This id and the two after it are set as msg_id by ReqMsgNotReadCnt: 31 on the unread-count
	 * request, 32 when a token is registered, 33 when a token is removed.
	 */
	public static final int MSG_NOT_READ_CNT = 31; //获取消息数
	public static final int MSG_DEVICE_ID = 32; //上传deviceid
	public static final int MSG_DEVICE_DEL_ID = 33; //删除deviceid
	
	public static final int MSG_PUSH_DETAIL = 28;//服务器信息的网络req ID 
	public static final int MSG_PUSH_MEMO = 27;

	public static final int PASS_ATTR_GET = 29;
	public static final int PASS_ATTR_SET = 30;
	
	//指数贡献度
	public static final int COMM_INDEXCONTRIBUTION_DATA = 2002;
	public static final int COMM_ORDER_STATISTICS_DATA = 5025;//筹码分布
	
    public static final int COMM_MACH_LIST = 2000;//全板块列表
	
	public static final int COMM_MACH_LISTEX = 2001;
	public static final int COMM_MONEYFLOW_RANK =2105;//行业板块排行
	/**
	 * Each *_NEW id in the 5000s is a different value from its older counterpart, so the old and
	 * new forms of a request never collide.
	 */
	public static final int COMM_MONEYFLOW_RANK_NEW = 5001;
	public static final int COMM_MONEYFLOW_DETAIL = 2106; 		//详细资金流向
	public static final int COMM_MONEYFLOW_DETAIL_NEW = 5002;	//资金流向，添加叠加数据
	public static final int COMM_MONEYFLOW_STOCK_DETAIL = 2109;	//个股资金流向
	public static final int COMM_MONEYFLOW_STOCK_DETAIL_NEW = 5004; 
	public static final int COMM_NEW_HS300LIST = 2115;
	public static final int COMM_ORDER_STATISTICS=2107;//筹码分布
	/**
	 * Shares 5028 with COMM_MOBILE_FIELDS further down.
	 */
	public static final int COMM_MOBILE_LIST = 5028; // 移动版数据请求
	public static final int COMM_BOTTOM_SCROLL = 2208;
	public static final int COMM_BUYANDSALE_DATA = 2204;//买卖五档
	public static final int COMM_MINUTE_DEAL = 2108;  //分时成交
	public static final int COMM_MINUTE_DEAL_BUY_SELL = 4118;  //分时成交买卖量
	public static final int COMM_SERVER_TIME = 2116; //服务器时间
	public static final int COMM_SSO_GETVALIDCODE=1000;           //账户系统获取验证码
	/**
	 * Equals COMM_REQ_NOMOBILE_LOGIN_OPENEXP (1020), so code comparing ids by value treats these
	 * two as one.
	 */
	public static final int COMM_SSO_CHECKBINDMOBILE=1020;        //检测绑定机构
	public static final int COMM_SSO_GETVALIDCODEWITHBINDMOBILE=1003;    //发送绑定验证码
	public static final int COMM_SSO_BINDMOBILE=1001; //账户绑定请求
	public static final int COMM_BIND_UNBING_QQ_SINA=1005;//绑定或者解除QQ微博账号
	 //买卖数据二档
	public static final int COMM_BUYANDSALE_LEVEL2_DATA=2304;//买卖2档
	//交易系统
	public static final int COMM_TRADE_PUBLIC = 8000;//公共消息
	/**
	 * The trading ids run from 8000 to 8114 and overlap no other constant in this interface.
	 */
	public static final int COMM_TRADE_KEY = 8010;//rsa请求
	public static final int COMM_TRADE_BROKER_LIST = 8020;//券商列表
	public static final int COMM_TRADE_YYBM_LIST = 8021; //营业部编码列表
	public static final int COMM_TRADE_LOGIN = 8100;//交易登录
	public static final int COMM_TRADE_ASSETS_QUERY = 8101;//资产查询
	public static final int COMM_TRADE_STOCK_DETAIL = 8102;
	public static final int COMM_TRADE_NEW_STOCK_CHECK = 8103;
	public static final int COMM_TRADE_HISTORY = 8114;
	
	 public static final int COMM_INFO_FUNDFLOW_DATA=2801;//大资金流向请求
	 public static final int COMM_INFO_BIGCONTRAT_DATA=2804; //成交明细
	 public static final int COMM_INFO_MATRIX_DATA=2802; //资金矩阵
	 public static final int COMM_INFO_BIGCONTRAT=5027; // 近一个小时实时单子
	
	 public static final int COMM_BASE_DATA=2200;//行情基础数据请求
	 public static final int COMM_PRICECOUNT_DATA=2203;//量价分析
	 public static final int COMM_UPANDDOWN_DATA=2206;//涨跌分布
	 
	 public static final int COMM_KLINE_DATA=2202;//日K线
	 public static final int COMM_MIN_NEWDATA=2110;//60分钟实时数据
	 
	 public static final int COMM_QUOTATION_LIST = 2113;//报价列表
	 
	 /**
	  * ReqPackage4114 builds its request with the literal 4114 rather than with this name.
	  */
	 public static final int COMM_GPAD_JJ=4114;
	 
	 public static final int COMM_FEEDBACK=2111;
	 
	 public static final int COMM_IPAD_LIST=4113;//行情共用
	 public static final int COMM_VOLUMN_PRICE=4203;//量价分析
	 public static final int COMM_MINUTE_DATA=2117;//分时走势
	 public static final int COMM_GLOBAL_STOCK_TIME=2118;
	
	 public static final int COMM_WARNING_INFO = 5022; //预警精灵信息
	 /**
	  * COMM_LINUX_SERVER_TIME on the next line has the same value, 5023.
	  */
	 public static final int COMM_SERVERTIME = 5023; //四舍五入的服务器时间
	 public static final int COMM_LINUX_SERVER_TIME = 5023;  // Linux服务器时间
	 public static final int COMM_LINUX_SERVER_IP = 5043;
	 public static final int COMM_GUESS = 1010;
	 public static final int COMM_GRAB_RE = 1011;
	 public static final int COMM_CALLCENTER_EVENTS = 1012;
	 public static final int COMM_UPDATE_STOCK_TABLE = 2500; //交叉更新股票表
	 //自选股信息
	 public static final int COMM_MY_STOCK_INFO_LANDMINE=2901;//雷区
	 
	public static final int COMM_INFO_LIST = 2700;// 获取资讯列表
	public static final int COMM_INFO_DETAIL_DATA = 2710;//资讯详情页面 
	public static final int COMM_INFO_NEXT_LIST = 2701;//资讯列表下一页

	public static final int COMM_INFO_F10_DATA = 2600; //F10
	
	public static final int COMM_INFO_USER_INFO=2906;//个人信息
	public static final int COMM_INFO_USER_KICK=2908;//踢人
	public static final int COMM_INFO_USER_REVISE_PASSWORD=2910;//修改口令消息
	public static final int COMM_CHOOSE_LIST_NETINFLOW = 5044; //自选股列表资金预览的接口
	public static final int DDE_DATA = 5012;
	public static final int COMM_TODAY_KLINE = 5013;
	public static final int COMM_KINDEX_TODAY_DDX = 5014;
	public static final int COMM_KINDEX_TODAY_DDY = 5015;
	public static final int COMM_KINDEX_TODAY_DDZ = 5016;
	public static final int COMM_KINDEX_TODAY_ZJQS = 5017;
	public static final int COMM_KINDEX_HISTORY_ZJQS = 6000;
	public static final int COMM_KINDEX_HISTORY_DDX = 6001;
	public static final int COMM_KINDEX_HISTORY_DDY = 6002;
	public static final int COMM_KINDEX_HISTORY_DDZ = 6003;
	public static final int COMM_BK_INFO = 5010;// 板块排序的指标追加5-10后面的数据结构
	public static final int COMM_GZQH_DETAIL = 3205;	//股指期货详情
	public static final int COMM_GZQH_INFO_DATA = 3204;	//股指期货多空详情
	public static final int COMM_GZQH_LIST = 2102;		//股指期货列表的数据
	public static final int COMM_HISTORY_MINUTE = 6015;	//历史分时图
	public static final int COMM_FUTURE_POSITION = 5033; //期指多空
	public static final int COMM_CHANGE_NUMBER_AND_AMOUNT = 3206; //换手率,期货金额
	public static final int COMM_HS300 = 5036;//沪深300历史走势图
	public static final int COMM_NEW_TODAY_KLINE = 5037;
	/**
	 * Same value as COMM_MOBILE_LIST.
	 */
	public static final int COMM_MOBILE_FIELDS = 5028;//移动版股票列表数据请求
	
	
	
	public static final int COMM_BELONG_BANKUAI_INFO = 5008;
	public static final int COMM_BK_DETAIL = 2114;	//板块详情
	
	/**
	 * Equal to OUTER_SINGLE_STOCK (5501).
	 */
	public static final int COMM_NEW_WINDOWS_KLINE = 5501;
	
	public static final int OUTER_SINGLE_STOCK = 5501;		//新接口类型：获取单股数据 
	public static final int OUTER_STOCK_LIST = 5502;			//新接口类型 ：获取股票列表 
	public static final int OUTER_STOCK_MINUTE_DEAL = 5503; //新接口类型：获取股票分时成交
	public static final int OUTER_MARKET_INFO = 5504;		//新接口类型：获取大盘信息
	/**
	 * ReqPackage6017 passes the literal 6018 to StructRequest, so its requests carry this id even
	 * though its name says 6017.
	 */
	public static final int OUTER_HISTORY_MINUTE = 6018;
	public static final int iFlashTime = 100;
	public static final int COMM_MIN_DATE = 5051;
	
	public static final int COMM_NEW_GG_PRICECOUNT = 5048;
	public static final int COMM_NEW_ZHISHU_PRICECOUNT = 5049;
	public static final int COMM_NEW_GZQH_PRICECOUNT = 5050;
	public static final int COMM_NEW_MINUTE_DATA = 5041;//新接口的分时
	
	public static final int COMM_NEW_HISTORY_KLINE = 6007;//获取历史K线单股数据
	public static final int COMM_NEW_WP_HISTORY_KLINE = 6016;//外盘历史分时图


}
