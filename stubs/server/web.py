"""Stand-in for the broker's HTTP servers (news, F10, web pages, user centre, operation logo, white list).

Answers http://127.0.0.1:18080/ in its own thread, started from register(server). Every answer is built
from the files under stubs/server/www/ at the time of the request, so a new file shows as a new item:
  news/<code>/*.html, research/<code>/*.html   the stock's news and research (res?p1=&p2=&p3=, XML)
  zx                                           the news tab's page: every stock's news as links
  f10/<code>/*.html                            the stock's F10 list (f10?code=, XML) and its pages
  usercenter/*.html                            the user centre list (url_0394, JSON)
  logo/*.png (+ logo/<name>.html)              the first page's operation logo (operation_logo_url?id=)
  whitelist.txt                                the hosts of oversea_white_list_server_address
  pages/<name>.html                            the page of the address string <name> (feedback, risk ...)
  feedback/*.html                              the feedback page's questions (feedback_url, JSON); what
                                               feedback_send receives is kept, one entry a sending
  sms/<qs_name>.txt                            the numbers a registration SMS goes to (xingye_sms_url, JSON
                                               of the file's key=value lines)
  vip_functions.txt                            the charged functions' products (get_vip_function_url,
                                               sid=product lines joined by #)
  pages/login_url.html                         the web sign-in page (login_url) that NewLogin loads
  search_url?p1=                               the quote data's stocks matching p1 (code|name|category|market)
  stock_search_url?p1=                         hkus.py's HK/US stocks matching p1 (code|name|pinyin|market),
                                               else quotes.py's 外汇/国外期货 entry of that code
  push/<msgid>.html                            a pushed message's detail (push_msg_detail_url?msgid=, JSON)
  lgt/*.txt                                    the stock forum's hot posts (lgt_hotpost_url, JSON), a post per file
  disclaimer.txt                               the sign-in screen's disclaimer (mian_ze_describe, JSON)
Any other path is a file under www/. A page's title is its <title>; its time is the file's time.
"""
import json
import os
import re
import threading
import time
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

HOST, PORT = '127.0.0.1', 18080
BASE = 'http://%s:%d' % (HOST, PORT)
WWW = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'www')
TYPES = {'.html': 'text/html; charset=utf-8', '.png': 'image/png', '.txt': 'text/plain; charset=utf-8'}


def pages(folder):
    """The .html files of www/<folder>, newest first: (path under www, title, time)."""
    root = os.path.join(WWW, folder)
    found = []
    if os.path.isdir(root):
        for name in os.listdir(root):
            path = os.path.join(root, name)
            if name.endswith('.html') and os.path.isfile(path):
                with open(path, encoding='utf-8') as f:
                    m = re.search(r'<title>(.*?)</title>', f.read(), re.S)
                found.append((folder + '/' + name, m.group(1).strip() if m else name[:-5], os.path.getmtime(path)))
    return sorted(found, key=lambda p: (-p[2], p[0]))


def stamp(t):
    return time.strftime('%Y-%m-%d %H:%M', time.localtime(t))


def safe(code):
    return re.sub(r'[^0-9A-Za-z]', '', code or '')


def news_list(q):
    """res?p1=<market type>&p2=<code>&p3=<suffix>: the stock's news and research as NewsParser reads them; seq
    a positive int and ctime with seconds, as marking an item read (NewsReadedInsertTask) parses them."""
    code = safe(q.get('p2'))
    rows = sorted(pages('news/' + code) + pages('research/' + code), key=lambda p: -p[2]) if code else []
    items = ''.join('<item><seq>%s</seq><title>%s</title><ctime>%s</ctime><url>%s/%s</url></item>'
                    % (zlib.crc32(path.encode()) & 0x7fffffff, escape(title),
                       time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(t)), BASE, escape(path)) for path, title, t in rows)
    return 'text/xml; charset=utf-8', '<?xml version="1.0" encoding="utf-8"?><list>%s</list>' % items


def news_tab(q):
    """The news tab's page: the news of every stock, newest first."""
    root = os.path.join(WWW, 'news')
    rows = sorted((p for code in sorted(os.listdir(root)) for p in pages('news/' + code)), key=lambda p: -p[2]) \
        if os.path.isdir(root) else []
    links = ''.join('<li><a href="/%s">%s</a> %s</li>' % (path, escape(title), stamp(t)) for path, title, t in rows)
    return TYPES['.html'], '<!DOCTYPE html><html><head><meta charset="utf-8"><title>资讯</title></head>' \
                          '<body><h3>资讯</h3><ul>%s</ul></body></html>' % links


def stock_name(code):
    try:
        import quotes
        stock = quotes.stock(code)
    except ImportError:
        stock = None
    return stock['name'] if stock else code


def f10_list(q):
    """f10?code=: one row titled with the stock's name, an item (listtype 1, a web page) per file."""
    code = safe(q.get('code'))
    rows = pages('f10/' + code) if code else []
    items = ''.join('<item><listname>%s</listname><listtype>1</listtype><url>%s/%s</url><uptime>%s</uptime></item>'
                    % (escape(title), BASE, escape(path), stamp(t)) for path, title, t in rows)
    body = '<row><title>%s</title>%s</row>' % (escape(stock_name(code)), items) if rows else ''
    return 'text/xml; charset=utf-8', '<?xml version="1.0" encoding="utf-8"?><f10>%s</f10>' % body


def user_centre(q):
    """url_0394: the user centre's entry (tid 11) whose data lists one page per file, each opened in the
    app's browser page (2804)."""
    data = [{'title': title, 'imgurl': '', 'secondtitle': stamp(t), 'version': str(int(t)),
             'jumpurl': 'client.html?action=ymtz^webid=2804^url=%s/%s' % (BASE, path)}
            for path, title, t in pages('usercenter')]
    entry = {'tid': 11, 'position': 0, 'title': '用户中心', 'data': json.dumps(data, ensure_ascii=False),
             'url': '', 'iconurl': '', 'op': '', 'sid': '', 'version': len(data), 'titleurl': ''}
    return 'application/json; charset=utf-8', json.dumps({'content': [entry]}, ensure_ascii=False)


def operation_logo(q):
    """operation_logo_url?id=<the client's id>: the newest image of www/logo; its id is the image count, so
    a new image is new data (state 1), the same id is no news (state 2), no image hides the logo (0)."""
    root = os.path.join(WWW, 'logo')
    images = sorted((n for n in os.listdir(root) if n.endswith('.png')),
                    key=lambda n: os.path.getmtime(os.path.join(root, n))) if os.path.isdir(root) else []
    if not images:
        return 'application/json', json.dumps({'state': 0, 'id': 0, 'imgurl': '', 'locationurl': ''})
    name = images[-1][:-4]
    page = os.path.join(root, name + '.html')
    state = 2 if q.get('id') == str(len(images)) else 1
    return 'application/json', json.dumps({'state': state, 'id': len(images), 'imgurl': '%s/logo/%s.png' % (BASE, name),
                                           'locationurl': '%s/logo/%s.html' % (BASE, name) if os.path.isfile(page) else ''})


def white_list(q):
    """oversea_white_list_server_address?time=<ms>: the hosts of www/whitelist.txt, one a line."""
    with open(os.path.join(WWW, 'whitelist.txt'), encoding='utf-8') as f:
        hosts = [line.strip() for line in f if line.strip()]
    return 'application/json', json.dumps({'whiteList': hosts, 'whiteListChange': q.get('time', '')})


FEEDBACK = []     # what feedback_send received: the text and the parameters of each sending


def feedback_questions(q):
    """feedback_url: one question per file of www/feedback, each with its page."""
    data = [{'title': title, 'url': '%s/%s' % (BASE, path)} for path, title, t in pages('feedback')]
    return 'application/json; charset=utf-8', json.dumps({'data': data}, ensure_ascii=False)


def feedback_send(q):
    """feedback_send?content=...: kept when it has a text (code 0), refused when it has none (code 1)."""
    if not q.get('content', '').strip():
        return 'application/json', json.dumps({'code': '1'})
    FEEDBACK.append(q)
    return 'application/json', json.dumps({'code': '0', 'count': len(FEEDBACK)})


def key_values(path):
    """The key=value lines of a file of www/ (none when it is missing); # starts a comment line."""
    path = os.path.join(WWW, path)
    if not os.path.isfile(path):
        return []
    with open(path, encoding='utf-8') as f:
        return [tuple(part.strip() for part in line.split('=', 1)) for line in f
                if '=' in line and not line.lstrip().startswith('#')]


def sms_numbers(q):
    """xingye_sms_url?qs_name=<broker>: the numbers of www/sms/<broker>.txt (mobile_num, unicom_num, tele_num)."""
    return 'application/json', json.dumps(dict(key_values('sms/%s.txt' % safe(q.get('qs_name', '0')))))


def vip_functions(q):
    """get_vip_function_url: sid=product of each line of www/vip_functions.txt, joined by #."""
    return TYPES['.txt'], '#'.join('%s=%s' % kv for kv in key_values('vip_functions.txt'))


def push_detail(q):
    """push_msg_detail_url?msgid=: the message that was pushed with that id, www/push/<msgid>.html (its <title>,
    its body, the <meta name="source">, its time), in the form PushMessageContent reads (data, cv pt: text)."""
    path = os.path.join(WWW, 'push', safe(q.get('msgid')) + '.html')
    if not safe(q.get('msgid')) or not os.path.isfile(path):
        return 'application/json', json.dumps({'data': None})
    with open(path, encoding='utf-8') as f:
        page = f.read()

    def field(pattern):
        m = re.search(pattern, page, re.S)
        return m.group(1).strip() if m else ''
    data = {'msgid': q['msgid'], 'title': field(r'<title>(.*?)</title>'), 'content': field(r'<body>(.*?)</body>'),
            'source': field(r'<meta name="source" content="(.*?)"'), 'createtime': int(os.path.getmtime(path) * 1000),
            'cv': 'pt', 'read': 0}
    return 'application/json; charset=utf-8', json.dumps({'data': data}, ensure_ascii=False)


def hot_posts(q):
    """lgt_hotpost_url: the stock forum's hot posts, one per file of www/lgt (key=value lines nickname, from, forum,
    code, content, agree, hot), hottest first, in the form LgtJSONParse reads (postlist by rank, userinfo by id)."""
    root = os.path.join(WWW, 'lgt')
    files = [n for n in os.listdir(root) if n.endswith('.txt')] if os.path.isdir(root) else []
    posts = sorted(((dict(key_values('lgt/' + n)), os.path.getmtime(os.path.join(root, n))) for n in files),
                   key=lambda p: (-float(p[0].get('hot', 0)), -p[1]))
    users = sorted(set(p.get('nickname', '') for p, t in posts))
    postlist = {}
    for rank, (p, t) in enumerate(posts, 1):
        uid = users.index(p.get('nickname', '')) + 1
        postlist[str(rank)] = {'pid': rank, 'uid': uid, 'fid': rank, 'ctime': int(t), 'from': p.get('from', ''),
                               'content': p.get('content', ''),
                               'statObj': {'pid': rank, 'uid': uid, 'agreenum': int(p.get('agree', 0)),
                                           'hotnum': float(p.get('hot', 0)), 'replynum': 0},
                               'forumObj': {'fid': rank, 'name': p.get('forum', ''), 'code': p.get('code', '')}}
    userinfo = {str(i): {'userid': i, 'nickname': name, 'avatar': ''} for i, name in enumerate(users, 1)}
    return 'application/json; charset=utf-8', json.dumps({'errorCode': 0, 'result': {'postlist': postlist,
                                                                                   'userinfo': userinfo}},
                                                         ensure_ascii=False)


def disclaimer(q):
    """mian_ze_describe: the text of www/disclaimer.txt as LoginDisclaimerHelper reads it (flag true, data the text);
    flag false when the file is missing or empty, and the app keeps its own text."""
    path = os.path.join(WWW, 'disclaimer.txt')
    text = ''
    if os.path.isfile(path):
        with open(path, encoding='utf-8') as f:
            text = f.read().strip()
    return 'application/json; charset=utf-8', json.dumps({'flag': bool(text), 'data': text}, ensure_ascii=False)


def stock_search(q):
    """search_url?p1=: the stocks of the quote data whose code, pinyin or name holds p1, a line each as the
    trade pages read them: code|name|category|market."""
    import quotes
    text = q.get('p1', '').strip().upper()
    found = [s for s in quotes.STOCKS.values() if text and (text in s['code'] or text in s['pinyin'].upper()
                                                            or text in s['name'])]
    return TYPES['.txt'], '\n'.join('%s|%s|%s|%d' % (s['code'], s['name'], '\u6307\u6570' if s.get('index') else 'A\u80a1',
                                                     s['market']) for s in found)


def hkus_search(q):
    """stock_search_url?p1=: the HK/US stocks of hkus.py matching p1, as the HK/US buy and sell pages read them, or
    else the 外汇 or 国外期货 entry of that code (quotes.py), whose market a row's jump to 2264 takes."""
    import hkus
    import quotes
    return TYPES['.txt'], hkus.search(q.get('p1', '')) or quotes.listed_search(q.get('p1', ''))


ROUTES = {'feedback_url': feedback_questions, 'feedback_send': feedback_send, 'res': news_list, 'zx': news_tab, 'f10': f10_list, 'url_0394': user_centre,
          'operation_logo_url': operation_logo, 'oversea_white_list_server_address': white_list,
          'xingye_sms_url': sms_numbers, 'get_vip_function_url': vip_functions, 'search_url': stock_search,
          'push_msg_detail_url': push_detail, 'lgt_hotpost_url': hot_posts, 'stock_search_url': hkus_search,
          'mian_ze_describe': disclaimer}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        q = dict(urllib.parse.parse_qsl(url.query))
        name = url.path.strip('/')
        if name in ROUTES:
            kind, text = ROUTES[name](q)
            return self.answer(200, kind, text.encode('utf-8'))
        path = os.path.normpath(os.path.join(WWW, urllib.parse.unquote(name)))
        if '/' not in name and os.path.isfile(os.path.join(WWW, 'pages', name + '.html')):
            path = os.path.join(WWW, 'pages', name + '.html')
        if not path.startswith(WWW + os.sep) or not os.path.isfile(path):
            return self.answer(404, TYPES['.txt'], b'not found')
        with open(path, 'rb') as f:
            self.answer(200, TYPES.get(os.path.splitext(path)[1], 'application/octet-stream'), f.read())

    def do_POST(self):
        # the body (the feedback's picture) is read and dropped: the answers come from the address's parameters
        length = int(self.headers.get('Content-Length') or 0)
        if length:
            self.rfile.read(length)
        elif self.headers.get('Transfer-Encoding', '').lower() == 'chunked':
            size = -1
            while size != 0:
                size = int(self.rfile.readline().split(b';')[0], 16)
                self.rfile.read(size + 2)
        self.do_GET()

    def answer(self, status, kind, body):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


def register(server):
    httpd = ThreadingHTTPServer((HOST, PORT), Handler)
    threading.Thread(target=httpd.serve_forever, name='web', daemon=True).start()
    # The news tab's page and the F10 server of the passport (ZixunZhongxinSW, F10List).
    server.passport_lines.append(lambda conn: ['zx_addr=%s/zx|%s' % (BASE, BASE)])
