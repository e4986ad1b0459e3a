/*
 * Declares a catalogue of string keys with no methods or instance state: single keys as static
 * final String fields, and families of keys as two- and three-dimensional String arrays. In each
 * three-dimensional table the first index picks a group, using the int constants declared just
 * before it. The second index picks a column, and the third picks 0 for the key ending in .up or 1
 * for the key ending in .dn. Many columns have two distinct spellings: a dotted key inside an
 * array and an underscore key in a scalar field.
 */
package com.elveza.android.util;

/**
 * Every member is static, so callers read values as ActionEvent.NAME and an instance would carry
 * no state. Each String field with a literal initializer is a compile-time constant, and Java
 * copies its value into each class that uses it; after changing a value, recompile those classes
 * too. The array fields are final only as references. Their elements can still be assigned, and
 * any such write is seen by every reader of the table.
 */
public class ActionEvent
{
    /**
     * Group index for ACTION_HQ_ALL. The value 0 selects the group whose keys all start with
     * zd.gg., so ACTION_HQ_ALL[HQ_GG][1][0] is "zd.gg.zhangfu.up".
     */
    public final static int HQ_GG = 0;
    /**
     * Selects group 1, whose keys all start with zd.zx.; for example, ACTION_HQ_ALL[HQ_ZX][0][1]
     * is "zd.zx.zuixin.dn".
     */
    public final static int HQ_ZX = 1;
    /**
     * Highest valid group index of ACTION_HQ_ALL. Any value above 2, or below 0, throws
     * ArrayIndexOutOfBoundsException when used as the first index.
     */
    public final static int HQ_BKGG = 2;
    /**
     * Three groups of 20 columns, each column a two-element pair. The column order is the same in
     * all three groups, so one column index works for any group: column 19 is the liutongshizhi
     * pair in the zd.gg., zd.zx. and zd.bkgg. groups alike. Adding a column to one group without
     * the others would break that rule. Example: ACTION_HQ_ALL[HQ_BKGG][9][1] is
     * "zd.bkgg.suoshuhangye.dn".
     */
    public final static String[][][] ACTION_HQ_ALL =
    { // 个股、指数、板块个股
    { // 个股
    { "zd.gg.zuixin.up", "zd.gg.zuixin.dn" }/* 最新 */, { "zd.gg.zhangfu.up", "zd.gg.zhangfu.dn" }/* 涨幅 */,
            { "zd.gg.zhangdie.up", "zd.gg.zhangdie.dn" }/* 涨跌 */, { "zd.gg.zongshou.up", "zd.gg.zongshou.dn" }/* 总手 */,
            { "zd.gg.jine.up", "zd.gg.jine.dn" }/* 金额 */, { "zd.gg.huanshou.up", "zd.gg.huanshou.dn" }/* 换手 */,
            { "zd.gg.zhangsu.up", "zd.gg.zhangsu.dn" }/* 涨速 */, { "zd.gg.shiying.up", "zd.gg.shiying.dn" }/* 市盈 */,
            { "zd.gg.zongzhi.up", "zd.gg.zongzhi.dn" }/* 总值 */, { "zd.gg.suoshuhangye.up", "zd.gg.suoshuhangye.dn" }/* 所属行业 */,
            { "zd.gg.xianshou.up", "zd.gg.xianshou.dn" }/* 现手 */, { "zd.gg.zhenfu.up", "zd.gg.zhenfu.dn" }/* 振幅 */,
            { "zd.gg.liangbi.up", "zd.gg.liangbi.dn" }/* 量比 */, { "zd.gg.weibi.up", "zd.gg.weibi.dn" }/* 委比 */,
            { "zd.gg.neipan.up", "zd.gg.neipan.dn" }/* 内盘 */, { "zd.gg.waipan.up", "zd.gg.waipan.dn" }/* 外盘 */,
            { "zd.gg.shijinglv.up", "zd.gg.shijinglv.dn" }/* 市净率 */, { "zd.gg.zongguben.up", "zd.gg.zongguben.dn" }/* 总股本 */,
            { "zd.gg.liutongguben.up", "zd.gg.liutongguben.dn" }/* 流通股本 */,
            { "zd.gg.liutongshizhi.up", "zd.gg.liutongshizhi.dn" }/* 流通市值 */
    },
    { // 指数
    { "zd.zx.zuixin.up", "zd.zx.zuixin.dn" }/* 最新 */, { "zd.zx.zhangfu.up", "zd.zx.zhangfu.dn" }/* 涨幅 */,
            { "zd.zx.zhangdie.up", "zd.zx.zhangdie.dn" }/* 涨跌 */, { "zd.zx.zongshou.up", "zd.zx.zongshou.dn" }/* 总手 */,
            { "zd.zx.jine.up", "zd.zx.jine.dn" }/* 金额 */, { "zd.zx.huanshou.up", "zd.zx.huanshou.dn" }/* 换手 */,
            { "zd.zx.zhangsu.up", "zd.zx.zhangsu.dn" }/* 涨速 */, { "zd.zx.shiying.up", "zd.zx.shiying.dn" }/* 市盈 */,
            { "zd.zx.zongzhi.up", "zd.zx.zongzhi.dn" }/* 总值 */, { "zd.zx.suoshuhangye.up", "zd.zx.suoshuhangye.dn" }/* 所属行业 */,
            { "zd.zx.xianshou.up", "zd.zx.xianshou.dn" }/* 现手 */, { "zd.zx.zhenfu.up", "zd.zx.zhenfu.dn" }/* 振幅 */,
            { "zd.zx.liangbi.up", "zd.zx.liangbi.dn" }/* 量比 */, { "zd.zx.weibi.up", "zd.zx.weibi.dn" }/* 委比 */,
            { "zd.zx.neipan.up", "zd.zx.neipan.dn" }/* 内盘 */, { "zd.zx.waipan.up", "zd.zx.waipan.dn" }/* 外盘 */,
            { "zd.zx.shijinglv.up", "zd.zx.shijinglv.dn" }/* 市净率 */, { "zd.zx.zongguben.up", "zd.zx.zongguben.dn" }/* 总股本 */,
            { "zd.zx.liutongguben.up", "zd.zx.liutongguben.dn" }/* 流通股本 */,
            { "zd.zx.liutongshizhi.up", "zd.zx.liutongshizhi.dn" }/* 流通市值 */
    },
    { // 板块个股
    { "zd.bkgg.zuixin.up", "zd.bkgg.zuixin.dn" }/* 最新 */, { "zd.bkgg.zhangfu.up", "zd.bkgg.zhangfu.dn" }/* 涨幅 */,
            { "zd.bkgg.zhangdie.up", "zd.bkgg.zhangdie.dn" }/* 涨跌 */, { "zd.bkgg.zongshou.up", "zd.bkgg.zongshou.dn" }/* 总手 */,
            { "zd.bkgg.jine.up", "zd.bkgg.jine.dn" }/* 金额 */, { "zd.bkgg.huanshou.up", "zd.bkgg.huanshou.dn" }/* 换手 */,
            { "zd.bkgg.zhangsu.up", "zd.bkgg.zhangsu.dn" }/* 涨速 */, { "zd.bkgg.shiying.up", "zd.bkgg.shiying.dn" }/* 市盈 */,
            { "zd.bkgg.zongzhi.up", "zd.bkgg.zongzhi.dn" }/* 总值 */, { "zd.bkgg.suoshuhangye.up", "zd.bkgg.suoshuhangye.dn" }/* 所属行业 */,
            { "zd.bkgg.xianshou.up", "zd.bkgg.xianshou.dn" }/* 现手 */, { "zd.bkgg.zhenfu.up", "zd.bkgg.zhenfu.dn" }/* 振幅 */,
            { "zd.bkgg.liangbi.up", "zd.bkgg.liangbi.dn" }/* 量比 */, { "zd.bkgg.weibi.up", "zd.bkgg.weibi.dn" }/* 委比 */,
            { "zd.bkgg.neipan.up", "zd.bkgg.neipan.dn" }/* 内盘 */, { "zd.bkgg.waipan.up", "zd.bkgg.waipan.dn" }/* 外盘 */,
            { "zd.bkgg.shijinglv.up", "zd.bkgg.shijinglv.dn" }/* 市净率 */, { "zd.bkgg.zongguben.up", "zd.bkgg.zongguben.dn" }/* 总股本 */,
            { "zd.bkgg.liutongguben.up", "zd.bkgg.liutongguben.dn" }/* 流通股本 */,
            { "zd.bkgg.liutongshizhi.up", "zd.bkgg.liutongshizhi.dn" }/* 流通市值 */
    } };
    /**
     * Group indices for ACTION_CWSJ_ALL, from 0 to 4. The numbering differs from the HQ_
     * constants: here the zx group is 0 and the gg group is 1, while HQ_GG is 0. So CWSJ_GG and
     * HQ_GG cannot be swapped, even though both names end in GG.
     */
    public final static int CWSJ_ZX = 0;
    public final static int CWSJ_GG = 1;
    public final static int CWSJ_BKGG = 2;
    /**
     * CWSJ_JJ (3) and CWSJ_ZHQ (4) select the cw.jj. and cw.zhq. groups. No other group in this
     * family exists, so 4 is the largest first index ACTION_CWSJ_ALL accepts.
     */
    public final static int CWSJ_JJ = 3;
    public final static int CWSJ_ZHQ = 4;
    /**
     * Five groups of 32 columns each, with the same column order in every group. Column 0 is the
     * update pair and column 31 is the dateshangshi pair. For example,
     * ACTION_CWSJ_ALL[CWSJ_JJ][31][0] is "cw.jj.dateshangshi.up". Only the group segment of the
     * key changes from group to group, so ACTION_CWSJ_ALL[g][c][d] for any valid g holds the same
     * column name.
     */
    public final static String[][][] ACTION_CWSJ_ALL =
    {
    // 自选股
    { { "cw.zx.update.up", "cw.zx.update.dn" }/* 更新日期 */, { "cw.zx.zongguben.up", "cw.zx.zongguben.dn" }/* 总股本 */,
            { "cw.zx.liutonga.up", "cw.zx.liutonga.dn" }/* 流通A股 */, { "cw.zx.rjcgs.up", "cw.zx.rjcgs.dn" }/* 人均持股数 */,
            { "cw.zx.mgsy.up", "cw.zx.mgsy.dn" }/* 每股收益 */, { "cw.zx.mgjzc.up", "cw.zx.mgjzc.dn" }/* 每股净资产 */,
            { "cw.zx.jqjzcsyl.up", "cw.zx.jqjzcsyl.dn" }/* 加权净资产收益率 */, { "cw.zx.yysr.up", "cw.zx.yysr.dn" }/* 营业收入 */,
            { "cw.zx.yysrtb.up", "cw.zx.yysrtb.dn" }/* 营业收入同比 */, { "cw.zx.yylr.up", "cw.zx.yylr.dn" }/* 营业利润 */,
            { "cw.zx.tzsy.up", "cw.zx.tzsy.dn" }/* 投资收益 */, { "cw.zx.lrze.up", "cw.zx.lrze.dn" }/* 利润总额 */,
            { "cw.zx.gdsy.up", "cw.zx.gdsy.dn" }/* 股东损益 */, { "cw.zx.jlrtb.up", "cw.zx.jlrtb.dn" }/* 净利润同比 */,
            { "cw.zx.wfplr.up", "cw.zx.wfplr.dn" }/* 未分配利润 */, { "cw.zx.mgwfplr.up", "cw.zx.mgwfplr.dn" }/* 每股未分配利润 */,
            { "cw.zx.xsmll.up", "cw.zx.xsmll.dn" }/* 销售毛利率 */, { "cw.zx.liudongzc.up", "cw.zx.liudongzc.dn" }/* 流动资产 */,
            { "cw.zx.gudingzc.up", "cw.zx.gudingzc.dn" }/* 固定资产 */, { "cw.zx.zongzc.up", "cw.zx.zongzc.dn" }/* 总资产 */,
            { "cw.zx.wuxingzc.up", "cw.zx.wuxingzc.dn" }/* 无形资产 */, { "cw.zx.zongfz.up", "cw.zx.zongfz.dn" }/* 总负债 */,
            { "cw.zx.liudongfz.up", "cw.zx.liudongfz.dn" }/* 流动负债 */, { "cw.zx.changqifz.up", "cw.zx.changqifz.dn" }/* 长期负债 */,
            { "cw.zx.zcfzb.up", "cw.zx.zcfzb.dn" }/* 资产负债比 */, { "cw.zx.jlr.up", "cw.zx.jlr.dn" }/* 净利润 */,
            { "cw.zx.gdqyb.up", "cw.zx.gdqyb.dn" }/* 股东权益比 */, { "cw.zx.gjj.up", "cw.zx.gjj.dn" }/* 股本公积金 */,
            { "cw.zx.mggjj.up", "cw.zx.mggjj.dn" }/* 每股公积金 */, { "cw.zx.liutongb.up", "cw.zx.liutongb.dn" }/* 流通B股 */,
            { "cw.zx.hgu.up", "cw.zx.hgu.dn" }/* H股 */, { "cw.zx.dateshangshi.up", "cw.zx.dateshangshi.dn" }/* 上市日期 */
    },
    // 个股
    { { "cw.gg.update.up", "cw.gg.update.dn" }/* 更新日期 */, { "cw.gg.zongguben.up", "cw.gg.zongguben.dn" }/* 总股本 */,
            { "cw.gg.liutonga.up", "cw.gg.liutonga.dn" }/* 流通A股 */, { "cw.gg.rjcgs.up", "cw.gg.rjcgs.dn" }/* 人均持股数 */,
            { "cw.gg.mgsy.up", "cw.gg.mgsy.dn" }/* 每股收益 */, { "cw.gg.mgjzc.up", "cw.gg.mgjzc.dn" }/* 每股净资产 */,
            { "cw.gg.jqjzcsyl.up", "cw.gg.jqjzcsyl.dn" }/* 加权净资产收益率 */, { "cw.gg.yysr.up", "cw.gg.yysr.dn" }/* 营业收入 */,
            { "cw.gg.yysrtb.up", "cw.gg.yysrtb.dn" }/* 营业收入同比 */, { "cw.gg.yylr.up", "cw.gg.yylr.dn" }/* 营业利润 */,
            { "cw.gg.tzsy.up", "cw.gg.tzsy.dn" }/* 投资收益 */, { "cw.gg.lrze.up", "cw.gg.lrze.dn" }/* 利润总额 */,
            { "cw.gg.gdsy.up", "cw.gg.gdsy.dn" }/* 股东损益 */, { "cw.gg.jlrtb.up", "cw.gg.jlrtb.dn" }/* 净利润同比 */,
            { "cw.gg.wfplr.up", "cw.gg.wfplr.dn" }/* 未分配利润 */, { "cw.gg.mgwfplr.up", "cw.gg.mgwfplr.dn" }/* 每股未分配利润 */,
            { "cw.gg.xsmll.up", "cw.gg.xsmll.dn" }/* 销售毛利率 */, { "cw.gg.liudongzc.up", "cw.gg.liudongzc.dn" }/* 流动资产 */,
            { "cw.gg.gudingzc.up", "cw.gg.gudingzc.dn" }/* 固定资产 */, { "cw.gg.zongzc.up", "cw.gg.zongzc.dn" }/* 总资产 */,
            { "cw.gg.wuxingzc.up", "cw.gg.wuxingzc.dn" }/* 无形资产 */, { "cw.gg.zongfz.up", "cw.gg.zongfz.dn" }/* 总负债 */,
            { "cw.gg.liudongfz.up", "cw.gg.liudongfz.dn" }/* 流动负债 */, { "cw.gg.changqifz.up", "cw.gg.changqifz.dn" }/* 长期负债 */,
            { "cw.gg.zcfzb.up", "cw.gg.zcfzb.dn" }/* 资产负债比 */, { "cw.gg.jlr.up", "cw.gg.jlr.dn" }/* 净利润 */,
            { "cw.gg.gdqyb.up", "cw.gg.gdqyb.dn" }/* 股东权益比 */, { "cw.gg.gjj.up", "cw.gg.gjj.dn" }/* 股本公积金 */,
            { "cw.gg.mggjj.up", "cw.gg.mggjj.dn" }/* 每股公积金 */, { "cw.gg.liutongb.up", "cw.gg.liutongb.dn" }/* 流通B股 */,
            { "cw.gg.hgu.up", "cw.gg.hgu.dn" }/* H股 */, { "cw.gg.dateshangshi.up", "cw.gg.dateshangshi.dn" }/* 上市日期 */
    },
    // 板块个股
    { { "cw.bkgg.update.up", "cw.bkgg.update.dn" }/* 更新日期 */, { "cw.bkgg.zongguben.up", "cw.bkgg.zongguben.dn" }/* 总股本 */,
            { "cw.bkgg.liutonga.up", "cw.bkgg.liutonga.dn" }/* 流通A股 */, { "cw.bkgg.rjcgs.up", "cw.bkgg.rjcgs.dn" }/* 人均持股数 */,
            { "cw.bkgg.mgsy.up", "cw.bkgg.mgsy.dn" }/* 每股收益 */, { "cw.bkgg.mgjzc.up", "cw.bkgg.mgjzc.dn" }/* 每股净资产 */,
            { "cw.bkgg.jqjzcsyl.up", "cw.bkgg.jqjzcsyl.dn" }/* 加权净资产收益率 */, { "cw.bkgg.yysr.up", "cw.bkgg.yysr.dn" }/* 营业收入 */,
            { "cw.bkgg.yysrtb.up", "cw.bkgg.yysrtb.dn" }/* 营业收入同比 */, { "cw.bkgg.yylr.up", "cw.bkgg.yylr.dn" }/* 营业利润 */,
            { "cw.bkgg.tzsy.up", "cw.bkgg.tzsy.dn" }/* 投资收益 */, { "cw.bkgg.lrze.up", "cw.bkgg.lrze.dn" }/* 利润总额 */,
            { "cw.bkgg.gdsy.up", "cw.bkgg.gdsy.dn" }/* 股东损益 */, { "cw.bkgg.jlrtb.up", "cw.bkgg.jlrtb.dn" }/* 净利润同比 */,
            { "cw.bkgg.wfplr.up", "cw.bkgg.wfplr.dn" }/* 未分配利润 */, { "cw.bkgg.mgwfplr.up", "cw.bkgg.mgwfplr.dn" }/* 每股未分配利润 */,
            { "cw.bkgg.xsmll.up", "cw.bkgg.xsmll.dn" }/* 销售毛利率 */, { "cw.bkgg.liudongzc.up", "cw.bkgg.liudongzc.dn" }/* 流动资产 */,
            { "cw.bkgg.gudingzc.up", "cw.bkgg.gudingzc.dn" }/* 固定资产 */, { "cw.bkgg.zongzc.up", "cw.bkgg.zongzc.dn" }/* 总资产 */,
            { "cw.bkgg.wuxingzc.up", "cw.bkgg.wuxingzc.dn" }/* 无形资产 */, { "cw.bkgg.zongfz.up", "cw.bkgg.zongfz.dn" }/* 总负债 */,
            { "cw.bkgg.liudongfz.up", "cw.bkgg.liudongfz.dn" }/* 流动负债 */, { "cw.bkgg.changqifz.up", "cw.bkgg.changqifz.dn" }/* 长期负债 */,
            { "cw.bkgg.zcfzb.up", "cw.bkgg.zcfzb.dn" }/* 资产负债比 */, { "cw.bkgg.jlr.up", "cw.bkgg.jlr.dn" }/* 净利润 */,
            { "cw.bkgg.gdqyb.up", "cw.bkgg.gdqyb.dn" }/* 股东权益比 */, { "cw.bkgg.gjj.up", "cw.bkgg.gjj.dn" }/* 股本公积金 */,
            { "cw.bkgg.mggjj.up", "cw.bkgg.mggjj.dn" }/* 每股公积金 */, { "cw.bkgg.liutongb.up", "cw.bkgg.liutongb.dn" }/* 流通B股 */,
            { "cw.bkgg.hgu.up", "cw.bkgg.hgu.dn" }/* H股 */, { "cw.bkgg.dateshangshi.up", "cw.bkgg.dateshangshi.dn" }/* 上市日期 */
    },
    // 基金
    { { "cw.jj.update.up", "cw.jj.update.dn" }/* 更新日期 */, { "cw.jj.zongguben.up", "cw.jj.zongguben.dn" }/* 总股本 */,
            { "cw.jj.liutonga.up", "cw.jj.liutonga.dn" }/* 流通A股 */, { "cw.jj.rjcgs.up", "cw.jj.rjcgs.dn" }/* 人均持股数 */,
            { "cw.jj.mgsy.up", "cw.jj.mgsy.dn" }/* 每股收益 */, { "cw.jj.mgjzc.up", "cw.jj.mgjzc.dn" }/* 每股净资产 */,
            { "cw.jj.jqjzcsyl.up", "cw.jj.jqjzcsyl.dn" }/* 加权净资产收益率 */, { "cw.jj.yysr.up", "cw.jj.yysr.dn" }/* 营业收入 */,
            { "cw.jj.yysrtb.up", "cw.jj.yysrtb.dn" }/* 营业收入同比 */, { "cw.jj.yylr.up", "cw.jj.yylr.dn" }/* 营业利润 */,
            { "cw.jj.tzsy.up", "cw.jj.tzsy.dn" }/* 投资收益 */, { "cw.jj.lrze.up", "cw.jj.lrze.dn" }/* 利润总额 */,
            { "cw.jj.gdsy.up", "cw.jj.gdsy.dn" }/* 股东损益 */, { "cw.jj.jlrtb.up", "cw.jj.jlrtb.dn" }/* 净利润同比 */,
            { "cw.jj.wfplr.up", "cw.jj.wfplr.dn" }/* 未分配利润 */, { "cw.jj.mgwfplr.up", "cw.jj.mgwfplr.dn" }/* 每股未分配利润 */,
            { "cw.jj.xsmll.up", "cw.jj.xsmll.dn" }/* 销售毛利率 */, { "cw.jj.liudongzc.up", "cw.jj.liudongzc.dn" }/* 流动资产 */,
            { "cw.jj.gudingzc.up", "cw.jj.gudingzc.dn" }/* 固定资产 */, { "cw.jj.zongzc.up", "cw.jj.zongzc.dn" }/* 总资产 */,
            { "cw.jj.wuxingzc.up", "cw.jj.wuxingzc.dn" }/* 无形资产 */, { "cw.jj.zongfz.up", "cw.jj.zongfz.dn" }/* 总负债 */,
            { "cw.jj.liudongfz.up", "cw.jj.liudongfz.dn" }/* 流动负债 */, { "cw.jj.changqifz.up", "cw.jj.changqifz.dn" }/* 长期负债 */,
            { "cw.jj.zcfzb.up", "cw.jj.zcfzb.dn" }/* 资产负债比 */, { "cw.jj.jlr.up", "cw.jj.jlr.dn" }/* 净利润 */,
            { "cw.jj.gdqyb.up", "cw.jj.gdqyb.dn" }/* 股东权益比 */, { "cw.jj.gjj.up", "cw.jj.gjj.dn" }/* 股本公积金 */,
            { "cw.jj.mggjj.up", "cw.jj.mggjj.dn" }/* 每股公积金 */, { "cw.jj.liutongb.up", "cw.jj.liutongb.dn" }/* 流通B股 */,
            { "cw.jj.hgu.up", "cw.jj.hgu.dn" }/* H股 */, { "cw.jj.dateshangshi.up", "cw.jj.dateshangshi.dn" }/* 上市日期 */
    },
    // 债券
    { { "cw.zhq.update.up", "cw.zhq.update.dn" }/* 更新日期 */, { "cw.zhq.zongguben.up", "cw.zhq.zongguben.dn" }/* 总股本 */,
            { "cw.zhq.liutonga.up", "cw.zhq.liutonga.dn" }/* 流通A股 */, { "cw.zhq.rjcgs.up", "cw.zhq.rjcgs.dn" }/* 人均持股数 */,
            { "cw.zhq.mgsy.up", "cw.zhq.mgsy.dn" }/* 每股收益 */, { "cw.zhq.mgjzc.up", "cw.zhq.mgjzc.dn" }/* 每股净资产 */,
            { "cw.zhq.jqjzcsyl.up", "cw.zhq.jqjzcsyl.dn" }/* 加权净资产收益率 */, { "cw.zhq.yysr.up", "cw.zhq.yysr.dn" }/* 营业收入 */,
            { "cw.zhq.yysrtb.up", "cw.zhq.yysrtb.dn" }/* 营业收入同比 */, { "cw.zhq.yylr.up", "cw.zhq.yylr.dn" }/* 营业利润 */,
            { "cw.zhq.tzsy.up", "cw.zhq.tzsy.dn" }/* 投资收益 */, { "cw.zhq.lrze.up", "cw.zhq.lrze.dn" }/* 利润总额 */,
            { "cw.zhq.gdsy.up", "cw.zhq.gdsy.dn" }/* 股东损益 */, { "cw.zhq.jlrtb.up", "cw.zhq.jlrtb.dn" }/* 净利润同比 */,
            { "cw.zhq.wfplr.up", "cw.zhq.wfplr.dn" }/* 未分配利润 */, { "cw.zhq.mgwfplr.up", "cw.zhq.mgwfplr.dn" }/* 每股未分配利润 */,
            { "cw.zhq.xsmll.up", "cw.zhq.xsmll.dn" }/* 销售毛利率 */, { "cw.zhq.liudongzc.up", "cw.zhq.liudongzc.dn" }/* 流动资产 */,
            { "cw.zhq.gudingzc.up", "cw.zhq.gudingzc.dn" }/* 固定资产 */, { "cw.zhq.zongzc.up", "cw.zhq.zongzc.dn" }/* 总资产 */,
            { "cw.zhq.wuxingzc.up", "cw.zhq.wuxingzc.dn" }/* 无形资产 */, { "cw.zhq.zongfz.up", "cw.zhq.zongfz.dn" }/* 总负债 */,
            { "cw.zhq.liudongfz.up", "cw.zhq.liudongfz.dn" }/* 流动负债 */, { "cw.zhq.changqifz.up", "cw.zhq.changqifz.dn" }/* 长期负债 */,
            { "cw.zhq.zcfzb.up", "cw.zhq.zcfzb.dn" }/* 资产负债比 */, { "cw.zhq.jlr.up", "cw.zhq.jlr.dn" }/* 净利润 */,
            { "cw.zhq.gdqyb.up", "cw.zhq.gdqyb.dn" }/* 股东权益比 */, { "cw.zhq.gjj.up", "cw.zhq.gjj.dn" }/* 股本公积金 */,
            { "cw.zhq.mggjj.up", "cw.zhq.mggjj.dn" }/* 每股公积金 */, { "cw.zhq.liutongb.up", "cw.zhq.liutongb.dn" }/* 流通B股 */,
            { "cw.zhq.hgu.up", "cw.zhq.hgu.dn" }/* H股 */, { "cw.zhq.dateshangshi.up", "cw.zhq.dateshangshi.dn" }/* 上市日期 */
    } };

    /**
     * The 64 fields from here to CW_GG_DATESHANGSHI_DN form 32 up/dn pairs in the same order as
     * the columns of ACTION_CWSJ_ALL[CWSJ_GG]. They use underscores instead of dots, so
     * CW_GG_UPDATE_UP.equals(ACTION_CWSJ_ALL[CWSJ_GG][0][0]) is false. Code that compares a key
     * must use the same spelling that was produced.
     */
    public final static String CW_GG_UPDATE_UP = "cw_gg_update_up";
    public final static String CW_GG_UPDATE_DN = "cw_gg_update_dn";
    public final static String CW_GG_ZONGGUBEN_UP = "cw_gg_zongguben_up";
    public final static String CW_GG_ZONGGUBEN_DN = "cw_gg_zongguben_dn";
    public final static String CW_GG_LIUTONGA_UP = "cw_gg_liutonga_up";
    public final static String CW_GG_LIUTONGA_DN = "cw_gg_liutonga_dn";
    public final static String CW_GG_RJCGS_UP = "cw_gg_rjcgs_up";
    public final static String CW_GG_RJCGS_DN = "cw_gg_rjcgs_dn";
    public final static String CW_GG_MGSY_UP = "cw_gg_mgsy_up";
    public final static String CW_GG_MGSY_DN = "cw_gg_mgsy_dn";
    public final static String CW_GG_MGJZC_UP = "cw_gg_mgjzc_up";
    public final static String CW_GG_MGJZC_DN = "cw_gg_mgjzc_dn";
    public final static String CW_GG_JQJZCSYL_UP = "cw_gg_jqjzcsyl_up";
    public final static String CW_GG_JQJZCSYL_DN = "cw_gg_jqjzcsyl_dn";
    public final static String CW_GG_YYSR_UP = "cw_gg_yysr_up";
    public final static String CW_GG_YYSR_DN = "cw_gg_yysr_dn";
    public final static String CW_GG_YYSRTB_UP = "cw_gg_yysrtb_up";
    public final static String CW_GG_YYSRTB_DN = "cw_gg_yysrtb_dn";
    public final static String CW_GG_YYLR_UP = "cw_gg_yylr_up";
    public final static String CW_GG_YYLR_DN = "cw_gg_yylr_dn";
    public final static String CW_GG_TZSY_UP = "cw_gg_tzsy_up";
    public final static String CW_GG_TZSY_DN = "cw_gg_tzsy_dn";
    public final static String CW_GG_LRZE_UP = "cw_gg_lrze_up";
    public final static String CW_GG_LRZE_DN = "cw_gg_lrze_dn";
    public final static String CW_GG_GDSY_UP = "cw_gg_gdsy_up";
    public final static String CW_GG_GDSY_DN = "cw_gg_gdsy_dn";
    public final static String CW_GG_JLRTB_UP = "cw_gg_jlrtb_up";
    public final static String CW_GG_JLRTB_DN = "cw_gg_jlrtb_dn";
    public final static String CW_GG_WFPLR_UP = "cw_gg_wfplr_up";
    public final static String CW_GG_WFPLR_DN = "cw_gg_wfplr_dn";
    public final static String CW_GG_MGWFPLR_UP = "cw_gg_mgwfplr_up";
    public final static String CW_GG_MGWFPLR_DN = "cw_gg_mgwfplr_dn";
    /**
     * Matches column 16 of ACTION_CWSJ_ALL[CWSJ_GG], counting from update at 0. Each pair that
     * follows matches the next column in turn.
     */
    public final static String CW_GG_XSMLL_UP = "cw_gg_xsmll_up";
    public final static String CW_GG_XSMLL_DN = "cw_gg_xsmll_dn";
    public final static String CW_GG_LIUDONGZC_UP = "cw_gg_liudongzc_up";
    public final static String CW_GG_LIUDONGZC_DN = "cw_gg_liudongzc_dn";
    public final static String CW_GG_GUDINGZC_UP = "cw_gg_gudingzc_up";
    public final static String CW_GG_GUDINGZC_DN = "cw_gg_gudingzc_dn";
    public final static String CW_GG_ZONGZC_UP = "cw_gg_zongzc_up";
    public final static String CW_GG_ZONGZC_DN = "cw_gg_zongzc_dn";
    public final static String CW_GG_WUXINGZC_UP = "cw_gg_wuxingzc_up";
    public final static String CW_GG_WUXINGZC_DN = "cw_gg_wuxingzc_dn";
    public final static String CW_GG_ZONGFZ_UP = "cw_gg_zongfz_up";
    public final static String CW_GG_ZONGFZ_DN = "cw_gg_zongfz_dn";
    public final static String CW_GG_LIUDONGFZ_UP = "cw_gg_liudongfz_up";
    public final static String CW_GG_LIUDONGFZ_DN = "cw_gg_liudongfz_dn";
    public final static String CW_GG_CHANGQIFZ_UP = "cw_gg_changqifz_up";
    public final static String CW_GG_CHANGQIFZ_DN = "cw_gg_changqifz_dn";
    public final static String CW_GG_ZCFZB_UP = "cw_gg_zcfzb_up";
    public final static String CW_GG_ZCFZB_DN = "cw_gg_zcfzb_dn";
    public final static String CW_GG_JLR_UP = "cw_gg_jlr_up";
    public final static String CW_GG_JLR_DN = "cw_gg_jlr_dn";
    public final static String CW_GG_GDQYB_UP = "cw_gg_gdqyb_up";
    public final static String CW_GG_GDQYB_DN = "cw_gg_gdqyb_dn";
    public final static String CW_GG_GJJ_UP = "cw_gg_gjj_up";
    public final static String CW_GG_GJJ_DN = "cw_gg_gjj_dn";
    public final static String CW_GG_MGGJJ_UP = "cw_gg_mggjj_up";
    public final static String CW_GG_MGGJJ_DN = "cw_gg_mggjj_dn";
    public final static String CW_GG_LIUTONGB_UP = "cw_gg_liutongb_up";
    public final static String CW_GG_LIUTONGB_DN = "cw_gg_liutongb_dn";
    public final static String CW_GG_HGU_UP = "cw_gg_hgu_up";
    public final static String CW_GG_HGU_DN = "cw_gg_hgu_dn";
    /**
     * The last pair of this block, matching column 31, the final column of
     * ACTION_CWSJ_ALL[CWSJ_GG]. This block has no underscore counterpart for the other four CWSJ
     * groups.
     */
    public final static String CW_GG_DATESHANGSHI_UP = "cw_gg_dateshangshi_up";
    public final static String CW_GG_DATESHANGSHI_DN = "cw_gg_dateshangshi_dn";

    /**
     * These three pairs cover the zhangfu, hangye and zuixin keys, which are columns 1, 2 and 0 of
     * ACTION_ZCPM_ALL[ZCPM_GG]. The fields are declared in a different order from the columns, so
     * their position here is not a column index.
     */
    public final static String ZC_GG_ZHANGFU_UP = "zc_gg_zhangfu_up";
    public final static String ZC_GG_ZHANGFU_DN = "zc_gg_zhangfu_dn";
    public final static String ZC_GG_HANGYE_UP = "zc_gg_hangye_up";
    public final static String ZC_GG_HANGYE_DN = "zc_gg_hangye_dn";
    public final static String ZC_GG_ZUIXIN_UP = "zc_gg_zuixin_up";
    public final static String ZC_GG_ZUIXIN_DN = "zc_gg_zuixin_dn";
    /**
     * Java identifiers cannot begin with a digit, so these field names start with an underscore
     * while the values start with 10. The four pairs match columns 15 to 18 of
     * ACTION_ZCPM_ALL[ZCPM_GG], in the same metric order: zczhanbi, rank, rankchange, zhangfu.
     */
    public final static String _10ZC_GG_ZCZHANBI_UP = "10zc_gg_zczhanbi_up";
    public final static String _10ZC_GG_ZCZHANBI_DN = "10zc_gg_zczhanbi_dn";
    public final static String _10ZC_GG_RANK_UP = "10zc_gg_rank_up";
    public final static String _10ZC_GG_RANK_DN = "10zc_gg_rank_dn";
    public final static String _10ZC_GG_RANKCHANGE_UP = "10zc_gg_rankchange_up";
    public final static String _10ZC_GG_RANKCHANGE_DN = "10zc_gg_rankchange_dn";
    public final static String _10ZC_GG_ZHANGFU_UP = "10zc_gg_zhangfu_up";
    public final static String _10ZC_GG_ZHANGFU_DN = "10zc_gg_zhangfu_dn";
    /**
     * Underscore spellings of columns 11 to 14 of ACTION_ZCPM_ALL[ZCPM_GG]. The four blocks here
     * run 10, 5, 3, jr, which is the reverse of the table, where the jrzc block comes first.
     */
    public final static String _5ZC_GG_ZCZHANBI_UP = "5zc_gg_zczhanbi_up";
    public final static String _5ZC_GG_ZCZHANBI_DN = "5zc_gg_zczhanbi_dn";
    public final static String _5ZC_GG_RANK_UP = "5zc_gg_rank_up";
    public final static String _5ZC_GG_RANK_DN = "5zc_gg_rank_dn";
    public final static String _5ZC_GG_RANKCHANGE_UP = "5zc_gg_rankchange_up";
    public final static String _5ZC_GG_RANKCHANGE_DN = "5zc_gg_rankchange_dn";
    public final static String _5ZC_GG_ZHANGFU_UP = "5zc_gg_zhangfu_up";
    public final static String _5ZC_GG_ZHANGFU_DN = "5zc_gg_zhangfu_dn";
    /**
     * Underscore spellings of columns 7 to 10 of ACTION_ZCPM_ALL[ZCPM_GG], with metrics in the
     * order zczhanbi, rank, rankchange, zhangfu.
     */
    public final static String _3ZC_GG_ZCZHANBI_UP = "3zc_gg_zczhanbi_up";
    public final static String _3ZC_GG_ZCZHANBI_DN = "3zc_gg_zczhanbi_dn";
    public final static String _3ZC_GG_RANK_UP = "3zc_gg_rank_up";
    public final static String _3ZC_GG_RANK_DN = "3zc_gg_rank_dn";
    public final static String _3ZC_GG_RANKCHANGE_UP = "3zc_gg_rankchange_up";
    public final static String _3ZC_GG_RANKCHANGE_DN = "3zc_gg_rankchange_dn";
    public final static String _3ZC_GG_ZHANGFU_UP = "3zc_gg_zhangfu_up";
    public final static String _3ZC_GG_ZHANGFU_DN = "3zc_gg_zhangfu_dn";
    /**
     * Underscore spellings of columns 3 to 6 of ACTION_ZCPM_ALL[ZCPM_GG], the first per-period
     * block in the table. These names need no leading underscore because they begin with a letter.
     */
    public final static String JRZC_GG_ZCZHANBI_UP = "jrzc_gg_zczhanbi_up";
    public final static String JRZC_GG_ZCZHANBI_DN = "jrzc_gg_zczhanbi_dn";
    public final static String JRZC_GG_RANK_UP = "jrzc_gg_rank_up";
    public final static String JRZC_GG_RANK_DN = "jrzc_gg_rank_dn";
    public final static String JRZC_GG_RANKCHANGE_UP = "jrzc_gg_rankchange_up";
    public final static String JRZC_GG_RANKCHANGE_DN = "jrzc_gg_rankchange_dn";
    public final static String JRZC_GG_ZHANGFU_UP = "jrzc_gg_zhangfu_up";
    public final static String JRZC_GG_ZHANGFU_DN = "jrzc_gg_zhangfu_dn";

    /**
     * Group indices 0 to 5 for ACTION_ZCPM_ALL. This family adds a bk group at 2, so ZCPM_BKGG is
     * 3 while CWSJ_BKGG is 2. Use each family's own constant for its own table.
     */
    public final static int ZCPM_ZX = 0;
    public final static int ZCPM_GG = 1;
    public final static int ZCPM_BK = 2;
    public final static int ZCPM_BKGG = 3;
    public final static int ZCPM_JJ = 4;
    public final static int ZCPM_ZHQ = 5;

    /**
     * Six groups of 19 columns. Columns 0 to 2 are zuixin, zhangfu and hangye. The rest follow the
     * rule 3 + 4*p + m, where p is 0, 1, 2 or 3 for the jrzc, 3zc, 5zc and 10zc prefixes, and m is
     * 0, 1, 2 or 3 for zczhanbi, rank, rankchange and zhangfu. Example: p=1 and m=2 give column 9,
     * so ACTION_ZCPM_ALL[ZCPM_BK][9][1] is "3zc.bk.rankchange.dn". Column 1 and the per-period
     * zhangfu columns are different keys because their prefixes differ.
     */
    public final static String[][][] ACTION_ZCPM_ALL =
    { // 自选股 个股 板块指数 板块个股 基金 债券
    { // 自选股
    { "zc.zx.zuixin.up", "zc.zx.zuixin.dn" }/* 最新 */, { "zc.zx.zhangfu.up", "zc.zx.zhangfu.dn" }/* 涨幅 */,
            { "zc.zx.hangye.up", "zc.zx.hangye.dn" }/* 所属行业 */, { "jrzc.zx.zczhanbi.up", "jrzc.zx.zczhanbi.dn" },
            { "jrzc.zx.rank.up", "jrzc.zx.rank.dn" }, { "jrzc.zx.rankchange.up", "jrzc.zx.rankchange.dn" },
            { "jrzc.zx.zhangfu.up", "jrzc.zx.zhangfu.dn" }, { "3zc.zx.zczhanbi.up", "3zc.zx.zczhanbi.dn" },
            { "3zc.zx.rank.up", "3zc.zx.rank.dn" }, { "3zc.zx.rankchange.up", "3zc.zx.rankchange.dn" },
            { "3zc.zx.zhangfu.up", "3zc.zx.zhangfu.dn" }, { "5zc.zx.zczhanbi.up", "5zc.zx.zczhanbi.dn" },
            { "5zc.zx.rank.up", "5zc.zx.rank.dn" }, { "5zc.zx.rankchange.up", "5zc.zx.rankchange.dn" },
            { "5zc.zx.zhangfu.up", "5zc.zx.zhangfu.dn" }, { "10zc.zx.zczhanbi.up", "10zc.zx.zczhanbi.dn" },
            { "10zc.zx.rank.up", "10zc.zx.rank.dn" }, { "10zc.zx.rankchange.up", "10zc.zx.rankchange.dn" },
            { "10zc.zx.zhangfu.up", "10zc.zx.zhangfu.dn" }
    },
    { // 个股
    { "zc.gg.zuixin.up", "zc.gg.zuixin.dn" }/* 最新 */, { "zc.gg.zhangfu.up", "zc.gg.zhangfu.dn" }/* 涨幅 */,
            { "zc.gg.hangye.up", "zc.gg.hangye.dn" }/* 所属行业 */, { "jrzc.gg.zczhanbi.up", "jrzc.gg.zczhanbi.dn" },
            { "jrzc.gg.rank.up", "jrzc.gg.rank.dn" }, { "jrzc.gg.rankchange.up", "jrzc.gg.rankchange.dn" },
            { "jrzc.gg.zhangfu.up", "jrzc.gg.zhangfu.dn" }, { "3zc.gg.zczhanbi.up", "3zc.gg.zczhanbi.dn" },
            { "3zc.gg.rank.up", "3zc.gg.rank.dn" }, { "3zc.gg.rankchange.up", "3zc.gg.rankchange.dn" },
            { "3zc.gg.zhangfu.up", "3zc.gg.zhangfu.dn" }, { "5zc.gg.zczhanbi.up", "5zc.gg.zczhanbi.dn" },
            { "5zc.gg.rank.up", "5zc.gg.rank.dn" }, { "5zc.gg.rankchange.up", "5zc.gg.rankchange.dn" },
            { "5zc.gg.zhangfu.up", "5zc.gg.zhangfu.dn" }, { "10zc.gg.zczhanbi.up", "10zc.gg.zczhanbi.dn" },
            { "10zc.gg.rank.up", "10zc.gg.rank.dn" }, { "10zc.gg.rankchange.up", "10zc.gg.rankchange.dn" },
            { "10zc.gg.zhangfu.up", "10zc.gg.zhangfu.dn" }
    },
    { // 板块指数
    { "zc.bk.zuixin.up", "zc.bk.zuixin.dn" }/* 最新 */, { "zc.bk.zhangfu.up", "zc.bk.zhangfu.dn" }/* 涨幅 */,
            { "zc.bk.hangye.up", "zc.bk.hangye.dn" }/* 所属行业 */, { "jrzc.bk.zczhanbi.up", "jrzc.bk.zczhanbi.dn" },
            { "jrzc.bk.rank.up", "jrzc.bk.rank.dn" }, { "jrzc.bk.rankchange.up", "jrzc.bk.rankchange.dn" },
            { "jrzc.bk.zhangfu.up", "jrzc.bk.zhangfu.dn" }, { "3zc.bk.zczhanbi.up", "3zc.bk.zczhanbi.dn" },
            { "3zc.bk.rank.up", "3zc.bk.rank.dn" }, { "3zc.bk.rankchange.up", "3zc.bk.rankchange.dn" },
            { "3zc.bk.zhangfu.up", "3zc.bk.zhangfu.dn" }, { "5zc.bk.zczhanbi.up", "5zc.bk.zczhanbi.dn" },
            { "5zc.bk.rank.up", "5zc.bk.rank.dn" }, { "5zc.bk.rankchange.up", "5zc.bk.rankchange.dn" },
            { "5zc.bk.zhangfu.up", "5zc.bk.zhangfu.dn" }, { "10zc.bk.zczhanbi.up", "10zc.bk.zczhanbi.dn" },
            { "10zc.bk.rank.up", "10zc.bk.rank.dn" }, { "10zc.bk.rankchange.up", "10zc.bk.rankchange.dn" },
            { "10zc.bk.zhangfu.up", "10zc.bk.zhangfu.dn" }
    },
    { // 板块个股
    { "zc.bkgg.zuixin.up", "zc.bkgg.zuixin.dn" }/* 最新 */, { "zc.bkgg.zhangfu.up", "zc.bkgg.zhangfu.dn" }/* 涨幅 */,
            { "zc.bkgg.hangye.up", "zc.bkgg.hangye.dn" }/* 所属行业 */, { "jrzc.bkgg.zczhanbi.up", "jrzc.bkgg.zczhanbi.dn" },
            { "jrzc.bkgg.rank.up", "jrzc.bkgg.rank.dn" }, { "jrzc.bkgg.rankchange.up", "jrzc.bkgg.rankchange.dn" },
            { "jrzc.bkgg.zhangfu.up", "jrzc.bkgg.zhangfu.dn" }, { "3zc.bkgg.zczhanbi.up", "3zc.bkgg.zczhanbi.dn" },
            { "3zc.bkgg.rank.up", "3zc.bkgg.rank.dn" }, { "3zc.bkgg.rankchange.up", "3zc.bkgg.rankchange.dn" },
            { "3zc.bkgg.zhangfu.up", "3zc.bkgg.zhangfu.dn" }, { "5zc.bkgg.zczhanbi.up", "5zc.bkgg.zczhanbi.dn" },
            { "5zc.bkgg.rank.up", "5zc.bkgg.rank.dn" }, { "5zc.bkgg.rankchange.up", "5zc.bkgg.rankchange.dn" },
            { "5zc.bkgg.zhangfu.up", "5zc.bkgg.zhangfu.dn" }, { "10zc.bkgg.zczhanbi.up", "10zc.bkgg.zczhanbi.dn" },
            { "10zc.bkgg.rank.up", "10zc.bkgg.rank.dn" }, { "10zc.bkgg.rankchange.up", "10zc.bkgg.rankchange.dn" },
            { "10zc.bkgg.zhangfu.up", "10zc.bkgg.zhangfu.dn" }
    },
    { // 基金
    { "zc.jj.zuixin.up", "zc.jj.zuixin.dn" }/* 最新 */, { "zc.jj.zhangfu.up", "zc.jj.zhangfu.dn" }/* 涨幅 */,
            { "zc.jj.hangye.up", "zc.jj.hangye.dn" }/* 所属行业 */, { "jrzc.jj.zczhanbi.up", "jrzc.jj.zczhanbi.dn" },
            { "jrzc.jj.rank.up", "jrzc.jj.rank.dn" }, { "jrzc.jj.rankchange.up", "jrzc.jj.rankchange.dn" },
            { "jrzc.jj.zhangfu.up", "jrzc.jj.zhangfu.dn" }, { "3zc.jj.zczhanbi.up", "3zc.jj.zczhanbi.dn" },
            { "3zc.jj.rank.up", "3zc.jj.rank.dn" }, { "3zc.jj.rankchange.up", "3zc.jj.rankchange.dn" },
            { "3zc.jj.zhangfu.up", "3zc.jj.zhangfu.dn" }, { "5zc.jj.zczhanbi.up", "5zc.jj.zczhanbi.dn" },
            { "5zc.jj.rank.up", "5zc.jj.rank.dn" }, { "5zc.jj.rankchange.up", "5zc.jj.rankchange.dn" },
            { "5zc.jj.zhangfu.up", "5zc.jj.zhangfu.dn" }, { "10zc.jj.zczhanbi.up", "10zc.jj.zczhanbi.dn" },
            { "10zc.jj.rank.up", "10zc.jj.rank.dn" }, { "10zc.jj.rankchange.up", "10zc.jj.rankchange.dn" },
            { "10zc.jj.zhangfu.up", "10zc.jj.zhangfu.dn" }
    },
    { // 债券
    { "zc.zhq.zuixin.up", "zc.zhq.zuixin.dn" }/* 最新 */, { "zc.zhq.zhangfu.up", "zc.zhq.zhangfu.dn" }/* 涨幅 */,
            { "zc.zhq.hangye.up", "zc.zhq.hangye.dn" }/* 所属行业 */, { "jrzc.zhq.zczhanbi.up", "jrzc.zhq.zczhanbi.dn" },
            { "jrzc.zhq.rank.up", "jrzc.zhq.rank.dn" }, { "jrzc.zhq.rankchange.up", "jrzc.zhq.rankchange.dn" },
            { "jrzc.zhq.zhangfu.up", "jrzc.zhq.zhangfu.dn" }, { "3zc.zhq.zczhanbi.up", "3zc.zhq.zczhanbi.dn" },
            { "3zc.zhq.rank.up", "3zc.zhq.rank.dn" }, { "3zc.zhq.rankchange.up", "3zc.zhq.rankchange.dn" },
            { "3zc.zhq.zhangfu.up", "3zc.zhq.zhangfu.dn" }, { "5zc.zhq.zczhanbi.up", "5zc.zhq.zczhanbi.dn" },
            { "5zc.zhq.rank.up", "5zc.zhq.rank.dn" }, { "5zc.zhq.rankchange.up", "5zc.zhq.rankchange.dn" },
            { "5zc.zhq.zhangfu.up", "5zc.zhq.zhangfu.dn" }, { "10zc.zhq.zczhanbi.up", "10zc.zhq.zczhanbi.dn" },
            { "10zc.zhq.rank.up", "10zc.zhq.rank.dn" }, { "10zc.zhq.rankchange.up", "10zc.zhq.rankchange.dn" },
            { "10zc.zhq.zhangfu.up", "10zc.zhq.zhangfu.dn" }
    } };
    /**
     * Group indices for ACTION_ZJLX_ALL. Each has the same value as the ZCPM_ constant with the
     * same suffix, for example ZJLX_BK and ZCPM_BK are both 2, because both tables list their six
     * groups in the same order.
     */
    public final static int ZJLX_ZX = 0;
    public final static int ZJLX_GG = 1;
    public final static int ZJLX_BK = 2;
    public final static int ZJLX_BKGG = 3;
    public final static int ZJLX_JJ = 4;
    public final static int ZJLX_ZHQ = 5;

    /**
     * Underscore spellings of columns 0 to 3 of ACTION_ZJLX_ALL[ZJLX_GG]: zuixin, zhangfu, zhuli
     * and jihe, declared in the same order as the table.
     */
    public final static String ZJLX_GG_ZUIXIN_UP = "zjlx_gg_zuixin_up";
    public final static String ZJLX_GG_ZUIXIN_DN = "zjlx_gg_zuixin_dn";
    public final static String ZJLX_GG_ZHANGFU_UP = "zjlx_gg_zhangfu_up";
    public final static String ZJLX_GG_ZHANGFU_DN = "zjlx_gg_zhangfu_dn";
    public final static String ZJLX_GG_ZHULI_UP = "zjlx_gg_zhuli_up";
    public final static String ZJLX_GG_ZHULI_DN = "zjlx_gg_zhuli_dn";
    public final static String ZJLX_GG_JIHE_UP = "zjlx_gg_jihe_up";
    public final static String ZJLX_GG_JIHE_DN = "zjlx_gg_jihe_dn";
    /**
     * Columns 4 to 7 of ACTION_ZJLX_ALL[ZJLX_GG]. The metric order liuru, liuchu, jinge, jingzhbi
     * repeats in each of the four blocks that follow.
     */
    public final static String CHAODD_GG_LIURU_UP = "chaodd_gg_liuru_up";
    public final static String CHAODD_GG_LIURU_DN = "chaodd_gg_liuru_dn";
    public final static String CHAODD_GG_LIUCHU_UP = "chaodd_gg_liuchu_up";
    public final static String CHAODD_GG_LIUCHU_DN = "chaodd_gg_liuchu_dn";
    public final static String CHAODD_GG_JINGE_UP = "chaodd_gg_jinge_up";
    public final static String CHAODD_GG_JINGE_DN = "chaodd_gg_jinge_dn";
    public final static String CHAODD_GG_JINGZHBI_UP = "chaodd_gg_jingzhbi_up";
    public final static String CHAODD_GG_JINGZHBI_DN = "chaodd_gg_jingzhbi_dn";
    /**
     * Columns 8 to 11 of ACTION_ZJLX_ALL[ZJLX_GG], the dd block.
     */
    public final static String DD_GG_LIURU_UP = "dd_gg_liuru_up";
    public final static String DD_GG_LIURU_DN = "dd_gg_liuru_dn";
    public final static String DD_GG_LIUCHU_UP = "dd_gg_liuchu_up";
    public final static String DD_GG_LIUCHU_DN = "dd_gg_liuchu_dn";
    public final static String DD_GG_JINGE_UP = "dd_gg_jinge_up";
    public final static String DD_GG_JINGE_DN = "dd_gg_jinge_dn";
    public final static String DD_GG_JINGZHBI_UP = "dd_gg_jingzhbi_up";
    public final static String DD_GG_JINGZHBI_DN = "dd_gg_jingzhbi_dn";
    /**
     * Columns 12 to 15 of ACTION_ZJLX_ALL[ZJLX_GG], the zhd block.
     */
    public final static String ZHD_GG_LIURU_UP = "zhd_gg_liuru_up";
    public final static String ZHD_GG_LIURU_DN = "zhd_gg_liuru_dn";
    public final static String ZHD_GG_LIUCHU_UP = "zhd_gg_liuchu_up";
    public final static String ZHD_GG_LIUCHU_DN = "zhd_gg_liuchu_dn";
    public final static String ZHD_GG_JINGE_UP = "zhd_gg_jinge_up";
    public final static String ZHD_GG_JINGE_DN = "zhd_gg_jinge_dn";
    public final static String ZHD_GG_JINGZHBI_UP = "zhd_gg_jingzhbi_up";
    public final static String ZHD_GG_JINGZHBI_DN = "zhd_gg_jingzhbi_dn";
    /**
     * Columns 16 to 19 of ACTION_ZJLX_ALL[ZJLX_GG], the xd block and the last one in the table, so
     * together these blocks cover all 20 columns of that group.
     */
    public final static String XD_GG_LIURU_UP = "xd_gg_liuru_up";
    public final static String XD_GG_LIURU_DN = "xd_gg_liuru_dn";
    public final static String XD_GG_LIUCHU_UP = "xd_gg_liuchu_up";
    public final static String XD_GG_LIUCHU_DN = "xd_gg_liuchu_dn";
    public final static String XD_GG_JINGE_UP = "xd_gg_jinge_up";
    public final static String XD_GG_JINGE_DN = "xd_gg_jinge_dn";
    public final static String XD_GG_JINGZHBI_UP = "xd_gg_jingzhbi_up";
    public final static String XD_GG_JINGZHBI_DN = "xd_gg_jingzhbi_dn";

    /**
     * Six groups of 20 columns. Columns 0 to 3 are the zjlx pairs. After those, the column is 4 +
     * 4*b + m, where b is 0 to 3 for chaodd, dd, zhd and xd, and m is 0 to 3 for liuru, liuchu,
     * jinge and jingzhbi. Example: b=2 and m=2 give 14, so ACTION_ZJLX_ALL[ZJLX_JJ][14][0] is
     * "zhd.jj.jinge.up". Unlike the other tables, no pair here carries an inline comment.
     */
    public final static String[][][] ACTION_ZJLX_ALL =
    { // 自选股 个股 板块指数 板块个股 基金 债券
    { // 自选股
    { "zjlx.zx.zuixin.up", "zjlx.zx.zuixin.dn" }, { "zjlx.zx.zhangfu.up", "zjlx.zx.zhangfu.dn" },
            { "zjlx.zx.zhuli.up", "zjlx.zx.zhuli.dn" }, { "zjlx.zx.jihe.up", "zjlx.zx.jihe.dn" },
            { "chaodd.zx.liuru.up", "chaodd.zx.liuru.dn" }, { "chaodd.zx.liuchu.up", "chaodd.zx.liuchu.dn" },
            { "chaodd.zx.jinge.up", "chaodd.zx.jinge.dn" }, { "chaodd.zx.jingzhbi.up", "chaodd.zx.jingzhbi.dn" },
            { "dd.zx.liuru.up", "dd.zx.liuru.dn" }, { "dd.zx.liuchu.up", "dd.zx.liuchu.dn" },
            { "dd.zx.jinge.up", "dd.zx.jinge.dn" }, { "dd.zx.jingzhbi.up", "dd.zx.jingzhbi.dn" },
            { "zhd.zx.liuru.up", "zhd.zx.liuru.dn" }, { "zhd.zx.liuchu.up", "zhd.zx.liuchu.dn" },
            { "zhd.zx.jinge.up", "zhd.zx.jinge.dn" }, { "zhd.zx.jingzhbi.up", "zhd.zx.jingzhbi.dn" },
            { "xd.zx.liuru.up", "xd.zx.liuru.dn" }, { "xd.zx.liuchu.up", "xd.zx.liuchu.dn" },
            { "xd.zx.jinge.up", "xd.zx.jinge.dn" }, { "xd.zx.jingzhbi.up", "xd.zx.jingzhbi.dn" } },
    { // 个股
    { "zjlx.gg.zuixin.up", "zjlx.gg.zuixin.dn" }, { "zjlx.gg.zhangfu.up", "zjlx.gg.zhangfu.dn" },
            { "zjlx.gg.zhuli.up", "zjlx.gg.zhuli.dn" }, { "zjlx.gg.jihe.up", "zjlx.gg.jihe.dn" },
            { "chaodd.gg.liuru.up", "chaodd.gg.liuru.dn" }, { "chaodd.gg.liuchu.up", "chaodd.gg.liuchu.dn" },
            { "chaodd.gg.jinge.up", "chaodd.gg.jinge.dn" }, { "chaodd.gg.jingzhbi.up", "chaodd.gg.jingzhbi.dn" },
            { "dd.gg.liuru.up", "dd.gg.liuru.dn" }, { "dd.gg.liuchu.up", "dd.gg.liuchu.dn" },
            { "dd.gg.jinge.up", "dd.gg.jinge.dn" }, { "dd.gg.jingzhbi.up", "dd.gg.jingzhbi.dn" },
            { "zhd.gg.liuru.up", "zhd.gg.liuru.dn" }, { "zhd.gg.liuchu.up", "zhd.gg.liuchu.dn" },
            { "zhd.gg.jinge.up", "zhd.gg.jinge.dn" }, { "zhd.gg.jingzhbi.up", "zhd.gg.jingzhbi.dn" },
            { "xd.gg.liuru.up", "xd.gg.liuru.dn" }, { "xd.gg.liuchu.up", "xd.gg.liuchu.dn" },
            { "xd.gg.jinge.up", "xd.gg.jinge.dn" }, { "xd.gg.jingzhbi.up", "xd.gg.jingzhbi.dn" } },
    { // 板块指数
    { "zjlx.bk.zuixin.up", "zjlx.bk.zuixin.dn" }, { "zjlx.bk.zhangfu.up", "zjlx.bk.zhangfu.dn" },
            { "zjlx.bk.zhuli.up", "zjlx.bk.zhuli.dn" }, { "zjlx.bk.jihe.up", "zjlx.bk.jihe.dn" },
            { "chaodd.bk.liuru.up", "chaodd.bk.liuru.dn" }, { "chaodd.bk.liuchu.up", "chaodd.bk.liuchu.dn" },
            { "chaodd.bk.jinge.up", "chaodd.bk.jinge.dn" }, { "chaodd.bk.jingzhbi.up", "chaodd.bk.jingzhbi.dn" },
            { "dd.bk.liuru.up", "dd.bk.liuru.dn" }, { "dd.bk.liuchu.up", "dd.bk.liuchu.dn" },
            { "dd.bk.jinge.up", "dd.bk.jinge.dn" }, { "dd.bk.jingzhbi.up", "dd.bk.jingzhbi.dn" },
            { "zhd.bk.liuru.up", "zhd.bk.liuru.dn" }, { "zhd.bk.liuchu.up", "zhd.bk.liuchu.dn" },
            { "zhd.bk.jinge.up", "zhd.bk.jinge.dn" }, { "zhd.bk.jingzhbi.up", "zhd.bk.jingzhbi.dn" },
            { "xd.bk.liuru.up", "xd.bk.liuru.dn" }, { "xd.bk.liuchu.up", "xd.bk.liuchu.dn" },
            { "xd.bk.jinge.up", "xd.bk.jinge.dn" }, { "xd.bk.jingzhbi.up", "xd.bk.jingzhbi.dn" } },
    { // 板块个股
    { "zjlx.bkgg.zuixin.up", "zjlx.bkgg.zuixin.dn" }, { "zjlx.bkgg.zhangfu.up", "zjlx.bkgg.zhangfu.dn" },
            { "zjlx.bkgg.zhuli.up", "zjlx.bkgg.zhuli.dn" }, { "zjlx.bkgg.jihe.up", "zjlx.bkgg.jihe.dn" },
            { "chaodd.bkgg.liuru.up", "chaodd.bkgg.liuru.dn" }, { "chaodd.bkgg.liuchu.up", "chaodd.bkgg.liuchu.dn" },
            { "chaodd.bkgg.jinge.up", "chaodd.bkgg.jinge.dn" }, { "chaodd.bkgg.jingzhbi.up", "chaodd.bkgg.jingzhbi.dn" },
            { "dd.bkgg.liuru.up", "dd.bkgg.liuru.dn" }, { "dd.bkgg.liuchu.up", "dd.bkgg.liuchu.dn" },
            { "dd.bkgg.jinge.up", "dd.bkgg.jinge.dn" }, { "dd.bkgg.jingzhbi.up", "dd.bkgg.jingzhbi.dn" },
            { "zhd.bkgg.liuru.up", "zhd.bkgg.liuru.dn" }, { "zhd.bkgg.liuchu.up", "zhd.bkgg.liuchu.dn" },
            { "zhd.bkgg.jinge.up", "zhd.bkgg.jinge.dn" }, { "zhd.bkgg.jingzhbi.up", "zhd.bkgg.jingzhbi.dn" },
            { "xd.bkgg.liuru.up", "xd.bkgg.liuru.dn" }, { "xd.bkgg.liuchu.up", "xd.bkgg.liuchu.dn" },
            { "xd.bkgg.jinge.up", "xd.bkgg.jinge.dn" }, { "xd.bkgg.jingzhbi.up", "xd.bkgg.jingzhbi.dn" } },
    { // 基金
    { "zjlx.jj.zuixin.up", "zjlx.jj.zuixin.dn" }, { "zjlx.jj.zhangfu.up", "zjlx.jj.zhangfu.dn" },
            { "zjlx.jj.zhuli.up", "zjlx.jj.zhuli.dn" }, { "zjlx.jj.jihe.up", "zjlx.jj.jihe.dn" },
            { "chaodd.jj.liuru.up", "chaodd.jj.liuru.dn" }, { "chaodd.jj.liuchu.up", "chaodd.jj.liuchu.dn" },
            { "chaodd.jj.jinge.up", "chaodd.jj.jinge.dn" }, { "chaodd.jj.jingzhbi.up", "chaodd.jj.jingzhbi.dn" },
            { "dd.jj.liuru.up", "dd.jj.liuru.dn" }, { "dd.jj.liuchu.up", "dd.jj.liuchu.dn" },
            { "dd.jj.jinge.up", "dd.jj.jinge.dn" }, { "dd.jj.jingzhbi.up", "dd.jj.jingzhbi.dn" },
            { "zhd.jj.liuru.up", "zhd.jj.liuru.dn" }, { "zhd.jj.liuchu.up", "zhd.jj.liuchu.dn" },
            { "zhd.jj.jinge.up", "zhd.jj.jinge.dn" }, { "zhd.jj.jingzhbi.up", "zhd.jj.jingzhbi.dn" },
            { "xd.jj.liuru.up", "xd.jj.liuru.dn" }, { "xd.jj.liuchu.up", "xd.jj.liuchu.dn" },
            { "xd.jj.jinge.up", "xd.jj.jinge.dn" }, { "xd.jj.jingzhbi.up", "xd.jj.jingzhbi.dn" } },
    { // 债券
    { "zjlx.zhq.zuixin.up", "zjlx.zhq.zuixin.dn" }, { "zjlx.zhq.zhangfu.up", "zjlx.zhq.zhangfu.dn" },
            { "zjlx.zhq.zhuli.up", "zjlx.zhq.zhuli.dn" }, { "zjlx.zhq.jihe.up", "zjlx.zhq.jihe.dn" },
            { "chaodd.zhq.liuru.up", "chaodd.zhq.liuru.dn" }, { "chaodd.zhq.liuchu.up", "chaodd.zhq.liuchu.dn" },
            { "chaodd.zhq.jinge.up", "chaodd.zhq.jinge.dn" }, { "chaodd.zhq.jingzhbi.up", "chaodd.zhq.jingzhbi.dn" },
            { "dd.zhq.liuru.up", "dd.zhq.liuru.dn" }, { "dd.zhq.liuchu.up", "dd.zhq.liuchu.dn" },
            { "dd.zhq.jinge.up", "dd.zhq.jinge.dn" }, { "dd.zhq.jingzhbi.up", "dd.zhq.jingzhbi.dn" },
            { "zhd.zhq.liuru.up", "zhd.zhq.liuru.dn" }, { "zhd.zhq.liuchu.up", "zhd.zhq.liuchu.dn" },
            { "zhd.zhq.jinge.up", "zhd.zhq.jinge.dn" }, { "zhd.zhq.jingzhbi.up", "zhd.zhq.jingzhbi.dn" },
            { "xd.zhq.liuru.up", "xd.zhq.liuru.dn" }, { "xd.zhq.liuchu.up", "xd.zhq.liuchu.dn" },
            { "xd.zhq.jinge.up", "xd.zhq.jinge.dn" }, { "xd.zhq.jingzhbi.up", "xd.zhq.jingzhbi.dn" } } };

    /**
     * Three of the eight ZX_TAB_ keys; the other five are declared further down. All eight values
     * are distinct and use underscores.
     */
    public final static String ZX_TAB_ZENGCANG = "zx_tab_zengcang";
    public final static String ZX_TAB_ZIJIN = "zx_tab_zijin";
    public final static String ZX_TAB_CAIWU = "zx_tab_caiwu";

    /**
     * These keys use dots, unlike ZX_TAB_ and HSGG_TAB_, which use underscores. The exact value
     * matters wherever a key is compared.
     */
    public final static String HSBK_TAB_HANGQING = "hsbk.tab.hangqing";
    public final static String HSBK_TAB_ZIJIN = "hsbk.tab.zijin";
    public final static String HSBK_TAB_ZENGCANG = "hsbk.tab.zengcang";

    /**
     * Twelve keys that share the shuju_tab_ prefix and differ only in their last segment.
     */
    public final static String SHUJU_TAB_XWJK = "shuju_tab_xwjk";
    public final static String SHUJU_TAB_QZLH = "shuju_tab_qzlh";
    public final static String SHUJU_TAB_DZJY = "shuju_tab_dzjy";
    public final static String SHUJU_TAB_LHBD = "shuju_tab_lhbd";
    public final static String SHUJU_TAB_XZXD = "shuju_tab_xzxd";
    public final static String SHUJU_TAB_AHBJ = "shuju_tab_ahbj";
    public final static String SHUJU_TAB_RZRQ = "shuju_tab_rzrq";
    public final static String SHUJU_TAB_GGCG = "shuju_tab_ggcg";
    public final static String SHUJU_TAB_JJYL = "shuju_tab_jjyl";
    public final static String SHUJU_TAB_JJJZ = "shuju_tab_jjjz";
    public final static String SHUJU_TAB_JJGZ = "shuju_tab_jjgz";
    public final static String SHUJU_TAB_JJSJ = "shuju_tab_jjsj";

    /**
     * Four keys whose last segments repeat those of the ZX_TAB_ and HSBK_TAB_ keys. The prefixes
     * keep all the values distinct.
     */
    public final static String HSGG_TAB_HANGQING = "hsgg_tab_hangqing";
    public final static String HSGG_TAB_CAIWU = "hsgg_tab_caiwu";
    public final static String HSGG_TAB_ZENGCANG = "hsgg_tab_zengcang";
    public final static String HSGG_TAB_ZIJIN = "hsgg_tab_zijin";

    /**
     * Fourteen keys that share the hsgg_nav_ prefix, each with a distinct last segment.
     */
    public final static String HSGG_NAV_HSAGU = "hsgg_nav_hsagu";
    public final static String HSGG_NAV_BGU = "hsgg_nav_bgu";
    public final static String HSGG_NAV_SHABGU = "hsgg_nav_shabgu";
    public final static String HSGG_NAV_SHEBGU = "hsgg_nav_shebgu";
    public final static String HSGG_NAV_ZHONGXIAO = "hsgg_nav_zhongxiao";
    public final static String HSGG_NAV_CHUANGYE = "hsgg_nav_chuangye";
    public final static String HSGG_NAV_ZHAIQUAN = "hsgg_nav_zhaiquan";
    public final static String HSGG_NAV_JIJIN = "hsgg_nav_jijin";
    public final static String HSGG_NAV_SHANGZHA = "hsgg_nav_shangzha";
    public final static String HSGG_NAV_SHENZHA = "hsgg_nav_shenzha";
    public final static String HSGG_NAV_SHANGZHZHQ = "hsgg_nav_shangzhzhq";
    public final static String HSGG_NAV_SHANGZHJJ = "hsgg_nav_shangzhjj";
    public final static String HSGG_NAV_SHENZHZHQ = "hsgg_nav_shenzhzhq";
    public final static String HSGG_NAV_SHENZHJJ = "hsgg_nav_shenzhjj";

    /**
     * Four dotted keys. HSBK_NAV_ALL is one entry alongside the others, not a list built from
     * them.
     */
    public final static String HSBK_NAV_HANGYE = "hsbk.nav.hangye";
    public final static String HSBK_NAV_GAINIAN = "hsbk.nav.gainian";
    public final static String HSBK_NAV_DIQU = "hsbk.nav.diqu";
    public final static String HSBK_NAV_ALL = "hsbk.nav.all";

    /**
     * Three dotted keys that share the shy.bottom. prefix.
     */
    public final static String SHY_BOTTOM_HUSHEN = "shy.bottom.hushen";
    public final static String SHY_BOTTOM_HUZHI = "shy.bottom.huzhi";
    public final static String SHY_BOTTOM_SHENZHI = "shy.bottom.shenzhi";

    /**
     * Three dotted keys under shy.zixun.; SHY_ZIXUN_OPEN sits beside the two named entries rather
     * than grouping them.
     */
    public final static String SHY_ZIXUN_OPEN = "shy.zixun.open";
    public final static String SHY_ZIXUN_YAOWEN = "shy.zixun.yaowen";
    public final static String SHY_ZIXUN_GUNDONG = "shy.zixun.gundong";

    /**
     * The other five ZX_TAB_ keys. Together with the three declared earlier, they make eight
     * distinct underscore values.
     */
    public final static String ZX_TAB_HANGQING = "zx_tab_hangqing";
    public final static String ZX_TAB_BIANJI = "zx_tab_bianji";
    public final static String ZX_TAB_GONGGAO = "zx_tab_gonggao";
    public final static String ZX_TAB_YANBAO = "zx_tab_yanbao";
    public final static String ZX_TAB_NEWS = "zx_tab_news";

    /**
     * One pull-refresh key followed by eight keys that share the info_tab_ prefix.
     */
    public final static String INFO_PULLREFRESH = "info_pullrefresh";
    public final static String INFO_TAB_JISHI = "info_tab_jishi";
    public final static String INFO_TAB_YAOWEN = "info_tab_yaowen";
    public final static String INFO_TAB_ZIXUAN = "info_tab_zixuan";
    public final static String INFO_TAB_GEGU = "info_tab_gegu";
    public final static String INFO_TAB_MEIGU = "info_tab_meigu";
    public final static String INFO_TAB_ZHULI = "info_tab_zhuli";
    public final static String INFO_TAB_DAPAN = "info_tab_dapan";
    public final static String INFO_TAB_GSYJ = "info_tab_gsyj";

    /**
     * Two keys whose last segments, guzhi and guozhai, match the middle segment of ZD_GUZHI_QH and
     * ZD_GUOZHAI_QH.
     */
    public final static String QIHUO_NAV_GUZHI = "qihuo_nav_guzhi";
    public final static String QIHUO_NAV_GUOZHAI = "qihuo_nav_guozhai";

    /**
     * Has 15 rows, but the last is new String[0], so ZD_GUZHI_QH.length is 15 while only rows 0 to
     * 13 hold a pair. Reading [14][0] throws ArrayIndexOutOfBoundsException; code that loops over
     * every row must check the row length. Each value keeps its surrounding whitespace, a leading
     * tab and trailing tabs, or four spaces in one case. So "\tzd.guzhi.zuixin.up\t\t" does not
     * equal "zd.guzhi.zuixin.up" unless it is trimmed.
     */
    public final static String[][] ZD_GUZHI_QH =
    { { "\tzd.guzhi.zuixin.up\t\t", "\tzd.guzhi.zuixin.dn\t\t" },
            { "\tzd.guzhi.zhangfu.up\t\t", "\tzd.guzhi.zhangfu.dn\t\t" },
            { "\tzd.guzhi.zhangdie.up\t", "\tzd.guzhi.zhangdie.dn    " },
            { "\tzd.guzhi.mairu.up\t\t", "\tzd.guzhi.mairu.dn\t\t" },
            { "\tzd.guzhi.maichu.up\t\t", "\tzd.guzhi.maichu.dn\t\t" },
            { "\tzd.guzhi.zongliang.up\t\t", "\tzd.guzhi.zongliang.dn\t\t" },
            { "\tzd.guzhi.xianliang.up\t\t", "\tzd.guzhi.xianliang.dn\t\t" },
            { "\tzd.guzhi.chicang.up\t\t", "\tzd.guzhi.chicang.dn\t\t" },
            { "\tzd.guzhi.rizeng.up\t\t", "\tzd.guzhi.rizeng.dn\t\t" },
            { "\tzd.guzhi.zuojiesuan.up\t\t", "\tzd.guzhi.zuojiesuan.dn\t\t" },
            { "\tzd.guzhi.jine.up\t\t", "\tzd.guzhi.jine.dn\t\t" },
            { "\tzd.guzhi.kaipan.up\t\t", "\tzd.guzhi.kaipan.dn\t\t" },
            { "\tzd.guzhi.zuigao.up\t\t", "\tzd.guzhi.zuigao.dn\t\t" },
            { "\tzd.guzhi.zuidi.up\t\t", "\tzd.guzhi.zuidi.dn\t\t" }, new String[0] };

    /**
     * Has 14 rows with the same column names, in the same order, as rows 0 to 13 of ZD_GUZHI_QH,
     * so one column index works for both. Here each value has exactly one tab on each side, which
     * differs from the other table's padding. For example, [0][0] is "\tzd.guozhai.zuixin.up\t".
     */
    public final static String[][] ZD_GUOZHAI_QH =
    { { "\tzd.guozhai.zuixin.up\t", "\tzd.guozhai.zuixin.dn\t" },
            { "\tzd.guozhai.zhangfu.up\t", "\tzd.guozhai.zhangfu.dn\t" },
            { "\tzd.guozhai.zhangdie.up\t", "\tzd.guozhai.zhangdie.dn\t" },
            { "\tzd.guozhai.mairu.up\t", "\tzd.guozhai.mairu.dn\t" },
            { "\tzd.guozhai.maichu.up\t", "\tzd.guozhai.maichu.dn\t" },
            { "\tzd.guozhai.zongliang.up\t", "\tzd.guozhai.zongliang.dn\t" },
            { "\tzd.guozhai.xianliang.up\t", "\tzd.guozhai.xianliang.dn\t" },
            { "\tzd.guozhai.chicang.up\t", "\tzd.guozhai.chicang.dn\t" },
            { "\tzd.guozhai.rizeng.up\t", "\tzd.guozhai.rizeng.dn\t" },
            { "\tzd.guozhai.zuojiesuan.up\t", "\tzd.guozhai.zuojiesuan.dn\t" },
            { "\tzd.guozhai.jine.up\t", "\tzd.guozhai.jine.dn\t" },
            { "\tzd.guozhai.kaipan.up\t", "\tzd.guozhai.kaipan.dn\t" },
            { "\tzd.guozhai.zuigao.up\t", "\tzd.guozhai.zuigao.dn\t" },
            { "\tzd.guozhai.zuidi.up\t", "\tzd.guozhai.zuidi.dn\t" } };

    /**
     * Has 10 tab-wrapped pairs. The order is zuixin, zhangfu, zhangdie, zongliang, xianliang,
     * jine, zuoshou, zuigao, zuidi, kaipan, which is not the order of ACTION_ZD_DP. For example,
     * zuigao is row 7 here but row 4 there.
     */
    public final static String[][] ZD_GANGGU_MARKET =
    { { "\tzd.gang.zuixin.up\t", "\tzd.gang.zuixin.dn\t" }, { "\tzd.gang.zhangfu.up\t", "\tzd.gang.zhangfu.dn\t" },
            { "\tzd.gang.zhangdie.up\t", "\tzd.gang.zhangdie.dn\t" },
            { "\tzd.gang.zongliang.up\t", "\tzd.gang.zongliang.dn\t" },
            { "\tzd.gang.xianliang.up\t", "\tzd.gang.xianliang.dn\t" }, { "\tzd.gang.jine.up\t", "\tzd.gang.jine.dn\t" },
            { "\tzd.gang.zuoshou.up\t", "\tzd.gang.zuoshou.dn\t" }, { "\tzd.gang.zuigao.up\t", "\tzd.gang.zuigao.dn\t" },
            { "\tzd.gang.zuidi.up\t", "\tzd.gang.zuidi.dn\t" }, { "\tzd.gang.kaipan.up\t", "\tzd.gang.kaipan.dn\t" } };

    /**
     * Has 7 pairs with no padding, unlike the three tables above. Row 6 is the zuoshou pair.
     */
    public final static String[][] ZD_QQ_INDEX =
    { { "zd.qq.zuixin.up", "zd.qq.zuixin.dn" }, { "zd.qq.zhangfu.up", "zd.qq.zhangfu.dn" },
            { "zd.qq.zhangdie.up", "zd.qq.zhangdie.dn" }, { "zd.qq.zuigao.up", "zd.qq.zuigao.dn" },
            { "zd.qq.zuidi.up", "zd.qq.zuidi.dn" }, { "zd.qq.kaipan.up", "zd.qq.kaipan.dn" },
            { "zd.qq.zuoshou.up", "zd.qq.zuoshou.dn" } };

    /**
     * Seven keys that share the ipo_tab_ prefix.
     */
    public final static String IPO_TAB_RILI = "ipo_tab_rili";
    public final static String IPO_TAB_DAXIN = "ipo_tab_daxin";
    public final static String IPO_TAB_ZENGFA = "ipo_tab_zengfa";
    public final static String IPO_TAB_SHANGHUI = "ipo_tab_shanghui";
    public final static String IPO_TAB_PEIGU = "ipo_tab_peigu";
    public final static String IPO_TAB_SHENGOU = "ipo_tab_shengou";
    public final static String IPO_TAB_SHOUFA = "ipo_tab_shoufa";

    /**
     * Thirty fields forming 15 pairs in the same order as the rows of ACTION_ZD_BK_HQ, spelled
     * with underscores. For example, ZD_BK_PJGUBEN_UP matches ACTION_ZD_BK_HQ[13][0] apart from
     * the separators.
     */
    public final static String ZD_BK_ZHANGFU_UP = "zd_bk_zhangfu_up";
    public final static String ZD_BK_ZHANGFU_DN = "zd_bk_zhangfu_dn";
    public final static String ZD_BK_ZHANGFU3_UP = "zd_bk_zhangfu3_up";
    public final static String ZD_BK_ZHANGFU3_DN = "zd_bk_zhangfu3_dn";
    public final static String ZD_BK_ZHANGSU_UP = "zd_bk_zhangsu_up";
    public final static String ZD_BK_ZHANGSU_DN = "zd_bk_zhangsu_dn";
    public final static String ZD_BK_LINGZHANG_UP = "zd_bk_lingzhang_up";
    public final static String ZD_BK_LINGZHANG_DN = "zd_bk_lingzhang_dn";
    public final static String ZD_BK_ZHANGDIESHU_UP = "zd_bk_zhangdieshu_up";
    public final static String ZD_BK_ZHANGDIESHU_DN = "zd_bk_zhangdieshu_dn";
    public final static String ZD_BK_ZHANGDIEBI_UP = "zd_bk_zhangdiebi_up";
    public final static String ZD_BK_ZHANGDIEBI_DN = "zd_bk_zhangdiebi_dn";
    public final static String ZD_BK_HUANSHOU_UP = "zd_bk_huanshou_up";
    public final static String ZD_BK_HUANSHOU_DN = "zd_bk_huanshou_dn";
    public final static String ZD_BK_HUANSHOU3_UP = "zd_bk_huanshou3_up";
    public final static String ZD_BK_HUANSHOU3_DN = "zd_bk_huanshou3_dn";
    public final static String ZD_BK_ZONGSHOU_UP = "zd_bk_zongshou_up";
    public final static String ZD_BK_ZONGSHOU_DN = "zd_bk_zongshou_dn";
    public final static String ZD_BK_JINE_UP = "zd_bk_jine_up";
    public final static String ZD_BK_JINE_DN = "zd_bk_jine_dn";
    public final static String ZD_BK_ZONGZHI_UP = "zd_bk_zongzhi_up";
    public final static String ZD_BK_ZONGZHI_DN = "zd_bk_zongzhi_dn";
    public final static String ZD_BK_LIUZHI_UP = "zd_bk_liuzhi_up";
    public final static String ZD_BK_LIUZHI_DN = "zd_bk_liuzhi_dn";
    public final static String ZD_BK_PJSHOUYI_UP = "zd_bk_pjshouyi_up";
    public final static String ZD_BK_PJSHOUYI_DN = "zd_bk_pjshouyi_dn";
    public final static String ZD_BK_PJGUBEN_UP = "zd_bk_pjguben_up";
    public final static String ZD_BK_PJGUBEN_DN = "zd_bk_pjguben_dn";
    public final static String ZD_BK_SHIYING_UP = "zd_bk_shiying_up";
    public final static String ZD_BK_SHIYING_DN = "zd_bk_shiying_dn";

    /**
     * A two-dimensional table with 15 rows of up/dn pairs and no group dimension. The comma after
     * the last row is allowed by Java and adds no element, so the length stays 15.
     */
    public final static String[][] ACTION_ZD_BK_HQ =
    {
    { "zd.bk.zhangfu.up", "zd.bk.zhangfu.dn" },
    { "zd.bk.zhangfu3.up", "zd.bk.zhangfu3.dn" },
    { "zd.bk.zhangsu.up", "zd.bk.zhangsu.dn" },
    { "zd.bk.lingzhang.up", "zd.bk.lingzhang.dn" },
    { "zd.bk.zhangdieshu.up", "zd.bk.zhangdieshu.dn" },
    { "zd.bk.zhangdiebi.up", "zd.bk.zhangdiebi.dn" },
    { "zd.bk.huanshou.up", "zd.bk.huanshou.dn" },
    { "zd.bk.huanshou3.up", "zd.bk.huanshou3.dn" },
    { "zd.bk.zongshou.up", "zd.bk.zongshou.dn" },
    { "zd.bk.jine.up", "zd.bk.jine.dn" },
    { "zd.bk.zongzhi.up", "zd.bk.zongzhi.dn" },
    { "zd.bk.liuzhi.up", "zd.bk.liuzhi.dn" },
    { "zd.bk.pjshouyi.up", "zd.bk.pjshouyi.dn" },
    { "zd.bk.pjguben.up", "zd.bk.pjguben.dn" },
    { "zd.bk.shiying.up", "zd.bk.shiying.dn" }, };

    /**
     * Twenty pairs with the same column names as ACTION_HQ_ALL[HQ_GG], in underscore form. The
     * first six are declared in a different order from the table's columns 0 to 5:
     * ZD_GG_ZHANGFU_UP comes first here, but zhangfu is column 1 there.
     */
    public final static String ZD_GG_ZHANGFU_UP = "zd_gg_zhangfu_up";
    public final static String ZD_GG_ZHANGFU_DN = "zd_gg_zhangfu_dn";
    public final static String ZD_GG_ZHANGDIE_UP = "zd_gg_zhangdie_up";
    public final static String ZD_GG_ZHANGDIE_DN = "zd_gg_zhangdie_dn";
    public final static String ZD_GG_ZUIXIN_UP = "zd_gg_zuixin_up";
    public final static String ZD_GG_ZUIXIN_DN = "zd_gg_zuixin_dn";
    public final static String ZD_GG_ZONGSHOU_UP = "zd_gg_zongshou_up";
    public final static String ZD_GG_ZONGSHOU_DN = "zd_gg_zongshou_dn";
    public final static String ZD_GG_HUANSHOU_UP = "zd_gg_huanshou_up";
    public final static String ZD_GG_HUANSHOU_DN = "zd_gg_huanshou_dn";
    public final static String ZD_GG_JINE_UP = "zd_gg_jine_up";
    public final static String ZD_GG_JINE_DN = "zd_gg_jine_dn";
    /**
     * From this pair onward the order matches columns 6 to 19 of ACTION_HQ_ALL[HQ_GG], starting
     * with zhangsu at column 6.
     */
    public final static String ZD_GG_ZHANGSU_UP = "zd_gg_zhangsu_up";
    public final static String ZD_GG_ZHANGSU_DN = "zd_gg_zhangsu_dn";
    public final static String ZD_GG_SHIYING_UP = "zd_gg_shiying_up";
    public final static String ZD_GG_SHIYING_DN = "zd_gg_shiying_dn";
    public final static String ZD_GG_ZONGZHI_UP = "zd_gg_zongzhi_up";
    public final static String ZD_GG_ZONGZHI_DN = "zd_gg_zongzhi_dn";
    public final static String ZD_GG_SUOSHUHANGYE_UP = "zd_gg_suoshuhangye_up";
    public final static String ZD_GG_SUOSHUHANGYE_DN = "zd_gg_suoshuhangye_dn";
    public final static String ZD_GG_XIANSHOU_UP = "zd_gg_xianshou_up";
    public final static String ZD_GG_XIANSHOU_DN = "zd_gg_xianshou_dn";
    public final static String ZD_GG_ZHENFU_UP = "zd_gg_zhenfu_up";
    public final static String ZD_GG_ZHENFU_DN = "zd_gg_zhenfu_dn";
    public final static String ZD_GG_LIANGBI_UP = "zd_gg_liangbi_up";
    public final static String ZD_GG_LIANGBI_DN = "zd_gg_liangbi_dn";
    public final static String ZD_GG_WEIBI_UP = "zd_gg_weibi_up";
    public final static String ZD_GG_WEIBI_DN = "zd_gg_weibi_dn";
    public final static String ZD_GG_NEIPAN_UP = "zd_gg_neipan_up";
    public final static String ZD_GG_NEIPAN_DN = "zd_gg_neipan_dn";
    public final static String ZD_GG_WAIPAN_UP = "zd_gg_waipan_up";
    public final static String ZD_GG_WAIPAN_DN = "zd_gg_waipan_dn";
    public final static String ZD_GG_SHIJINGLV_UP = "zd_gg_shijinglv_up";
    public final static String ZD_GG_SHIJINGLV_DN = "zd_gg_shijinglv_dn";
    public final static String ZD_GG_ZONGGUBEN_UP = "zd_gg_zongguben_up";
    public final static String ZD_GG_ZONGGUBEN_DN = "zd_gg_zongguben_dn";
    public final static String ZD_GG_LIUTONGGUBEN_UP = "zd_gg_liutongguben_up";
    public final static String ZD_GG_LIUTONGGUBEN_DN = "zd_gg_liutongguben_dn";
    public final static String ZD_GG_LIUTONGSHIZHI_UP = "zd_gg_liutongshizhi_up";
    public final static String ZD_GG_LIUTONGSHIZHI_DN = "zd_gg_liutongshizhi_dn";

    /**
     * Eight pairs, declared in the same order as the rows of ACTION_ZD_DP.
     */
    public final static String ZD_DP_ZUIXIN_UP = "zd_dp_zuixin_up";
    public final static String ZD_DP_ZUIXIN_DN = "zd_dp_zuixin_dn";
    public final static String ZD_DP_ZHANGFU_UP = "zd_dp_zhangfu_up";
    public final static String ZD_DP_ZHANGFU_DN = "zd_dp_zhangfu_dn";
    public final static String ZD_DP_ZHANGDIE_UP = "zd_dp_zhangdie_up";
    public final static String ZD_DP_ZHANGDIE_DN = "zd_dp_zhangdie_dn";
    public final static String ZD_DP_JINE_UP = "zd_dp_jine_up";
    public final static String ZD_DP_JINE_DN = "zd_dp_jine_dn";
    public final static String ZD_DP_ZUIGAO_UP = "zd_dp_zuigao_up";
    public final static String ZD_DP_ZUIGAO_DN = "zd_dp_zuigao_dn";
    public final static String ZD_DP_ZUIDI_UP = "zd_dp_zuidi_up";
    public final static String ZD_DP_ZUIDI_DN = "zd_dp_zuidi_dn";
    public final static String ZD_DP_KAIPAN_UP = "zd_dp_kaipan_up";
    public final static String ZD_DP_KAIPAN_DN = "zd_dp_kaipan_dn";
    public final static String ZD_DP_ZUOSHOU_UP = "zd_dp_zuoshou_up";
    public final static String ZD_DP_ZUOSHOU_DN = "zd_dp_zuoshou_dn";

    /**
     * Eight rows of up/dn pairs; for example, ACTION_ZD_DP[4][1] is "zd.dp.zuigao.dn".
     */
    public final static String[][] ACTION_ZD_DP =
    { { "zd.dp.zuixin.up", "zd.dp.zuixin.dn" }, { "zd.dp.zhangfu.up", "zd.dp.zhangfu.dn" },
            { "zd.dp.zhangdie.up", "zd.dp.zhangdie.dn" }, { "zd.dp.jine.up", "zd.dp.jine.dn" },
            { "zd.dp.zuigao.up", "zd.dp.zuigao.dn" }, { "zd.dp.zuidi.up", "zd.dp.zuidi.dn" },
            { "zd.dp.kaipan.up", "zd.dp.kaipan.dn" }, { "zd.dp.zuoshou.up", "zd.dp.zuoshou.dn" } };

    /**
     * Group indices for ACTION_ZD_JJ_ZHQ only. ZD_JJ is 0, while CWSJ_JJ is 3 and ZCPM_JJ is 4, so
     * the jj constants of different families cannot be swapped.
     */
    public final static int ZD_JJ = 0;
    public final static int ZD_ZHQ = 1;

    /**
     * Fifteen pairs in the same order as the columns of ACTION_ZD_JJ_ZHQ[ZD_JJ], in underscore
     * form. This class declares no matching underscore pairs for the ZD_ZHQ group.
     */
    public final static String ZD_JJ_ZUIXIN_UP = "zd_jj_zuixin_up";
    public final static String ZD_JJ_ZUIXIN_DN = "zd_jj_zuixin_dn";
    public final static String ZD_JJ_ZHANGFU_UP = "zd_jj_zhangfu_up";
    public final static String ZD_JJ_ZHANGFU_DN = "zd_jj_zhangfu_dn";
    public final static String ZD_JJ_ZHANGDIE_UP = "zd_jj_zhangdie_up";
    public final static String ZD_JJ_ZHANGDIE_DN = "zd_jj_zhangdie_dn";
    public final static String ZD_JJ_ZONGSHOU_UP = "zd_jj_zongshou_up";
    public final static String ZD_JJ_ZONGSHOU_DN = "zd_jj_zongshou_dn";
    public final static String ZD_JJ_JINE_UP = "zd_jj_jine_up";
    public final static String ZD_JJ_JINE_DN = "zd_jj_jine_dn";
    public final static String ZD_JJ_HUANSHOU_UP = "zd_jj_huanshou_up";
    public final static String ZD_JJ_HUANSHOU_DN = "zd_jj_huanshou_dn";
    public final static String ZD_JJ_ZHANGSU_UP = "zd_jj_zhangsu_up";
    public final static String ZD_JJ_ZHANGSU_DN = "zd_jj_zhangsu_dn";
    public final static String ZD_JJ_XIANSHOU_UP = "zd_jj_xianshou_up";
    public final static String ZD_JJ_XIANSHOU_DN = "zd_jj_xianshou_dn";
    public final static String ZD_JJ_ZUIGAO_UP = "zd_jj_zuigao_up";
    public final static String ZD_JJ_ZUIGAO_DN = "zd_jj_zuigao_dn";
    public final static String ZD_JJ_ZUIDI_UP = "zd_jj_zuidi_up";
    public final static String ZD_JJ_ZUIDI_DN = "zd_jj_zuidi_dn";
    public final static String ZD_JJ_ZHENFU_UP = "zd_jj_zhenfu_up";
    public final static String ZD_JJ_ZHENFU_DN = "zd_jj_zhenfu_dn";
    public final static String ZD_JJ_LIANGBI_UP = "zd_jj_liangbi_up";
    public final static String ZD_JJ_LIANGBI_DN = "zd_jj_liangbi_dn";
    public final static String ZD_JJ_WEIBI_UP = "zd_jj_weibi_up";
    public final static String ZD_JJ_WEIBI_DN = "zd_jj_weibi_dn";
    public final static String ZD_JJ_NEIPAN_UP = "zd_jj_neipan_up";
    public final static String ZD_JJ_NEIPAN_DN = "zd_jj_neipan_dn";
    public final static String ZD_JJ_WAIPAN_UP = "zd_jj_waipan_up";
    public final static String ZD_JJ_WAIPAN_DN = "zd_jj_waipan_dn";

    /**
     * Two groups of 15 columns with the same column order in both. For example,
     * ACTION_ZD_JJ_ZHQ[ZD_ZHQ][10][0] is "zd.zhq.zhenfu.up", since zhenfu is column 10 after
     * zuixin through zuidi.
     */
    public final static String[][][] ACTION_ZD_JJ_ZHQ =
    { // 基金
    { { "zd.jj.zuixin.up", "zd.jj.zuixin.dn" }, { "zd.jj.zhangfu.up", "zd.jj.zhangfu.dn" },
            { "zd.jj.zhangdie.up", "zd.jj.zhangdie.dn" }, { "zd.jj.zongshou.up", "zd.jj.zongshou.dn" },
            { "zd.jj.jine.up", "zd.jj.jine.dn" }, { "zd.jj.huanshou.up", "zd.jj.huanshou.dn" },
            { "zd.jj.zhangsu.up", "zd.jj.zhangsu.dn" }, { "zd.jj.xianshou.up", "zd.jj.xianshou.dn" },
            { "zd.jj.zuigao.up", "zd.jj.zuigao.dn" }, { "zd.jj.zuidi.up", "zd.jj.zuidi.dn" },
            { "zd.jj.zhenfu.up", "zd.jj.zhenfu.dn" }, { "zd.jj.liangbi.up", "zd.jj.liangbi.dn" },
            { "zd.jj.weibi.up", "zd.jj.weibi.dn" }, { "zd.jj.neipan.up", "zd.jj.neipan.dn" },
            { "zd.jj.waipan.up", "zd.jj.waipan.dn" } },

    // 债券
    { { "zd.zhq.zuixin.up", "zd.zhq.zuixin.dn" }, { "zd.zhq.zhangfu.up", "zd.zhq.zhangfu.dn" },
            { "zd.zhq.zhangdie.up", "zd.zhq.zhangdie.dn" }, { "zd.zhq.zongshou.up", "zd.zhq.zongshou.dn" },
            { "zd.zhq.jine.up", "zd.zhq.jine.dn" }, { "zd.zhq.huanshou.up", "zd.zhq.huanshou.dn" },
            { "zd.zhq.zhangsu.up", "zd.zhq.zhangsu.dn" }, { "zd.zhq.xianshou.up", "zd.zhq.xianshou.dn" },
            { "zd.zhq.zuigao.up", "zd.zhq.zuigao.dn" }, { "zd.zhq.zuidi.up", "zd.zhq.zuidi.dn" },
            { "zd.zhq.zhenfu.up", "zd.zhq.zhenfu.dn" }, { "zd.zhq.liangbi.up", "zd.zhq.liangbi.dn" },
            { "zd.zhq.weibi.up", "zd.zhq.weibi.dn" }, { "zd.zhq.neipan.up", "zd.zhq.neipan.dn" },
            { "zd.zhq.waipan.up", "zd.zhq.waipan.dn" } } };

    /**
     * Five underscore keys that share the shy_nav_ prefix.
     */
    public final static String SHY_NAV_LOGO = "shy_nav_logo";
    public final static String SHY_NAV_LOGIN = "shy_nav_login";
    public final static String SHY_NAV_REGIST = "shy_nav_regist";
    public final static String SHY_NAV_SHEZHI = "shy_nav_shezhi";
    public final static String SHY_NAV_SEARCH = "shy_nav_search";

    /**
     * The brackets after the name make this field a String[], the same as writing String[] before
     * it. It has 15 entries, from "shy.left.shy" at index 0 to "shy.left.usstock" at index 14.
     */
    public final static String SHY_LEFT_HOME[] =
    { "shy.left.shy", "shy.left.zixuan", "shy.left.guba", "shy.left.gegu", "shy.left.xuangu", "shy.left.bankuai",
            "shy.left.zhishu", "shy.left.zixun", "shy.left.shuju", "shy.left.ipo", "shy.left.yanjiu", "shy.left.quanqiu",
            "shy.left.ganggu", "shy.left.qihuo", "shy.left.usstock" };

    /**
     * Four dotted keys under shy.hangqing.; the last segment of SHY_HANGQING_5FENZHONG begins with
     * a digit, which is allowed inside a value.
     */
    public final static String SHY_HANGQING_ZIXUAN = "shy.hangqing.zixuan";
    public final static String SHY_HANGQING_GEGU = "shy.hangqing.gegu";
    public final static String SHY_HANGQING_BANKUAI = "shy.hangqing.bankuai";
    public final static String SHY_HANGQING_5FENZHONG = "shy.hangqing.5fenzhong";

    /**
     * Unlike the ZD_ pairs, whose values use underscores, these _UP/_DN fields hold dotted values
     * such as "shy.zx.zhangfu.up". There are five pairs.
     */
    public final static String SHY_ZX_ZHANGFU_UP = "shy.zx.zhangfu.up";
    public final static String SHY_ZX_ZHANGFU_DN = "shy.zx.zhangfu.dn";
    public final static String SHY_ZX_ZHANGDIE_UP = "shy.zx.zhangdie.up";
    public final static String SHY_ZX_ZHANGDIE_DN = "shy.zx.zhangdie.dn";
    public final static String SHY_ZX_JINE_UP = "shy.zx.jine.up";
    public final static String SHY_ZX_JINE_DN = "shy.zx.jine.dn";
    public final static String SHY_ZX_ZONGZHI_UP = "shy.zx.zongzhi.up";
    public final static String SHY_ZX_ZONGZHI_DN = "shy.zx.zongzhi.dn";
    public final static String SHY_ZX_ZUIXIN_UP = "shy.zx.zuixin.up";
    public final static String SHY_ZX_ZUIXIN_DN = "shy.zx.zuixin.dn";

    /**
     * Three rows of five keys with no up/dn dimension. Every key in a row shares its middle
     * segment: shangzheng for row 0, shenzheng for row 1, quanqiu for row 2. For example,
     * ACTION_SHY[1][2] is "shy.shenzheng.chy".
     */
    public final static String[][] ACTION_SHY =
    { { "shy.shangzheng.sz", "shy.shangzheng.hs300", "shy.shangzheng.sz50", "shy.shangzheng.sz180", "shy.shangzheng.bgu" },
            { "shy.shenzheng.sz", "shy.shenzheng.zhx", "shy.shenzheng.chy", "shy.shenzheng.zongzhi", "shy.shenzheng.bgu" },
            { "shy.quanqiu.guzhi", "shy.quanqiu.hs", "shy.quanqiu.dqs", "shy.quanqiu.nsdk", "shy.quanqiu.rijing" } };

    /**
     * Apart from SHY_FENSHI_OPEN, the last segments here, quanqiu, shangzheng and shenzheng, are
     * the middle segments of the three ACTION_SHY rows.
     */
    public final static String SHY_FENSHI_OPEN = "shy.fenshi.open";
    public final static String SHY_FENSHI_QUANQIU = "shy.fenshi.quanqiu";
    public final static String SHY_FENSHI_SHANGZHENG = "shy.fenshi.shangzheng";
    public final static String SHY_FENSHI_SHENZHENG = "shy.fenshi.shenzheng";

    /**
     * Five keys that share the dl_btn_ prefix, then one with zhuce_btn_. DL_BTN_REGIST and
     * ZHUCE_BTN_REGIST share a last segment but are different values.
     */
    public final static String DL_BTN_DENGLU = "dl_btn_denglu";
    public final static String DL_BTN_QQ = "dl_btn_qq";
    public final static String DL_BTN_SINA = "dl_btn_sina";
    public final static String DL_BTN_REGIST = "dl_btn_regist";
    public final static String DL_BTN_FIND = "dl_btn_find";
    public final static String ZHUCE_BTN_REGIST = "zhuce_btn_regist";

    /**
     * Four shezhi_ keys, then three news_ keys. The other SHEZHI_ keys appear after the BIANJI_
     * block, making seven in all.
     */
    public final static String SHEZHI_REGIST = "shezhi_regist";
    public final static String SHEZHI_ZHUXIAO = "shezhi_zhuxiao";
    public final static String SHEZHI_BIANJI = "shezhi_bianji";
    public final static String SHEZHI_PASSWORD = "shezhi_password";
    public final static String NEWS_BTN_BACK = "news_btn_back";
    public final static String NEWS_NAV_APLUS = "news_nav_aplus";
    public final static String NEWS_NAV_AMINUS = "news_nav_aminus";

    /**
     * BIANJI_SAVE holds the dotted value "bianji.save", while the other five BIANJI_ keys use
     * underscores, so a key built by joining parts with a single separator would not match this
     * one.
     */
    public final static String BIANJI_SAVE = "bianji.save";
    public final static String BIANJI_TOUXIANG = "bianji_touxiang";
    public final static String BIANJI_SEX = "bianji_sex";
    public final static String BIANJI_NICKNAME = "bianji_nickname";
    public final static String BIANJI_JIANJIE = "bianji_jianjie";
    public final static String BIANJI_LOCATION = "bianji_location";

    /**
     * The remaining three SHEZHI_ keys. SHEZHI_DENGLU and SHEZHI_REGIST share a prefix but are
     * distinct values.
     */
    public final static String SHEZHI_HELP = "shezhi_help";
    public final static String SHEZHI_FANKUI = "shezhi_fankui";
    public final static String SHEZHI_DENGLU = "shezhi_denglu";

    /**
     * Two of the FX_BTN_ keys; the others follow further down. All of them use dots.
     */
    public final static String FX_BTN_FATIE = "fx.btn.fatie";
    public final static String FX_BTN_BAOJIA = "fx.btn.baojia";

    /**
     * A single lowercase word with no separator, unlike every other key in the class.
     */
    public final static String FXVIEW = "fxview";

    /**
     * Five dotted keys under fx.right.; the f10 and f9 segments are kept exactly as written.
     */
    public final static String FX_RIGHT_KX = "fx.right.kx";
    public final static String FX_RIGHT_FX = "fx.right.fx";
    public final static String FX_RIGHT_F10 = "fx.right.f10";
    public final static String FX_RIGHT_F9 = "fx.right.f9";
    public final static String FX_RIGHT_CHENGJIAO = "fx.right.chengjiao";

    /**
     * Nine FX_BTN_ keys whose last segments start with fz followed by a number, or end in k, then
     * one fx.pankou. key. The numbers are part of the string and are not parsed here.
     */
    public final static String FX_BTN_FZ5 = "fx.btn.fz5";
    public final static String FX_BTN_FZ15 = "fx.btn.fz15";
    public final static String FX_BTN_FZ30 = "fx.btn.fz30";
    public final static String FX_BTN_FZ60 = "fx.btn.fz60";
    public final static String FX_BTN_FZ120 = "fx.btn.fz120";
    public final static String FX_BTN_RIK = "fx.btn.rik";
    public final static String FX_BTN_WURI = "fx.btn.wuri";
    public final static String FX_BTN_ZHOUK = "fx.btn.zhouk";
    public final static String FX_BTN_YUEK = "fx.btn.yuek";
    public final static String FX_PANKOU_MORE = "fx.pankou.more";

    /**
     * Five dotted keys that share the fx.nav. prefix.
     */
    public final static String FX_NAV_PAGEUP = "fx.nav.pageup";
    public final static String FX_NAV_PAGEDN = "fx.nav.pagedn";
    public final static String FX_NAV_FANHUI = "fx.nav.fanhui";
    public final static String FX_NAV_REFRESH = "fx.nav.refresh";
    public final static String FX_NAV_ADD = "fx.nav.add";

    /**
     * Eight more FX_BTN_ keys. With the two and nine declared above, there are 19 FX_BTN_ values,
     * all distinct.
     */
    public final static String FX_BTN_FX = "fx.btn.fx";
    public final static String FX_BTN_PANKOU = "fx.btn.pankou";
    public final static String FX_BTN_FENZHONGBTN = "fx.btn.fenzhongbtn";
    public final static String FX_BTN_GUBA = "fx.btn.guba";
    public final static String FX_BTN_GONGGAO = "fx.btn.gonggao";
    public final static String FX_BTN_YANBAO = "fx.btn.yanbao";
    public final static String FX_BTN_ZIJIN = "fx.btn.zijin";
    public final static String FX_BTN_NEWS = "fx.btn.news";

    // 《=====================K线===========================
    public final static String KX_QIEHUAN = "kx.qiehuan";

    /**
     * A pair that differs only by the no in the last segment, "kx.fq" and "kx.nofq", so matching
     * on prefix alone would confuse them.
     */
    public final static String KX_FQ = "kx.fq";
    public final static String KX_NOFQ = "kx.nofq";

    /**
     * One kx.zhibiao key, followed by twelve keys that share the kx.zb. prefix, from vol to qushi.
     * Each last segment is a lowercase copy of the field suffix.
     */
    public final static String KX_ZHIBIAO = "kx.zhibiao";
    public final static String KX_ZB_VOL = "kx.zb.vol";
    public final static String KX_ZB_MACD = "kx.zb.macd";
    public final static String KX_ZB_BOLL = "kx.zb.boll";
    public final static String KX_ZB_KDJ = "kx.zb.kdj";
    public final static String KX_ZB_WR = "kx.zb.wr";
    public final static String KX_ZB_CCI = "kx.zb.cci";
    public final static String KX_ZB_RSI = "kx.zb.rsi";
    public final static String KX_ZB_BIAS = "kx.zb.bias";
    public final static String KX_ZB_DDX = "kx.zb.ddx";
    public final static String KX_ZB_DDY = "kx.zb.ddy";
    public final static String KX_ZB_DDZ = "kx.zb.ddz";
    public final static String KX_ZB_QUSHI = "kx.zb.qushi";
}
