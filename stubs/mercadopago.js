// A local stand-in for Mercado Pago's API, used in development and tests (the real one can't be reached here).
// Start: node stubs/mercadopago.js   (env PORT, default 8090; only Node's built-in modules).
// It keeps in memory what it is sent and answers from it:
//   POST /oauth/token                          client credentials -> {access_token}
//   POST /checkout/preferences?access_token=   stores the preference -> {id, init_point, ...}
//   GET  /checkout?pref_id=                    the checkout page: the preference and a form to pay
//   POST /checkout  (pref_id, status)          makes a collection, `pending` unless `status` names another;
//                                              answers the result JSON (HTML page, or JSON if Accept asks for it)
//   GET  /collections/notifications/{id}?access_token=   {"collection":{id, external_reference, status}}
const http = require('http');
const crypto = require('crypto');

const port = Number(process.env.PORT || 8090);
const tokens = new Map(); // access token -> client_id
const preferences = new Map(); // id -> preference as sent, with its client
const collections = new Map(); // id -> collection
let seq = 0;

const esc = (s) => String(s).replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);

function send(res, status, body, type = 'application/json') {
  res.writeHead(status, { 'Content-Type': `${type}; charset=utf-8` });
  res.end(type === 'application/json' ? JSON.stringify(body) : body);
}

function page(title, body) {
  return `<!DOCTYPE html><html><head><meta charset="utf-8"><title>${esc(title)}</title></head>`
    + `<body><h1>${esc(title)}</h1><p><small>Mercado Pago de prueba (local)</small></p>${body}</body></html>`;
}

function params(req, raw) {
  if ((req.headers['content-type'] || '').includes('json')) return raw ? JSON.parse(raw) : {};
  return Object.fromEntries(new URLSearchParams(raw));
}

// the client of a known token, or null after answering 401
function client(req, res, url) {
  const auth = (req.headers.authorization || '').replace(/^Bearer /, '');
  const token = url.searchParams.get('access_token') || auth;
  if (tokens.has(token)) return tokens.get(token);
  send(res, 401, { message: 'invalid_token', status: 401 });
  return null;
}

function handle(req, res, url, p) {
  const path = url.pathname;
  if (req.method === 'POST' && path === '/oauth/token') {
    if (p.grant_type !== 'client_credentials' || !p.client_id || !p.client_secret) {
      return send(res, 400, { message: 'grant_type client_credentials, client_id and client_secret are required', status: 400 });
    }
    const token = `TEST-${crypto.randomUUID()}`;
    tokens.set(token, p.client_id);
    return send(res, 200, { access_token: token, token_type: 'bearer', expires_in: 21600, scope: 'offline_access payments' });
  }
  if (req.method === 'POST' && path === '/checkout/preferences') {
    const clientId = client(req, res, url);
    if (clientId === null) return undefined;
    if (!Array.isArray(p.items) || p.items.length === 0) return send(res, 400, { message: 'items needed', status: 400 });
    const id = `${clientId}-${crypto.randomUUID()}`;
    const pref = { ...p, id, client_id: clientId, date_created: new Date().toISOString(),
      init_point: `http://localhost:${port}/checkout?pref_id=${encodeURIComponent(id)}` };
    preferences.set(id, pref);
    return send(res, 201, pref);
  }
  if (path === '/checkout') {
    const pref = preferences.get(req.method === 'POST' ? p.pref_id : url.searchParams.get('pref_id'));
    if (!pref) return send(res, 404, page('Preferencia inexistente', ''), 'text/html');
    const amount = pref.items.reduce((sum, i) => sum + Number(i.quantity) * Number(i.unit_price), 0);
    if (req.method === 'GET') {
      const items = pref.items.map((i) => `<li>${esc(i.title)}: ${esc(i.quantity)} x ${esc(i.unit_price)} ${esc(i.currency_id)}</li>`).join('');
      const options = ['pending', 'approved', 'in_process', 'rejected'].map((s) => `<option>${s}</option>`).join('');
      return send(res, 200, page('Pagar', `<ul>${items}</ul><p>Total: ${amount}</p><form method="post" action="/checkout">`
        + `<input type="hidden" name="pref_id" value="${esc(pref.id)}">`
        + `<label>Resultado del pago <select name="status">${options}</select></label> <button type="submit">Pagar</button></form>`), 'text/html');
    }
    const collection = { id: Date.now() * 1000 + (seq++ % 1000), preference_id: pref.id, client_id: pref.client_id,
      external_reference: pref.external_reference, status: p.status || 'pending', transaction_amount: amount,
      date_created: new Date().toISOString() };
    collections.set(String(collection.id), collection);
    const result = { collection_id: String(collection.id), collection_status: collection.status,
      external_reference: collection.external_reference, preference_id: pref.id };
    if ((req.headers.accept || '').includes('application/json')) return send(res, 201, result);
    return send(res, 201, page('Resultado del pago', '<p>Copie este resultado en el campo del carrito:</p>'
      + `<pre>${esc(JSON.stringify(result))}</pre>`), 'text/html');
  }
  const found = /^\/collections\/notifications\/([^/]+)$/.exec(path);
  if (req.method === 'GET' && found) {
    const clientId = client(req, res, url);
    if (clientId === null) return undefined;
    const c = collections.get(decodeURIComponent(found[1]));
    if (!c || c.client_id !== clientId) return send(res, 404, { message: 'collection not found', status: 404 });
    return send(res, 200, { collection: { id: c.id, external_reference: c.external_reference, status: c.status,
      preference_id: c.preference_id, transaction_amount: c.transaction_amount, date_created: c.date_created } });
  }
  return send(res, 404, { message: `no handler for ${req.method} ${path}`, status: 404 });
}

http.createServer((req, res) => {
  let raw = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, `http://localhost:${port}`);
    console.log(new Date().toISOString(), req.method, url.pathname);
    try {
      handle(req, res, url, params(req, raw));
    } catch (e) {
      send(res, 400, { message: String(e.message), status: 400 });
    }
  });
}).listen(port, () => console.log(`Mercado Pago stand-in on http://localhost:${port}`));
