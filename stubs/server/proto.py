"""Body encoders of the app's socket protocol, for the stand-in of the broker's servers.

Each encoder returns a Reply: the body kind (the low 4 bits of the head type) and the body bytes.
Numbers are little-endian; a string is its GBK byte length as an unsigned short and then its bytes.
"""
import json as _json
import struct

WHITE = -1
RED = -65536          # 0xFFFF0000
GREEN = -16711936     # 0xFF00FF00
YELLOW = -172         # 0xFFFFFF54


class Reply:
    """One answer packet: kind + body; id, type, page, frame and instance override the head's fields."""

    def __init__(self, kind, body):
        self.kind = kind
        self.body = body
        self.id = None
        self.type = None
        self.page = None
        self.frame = None
        self.instance = None


def i8(v):
    return struct.pack('<b', v)


def i16(v):
    return struct.pack('<h', v)


def u16(v):
    return struct.pack('<H', v)


def i32(v):
    return struct.pack('<i', v)


def string(s):
    b = str(s).encode('gbk', 'replace')
    return u16(len(b)) + b


def extras(extra):
    """short count, count x (int id, byte kind, value): 0 int, 1 double, 2 string, 3 short n + n ints."""
    extra = extra or {}
    out = [i16(len(extra))]
    for key, value in extra.items():
        out.append(i32(key))
        if isinstance(value, bool) or isinstance(value, int):
            out.append(i8(0) + i32(int(value)))
        elif isinstance(value, float):
            out.append(i8(1) + struct.pack('<d', value))
        elif isinstance(value, (list, tuple)):
            out.append(i8(3) + i16(len(value)) + b''.join(i32(v) for v in value))
        else:
            out.append(i8(2) + string(value))
    return b''.join(out)


def table(cols, rows, caption="", extra=None, types=None, heads=None):
    """A table ("tb"): cols are data ids, rows lists of values (str or (str, colour))."""
    out = [b'tb', string(caption), i16(len(cols)), i16(len(rows))]
    for c, col in enumerate(cols):
        out.append(i32(col) + i16(types[c] if types else 0) + i16(0) + string(heads[c] if heads else ''))
    for c in range(len(cols)):
        for row in rows:
            cell = row[c] if c < len(row) else ''
            value, colour = cell if isinstance(cell, tuple) else (cell, WHITE)
            out.append(string(value) + i32(colour))
    if extra:
        out.append(extras(extra))
    return Reply(0, b''.join(out))


def curve(items, extra=None):
    """A curve ("cv"): items are (id, decimals, [ints]) of the same length."""
    points = len(items[0][2]) if items else 0
    out = [b'cv', i16(len(items)), i32(points)]
    for ident, decimals, values in items:
        out.append(i32(ident) + i8(decimals) + b''.join(i32(v) for v in values))
    out.append(extras(extra))
    return Reply(0, b''.join(out))


def text(ident, caption, content, type=0):
    return Reply(1, i32(ident) + i16(type) + string(caption) + string(content))


def ctrl(items, focus=0):
    """A control body: items are (id, content[, type[, colour]])."""
    out = [i16(len(items)), i16(focus)]
    for item in items:
        ident, content = item[0], item[1]
        kind = item[2] if len(item) > 2 else 0
        colour = item[3] if len(item) > 3 else WHITE
        out.append(i32(ident) + i32(kind) + i32(colour) + string(content))
    return Reply(3, b''.join(out))


def xml(s):
    """An XML body (kind 9); the app reads it as UTF-8."""
    return Reply(9, s.encode('utf-8'))


def json(obj):
    return Reply(11, _json.dumps(obj, ensure_ascii=False).encode('gbk', 'replace'))


def raw(kind, body):
    return Reply(kind, body)
