"""Stand-in for the broker's quote server: every answer is computed from the stock data file and the request.

The data file (stubs/server/data/stocks.json, or the file given with --stocks) holds the trading day, the
sectors and, per stock or index, its code, market, name, pinyin, sectors, shares, previous close, the day's
trades [time, price, volume in shares] and its daily bars [date, open, high, low, close, volume, amount];
the open-end funds (funds: code, name, today's and the day before's net value), the exchange rates (forex: code,
name, price, previous close) and the foreign futures (futures: code, name, exchange, price, previous close) of
其他市场's lists.
Each user's self-stock list and price alerts are kept while the server runs. The HK and US stocks and indexes
of the HK/US trade data file (hkus.json: stocks and indexes with their trades, the stocks with the lists of the
HK/US market pages that show them) have quotes too, on the HK/US quote markets.
"""
import datetime
import json
import os
import threading
from xml.sax.saxutils import escape

import proto

DATA = {}
STOCKS = {}
HKUS = {}
# hkus.json's markets as the quote server's market ids
HKUS_MARKETS = {'HKEX': 177, 'US': 169}
# 其他市场's lists of the data file with a quote of their own (外汇, 国外期货): their market ids, their price's decimals
LISTED = {}
LISTED_MARKETS = {'forex': (98, 4), 'futures': (97, 2)}
LOCK = threading.Lock()
SESSIONS = [(9 * 60 + 30, 11 * 60 + 30), (13 * 60, 15 * 60)]
MINUTES = {0: 1, 1: 5, 2: 15, 3: 30, 4: 60, 10: 120, 11: 240}


def load(data_dir, path=None):
    data = json.load(open(path or os.path.join(data_dir, 'stocks.json'), encoding='utf-8'))
    DATA.clear()
    DATA.update(data)
    STOCKS.clear()
    for entry in data['stocks']:
        STOCKS[entry['code']] = entry
    hkus = json.load(open(os.path.join(data_dir, 'hkus.json'), encoding='utf-8'))
    HKUS.clear()
    for entry in hkus['stocks'] + [dict(s, index=True) for s in hkus['indexes']]:
        HKUS[entry['code']] = dict(entry, market=HKUS_MARKETS[entry['market']], daily=[])
    LISTED.clear()
    for name, (market, decimals) in LISTED_MARKETS.items():
        for entry in data.get(name, []):
            LISTED[entry['code']] = dict(entry, market=market, decimals=decimals, pinyin='', trades=[], daily=[])


def entry(code):
    return STOCKS.get(code) or HKUS.get(code) or LISTED.get(code)


def listed_search(text):
    """The entries of 外汇 and 国外期货 whose code is the text, a line each as the stock search of the HTTP server
    answers: code|name|pinyin|market id."""
    return '\n'.join('%s|%s|%s|%d' % (s['code'], s['name'], s['pinyin'], s['market'])
                      for s in LISTED.values() if s['code'] == text.strip().upper())


def stock(code):
    """The quote of a code computed from its trades: code, market, name, pinyin, preclose, price, open, high,
    low, volume (shares), amount, uplimit, downlimit, change, rate (%), and more; None for an unknown code."""
    s = entry(code)
    if s is None:
        return None
    trades = s['trades']
    pre = s['preclose']
    # an entry of 外汇 or 国外期货 has its price and no trades
    prices = [t[1] for t in trades] or [s.get('price', pre)]
    volume = sum(t[2] for t in trades)
    amount = sum(t[1] * t[2] for t in trades)
    price = prices[-1]
    q = dict(code=code, market=s['market'], name=s['name'], pinyin=s['pinyin'], preclose=pre, price=price,
             open=prices[0], high=max(prices), low=min(prices), volume=volume, amount=amount,
             uplimit=round(pre * 1.1, 2), downlimit=round(pre * 0.9, 2), change=price - pre,
             rate=(price - pre) / pre * 100, index=s.get('index', False), sectors=s.get('sectors', []),
             last=trades[-1][2] if trades else 0, decimals=s.get('decimals', 2))
    q['amplitude'] = (q['high'] - q['low']) / pre * 100
    q['turnover'] = volume / s['shares'] * 100 if s.get('shares') else 0
    q['value'] = price * s.get('shares', 0)
    recent = [t for t in trades if minute(t[0]) >= minute(trades[-1][0]) - 5] if trades else []
    q['speed'] = (price - recent[0][1]) / recent[0][1] * 100 if recent else 0
    days = s['daily'][-5:]
    q['ratio'] = volume / (sum(d[5] for d in days) / len(days)) if days else 0
    # money in: the amount of trades up on the price before (the first on the previous close), out: of those down
    before = [pre] + prices[:-1]
    q['inflow'] = sum(t[1] * t[2] for t, b in zip(trades, before) if t[1] > b)
    q['outflow'] = sum(t[1] * t[2] for t, b in zip(trades, before) if t[1] < b)
    # the volume traded up (外盘) and down (内盘) on the price before
    q['outer'] = sum(t[2] for t, b in zip(trades, before) if t[1] > b)
    q['inner'] = sum(t[2] for t, b in zip(trades, before) if t[1] < b)
    return q


def minute(hms):
    h, m = hms.split(':')[:2]
    return int(h) * 60 + int(m)


def sector(code):
    """A sector's quote: the mean change of its stocks, its leading stock and their volume and amount."""
    info = next((x for x in DATA['sectors'] if x['code'] == code), None)
    if info is None:
        return None
    members = [stock(c) for c, s in STOCKS.items() if code in s.get('sectors', [])]
    if not members:
        return None
    lead = max(members, key=lambda q: q['rate'])
    rate = sum(q['rate'] for q in members) / len(members)
    return dict(code=code, market=48, name=info['name'], kind=info['kind'], rate=rate, change=rate, price=rate,
                lead=lead['name'], volume=sum(q['volume'] for q in members), preclose=0,
                amount=sum(q['amount'] for q in members), members=members)


def market_stocks(s):
    """The data entries of the stocks of an index's market (16 and 17, 32 and 33 share their high digits)."""
    return [m for m in (STOCKS if s['code'] in STOCKS else HKUS).values()
            if not m.get('index') and m['market'] & 0xF0 == s['market'] & 0xF0]


def amount(q):
    """The amount traded: an index's is that of its market's stocks, as a sector's is its stocks'."""
    if not q.get('index'):
        return q['amount']
    return sum(stock(m['code'])['amount'] for m in market_stocks(q))


def colour(v):
    return proto.RED if v > 0 else proto.GREEN if v < 0 else proto.WHITE


def big(v):
    return '%.2f亿' % (v / 1e8) if abs(v) >= 1e8 else '%.2f万' % (v / 1e4) if abs(v) >= 1e4 else '%.0f' % v


# field id -> (head, sort key, cell); a cell is a text or (text, colour)
FIELDS = {
    4: ('代码', lambda q: q['code'], lambda q: q['code']),
    55: ('名称', lambda q: q['name'], lambda q: q['name']),
    59: ('名称', lambda q: q['name'], lambda q: q['name']),
    73: ('交易所', lambda q: q.get('group', ''), lambda q: q.get('group', '')),
    10: ('现价', lambda q: q['price'], lambda q: ('%.*f' % (q.get('decimals', 2), q['price']), colour(q['change']))),
    6: ('昨收', lambda q: q['preclose'], lambda q: '%.*f' % (q.get('decimals', 2), q['preclose'])),
    7: ('开盘', lambda q: q['open'], lambda q: ('%.*f' % (q.get('decimals', 2), q['open']), colour(q['open'] - q['preclose']))),
    8: ('最高', lambda q: q['high'], lambda q: ('%.*f' % (q.get('decimals', 2), q['high']), colour(q['high'] - q['preclose']))),
    9: ('最低', lambda q: q['low'], lambda q: ('%.*f' % (q.get('decimals', 2), q['low']), colour(q['low'] - q['preclose']))),
    13: ('成交量', lambda q: q['volume'], lambda q: big(q['volume'] / 100)),
    14: ('外盘', lambda q: q['outer'], lambda q: big(q['outer'] / 100)),
    15: ('内盘', lambda q: q['inner'], lambda q: big(q['inner'] / 100)),
    19: ('成交额', amount, lambda q: big(amount(q))),
    48: ('涨速', lambda q: q['speed'], lambda q: ('%+.2f%%' % q['speed'], colour(q['speed']))),
    49: ('现手', lambda q: q['last'], lambda q: '%d' % (q['last'] // 100)),
    50: ('振幅', lambda q: q['amplitude'], lambda q: '%.2f%%' % q['amplitude']),
    54: ('均价', lambda q: q['amount'] / q['volume'] if q['volume'] else 0,
         lambda q: '%.*f' % (q.get('decimals', 2), q['amount'] / q['volume']) if q['volume'] else '--'),
    # an index has no price limits
    69: ('涨停', lambda q: q['uplimit'], lambda q: '--' if q['index'] else '%.2f' % q['uplimit']),
    70: ('跌停', lambda q: q['downlimit'], lambda q: '--' if q['index'] else '%.2f' % q['downlimit']),
    34318: ('涨跌', lambda q: q['change'], lambda q: ('%+.*f' % (q.get('decimals', 2), q['change']), colour(q['change']))),
    34821: ('涨跌', lambda q: q['change'], lambda q: ('%+.*f' % (q.get('decimals', 2), q['change']), colour(q['change']))),
    34387: ('涨跌', lambda q: q['change'], lambda q: ('%+.*f' % (q.get('decimals', 2), q['change']), colour(q['change']))),
    34315: ('涨幅', lambda q: q['rate'], lambda q: ('%+.2f%%' % q['rate'], colour(q['rate']))),
    34818: ('涨幅', lambda q: q['rate'], lambda q: ('%+.2f%%' % q['rate'], colour(q['rate']))),
    34313: ('涨幅', lambda q: q['rate'], lambda q: ('%+.2f%%' % q['rate'], colour(q['rate']))),
    34820: ('涨跌', lambda q: q['change'], lambda q: ('%+.4f' % q['change'], colour(q['change']))),
    # an open-end fund's (OpenEndedFundTable's columns)
    34561: ('基金代码', lambda q: q['code'], lambda q: q['code']),
    34563: ('基金名称', lambda q: q['name'], lambda q: q['name']),
    34564: ('净值', lambda q: q['price'], lambda q: ('%.4f' % q['price'], colour(q['change']))),
    34567: ('增值', lambda q: q['change'], lambda q: ('%+.4f' % q['change'], colour(q['change']))),
    34568: ('增幅', lambda q: q['rate'], lambda q: ('%+.2f%%' % q['rate'], colour(q['rate']))),
    34819: ('振幅', lambda q: q['amplitude'], lambda q: '%.2f%%' % q['amplitude']),
    34311: ('量比', lambda q: q['ratio'], lambda q: '%.2f' % q['ratio']),
    34312: ('换手', lambda q: q['turnover'], lambda q: '%.2f%%' % q['turnover']),
    34307: ('总市值', lambda q: q['value'], lambda q: big(q['value']) if q['value'] else '--'),
    34338: ('市场', lambda q: q['market'], lambda q: str(q['market'])),
    34388: ('资金流入', lambda q: q['inflow'], lambda q: big(q['inflow'])),
    34389: ('资金流出', lambda q: q['outflow'], lambda q: big(q['outflow'])),
    34390: ('资金净流入', lambda q: q['inflow'] - q['outflow'],
            lambda q: (big(q['inflow'] - q['outflow']), colour(q['inflow'] - q['outflow']))),
    34393: ('标识', lambda q: 0, lambda q: '0'),
    35284: ('领涨股', lambda q: q.get('lead', ''), lambda q: q.get('lead', '')),
}


def value(q, field):
    f = FIELDS.get(field)
    if f is None:
        return '--'
    try:
        return f[2](q)
    except KeyError:
        return '--'


def key(field):
    f = FIELDS.get(field)
    return (lambda q: (0, q.get('code'))) if f is None else (lambda q: (0, f[1](q)))


def quote_table(quotes, cols, start=0, total=None, extra=None):
    ext = {34055: start, 34056: len(quotes) if total is None else total}
    ext.update(extra or {})
    return proto.table(cols, [[value(q, c) for c in cols] for q in quotes],
                       heads=[FIELDS.get(c, ('',))[0] for c in cols], extra=ext)


def page_rows(req, quotes, default_sort=34818):
    """The quotes sorted by sortid (sortorder 0 high first, 1 low first) and cut to startrow/rowcount."""
    p = req.params
    sort_id = int(p.get('sortid') or default_sort)
    if sort_id in FIELDS:
        quotes = sorted(quotes, key=key(sort_id), reverse=p.get('sortorder', '0') != '1')
    start = int(p.get('startrow') or 0)
    count = int(p.get('rowcount') or len(quotes))
    return quotes[start:start + count], start, sort_id


def columns(req, default):
    order = req.params.get('columnorder')
    return [int(c) for c in order.split('|') if c.strip().lstrip('-').isdigit()] if order else default


def market_of(req):
    return int(req.params.get('marketid') or req.params.get('marketId') or 0)


# the market table's lists of no one market number, by their column (其他市场's 退市整理 to 沪深基金)
BOARDS = {4064: lambda q: q['market'] in (21, 37), 4065: lambda q: 'ST' in q['name'],
          4066: lambda q: q['code'].startswith('002'), 4067: lambda q: q['code'].startswith('300'),
          4072: lambda q: q['code'][:3] in ('204', '131'), 4073: lambda q: q['market'] in (20, 36)}


def all_stocks(market=0, index=False):
    with LOCK:
        qs = [stock(c) for c in STOCKS]
    return [q for q in qs if q['index'] == index
            and (market in (0, q['market']) or BOARDS.get(market, lambda q: False)(q) or index)]


MARKET_COLS = [55, 10, 34818, 34387, 48, 13, 34311, 49, 34819, 19, 34307, 4, 34338, 34393]
SECTOR_COLS = [34313, 55, 4, 35284, 34338, 10, 34818]
SECTOR_STOCK_COLS = [55, 10, 34818, 34387, 1110, 34819, 34307, 34306, 34305, 34304, 19, 13, 48, 34311, 49,
                     34312, 4, 34338]
QUOTE_COLS = [10, 34318, 34315, 8, 7, 13, 9, 34312, 19, 34338, 34393, 4, 34304, 34305, 55, 34818, 34821, 6,
              34819, 49, 48, 34311]
# page 1236, the detail table of a stock or index (GGDetailPriceTable): the quote and its limits, mean price,
# amplitude, order ratio, volume up and down, shares and values
DETAIL_COLS = QUOTE_COLS + [69, 70, 54, 50, 53, 14, 15, 407, 34306, 402, 34307]
FUND_COLS = [55, 34370, 10, 34313, 34391, 34388, 34389, 34390, 34392, 34371, 34372, 34376, 34377, 34311, 34312,
             34304, 34305, 34306, 34307, 34393, 4, 34338]
SELF_COLS = [10, 34818, 34821, 48, 13, 34312, 34311, 34304, 34305, 49, 7, 6, 8, 9, 53, 34819, 55, 4, 34338]


def rankings(req):
    """Page 1208: the stocks of a market (0: all) by a sort id; the market table and the rankings."""
    qs = all_stocks(market_of(req))
    rows, start, sort_id = page_rows(req, qs)
    cols = columns(req, MARKET_COLS if sort_id in MARKET_COLS else MARKET_COLS + [sort_id])
    return quote_table(rows, cols, start, len(qs))


def indexes(req):
    """Page 1282: the index table."""
    qs = all_stocks(index=True)
    rows, start, _ = page_rows(req, qs)
    return quote_table(rows, columns(req, MARKET_COLS), start, len(qs))


def hkus_list(req):
    """Pages 21208 and 1282 of 港美股: the HK/US stocks of the list marketid= (the data file's lists), by sortid."""
    with LOCK:
        qs = [stock(c) for c, s in HKUS.items() if market_of(req) in s.get('lists', [])]
    rows, start, _ = page_rows(req, qs)
    return quote_table(rows, columns(req, MARKET_COLS), start, len(qs))


def hkus_indexes(market):
    """The HK (page 21201, 港股's head) or US (page 1206 classifyId=1, 美股's head) indexes."""
    def answer(req):
        with LOCK:
            qs = [stock(c) for c, s in HKUS.items() if s.get('index') and s['market'] == market]
        rows, start, _ = page_rows(req, qs, -1)
        return quote_table(rows, MARKET_COLS + [34821], start, len(qs))
    return answer


def listed(name, price, pre, cols, decimals=2):
    """Page 1300 (开放式基金, the data file's funds: net values), 1303 (外汇, its forex: rates), 1306 (国外期货, its
    futures, each with its exchange): the entries of the data file's list with their change since the value
    before, by sortid (rise first) and cut to the rows asked."""
    def answer(req):
        qs = [dict(code=f['code'], name=f['name'], price=f[price], change=f[price] - f[pre], group=f.get('group'),
                   rate=(f[price] - f[pre]) / f[pre] * 100, decimals=decimals) for f in DATA.get(name, [])]
        rows, start, _ = page_rows(req, qs)
        return quote_table(rows, cols, start, len(qs))
    return answer


def hk_stocks(req):
    """Page 1304 (其他市场's 香港证券): the HK stocks of hkus.json, by sortid (rise first)."""
    with LOCK:
        qs = [stock(c) for c, s in HKUS.items() if s['market'] == HKUS_MARKETS['HKEX'] and not s.get('index')]
    rows, start, _ = page_rows(req, qs)
    return quote_table(rows, [55, 10, 34313, 34387, 4, 34338], start, len(qs))


def sectors(kind):
    def answer(req):
        qs = [sector(x['code']) for x in DATA['sectors'] if x['kind'] == kind]
        qs = [q for q in qs if q]
        rows, start, _ = page_rows(req, qs, 34313)
        return quote_table(rows, SECTOR_COLS, start, len(qs))
    return answer


def sector_stocks(req):
    """Pages 1244 and 1341: the stocks of the sector stockcode=."""
    s = sector(req.params.get('stockcode', ''))
    if s is None:
        return proto.text(3000, '', 'no sector %s' % req.params.get('stockcode', ''))
    rows, start, _ = page_rows(req, s['members'])
    return quote_table(rows, SECTOR_STOCK_COLS, start, len(s['members']))


def search(req):
    """Page 8002: stocks whose code, pinyin or name holds match_stock."""
    text = req.params.get('match_stock', '').strip().upper()
    found = [s for s in STOCKS.values() if text and (text in s['code'] or text in s['pinyin'].upper()
                                                     or text in s['name'])]
    found.sort(key=lambda s: (not s['code'].startswith(text), not s['pinyin'].upper().startswith(text), s['code']))
    start = int(req.params.get('startlimit') or 0)
    end = int(req.params.get('endlimit') or 20)
    rows = [[str(i), s['code'], s['name'], s['pinyin'], str(s['market'])] for i, s in enumerate(found[start:end], start)]
    return proto.table([34065, 4, 55, 34064, 2], rows, extra={34055: start, 34056: len(found)})


def quote(req):
    """Pages 1269, 1253, 1255 (the US head), 1260, 1213, 1236: the quote of stockcode= (the code as extra data too)."""
    code = req.params.get('stockcode', '')
    q = stock(code) or sector(code)
    if q is None:
        return proto.text(3000, '', 'no stock %s' % code)
    return quote_table([q], columns(req, DETAIL_COLS if req.page == 1236 else QUOTE_COLS), extra={4: code})


# an order book's (price, volume) ids: the sell levels 5 .. 1, the buy levels 1 .. 5
BOOK_SELL = [(156, 157), (152, 153), (34, 35), (32, 33), (30, 31)]
BOOK_BUY = [(24, 25), (26, 27), (28, 29), (150, 151), (154, 155)]


def order_book(req):
    """Page 1211: five levels each side around the last price, a step of its last decimal apart; the volumes are the
    latest trades' lots."""
    code = req.params.get('stockcode', '')
    q = stock(code)
    if q is None:
        return proto.text(3000, '', 'no stock %s' % code)
    lots = [t[2] // 100 for t in reversed(entry(code)['trades'])] + [0] * 10
    cols, row, d = [], [], q['decimals']
    for level, (p, v) in enumerate(reversed(BOOK_SELL), 1):
        price = round(q['price'] + 10 ** -d * level, d)
        cols += [p, v]
        row += [('%.*f' % (d, price), colour(price - q['preclose'])), str(lots[level + 4])]
    for level, (p, v) in enumerate(BOOK_BUY, 1):
        price = round(q['price'] - 10 ** -d * (level - 1), d)
        cols += [p, v]
        row += [('%.*f' % (d, price), colour(price - q['preclose'])), str(lots[level - 1])]
    return proto.table(cols + [4, 55], [row + [code, q['name']]], extra={4: code})


def trade_details(req):
    """Page 1214: the latest trades, newest first: time, price, lots (red when up on the trade before)."""
    code = req.params.get('stockcode', '')
    s = entry(code)
    if s is None:
        return proto.text(3000, '', 'no stock %s' % code)
    trades = s['trades']
    count = int(req.params.get('rowcount') or 20)
    rows = []
    for i in range(len(trades) - 1, max(len(trades) - 1 - count, -1), -1):
        t, p, v = trades[i]
        before = trades[i - 1][1] if i else s['preclose']
        rows.append([t, ('%.2f' % p, colour(p - s['preclose'])), ('%d' % (v // 100), colour(p - before))])
    return proto.table([1, 10, 49], rows, extra={4: code, 34055: 0, 34056: len(trades)})


def packed(day, minutes):
    """A chart time as the app unpacks it: year-1900, month, day, hour and minute in bit fields."""
    return ((day.year - 1900) << 20) | (day.month << 16) | (day.day << 11) | ((minutes // 60) << 6) | minutes % 60


def decimals(values, wanted):
    """The decimals that keep the values within an int, from wanted down (negative: tens of thousands)."""
    d = wanted
    while values and max(abs(v) for v in values) * 10 ** d >= 2 ** 31 - 1:
        d -= 1
    return d


def item(ident, values, wanted):
    d = decimals(values, wanted)
    return ident, d, [int(round(v * 10 ** d)) for v in values]


def today():
    return datetime.datetime.strptime(DATA['date'], '%Y%m%d').date()


def time_share(req):
    """Page 1307: one point a minute of the sessions up to the last trade (price, volume, mean price);
    with stocklist= it is a quote table of those stocks."""
    if 'stocklist' in req.params:
        qs = [stock(c) for c in req.params['stocklist'].split('|') if stock(c)]
        return quote_table(qs[:int(req.params.get('rowcount') or len(qs))], QUOTE_COLS)
    code = req.params.get('stockcode', '')
    s = entry(code)
    if s is None:
        return None
    trades = s['trades']
    last = minute(trades[-1][0]) if trades else 0
    minutes = [m for a, b in SESSIONS for m in range(a, b + (1 if b == SESSIONS[-1][1] else 0)) if m <= last]
    price, volume, amount, i = s['preclose'], 0, 0, 0
    times, prices, volumes, means = [], [], [], []
    for m in minutes:
        vol = 0
        while i < len(trades) and minute(trades[i][0]) <= m:
            price = trades[i][1]
            vol += trades[i][2]
            amount += trades[i][1] * trades[i][2]
            i += 1
        volume += vol
        times.append(packed(today(), m))
        prices.append(price)
        volumes.append(vol)
        means.append(amount / volume if volume else price)
    return proto.curve([(1, 0, times), item(10, prices, 2), item(13, volumes, 0), item(11, means, 2)],
                       extra={4: code, 6: s['preclose'],
                              32770: [a for span in SESSIONS for a in span]})


def bars_of_day(s):
    q = stock(s['code'])
    return [DATA['date'], q['open'], q['high'], q['low'], q['price'], q['volume'], q['amount']]


def group(bars, key_of):
    out = []
    for b in bars:
        k = key_of(b[0])
        if out and out[-1][0] == k:
            o = out[-1]
            out[-1] = [k, o[1], max(o[2], b[2]), min(o[3], b[3]), b[4], o[5] + b[5], o[6] + b[6], b[0]]
        else:
            out.append([k] + list(b[1:7]) + [b[0]])
    return [[b[7]] + b[1:7] for b in out]


def minute_bars(s, size):
    bars = []
    for t, p, v in s['trades']:
        m = minute(t)
        # the bar that ends at or after the trade's minute, counted from each session's start
        start = next(a for a, b in reversed(SESSIONS) if m >= a) if m >= SESSIONS[0][0] else SESSIONS[0][0]
        end = start + ((m - start) // size + 1) * size
        if bars and bars[-1][0] == end:
            b = bars[-1]
            bars[-1] = [end, b[1], max(b[2], p), min(b[3], p), p, b[5] + v, b[6] + p * v]
        else:
            bars.append([end, p, p, p, p, v, p * v])
    return bars


def ema(values, n):
    out = []
    for v in values:
        out.append(v if not out else (2 * v + (n - 1) * out[-1]) / (n + 1))
    return out


def macd(closes, short=12, long=26, mid=9):
    """MACD of the closes (default_tech.txt's 12, 26, 9): DIFF, DEA and the bars 2 * (DIFF - DEA)."""
    diff = [a - b for a, b in zip(ema(closes, short), ema(closes, long))]
    dea = ema(diff, mid)
    return diff, dea, [2 * (a - b) for a, b in zip(diff, dea)]


def market_amounts(s, bars, bars_of):
    """An index's bars take the amount of its market's stocks' bars of the same key (its head's amount, 19), the
    data file's being points x shares; a stock's bars stay."""
    if not s.get('index'):
        return bars
    sums = {}
    for m in market_stocks(s):
        for b in bars_of(m):
            sums[b[0]] = sums.get(b[0], 0) + b[6]
    return [b[:6] + [sums.get(b[0], 0)] + b[7:] for b in bars]


def kline(req):
    """Page 1247: K-line bars of klineperiod (0-4, 10, 11 minutes from the day's trades; 5 day, 6 week,
    7 month from the daily bars and today's), the last -klinecount of them, with the MACD of the period's
    closes (36881 DIFF, 36882 DEA, 36883 MACD: the lower pane's tech 7103 reads them off this answer)."""
    code = req.params.get('stockcode', '')
    s = entry(code)
    if s is None:
        return None
    period = int(req.params.get('klineperiod') or 5)
    if period in MINUTES:
        bars = market_amounts(s, minute_bars(s, MINUTES[period]), lambda m: minute_bars(m, MINUTES[period]))
        times = [packed(today(), b[0]) for b in bars]
    else:
        days = market_amounts(s, [list(b) for b in s['daily']] + ([bars_of_day(s)] if s['trades'] else []),
                              lambda m: m['daily'] + ([bars_of_day(m)] if m['trades'] else []))
        if period == 6:
            days = group(days, lambda d: datetime.datetime.strptime(d, '%Y%m%d').isocalendar()[:2])
        elif period == 7:
            days = group(days, lambda d: d[:6])
        bars = days
        times = [int(b[0]) - 19900000 for b in bars]  # the client adds 1990 years back
    count = abs(int(req.params.get('klinecount') or 0)) or len(bars)
    lines = [line[-count:] for line in macd([b[4] for b in bars])]
    bars, times = bars[-count:], times[-count:]
    cols = list(zip(*bars)) if bars else [[]] * 7
    return proto.curve([(1, 0, times), item(9, cols[1], 2), item(7, cols[2], 2), item(8, cols[3], 2),
                        item(11, cols[4], 2), item(13, cols[5], 0), item(19, cols[6], 0),
                        item(36881, lines[0], 3), item(36882, lines[1], 3), item(36883, lines[2], 3)],
                       extra={4: code, 32769: period, 6: s['preclose']})


# self-stock lists, per user: a list of [code, market]
def self_list(req):
    return req.conn.user.setdefault('self', [])


def self_change(req):
    """Page -1: reqctrl=1401 adds stockcode=, 1402 deletes it; text 1000 or 1001 answers."""
    code = req.params.get('stockcode', '')
    market = req.params.get('marketcode', '')
    stocks = self_list(req)
    with LOCK:
        if req.params.get('reqctrl') == '1401':
            if code not in STOCKS:
                return proto.text(3000, '', 'no stock %s' % code)
            if not any(c == code for c, m in stocks):
                stocks.insert(0, [code, market or str(STOCKS[code]['market'])])
            return proto.text(1000, '', '%s %s 已加入自选股' % (code, STOCKS[code]['name']))
        stocks[:] = [[c, m] for c, m in stocks if c != code]
        return proto.text(1001, '', '%s 已从自选股删除' % code)


def self_sync(req):
    """Page 1254: the user's list (code, name, market); ctrlvalue_0= "a|b|,17|33|" uploads a new list first."""
    stocks = self_list(req)
    if req.params.get('reqctrl') == '4555':
        codes, _, markets = req.params.get('ctrlvalue_0', '').partition(',')
        codes = [c for c in codes.split('|') if c in STOCKS]
        markets = [m for m in markets.split('|') if m]
        with LOCK:
            stocks[:] = [[c, markets[i] if i < len(markets) else str(STOCKS[c]['market'])] for i, c in enumerate(codes)]
    rows = [[c, STOCKS[c]['name'], m] for c, m in stocks if c in STOCKS]
    return proto.table([4, 55, 34338], rows, extra={34055: 0, 34056: len(rows)})


def self_quotes(req):
    """Page 1264: quotes of the user's list, in its order (sortid 0) or sorted."""
    qs = [stock(c) for c, m in self_list(req) if c in STOCKS]
    if req.params.get('sortid', '0') == '0':
        start = int(req.params.get('startrow') or 0)
        rows = qs[start:start + int(req.params.get('rowcount') or len(qs))]
    else:
        rows, start, _ = page_rows(req, qs)
    cols = columns(req, SELF_COLS)
    return quote_table(rows, cols + [c for c in (55, 4, 34338) if c not in cols], start, len(qs))


def fund_flow(req):
    """Page 1278: the money flow of the user's self stocks (marketid 9), in the list's order or sorted."""
    if market_of(req) != 9:
        return proto.text(3000, '', 'no money flow list for marketid %d' % market_of(req))
    qs = [stock(c) for c, m in self_list(req) if c in STOCKS]
    rows, start, _ = page_rows(req, qs, -1)
    return quote_table(rows, FUND_COLS, start, len(qs))


def stocks_fund_flow(req):
    """Page 1286: the money flow of the stocks of marketId (0: all), sorted by sortid."""
    qs = all_stocks(market_of(req))
    rows, start, _ = page_rows(req, qs, -1)
    return quote_table(rows, FUND_COLS, start, len(qs))


# price alerts, per user id
ALERTS = {}
ALERT_IDS = iter(range(1, 1 << 30))
CONDITIONS = {'a': '股价涨到%s元', 'b': '股价跌到%s元', 'c': '日涨幅超过%s%%', 'd': '日跌幅超过%s%%',
              'e': '5分钟涨幅超过%s%%', 'f': '5分钟跌幅超过%s%%', 'g': '固定提醒'}


def alarm_query(text):
    """The query of an alarm request: after url= (host=alarm) or the string prewarning_host."""
    at = text.find('reqtype=')
    query = text[at:].strip() if at >= 0 else ''
    from urllib.parse import parse_qsl
    return dict(parse_qsl(query.split('?')[-1].replace('\r', '').replace('\n', '&'), keep_blank_values=True))


def describe(template, value):
    return CONDITIONS[template] % value if '%s' in CONDITIONS[template] else CONDITIONS[template]


def result(code, message='', title='', value=''):
    return proto.xml('<?xml version="1.0" encoding="UTF-8"?><retMsg><code>%d</code><title>%s</title>'
                     '<message>%s</message><level>5</level><extra></extra><value>%s</value></retMsg>'
                     % (code, escape(title), escape(message), escape(str(value))))


def alarms(req):
    """Page 1101: selectalarm lists the user's alerts, addalarm adds one per condition of arr0,
    deletealarm and setalarmvalue change one by id."""
    q = alarm_query(req.text)
    user = q.get('userid') or req.conn.user.get('userid', '')
    with LOCK:
        mine = ALERTS.setdefault(user, [])
        kind = q.get('reqtype')
        if kind == 'selectalarm':
            items = ''.join('<item><id>%d</id><stockinfo>%s(%s)</stockinfo><stockcode>%s</stockcode><describe>%s</describe>'
                            '<datatime>0</datatime><templates>%s</templates><value>%s</value><state>1</state>'
                            '<type>%d</type></item>' % (a['id'], escape(a['name']), a['code'], a['code'], escape(a['describe']),
                                                        a['template'], a['value'], a['type'])
                            for a in mine)
            return proto.xml('<?xml version="1.0" encoding="UTF-8"?><retMsg><list>%s</list></retMsg>' % items)
        if kind == 'addalarm':
            code = q.get('stockcode', '')
            s = stock(code)
            if s is None:
                return result(-5, 'no stock %s' % code)
            added = []
            for cond in filter(None, q.get('arr0', '').split('|')):
                parts = cond.split(',')
                if parts[0] not in CONDITIONS:
                    return result(-6, 'unknown condition %s' % cond)
                value = parts[-1] if len(parts) > 1 else ''
                if parts[0] in 'ab' and (parts[0] == 'a') != (float(value) > s['price']):
                    return result(-7, '%s: %s %.2f' % (CONDITIONS[parts[0]] % value, '现价', s['price']))
                # type 1 an SMS alert, 2 one the app is pushed
                added.append(dict(id=next(ALERT_IDS), name=s['name'], code=code, template=parts[0], value=value,
                                  describe=describe(parts[0], value), type=1 if q.get('smswarning') == '1' else 2))
            mine.extend(added)
            return result(1, '%d' % len(added))
        ident = q.get('id', '')
        alert = next((a for a in mine if str(a['id']) == ident), None)
        if alert is None:
            return result(-8, 'no alert %s' % ident)
        if kind == 'deletealarm':
            mine.remove(alert)
            return result(1)
        if kind == 'setalarmvalue':
            alert['value'] = q.get('value', '')
            alert['describe'] = describe(alert['template'], alert['value'])
            return result(1, value=alert['id'])
    return result(-9, 'unknown request %s' % kind)


def register(server):
    stocks_file = getattr(server, 'options', {}).get('stocks')
    if stocks_file:
        load(server.data_dir, stocks_file)
    server.page(1208, rankings)
    # on 港美股 (frame 2371) the index table is a HK/US list (美股's 热点ETF)
    server.page(1282, lambda req: hkus_list(req) if req.frame == 2371 else indexes(req))
    server.page(21208, hkus_list)
    server.page(21201, hkus_indexes(HKUS_MARKETS['HKEX']))
    # the 自选 tab's index head (frame 9001)
    server.page(1201, hkus_indexes(HKUS_MARKETS['HKEX']))
    us_indexes = hkus_indexes(HKUS_MARKETS['US'])
    server.page(1206, lambda req: us_indexes(req) if req.params.get('classifyId') == '1' else None)
    server.page(1300, listed('funds', 'nav', 'prenav', [34561, 34563, 34564, 34567, 34568]))
    server.page(1303, listed('forex', 'price', 'preclose', [4, 55, 10, 34818, 34820], LISTED_MARKETS['forex'][1]))
    server.page(1304, hk_stocks)
    server.page(1306, listed('futures', 'price', 'preclose', [59, 4, 10, 34818, 34820, 73]))
    server.page(1283, sectors('industry'))
    server.page(1299, sectors('concept'))
    server.page(1209, sectors('industry'))
    server.page(1297, sectors('concept'))
    server.page(1244, sector_stocks)
    server.page(1341, sector_stocks)
    server.page(8002, search)
    for page in (1269, 1253, 1255, 1260, 1213, 1236):
        server.page(page, quote)
    server.page(1211, order_book)
    server.page(1214, trade_details)
    server.page(1307, time_share)
    server.page(1247, kline)
    server.page(-1, self_change)
    server.page(1254, self_sync)
    server.page(1264, self_quotes)
    server.page(1278, fund_flow)
    server.page(1286, stocks_fund_flow)
    server.page(1101, alarms)
