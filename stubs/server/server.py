#!/usr/bin/env python3
"""Stand-in for the broker's socket servers (quote/trade on 127.0.0.1:9528, Level2 on 127.0.0.1:9529).

It speaks the app's own framing, head and body formats, answers the auth packet, parses each request
into its sections and hands each to the module that registered its page id (quotes, trade, signin,
web: each loads its data files from DATA_DIR and computes every answer from them and the request).

    python3 stubs/server/server.py [DATA_DIR] [--stocks FILE]
DATA_DIR defaults to stubs/server/data; --stocks names another stock data file than DATA_DIR/stocks.json.
"""
import importlib
import itertools
import os
import socket
import struct
import sys
import threading
import traceback

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import proto  # noqa: E402

HOST = '127.0.0.1'
PORTS = {9528: 0, 9529: 3}          # port -> address.xml server_type
MARK = b'\xfd' * 4
AUTH_TYPE = 0x70000
SID = '0' * 32


class Request:
    def __init__(self, conn, head, page, instance, text, raw=b''):
        self.conn = conn
        self.id, self.type = head['id'], head['type']
        self.frame = head['frame']
        self.page, self.instance = page, instance
        self.text, self.raw = text, raw
        self.params = parse_params(text)


def parse_params(text):
    params = {}
    for line in text.replace('\r\n', '\n').split('\n'):
        if '=' in line:
            key, value = line.split('=', 1)
            params.setdefault(key.strip(), value.strip())
    return params


def parse_sections(text):
    """The request text -> (frame params, [(instance, page, page text)]).

    [frame]\\r\\nid=F\\r\\npageList=..\\r\\n[i]\\r\\nid=P\\r\\n<page text>...; page -1 writes its text
    in the frame section, which then stands as a section of page -1."""
    frame_lines, sections, current = [], [], None
    for line in text.replace('\r\n', '\n').split('\n'):
        stripped = line.strip()
        if stripped.startswith('[') and stripped.endswith(']') and stripped[1:-1].lstrip('-').isdigit():
            current = [int(stripped[1:-1]), None, []]
            sections.append(current)
        elif stripped == '[frame]':
            current = None
        elif current is None:
            frame_lines.append(line)
        elif current[1] is None and stripped.startswith('id='):
            current[1] = int(stripped[3:]) if stripped[3:].lstrip('-').isdigit() else -1
        else:
            current[2].append(line)
    frame = parse_params('\n'.join(frame_lines))
    result = [(i, -1 if p is None else p, '\n'.join(lines)) for i, p, lines in sections]
    own = [l for l in frame_lines if l.split('=', 1)[0].strip() not in ('id', 'pageList', 'reqPage', 'reqPageCount', '')]
    if own and not result:
        result.append((0, -1, '\n'.join(own)))
    return frame, result


def read_packet(stream):
    """Four 0xFD bytes, the payload length as 8 hex digits, a 0 byte, the payload; None at the end."""
    run = 0
    while run < 4:
        b = stream.read(1)
        if not b:
            return None
        run = run + 1 if b == b'\xfd' else 0
    rest = stream.read(9)
    if len(rest) < 9:
        return None
    length = int(rest[:8], 16)
    payload = stream.read(length)
    return payload if len(payload) == length else None


class Conn:
    def __init__(self, server, sock, server_type):
        self.server, self.sock, self.server_type = server, sock, server_type
        self.state, self.user = {}, {}
        self.lock = threading.Lock()

    def send(self, reply, req=None, head=None):
        h = dict(head or {})
        if req is not None:
            h.setdefault('id', req.id)
            h.setdefault('page', req.page & 0xffff)
            h.setdefault('frame', req.frame)
            h.setdefault('instance', req.instance)
        for key in ('id', 'page', 'frame', 'instance'):
            if getattr(reply, key) is not None:
                h[key] = getattr(reply, key)
        kind_type = reply.type if reply.type is not None else reply.kind
        payload = struct.pack('<iiHhiii', h.get('id', 0), kind_type, h.get('page', 0) & 0xffff,
                              h.get('frame', 0), len(reply.body), 0, h.get('instance', 0)) + reply.body
        with self.lock:
            self.sock.sendall(MARK + b'%08x' % len(payload) + b'\x00' + payload)


class Server:
    def __init__(self, data_dir, options=None):
        self.data_dir = data_dir
        self.options = options or {}
        self.pages = {}
        self.head_types = {}
        self.passport_lines = [lambda conn: ['userid=%s' % conn.user['userid']]]
        self.users = {}
        self.user_ids = itertools.count(10001)
        self.users_lock = threading.Lock()

    # registry
    def page(self, page_id, fn, frame=None):
        self.pages[(page_id, frame)] = fn

    def head_type(self, head_type, fn):
        self.head_types[head_type] = fn

    def user(self, userid=None):
        """The user of a passport's user id, or a new one."""
        with self.users_lock:
            if not userid or userid not in self.users:
                userid = userid or str(next(self.user_ids))
                self.users[userid] = {'userid': userid}
            return self.users[userid]

    # connection
    def serve(self, sock, server_type):
        conn = Conn(self, sock, server_type)
        stream = sock.makefile('rb')
        try:
            while True:
                payload = read_packet(stream)
                if payload is None:
                    return
                self.packet(conn, payload)
        except (ConnectionError, OSError):
            pass
        except Exception:
            traceback.print_exc()
        finally:
            sock.close()

    def packet(self, conn, payload):
        ident, typ, page, frame, data_len, text_len, instance = struct.unpack('<iiHhiii', payload[:24])
        head = {'id': ident, 'type': typ, 'page': page, 'frame': frame, 'instance': instance}
        text_bytes = payload[24:24 + text_len]
        raw = payload[24 + text_len:24 + text_len + data_len]
        if typ & 0xffffff == AUTH_TYPE:
            self.auth(conn, head, payload[24:])
            return
        if typ in self.head_types:
            self.answer(conn, self.head_types[typ], Request(conn, head, page, instance, text_bytes.decode('latin-1'), raw))
            return
        text = text_bytes.decode('gbk', 'replace') if typ & 0x1000000 else text_bytes.decode('utf-16-le', 'replace')
        frame_params, sections = parse_sections(text)
        for inst, page_id, page_text in sections:
            fn = self.pages.get((page_id, frame)) or self.pages.get((page_id, None))
            req = Request(conn, head, page_id, inst, page_text, raw)
            if fn is None:
                print('no handler: frame %d page %d [%d] %r' % (frame, page_id, inst, page_text), flush=True)
                continue
            self.answer(conn, fn, req)

    def answer(self, conn, fn, req):
        try:
            replies = fn(req)
        except Exception:
            traceback.print_exc()
            return
        if replies is None:
            return
        for reply in replies if isinstance(replies, list) else [replies]:
            conn.send(reply, req)

    def auth(self, conn, head, body):
        """Body: u16 N, N UTF-16LE chars of config, u16 M, M passport bytes (Base64 on Level2)."""
        n = struct.unpack('<H', body[:2])[0]
        m = struct.unpack('<H', body[2 + 2 * n:4 + 2 * n])[0] if len(body) >= 4 + 2 * n else 0
        passport = body[4 + 2 * n:4 + 2 * n + m]
        if conn.server_type == 3:
            import base64
            try:
                passport = base64.b64decode(passport)
            except ValueError:
                passport = b''
        userid = parse_params(passport.decode('gbk', 'replace').replace('\r\n', '\n')).get('userid')
        conn.user = self.user(userid)
        lines = [line for fn in self.passport_lines for line in fn(conn)]
        passport = ('\r\n'.join(lines) + '\r\n').encode('gbk')
        s = lambda b: struct.pack('<H', len(b)) + b
        body = (b'\x00' + struct.pack('<H', 0) + s(passport) + s(b'') + s(b'') + b'\x00' + s(b'')
                + s(SID.encode()) + s(b'') + s(b'') + struct.pack('<iii', 0, 0, 0))
        reply = proto.raw(6, body)
        conn.send(reply, head={'id': head['id'], 'frame': 2201,
                               'instance': 8892 if conn.server_type == 3 else 8893})


def load_modules(server):
    for name in ('quotes', 'trade', 'hkus', 'signin', 'web', 'update'):
        try:
            module = importlib.import_module(name)
        except ModuleNotFoundError as e:
            if e.name != name:
                raise
            continue
        if hasattr(module, 'load'):
            module.load(server.data_dir)
        module.register(server)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    args, options = sys.argv[1:], {}
    if '--stocks' in args:
        at = args.index('--stocks')
        options['stocks'] = os.path.abspath(args[at + 1])
        del args[at:at + 2]
    server = Server(os.path.abspath(args[0]) if args else os.path.join(here, 'data'), options)
    load_modules(server)
    listeners = []
    for port, server_type in PORTS.items():
        sock = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
        sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        sock.bind((HOST, port))
        sock.listen(16)
        listeners.append((sock, server_type))
    print('listening on %s' % ', '.join('%s:%d' % (HOST, p) for p in PORTS), flush=True)

    def accept(sock, server_type):
        while True:
            client, _ = sock.accept()
            threading.Thread(target=server.serve, args=(client, server_type), daemon=True).start()

    for sock, server_type in listeners[1:]:
        threading.Thread(target=accept, args=(sock, server_type), daemon=True).start()
    try:
        accept(*listeners[0])
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
