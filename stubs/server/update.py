"""Stand-in for the update service: the app's update check (head type 0x110000, page 0xff00) asks with
app_version=...&logo_version=...&protocol=... and reads the answer as its file list (filelist.xml).

The list is computed from DATA_DIR/update.json (version, purpose and the files of that version): the files
when the data names a version other than the app's, none when the app already has it. The app compares the
versions itself and offers the update for a newer one.
"""
import json
import os
import re
import urllib.parse

import proto
from xml.sax.saxutils import escape, quoteattr

UPDATE_TYPE = 0x110000
RESOURCE = 7                     # body kind the app reads as the update resource (StuffResourceStruct, page 8889)
UPDATE_INSTANCE = 8889           # the instance the app's update manager waits on
release = {}


def load(data_dir):
    path = os.path.join(data_dir, 'update.json')
    release.clear()
    if os.path.exists(path):
        with open(path, encoding='utf-8') as f:
            release.update(json.load(f))


def file_list(params):
    """The filelist XML for the request's parameters."""
    out = ['<filelist protocol=%s>' % quoteattr(params.get('protocol', '1'))]
    version = release.get('version')
    if version and version != params.get('app_version'):
        for f in release.get('files', []):
            out.append('<file>')
            out.append('<updateid>%s</updateid>' % escape(str(f.get('updateid', ''))))
            for tag, value in (('type', f.get('type')), ('appletversion', version), ('option', f.get('option')),
                               ('purpose', f.get('purpose', release.get('purpose'))),
                               ('filename', f.get('filename')), ('url', f.get('url')), ('tip', f.get('tip'))):
                out.append('<%s>%s</%s>' % (tag, escape(value or ''), tag))
            out.append('</file>')
    out.append('</filelist>')
    return ''.join(out)


def check(req):
    body = req.raw + req.text.encode('latin-1')
    found = re.search(rb'app_version=[^\x00]*', body)
    params = dict(urllib.parse.parse_qsl(found.group(0).decode('latin-1'))) if found else {}
    reply = proto.raw(RESOURCE, file_list(params).encode('utf-8'))
    reply.instance = UPDATE_INSTANCE
    return reply


def register(server):
    server.head_type(UPDATE_TYPE, check)
