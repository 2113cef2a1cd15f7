// The built-in sign-in pages' calls, as NewLogin takes them: each request goes out on the socket as
// client.html?action=request^frameid=^pageid=^buffer=<the request's lines>; the lines of a phone and code
// (ctrlcount=2, ctrlid_0=34338) sign in. NewLogin calls back receive(<the answer, URL-encoded>) and clearpass().
function send(pageid, lines) {
  location.href = 'client.html?action=request^frameid=2054^pageid=' + pageid + '^buffer=' + encodeURIComponent(lines.join('\r\n'));
}
function getCode() {
  send(739, ['ctrlcount=1', 'ctrlid_0=34338', 'ctrlvalue_0=' + document.getElementsByName('user')[0].value, 'reqctrl=4304']);
}
function login() {
  send(1001, ['ctrlcount=2', 'ctrlid_0=34338', 'ctrlvalue_0=' + document.getElementsByName('user')[0].value,
              'ctrlid_1=34339', 'ctrlvalue_1=' + document.getElementsByName('pass')[0].value, 'reqctrl=4304']);
}
function receive(text) {  // the answer's <ret code="" msg=""/>
  var answer = decodeURIComponent(text.replace(/\+/g, ' '));
  var ret = new DOMParser().parseFromString(answer, 'text/xml').getElementsByTagName('ret')[0];
  document.getElementById('msg').textContent = ret ? ret.getAttribute('msg') : answer;
}
function clearpass() {
  document.getElementsByName('pass')[0].value = '';
}
