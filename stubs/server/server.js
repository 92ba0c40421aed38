/*
 * Stand-in of the app's backend and lobby socket, for manual runs on this machine. It is NOT the
 * real server: everything lives in memory and is computed from the requests and from rounds that
 * draw by themselves (random results, each type in its own form). No canned answers.
 *
 *   npm --prefix stubs/server install && node stubs/server/server.js     (PORT env, default 8686)
 *
 * HTTP: GET /api/<Service.method>?uid&token&lang&... -> {"code":0,"msg":"","info":[ {...} ]};
 * errors have code != 0 and a msg. uid is the user (missing uid: code 700); token and lang are
 * accepted and not checked (answers are in Chinese). Also GET /pay (order page) and
 * GET /logo/<type>.png (an 8x8 solid-colour icon), GET /portal/page/lottery?lotteryType (play rules).
 * Anything else: 404.
 *
 * Money: a user's balance is kept in RAW units, shown by the app as raw / 10 ("%.2f"). Every uid
 * starts with raw 100000 (10000.00 shown). Bet amounts (Lottery.betting money), total_money,
 * total_profit, award money and the moneyChange "money" are in SHOWN units (a bet of 20 takes
 * raw 200). left_coin is raw.
 *
 * Shapes (info[0] of each call):
 *  Lottery.getLotteryList?scene=live|game
 *    {lotteryList:[{lotteryType:"0",name:"游戏中心",logo}, {lotteryType:"6",name,logo}, ...]}  ("game": no "0")
 *  Lottery.getBetViewInfo?lotteryType[&liveuid]  (the current round)
 *    {lotteryType, name, logo, issue, time (s left until the draw), sealingTim (5: no bets in the
 *     last 5 s), period (s), left_coin ("100000"), lobbyServer ("ws://127.0.0.1:8686/lobby"),
 *     music:"", lastResult:{<result>} (or null),
 *     ways:[{title:"大", st:"1.98", group:"大小"}, ...]}
 *    ways = the bet options of the type: title is what Lottery.betting sends in `way` and what wins
 *    when it is one of the draw's results_data_zh words; st = odds (a win pays amount * st);
 *    group = the option's group, in display order.
 *  <result> (LotteryResBean) {issue, lotteryType, open_time (s), open_result, open_result_zh,
 *     results_data (JSON array text or null), results_data_zh (JSON array text of the winning
 *     words), spare_2 (JSON array text), hands ([{name, cards:[...], point}], card games only)}
 *     6/11  时时彩: open_result 5 digits 0-9 "3,8,1,9,5"; sum > 22 大; 龙 first > last, 虎 <, 和 =;
 *           words [大|小, 单|双, 龙|虎|和]; spare_2 ["26","大","双","虎"]
 *     7/8/32 六合彩: 7 distinct numbers 1-49, the 7th is the special: > 24 大, parity, colour
 *           红|蓝|绿 (the app's colour sets); words [大|小, 单|双, 红|蓝|绿]; spare_2 = 7 zodiacs
 *     9/14  赛车: the 10 cars 1-10 in finishing order; the first: > 5 大, parity; words [大|小, 单|双];
 *           spare_2 one joined word ["大单"]
 *     26/27 快三: 3 dice sorted "2,3,5"; sum >= 11 大, parity, 豹子 for a triple; words [大|小, 单|双(, 豹子)]
 *     30    轮盘: one number 0-36; open_result_zh "17,黑,小,单,13-24" (number first); words
 *           [大|小, 红|黑, 单|双, 1-12|13-24|25-36], or ["0"]
 *     cards ("♠A", "♥10", "♦K"): open_result = all cards, hand by hand; spare_2 = the hands, each its
 *           cards joined by a space; results_data = one line per hand ("闲 7点")
 *     28 百家乐 闲 then 庄, 2 cards (a third when the hand is 0-5 and no side has 8/9): open_result_zh
 *           庄胜|闲胜|和 (+庄对/闲对); words [庄|闲|和(, 庄对)(, 闲对)]
 *     29 炸金花 玩家一/二/三, 3 cards each: open_result_zh the winner "玩家二"; words [winner]
 *     31 龙虎 one card each (A low): open_result_zh 龙|虎|和; words the same
 *     40 三公 庄 then 闲, 3 cards each, point = sum mod 10 (10/J/Q/K count 0), three faces 三公 beat
 *           all: open_result_zh 庄胜|闲胜|和; words [庄|闲|和]
 *     10 牛牛 红方 then 蓝方, 5 cards each: open_result "红方胜,红方牛8,蓝方牛3,双" (winner, the
 *           sides' niu, parity of the winner's niu); words [红方胜|蓝方胜, 单|双]
 *  Lottery.getOpenHistory?lotteryType&page, Lottery.getOpenAwardList?lotteryType&limit&page
 *    {list:[<result>...]} newest first; page size 20 (getOpenAwardList: limit); page 0 and 1 are both the first page
 *  Lottery.betting?lotteryType&money=[20.0,100.0]&way=["大","单"]&time&issue&serverWay&flag
 *    -> {left_coin:"97600", issue}; errors: unknown type, stale issue (1002), sealed (1003),
 *    bad option/amount (1004, each amount 1-50000), too little balance (1001)
 *  Lottery.getBetList?lotteryType&status(-1 all|0|1)&start_time&end_time (ms)&page (1 first, 20 a page)
 *    {list:[{id, issue, lotteryType, name, time (s), total_money:"120.00", state:"0" open|"1" settled,
 *     total_profit:"39.60", detail:{money:["20.00","100.00"], way:["大","单"]}}]} newest first
 *  Charge.getChargeConfig -> see chargeConfig() below:
 *    {data:[{countryCode:"CN", countryName:"中国", chargeClass:[{id, name, models:[{id, name,
 *       subContent:[{type, viewType, content:{...}}]}]}]}],
 *     withdrawInfo:{isWithdrawable, msg, jump}}
 *    sub-content types: channelClass {channelID, curreny_unit, exchange_rate, discount_type (0|1|2),
 *    discount_each_base, discount_each_give, discount_rate, discount_maxamount, tip};
 *    chosseAmountClass {openCustom, quick_amount:[{title:"100.00", subTitle:"送2.00"|""}],
 *    amountRange:["10","5000"]}; richtextClass {viewString (HTML)} (in every model); reqClass {tip};
 *    transferClass {tip}; insteadClass {tip, viewString}; balance {balance: shown balance "10000.00"}.
 *    A charge class's viewType (1, 2, 3, 5, 6) is that of its channelClass/insteadClass entries.
 *  Charge.newOrder?money&channel_id&order_id&remark -> {orderId, money, turnUrl, payType}:
 *    payType "aliPay" (channel 1: turnUrl is an Alipay order string) or "web" (turnUrl
 *    http://127.0.0.1:8686/pay?order=..&money=..); money outside the channel's amountRange: code 1
 *  Lottery.getLuckyDrawRecord?type&page -> {list:[{id, uid, name, lotteryType, game, issue,
 *    prize:"196.00", time (s)}]}: the server's record of every winning bet; type "0" the top
 *    list (biggest prize first), "1" all (newest first); page size 20, page 0 and 1 the first.
 *
 * WebSocket ws://127.0.0.1:8686/lobby?uid&token, JSON text {"event":<name>,"data":{...}}:
 *  server -> client: openAward {lotteryType, name, <result>} to all when a round draws;
 *    lotterySync {lotteryInfo:{lotteryType, time, sealingTim, issue}} in answer to a sync;
 *    moneyChange {money (shown), coin (raw)} to the user's sockets on every balance change;
 *    award {money (shown), lotteryType, issue} to a winner; barrage {type:1, name, color (int
 *    0xRRGGBB), content (HTML)} to all after a win.
 *  client -> server: {"event":"lotterySync","data":{"lotteryType":"26"}}
 */
'use strict';
const http = require('http');
const zlib = require('zlib');
const { WebSocketServer } = require('ws');

const PORT = Number(process.env.PORT) || 8686;
const HOST = '127.0.0.1';
const BASE = `http://${HOST}:${PORT}`;
const SEALING = 5;
const START_RAW = 100000;
const PAGE = 20;

const now = () => Math.floor(Date.now() / 1000);
const rnd = (n) => Math.floor(Math.random() * n);
const shown = (raw) => (raw / 10).toFixed(2);
const shuffle = (a) => { for (let i = a.length - 1; i > 0; i--) { const j = rnd(i + 1); [a[i], a[j]] = [a[j], a[i]]; } return a; };
const range = (a, b) => Array.from({ length: b - a + 1 }, (_, i) => a + i);
const pageOf = (list, page, size) => { const p = Math.max(1, parseInt(page, 10) || 1); return list.slice((p - 1) * size, p * size); };

// ---- games and their bet options ----
const o = (group, odds, ...titles) => titles.map((title) => ({ title, st: odds, group }));
const OPTIONS = {
  ssc: [...o('大小', '1.98', '大', '小'), ...o('单双', '1.98', '单', '双'), ...o('龙虎', '1.98', '龙', '虎'), ...o('龙虎', '9', '和')],
  lhc: [...o('大小', '1.98', '大', '小'), ...o('单双', '1.98', '单', '双'), ...o('波色', '2.8', '红', '蓝', '绿')],
  sc: [...o('冠军大小', '1.98', '大', '小'), ...o('冠军单双', '1.98', '单', '双')],
  k3: [...o('大小', '1.96', '大', '小'), ...o('单双', '1.96', '单', '双'), ...o('豹子', '24', '豹子')],
  roulette: [...o('大小', '1.98', '大', '小'), ...o('颜色', '1.98', '红', '黑'), ...o('单双', '1.98', '单', '双'),
    ...o('打', '2.9', '1-12', '13-24', '25-36'), ...o('零', '35', '0')],
  bjl: [...o('庄闲', '1.95', '庄'), ...o('庄闲', '2', '闲'), ...o('庄闲', '8', '和'), ...o('对子', '11', '庄对', '闲对')],
  zjh: o('玩家', '2.85', '玩家一', '玩家二', '玩家三'),
  lh: [...o('龙虎', '1.97', '龙', '虎'), ...o('龙虎', '8', '和')],
  sg: [...o('庄闲', '1.95', '庄', '闲'), ...o('庄闲', '8', '和')],
  niuniu: [...o('胜方', '1.95', '红方胜', '蓝方胜'), ...o('单双', '1.95', '单', '双')],
};
const GAMES = {
  6: { name: '极速时时彩', period: 45, form: 'ssc' }, 7: { name: '香港六合彩', period: 60, form: 'lhc' },
  8: { name: '极速六合彩', period: 40, form: 'lhc' }, 9: { name: '北京赛车', period: 60, form: 'sc' },
  10: { name: '百人牛牛', period: 40, form: 'niuniu' }, 11: { name: '重庆时时彩', period: 60, form: 'ssc' },
  14: { name: '极速赛车', period: 40, form: 'sc' }, 26: { name: '极速快三', period: 35, form: 'k3' },
  27: { name: '江苏快三', period: 55, form: 'k3' }, 28: { name: '百家乐', period: 35, form: 'bjl' },
  29: { name: '炸金花', period: 35, form: 'zjh' }, 30: { name: '欧洲轮盘', period: 40, form: 'roulette' },
  31: { name: '龙虎斗', period: 30, form: 'lh' }, 32: { name: '台湾六合彩', period: 50, form: 'lhc' },
  40: { name: '三公', period: 30, form: 'sg' },
};
const logo = (type) => `${BASE}/logo/${type}.png`;

// ---- draws: each form's result, in the shape the app's records and trend read ----
const SUITS = ['♠', '♥', '♣', '♦'];
const RANK = ['', 'A', '2', '3', '4', '5', '6', '7', '8', '9', '10', 'J', 'Q', 'K'];
const deck = () => shuffle(SUITS.flatMap((s, si) => range(1, 13).map((r) => ({ s: si, r, t: s + RANK[r] }))));
const LHC_RED = [1, 2, 7, 8, 12, 13, 18, 19, 23, 24, 29, 30, 34, 35, 40, 45, 46];
const LHC_BLUE = [3, 4, 9, 10, 14, 15, 20, 25, 26, 31, 36, 37, 41, 42, 47, 48];
const ROULETTE_RED = [1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36];
const ZODIAC = '鼠牛虎兔龙蛇马羊猴鸡狗猪';
const zodiac = (n) => ZODIAC[(5 - ((n - 1) % 12) + 12) % 12]; // 1 is this year's animal (蛇)
const size = (big) => (big ? '大' : '小');
const parity = (n) => (n % 2 ? '单' : '双');
const baccaratPoint = (cards) => cards.reduce((a, c) => a + (c.r >= 10 ? 0 : c.r), 0) % 10;

function niu(cards) { // best niu of 5 cards: 0 none, 10 牛牛
  const v = cards.map((c) => Math.min(c.r, 10));
  const total = v.reduce((a, b) => a + b, 0);
  let best = 0;
  for (let i = 0; i < 5; i++) for (let j = i + 1; j < 5; j++) for (let k = j + 1; k < 5; k++) {
    if ((v[i] + v[j] + v[k]) % 10 === 0) best = Math.max(best, (total - v[i] - v[j] - v[k]) % 10 || 10);
  }
  return best;
}
const niuName = (n) => (n === 0 ? '无牛' : n === 10 ? '牛牛' : '牛' + n);

function zjhKey(cards) { // [category, ranks...]: 豹子 5, 顺金 4, 金花 3, 顺子 2, 对子 1, 散牌 0; A high
  const r = cards.map((c) => (c.r === 1 ? 14 : c.r)).sort((a, b) => b - a);
  const flush = cards.every((c) => c.s === cards[0].s);
  const straight = r[0] - r[1] === 1 && r[1] - r[2] === 1;
  if (r[0] === r[2]) return [5, ...r];
  if (straight) return [flush ? 4 : 2, ...r];
  if (flush) return [3, ...r];
  if (r[0] === r[1] || r[1] === r[2]) return [1, r[1], r[0] === r[1] ? r[2] : r[0]];
  return [0, ...r];
}
const ZJH_NAMES = ['散牌', '对子', '顺子', '金花', '顺金', '豹子'];
const cmp = (a, b) => { for (let i = 0; i < a.length; i++) if (a[i] !== b[i]) return a[i] - b[i]; return 0; };

function cardResult(hands, zh, words, extra = {}) {
  return {
    open_result: hands.flatMap((h) => h.cards).join(','),
    open_result_zh: zh, words,
    spare_2: hands.map((h) => h.cards.join(' ')),
    results_data: hands.map((h) => `${h.name} ${h.point}`),
    hands, ...extra,
  };
}

const DRAW = {
  ssc() {
    const d = range(1, 5).map(() => rnd(10));
    const sum = d.reduce((a, b) => a + b, 0);
    const words = [size(sum > 22), parity(sum), d[0] > d[4] ? '龙' : d[0] < d[4] ? '虎' : '和'];
    return { open_result: d.join(','), words, spare_2: [String(sum), ...words] };
  },
  lhc() {
    const n = shuffle(range(1, 49)).slice(0, 7);
    const sp = n[6];
    const words = [size(sp > 24), parity(sp), LHC_RED.includes(sp) ? '红' : LHC_BLUE.includes(sp) ? '蓝' : '绿'];
    return { open_result: n.join(','), words, spare_2: n.map(zodiac) };
  },
  sc() {
    const n = shuffle(range(1, 10));
    const words = [size(n[0] > 5), parity(n[0])];
    return { open_result: n.join(','), words, spare_2: [words.join('')] };
  },
  k3() {
    const d = range(1, 3).map(() => 1 + rnd(6)).sort((a, b) => a - b);
    const sum = d[0] + d[1] + d[2];
    const words = [size(sum >= 11), parity(sum)];
    if (d[0] === d[2]) words.push('豹子');
    return { open_result: d.join(','), words, spare_2: [String(sum)] };
  },
  roulette() {
    const n = rnd(37);
    const words = n === 0 ? ['0'] : [size(n > 18), ROULETTE_RED.includes(n) ? '红' : '黑', parity(n),
      n <= 12 ? '1-12' : n <= 24 ? '13-24' : '25-36'];
    return { open_result: String(n), open_result_zh: n === 0 ? '0' : [n, ...words].join(','), words, spare_2: words };
  },
  bjl() {
    const dk = deck();
    const p = [dk.pop(), dk.pop()];
    const b = [dk.pop(), dk.pop()];
    if (baccaratPoint(p) < 8 && baccaratPoint(b) < 8) { // no natural: a hand of 0-5 takes a third card
      if (baccaratPoint(p) <= 5) p.push(dk.pop());
      if (baccaratPoint(b) <= 5) b.push(dk.pop());
    }
    const pp = baccaratPoint(p); const bp = baccaratPoint(b);
    const win = bp > pp ? '庄' : pp > bp ? '闲' : '和';
    const words = [win];
    if (b[0].r === b[1].r) words.push('庄对');
    if (p[0].r === p[1].r) words.push('闲对');
    const hands = [{ name: '闲', cards: p.map((c) => c.t), point: pp + '点' }, { name: '庄', cards: b.map((c) => c.t), point: bp + '点' }];
    return cardResult(hands, [win === '和' ? '和' : win + '胜', ...words.slice(1)].join(','), words);
  },
  zjh() {
    const dk = deck();
    const names = ['玩家一', '玩家二', '玩家三'];
    const cards = names.map(() => [dk.pop(), dk.pop(), dk.pop()]);
    const keys = cards.map(zjhKey);
    let w = 0;
    for (let i = 1; i < 3; i++) if (cmp(keys[i], keys[w]) > 0) w = i;
    const hands = names.map((name, i) => ({ name, cards: cards[i].map((c) => c.t), point: ZJH_NAMES[keys[i][0]] }));
    return cardResult(hands, names[w], [names[w]]);
  },
  lh() {
    const dk = deck();
    const d = dk.pop(); const t = dk.pop();
    const win = d.r > t.r ? '龙' : d.r < t.r ? '虎' : '和';
    return cardResult([{ name: '龙', cards: [d.t], point: RANK[d.r] }, { name: '虎', cards: [t.t], point: RANK[t.r] }], win, [win]);
  },
  sg() {
    const dk = deck();
    const score = (h) => (h.every((c) => c.r > 10) ? 10 : baccaratPoint(h));
    const b = [dk.pop(), dk.pop(), dk.pop()]; const p = [dk.pop(), dk.pop(), dk.pop()];
    const bs = score(b); const ps = score(p);
    const win = bs > ps ? '庄' : ps > bs ? '闲' : '和';
    const pt = (s) => (s === 10 ? '三公' : s + '点');
    const hands = [{ name: '庄', cards: b.map((c) => c.t), point: pt(bs) }, { name: '闲', cards: p.map((c) => c.t), point: pt(ps) }];
    return cardResult(hands, win === '和' ? '和' : win + '胜', [win]);
  },
  niuniu() {
    const dk = deck();
    const red = range(1, 5).map(() => dk.pop()); const blue = range(1, 5).map(() => dk.pop());
    const rn = niu(red); const bn = niu(blue);
    const top = (h) => Math.max(...h.map((c) => c.r * 4 + (3 - c.s)));
    const redWins = rn > bn || (rn === bn && top(red) > top(blue));
    const words = [redWins ? '红方胜' : '蓝方胜', parity(redWins ? rn : bn)];
    const hands = [{ name: '红方', cards: red.map((c) => c.t), point: niuName(rn) }, { name: '蓝方', cards: blue.map((c) => c.t), point: niuName(bn) }];
    const r = cardResult(hands, '', words);
    r.open_result = [words[0], '红方' + niuName(rn), '蓝方' + niuName(bn), words[1]].join(',');
    r.open_result_zh = words.join(',');
    return r;
  },
};

// ---- rounds ----
const pad = (n, w) => String(n).padStart(w, '0');
function issueOf(end, period) { // yyyymmdd + the round's number in that day, e.g. 202506150412
  const d = new Date(end * 1000);
  const dayStart = new Date(d.getFullYear(), d.getMonth(), d.getDate()).getTime() / 1000;
  return `${d.getFullYear()}${pad(d.getMonth() + 1, 2)}${pad(d.getDate(), 2)}${pad(Math.ceil((end - dayStart) / period), 4)}`;
}
function makeResult(type, issue, time) {
  const r = DRAW[GAMES[type].form]();
  const item = {
    issue, lotteryType: String(type), open_time: time, open_result: r.open_result,
    open_result_zh: r.open_result_zh !== undefined ? r.open_result_zh : r.words.join(','),
    results_data: JSON.stringify(r.results_data || r.words), results_data_zh: JSON.stringify(r.words),
    spare_2: JSON.stringify(r.spare_2),
  };
  if (r.hands) item.hands = r.hands;
  return item;
}

const rounds = {};
for (const type of Object.keys(GAMES)) {
  const { period } = GAMES[type];
  const end = (Math.floor(now() / period) + 1) * period;
  const history = []; // newest first; seeded with the 30 rounds drawn before the start
  for (let k = 30; k >= 1; k--) history.unshift(makeResult(type, issueOf(end - k * period, period), end - k * period));
  rounds[type] = { end, issue: issueOf(end, period), history };
}
const roundInfo = (type) => ({ lotteryType: String(type), time: Math.max(0, rounds[type].end - now()), sealingTim: SEALING, issue: rounds[type].issue });

// ---- users, bets, lucky-draw records ----
const users = {};
const user = (uid) => (users[uid] = users[uid] || { uid, name: '用户' + uid, raw: START_RAW, betTotal: 0 });
const bets = []; // newest last
const luckyRecords = [];

function changeMoney(u, deltaRaw) {
  u.raw = Math.round(u.raw + deltaRaw);
  sendTo(u.uid, 'moneyChange', { money: shown(u.raw), coin: String(u.raw) });
}

function settle(type, issue, item) {
  const words = JSON.parse(item.results_data_zh);
  const odds = Object.fromEntries(OPTIONS[GAMES[type].form].map((op) => [op.title, Number(op.st)]));
  const after = [];
  for (const bet of bets) {
    if (bet.lotteryType !== String(type) || bet.issue !== issue || bet.state !== '0') continue;
    const profit = bet.money.reduce((a, m, i) => a + (words.includes(bet.way[i]) ? m * odds[bet.way[i]] : 0), 0);
    bet.state = '1';
    bet.profit = Math.round(profit * 100) / 100;
    if (profit > 0) after.push(bet);
  }
  return () => after.forEach((bet) => { // sent after the openAward
    const u = user(bet.uid);
    const prize = bet.profit.toFixed(2);
    changeMoney(u, bet.profit * 10);
    sendTo(u.uid, 'award', { money: prize, lotteryType: String(type), issue });
    luckyRecords.push({ id: luckyRecords.length + 1, uid: u.uid, name: u.name, lotteryType: String(type), game: GAMES[type].name, issue, prize, time: now() });
    broadcast('barrage', { type: 1, name: u.name, color: 0xFFD700,
      content: `<font color='#FFD700'>${u.name}</font> 在${GAMES[type].name}中奖 <font color='#FF4040'>${prize}</font>` });
  });
}

function tick() {
  for (const type of Object.keys(GAMES)) {
    const r = rounds[type];
    const { period, name } = GAMES[type];
    while (now() >= r.end) {
      const item = makeResult(type, r.issue, r.end);
      r.history.unshift(item);
      if (r.history.length > 500) r.history.pop();
      const awards = settle(type, r.issue, item);
      r.end += period;
      r.issue = issueOf(r.end, period);
      broadcast('openAward', { name, ...item });
      awards();
    }
  }
}

// ---- charge config ----
const CLASSES = [ // one viewType per class
  { id: 1, name: '在线支付', viewType: 2 }, { id: 2, name: '银行转账', viewType: 1 }, { id: 3, name: '代理充值', viewType: 3 },
  { id: 4, name: 'VIP充值', viewType: 5 }, { id: 5, name: 'USDT', viewType: 6 },
];
const CHANNELS = [
  { id: 1, cls: 1, name: '支付宝', payType: 'aliPay', min: 10, max: 5000, quick: [50, 100, 200, 500, 1000, 5000], discount: { type: 1, base: 100, give: 200 } },
  { id: 2, cls: 1, name: '微信支付', payType: 'web', min: 10, max: 3000, quick: [30, 100, 300, 1000, 3000], discount: { type: 2, rate: 1.5, max: 50 } },
  { id: 3, cls: 1, name: '网银支付', payType: 'web', min: 100, max: 50000, quick: [100, 500, 1000, 5000, 10000], req: true },
  { id: 4, cls: 2, name: '银行卡转账', payType: 'web', min: 100, max: 100000, quick: [100, 1000, 10000] },
  { id: 6, cls: 4, name: 'VIP通道', payType: 'web', min: 1000, max: 200000, quick: [1000, 5000, 20000] },
  { id: 7, cls: 5, name: 'USDT-TRC20', payType: 'web', min: 10, max: 10000, quick: [10, 50, 100, 500], unit: '$', rate: '0.14' },
];
const gift = (ch, amount) => (!ch.discount ? 0 : ch.discount.type === 1 ? amount / ch.discount.base * ch.discount.give / 100
  : Math.min(amount * ch.discount.rate / 100, ch.discount.max));
const rich = (html, viewType) => ({ type: 'richtextClass', viewType, content: { viewString: html } });

function channelModel(ch, viewType, u) {
  const d = ch.discount || { type: 0 };
  const sub = [{ type: 'channelClass', viewType, content: {
    channelID: ch.id, curreny_unit: ch.unit || '¥', exchange_rate: ch.rate || '1', discount_type: d.type,
    discount_each_base: d.base || 0, discount_each_give: d.give || 0, discount_rate: d.rate || 0, discount_maxamount: d.max || 0,
    tip: `${ch.name}：单笔 ${ch.min} - ${ch.max}，到账后自动加入余额` } }];
  if (viewType === 5) sub.push({ type: 'balance', viewType, content: { balance: shown(u.raw) } });
  if (ch.req) sub.push({ type: 'reqClass', viewType, content: { tip: '请使用本人银行卡付款' } });
  if (viewType === 1) sub.push({ type: 'transferClass', viewType, content: { tip: '收款银行：中国银行 6217 0000 0000 0000，户名：某某科技' } });
  sub.push({ type: 'chosseAmountClass', viewType, content: {
    openCustom: true, amountRange: [String(ch.min), String(ch.max)],
    quick_amount: ch.quick.map((a) => ({ title: a.toFixed(2), subTitle: gift(ch, a) > 0 ? '送' + gift(ch, a).toFixed(2) : '' })) } });
  sub.push(rich(`<p><b>${ch.name}</b>充值说明：</p><p>1. 单笔金额 ${ch.min} - ${ch.max}。</p><p>2. 支付完成后请勿重复提交。</p>`, viewType));
  return { id: ch.id, name: ch.name, subContent: sub };
}

function chargeConfig(u) {
  const chargeClass = CLASSES.map((c) => ({ id: c.id, name: c.name, models: c.viewType === 3
    ? [{ id: 5, name: '官方代理', subContent: [
      { type: 'insteadClass', viewType: 3, content: { tip: '联系官方代理充值，24小时在线',
        viewString: '<p>代理QQ：10000</p><p>代理微信：agent_' + u.uid + '</p>' } },
      rich('<p>代理充值到账后请核对余额。</p>', 3)] }]
    : CHANNELS.filter((ch) => ch.cls === c.id).map((ch) => channelModel(ch, c.viewType, u)) }));
  const need = Math.max(0, 100 - u.betTotal);
  return {
    data: [{ countryCode: 'CN', countryName: '中国', chargeClass }],
    withdrawInfo: { isWithdrawable: need === 0, msg: need === 0 ? '可以提现' : `还需完成 ${need.toFixed(2)} 投注流水才可提现`, jump: 'albetix://gamecenter' },
  };
}

// ---- HTTP API ----
const err = (code, msg) => ({ code, msg });
const API = {
  'Lottery.getLotteryList'(q) {
    const list = Object.keys(GAMES).map((t) => ({ lotteryType: t, name: GAMES[t].name, logo: logo(t) }));
    if (q.scene !== 'game') list.unshift({ lotteryType: '0', name: '游戏中心', logo: logo(0) });
    return { lotteryList: list };
  },
  'Lottery.getBetViewInfo'(q, u) {
    const g = GAMES[q.lotteryType];
    if (!g) return err(1, '彩种不存在');
    const r = rounds[q.lotteryType];
    return { ...roundInfo(q.lotteryType), name: g.name, logo: logo(q.lotteryType), period: g.period, left_coin: String(u.raw),
      lobbyServer: `ws://${HOST}:${PORT}/lobby`, music: '', lastResult: r.history[0] || null, ways: OPTIONS[g.form] };
  },
  'Lottery.getOpenHistory'(q) {
    if (!GAMES[q.lotteryType]) return err(1, '彩种不存在');
    return { list: pageOf(rounds[q.lotteryType].history, q.page, PAGE) };
  },
  'Lottery.getOpenAwardList'(q) {
    if (!GAMES[q.lotteryType]) return err(1, '彩种不存在');
    return { list: pageOf(rounds[q.lotteryType].history, q.page, Math.max(1, parseInt(q.limit, 10) || PAGE)) };
  },
  'Lottery.betting'(q, u) {
    const g = GAMES[q.lotteryType];
    if (!g) return err(1, '彩种不存在');
    const r = rounds[q.lotteryType];
    if (q.issue !== r.issue) return err(1002, `第${q.issue}期已截止，当前为第${r.issue}期`);
    if (r.end - now() <= SEALING) return err(1003, '本期已封盘，请等待下一期');
    let money; let way;
    try { money = JSON.parse(q.money).map(Number); way = JSON.parse(q.way).map(String); } catch (e) { return err(1004, '投注内容无效'); }
    const titles = OPTIONS[g.form].map((op) => op.title);
    if (!money.length || money.length !== way.length || way.some((w) => !titles.includes(w))) return err(1004, '投注项无效');
    if (money.some((m) => !(m >= 1 && m <= 50000))) return err(1004, '单注金额须在 1 - 50000 之间');
    const total = money.reduce((a, b) => a + b, 0);
    if (total * 10 > u.raw) return err(1001, '余额不足');
    bets.push({ id: bets.length + 1, uid: u.uid, lotteryType: String(q.lotteryType), issue: r.issue, money, way, total, state: '0', profit: 0, time: now() });
    u.betTotal += total;
    changeMoney(u, -total * 10);
    return { left_coin: String(u.raw), issue: r.issue };
  },
  'Lottery.getBetList'(q, u) {
    const from = Number(q.start_time) || 0; const to = Number(q.end_time) || Infinity;
    const list = bets.filter((b) => b.uid === u.uid && (!q.lotteryType || b.lotteryType === q.lotteryType)
      && (q.status === '0' || q.status === '1' ? b.state === q.status : true) && b.time * 1000 >= from && b.time * 1000 <= to).reverse();
    return { list: pageOf(list, q.page, PAGE).map((b) => ({
      id: b.id, issue: b.issue, lotteryType: b.lotteryType, name: GAMES[b.lotteryType].name, time: b.time,
      total_money: b.total.toFixed(2), state: b.state, total_profit: b.profit.toFixed(2),
      detail: { money: b.money.map((m) => m.toFixed(2)), way: b.way } })) };
  },
  'Charge.getChargeConfig'(q, u) { return chargeConfig(u); },
  'Charge.newOrder'(q, u) {
    const ch = CHANNELS.find((c) => String(c.id) === q.channel_id);
    if (!ch) return err(1, '支付通道不存在');
    const money = Number(q.money);
    if (!(money >= ch.min && money <= ch.max)) return err(1, `充值金额须在 ${ch.min} - ${ch.max} 之间`);
    const orderId = q.order_id || `${Date.now()}${pad(rnd(1000), 3)}`;
    if (ch.payType === 'aliPay') {
      const biz = JSON.stringify({ out_trade_no: orderId, total_amount: money.toFixed(2), subject: '充值', body: q.remark || '' });
      return { orderId, money: money.toFixed(2), payType: 'aliPay',
        turnUrl: `app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=${now()}&biz_content=${encodeURIComponent(biz)}&uid=${u.uid}` };
    }
    return { orderId, money: money.toFixed(2), payType: 'web', turnUrl: `${BASE}/pay?order=${orderId}&money=${money.toFixed(2)}&channel=${ch.id}` };
  },
  'Lottery.getLuckyDrawRecord'(q) {
    const list = q.type === '0' ? [...luckyRecords].sort((a, b) => b.prize - a.prize || b.id - a.id) : [...luckyRecords].reverse();
    return { list: pageOf(list, q.page, PAGE) };
  },
};

function png(type) { // 8x8 solid colour PNG, colour from the type
  const rgb = [(type * 97) % 256, (type * 53 + 90) % 256, (type * 151 + 40) % 256];
  const raw = Buffer.alloc(8 * 25);
  for (let y = 0; y < 8; y++) for (let x = 0; x < 8; x++) raw.set(rgb, y * 25 + 1 + x * 3);
  const chunk = (t, d) => {
    const len = Buffer.alloc(4); len.writeUInt32BE(d.length);
    const crc = Buffer.alloc(4); crc.writeUInt32BE(zlib.crc32(Buffer.concat([Buffer.from(t), d])));
    return Buffer.concat([len, Buffer.from(t), d, crc]);
  };
  const ihdr = Buffer.alloc(13); ihdr.writeUInt32BE(8, 0); ihdr.writeUInt32BE(8, 4); ihdr[8] = 8; ihdr[9] = 2;
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr), chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}
const esc = (s) => String(s).replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);

const server = http.createServer((req, res) => {
  const url = new URL(req.url, BASE);
  const q = Object.fromEntries(url.searchParams);
  const send = (status, type, body) => { res.writeHead(status, { 'Content-Type': type }); res.end(body); };
  const api = url.pathname.startsWith('/api/') && API[url.pathname.slice(5)];
  if (req.method === 'GET' && api) {
    let out;
    if (!q.uid) out = err(700, '请先登录');
    else { try { out = api(q, user(q.uid)); } catch (e) { out = err(500, '服务器错误：' + e.message); } }
    const body = out.code ? { code: out.code, msg: out.msg, info: [] } : { code: 0, msg: '', info: [out] };
    console.log(new Date().toISOString().slice(11, 19), url.pathname.slice(5), q.uid || '-', body.code);
    return send(200, 'application/json; charset=utf-8', JSON.stringify(body));
  }
  const m = url.pathname.match(/^\/logo\/(\d+)\.png$/);
  if (req.method === 'GET' && m) return send(200, 'image/png', png(Number(m[1])));
  if (req.method === 'GET' && url.pathname === '/pay') {
    return send(200, 'text/html; charset=utf-8', `<!doctype html><meta charset="utf-8"><title>支付</title>
<body style="font-family:sans-serif;text-align:center"><h2>订单支付（测试收银台）</h2><p>订单号：${esc(q.order || '')}</p>
<p>金额：<b>¥${esc(q.money || '0')}</b></p><p>通道：${esc(q.channel || '')}</p><p>这是本机的替身服务器，不会真正扣款。</p></body>`);
  }
  if (req.method === 'GET' && url.pathname === '/portal/page/lottery') {
    const g = GAMES[q.lotteryType];
    if (!g) return send(404, 'text/plain; charset=utf-8', 'not found');
    return send(200, 'text/html; charset=utf-8', `<!doctype html><meta charset="utf-8"><title>玩法说明</title>
<body style="font-family:sans-serif"><h3>${esc(g.name)} 玩法说明</h3><ul>${OPTIONS[g.form].map(w =>
      `<li>${esc(w.title)}：赔率 ${esc(w.st)}</li>`).join('')}</ul></body>`);
  }
  send(404, 'text/plain; charset=utf-8', 'not found');
});

// ---- lobby socket ----
const wss = new WebSocketServer({ server, path: '/lobby' });
const msg = (event, data) => JSON.stringify({ event, data });
function broadcast(event, data) { const text = msg(event, data); wss.clients.forEach((c) => c.readyState === 1 && c.send(text)); }
function sendTo(uid, event, data) { const text = msg(event, data); wss.clients.forEach((c) => c.uid === uid && c.readyState === 1 && c.send(text)); }
wss.on('connection', (ws, req) => {
  ws.uid = new URL(req.url, BASE).searchParams.get('uid') || '';
  ws.on('message', (text) => {
    let m;
    try { m = JSON.parse(String(text)); } catch (e) { return; }
    const type = m && m.data && String(m.data.lotteryType);
    if (m.event === 'lotterySync' && GAMES[type]) ws.send(msg('lotterySync', { lotteryInfo: roundInfo(type) }));
  });
});

setInterval(tick, 250);
server.listen(PORT, HOST, () => console.log(`stand-in backend on ${BASE} (lobby ws://${HOST}:${PORT}/lobby)`));
