"""Stand-in for the company's servers, http://corp-portal.example (portal log-in and management site)
and http://service.example (events and coupon check service), for tests and tries on this machine.
The app reaches it as an HTTP proxy (JVM http.proxyHost/http.proxyPort); plain requests work too.
Usage: server.py PORT (0 for a free one); prints the port it listens on, on 127.0.0.1."""
import base64
import html
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

# (company, user) -> password
USERS = {('calnovik', 'zhangsan'): '123456', ('calnovik', 'lisi'): 'abc'}
# event id -> (event name, {ticket: holder})
EVENTS = {'3': ('年终庆典', {'T1001': '王五', 'T1002': '赵六', 'T1003': '孙七'})}
# coupon -> what it is worth
COUPONS = {'C2001': '满100减20代金券', 'C2002': '9折优惠券', 'C2003': '免费咖啡券'}
used = set()


def b64(text):
    return base64.b64encode(text.encode('utf-8')).decode('ascii')


def logged_in(f):
    password = f.get('password')
    return password is not None and USERS.get((f.get('corpname'), f.get('username'))) == password


def login(f):
    ok = logged_in(f)
    if f.get('isRedirect') != '1':
        return '1' if ok else '0'
    if not ok:
        return '<html><body><h1>登录失败</h1></body></html>'
    return '<html><body><h1>%s 管理网站</h1><p>欢迎您，%s</p></body></html>' % (
        html.escape(f['corpname']), html.escape(f['username']))


def events_check(f):
    event = EVENTS.get(f.get('eventid'))
    ticket = f.get('ticket')
    if not logged_in(f):
        status, items = '0', [('原因', '登录信息无效')]
    elif event is None or ticket not in event[1]:
        status, items = '0', [('原因', '门票不存在'), ('票号', ticket or '')]
    elif ('ticket', f['eventid'], ticket) in used:
        status, items = '0', [('原因', '该门票已检票'), ('票号', ticket)]
    else:
        used.add(('ticket', f['eventid'], ticket))
        status, items = '1', [('活动', event[0]), ('票号', ticket), ('持票人', event[1][ticket])]
    items.append(('备注', f.get('comment', '')))
    # the app reads an item with an empty value as malformed, so those are left out
    return status + '|' + ';'.join('%s,%s' % (b64(n), b64(v)) for n, v in items if v)


def coupon_check(f):
    coupon = f.get('coupon')
    if not logged_in(f):
        return '审核失败：登录信息无效'
    if coupon not in COUPONS:
        return '审核失败：优惠券 %s 不存在' % coupon
    if ('coupon', coupon) in used:
        return '审核失败：优惠券 %s 已使用' % coupon
    used.add(('coupon', coupon))
    return '审核通过：%s（%s）' % (COUPONS[coupon], coupon)


ROUTES = {'/Page/ManagerLoginPort': login, '/Page/subQRCode': events_check, '/Page/MydiscountCkd': coupon_check}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body):
        url = urlsplit(self.path)
        fields = dict(parse_qsl(url.query, keep_blank_values=True))
        fields.update(parse_qsl(body, keep_blank_values=True))
        route = ROUTES.get(url.path)
        data = route(fields).encode('utf-8') if route else b'not found'
        self.send_response(200 if route else 404)
        self.send_header('Content-Type', 'text/html; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer('')

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8'))

    def log_message(self, fmt, *args):
        sys.stderr.write('stub: %s\n' % (fmt % args))


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
