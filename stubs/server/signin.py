"""Stand-in for the app maker's account service: app sign-in, registration and forgotten password.

Not the maker's service, only what lets the app's code run: asking for a code (frame 2054, page 739)
registers the phone as a user of the stand-in and "sends" a code, shown in the answer, as no SMS goes out
(a text to the sign-in task's instance, which reads a resource as an auth answer; to a page, such as the web
sign-in's, the <ret code= msg=/> resource in GBK that the pages read);
signing in (2054/1001) with that phone and code answers as the auth answer does, with the flag that carries
user info: a passport with the user's id and phone, and the phone as the user name. A wrong code is refused
with a message. By mail (host=auth, url=verify?reqtype=...&email=...): frame 2017 tells whether an address
is registered (pa_query_email) or registers it with its password, 2018 answers a forgotten password for a
registered address. The account query (frame 4210, page 1101) answers the user's phone as ckmobile.
"""
import random
import re
import struct
import urllib.parse

import proto
from xml.sax.saxutils import escape, quoteattr

CODE_TEXT = 0                    # text id of the answers the sign-in screen shows as a message
SIGN_IN = 8893                   # the instance the sign-in task waits on (it asks on 8890)
codes = {}                       # phone -> the code last sent to it


def phone_of(value):
    """The number without the +86/+852/+886/+853 the screen puts in front of it."""
    return re.sub(r'^\+(86|852|886|853)', '', (value or '').strip())


def user_of(server, phone):
    """The stand-in's user of this phone; a new one is registered with it."""
    with server.users_lock:
        for user in server.users.values():
            if user.get('phone') == phone:
                return user
    user = server.user()
    user['phone'] = phone
    return user


def result(code, msg):
    return proto.xml('<?xml version="1.0" encoding="GBK"?><ret><code>%d</code><msg>%s</msg></ret>' % (code, escape(msg)))


def ret(req, code, msg):
    """The answer to a code request: a text for the sign-in task, the <ret/> resource for a page."""
    if req.instance == SIGN_IN:
        return proto.text(CODE_TEXT, '', msg)
    return proto.raw(9, ('<?xml version="1.0" encoding="GBK"?><ret code="%d" msg=%s/>'
                         % (code, quoteattr(msg))).encode('gbk'))


def register(server):
    def send_code(req):
        phone = phone_of(req.params.get('ctrlvalue_0'))
        if not phone.isdigit():
            return ret(req, 1, '手机号码有误')
        user_of(server, phone)
        codes[phone] = '%06d' % random.randrange(1000000)
        return ret(req, 0, '验证码已发送至%s：%s' % (phone, codes[phone]))

    def sign_in(req):
        phone = phone_of(req.params.get('ctrlvalue_0'))
        if not phone or codes.get(phone) != req.params.get('ctrlvalue_1'):
            refused = proto.text(CODE_TEXT, '', '验证码错误，请重新获取')
            refused.instance = SIGN_IN
            return refused
        del codes[phone]
        req.conn.user = user_of(server, phone)
        lines = [line for fn in server.passport_lines for line in fn(req.conn)]
        s = lambda b: struct.pack('<H', len(b)) + b
        # flags 0x80: user info follows the passport; no SID, so the session's own stays.
        body = (b'\x80' + struct.pack('<H', 0) + s(('\r\n'.join(lines) + '\r\n').encode('gbk'))
                + s(('uname=%s' % phone).encode()) + s(b'') + s(b'') + b'\x00' + s(b'') + s(b'') + s(b'')
                + s(b'') + struct.pack('<iii', 0, 0, 0))
        reply = proto.raw(6, body)
        reply.instance, reply.frame = SIGN_IN, 2201
        return reply

    def by_mail(req):
        query = dict(urllib.parse.parse_qsl(req.params.get('url', '').partition('?')[2]))
        email = query.get('email', '')
        with server.users_lock:
            known = any(user.get('email') == email for user in server.users.values()) if email else False
        if query.get('reqtype') == 'pa_query_email':
            return proto.xml('<?xml version="1.0" encoding="GBK"?><query_account><item account="%s"/></query_account>'
                             % (escape(email, {'"': '&quot;'}) if known else ''))
        if req.frame == 2018:
            return result(0, '重置密码的邮件已发出') if known else result(1, '该邮箱未注册')
        if not email or known:
            return result(1, '该邮箱已注册' if known else '邮箱不能为空')
        user = server.user()
        user['email'], user['passwd'] = email, query.get('passwd', '')
        return result(0, '注册成功')

    def account(req):
        """The user's account (host=auth, url=verify?reqtype=query_account&userid=, frame 4210): the user name and
        the phone as ckmobile, in the <item/> attributes that the client reads (UserInfoQuery, AppNetOperationManager)."""
        query = dict(urllib.parse.parse_qsl(req.params.get('url', '').partition('?')[2]))
        with server.users_lock:
            user = server.users.get(query.get('userid', ''), {})
        phone = user.get('phone', '')
        return proto.raw(9, ('<?xml version="1.0" encoding="GBK"?><query_account><item account=%s userid=%s ckmobile=%s '
                             'ckemail=%s/></query_account>' % (quoteattr(phone), quoteattr(user.get('userid', '')),
                                                               quoteattr(phone), quoteattr(user.get('email', '')))).encode('gbk'))

    server.page(1101, account, frame=4210)
    server.page(1003, by_mail, frame=2017)
    server.page(1004, by_mail, frame=2018)
    server.page(739, send_code, frame=2054)
    server.page(1001, sign_in, frame=2054)
    server.passport_lines.append(lambda conn: ['phone=%s' % conn.user['phone']] if conn.user.get('phone') else [])
