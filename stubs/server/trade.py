"""Stand-in for the broker's trade server, a module of the stand-in server (server.py).

It loads the branches, account types and accounts of DATA_DIR/accounts.json and answers the app's trade
requests from them, the quote data (quotes.stock) and the request: login, stock lookup, orders with their
confirmation, fills against the current price, cancel, positions, capital, today's and past orders and
deals, money flow, bank transfers, new-stock subscription, and through DATA_DIR/trade_pages.json (page id ->
records and columns, or an order's fields and text ids) the pages of margin trading, repos, funds, options and the
OTC products (accounts.json's otc_products: list, risk answer, subscription, holdings, redemption) and the
bank-product risk test (its page under www/, accounts.json's bank_risk_test: questions, score and level) and
contract signing (the level the test set, the products within it to sign, their contract pages under www/).
State is kept per account (cash, positions, orders, deals, banks, debts, repos, fund and option holdings) and
per connection (the logged-in account, the options login, the order waiting for its confirmation, the last
list shown).
"""
import base64
import copy
import datetime
import json
import os
import struct
import threading

import proto
import web

ACCOUNTS = {}      # account number -> account state (the data file's account, changed by the orders)
DATA = {}          # the rest of accounts.json: branches, account_types, new_stocks, products
PAGES = {}         # trade_pages.json: page id -> what the page asks for
LOCK = threading.RLock()
HIDE = 0x08000000  # ctrl type bit: the page hides this field

BUY, SELL = '\u4e70\u5165', '\u5356\u51fa'
FILLED, OPEN, CANCELLED = '\u5df2\u6210', '\u5df2\u62a5', '\u5df2\u64a4'
MARKETS = {'SH': '\u4e0a\u6d77A\u80a1', 'SZ': '\u6df1\u5733A\u80a1'}


def load(data_dir):
    with open(os.path.join(data_dir, 'accounts.json'), encoding='utf-8') as f:
        data = json.load(f)
    ACCOUNTS.clear()
    for acct in data.pop('accounts'):
        acct = copy.deepcopy(acct)
        acct.setdefault('orders', [])
        acct.setdefault('deals', [])
        acct.setdefault('flows', [])
        acct.setdefault('transfers', [])
        for p in acct['positions']:
            p.setdefault('avail', p['qty'])
        for a in acct.get('subscriptions', []):
            if a['date'].startswith('-'):  # days before today
                a['date'] = (now() - datetime.timedelta(int(a['date'][1:]))).strftime('%Y%m%d')
        ACCOUNTS[acct['account']] = acct
    DATA.clear()
    DATA.update(data)
    PAGES.clear()
    path = os.path.join(data_dir, 'trade_pages.json')
    if os.path.exists(path):
        with open(path, encoding='utf-8') as f:
            PAGES.update({int(k): v for k, v in json.load(f).items() if not k.startswith('_')})


# ---- encoding helpers -------------------------------------------------------------------------

ctrl = proto.ctrl


def field(label, value):
    return '%s\n%s' % (label, value)


def money(v):
    # an amount that rounds to nothing reads 0.00, not -0.00
    return '%.2f' % (round(v, 2) + 0.0)


def text(ident, content, caption='\u63d0\u793a'):
    return proto.text(ident, caption, content)


def ctrls(req):
    """The ctrlid_k/ctrlvalue_k pairs of a page text as a dict id -> value."""
    p = req.params
    out = {}
    for k in range(int(p.get('ctrlcount', '0') or 0) + 4):
        if 'ctrlid_%d' % k in p:
            out[int(p['ctrlid_%d' % k])] = p.get('ctrlvalue_%d' % k, '')
    return out


def now():
    return datetime.datetime.now()


def quote(code):
    import quotes
    return quotes.stock(code)


def price_of(code):
    q = quote(code)
    if q is None:
        for s in DATA.get('new_stocks', []):
            if s['code'] == code:
                return s['price']
        return None
    return q['price'] or q['preclose']


# ---- session ----------------------------------------------------------------------------------

def session(req):
    return req.conn.state.setdefault('trade', {})


def account(req):
    return session(req).get('account')


def need_login(fn):
    """Answers text 3000 (the app logs out and opens the login page) while no account is logged in."""
    def wrapped(req):
        if account(req) is None:
            return text(3000, '\u8bf7\u5148\u767b\u5f55\u4ea4\u6613\u8d26\u6237')
        with LOCK:
            return fn(req, account(req))
    wrapped.__wrapped__ = fn
    return wrapped


def login_fields(raw):
    """byte count, byte 2, then per field: tag byte, little-endian short length, bytes."""
    fields, pos = {}, 2
    while pos + 3 <= len(raw):
        tag, length = raw[pos], struct.unpack('<H', raw[pos + 1:pos + 3])[0]
        fields[tag] = raw[pos + 3:pos + 3 + length].decode('gbk', 'replace')
        pos += 3 + length
    return fields


def login(req):
    f = login_fields(req.raw)
    acct = ACCOUNTS.get(f.get(2, ''))
    instance = int(f[7]) if f.get(7, '').lstrip('-').isdigit() else req.instance
    ok = (acct is not None and acct['password'] == f.get(3) and str(acct.get('branch', 0)) == f.get(0, '0')
          and bool(acct.get('margin')) == (req.type & 0xffffff == 70034))
    if ok:
        session(req).update(account=acct)
        reply = proto.raw(4, b'\x01' * 16)
        if acct.get('margin'):
            # a credit account's login is text 3044 of the credit first page, which the login page opens (gotoXyYyb)
            reply = text(3044, '\u4fe1\u7528\u8d26\u6237 %s \u767b\u5f55\u6210\u529f' % acct['account'])
            reply.frame = 2647
    else:
        reply = text(3005, '\u8d26\u53f7\u6216\u4ea4\u6613\u5bc6\u7801\u9519\u8bef', '\u767b\u5f55\u5931\u8d25')
        reply.page = 1804
    reply.instance = instance
    return reply


def branch_lookup(req):
    """(2602,1803) reqtype=262144, 36609 = branch index: the branches, account types and the branch's kind."""
    if req.params.get('reqctrl') == '1803':
        return yyb_query(req)
    branches = DATA['branches']
    index = ctrls(req).get(36609, '0')
    index = int(index) if index.isdigit() and int(index) < len(branches) else 0
    types = [t['prefix'] + t['name'] for t in DATA['account_types']]
    return ctrl([(36609, '\n'.join(b['yybname'] for b in branches), index),
                 (36610, '\n'.join(types), 0),
                 (36642, '1' if branches[index].get('margin') else '0'),
                 (36657, '\n'.join(b['wtid'] for b in branches), index)])


def yyb_query(req, others=()):
    """(2616,1803) reqctrl=1803: the branches, then the user's other brokers, as the wlh_query_yyb list."""
    keys = ('wtid', 'qsid', 'yybname', 'qsname', 'accounttype', 'dtkltype', 'zztype', 'getzb', 'yybfunc')
    items = ''.join('<item %s/>' % ' '.join('%s="%s"' % (k, b[k]) for k in keys if k in b)
                    for b in DATA['branches'] + list(others))
    # read by HexinUtils.stuffXml as GBK
    return proto.Reply(9, ('<?xml version="1.0" encoding="GBK"?><wlh_query_yyb>%s</wlh_query_yyb>' % items).encode('gbk'))


def logout(req):
    session(req).pop('account', None)


# ---- positions, capital -----------------------------------------------------------------------

def position(acct, code):
    for p in acct['positions']:
        if p['code'] == code:
            return p
    return None


def frozen(acct, currency='CNY'):
    return sum(o['price'] * (o['qty'] - o['filled']) for o in acct['orders']
               if o['status'] == OPEN and o['side'] == BUY and o.get('currency', 'CNY') == currency)


def market_value(acct, currency='CNY'):
    return sum(p['qty'] * price_of(p['code']) for p in acct['positions']
               if p.get('currency', 'CNY') == currency and price_of(p['code']) is not None)


def capital_row(acct, currency):
    cash = acct['cash'].get(currency, 0.0)
    mv = market_value(acct, currency)
    pl = sum(p['qty'] * (price_of(p['code']) - p['cost']) for p in acct['positions']
             if p.get('currency', 'CNY') == currency and price_of(p['code']) is not None)
    today = sum(p['qty'] * (price_of(p['code']) - quote(p['code'])['preclose']) for p in acct['positions']
                if p.get('currency', 'CNY') == currency and quote(p['code']) is not None)
    avail = cash - frozen(acct, currency)
    return {36628: money(cash + mv), 36629: money(pl), 36625: money(avail), 36626: money(mv),
            36623: money(avail), 36622: money(cash), 36631: money(frozen(acct, currency)), 36632: currency,
            36633: money(today)}


CAPITAL_IDS = [36628, 36629, 36625, 36626, 36623, 36622, 36631, 36632, 36633]
POSITION_IDS = [2103, 2147, 3616, 2124, 2122, 2117, 2125, 2102, 2121, 2108, 2167]


@need_login
def capital(req, acct):
    currency = {'2013': 'USD', '2014': 'HKD'}.get(req.params.get('reqctrl'), 'CNY')
    row = capital_row(acct, currency)
    caption = {'CNY': '\u4eba\u6c11\u5e01', 'USD': '\u7f8e\u5143', 'HKD': '\u6e2f\u5e01'}[currency]
    return proto.table(CAPITAL_IDS, [[row[i] for i in CAPITAL_IDS]], caption + '\u8d44\u91d1')


CURRENCIES = {'CNY': '\u4eba\u6c11\u5e01', 'USD': '\u7f8e\u5143', 'HKD': '\u6e2f\u5e01'}


@need_login
def account_capital(req, acct):
    """(2906,20013): one row per currency of the account; 2172 holds the currency, as the page sorts by it."""
    rows = []
    for currency in acct['cash']:
        row = capital_row(acct, currency)
        rows.append([acct['account'], CURRENCIES.get(currency, currency), row[36622], row[36625], row[36626],
                     row[36628]])
    heads = ['\u8d44\u91d1\u8d26\u53f7', '\u5e01\u79cd', '\u8d44\u91d1\u4f59\u989d', '\u53ef\u7528\u8d44\u91d1',
             '\u80a1\u7968\u5e02\u503c', '\u603b\u8d44\u4ea7']
    return proto.table([2908, 2172, 2137, 2116, 2110, 2112], rows, '\u8d26\u6237\u8d44\u91d1', heads=heads)


def position_rows(acct):
    rows = []
    for p in acct['positions']:
        if p['qty'] <= 0:
            continue
        q = quote(p['code'])
        price = price_of(p['code'])
        pl = p['qty'] * (price - p['cost'])
        pct = (price - p['cost']) / p['cost'] * 100 if p['cost'] else 0.0
        market = q['market'] if q else ''
        rows.append([q['name'] if q else p['code'], money(pl), '%.2f%%' % pct, '%.3f' % price, '%.3f' % p['cost'],
                     str(p['qty']), money(p['qty'] * price), p['code'], str(p['avail']), str(market),
                     MARKETS.get(p.get('exchange', 'SH'), '')])
    return rows


@need_login
def positions(req, acct):
    rows = position_rows(acct)
    if not rows:
        return text(3031, '\u60a8\u5f53\u524d\u6ca1\u6709\u6301\u4ed3')
    return proto.table(POSITION_IDS, rows, '\u6301\u4ed3')


@need_login
def positions_and_capital(req, acct):
    row = capital_row(acct, 'CNY')
    extra = {i: row[i] for i in CAPITAL_IDS}
    return proto.table(POSITION_IDS, position_rows(acct), '\u6301\u4ed3', extra=extra)


# ---- orders -----------------------------------------------------------------------------------

def lookup_reply(acct, code, side, price=None):
    """The buy page reads the most the cash buys (36614), the sell page the sellable shares (36620)."""
    q = quote(code)
    if q is None:
        return text(3007, '\u80a1\u7968\u4ee3\u7801\u4e0d\u5b58\u5728\uff01')
    price = price or q['price'] or q['preclose']
    cash = acct['cash'].get('CNY', 0.0) - frozen(acct)
    p = position(acct, code)
    most = ((36614, field('\u53ef\u4e70', str(int(cash // price // 100 * 100) if price > 0 else 0))) if side == BUY
            else (36620, field('\u53ef\u5356', str(p['avail'] if p else 0))))
    return ctrl([(2103, field('\u540d\u79f0', q['name'])), (2127, field('\u4ef7\u683c', '%.2f' % price)),
                 (36616, field('\u6da8\u505c', '%.2f' % q['uplimit'])),
                 (36617, field('\u8dcc\u505c', '%.2f' % q['downlimit'])), most])


def new_order(acct, side, code, price, qty):
    """Checks an order against the limits, the cash and the sellable shares; returns (order, error)."""
    q = quote(code)
    if q is None:
        return None, '\u80a1\u7968\u4ee3\u7801\u4e0d\u5b58\u5728\uff01'
    try:
        price, qty = float(price), int(float(qty))
    except ValueError:
        return None, '\u59d4\u6258\u4ef7\u683c\u6216\u6570\u91cf\u65e0\u6548'
    if qty <= 0 or price <= 0:
        return None, '\u59d4\u6258\u4ef7\u683c\u6216\u6570\u91cf\u65e0\u6548'
    if not q['downlimit'] <= price <= q['uplimit']:
        return None, '\u59d4\u6258\u4ef7\u683c\u8d85\u51fa\u6da8\u8dcc\u505c\u9650\u5236'
    if side == BUY and (qty % 100 or price * qty > acct['cash'].get('CNY', 0.0) - frozen(acct)):
        return None, '\u53ef\u7528\u8d44\u91d1\u4e0d\u8db3' if qty % 100 == 0 else '\u4e70\u5165\u6570\u91cf\u987b\u4e3a100\u7684\u6574\u6570\u500d'
    p = position(acct, code)
    if side == SELL and (p is None or p['avail'] < qty):
        return None, '\u53ef\u5356\u80a1\u4efd\u4e0d\u8db3'
    return {'code': code, 'name': q['name'], 'side': side, 'price': price, 'qty': qty}, None


def confirm_text(acct, o):
    return ('\u8d26\u53f7\uff1a%s\n\u64cd\u4f5c\uff1a%s\n\u4ee3\u7801\uff1a%s\n\u540d\u79f0\uff1a%s\n'
            '\u4ef7\u683c\uff1a%.2f\n\u6570\u91cf\uff1a%d\n\u786e\u8ba4%s\u5417\uff1f') % (
        acct['account'], o['side'], o['code'], o['name'], o['price'], o['qty'], o['side'])


def place(acct, o):
    """Records the order; one that crosses the current price fills at once, at its own price."""
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    o.update(no=str(acct['seq']), date=t.strftime('%Y%m%d'), time=t.strftime('%H:%M:%S'), filled=0,
             avg=0.0, status=OPEN)
    acct['orders'].append(o)
    p = position(acct, o['code'])
    if o['side'] == SELL:
        p['avail'] -= o['qty']
    market = price_of(o['code'])
    if market is not None and (market <= o['price'] if o['side'] == BUY else market >= o['price']):
        fill(acct, o, o['price'])
    return o


def fill(acct, o, price):
    qty = o['qty'] - o['filled']
    amount = price * qty
    p = position(acct, o['code'])
    if o['side'] == BUY:
        acct['cash']['CNY'] -= amount
        if p is None:
            p = {'code': o['code'], 'qty': 0, 'avail': 0, 'cost': 0.0}
            acct['positions'].append(p)
        p['cost'] = (p['cost'] * p['qty'] + amount) / (p['qty'] + qty)
        p['qty'] += qty
    else:
        acct['cash']['CNY'] += amount
        p['qty'] -= qty
    o.update(filled=o['qty'], avg=price, status=FILLED)
    acct['deals'].append({'no': o['no'], 'date': o['date'], 'time': now().strftime('%H:%M:%S'), 'code': o['code'],
                          'name': o['name'], 'side': o['side'], 'price': price, 'qty': qty})
    flow(acct, -amount if o['side'] == BUY else amount, '\u8bc1\u5238' + o['side'])


def flow(acct, amount, what, currency='CNY'):
    acct['flows'].append({'date': now().strftime('%Y%m%d'), 'time': now().strftime('%H:%M:%S'), 'what': what,
                          'amount': amount, 'balance': acct['cash'].get(currency, 0.0), 'currency': currency})


def order_page(side):
    """Buy (1804) or sell (1805): lookup (reqtype=262144 or a price change), the order, its confirmation text."""
    @need_login
    def handle(req, acct):
        c = ctrls(req)
        code = c.get(2102, '').strip()
        if req.params.get('reqtype') == '262144' or req.params.get('reqctrl') in ('4491', '4492', '4514'):
            code = code or session(req).get('code', '')
            session(req)['code'] = code
            price = c.get(2127)
            return lookup_reply(acct, code, side, float(price) if price and req.params.get('reqctrl') == '4492' else None)
        if not code:
            return None
        o, error = new_order(acct, side, code, c.get(2127, ''), c.get(36615, c.get(36621, '')))
        if error:
            return text(3012, error)
        session(req)['pending'] = o
        return text(3016 if side == BUY else 3020, confirm_text(acct, o), '\u59d4\u6258\u786e\u8ba4')
    return handle


@need_login
def confirm_order(req, acct):
    """(2617,1820) / (2618,1821): OK on the confirmation; the order waiting for it is placed."""
    o = session(req).pop('pending', None)
    if o is None:
        return text(3012, '\u6ca1\u6709\u5f85\u786e\u8ba4\u7684\u59d4\u6258')
    o, error = new_order(acct, o['side'], o['code'], o['price'], o['qty'])
    if error:
        return text(3012, error)
    o = place(acct, o)
    done = 3004 if o['side'] == BUY else 3006
    return text(done, '\u59d4\u6258\u5df2\u63d0\u4ea4\uff0c\u5408\u540c\u53f7\uff1a%s\uff0c%s' % (o['no'], o['status']))


ORDER_IDS = [2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2102, 2135]
DEAL_IDS = [2103, 2142, 2129, 2128, 2109, 2131, 2102, 2135]
ORDER_HEADS = ['\u540d\u79f0', '\u59d4\u6258\u65f6\u95f4', '\u59d4\u6258\u4ef7', '\u6210\u4ea4\u5747\u4ef7', '\u59d4\u6258\u6570\u91cf', '\u6210\u4ea4\u6570\u91cf', '\u64cd\u4f5c', '\u72b6\u6001', '\u4ee3\u7801', '\u5408\u540c\u7f16\u53f7']
DEAL_HEADS = ['\u540d\u79f0', '\u6210\u4ea4\u65f6\u95f4', '\u6210\u4ea4\u4ef7', '\u6210\u4ea4\u6570\u91cf', '\u64cd\u4f5c', '\u6210\u4ea4\u91d1\u989d', '\u4ee3\u7801', '\u5408\u540c\u7f16\u53f7']


def order_rows(orders):
    return [[o['name'], o['time'], '%.2f' % o['price'], '%.2f' % o['avg'], str(o['qty']), str(o['filled']),
             o['side'], o['status'], o['code'], o['no']] for o in orders]


def deal_rows(deals):
    return [[d['name'], d['time'], '%.2f' % d['price'], str(d['qty']), d['side'], money(d['price'] * d['qty']),
             d['code'], d['no']] for d in deals]


def today(items):
    day = now().strftime('%Y%m%d')
    return [x for x in items if x['date'] == day]


def dated(req, items):
    """Items between the request's start and end dates (36633/36634, 3619/3620), newest first."""
    c = ctrls(req)
    start = c.get(36633) or c.get(3619) or req.params.get('startdate') or '00000000'
    end = c.get(36634) or c.get(3620) or req.params.get('enddate') or '99999999'
    return [x for x in reversed(items) if start.replace('-', '') <= x['date'] <= end.replace('-', '')]


def paged(req, rows):
    c = ctrls(req)
    start = int(c.get(36694, '0') or 0)
    count = int(c.get(36695, '0') or 0) or len(rows)
    return rows[start:start + count], {34056: len(rows), 34055: start}


def bond_repo(o):
    """Treasury reverse repos (Shanghai 204xxx, Shenzhen 131xxx), which the repo pages (2109=gznhg) list alone."""
    return o['code'][:3] in ('204', '131')


@need_login
def today_orders(req, acct):
    rows = order_rows([o for o in today(acct['orders']) if req.page != 20506 or bond_repo(o)])
    if not rows:
        return text(3004, '\u4eca\u65e5\u65e0\u59d4\u6258\u3002')
    return proto.table(ORDER_IDS, rows, '\u5f53\u65e5\u59d4\u6258', heads=ORDER_HEADS)


@need_login
def today_deals(req, acct):
    rows, extra = paged(req, deal_rows(today(acct['deals'])))
    if not rows:
        return text(3004, '\u4eca\u65e5\u65e0\u6210\u4ea4')
    return proto.table(DEAL_IDS, rows, '\u5f53\u65e5\u6210\u4ea4', extra=extra, heads=DEAL_HEADS)


@need_login
def history_orders(req, acct):
    rows, extra = paged(req, [[o['date']] + r for o, r in zip(dated(req, acct['orders']),
                                                                  order_rows(dated(req, acct['orders'])))])
    return proto.table([2139] + ORDER_IDS, rows, '\u5386\u53f2\u59d4\u6258', extra=extra,
                       heads=['\u59d4\u6258\u65e5\u671f'] + ORDER_HEADS)


@need_login
def history_deals(req, acct):
    deals = dated(req, acct['deals'])
    rows, extra = paged(req, [[d['date']] + r for d, r in zip(deals, deal_rows(deals))])
    return proto.table([2141] + DEAL_IDS, rows, '\u5386\u53f2\u6210\u4ea4', extra=extra,
                       heads=['\u6210\u4ea4\u65e5\u671f'] + DEAL_HEADS)


@need_login
def money_flow(req, acct):
    rows, extra = paged(req, [[f['date'], f['time'], f['what'], money(f['amount']), money(f['balance']),
                               f['currency']] for f in dated(req, acct['flows'])])
    return proto.table([2139, 2140, 2109, 2131, 36622, 2167], rows, '\u8d44\u91d1\u6d41\u6c34', extra=extra)


@need_login
def cancel_list(req, acct):
    """(2683,1806): the open orders; a row tap (reqtype=196608 index=n) asks to confirm that row's cancel."""
    st = session(req)
    if req.params.get('reqtype') == '196608':
        rows = st.get('open', [])
        index = int(req.params.get('index', '-1') or -1)
        if not 0 <= index < len(rows):
            return text(3009, '\u8bf7\u9009\u62e9\u8981\u64a4\u7684\u59d4\u6258')
        st['cancel'] = rows[index]
        o = rows[index]
        return text(3024, '\u64a4\u5355\uff1a%s %s %s %d\u80a1 \u4ef7\u683c%.2f\uff0c\u786e\u8ba4\u5417\uff1f' % (
            o['no'], o['side'], o['name'], o['qty'] - o['filled'], o['price']), '\u64a4\u5355\u786e\u8ba4')
    st['open'] = [o for o in acct['orders'] if o['status'] == OPEN and (req.page == 1806 or bond_repo(o))]
    if not st['open']:
        return text(3004, '\u4eca\u65e5\u65e0\u53ef\u64a4\u59d4\u6258')
    return proto.table(ORDER_IDS, order_rows(st['open']), '\u64a4\u5355', heads=ORDER_HEADS)


@need_login
def cancel_confirm(req, acct):
    """(2619,1822) reqctrl=4630: cancels the order chosen on the list."""
    o = session(req).pop('cancel', None)
    if o is None or o['status'] != OPEN:
        return text(3009, '\u8be5\u59d4\u6258\u4e0d\u53ef\u64a4\u5355')
    o['status'] = CANCELLED
    if o['side'] == SELL:
        position(acct, o['code'])['avail'] += o['qty'] - o['filled']
    return text(3008, '\u64a4\u5355\u6210\u529f\uff0c\u5408\u540c\u53f7\uff1a%s' % o['no'])


# ---- bank transfers ---------------------------------------------------------------------------

def bank_ctrl(acct, selected, into):
    """The transfer page's fields: the bank password only where the transfer checks it (into the account)."""
    banks = acct['banks']
    bank = banks[selected] if selected < len(banks) else banks[0]
    hint = field('\u8f6c\u8d26\u91d1\u989d', '\u53ef\u8f6c\u51fa %s' % money(acct['cash']['CNY'] - frozen(acct))) + '\n'
    return ctrl([(116, '\n'.join(b['name'] for b in banks), selected),
                 (96, field('\u94f6\u884c\u5bc6\u7801', ''), 0 if into and bank.get('password') else HIDE),
                 (97, field('\u8d44\u91d1\u5bc6\u7801', ''), 0),
                 (103, '', 0 if bank.get('password') else HIDE), (120, '', 0), (104, hint, HIDE if into else 0)])


def transfer(acct, c, into, bank_id, bank_pw_id, fund_pw_id, amount_id):
    """Checks the passwords and the amount and moves the money; returns (ok, message)."""
    banks = acct['banks']
    index = c.get(bank_id, '0')
    bank = banks[int(index)] if index.isdigit() and int(index) < len(banks) else None
    try:
        amount = float(c.get(amount_id, '') or 0)
    except ValueError:
        amount = 0
    if bank is None:
        return False, '\u8bf7\u9009\u62e9\u94f6\u884c'
    if amount <= 0:
        return False, '\u8bf7\u8f93\u5165\u8f6c\u8d26\u91d1\u989d'
    if bank.get('password') and into and c.get(bank_pw_id) != bank['password']:
        return False, '\u94f6\u884c\u5bc6\u7801\u9519\u8bef'
    if fund_pw_id is not None and c.get(fund_pw_id) != acct['password']:
        return False, '\u8d44\u91d1\u5bc6\u7801\u9519\u8bef'
    short = transfer_short(acct, bank, into, amount)
    if short:
        return False, short
    what = '\u94f6\u884c\u8f6c\u8bc1\u5238' if into else '\u8bc1\u5238\u8f6c\u94f6\u884c'
    bank_move(acct, bank, into, amount, what, 'transfers')
    return True, '%s %s\u5143\u6210\u529f' % (what, money(amount))


def transfer_short(acct, bank, into, amount):
    """The refusal of a transfer the side the money leaves can't cover (the bank, or the cash less the buys
    waiting), None where it can."""
    if into and amount > bank['balance']:
        return '\u94f6\u884c\u4f59\u989d\u4e0d\u8db3'
    if not into and amount > acct['cash']['CNY'] - frozen(acct):
        return '\u53ef\u8f6c\u8d44\u91d1\u4e0d\u8db3'
    return None


def bank_move(acct, bank, into, amount, what, key):
    """Moves the money between the bank and the account, with its flow and the transfer kept in acct[key]."""
    sign = 1 if into else -1
    bank['balance'] -= sign * amount
    acct['cash']['CNY'] += sign * amount
    flow(acct, sign * amount, what)
    acct.setdefault(key, []).append({'date': now().strftime('%Y%m%d'), 'time': now().strftime('%H:%M:%S'),
                                     'bank': bank['name'], 'what': what, 'amount': amount, 'status': '\u6210\u529f'})


def bank_page(into):
    """(2621,1826) in / (2621,1828) out: open, bank select, balance (reqctrl=6015), transfer (6011 / 6012)."""
    @need_login
    def handle(req, acct):
        c = ctrls(req)
        reqctrl = req.params.get('reqctrl')
        if reqctrl == '6015':
            bank = acct['banks'][int(c.get(116, '0') or 0)]
            if bank.get('password') and c.get(103) != bank['password']:
                return text(3011, '\u94f6\u884c\u5bc6\u7801\u9519\u8bef')
            return text(3011, '%s\u4f59\u989d\uff1a%s' % (bank['name'], money(bank['balance'])))
        if reqctrl in ('6011', '6012', '6014') or 98 in c or 118 in c:
            bank_id = 118 if 118 in c else 116
            ok, message = transfer(acct, c, into, bank_id, 96, 97, 98)
            return text(3010 if ok else 3011, message)
        index = c.get(116, '0')
        return bank_ctrl(acct, int(index) if index.isdigit() else 0, into)
    return handle


def picked(req, items):
    """The item a history query picks (36717, its index in the choice list), None where it picks none."""
    index = ctrls(req).get(36717, '-1')
    return items[int(index)] if index.isdigit() and int(index) < len(items) else None


@need_login
def transfer_history(req, acct):
    """(2621,20120) and (2907,20015): the transfers, of the bank the query picks (36717, a bank's index) if it picks one."""
    bank = (picked(req, acct['banks']) or {}).get('name')
    rows = [[t['date'], t['time'], t['bank'], t['what'], money(t['amount']), t['status']]
            for t in dated(req, acct['transfers']) if bank in (None, t['bank'])]
    return proto.table([2139, 2140, 2109, 999, 2131, 2105], rows, '\u8f6c\u8d26\u6d41\u6c34',
                       heads=['\u65e5\u671f', '\u65f6\u95f4', '\u94f6\u884c', '\u7c7b\u522b', '\u91d1\u989d', '\u72b6\u6001'])


@need_login
def dyh_query_choices(req, acct):
    """The multi-bank history queries' choice list (36714): the banks (2907/20014) or the currencies (20018)."""
    names = [b['name'] for b in acct['banks']] if req.page == 20014 else sorted(acct['cash'])
    return ctrl([(36714, '\n'.join(names))])


@need_login
def dyh_money_flow(req, acct):
    """(2910,20019/20020): the money flow of the currency the query picks (36717, an index of 20018's list)."""
    currency = picked(req, sorted(acct['cash']))
    rows = [[f['date'], f['time'], f['what'], money(f['amount']), money(f['balance']), f['currency']]
            for f in dated(req, acct['flows']) if currency in (None, f['currency'])]
    return proto.table([2139, 2140, 2109, 2131, 36622, 2167], rows, '\u8d44\u91d1\u6d41\u6c34',
                       heads=['\u65e5\u671f', '\u65f6\u95f4', '\u6458\u8981', '\u53d1\u751f\u91d1\u989d',
                              '\u4f59\u989d', '\u5e01\u79cd'])


def dyh_page(into):
    """The node table's 2902 (in) / 2903 (out) pages: open and bank choice, balance, transfer and its OK."""
    @need_login
    def handle(req, acct):
        c = ctrls(req)
        st = session(req)
        index = c.get(36717, '0')
        bank = acct['banks'][int(index)] if index.isdigit() and int(index) < len(acct['banks']) else acct['banks'][0]
        if req.page in (20000, 20004, 20021, 20022):
            need_pw = 0 if bank.get('password') else HIDE
            return ctrl([(36714, '\n'.join(b['name'] for b in acct['banks'])),
                         (36715, '', need_pw if into else HIDE), (36716, ''), (36726, '', need_pw), (36727, '')])
        if req.page == 20003:
            if bank.get('password') and c.get(36718) != bank['password'] or c.get(36719) != acct['password']:
                return text(3011, '\u5bc6\u7801\u9519\u8bef')
            return ctrl([(36665, money(bank['balance']))])
        if req.page in (20002, 20006):
            pending = st.pop('dyh', None)
            if pending is None:
                return text(3011, '\u6ca1\u6709\u5f85\u786e\u8ba4\u7684\u8f6c\u8d26')
            ok, message = transfer(acct, pending[1], pending[0], 36717, 36718, 36719, 36725)
            return text(3010 if ok else 3011, message)
        c[36725] = c.get(36725, c.get(2624, ''))
        st['dyh'] = (into, c)
        return text(3045 if into else 3046, '%s %s \u5143\uff0c\u786e\u8ba4\u5417\uff1f' % (
            '\u94f6\u884c\u8f6c\u8bc1\u5238' if into else '\u8bc1\u5238\u8f6c\u94f6\u884c', c[36725]))
    return handle


# ---- fund accounts: internal transfer (2904), collection (2905), internal transfer history (2908) ------

MARKS = {'CNY': '0', 'HKD': '1', 'USD': '2'}  # the mark a fund account's entry ends with, as DYHCurrencyNBHZ reads it


def fund_accounts(acct):
    """The fund accounts of an account with fund_accounts: per currency its main one (the cash), then the others."""
    others = acct.get('fund_accounts', [])
    if not others:
        return []
    out = []
    for cur in MARKS:
        if cur in acct['cash']:
            out.append({'id': acct['account'], 'currency': cur, 'main': True})
            out += [f for f in others if f['currency'] == cur]
    return out


def fund_balance(acct, f):
    return acct['cash'][f['currency']] - frozen(acct, f['currency']) if f.get('main') else f['balance']


def fund_move(acct, out, into, amount, what):
    for f, sign in ((out, -1), (into, 1)):
        if f.get('main'):
            acct['cash'][f['currency']] += sign * amount
            flow(acct, sign * amount, what, f['currency'])
        else:
            f['balance'] += sign * amount
    acct.setdefault('internal_transfers', []).append({
        'date': now().strftime('%Y%m%d'), 'time': now().strftime('%H:%M:%S'), 'out': out['id'], 'in': into['id'],
        'currency': out['currency'], 'amount': amount, 'what': what})


@need_login
def internal_transfer(req, acct):
    """(2904) the fund accounts with their marks (36714), the first one's balance (2110) and the fund password
    (36716) on 20007; the balance of one (36717, its index) on 20023; a transfer (36720 out, 36721 in, 36719 the
    fund password, 2624 the amount) asked on 20008 and made on 20009."""
    funds = fund_accounts(acct)
    c = ctrls(req)
    st = session(req)

    def pick(ident):
        index = c.get(ident, '')
        return funds[int(index)] if index.isdigit() and int(index) < len(funds) else None
    if req.page == 20007:
        return ctrl([(36714, '\n'.join(f['id'] + MARKS[f['currency']] for f in funds)),
                     (2110, money(fund_balance(acct, funds[0])) if funds else ''), (36716, '')])
    if req.page == 20023:
        f = pick(36717)
        return ctrl([(2110, money(fund_balance(acct, f)) if f else '')])
    if req.page == 20009:
        pending = st.pop('nbhz', None)
        if pending is None:
            return text(3005, '\u6ca1\u6709\u5f85\u786e\u8ba4\u7684\u5212\u8f6c')
        out, into, amount = pending
        if amount > fund_balance(acct, out):
            return text(3005, '\u53ef\u8f6c\u8d44\u91d1\u4e0d\u8db3')
        fund_move(acct, out, into, amount, '\u5185\u90e8\u5212\u8f6c')
        return text(3004, '\u5212\u8f6c %s \u5143\u6210\u529f' % money(amount))
    out, into, amount = pick(36720), pick(36721), number(c.get(2624, '') or '0')
    if out is None or into is None or out is into:
        return text(3005, '\u8bf7\u9009\u62e9\u8f6c\u51fa\u548c\u8f6c\u5165\u5e10\u53f7')
    if out['currency'] != into['currency']:
        return text(3005, '\u8f6c\u51fa\u8f6c\u5165\u5e10\u53f7\u5e01\u79cd\u4e0d\u540c')
    if c.get(36719) != acct['password']:
        return text(3005, '\u8d44\u91d1\u5bc6\u7801\u9519\u8bef')
    if amount <= 0:
        return text(3005, '\u8bf7\u8f93\u5165\u8f6c\u8d26\u91d1\u989d')
    if amount > fund_balance(acct, out):
        return text(3005, '\u53ef\u8f6c\u8d44\u91d1\u4e0d\u8db3')
    st['nbhz'] = (out, into, amount)
    return text(3046, '\u4ece %s \u5212\u8f6c %s \u5143\u5230 %s\uff0c\u786e\u8ba4\u5417\uff1f' % (
        out['id'], money(amount), into['id']))


@need_login
def fund_collection(req, acct):
    """(2905) the fund accounts (2908, the main ones marked *), their balances (2116) and currencies (2172) on
    20010; the collection asked on 20011 (36664: the fund password, where the page asks it) and made on 20012:
    the money of the other fund accounts moves into the main one of their currency."""
    funds = fund_accounts(acct)
    others = [f for f in funds if not f.get('main') and f['balance'] > 0]
    if req.page == 20010:
        held = {f['currency'] for f in funds if not f.get('main')}
        rows = [[f['id'] + ('*' if f.get('main') else ''), money(fund_balance(acct, f)),
                 CURRENCIES.get(f['currency'], f['currency'])] for f in funds if f['currency'] in held]
        return proto.table([2908, 2116, 2172], rows, '\u8d44\u91d1\u8d26\u6237',
                           heads=['\u8d44\u91d1\u8d26\u53f7', '\u53ef\u7528\u91d1\u989d', '\u5e01\u79cd'])
    if req.page == 20011:
        password = ctrls(req).get(36664, '')
        if password and password != acct['password']:
            return text(3005, '\u8d44\u91d1\u5bc6\u7801\u9519\u8bef')
        if not others:
            return text(3005, '\u6ca1\u6709\u53ef\u8f6c\u8d44\u91d1')
        session(req)['collect'] = True
        return text(3045, '\u5c06 %d \u4e2a\u8d44\u91d1\u8d26\u6237\u7684\u8d44\u91d1\u5f52\u96c6\u5230\u4e3b\u8d44\u91d1\u8d26\u6237\uff0c\u786e\u8ba4\u5417\uff1f' % len(others))
    if not session(req).pop('collect', None) or not others:
        return text(3005, '\u6ca1\u6709\u53ef\u8f6c\u8d44\u91d1')
    for f in others:
        main = next(m for m in funds if m.get('main') and m['currency'] == f['currency'])
        fund_move(acct, f, main, f['balance'], '\u8d44\u91d1\u5f52\u96c6')
    return text(3004, '\u5f52\u96c6\u6210\u529f')


@need_login
def internal_transfer_history(req, acct):
    """(2908,20017): the internal transfers, of the currency the query picks (36717, an index of 20016's list)."""
    currency = picked(req, sorted(acct['cash']))
    rows = [[t['date'], t['time'], t['out'], t['in'], t['what'], money(t['amount'])]
            for t in dated(req, acct.get('internal_transfers', [])) if currency in (None, t['currency'])]
    return proto.table([2139, 2140, 36720, 36721, 999, 2131], rows, '\u5185\u90e8\u5212\u8f6c',
                       heads=['\u65e5\u671f', '\u65f6\u95f4', '\u8f6c\u51fa\u8d26\u53f7', '\u8f6c\u5165\u8d26\u53f7',
                              '\u7c7b\u522b', '\u91d1\u989d'])


# ---- new stocks -------------------------------------------------------------------------------

def new_stock(code):
    for s in DATA.get('new_stocks', []):
        if s['code'] == code:
            return s
    return None


def today_new_stocks(req):
    """(3846,20437): today's new stocks."""
    rows = [[s['name'], s['code'], '%.2f' % s['price'], str(s['max']), str(s['min']), s['market'],
             MARKETS[s['market']]] for s in DATA.get('new_stocks', [])]
    return proto.table([2103, 2102, 2197, 3788, 3789, 2108, 2171], rows, '\u4eca\u65e5\u65b0\u80a1')


def used_quota(acct, market):
    day = now().strftime('%Y%m%d')
    return sum(a['qty'] for a in acct.setdefault('subscriptions', []) if a['market'] == market and a['date'] == day)


@need_login
def quota(req, acct):
    """(3846,20436|20435) and (3058,20436), (3059,20455): the subscription quota per market."""
    rows = [[str(acct['quota'][m] - used_quota(acct, m))] * 2 + [acct['holder'][m], MARKETS[m]] for m in ('SH', 'SZ')]
    return proto.table([2121, 2001, 2106, 2167], rows, '\u65b0\u80a1\u7533\u8d2d\u989d\u5ea6',
                       heads=['\u7533\u8d2d\u989d\u5ea6', '\u53ef\u7533\u8d2d\u6570\u91cf', '\u80a1\u4e1c\u8d26\u53f7', '\u4ea4\u6613\u5e02\u573a'])


def subscribe(acct, code, qty):
    s = new_stock(code)
    try:
        qty = int(float(qty))
    except ValueError:
        qty = 0
    if s is None:
        return '%s \u4e0d\u662f\u4eca\u65e5\u65b0\u80a1' % code
    left = acct['quota'][s['market']] - used_quota(acct, s['market'])
    if qty < s['min'] or qty > min(s['max'], left) or qty % s['min']:
        return '%s \u7533\u8d2d\u6570\u91cf\u4e0d\u5bf9\uff0c\u53ef\u7533\u8d2d %d' % (s['name'], min(s['max'], left))
    if qty * s['price'] > acct['cash']['CNY'] - frozen(acct):
        return '%s \u53ef\u7528\u8d44\u91d1\u4e0d\u8db3' % s['name']
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    acct['subscriptions'].append({'code': code, 'name': s['name'], 'market': s['market'], 'qty': qty,
                                  'price': s['price'], 'date': t.strftime('%Y%m%d'), 'won': 0})
    acct['orders'].append({'no': str(acct['seq']), 'date': t.strftime('%Y%m%d'), 'time': t.strftime('%H:%M:%S'),
                           'code': code, 'name': s['name'], 'side': '\u7533\u8d2d', 'price': s['price'], 'qty': qty,
                           'filled': 0, 'avg': 0.0, 'status': '\u5df2\u7533\u8d2d'})
    return '\u80a1\u7968\u4ee3\u7801 %s %s \u7533\u8d2d %d \u80a1\u6210\u529f\uff0c\u5408\u540c\u53f7\uff1a%s' % (
        code, s['name'], qty, acct['seq'])


@need_login
def batch_subscribe(req, acct):
    """(3055,20441) / 20482: comma lists of code, price, amount, holder, market; result lines joined by _."""
    c = ctrls(req)
    codes = [x for x in c.get(2102, '').split(',') if x]
    amounts = c.get(36615, '').split(',')
    if not codes:
        return text(3011, '\u8bf7\u9009\u62e9\u8981\u7533\u8d2d\u7684\u65b0\u80a1')
    return text(3004, '_'.join(subscribe(acct, code, amounts[i] if i < len(amounts) else '0')
                               for i, code in enumerate(codes)), '\u65b0\u80a1\u7533\u8d2d\u7ed3\u679c')


@need_login
def single_subscribe(req, acct):
    """XinguShengou (3055): lookup 20432, order 20433 (confirmation 3016), OK 20434 (XinguShengouPL: the lists)."""
    c = ctrls(req)
    st = session(req)
    if req.page == 20434 and c.get(2102):
        return batch_subscribe.__wrapped__(req, acct)
    if req.page == 20432:
        s = new_stock(c.get(2102) or st.get('new_stock', ''))
        st['new_stock'] = s['code'] if s else ''
        if s is None:
            return text(3007, '\u4e0d\u662f\u4eca\u65e5\u65b0\u80a1')
        left = acct['quota'][s['market']] - used_quota(acct, s['market'])
        return ctrl([(2103, field('\u540d\u79f0', s['name'])), (2127, field('\u4ef7\u683c', '%.2f' % s['price'])),
                     (36616, field('\u4e0a\u9650', '%.2f' % s['price'])), (36617, field('\u4e0b\u9650', '%.2f' % s['price'])),
                     (3016, field('\u53ef\u7533\u8d2d', str(min(s['max'], left)))),
                     (36773, field('\u989d\u5ea6', str(left)))])
    if req.page == 20433:
        s = new_stock(c.get(2102, ''))
        if s is None:
            return text(3007, '\u4e0d\u662f\u4eca\u65e5\u65b0\u80a1')
        st['subscribe'] = (s['code'], c.get(36615, '0'))
        return text(3016, '\u7533\u8d2d %s %s %s \u80a1\uff0c\u786e\u8ba4\u5417\uff1f' % (s['code'], s['name'], c.get(36615, '0')))
    pending = st.pop('subscribe', None)
    if pending is None:
        return text(3011, '\u6ca1\u6709\u5f85\u786e\u8ba4\u7684\u7533\u8d2d')
    return text(3004, subscribe(acct, *pending))


def quota_left(req, market):
    acct = account(req)
    return acct['quota'][market] - used_quota(acct, market) if acct else None


def onekey_quota(req):
    """(2633,22512): the one-key subscription's quota per market, 2171 the market's name, 2121 the shares."""
    rows = [[MARKETS[m], str(quota_left(req, m) or 0)] for m in ('SH', 'SZ')]
    return proto.table([2171, 2121], rows, '\u65b0\u80a1\u7533\u8d2d\u989d\u5ea6')


def onekey_list(req):
    """(2633|3485,22513): today's new stocks as the one-key page reads them (the first pages count the rows)."""
    rows = []
    for s in DATA.get('new_stocks', []):
        left = quota_left(req, s['market'])
        rows.append([s['code'], s['name'], '%.2f' % s['price'], str(s['max'] if left is None else min(s['max'], left)),
                     str(s['min']), MARKETS[s['market']]])
    return proto.table([2102, 2103, 2127, 2221, 2900, 2108], rows, '\u4eca\u65e5\u65b0\u80a1')


@need_login
def onekey_apply(req, acct):
    """(2633,22514) 2091 = code|shares||...: the confirmation (3016, one line a stock, joined by ||);
    (2633,22515) 2091 = code||...: each stock subscribed, answered as code||3004 or 3011||text, joined by *."""
    items = [x for x in ctrls(req).get(2091, '').split('||') if x]
    st = session(req)
    if req.page == 22514:
        pending, lines = {}, []
        for code, _, qty in (x.partition('|') for x in items):
            s = new_stock(code)
            if s is None:
                return text(3011, '%s \u4e0d\u662f\u4eca\u65e5\u65b0\u80a1' % code)
            pending[code] = qty
            lines.append('%s %s \u7533\u8d2d\u4ef7 %.2f \u7533\u8d2d %s \u80a1' % (code, s['name'], s['price'], qty))
        st['onekey'] = pending
        return text(3016, '||'.join(lines), '\u7533\u8d2d\u786e\u8ba4')
    pending = st.pop('onekey', {})
    results = []
    for code in items:
        done = len(acct.setdefault('subscriptions', []))
        message = subscribe(acct, code, pending.get(code, '0'))
        results.append('%s||%d||%s' % (code, 3004 if len(acct['subscriptions']) > done else 3011, message))
    return text(3004, '*'.join(results), '\u7533\u8d2d\u7ed3\u679c')


def subscription_records(acct):
    """The account's subscriptions: numbered the day after (a number a 1000 shares in Shanghai,
    500 in Shenzhen), the lottery's result ('won' shares) published the day after that."""
    today = now().strftime('%Y%m%d')
    recs = []
    for a in acct.setdefault('subscriptions', []):
        age = days_between(a['date'], today)
        state = ['T', 'T+1'][age] if age < 2 else ('1' if a['won'] else '0')
        day = datetime.datetime.strptime(a['date'], '%Y%m%d')
        recs.append(dict(a, state=state, lots=a['qty'] // (1000 if a['market'] == 'SH' else 500),
                         status=['\u5df2\u7533\u8d2d', '\u5df2\u914d\u53f7'][age] if age < 2 else
                         ('\u4e2d\u7b7e' if a['won'] else '\u672a\u4e2d\u7b7e'),
                         numbered=(day + datetime.timedelta(1)).strftime('%Y%m%d'),
                         drawn=(day + datetime.timedelta(2)).strftime('%Y%m%d'), price='%.2f' % a['price']))
    return recs


@need_login
def subscription_query(req, acct):
    """(3487|3488,20445): the subscriptions between the dates (3488 of the state 3630 it asks), with the code under
    2103 and the name under 2102 as the page reads them; (2685,20505): the won ones (中签查询), a column each."""
    recs = dated(req, subscription_records(acct))
    if ctrls(req).get(3630):
        recs = [r for r in recs if r['state'] == ctrls(req)[3630]]
    if req.page == 20505:
        recs = [r for r in recs if r['state'] == '1']
        cols = [(2104, 'date', '\u7533\u8d2d\u65e5\u671f'), (2102, 'code', '\u8bc1\u5238\u4ee3\u7801'),
                (2103, 'name', '\u8bc1\u5238\u540d\u79f0'), (2127, 'price', '\u7533\u8d2d\u4ef7\u683c'),
                (2126, 'qty', '\u7533\u8d2d\u6570\u91cf'), (2164, 'won', '\u4e2d\u7b7e\u6570\u91cf'),
                (2141, 'drawn', '\u4e2d\u7b7e\u65e5\u671f')]
    else:
        cols = [(2104, 'date', ''), (2103, 'code', ''), (2102, 'name', ''), (2127, 'price', ''), (2126, 'qty', ''),
                (2164, 'won', ''), (3421, 'status', ''), (3420, 'state', ''), (2111, 'lots', ''),
                (2139, 'numbered', ''), (2141, 'drawn', '')]
    return proto.table([c for c, _, _ in cols], [[str(r[f]) for _, f, _ in cols] for r in recs],
                       '\u7533\u8d2d\u67e5\u8be2', heads=[h for _, _, h in cols])


# ---- margin, repos, funds, options (the pages of DATA_DIR/trade_pages.json) ----------------------

def days_between(start, end):
    return (datetime.datetime.strptime(end, '%Y%m%d') - datetime.datetime.strptime(start, '%Y%m%d')).days


def item(key, code):
    for x in DATA.get(key, []):
        if x['code'] == code:
            return x
    return None


def stock_name(code):
    q = quote(code)
    return q['name'] if q else code


DEBT_TERM = 180  # days a margin debt runs before it must be repaid or extended


def debt_records(acct):
    """Margin debts: each short sale (融券) or margin buy (融资) with its accrued interest and value now."""
    out = []
    for d in acct.get('debts', []):
        rate = acct['credit']['short_rate' if d['kind'] == '\u878d\u5238' else 'rate']
        amount = d['price'] * d['qty'] - d.get('paid', 0.0)
        interest = amount * rate * max(days_between(d['date'], now().strftime('%Y%m%d')), 1) / 360
        price = price_of(d['code']) or d['price']
        gain = (price - d['price']) * d['qty']
        end = (datetime.datetime.strptime(d['date'], '%Y%m%d')
               + datetime.timedelta(days=DEBT_TERM + d.get('extended', 0))).strftime('%Y%m%d')
        out.append(dict(d, name=stock_name(d['code']), amount=money(amount), interest=money(interest), end=end,
                        now=money(price), value=money(price * d['qty']), owed=money(amount + interest),
                        rate='%.2f%%' % (rate * 100), pl=money(-gain if d['kind'] == '\u878d\u5238' else gain)))
    return out


def credit_used(acct):
    return sum(d['price'] * d['qty'] - d.get('paid', 0.0) for d in acct.get('debts', []))


def lendable_records(acct):
    out = []
    for l in acct.get('lendable', []):
        price = price_of(l['code']) or 0
        out.append(dict(l, name=stock_name(l['code']), now=money(price), value=money(price * l['qty']),
                        rate='%.2f%%' % (acct['credit']['short_rate'] * 100)))
    return out


def credit_records(acct):
    c = acct['credit']
    used = credit_used(acct)
    return [{'limit': money(c['limit']), 'used': money(used), 'avail': money(c['limit'] - used),
             'cash': money(acct['cash']['CNY']), 'debt': money(sum(float(d['owed']) for d in debt_records(acct)))}]


def contract_records(acct):
    """The credit contract as name/value rows: the account, its credit line, used and left, and the yearly rates."""
    c, used = acct['credit'], credit_used(acct)
    return [{'name': n, 'value': v} for n, v in (
        ('\u4fe1\u7528\u8d26\u53f7', acct['account']), ('\u6388\u4fe1\u989d\u5ea6', money(c['limit'])),
        ('\u5df2\u7528\u989d\u5ea6', money(used)), ('\u53ef\u7528\u989d\u5ea6', money(c['limit'] - used)),
        ('\u878d\u8d44\u5e74\u5229\u7387', '%.2f%%' % (c['rate'] * 100)),
        ('\u878d\u5238\u5e74\u5229\u7387', '%.2f%%' % (c['short_rate'] * 100)))]


def repo_records(acct):
    """Quoted repos: amount, dates and the money back at maturity (rate) or now (early rate)."""
    out = []
    for r in acct.get('repos', []):
        prod = item('repo_products', r['code'])
        end = (datetime.datetime.strptime(r['start'], '%Y%m%d') + datetime.timedelta(days=prod['days'])).strftime('%Y%m%d')
        held = max(days_between(r['start'], now().strftime('%Y%m%d')), 0)
        out.append(dict(r, name=prod['name'], end=end, days=str(prod['days']), rate='%.2f' % prod['rate'],
                        early_rate='%.2f' % prod['early_rate'], amount=money(r['amount']),
                        back=money(r['amount'] * (1 + prod['rate'] / 100 * prod['days'] / 365)),
                        early_back=money(r['amount'] * (1 + prod['early_rate'] / 100 * held / 365)),
                        status=r.get('status', '\u6301\u6709'),
                        renew='\u7eed\u505a' if r.get('renew', True) else '\u4e0d\u7eed\u505a'))
    return out


def fund_records(acct):
    out = []
    for h in acct.get('fund_holdings', []):
        f = item('funds', h['code'])
        out.append(dict(h, name=f['name'], company=f['company'], nav='%.4f' % f['nav'], qty=str(h['qty']),
                        avail=str(h.get('avail', h['qty'])), value=money(f['nav'] * h['qty']),
                        pl=money((f['nav'] - h['cost']) * h['qty'])))
    return out


def option_margin_held(acct):
    return sum(p.get('margin', 0.0) for p in acct.get('option_positions', []))


def option_records(acct):
    """The contracts held; a written one (\u4e49\u52a1\u4ed3, \u5907\u5151\u4ed3) is owed (sign -1): it gains as its
    price falls."""
    out = []
    for p in acct.get('option_positions', []):
        c = item('option_contracts', p['code'])
        cost = p.get('cost', c['price'])
        kind = p.get('kind', '\u6743\u5229\u4ed3')
        sign = 1 if kind == '\u6743\u5229\u4ed3' else -1
        out.append(dict(p, name=c['name'], underlying=c['underlying'], type=c['type'], strike='%.4f' % c['strike'],
                        unit=str(c['unit']), price='%.4f' % c['price'], cost='%.4f' % cost,
                        pl=money(sign * (c['price'] - cost) * c['unit'] * p['qty']), qty=str(p['qty']),
                        avail=str(p.get('avail', p['qty'])), value=money(c['price'] * c['unit'] * p['qty']),
                        kind=kind, sign=sign))
    return out


def history(acct, key):
    return list(reversed(acct.get(key, [])))


RECORDS = {
    'debts': debt_records,
    'lendable': lendable_records,
    'margin_debts': lambda acct: [d for d in debt_records(acct) if d['kind'] == '\u878d\u8d44'],
    'short_debts': lambda acct: [d for d in debt_records(acct) if d['kind'] == '\u878d\u5238'],
    'credit': credit_records,
    'contract': contract_records,
    'margin_orders': lambda acct: history(acct, 'margin_orders'),
    'extensions': lambda acct: history(acct, 'extensions'),
    'repos': repo_records,
    'repos_held': lambda acct: [r for r in repo_records(acct) if r['status'] == '\u6301\u6709'],
    'repos_booked': lambda acct: [r for r in repo_records(acct) if r['status'] == '\u5df2\u9884\u7ea6'],
    'repo_flows': lambda acct: history(acct, 'repo_flows'),
    # the pledge of a quoted repo: what its contract, not yet repurchased, stands on (the money due at maturity)
    'repo_pledges': lambda acct: [r for r in repo_records(acct) if r['status'] != '\u5df2\u8d2d\u56de'],
    'funds': fund_records,
    'fund_orders': lambda acct: history(acct, 'fund_orders'),
    'fund_list': lambda acct: [dict(f, nav='%.4f' % f['nav']) for f in DATA.get('funds', [])],
    'options': option_records,
    'otc_products': lambda acct: DATA.get('otc_products', []),
    'bank_products': lambda acct: DATA.get('bank_products', []),
    'otc_holdings': lambda acct: otc_holdings(acct),
    'otc_orders': lambda acct: history(acct, 'otc_orders'),
    'otc_deals': lambda acct: [o for o in history(acct, 'otc_orders') if o['status'] != CANCELLED],
    'otc_cancellable': lambda acct: [dict(o, ta=item('otc_products', o['code']).get('ta', ''))
                                     for o in today(history(acct, 'otc_orders'))
                                     if o['status'] != CANCELLED and o['what'] != '\u8d4e\u56de'],
    'bank_holdings': lambda acct: acct.get('bank_holdings', []),
    'bank_orders': lambda acct: history(acct, 'bank_orders'),
    'bank_orders_today': lambda acct: today(history(acct, 'bank_orders')),
    'bank_account': lambda acct: [{'account': acct['account'], 'name': acct['name'], 'currency': CURRENCIES['CNY'],
                                   'cash': money(acct['cash']['CNY'] - frozen(acct)),
                                   'value': money(sum(number(h['value']) for h in acct.get('bank_holdings', [])))}],
    'option_orders': lambda acct: history(acct, 'option_orders'),
    'option_capital': lambda acct: [{
        'total': money(acct['cash']['CNY'] + sum(o['sign'] * float(o['value']) for o in option_records(acct))),
        'pl': money(sum(float(o['pl']) for o in option_records(acct))),
        'margin': money(option_margin_held(acct)),
        'cash': money(acct['cash']['CNY']), 'avail': money(option_cash(acct))}],
}


def record_table(req, acct, spec):
    """The page's records as a table of its columns; the one whose code the request names (pick), dated
    (36633/36634) and paged (36694/36695) when asked."""
    recs = RECORDS[spec['records']](acct)
    if spec.get('pick') in ctrls(req):
        recs = [r for r in recs if r['code'] == ctrls(req)[spec['pick']]]
    if 'match' in spec:
        recs = [r for r in recs if r['code'] == ctrls(req).get(spec['match'])]
    for cid, f in spec.get('filter', {}).items():
        if ctrls(req).get(int(cid)):
            recs = [r for r in recs if r[f] == ctrls(req)[int(cid)]]
    if any(i in ctrls(req) for i in (36633, 3619)) and all('date' in r for r in recs):
        recs = dated(req, recs)
    columns = spec['columns'].items()
    rows, extra = paged(req, [[str(r.get(f, '')) for _, (f, _) in columns] for r in recs])
    return proto.table([int(i) for i, _ in columns], rows, spec.get('caption', ''), extra=extra,
                       heads=[head for _, (_, head) in columns])


def values(req, spec):
    """The order's fields by role (code, price, qty ...), read from the ctrl ids the page spec names."""
    c = ctrls(req)
    return {role: c.get(int(ident), '').strip() for role, ident in spec.get('fields', {}).items()}


def number(text, kind=float):
    try:
        return kind(float(text))
    except ValueError:
        return 0


# Each order kind: lookup(acct, v) -> ctrl items, check(acct, v) -> (order, error: a text's content, or its id,
# content and caption), execute(acct, order) -> text

def short_most(acct, code, price):
    """The shares left to lend, within the credit line left at the price, in lots of 100."""
    pool = [l['qty'] for l in acct.get('lendable', []) if l['code'] == code]
    room = acct['credit']['limit'] - credit_used(acct)
    return min(pool[0] if pool else 0, int(room // price // 100 * 100))


def short_lookup(acct, v):
    q = quote(v['code'])
    if q is None:
        return None
    price = q['price'] or q['preclose']
    most = short_most(acct, v['code'], price)
    return [(2103, field('\u540d\u79f0', q['name'])), (2127, field('\u4ef7\u683c', '%.2f' % price)),
            (36616, field('\u6da8\u505c', '%.2f' % q['uplimit'])), (36617, field('\u8dcc\u505c', '%.2f' % q['downlimit'])),
            (3016, field('\u53ef\u878d\u5238', str(most)))]


def short_check(acct, v):
    q = quote(v['code'])
    price, qty = number(v.get('price', '')), number(v.get('qty', ''), int)
    if q is None or 'credit' not in acct:
        return None, '\u975e\u4fe1\u7528\u8d26\u6237\u6216\u8bc1\u5238\u4ee3\u7801\u4e0d\u5b58\u5728'
    if qty <= 0 or qty % 100 or not q['downlimit'] <= price <= q['uplimit']:
        return None, '\u59d4\u6258\u4ef7\u683c\u6216\u6570\u91cf\u65e0\u6548'
    most = short_most(acct, v['code'], price)
    if qty > most:
        return None, '\u53ef\u878d\u5238\u6570\u91cf\u4e0d\u8db3\uff0c\u6700\u591a %d' % most
    return {'code': v['code'], 'name': q['name'], 'price': price, 'qty': qty,
            'text': '\u4e13\u9879\u878d\u5238\u5356\u51fa %s %s\n\u4ef7\u683c\uff1a%.2f\n\u6570\u91cf\uff1a%d\n\u786e\u8ba4\u5417\uff1f' % (
                v['code'], q['name'], price, qty)}, None


def short_execute(acct, o):
    """Sells borrowed shares: a 融券 debt, the pool shrinks, the proceeds go to the cash; fills if it crosses."""
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    market = price_of(o['code'])
    filled = market is not None and market >= o['price']
    acct.setdefault('margin_orders', []).append({
        'no': str(acct['seq']), 'date': t.strftime('%Y%m%d'), 'time': t.strftime('%H:%M:%S'), 'code': o['code'],
        'name': o['name'], 'side': '\u878d\u5238\u5356\u51fa', 'price': '%.2f' % o['price'], 'qty': str(o['qty']),
        'status': FILLED if filled else OPEN})
    if filled:
        for l in acct['lendable']:
            if l['code'] == o['code']:
                l['qty'] -= o['qty']
        acct.setdefault('debts', []).append({'no': str(acct['seq']), 'date': t.strftime('%Y%m%d'), 'kind': '\u878d\u5238',
                                             'code': o['code'], 'qty': o['qty'], 'price': o['price']})
        acct['cash']['CNY'] += o['price'] * o['qty']
        flow(acct, o['price'] * o['qty'], '\u878d\u5238\u5356\u51fa')
    return '\u59d4\u6258\u5df2\u63d0\u4ea4\uff0c\u5408\u540c\u53f7\uff1a%s\uff0c%s' % (acct['seq'], FILLED if filled else OPEN)


def margin_most(acct, price):
    """The shares the credit line left buys at the price, in lots of 100."""
    return int((acct['credit']['limit'] - credit_used(acct)) // price // 100 * 100) if price > 0 else 0


def margin_lookup(acct, v):
    q = quote(v['code'])
    if q is None:
        return None
    price = q['price'] or q['preclose']
    return [(2103, field('\u540d\u79f0', q['name'])), (2127, field('\u4ef7\u683c', '%.2f' % price)),
            (36616, field('\u6da8\u505c', '%.2f' % q['uplimit'])), (36617, field('\u8dcc\u505c', '%.2f' % q['downlimit'])),
            (36614, field('\u53ef\u878d\u8d44', str(margin_most(acct, price))))]


def margin_check(acct, v):
    """A buy on credit (融资买入): within the limits and the credit line left."""
    q = quote(v['code'])
    price, qty = number(v.get('price', '')), number(v.get('qty', ''), int)
    if q is None or 'credit' not in acct:
        return None, '\u975e\u4fe1\u7528\u8d26\u6237\u6216\u8bc1\u5238\u4ee3\u7801\u4e0d\u5b58\u5728'
    if qty <= 0 or qty % 100 or not q['downlimit'] <= price <= q['uplimit']:
        return None, '\u59d4\u6258\u4ef7\u683c\u6216\u6570\u91cf\u65e0\u6548'
    if qty > margin_most(acct, price):
        return None, '\u53ef\u878d\u8d44\u989d\u5ea6\u4e0d\u8db3\uff0c\u6700\u591a %d' % margin_most(acct, price)
    return {'code': v['code'], 'name': q['name'], 'price': price, 'qty': qty,
            'text': '\u878d\u8d44\u4e70\u5165 %s %s\n\u4ef7\u683c\uff1a%.2f\n\u6570\u91cf\uff1a%d\n\u786e\u8ba4\u5417\uff1f' % (
                v['code'], q['name'], price, qty)}, None


def margin_buy(acct, o):
    """Buys with borrowed money: one at or above the current price fills, adds a 融资 debt and the shares."""
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    market = price_of(o['code'])
    filled = market is not None and market <= o['price']
    acct.setdefault('margin_orders', []).append({
        'no': str(acct['seq']), 'date': t.strftime('%Y%m%d'), 'time': t.strftime('%H:%M:%S'), 'code': o['code'],
        'name': o['name'], 'side': '\u878d\u8d44\u4e70\u5165', 'price': '%.2f' % o['price'], 'qty': str(o['qty']),
        'status': FILLED if filled else OPEN})
    if filled:
        acct['debts'].append({'no': str(acct['seq']), 'date': t.strftime('%Y%m%d'), 'kind': '\u878d\u8d44',
                              'code': o['code'], 'qty': o['qty'], 'price': o['price']})
        held = position(acct, o['code'])
        if held is None:
            held = {'code': o['code'], 'qty': 0, 'avail': 0, 'cost': 0.0}
            acct['positions'].append(held)
        held['cost'] = (held['cost'] * held['qty'] + o['price'] * o['qty']) / (held['qty'] + o['qty'])
        held['qty'] += o['qty']
    return '\u59d4\u6258\u5df2\u63d0\u4ea4\uff0c\u5408\u540c\u53f7\uff1a%s\uff0c%s' % (acct['seq'], FILLED if filled else OPEN)


def short_debt(acct, code):
    return sum(d['qty'] for d in acct.get('debts', []) if d['kind'] == '\u878d\u5238' and d['code'] == code)


def return_lookup(acct, v):
    p = position(acct, v['code'])
    if quote(v['code']) is None:
        return None
    return [(2102, field('\u4ee3\u7801', v['code'])), (2103, field('\u540d\u79f0', stock_name(v['code']))),
            (3016, field('\u5e94\u8fd8', '\u5e94\u8fd8 %d \u80a1\uff0c\u53ef\u7528 %d \u80a1' % (
                short_debt(acct, v['code']), p['avail'] if p else 0)))]


def return_check(acct, v):
    p, qty = position(acct, v['code']), number(v.get('qty', ''), int)
    most = min(short_debt(acct, v['code']), p['avail'] if p else 0)
    if not 0 < qty <= most:
        return None, '\u53ef\u8fd8\u6570\u91cf\u4e0d\u8db3\uff0c\u6700\u591a %d \u80a1' % most
    return {'code': v['code'], 'qty': qty}, None


def return_shares(acct, o):
    """Pays back borrowed shares from the position: the oldest 融券 debts first; the pool gets them back."""
    left = o['qty']
    for d in [d for d in acct['debts'] if d['kind'] == '\u878d\u5238' and d['code'] == o['code']]:
        paid = min(left, d['qty'])
        d['qty'] -= paid
        left -= paid
    acct['debts'] = [d for d in acct['debts'] if d['qty'] > 0]
    p = position(acct, o['code'])
    p['qty'] -= o['qty']
    p['avail'] -= o['qty']
    for l in acct['lendable']:
        if l['code'] == o['code']:
            l['qty'] += o['qty']
    return '\u76f4\u63a5\u8fd8\u5238 %s %d \u80a1\u6210\u529f\uff0c\u5269\u4f59\u5e94\u8fd8 %d \u80a1' % (
        o['code'], o['qty'], short_debt(acct, o['code']))


def extend_check(acct, v):
    days = number(v.get('days', ''), int)
    d = [d for d in acct.get('debts', []) if d['no'] == v.get('contract')]
    if not d:
        return None, '\u5408\u7ea6\u4e0d\u5b58\u5728\uff1a%s' % v.get('contract')
    if not 0 < days <= DEBT_TERM or d[0].get('extended', 0):
        return None, '\u5c55\u671f\u5929\u6570\u987b\u5728 1-%d \u5929\u4e4b\u95f4\uff0c\u6bcf\u4e2a\u5408\u7ea6\u53ea\u80fd\u5c55\u671f\u4e00\u6b21' % DEBT_TERM
    return {'contract': d[0]['no'], 'days': days}, None


def extend(acct, o):
    """Extends a margin contract's term once (合约展期); the application is kept for its query."""
    d = [d for d in acct['debts'] if d['no'] == o['contract']][0]
    d['extended'] = o['days']
    t = now()
    rec = [r for r in debt_records(acct) if r['no'] == d['no']][0]
    acct.setdefault('extensions', []).append(dict(rec, date=t.strftime('%Y%m%d'), time=t.strftime('%H:%M:%S'),
                                                  days=str(o['days']), status='\u5df2\u5c55\u671f'))
    return '\u5408\u7ea6 %s \u5c55\u671f %d \u5929\uff0c\u65b0\u7684\u5230\u671f\u65e5 %s' % (d['no'], o['days'], rec['end'])


def margin_owed(acct):
    return sum(float(d['owed']) for d in debt_records(acct) if d['kind'] == '\u878d\u8d44')


def repay_check(acct, v):
    amount = number(v.get('amount', ''))
    most = min(margin_owed(acct), acct['cash']['CNY'] - frozen(acct))
    if not 0 < amount <= most + 0.005:
        return None, '\u8fd8\u6b3e\u91d1\u989d\u65e0\u6548\uff0c\u6700\u591a\u53ef\u8fd8 %s' % money(most)
    return {'amount': amount, 'text': '\u76f4\u63a5\u8fd8\u6b3e %s \u5143\uff0c\u786e\u8ba4\u5417\uff1f' % money(amount)}, None


def repay(acct, o):
    """Pays 融资 debts from the cash, the oldest first (a payment lowers the debt and so its interest)."""
    left = o['amount']
    for d, rec in zip(acct['debts'], debt_records(acct)):
        if d['kind'] == '\u878d\u8d44' and left > 0:
            paid = min(left, float(rec['owed']))
            d['paid'] = d.get('paid', 0.0) + paid
            left -= paid
    acct['debts'] = [d for d, rec in zip(acct['debts'], debt_records(acct)) if float(rec['owed']) > 0.005]
    acct['cash']['CNY'] -= o['amount']
    flow(acct, -o['amount'], '\u76f4\u63a5\u8fd8\u6b3e')
    return '\u8fd8\u6b3e %s \u5143\u6210\u529f\uff0c\u5269\u4f59\u878d\u8d44\u8d1f\u503a %s' % (money(o['amount']), money(margin_owed(acct)))


ANSWERS = {
    # (2647,2020): the account's markets and holder numbers as text 3057 (name 1#holder; ...)
    'markets': lambda acct: text(3057, ';'.join('%s1#%s' % (MARKETS[m], h) for m, h in sorted(acct.get('holder', {}).items()))),
    # (2604,1966): the margin debt and the cash a repayment can use
    'repay_info': lambda acct: ctrl([(36696, field('\u8d1f\u503a\u603b\u989d', money(margin_owed(acct)))),
                                     (36643, field('\u53ef\u7528\u4f59\u989d', money(acct['cash']['CNY'] - frozen(acct))))]),
    # (2604,20111): what the margin buy pages ask on opening: the credit line left (融资买入) and the cash (担保品买入)
    'credit_left': lambda acct: ctrl([(36650, field('\u53ef\u7528\u878d\u8d44', money(acct['credit']['limit'] - credit_used(acct)))),
                                      (36646, field('\u53ef\u7528\u4f59\u989d', money(acct['cash']['CNY'] - frozen(acct))))]),
}


def repo_find(acct, v, status):
    for r in acct.get('repos', []):
        if r['contract'] == v.get('contract') and r.get('status', '\u6301\u6709') == status:
            return r
    return None


def repo_check(status):
    def check(acct, v):
        r = repo_find(acct, v, status)
        return (dict(v), None) if r else (None, '\u6ca1\u6709\u8fd9\u7b14%s\u7684\u56de\u8d2d\uff1a%s' % (status, v.get('contract')))
    return check


def repo_flow(acct, r, what, amount):
    t = now()
    acct.setdefault('repo_flows', []).append({'date': t.strftime('%Y%m%d'), 'time': t.strftime('%H:%M:%S'),
                                              'contract': r['contract'], 'code': r['code'],
                                              'name': item('repo_products', r['code'])['name'], 'what': what,
                                              'amount': money(amount)})


def repo_book(acct, v):
    r = repo_find(acct, v, '\u6301\u6709')
    r['status'], r['booked'] = '\u5df2\u9884\u7ea6', now().strftime('%Y%m%d')
    repo_flow(acct, r, '\u9884\u7ea6\u8d2d\u56de', r['amount'])
    return '\u9884\u7ea6\u8d2d\u56de\u6210\u529f\uff0c\u5408\u540c\u53f7\uff1a%s' % r['contract']


def repo_unbook(acct, v):
    r = repo_find(acct, v, '\u5df2\u9884\u7ea6')
    r['status'] = '\u6301\u6709'
    repo_flow(acct, r, '\u64a4\u9500\u9884\u7ea6', r['amount'])
    return '\u9884\u7ea6\u5df2\u64a4\u9500\uff0c\u5408\u540c\u53f7\uff1a%s' % r['contract']


def repo_stop(acct, v):
    """Stops the repo's renewal at maturity (回购续做冻结)."""
    r = repo_find(acct, v, '\u6301\u6709')
    if not r.get('renew', True):
        return '\u8be5\u56de\u8d2d\u5df2\u7ec8\u6b62\u7eed\u505a\uff1a%s' % r['contract']
    r['renew'] = False
    repo_flow(acct, r, '\u7ec8\u6b62\u7eed\u505a', r['amount'])
    return '\u5df2\u7ec8\u6b62\u7eed\u505a\uff0c\u5408\u540c\u53f7\uff1a%s' % r['contract']


def repo_early(acct, v):
    r = repo_find(acct, v, '\u6301\u6709')
    back = float([x for x in repo_records(acct) if x['contract'] == r['contract']][0]['early_back'])
    r['status'] = '\u5df2\u8d2d\u56de'
    acct['cash']['CNY'] += back
    flow(acct, back, '\u63d0\u524d\u8d2d\u56de')
    repo_flow(acct, r, '\u63d0\u524d\u8d2d\u56de', back)
    return '\u63d0\u524d\u8d2d\u56de\u6210\u529f\uff0c\u5408\u540c\u53f7\uff1a%s\uff0c\u8d2d\u56de\u91d1\u989d %s' % (r['contract'], money(back))


def fund_holding(acct, code):
    for h in acct.get('fund_holdings', []):
        if h['code'] == code:
            return h
    return None


def fund_lookup(acct, v):
    f = item('funds', v['code'])
    if f is None:
        return None
    h = fund_holding(acct, v['code'])
    avail = str(h.get('avail', h['qty']) if h else 0)
    return [(2103, f['name']), (36620, avail), (36677, avail), (2127, '%.4f' % f['nav'])]


def fund_check(acct, v):
    """Shares out (transfer or redemption): within the fund's available shares."""
    f, h, qty = item('funds', v['code']), fund_holding(acct, v['code']), number(v.get('qty', ''), int)
    if f is None or h is None:
        return None, '\u6ca1\u6709\u6301\u6709\u57fa\u91d1 %s' % v['code']
    if not 0 < qty <= h.get('avail', h['qty']):
        return None, '%s \u53ef\u7528\u4efd\u989d\u4e0d\u8db3\uff0c\u53ef\u7528 %d' % (f['name'], h.get('avail', h['qty']))
    return {'code': v['code'], 'name': f['name'], 'qty': qty, 'nav': f['nav'],
            'text': '%s %s\n\u4efd\u989d\uff1a%d\n\u786e\u8ba4\u5417\uff1f' % (v['code'], f['name'], qty)}, None


def fund_buy_check(acct, v):
    """A subscription: money within the cash, bought at the fund's net value."""
    f, amount = item('funds', v['code']), number(v.get('amount', ''))
    if f is None:
        return None, '\u57fa\u91d1\u4ee3\u7801\u4e0d\u5b58\u5728\uff1a%s' % v['code']
    if not 0 < amount <= acct['cash']['CNY'] - frozen(acct):
        return None, '\u53ef\u7528\u8d44\u91d1\u4e0d\u8db3\u6216\u91d1\u989d\u65e0\u6548'
    return {'code': v['code'], 'name': f['name'], 'amount': amount, 'nav': f['nav'],
            'text': '\u8ba4\u8d2d %s %s\n\u91d1\u989d\uff1a%s\n\u51c0\u503c\uff1a%.4f\n\u786e\u8ba4\u5417\uff1f' % (
                v['code'], f['name'], money(amount), f['nav'])}, None


def fund_order(acct, o, what, qty, amount):
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    acct.setdefault('fund_orders', []).append({'no': str(acct['seq']), 'date': t.strftime('%Y%m%d'),
                                               'time': t.strftime('%H:%M:%S'), 'code': o['code'], 'name': o['name'],
                                               'what': what, 'qty': str(qty), 'nav': '%.4f' % o['nav'],
                                               'amount': money(amount), 'status': FILLED})
    return '%s %s %d \u4efd\u5df2\u63d0\u4ea4\uff0c\u5408\u540c\u53f7\uff1a%s' % (o['name'], what, qty, acct['seq'])


def fund_out(what):
    """Shares leave the account: a transfer of custody, or a redemption paid at the net value."""
    def execute(acct, o):
        h = fund_holding(acct, o['code'])
        h['avail'] = h.get('avail', h['qty']) - o['qty']
        h['qty'] -= o['qty']
        amount = o['qty'] * o['nav'] if what == '\u8d4e\u56de' else 0.0
        if amount:
            acct['cash']['CNY'] += amount
            flow(acct, amount, '\u57fa\u91d1\u8d4e\u56de')
        return fund_order(acct, o, what, o['qty'], amount)
    return execute


def add_held(h, qty, amount):
    """Adds what was bought for the amount to a holding: its average cost, and its quantity, available at once."""
    h['cost'] = (h['cost'] * h['qty'] + amount) / (h['qty'] + qty)
    h['qty'] += qty
    h['avail'] = h.get('avail', h['qty'] - qty) + qty


def fund_buy(acct, o):
    qty = int(o['amount'] / o['nav'])
    h = fund_holding(acct, o['code'])
    if h is None:
        h = {'code': o['code'], 'qty': 0, 'cost': 0.0}
        acct.setdefault('fund_holdings', []).append(h)
    add_held(h, qty, o['amount'])
    acct['cash']['CNY'] -= o['amount']
    flow(acct, -o['amount'], '\u57fa\u91d1\u8ba4\u8d2d')
    return fund_order(acct, o, '\u8ba4\u8d2d', qty, o['amount'])


def option_position(acct, code):
    return option_held(acct, code, '\u6743\u5229\u4ed3')


def option_lookup(acct, v):
    p = option_position(acct, v['code'])
    return [(3886, str(p.get('avail', p['qty']) if p else 0))]  # read whole as the quantity


def option_check(acct, v):
    c, p, qty = item('option_contracts', v['code']), option_position(acct, v['code']), number(v.get('qty', ''), int)
    if c is None or p is None:
        return None, '\u6ca1\u6709\u8be5\u5408\u7ea6\u7684\u6743\u5229\u4ed3\uff1a%s' % v['code']
    if not 0 < qty <= p.get('avail', p['qty']):
        return None, '\u53ef\u884c\u6743\u6570\u91cf\u4e0d\u8db3\uff0c\u53ef\u884c\u6743 %d' % p.get('avail', p['qty'])
    shares, cash = qty * c['unit'], qty * c['unit'] * c['strike']
    if c['type'] == '\u8ba4\u8d2d' and cash > acct['cash']['CNY'] - frozen(acct):
        return None, '\u884c\u6743\u8d44\u91d1\u4e0d\u8db3\uff0c\u9700\u8981 %s' % money(cash)
    held = position(acct, c['underlying'])
    if c['type'] == '\u8ba4\u6cbd' and (held is None or held['avail'] < shares):
        return None, '\u6807\u7684\u8bc1\u5238\u53ef\u7528\u6570\u91cf\u4e0d\u8db3'
    side = '\u4e70\u5165' if c['type'] == '\u8ba4\u8d2d' else '\u5356\u51fa'
    return {'code': c['code'], 'name': c['name'], 'qty': qty,
            'text': ('%s %s\n\u884c\u6743\u6570\u91cf\uff1a%d \u5f20\n%s %s %d \u80a1\uff0c\u884c\u6743\u4ef7 %.2f\uff0c'
                     '\u91d1\u989d %s\n\u786e\u8ba4\u884c\u6743\u5417\uff1f') % (
                c['code'], c['name'], qty, side, stock_name(c['underlying']), shares, c['strike'], money(cash))}, None


def option_order(acct, c, what, price, qty, **rest):
    """Records an options order (option_orders) numbered on from the account's orders."""
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    rec = dict({'no': str(acct['seq']), 'date': t.strftime('%Y%m%d'), 'time': t.strftime('%H:%M:%S'), 'code': c['code'],
                'name': c['name'], 'what': what, 'price': '%.4f' % price, 'qty': qty}, **rest)
    acct.setdefault('option_orders', []).append(rec)
    return rec


def option_exercise(acct, o):
    """A call exercised buys the underlying at the strike, a put sells it; the contracts leave the position."""
    c, p = item('option_contracts', o['code']), option_position(acct, o['code'])
    shares, cash = o['qty'] * c['unit'], o['qty'] * c['unit'] * c['strike']
    p['qty'] -= o['qty']
    p['avail'] = p.get('avail', p['qty'] + o['qty']) - o['qty']
    held = position(acct, c['underlying'])
    if c['type'] == '\u8ba4\u8d2d':
        if held is None:
            held = {'code': c['underlying'], 'qty': 0, 'avail': 0, 'cost': 0.0}
            acct['positions'].append(held)
        held['cost'] = (held['cost'] * held['qty'] + cash) / (held['qty'] + shares)
        held['qty'] += shares
        acct['cash']['CNY'] -= cash
    else:
        held['qty'] -= shares
        held['avail'] -= shares
        acct['cash']['CNY'] += cash
    flow(acct, -cash if c['type'] == '\u8ba4\u8d2d' else cash, '\u671f\u6743\u884c\u6743')
    option_order(acct, c, '\u884c\u6743', c['strike'], o['qty'], filled=str(o['qty']), status=FILLED,
                 type='\u884c\u6743')
    return '%s \u884c\u6743 %d \u5f20\u5df2\u63d0\u4ea4\uff0c\u5408\u540c\u53f7\uff1a%s' % (c['name'], o['qty'], acct['seq'])


def otc_assessment(acct):
    """The account's risk assessment (otc_risk: level, until yyyymmdd) while it is valid, else None."""
    r = acct.get('otc_risk')
    return r if r and r.get('until', '') >= now().strftime('%Y%m%d') else None


def otc_risk_error(acct, p):
    r = otc_assessment(acct)
    if r is None:
        return '\u8bf7\u5148\u5b8c\u6210\u98ce\u9669\u6d4b\u8bc4\uff08\u672a\u6d4b\u8bc4\u6216\u5df2\u8fc7\u671f\uff09'
    if p['risk'] > r['level']:
        return '\u4ea7\u54c1\u98ce\u9669\u7b49\u7ea7 %s \u9ad8\u4e8e\u60a8\u7684\u98ce\u9669\u627f\u53d7\u80fd\u529b %s' % (p['risk'], r['level'])
    return None


@need_login
def otc_risk(req, acct):
    """(22283): the risk assessment as ctrls 37000/37001 (level) and 37002 (valid until), empty without one."""
    r = acct.get('otc_risk') or {}
    return ctrl([(37000, r.get('level', '')), (37001, r.get('level', '')), (37002, r.get('until', ''))])


@need_login
def otc_authority(req, acct):
    """(22292): may the account subscribe the product (36676)? Yes gives the risk answer that authorizes the
    product page, no the reason."""
    p = item('otc_products', ctrls(req).get(36676, ''))
    error = '\u4ea7\u54c1\u4e0d\u5b58\u5728' if p is None else otc_risk_error(acct, p)
    return text(3005, error) if error else otc_risk.__wrapped__(req, acct)


def otc_check(acct, v):
    """A subscription (36676 code, 36725 amount): a product open for 认购/申购, within the account's risk level,
    at least its minimum and within the cash."""
    p, amount = item('otc_products', v['code']), number(v.get('amount', ''))
    if p is None or p['trade'] not in ('\u8ba4\u8d2d', '\u7533\u8d2d'):
        return None, '\u4ea7\u54c1\u4e0d\u53ef\u8ba4\u7533\u8d2d\uff1a%s' % v['code']
    error = otc_risk_error(acct, p)
    if error:
        return None, error
    if amount < number(p['min']):
        return None, '\u4f4e\u4e8e\u8d77\u8d2d\u91d1\u989d %s' % p['min']
    if amount > acct['cash']['CNY'] - frozen(acct):
        return None, '\u53ef\u7528\u8d44\u91d1\u4e0d\u8db3'
    return {'code': p['code'], 'name': p['name'], 'what': p['trade'], 'amount': amount}, None


def otc_buy(acct, o):
    """The money leaves the cash and joins the product's holding."""
    h = next((x for x in acct.setdefault('otc_holdings', []) if x['code'] == o['code']), None)
    if h is None:
        h = {'code': o['code'], 'amount': 0.0}
        acct['otc_holdings'].append(h)
    h['amount'] += o['amount']
    acct['cash']['CNY'] -= o['amount']
    flow(acct, -o['amount'], '\u573a\u5916\u4ea7\u54c1' + o['what'])
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    acct.setdefault('otc_orders', []).append(dict(o, no=str(acct['seq']), date=t.strftime('%Y%m%d'), time=t.strftime('%H:%M:%S'),
                                                  amount=money(o['amount']), status=FILLED))
    return '%s %s %s \u5143\u5df2\u63d0\u4ea4' % (o['name'], o['what'], money(o['amount']))


def otc_cancel_check(acct, v):
    """A cancel (36676 code, 36770 contract number): one of today's OTC orders not yet cancelled."""
    o = next((x for x in RECORDS['otc_cancellable'](acct) if x['no'] == v.get('no') and x['code'] == v.get('code')), None)
    return (o, None) if o else (None, '\u6ca1\u6709\u53ef\u64a4\u7684\u59d4\u6258\uff1a%s' % v.get('no'))


def otc_cancel(acct, o):
    """The order is cancelled: its money leaves the product's holding and goes back to the cash."""
    order = next(x for x in acct['otc_orders'] if x['no'] == o['no'])
    order['status'] = CANCELLED
    h = next(x for x in acct['otc_holdings'] if x['code'] == o['code'])
    h['amount'] -= float(o['amount'])
    if h['amount'] <= 0:
        acct['otc_holdings'].remove(h)
    acct['cash']['CNY'] += float(o['amount'])
    flow(acct, float(o['amount']), '\u573a\u5916\u4ea7\u54c1\u64a4\u5355')
    return '%s %s %s \u5143\u5df2\u64a4\u5355\uff0c\u5408\u540c\u53f7\uff1a%s' % (o['name'], o['what'], o['amount'], o['no'])


def bank_lookup(acct, v):
    """(3081,20356): the product's name, least amount, rate, term, risk, bank and the cash it can use."""
    p = item('bank_products', v['code'])
    return p and [(36748, p['name']), (36753, p['min']), (36757, p['rate']), (36738, p['term']),
                  (36739, CURRENCIES['CNY']), (36747, p['risk']), (36752, p['bank']),
                  (36756, money(acct['cash']['CNY'] - frozen(acct)))]


def bank_check(acct, v):
    """A subscription (36676 code, 36677 amount, 32657 1 认购 / 2 申购): at least the least amount, within the cash. Without
    a bank risk level (bank_risk), or with one below the product's risk, the error is text 32660, whose OK in the
    subscription page opens the bank-product risk test (3806 with 3102)."""
    p, amount = item('bank_products', v['code']), number(v.get('amount', ''))
    if p is None:
        return None, '\u4ea7\u54c1\u4e0d\u5b58\u5728\uff1a%s' % v['code']
    r = acct.get('bank_risk')
    if r is None or p['risk'] > r['level']:
        acct['bank_waiting'] = v
    if r is None:
        return None, (32660, '\u60a8\u5c1a\u672a\u8fdb\u884c\u94f6\u884c\u7406\u8d22\u98ce\u9669\u6d4b\u8bc4\uff0c\u8bf7\u5148\u5b8c\u6210\u6d4b\u8bc4', '\u98ce\u9669\u6d4b\u8bc4')
    if p['risk'] > r['level']:
        return None, (32660, '%s \u7684\u98ce\u9669\u7b49\u7ea7 %s \u9ad8\u4e8e\u60a8\u7684\u98ce\u9669\u627f\u53d7\u80fd\u529b %s(%s)\uff0c\u8bf7\u91cd\u65b0\u6d4b\u8bc4'
                      % (p['name'], p['risk'], r['name'], r['level']), '\u98ce\u9669\u6d4b\u8bc4')
    if amount < number(p['min']):
        return None, '\u4f4e\u4e8e\u8d77\u8d2d\u91d1\u989d %s' % p['min']
    if amount > acct['cash']['CNY'] - frozen(acct):
        return None, '\u53ef\u7528\u8d44\u91d1\u4e0d\u8db3'
    what = '\u7533\u8d2d' if v.get('kind') == '2' else '\u8ba4\u8d2d'
    return {'code': p['code'], 'name': p['name'], 'what': what, 'amount': amount, 'kind': v.get('kind'),
            'text': '%s %s %s\n\u91d1\u989d\uff1a%s \u5143\n\u786e\u8ba4\u5417\uff1f' % (what, p['code'], p['name'], money(amount))}, None


@need_login
def bank_subscription(req, acct):
    """(3081,20356): the subscription page's lookup and confirmation (trade_pages.json), and the step it goes on with
    back from the risk test (36721, djopen): the subscription that asked for the test (bank_waiting), checked again,
    asks for its confirmation as a new one does."""
    v = acct.pop('bank_waiting', None) if ctrls(req).get(36721) else None
    if v is None:
        return family_page.__wrapped__(req, acct)
    o, error = bank_check(acct, v)
    if error:
        return refusal(error, 3005)
    session(req)['pending_bank_buy'] = o
    return text(3016, o['text'], '\u59d4\u6258\u786e\u8ba4')


def bank_buy(acct, o):
    """The money leaves the cash for the product's holding (shares of one yuan each) and the order is kept."""
    h = next((x for x in acct.setdefault('bank_holdings', []) if x['code'] == o['code']), None)
    if h is None:
        h = {'code': o['code'], 'name': o['name'], 'qty': '0', 'value': '0.00'}
        acct['bank_holdings'].append(h)
    h['qty'], h['value'] = '%d' % (number(h['qty']) + o['amount']), money(number(h['value']) + o['amount'])
    acct['cash']['CNY'] -= o['amount']
    flow(acct, -o['amount'], '\u94f6\u884c\u7406\u8d22' + o['what'])
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    acct.setdefault('bank_orders', []).append({'date': t.strftime('%Y%m%d'), 'time': t.strftime('%H:%M:%S'),
                                               'code': o['code'], 'name': o['name'], 'what': o['what'],
                                               'amount': money(o['amount']), 'status': FILLED, 'no': str(acct['seq'])})
    return '%s %s %s \u5143\u5df2\u63d0\u4ea4\uff0c\u5408\u540c\u53f7\uff1a%s' % (o['name'], o['what'], money(o['amount']), acct['seq'])


@need_login
def bank_sign_status(req, acct):
    """(3080,20366) and (3080,20273): 电子合同签署's check (36747), the account's bank risk level once the risk test
    has set one (bank_risk), else empty: the first page then asks for the test."""
    return ctrl([(36747, acct.get('bank_risk', {}).get('level', ''))])


@need_login
def jhlc_sign_status(req, acct):
    """(3019,20237): 合同签署's risk test check (36812), the account's risk level once the risk test has set one
    (bank_risk), else 0: the collective products' first page then asks for the test."""
    return ctrl([(36812, acct.get('bank_risk', {}).get('level', '0'))])


def bank_signable(acct):
    """The products whose contract the account may sign: within its bank risk level, not signed yet (bank_contracts)."""
    level, signed = acct.get('bank_risk', {}).get('level', ''), acct.get('bank_contracts', [])
    return [p for p in DATA.get('bank_products', []) if level and p['risk'] <= level and p['code'] not in signed]


@need_login
def bank_contracts(req, acct):
    """(3083,20363): the products to sign as the JSON list the contract page reads: code, name, bank (company), risk,
    and the contract's pages under www/."""
    page = web.BASE + '/html/yhlc/contract.html?code=%s#%s'
    return proto.json([{'D_2606': p['code'], 'D_2607': p['name'], 'D_2631': p['bank'], 'D_2623': p['bank'],
                        'D_3899': p['risk'], 'D_3904': page % (p['code'], 'sign'),
                        'D_3903': page % (p['code'], 'agreement'), 'D_3905': page % (p['code'], 'result')}
                       for p in bank_signable(acct)])


@need_login
def bank_sign(req, acct):
    """(3083,20364): the contract of a product to sign (36676), its pages read through, is signed; text 3004 has the
    page ask for its list again, which the product has left."""
    p = next((x for x in bank_signable(acct) if x['code'] == ctrls(req).get(36676)), None)
    if p is None:
        return text(3005, '\u6ca1\u6709\u53ef\u7b7e\u7f72\u5408\u540c\u7684\u4ea7\u54c1\uff1a%s' % ctrls(req).get(36676, ''))
    acct.setdefault('bank_contracts', []).append(p['code'])
    return text(3004, '%s \u7535\u5b50\u5408\u540c\u7b7e\u7f72\u6210\u529f' % p['name'])


def risk_reply(**parts):
    """The risk test's answers: JSON whose extend_return holds retcode (0 fails, with retmsg) and the parts."""
    return proto.json({'extend_return': dict({'retcode': '1', 'retmsg': ''}, **parts)})


@need_login
def risk_page(req, acct):
    """(3091,2050): the risk test's page that wt_url names (param*<path under www/>|...), its GBK bytes in Base64
    as extend_return.data."""
    path = req.params.get('wt_url', '').split('|')[0].partition('param*')[2]
    full = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'www', path)
    if not path or not os.path.isfile(full):
        return risk_reply(retcode='0', retmsg='\u9875\u9762\u4e0d\u5b58\u5728\uff1a' + path)
    with open(full, encoding='utf-8') as f:
        return risk_reply(data=base64.b64encode(f.read().encode('gbk')).decode('ascii'))


@need_login
def risk_paper(req, acct):
    """(3091,20340): the bank-product risk test's paper (accounts.json's bank_risk_test) as yhlc_questions_data, which
    the app hands to the page's initPage when it opens with no company; the page then asks for its questions (20378)."""
    return risk_reply(yhlc_questions_data={'paper': DATA['bank_risk_test']['paper']})


@need_login
def risk_questions(req, acct):
    """(3091,20378): the bank-product risk test's paper and questions (accounts.json's bank_risk_test) as
    risk_questions_data, their options without the scores."""
    t = DATA['bank_risk_test']
    questions = [{'no': q['no'], 'text': q['text'], 'options': [{'key': k, 'text': o} for k, o, _ in q['options']]}
                 for q in t['questions']]
    return risk_reply(risk_questions_data={'paper': t['paper'], 'questions': questions}, jgbz='0')


@need_login
def risk_submit(req, acct):
    """(3091,20341): the answers (32656, no:key joined by commas) to the paper (32658). The score is the sum of the
    answers' scores, the level the last of the paper's levels it reaches; the account keeps both (bank_risk)."""
    t, c = DATA['bank_risk_test'], ctrls(req)
    if c.get(32658) != t['paper']:
        return risk_reply(retcode='0', retmsg='\u6d4b\u8bc4\u95ee\u5377\u4e0d\u5b58\u5728')
    answers = dict(a.split(':', 1) for a in c.get(32656, '').split(',') if ':' in a)
    score = 0
    for q in t['questions']:
        s = next((s for k, _, s in q['options'] if k == answers.get(q['no'])), None)
        if s is None:
            return risk_reply(retcode='0', retmsg='\u8bf7\u56de\u7b54\u7b2c%s\u9898' % q['no'])
        score += s
    level, name = [(l[1], l[2]) for l in t['levels'] if score >= l[0]][-1]
    acct['bank_risk'] = {'score': score, 'level': level, 'name': name, 'date': now().strftime('%Y%m%d')}
    return risk_reply(score=str(score), level_name='%s(%s)' % (name, level))


@need_login
def risk_next(req, acct):
    """(3091,20356): after a test opened with a parameter, the step its page names (36721; djopen, the subscription it
    came from): with a bank risk level, a table whose 3096 (the level) has the app return there; without, text 32660."""
    r = acct.get('bank_risk')
    if r is None:
        return text(32660, '\u60a8\u5c1a\u672a\u8fdb\u884c\u94f6\u884c\u7406\u8d22\u98ce\u9669\u6d4b\u8bc4', '\u98ce\u9669\u6d4b\u8bc4')
    return proto.table([36721], [[ctrls(req).get(36721, '')]], extra={3096: r['level']})


def otc_holdings(acct):
    out = []
    for h in acct.get('otc_holdings', []):
        p = item('otc_products', h['code'])
        out.append(dict(h, name=p['name'], ta=p.get('ta', ''), amount=money(h['amount']), avail=money(h['amount'])))
    return out


def otc_redeem_check(acct, v):
    """A redemption (36676 code, 36725 shares, a share a yuan): more than none and at most the product's holding."""
    h = next((x for x in acct.get('otc_holdings', []) if x['code'] == v['code']), None)
    shares = number(v.get('amount', ''))
    if h is None:
        return None, '\u6ca1\u6709\u6301\u4ed3\uff1a%s' % v['code']
    if not 0 < shares <= h['amount']:
        return None, '\u8d4e\u56de\u4efd\u989d\u5e94\u5927\u4e8e0\u4e14\u4e0d\u8d85\u8fc7\u53ef\u7528\u4efd\u989d %s' % money(h['amount'])
    return {'code': h['code'], 'name': item('otc_products', h['code'])['name'], 'what': '\u8d4e\u56de', 'amount': shares}, None


def otc_redeem(acct, o):
    """The shares leave the product's holding and their money goes to the cash."""
    h = next(x for x in acct['otc_holdings'] if x['code'] == o['code'])
    h['amount'] -= o['amount']
    if h['amount'] <= 0:
        acct['otc_holdings'].remove(h)
    acct['cash']['CNY'] += o['amount']
    flow(acct, o['amount'], '\u573a\u5916\u4ea7\u54c1' + o['what'])
    t = now()
    acct['seq'] = acct.get('seq', 1000) + 1
    acct.setdefault('otc_orders', []).append(dict(o, no=str(acct['seq']), date=t.strftime('%Y%m%d'), time=t.strftime('%H:%M:%S'),
                                                  amount=money(o['amount']), status=FILLED))
    return '%s %s %s \u4efd\u5df2\u63d0\u4ea4\uff0c\u5408\u540c\u53f7\uff1a%s' % (o['name'], o['what'], money(o['amount']), acct['seq'])


ORDERS = {
    'short': (short_lookup, short_check, short_execute),
    'margin_buy': (margin_lookup, margin_check, margin_buy),
    'short_return': (return_lookup, return_check, return_shares),
    'repay': (None, repay_check, repay),
    'extend': (None, extend_check, extend),
    'repo_book': (None, repo_check('\u6301\u6709'), repo_book),
    'repo_unbook': (None, repo_check('\u5df2\u9884\u7ea6'), repo_unbook),
    'repo_early': (None, repo_check('\u6301\u6709'), repo_early),
    'repo_stop': (None, repo_check('\u6301\u6709'), repo_stop),
    'fund_transfer': (fund_lookup, fund_check, fund_out('\u8f6c\u6258\u7ba1')),
    'fund_redeem': (fund_lookup, fund_check, fund_out('\u8d4e\u56de')),
    'fund_buy': (fund_lookup, fund_buy_check, fund_buy),
    'exercise': (option_lookup, option_check, option_exercise),
    'otc_buy': (None, otc_check, otc_buy),
    'otc_cancel': (None, otc_cancel_check, otc_cancel),
    'bank_buy': (bank_lookup, bank_check, bank_buy),
    'otc_redeem': (None, otc_redeem_check, otc_redeem),
}


def option_login(req, acct):
    """(3600,22000): the options account and its password (34305, 34306); text 3121 is a login."""
    c = ctrls(req)
    opt = acct.get('option')
    if opt is None or c.get(34305) != opt['account'] or c.get(34306) != opt['password']:
        return text(3005, '\u671f\u6743\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef', '\u671f\u6743\u767b\u5f55\u5931\u8d25')
    session(req)['option'] = True
    return text(3121, '\u671f\u6743\u8d26\u6237 %s \u767b\u5f55\u6210\u529f' % opt['account'])


def credit_login(req, acct):
    """(2602,1989): the credit login of the trade menu's 融资融券 (account 36698 and password 36699, or the password
    alone for the account logged in), which the session goes on with; without them the credit first page's runtime
    query. Text 3044 marks a credit account's data as loaded."""
    c = ctrls(req)
    if 36699 in c:
        acct = ACCOUNTS.get(c.get(36698, acct['account']))
        if acct is None or 'credit' not in acct or acct['password'] != c[36699]:
            return text(3005, '\u4fe1\u7528\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef', '\u767b\u5f55\u5931\u8d25')
        session(req)['account'] = acct
    if 'credit' not in acct:
        return text(3005, '\u8bf7\u5148\u767b\u5f55\u4fe1\u7528\u8d26\u6237')
    return text(3044, '\u4fe1\u7528\u8d26\u6237 %s' % acct['account'])


def refusal(error, ident):
    """A check's error as its text: an (id, content, caption) as it is, a content alone under the page's id."""
    return text(*error) if isinstance(error, tuple) else text(ident, error)


@need_login
def family_page(req, acct):
    """Answers a page of trade_pages.json: its records as a table, or its order (lookup, check with the
    confirmation text, execution on the confirming request), or the options login."""
    spec = PAGES[req.page]
    st = session(req)
    if spec.get('login') == 'option':
        return option_login(req, acct)
    if spec.get('login') == 'credit':
        return credit_login(req, acct)
    if 'answer' in spec:
        return ANSWERS[spec['answer']](acct)
    if spec.get('family') == 'option' and not st.get('option'):
        return text(3005, '\u8bf7\u5148\u767b\u5f55\u671f\u6743\u8d26\u6237')
    if spec.get('family') == 'margin' and 'credit' not in acct:
        return text(3005, '\u8bf7\u5148\u767b\u5f55\u4fe1\u7528\u8d26\u6237')
    reqctrl = req.params.get('reqctrl', '')
    v = values(req, spec)
    if 'order' in spec:
        lookup, check, execute = ORDERS[spec['order']]
        confirm, lookup_by = spec.get('confirm', []), spec.get('lookup', [])
        if confirm == 'page' or confirm == 'again' and not any(v.values()) or isinstance(confirm, list) and reqctrl in confirm:
            o = st.pop('pending_' + spec['order'], None)
            if o is None:
                return text(3005, '\u6ca1\u6709\u5f85\u786e\u8ba4\u7684\u59d4\u6258')
            o, error = check(acct, o)
            return refusal(error, spec['done']) if error else text(spec['done'], execute(acct, o))
        if v.get('code') and (req.params.get('reqtype') == '262144' or lookup_by == 'page'
                              or isinstance(lookup_by, list) and reqctrl in lookup_by):
            items = lookup(acct, v)
            return ctrl(items) if items else text(3007, '\u4ee3\u7801\u4e0d\u5b58\u5728\uff1a%s' % v['code'])
        if any(v.values()):
            o, error = check(acct, v)
            if error:
                return refusal(error, spec.get('error', 3005))
            if 'ask' not in spec:
                return text(spec['done'], execute(acct, o))
            st['pending_' + spec['order']] = o
            return text(spec['ask'], o['text'], '\u59d4\u6258\u786e\u8ba4')
        if 'records' not in spec:
            return None
    return record_table(req, acct, spec)


PLEDGES = {'records': 'repo_pledges', 'columns': {
    '2135': ['contract', '\u5408\u540c\u7f16\u53f7'], '2102': ['code', '\u4ea7\u54c1\u4ee3\u7801'],
    '2103': ['name', '\u4ea7\u54c1\u540d\u79f0'], '2126': ['amount', '\u672c\u91d1'],
    '2634': ['back', '\u8d28\u62bc\u91d1\u989d'], '2141': ['start', '\u8d77\u59cb\u65e5\u671f'],
    '2139': ['end', '\u5230\u671f\u65e5\u671f'], '2105': ['status', '\u72b6\u6001']}}


@need_login
def pledges(req, acct):
    """(2990,2039): 质押查询 of the quoted repos, the contracts in force with the money pledged for them."""
    return record_table(req, acct, PLEDGES)


def fund_list(req):
    """(2604,2036): the fund companies when asked (reqctrl 2026: name 2623, code 2631), else the fund list page."""
    if req.params.get('reqctrl') == '2026' and account(req) is not None:
        names = sorted({f['company'] for f in DATA.get('funds', [])})
        return proto.table([2623, 2631], [[n, n] for n in names], '\u57fa\u91d1\u516c\u53f8')
    return family_page(req)


# ---- the options account's locked stock and bank transfers (锁定解锁 3607, 银证转账 3611) --------------
# Locked shares (positions' 'locked') leave the position's available shares until unlocked; each lock and
# unlock is kept in option_locks. The options account's bank is the account's first bank; transfers move money
# between its balance and the account's cash and are kept in option_transfers.

def option_only(fn):
    """Answers text 3005 while the options account is not logged in."""
    @need_login
    def wrapped(req, acct):
        if not session(req).get('option'):
            return text(3005, '\u8bf7\u5148\u767b\u5f55\u671f\u6743\u8d26\u6237')
        return fn(req, acct)
    return wrapped


LOCK_KINDS = {3608: 'ksd', 3609: 'ysd'}  # 可锁定 (lock page), 已锁定 (unlock page)


def lockable_rows(acct, kind, code=None):
    """Name (2103), code (2102) and the shares to lock (available) or to unlock (locked) of the held stocks."""
    rows = []
    for p in acct['positions']:
        qty = p['avail'] if kind == 'ksd' else option_uncovered(acct, p['code'])
        if qty > 0 and code in (None, p['code']):
            rows.append([stock_name(p['code']), p['code'], str(qty)])
    return proto.table([2103, 2102, 4086], rows, '\u8bc1\u5238\u5217\u8868',
                       heads=['\u8bc1\u5238\u540d\u79f0', '\u8bc1\u5238\u4ee3\u7801', '\u53ef\u7528\u6570\u91cf'])


@option_only
def lock_list(req, acct):
    """(3608/3609,22023): the stocks to lock (34319=ksd) or unlock (ysd); an empty request names the page's kind."""
    return lockable_rows(acct, ctrls(req).get(34319) or LOCK_KINDS.get(req.frame, 'ksd'))


@option_only
def lock_lookup(req, acct):
    """(3608/3609,22024): the typed code's row (2102), if the account holds shares of it to lock or unlock."""
    c = ctrls(req)
    return lockable_rows(acct, c.get(34319) or LOCK_KINDS.get(req.frame, 'ksd'), c.get(2102, '').strip())


@option_only
def lock_stock(req, acct):
    """(3608/3609,22011): lock (3029=zqsd) or unlock (zqjs) the shares (3016) of a held stock (2102), those covering
    a written call staying locked; text 3121."""
    c = ctrls(req)
    code, locking = c.get(2102, '').strip(), c.get(3029) == 'zqsd'
    qty = number(c.get(3016, ''), int)
    p = position(acct, code)
    what = '\u8bc1\u5238\u9501\u5b9a' if locking else '\u8bc1\u5238\u89e3\u9501'
    if p is None or p['qty'] <= 0:
        return text(3005, '\u6ca1\u6709\u8be5\u8bc1\u5238\u7684\u6301\u4ed3\uff1a%s' % code, what)
    most = p['avail'] if locking else option_uncovered(acct, code)
    if not 0 < qty <= most:
        return text(3005, '%s\u6570\u91cf\u5e94\u5728 1 \u81f3 %d \u80a1\u4e4b\u95f4' % (what[2:], most), what)
    sign = 1 if locking else -1
    p['locked'] = p.get('locked', 0) + sign * qty
    p['avail'] -= sign * qty
    t = now()
    acct.setdefault('option_locks', []).append({'date': t.strftime('%Y%m%d'), 'time': t.strftime('%H:%M:%S'),
                                                'code': code, 'name': stock_name(code), 'what': what,
                                                'qty': str(qty), 'status': '\u6210\u529f'})
    return text(3121, '%s %s(%s) %d \u80a1\u6210\u529f' % (what, stock_name(code), code, qty), what)


@option_only
def lock_query(req, acct):
    """(3618,22022): today's locks and unlocks, newest first."""
    cols = [(2140, 'time', '\u65f6\u95f4'), (2103, 'name', '\u8bc1\u5238\u540d\u79f0'), (2102, 'code', '\u8bc1\u5238\u4ee3\u7801'),
            (2109, 'what', '\u4e1a\u52a1'), (2126, 'qty', '\u6570\u91cf'), (2105, 'status', '\u72b6\u6001')]
    rows, extra = paged(req, [[r[f] for _, f, _ in cols] for r in reversed(today(acct.get('option_locks', [])))])
    return proto.table([i for i, _, _ in cols], rows, '\u5f53\u65e5\u9501\u5b9a\u89e3\u9501', extra=extra,
                       heads=[h for _, _, h in cols])


def option_transfer_page(into):
    """(3612,22080) into / (3612,22084) out of the options account: its bank (36701), the passwords the transfer
    asks for (36702 bank, only into it, 36703 the options account's), into it the balance query's passwords
    (36706, 36707), out of it the money it can move (36705)."""
    @option_only
    def handle(req, acct):
        bank = acct['banks'][0]
        bank_pw = 0 if into and bank.get('password') else HIDE
        items = [(36701, field('\u94f6\u884c', bank['name'])), (36702, field('\u94f6\u884c\u5bc6\u7801', ''), bank_pw),
                 (36703, field('\u8d44\u91d1\u5bc6\u7801', ''))]
        if into:
            items += [(36706, field('\u94f6\u884c\u5bc6\u7801', ''), 0 if bank.get('password') else HIDE),
                      (36707, field('\u8d44\u91d1\u5bc6\u7801', ''))]
        else:
            items += [(36704, field('\u8f6c\u8d26\u91d1\u989d', '')),
                      (36705, field('\u53ef\u8f6c\u91d1\u989d', money(acct['cash']['CNY'] - frozen(acct))))]
        return ctrl(items)
    return handle


def option_passwords_error(acct, c, bank_too):
    bank = acct['banks'][0]
    if bank_too and bank.get('password') and c.get(34317) != bank['password']:
        return '\u94f6\u884c\u5bc6\u7801\u9519\u8bef'
    if c.get(34318) != option_password(acct, 'fund_password'):
        return '\u8d44\u91d1\u5bc6\u7801\u9519\u8bef'
    return None


def option_transfer_ask(into):
    """(3612,22081) into / (3612,22085) out: the amount (34315) and passwords (34317 bank, 34318 options account)
    checked, text 3014 asks to confirm; a refusal is text 3011."""
    @option_only
    def handle(req, acct):
        c = ctrls(req)
        amount, bank = number(c.get(34315, '')), acct['banks'][0]
        error = option_passwords_error(acct, c, into)
        if amount <= 0:
            error = '\u8bf7\u8f93\u5165\u8f6c\u8d26\u91d1\u989d'
        elif error is None:
            error = transfer_short(acct, bank, into, amount)
        if error:
            return text(3011, error, '\u8f6c\u8d26\u5931\u8d25')
        session(req)['pending_option_transfer'] = {'into': into, 'amount': amount}
        where = ('%s \u8f6c\u5165\u671f\u6743\u8d26\u6237' if into else '\u671f\u6743\u8d26\u6237\u8f6c\u51fa\u5230 %s') % bank['name']
        return text(3014, '%s %s \u5143\uff0c\u786e\u8ba4\u8f6c\u8d26\u5417\uff1f' % (where, money(amount)))
    return handle


@option_only
def option_transfer_confirm(req, acct):
    """(3612,22082/22086): the transfer text 3014 asked to confirm, checked again against the balances; text 3010."""
    o = session(req).pop('pending_option_transfer', None)
    if o is None or o['into'] != (req.page == 22082):
        return text(3011, '\u6ca1\u6709\u5f85\u786e\u8ba4\u7684\u8f6c\u8d26')
    bank, amount = acct['banks'][0], o['amount']
    short = transfer_short(acct, bank, o['into'], amount)
    if short:
        return text(3011, short)
    what = '\u94f6\u884c\u8f6c\u671f\u6743' if o['into'] else '\u671f\u6743\u8f6c\u94f6\u884c'
    bank_move(acct, bank, o['into'], amount, what, 'option_transfers')
    return text(3010, '%s %s\u5143\u6210\u529f' % (what, money(amount)))


@option_only
def option_bank_balance(req, acct):
    """(3612,22020): the bank's balance (36704) once the query's passwords (34317, 34318) are right."""
    error = option_passwords_error(acct, ctrls(req), True)
    if error:
        return text(3011, error, '\u67e5\u8be2\u5931\u8d25')
    return ctrl([(36704, field('\u94f6\u884c\u4f59\u989d', money(acct['banks'][0]['balance'])))])


@option_only
def option_transfer_record(req, acct):
    """(3614,22021): the options account's transfers, newest first: kind (999), amount (2110), status (2105)."""
    cols = [(2139, 'date', '\u65e5\u671f'), (2140, 'time', '\u65f6\u95f4'), (999, 'what', '\u4e1a\u52a1\u7c7b\u578b'),
            (2110, 'amount', '\u8f6c\u8d26\u91d1\u989d'), (2105, 'status', '\u72b6\u6001')]
    rows = [[money(r[f]) if f == 'amount' else r[f] for _, f, _ in cols]
            for r in reversed(acct.get('option_transfers', []))]
    return proto.table([i for i, _, _ in cols], rows, '\u8f6c\u8d26\u8bb0\u5f55', heads=[h for _, _, h in cols])


# ---- the options account's passwords (修改交易密码 3615, 修改资金密码 3631) ----------------------------------------
# The trade password is the options login's; the fund password, asked by the bank transfers, is the trade password
# until it is changed. Both are kept in the account's option entry.

OPTION_PASSWORDS = {'1178': ('password', '\u4ea4\u6613\u5bc6\u7801'), '1179': ('fund_password', '\u8d44\u91d1\u5bc6\u7801')}


def option_password(acct, kind):
    return acct['option'].get(kind, acct['option']['password'])


@option_only
def option_change_password(req, acct):
    """(3615/3631,22016): the password 34322 names (1178 trade, 1179 fund) changed from the old one (34309) to the
    new (34310); text 3121 is a change, a refusal text 3011."""
    c = ctrls(req)
    kind, name = OPTION_PASSWORDS[c.get(34322)]
    if c.get(34309) != option_password(acct, kind):
        return text(3011, '\u539f%s\u9519\u8bef' % name, '\u4fee\u6539\u5931\u8d25')
    acct['option'][kind] = c.get(34310, '')
    return text(3121, '%s\u4fee\u6539\u6210\u529f' % name)


def register_option_account(server):
    for frame in LOCK_KINDS:
        server.page(22023, lock_list, frame=frame)
        server.page(22024, lock_lookup, frame=frame)
        server.page(22011, lock_stock, frame=frame)
    server.page(22022, lock_query, frame=3618)
    server.page(22080, option_transfer_page(True), frame=3612)
    server.page(22084, option_transfer_page(False), frame=3612)
    server.page(22081, option_transfer_ask(True), frame=3612)
    server.page(22085, option_transfer_ask(False), frame=3612)
    for page in (22082, 22086):
        server.page(page, option_transfer_confirm, frame=3612)
    server.page(22020, option_bank_balance, frame=3612)
    server.page(22021, option_transfer_record, frame=3614)
    for frame in (3615, 3631):
        server.page(22016, option_change_password, frame=frame)


# ---- options trading (3616, StockOptionTransaction) and the contract quotes it asks for (4001-4004) ----------

# business type (3029) -> (what the order is, whether it buys, the position kind it opens or closes, opens)
OPTION_TRADES = {
    'mrkc': ('\u4e70\u5165\u5f00\u4ed3', True, '\u6743\u5229\u4ed3', True),
    'mckc': ('\u5356\u51fa\u5f00\u4ed3', False, '\u4e49\u52a1\u4ed3', True),
    'mrpc': ('\u4e70\u5165\u5e73\u4ed3', True, '\u4e49\u52a1\u4ed3', False),
    'mcpc': ('\u5356\u51fa\u5e73\u4ed3', False, '\u6743\u5229\u4ed3', False),
    'bdkc': ('\u5907\u5151\u5f00\u4ed3', False, '\u5907\u5151\u4ed3', True),
    'bdpc': ('\u5907\u5151\u5e73\u4ed3', True, '\u5907\u5151\u4ed3', False),
}


def option_expiry(day=None):
    """A contract's last trading day: the month's fourth Wednesday, this month's or, once it is past, the next's."""
    day = day or now().date()
    first = day.replace(day=1)
    fourth = first + datetime.timedelta(days=(2 - first.weekday()) % 7 + 21)
    if fourth >= day:
        return fourth
    return option_expiry((first + datetime.timedelta(days=32)).replace(day=1))


def option_underlying(c):
    q = quote(c['underlying'])
    return (q['preclose'], q['price']) if q else (c['strike'], c['strike'])


def option_limits(c):
    """The exchange's price limits: the premium plus or minus max(0.5% of the base, 10% of min(2 x base - other,
    underlying)), the base the underlying's close for a call, the strike for a put; the floor one tick."""
    pre = option_underlying(c)[0]
    base, other = (pre, c['strike']) if c['type'] == '\u8ba4\u8d2d' else (c['strike'], pre)
    step = max(base * 0.005, min(2 * base - other, pre) * 0.1)
    return c['price'] + step, max(c['price'] - step, 0.0001)


def option_premium_rate(c):
    u = option_underlying(c)[1]
    gap = c['strike'] - u if c['type'] == '\u8ba4\u8d2d' else u - c['strike']
    return '%.2f%%' % ((gap + c['price']) / u * 100)


def option_margin(c):
    """The exchange's margin for one contract written (\u5356\u51fa\u5f00\u4ed3)."""
    u = option_underlying(c)[1]
    if c['type'] == '\u8ba4\u8d2d':
        return (c['price'] + max(0.12 * u - max(c['strike'] - u, 0), 0.07 * u)) * c['unit']
    return min(c['price'] + max(0.12 * u - max(u - c['strike'], 0), 0.07 * c['strike']), c['strike']) * c['unit']


def option_held(acct, code, kind):
    for p in acct.get('option_positions', []):
        if p['code'] == code and p.get('kind', '\u6743\u5229\u4ed3') == kind:
            return p
    return None


def option_cash(acct):
    """The options account's money free for orders: cash less the stock buys waiting, the option buys waiting and
    the margin of the contracts written."""
    waiting = sum(o['frozen'] for o in acct.get('option_orders', []) if o['status'] == OPEN and 'frozen' in o)
    return acct['cash']['CNY'] - frozen(acct) - waiting - option_margin_held(acct)


def option_uncovered(acct, underlying):
    """The underlying's shares locked for the options account (a position's 'locked') that no covered call written,
    or waiting to be, stands on."""
    held = position(acct, underlying)
    covered = [(p['code'], p['qty']) for p in acct.get('option_positions', []) if p.get('kind') == '\u5907\u5151\u4ed3']
    covered += [(o['code'], o['qty']) for o in option_open_orders(acct) if o['trade'] == 'bdkc']
    shares = sum(q * item('option_contracts', code)['unit'] for code, q in covered
                 if item('option_contracts', code)['underlying'] == underlying)
    return max((held.get('locked', 0) if held else 0) - shares, 0)


def option_tradable(acct, c, trade, price):
    """How many contracts the order may take: the money for a buy to open (or a written contract's margin), the
    position's available contracts to close (and, buying them back, the money), for a covered call written the
    underlying's locked shares not yet covering one."""
    what, buys, kind, opens = OPTION_TRADES[trade]
    cost = price * c['unit']
    if trade == 'bdkc':
        return option_uncovered(acct, c['underlying']) // c['unit'] if c['type'] == '\u8ba4\u8d2d' else 0
    if opens:
        each = cost if buys else option_margin(c)
        return int(max(option_cash(acct), 0) // each) if each > 0 else 0
    p = option_held(acct, c['code'], kind)
    held = p.get('avail', p['qty']) if p else 0
    return min(held, int(max(option_cash(acct), 0) // cost)) if buys and cost > 0 else held


def option_trade_fields(req):
    v = ctrls(req)
    return (item('option_contracts', v.get(3028, '')), v.get(3029, ''), number(v.get(3015, ''), float),
            number(v.get(3886, '') or '0', int))


@option_only
def option_trade_count(req, acct):
    """(3616,22010): the contracts an order of the business type may take at the price (3886)."""
    c, trade, price, _ = option_trade_fields(req)
    if c is None or trade not in OPTION_TRADES:
        return ctrl([(3886, '0')])
    return ctrl([(3886, str(option_tradable(acct, c, trade, price or c['price'])))])


@option_only
def option_trade_check(req, acct):
    """(3616,22025): the order checked against the price limits, the money and the position; its confirmation
    (text 3016) or the refusal."""
    c, trade, price, qty = option_trade_fields(req)
    if c is None or trade not in OPTION_TRADES:
        return text(3005, '\u671f\u6743\u5408\u7ea6\u4ee3\u7801\u4e0d\u5b58\u5728')
    what = OPTION_TRADES[trade][0]
    up, down = option_limits(c)
    if not round(down, 4) <= price <= round(up, 4):
        return text(3005, '\u59d4\u6258\u4ef7\u683c %.4f \u8d85\u51fa\u6da8\u8dcc\u505c\u8303\u56f4 %.4f - %.4f'
                    % (price, down, up))
    most = option_tradable(acct, c, trade, price)
    if not 0 < qty <= most:
        return text(3005, '%s\u6570\u91cf\u4e0d\u8db3\uff0c\u6700\u591a\u53ef%s %d \u5f20' % (what, what, most))
    session(req)['pending_option_trade'] = {'code': c['code'], 'trade': trade, 'price': price, 'qty': qty}
    return text(3016, ('\u5408\u7ea6\uff1a%s %s\n\u64cd\u4f5c\uff1a%s\n\u4ef7\u683c\uff1a%.4f\n'
                       '\u6570\u91cf\uff1a%d \u5f20\n\u91d1\u989d\uff1a%s') % (
        c['code'], c['name'], what, price, qty, money(price * c['unit'] * qty)), '\u59d4\u6258\u786e\u8ba4')


def option_fill(acct, o, c):
    """Fills an order at the contract's price: the money and the position of its kind change."""
    what, buys, kind, opens = OPTION_TRADES[o['trade']]
    fill = c['price']
    amount = fill * c['unit'] * o['qty']
    p = option_held(acct, c['code'], kind)
    if opens:
        if p is None:
            p = {'code': c['code'], 'qty': 0, 'avail': 0, 'cost': 0.0, 'kind': kind}
            acct.setdefault('option_positions', []).append(p)
        add_held(p, o['qty'], fill * o['qty'])
        if kind == '\u4e49\u52a1\u4ed3':
            p['margin'] = p.get('margin', 0.0) + option_margin(c) * o['qty']
    else:
        if kind == '\u4e49\u52a1\u4ed3':
            p['margin'] = p.get('margin', 0.0) * (p['qty'] - o['qty']) / p['qty']
        p['qty'] -= o['qty']
        if p['qty'] == 0:
            acct['option_positions'].remove(p)
    acct['cash']['CNY'] += -amount if buys else amount
    flow(acct, -amount if buys else amount, '\u671f\u6743' + what)
    o.update(status=FILLED, filled=str(o['qty']), deal_price='%.4f' % fill)
    o.pop('frozen', None)


def option_trade(acct, o):
    """The order confirmed: a buy at or above the contract's price, a sell at or below it, fills at once; any other
    waits (\u5df2\u62a5), its money or contracts held back, until it is cancelled."""
    c = item('option_contracts', o['code'])
    what, buys, kind, opens = OPTION_TRADES[o['trade']]
    rec = option_order(acct, c, what, o['price'], o['qty'], filled='0', status=OPEN, trade=o['trade'],
                       type='\u9650\u4ef7')
    if not opens:
        p = option_held(acct, c['code'], kind)
        p['avail'] = p.get('avail', p['qty']) - o['qty']
    if o['price'] >= c['price'] if buys else o['price'] <= c['price']:
        option_fill(acct, rec, c)
    elif buys or kind == '\u4e49\u52a1\u4ed3':
        rec['frozen'] = o['price'] * c['unit'] * o['qty'] if buys else option_margin(c) * o['qty']
    return '%s %s %d \u5f20\u5df2\u59d4\u6258\uff0c\u5408\u540c\u53f7\uff1a%s\uff08%s\uff09' % (
        c['name'], what, o['qty'], rec['no'], rec['status'])


@need_login
def option_trade_confirm(req, acct):
    """(3616,22005): the order the confirmation named, checked again and placed; text 3121 clears the page."""
    o = session(req).pop('pending_option_trade', None)
    if o is None or not session(req).get('option'):
        return text(3005, '\u6ca1\u6709\u5f85\u786e\u8ba4\u7684\u59d4\u6258')
    c = item('option_contracts', o['code'])
    if not 0 < o['qty'] <= option_tradable(acct, c, o['trade'], o['price']):
        return text(3005, '%s\u6570\u91cf\u4e0d\u8db3' % OPTION_TRADES[o['trade']][0])
    return text(3121, option_trade(acct, o))


def option_open_orders(acct):
    return [o for o in today(acct.get('option_orders', [])) if o['status'] == OPEN and 'trade' in o]


OPTION_CANCEL_COLUMNS = [(3951, 'name'), (2109, 'what'), (2127, 'price'), (4064, 'type'), (2126, 'qty'),
                         (2128, 'filled'), (2140, 'time'), (4061, 'status'), (3950, 'code'), (2135, 'no')]


@option_only
def option_cancel_list(req, acct):
    """(3616,22012): today's orders still waiting, which the page's \u64a4\u5355 list offers."""
    rows = [[str(o[f]) for _, f in OPTION_CANCEL_COLUMNS] for o in reversed(option_open_orders(acct))]
    return proto.table([i for i, _ in OPTION_CANCEL_COLUMNS], rows, '\u64a4\u5355')


def option_cancel_order(acct, o):
    what, buys, kind, opens = OPTION_TRADES[o['trade']]
    o['status'] = CANCELLED
    o.pop('frozen', None)
    if not opens:
        p = option_held(acct, o['code'], kind)
        p['avail'] = p.get('avail', p['qty']) + o['qty']


@option_only
def option_cancel(req, acct):
    """(3616,22013): cancels the waiting order of the contract number (3028), (3616,22026) all of them; text 3121
    refreshes the list."""
    no = ctrls(req).get(3028)
    found = [o for o in option_open_orders(acct) if req.page == 22026 or o['no'] == no]
    if not found:
        return text(3005, '\u6ca1\u6709\u53ef\u64a4\u7684\u59d4\u6258%s' % ('\uff1a' + no if no else ''))
    for o in found:
        option_cancel_order(acct, o)
    return text(3121, '\u5df2\u64a4\u5355 %d \u7b14\uff0c\u5408\u540c\u53f7\uff1a%s' % (
        len(found), '\uff0c'.join(o['no'] for o in found)))


def option_risk(req):
    """(3616,22034): the risk note on the chosen contract; these contracts carry none."""
    return text(22034, '', '')


def option_underlyings(req):
    """(4001,4001): the underlyings that have contracts (name 55, code 4)."""
    codes = []
    for c in DATA.get('option_contracts', []):
        if c['underlying'] not in codes:
            codes.append(c['underlying'])
    return proto.table([55, 4], [[stock_name(u), u] for u in codes], '\u6807\u7684\u8bc1\u5238')


OPTION_T_COLUMNS = [143, 10, 34818, 34821, 24, 25, 30, 31, 8, 9, 4, 34338, 36008, 284, 36012, 280, 148, 55]


def option_contract_row(c):
    expiry = option_expiry()
    up, down = option_limits(c)
    return {4: c['code'], 55: c['name'], 10: '%.4f' % c['price'], 148: 'C' if c['type'] == '\u8ba4\u8d2d' else 'P',
            280: '%.3f' % c['strike'], 284: expiry.strftime('%Y%m%d'), 36012: str((expiry - now().date()).days),
            36008: option_premium_rate(c), 69: '%.4f' % up, 70: '%.4f' % down}


def option_contracts(req):
    """(4002,4002): the contracts of the underlying (stockcode) by expiry, strike and call or put."""
    code = req.params.get('stockcode', '')
    rows = [option_contract_row(c) for c in DATA.get('option_contracts', []) if c['underlying'] == code]
    return proto.table(OPTION_T_COLUMNS, [[r.get(i, '--') for i in OPTION_T_COLUMNS] for r in rows],
                       '\u671f\u6743\u5408\u7ea6')


def option_contract_quote(req):
    """(4003,4003): the contract's price, its limits (69, 70) and premium rate; (4003,4004) and 行权's (4004,4004)
    its underlying's quote."""
    c = item('option_contracts', req.params.get('stockcode', ''))
    if c is None:
        return text(3005, '\u671f\u6743\u5408\u7ea6\u4ee3\u7801\u4e0d\u5b58\u5728')
    if req.page == 4004:
        q = quote(c['underlying'])
        import quotes
        return proto.table([55, 10, 34818, 4, 6], [[q['name'], ('%.2f' % q['price'], quotes.colour(q['change'])),
                                                    ('%.2f%%' % q['rate'], quotes.colour(q['change'])), q['code'],
                                                    '%.2f' % q['preclose']]])
    r = option_contract_row(c)
    cols = [55, 34318, 34315, 36008, 10, 69, 70]
    return proto.table(cols, [[r.get(i, '--') for i in cols]])


def option_order_book(req):
    """(4003,1211): the order book of a contract: five levels each side around its price a tick (0.0001) apart, as a
    stock's (quotes.order_book); each level's volume the contracts the accounts' waiting orders ask or bid at it."""
    c = item('option_contracts', req.params.get('stockcode', ''))
    if c is None:
        return text(3005, '\u671f\u6743\u5408\u7ea6\u4ee3\u7801\u4e0d\u5b58\u5728')
    waiting = [o for a in ACCOUNTS.values() for o in option_open_orders(a) if o['code'] == c['code']]
    import quotes
    cols, row = [], []
    for buys, ids, first in ((False, reversed(quotes.BOOK_SELL), 1), (True, quotes.BOOK_BUY, 0)):
        for level, (p, v) in enumerate(ids, first):
            price = '%.4f' % (c['price'] + 0.0001 * (-level if buys else level))
            cols += [p, v]
            row += [price, str(sum(o['qty'] for o in waiting
                                   if o['price'] == price and OPTION_TRADES[o['trade']][1] == buys))]
    return proto.table(cols + [10, 4, 55], [row + ['%.4f' % c['price'], c['code'], c['name']]])


# the deals query (22009) lists the orders filled, at the price they filled at
RECORDS['option_deals'] = lambda acct: [dict(o, price=o.get('deal_price', o['price']))
                                        for o in history(acct, 'option_orders') if o['status'] == FILLED]


def register_option_trade(server):
    server.page(22010, option_trade_count, frame=3616)
    server.page(22025, option_trade_check, frame=3616)
    server.page(22005, option_trade_confirm, frame=3616)
    server.page(22012, option_cancel_list, frame=3616)
    for page in (22013, 22026):
        server.page(page, option_cancel, frame=3616)
    server.page(22034, option_risk, frame=3616)
    server.page(4001, option_underlyings, frame=4001)
    server.page(4002, option_contracts, frame=4002)
    for page in (4003, 4004):
        server.page(page, option_contract_quote, frame=4003)
    server.page(4004, option_contract_quote, frame=4004)
    server.page(1211, option_order_book, frame=4003)


# ---- registry ---------------------------------------------------------------------------------

def register(server):
    register_option_account(server)
    server.head_type(70024, login)
    server.head_type(70034, login)
    server.page(1803, branch_lookup)
    server.page(20307, logout)
    server.page(1804, order_page(BUY))
    server.page(1805, order_page(SELL))
    server.page(1820, confirm_order)
    server.page(1821, confirm_order)
    server.page(1807, capital)
    server.page(20013, account_capital)
    server.page(1808, positions)
    server.page(1891, positions_and_capital)
    server.page(1811, today_orders)
    server.page(1810, today_deals)
    server.page(20508, today_deals)
    server.page(1806, cancel_list)
    server.page(1822, cancel_confirm)
    server.page(20506, today_orders)
    for page in (20510, 20511):
        server.page(page, cancel_list)
    server.page(20512, cancel_confirm)
    for page in (20507, 1824):
        server.page(page, history_orders)
    server.page(20509, history_deals)
    server.page(20113, money_flow)
    server.page(1826, bank_page(True))
    server.page(1828, bank_page(False))
    server.page(20120, transfer_history)
    server.page(20015, transfer_history)
    for page in (20014, 20018):
        server.page(page, dyh_query_choices)
    for page in (20019, 20020):
        server.page(page, dyh_money_flow)
    for page in (20000, 20001, 20002, 20003, 20021):
        server.page(page, dyh_page(True))
    for page in (20004, 20005, 20006, 20022):
        server.page(page, dyh_page(False))
    for page in (20007, 20008, 20009, 20023):
        server.page(page, internal_transfer)
    for page in (20010, 20011, 20012):
        server.page(page, fund_collection)
    server.page(20016, dyh_query_choices)
    server.page(20017, internal_transfer_history)
    server.page(20437, today_new_stocks)
    for page in (20435, 20436, 20455, 20035):
        server.page(page, quota)
    server.page(20441, batch_subscribe)
    server.page(20482, batch_subscribe)
    for page in (20432, 20433, 20434):
        server.page(page, single_subscribe)
    server.page(22512, onekey_quota)
    server.page(22513, onekey_list)
    for page in (22514, 22515):
        server.page(page, onekey_apply)
    for page in (20445, 20505):
        server.page(page, subscription_query)
    for page, spec in PAGES.items():
        server.page(page, family_page, frame=spec.get('frame'))
    server.page(2036, fund_list, frame=2604)
    server.page(2039, pledges, frame=2990)
    server.page(22283, otc_risk)
    for page in (20366, 20273):
        server.page(page, bank_sign_status, frame=3080)
    server.page(20237, jhlc_sign_status, frame=3019)
    server.page(20356, bank_subscription, frame=3081)
    server.page(20363, bank_contracts, frame=3083)
    server.page(20364, bank_sign, frame=3083)
    server.page(2050, risk_page, frame=3091)
    server.page(20340, risk_paper, frame=3091)
    server.page(20378, risk_questions, frame=3091)
    server.page(20356, risk_next, frame=3091)
    server.page(20341, risk_submit, frame=3091)
    server.page(22292, otc_authority)
    register_option_trade(server)
