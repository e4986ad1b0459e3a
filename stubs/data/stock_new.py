#!/usr/bin/env python3
# 股票库 res/raw/stock_new 的生成脚本 (not part of the app): 由 market.txt (替身服务器的同一份市场数据) 生成
# StockQueryHelper 建表、查询的 SQLite 库. user_version 为最大的 id, 5506 只下发 id 更大的行.
# 优先级与 PinyinQuerier.getPriority / CodeQuerier.getPriority 相同. 重新生成: python3 stubs/data/stock_new.py
import os, sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', '..', 'res', 'raw', 'stock_new')

def pinyin_priority(market, code):
    # A股 0, B股 1, 指数 2, 港股 3, 美股 4, 板块 5, 其它 6
    if market == 90: return 5
    if market == 116: return 3
    if market in (105, 106, 107): return 4
    if len(code) < 6: return 6
    c3 = code[:3]
    if (market == 0 and c3 in ('000', '002', '300', '001')) or (market == 1 and code.startswith('780')) or code[0] == '6':
        return 0
    if (market == 1 and c3 == '900') or (market == 0 and c3 == '200'): return 1
    if (market == 1 and c3 == '000') or (market == 0 and c3 == '399'): return 2
    return 6

def code_priority(market, code):
    # 索引: 深A 0, 沪60 1, 中小 2, 创业 3, 其它 6
    if len(code) >= 6:
        c3 = code[:3]
        if (market == 1 and c3 == '001') or (market == 0 and c3 == '000'): return 0
        if market == 1 and code[:2] == '60': return 1
        if c3 == '002': return 2
        if c3 == '300': return 3
    return 6

PINYIN_PRIORITY = [0, 1, 2, 3, 4, 5, 6]
CODE_NORMAL_PRIORITY = [0, 1, 2, 3, 4, 5, 6]
CODE_SPECIAL_PRIORITY = [1, 0, 2, 3, 4, 5, 6]

def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute('CREATE TABLE android_metadata (locale TEXT)')
    db.execute("INSERT INTO android_metadata VALUES ('zh_CN')")
    db.execute('CREATE TABLE StockTable (code VARCHAR, pinyin VARCHAR, name VARCHAR, market VARCHAR, type INTEGER, '
               'complete_priority INTEGER, incomplete_priority INTEGER, normal_priority INTEGER, special_priority INTEGER, '
               'constraint pk_t2 primary key (code, market))')
    db.execute('CREATE TABLE CodeFile (content blob not null)')
    last = 0
    for line in open(os.path.join(HERE, 'market.txt'), encoding='utf-8'):
        if line.startswith('#') or not line.strip():
            continue
        f = line.rstrip('\n').split('\t')
        rid, bare, name, pinyin, market, typ = int(f[0]), f[2], f[3], f[4], int(f[5]), int(f[6])
        p = PINYIN_PRIORITY[pinyin_priority(market, bare)]
        c = code_priority(market, bare)
        db.execute('INSERT INTO StockTable VALUES (?,?,?,?,?,?,?,?,?)',
                   (bare, '|' + pinyin + '|', name, str(market), typ, p, p, CODE_NORMAL_PRIORITY[c], CODE_SPECIAL_PRIORITY[c]))
        last = max(last, rid)
    db.execute('PRAGMA user_version = %d' % last)
    db.commit()
    db.close()

if __name__ == '__main__':
    main()
