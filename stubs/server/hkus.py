"""Stand-in for the broker's HK/US trade server, a module of the stand-in server (server.py).

It loads the HK/US brokers, stocks (name, lot, currency, price) and accounts (trade password, cash in HKD
and USD, positions) of DATA_DIR/hkus.json and answers, from them and the request, the HK/US trade login
(head type 70024 with the account in field 5; other logins go on to trade.py) and the
HK/US pages: the JSON of HURetrofit (type 0x150000, URL-encoded Base64, told apart by frame, REQTYPE and
MMLB) and the key=value pages 22100-22117: the first page's summary, stock lookup, buy and sell with their
confirmation, positions with profit and loss, capital per currency, today's and past orders and deals; and, for
web.py, the stock search of the HK/US buy and sell pages. An order that crosses the
current price fills at once and moves cash and positions; one that doesn't stays open.
"""
import base64
import copy
import datetime
import json
import os
import struct
import threading
import urllib.parse

import proto
import quotes
import trade

ACCOUNTS = {}
DATA = {}
LOCK = threading.RLock()
OPEN, FILLED = '\u5df2\u62a5', '\u5df2\u6210'


def load(data_dir):
    with open(os.path.join(data_dir, 'hkus.json'), encoding='utf-8') as f:
        data = json.load(f)
    ACCOUNTS.clear()
    for acct in data.pop('accounts'):
        acct = copy.deepcopy(acct)
        acct.update(orders=[], deals=[])
        for p in acct['positions']:
            p.setdefault('avail', p['qty'])
        ACCOUNTS[acct['account']] = acct
    DATA.clear()
    DATA.update(data)


def stock(code):
    code = (code or '').upper()
    if code.startswith('HK') and len(code) == 6:
        code = '0' + code[2:]
    return next((s for s in DATA['stocks'] if s['code'] == code), None)


def money(v):
    return '%.2f' % v


# ---- login and session ------------------------------------------------------------------------

def session(req):
    return req.conn.state.setdefault('hkus', {})


def login_fields(raw):
    """byte count, byte 2, then per field: tag byte, big-endian short length, bytes."""
    fields, pos = {}, 2
    while pos + 3 <= len(raw):
        tag, length = raw[pos], struct.unpack('>H', raw[pos + 1:pos + 3])[0]
        fields[tag] = raw[pos + 3:pos + 3 + length].decode('gbk', 'replace')
        pos += 3 + length
    return fields


def login(fallback):
    """The HK/US login packet: 5 account, 6 trade password, 7 the instance to answer."""
    def handle(req):
        f = login_fields(req.raw)
        acct = ACCOUNTS.get(f.get(5, ''))
        if acct is None:
            return fallback(req)
        if acct['password'] == f.get(6):
            session(req)['account'] = acct
            reply = proto.raw(4, b'\x01' * 16)
        else:
            reply = proto.text(0, '\u767b\u5f55\u5931\u8d25', '\u8d26\u53f7\u6216\u4ea4\u6613\u5bc6\u7801\u9519\u8bef')
        reply.instance = int(f[7]) if f.get(7, '').lstrip('-').isdigit() else req.instance
        return reply
    return handle


# ---- account arithmetic -----------------------------------------------------------------------

def position(acct, code):
    return next((p for p in acct['positions'] if p['code'] == code), None)


def frozen(acct, currency):
    return sum(o['price'] * (o['qty'] - o['filled']) for o in acct['orders']
               if o['status'] == OPEN and o['buy'] and o['currency'] == currency)


def available(acct, currency):
    return acct['cash'].get(currency, 0.0) - frozen(acct, currency)


def new_order(acct, buy, code, price, qty):
    """Checks an order against the lot, the cash and the sellable shares; returns (order, error)."""
    s = stock(code)
    if s is None:
        return None, '\u8bc1\u5238\u4ee3\u7801\u4e0d\u5b58\u5728'
    try:
        price, qty = float(price), int(float(qty))
    except ValueError:
        return None, '\u59d4\u6258\u4ef7\u683c\u6216\u6570\u91cf\u65e0\u6548'
    if price <= 0 or qty <= 0 or qty % s['lot']:
        return None, '\u59d4\u6258\u6570\u91cf\u987b\u4e3a\u6bcf\u624b%d\u80a1\u7684\u6574\u6570\u500d' % s['lot']
    if buy and price * qty > available(acct, s['currency']):
        return None, '\u53ef\u7528\u8d44\u91d1\u4e0d\u8db3'
    p = position(acct, s['code'])
    if not buy and (p is None or p['avail'] < qty):
        return None, '\u53ef\u5356\u80a1\u4efd\u4e0d\u8db3'
    return {'code': s['code'], 'name': s['name'], 'market': s['market'], 'currency': s['currency'],
            'buy': buy, 'price': price, 'qty': qty}, None


def confirm_text(acct, o):
    side = '\u4e70\u5165' if o['buy'] else '\u5356\u51fa'
    return ('\u8d26\u53f7\uff1a%s\n\u64cd\u4f5c\uff1a%s\n\u4ee3\u7801\uff1a%s\n\u540d\u79f0\uff1a%s\n'
            '\u4ef7\u683c\uff1a%.3f %s\n\u6570\u91cf\uff1a%d\n\u786e\u8ba4%s\u5417\uff1f') % (
        acct['account'], side, o['code'], o['name'], o['price'], o['currency'], o['qty'], side)


def place(acct, o):
    """Records the order; one that crosses the current price fills at once, at its own price."""
    t = datetime.datetime.now()
    acct['seq'] = acct.get('seq', 5000) + 1
    o.update(no=str(acct['seq']), date=t.strftime('%Y%m%d'), time=t.strftime('%H:%M:%S'), filled=0, status=OPEN)
    acct['orders'].append(o)
    p = position(acct, o['code'])
    if not o['buy']:
        p['avail'] -= o['qty']
    if stock(o['code'])['price'] <= o['price'] if o['buy'] else stock(o['code'])['price'] >= o['price']:
        amount = o['price'] * o['qty']
        if o['buy']:
            if p is None:
                p = {'code': o['code'], 'qty': 0, 'avail': 0, 'cost': 0.0}
                acct['positions'].append(p)
            p['cost'] = (p['cost'] * p['qty'] + amount) / (p['qty'] + o['qty'])
            p['qty'] += o['qty']
            p['avail'] += o['qty']
        else:
            p['qty'] -= o['qty']
        acct['cash'][o['currency']] = acct['cash'].get(o['currency'], 0.0) + (-amount if o['buy'] else amount)
        o.update(filled=o['qty'], status=FILLED)
        acct['deals'].append(dict(o, time=datetime.datetime.now().strftime('%H:%M:%S')))
    return o


def position_rows(acct, currency=None):
    rows = []
    for p in acct['positions']:
        s = stock(p['code'])
        if p['qty'] <= 0 or currency and s['currency'] != currency:
            continue
        pl = p['qty'] * (s['price'] - p['cost'])
        rows.append({'zqdm': s['code'], 'zqmc': s['name'], 'mc': s['name'], 'scdm': s['market'],
                     'currency': s['currency'], 'jybz': s['currency'], 'gpye': str(p['qty']), 'kyye': str(p['avail']),
                     'kmsl': str(p['avail']), 'gpcbj': '%.3f' % p['cost'], 'gpcb': money(p['cost'] * p['qty']),
                     'gpxj': '%.3f' % s['price'], 'gpsz': money(p['qty'] * s['price']), 'ykje': money(pl),
                     'gpyk': money(pl), 'ykbl': '%.2f' % ((s['price'] - p['cost']) / p['cost'] * 100 if p['cost'] else 0)})
    return rows


def capital_row(acct, currency):
    mv = sum(float(r['gpsz']) for r in position_rows(acct, currency))
    cash, avail = acct['cash'].get(currency, 0.0), available(acct, currency)
    return {'hbdm': currency, 'gml': money(avail), 'kqje': money(avail), 'kyje': money(avail),
            'zmjy': money(cash), 'gpsz': money(mv), 'djje': money(frozen(acct, currency)),
            'zzc': money(cash + mv), 'xyed': '0.00'}


def order_rows(items, deals=False):
    return [{'zqdm': o['code'], 'zqmc': o['name'], 'czlb': '\u4e70' if o['buy'] else '\u5356', 'currency': o['currency'],
             'gp_wtsl': str(o['qty']), 'gp_cjsl': str(o['filled']), 'gp_wtjg': '%.3f' % o['price'],
             'cjjg': '%.3f' % o['price'] if o['filled'] else '0.000', 'mk_code': o['market'], 'scmc': o['market'],
             'wtlx': o['currency'], 'wt_rq': o['date'], 'wt_sj': o['time'], 'zt': FILLED if deals else o['status'],
             'htbh': o['no'], 'gdzh': '', 'groupid': ''} for o in items]


# ---- the JSON of HURetrofit -------------------------------------------------------------------

def ok(**parts):
    body = {'retcode': '1', 'retmsg': ''}
    body.update(parts)
    return body


def json_request(req):
    try:
        params = json.loads(base64.b64decode(urllib.parse.unquote(req.text)).decode('utf-8'))
    except ValueError:
        return None
    acct = session(req).get('account')
    with LOCK:
        body = ({'retcode': '0', 'retmsg': '\u8bf7\u5148\u767b\u5f55\u6e2f\u7f8e\u80a1\u4ea4\u6613\u8d26\u6237'}
                if acct is None else answer(req.frame, params, acct))
    if body is None:
        print('hkus: no answer for frame %d %r' % (req.frame, params), flush=True)
        return None
    reply = proto.json(body)
    reply.instance = int(params.get('reqPage', req.instance))
    return reply


def answer(frame, p, acct):
    kind, mmlb = p.get('REQTYPE'), p.get('MMLB')
    if frame in (3312, 3313):                                   # lookup: lot, buying power, sellable
        s = stock(p.get('zqdm') or p.get('ZQDM'))
        if s is None:
            return {'retcode': '0', 'retmsg': '\u8bc1\u5238\u4ee3\u7801\u4e0d\u5b58\u5728'}
        pos = position(acct, s['code'])
        return ok(extenddata={'zqdm': s['code'], 'gp_name': s['name'], 'lot_size': str(s['lot']), 'bz': s['currency'],
                              'gml': money(available(acct, s['currency'])), 'kmsl': str(pos['avail'] if pos else 0),
                              'marketValue': money(sum(float(r['gpsz']) for r in position_rows(acct, s['currency']))),
                              'jypb': ''})
    if frame in (3314, 3315):                                   # order: its confirmation text
        o, error = new_order(acct, frame == 3314, p.get('ZQDM'), p.get('WTJG'), p.get('WTSL'))
        if error:
            return {'retcode': '0', 'retmsg': error}
        extend = 'stockcode=%s\nprice=%s\nmount=%s\n' % (o['code'], p.get('WTJG'), p.get('WTSL'))
        return ok(textdata={'retcode': '1', 'title': '\u59d4\u6258\u786e\u8ba4', 'content': confirm_text(acct, o)},
                  extenddata={'extend': extend, 'anstype': 'confirm'})
    if kind == 'T' and mmlb == '1':                             # positions
        return ok(tabledata={'body': position_rows(acct)}, extenddata={'anstype': 'table'})
    if kind == 'T' and mmlb == 'R':                             # capital in one currency
        currency = p.get('currency') or 'HKD'
        rates = DATA['rates']
        extend = {'huilv_%s2%s' % (a, b): '%.4f' % (rates[a] / rates[b]) for a in rates for b in rates if a != b}
        row = capital_row(acct, currency)
        extend.update(marketValue=row['gpsz'], withdrawableBalance=row['kqje'], buyingPower=row['gml'],
                      djje=row['djje'], xyed='0.00')
        return ok(tabledata={'body': [row]}, extenddata=extend)
    if kind == 'T' and mmlb in ('2', '3'):                      # deals (2) and orders (3), today or by dates
        items = acct['deals'] if mmlb == '2' else acct['orders']
        if p.get('_his_query') == 'H':
            start, end = p.get('qsrq', '00000000'), p.get('zzrq', '99999999')
            items = [o for o in items if start <= o['date'] <= end]
        else:
            items = [o for o in items if o['date'] == datetime.datetime.now().strftime('%Y%m%d')]
        return ok(tabledata={'body': order_rows(reversed(items), mmlb == '2')}, textdata=[])
    return None


# ---- the key=value pages 22112-22117 ----------------------------------------------------------

def need_login(fn):
    def wrapped(req):
        acct = session(req).get('account')
        if acct is None:
            return proto.text(3000, '\u63d0\u793a', '\u8bf7\u5148\u767b\u5f55\u6e2f\u7f8e\u80a1\u4ea4\u6613\u8d26\u6237')
        with LOCK:
            return fn(req, acct)
    return wrapped


def field(label, value):
    return '%s\n%s' % (label, value)


@need_login
def lookup(req, acct):
    """(3312,22112) buy / (3313,22113) sell: stockcode -> name, code, lot, order types, max buy, sellable, market id
    (as search's: 177 HK, 169 US, which the sell page reads for a short sale)."""
    s = stock(req.params.get('stockcode'))
    if s is None:
        return proto.text(3007, '\u63d0\u793a', '\u8bc1\u5238\u4ee3\u7801\u4e0d\u5b58\u5728')
    p = position(acct, s['code'])
    most = int(available(acct, s['currency']) // (s['price'] * s['lot'])) * s['lot']
    return proto.ctrl([(2103, field('\u540d\u79f0', s['name'])), (2102, field('\u4ee3\u7801', s['code'])),
                       (4001, str(s['lot'])), (4003, json.dumps([{'id': '0', 'name': '\u9650\u4ef7\u76d8'}])),
                       (2112, field('\u53ef\u4e70', str(most))), (2111, str(p['avail'] if p else 0)),
                       (2167, field('\u5e02\u573a', quotes.HKUS_MARKETS[s['market']]))])


def order(buy):
    """(3314,22114) / (3315,22115): the order's confirmation text (3016 buy, 3020 sell)."""
    @need_login
    def handle(req, acct):
        o, error = new_order(acct, buy, req.params.get('stockcode'), req.params.get('price'), req.params.get('mount'))
        if error:
            return proto.text(3007, '\u63d0\u793a', error)
        return proto.text(3016 if buy else 3020, '\u59d4\u6258\u786e\u8ba4', confirm_text(acct, o))
    return handle


def confirm(buy):
    """(3316,22116) / (3317,22117): the order placed (3004 buy, 3006 sell); the order comes as key=value lines
    or, from the JSON pages, as named ctrl pairs (ctrlid_k=stockcode, ctrlvalue_k=...)."""
    @need_login
    def handle(req, acct):
        p = dict(req.params)
        p.update({v: p.get('ctrlvalue_' + k[7:], '') for k, v in req.params.items() if k.startswith('ctrlid_')})
        o, error = new_order(acct, buy, p.get('stockcode'), p.get('price'), p.get('mount'))
        if error:
            return proto.text(3007, '\u63d0\u793a', error)
        o = place(acct, o)
        return proto.text(3004 if buy else 3006, '\u63d0\u793a', '\u59d4\u6258\u5df2\u63d0\u4ea4\uff0c\u5408\u540c\u53f7\uff1a%s' % o['no'])
    return handle


@need_login
def positions(req, acct):
    """(3301,22111): the positions as a table (2108 the market)."""
    ids = [2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102, 2108]
    keys = ['zqmc', 'gpsz', 'ykje', 'ykbl', 'gpye', 'kyye', 'gpcbj', 'gpxj', 'zqdm', 'scdm']
    rows = [[r[k] + ('%' if k == 'ykbl' else '') for k in keys] for r in position_rows(acct)]
    if not rows:
        return proto.text(3031, '\u63d0\u793a', '\u60a8\u5f53\u524d\u6ca1\u6709\u6301\u4ed3')
    return proto.table(ids, rows, '\u6301\u4ed3')


def summary(acct, currency):
    """The capital in one currency: total assets, profit and loss of the positions, available, market value."""
    row = capital_row(acct, currency)
    pl = sum(float(r['ykje']) for r in position_rows(acct, currency))
    return [float(row['zzc']), pl, float(row['kyje']), float(row['gpsz'])]


@need_login
def capital(req, acct):
    """(3301,22101), 36800 = HK or US: the capital in HKD or USD as a one-row table (3003 total assets, 2147
    profit and loss, 2116 available, 2125 market value)."""
    currency = 'USD' if req.params.get('ctrlvalue_0') == 'US' else 'HKD'
    return proto.table([3003, 2147, 2116, 2125], [[money(v) for v in summary(acct, currency)]], currency)


@need_login
def account_summary(req, acct):
    """(3300,22100): the first page's summary, the same four columns for the whole account in HKD, each
    currency's part at its rate."""
    rates = DATA['rates']
    parts = [[v * rates[c] for v in summary(acct, c)] for c in rates]
    return proto.table([3003, 2147, 2116, 2125], [[money(sum(col)) for col in zip(*parts)]], 'HKD')


def search(text):
    """The stock search of the HK/US buy and sell pages (web.py's stock_search_url?p1=): the stocks whose
    code, pinyin or name holds the text, a line each: code|name|pinyin|market id (177 HK main board, 169 US)."""
    text = text.strip().upper()
    return '\n'.join('%s|%s|%s|%d' % (s['code'], s['name'], s.get('pinyin', ''), quotes.HKUS_MARKETS[s['market']])
                      for s in DATA['stocks'] if text and (text in s['code'] or text in s.get('pinyin', '')
                                                           or text in s['name']))


def register(server):
    fallback = server.head_types.get(70024, lambda req: None)
    server.head_type(70024, login(fallback))
    branches = server.pages[(1803, None)]
    # the user's broker list (wlh_query_yyb) holds the HK/US brokers after the trade server's branches
    server.page(1803, lambda req: trade.yyb_query(req, DATA.get('brokers', [])) if req.params.get('reqctrl') == '1803'
                else branches(req))
    server.head_type(0x150000, json_request)
    server.page(22100, account_summary)
    server.page(22101, capital)
    server.page(22111, positions)
    server.page(22112, lookup)
    server.page(22113, lookup)
    server.page(22114, order(True))
    server.page(22115, order(False))
    server.page(22116, confirm(True))
    server.page(22117, confirm(False))
