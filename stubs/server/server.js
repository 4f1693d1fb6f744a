'use strict';
/*
 * 微语本地服务器: a replacement for the app's servers, for running and testing on this machine.
 * - REST API of com/solradex/{sujian,im,postcard}/http/ApiStores.java, envelope {status, msg, data}
 *   (1 ok, 0 failure, -1 unknown `token` header);
 * - socket.io 2.x chat of im/ChatManager.java (LOGIN, SENDMSG -> SENDSUCCESSMSG / RECEIVEMSG / OFFLINEMSG);
 * - Qiniu-style form upload (POST / with token, key, file) and pictures under /pic/<key>;
 * - downloads: fonts under /font/<name>, the update package under /download/, notice and word pages;
 * - a plain stand-in for WeChat's sign-in exchange (sns/oauth2/access_token, sns/userinfo).
 * State lives in memory and starts from the small seed in seed.js; it is lost when the server stops.
 * Start: PORT=8765 node stubs/server/server.js (loopback only).
 */
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const zlib = require('zlib');
const Busboy = require('busboy');

const PORT = parseInt(process.env.PORT, 10) || 8765;
const PAGE_SIZE = 20;
const QINIU_AK = 'sujian-local-ak', QINIU_SK = 'sujian-local-sk';
const ADMIN = 1;

// ---------- small helpers ----------
const int = v => parseInt(v, 10) || 0;
const blank = s => s == null || String(s).trim() === '';
const pad = n => String(n).padStart(2, '0');
const fmt = t => { const d = new Date(t); return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`; };
const b64u = b => Buffer.from(b).toString('base64').replace(/\+/g, '-').replace(/\//g, '_');
const md5 = b => crypto.createHash('md5').update(b).digest('hex');
const sha1 = b => crypto.createHash('sha1').update(b).digest();
const json = s => { try { const o = JSON.parse(s); return o && typeof o === 'object' ? o : null; } catch (e) { return null; } };
const page = (list, p) => { p = Math.max(1, int(p)); return list.slice((p - 1) * PAGE_SIZE, p * PAGE_SIZE); };
const newest = (a, b) => b.seq - a.seq;
const count = (arr, f) => arr.reduce((n, x) => n + (f(x) ? 1 : 0), 0);
const fail = (msg, data) => { throw { fail: msg, data }; };
const esc = s => String(s == null ? '' : s).replace(/[&<>"]/g, c => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' }[c]));

// CRC-32 of PNG chunks (zlib.crc32 only exists from Node 20.15 on)
function crc32(buf) {
    let c = ~0;
    for (const b of buf) { c ^= b; for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1; }
    return ~c >>> 0;
}
// A solid-colour PNG of w x h (rgb as 0xRRGGBB): the placeholder for every picture the server hands out.
function png(w, h, rgb) {
    const row = Buffer.alloc(1 + w * 3);
    for (let x = 0; x < w; x++) row.writeUIntBE(rgb, 1 + x * 3, 3);
    const chunk = (type, data) => {
        const body = Buffer.concat([Buffer.from(type), data]), len = Buffer.alloc(4), crc = Buffer.alloc(4);
        len.writeUInt32BE(data.length); crc.writeUInt32BE(crc32(body));
        return Buffer.concat([len, body, crc]);
    };
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(h, 4); ihdr[8] = 8; ihdr[9] = 2;
    return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(Buffer.concat(new Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

// ---------- state ----------
const db = { users: [], tags: [], words: [], comments: [], zans: [], likes: [], reads: [], follows: [], albums: [], items: [],
    msgs: [], notices: [], banners: [], cards: [], chats: [] };
const ids = {};
let seq = 0;
function add(table, o, t) {
    o.id = ids[table] = (ids[table] || 0) + 1;
    if (table === 'users') o.uid = o.id;
    o.seq = ++seq;
    o.t = t || Date.now();
    o.createtime = fmt(o.t);
    db[table].push(o);
    return o;
}
const remove = (table, f) => { db[table] = db[table].filter(x => !f(x)); };
const files = new Map();         // picture key -> {body, type}
const tokens = new Map();        // token -> uid
const wxTokens = new Map();      // WeChat access_token -> openid
const offline = new Map();       // uid -> [ChatMsg]
const online = new Map();        // uid -> Set(socket)
const picUses = new Map();       // postcard picture id -> uses

const user = uid => db.users.find(u => u.uid === uid);
const word = wid => db.words.find(w => w.id === wid);
const tag = id => db.tags.find(t => t.id === id);
const TAG_FIELD = [null, 'tagid', 'authorid', 'sourceid'];
const visible = () => db.words.filter(w => !(user(w.uid) || {}).black);
function me(uid) { if (uid <= 0 || !user(uid)) fail('请先登录'); return user(uid); }

function putPic(key, w, h, rgb) { files.set(key, { body: png(w, h, rgb), type: 'image/png' }); return key; }

// ---------- output shapes (the app's models) ----------
function userOut(u, viewer) {
    return { uid: u.uid, nickname: u.nickname, avatar: u.avatar, bigpic: u.bigpic, descpt: u.descpt, sex: u.sex,
        address: u.address, birthday: u.birthday, createtime: u.createtime,
        fansnum: count(db.follows, f => f.userid === u.uid), follownum: count(db.follows, f => f.uid === u.uid),
        albumnum: count(db.albums, a => a.uid === u.uid),
        follow: +db.follows.some(f => f.uid === viewer && f.userid === u.uid) };
}
const friendOut = u => ({ uid: u.uid, nickname: u.nickname, avatar: u.avatar, sex: u.sex, descpt: u.descpt });

function wordOut(w, viewer) {
    const u = user(w.uid) || {}, name = id => (tag(id) || {}).name || '';
    return { id: w.id, uid: w.uid, nickname: u.nickname, avatar: u.avatar, sex: u.sex, content: w.content,
        pic: w.pic, pics: w.pics, descpt: w.descpt, createtime: w.createtime, original: w.original, sortType: 0,
        likenum: count(db.likes, l => l.wid === w.id), liked: +db.likes.some(l => l.wid === w.id && l.uid === viewer),
        commentnum: count(db.comments, c => c.wid === w.id), readnum: w.readnum,
        readed: +db.reads.some(r => r.wid === w.id && r.uid === viewer), joinnum: count(db.items, i => i.wid === w.id),
        tagid: w.tagid, tagName: name(w.tagid), authorid: w.authorid, author: name(w.authorid),
        sourceid: w.sourceid, source: name(w.sourceid) };
}

function tagOut(t, userid) {
    const f = TAG_FIELD[t.type], words = visible().filter(w => w[f] === t.id);
    return { id: t.id, name: t.name, descpt: t.descpt, html: t.html, pic: t.pic, wordnum: words.length,
        usernum: new Set(words.map(w => w.uid)).size, userwordnum: userid ? count(words, w => w.uid === userid) : 0 };
}

function commentOut(c, viewer) {
    const u = user(c.uid) || {};
    return { id: c.id, uid: c.uid, nickname: u.nickname, avatar: u.avatar, sex: u.sex, content: c.content,
        createtime: c.createtime, dataId: c.wid, toId: c.toId, toName: c.toName, sortType: 0,
        zanNum: count(db.zans, z => z.cid === c.id), zaned: +db.zans.some(z => z.cid === c.id && z.uid === viewer) };
}

const albumOut = a => ({ id: a.id, uid: a.uid, name: a.name, descpt: a.descpt, pic: a.pic, isMe: a.isMe, sortType: 0,
    wordnum: count(db.items, i => i.aid === a.id) });

function msgOut(m) {
    const u = user(m.from) || {}, w = word(m.wid);
    return { id: m.id, uid: m.from, nickname: u.nickname, avatar: u.avatar, sex: u.sex, descpt: u.descpt,
        content: m.content, createtime: m.createtime, dataId: w ? w.id : 0, pic: w ? w.pic : m.pic };
}

function chatOut(c) {
    const a = user(c.uid) || {}, b = user(c.toid) || {};
    return { _id: c.id, uid: c.uid, toid: c.toid, username: a.nickname, userhead: a.avatar, toname: b.nickname,
        tohead: b.avatar, msg: c.msg, msgtype: c.msgtype, createtime: c.createtime, isMe: 0, sendStatus: 0 };
}

// ---------- actions shared by routes and seed ----------
function newUser(info) {
    return add('users', { nickname: info.nickname || '微语用户', avatar: info.avatar || '', bigpic: info.bigpic || '',
        descpt: info.descpt || '', sex: int(info.sex), address: info.address || '', birthday: info.birthday || '',
        openid: info.openid || '', unionid: info.unionid || '', phonemodel: '', pushid: '', black: 0 }, info.t);
}

// Finds the tag of this type by name (or id), creating it for a new name; blank gives 0.
function tagId(type, name, id) {
    if (blank(name)) return id > 0 && tag(id) && tag(id).type === type ? id : 0;
    name = String(name).trim();
    const t = db.tags.find(x => x.type === type && x.name === name) || add('tags', { type, name, descpt: '', html: '', pic: '' });
    return t.id;
}

const duplicate = content => db.words.find(w => w.content.trim() === String(content).trim());

function newWord(uid, b, t) {
    const pics = blank(b.pics) || b.pics.trim() === '[]' ? '' : b.pics;
    return add('words', { uid, content: String(b.content).trim(), pic: b.pic || '', pics, descpt: b.descpt || '',
        original: int(b.original), readnum: 1, hot: 0, tagid: tagId(1, b.tagName, int(b.tagid)),
        authorid: tagId(2, b.author, int(b.authorid)), sourceid: tagId(3, b.source, int(b.sourceid)) }, t);
}

function like(uid, w) {
    if (db.likes.some(l => l.uid === uid && l.wid === w.id)) return;
    add('likes', { uid, wid: w.id });
    if (w.uid !== uid) add('msgs', { kind: 'fav', owner: w.uid, from: uid, wid: w.id, pic: w.pic, content: '' });
}

function comment(uid, w, content, toId, toName) {
    const to = user(toId);
    const c = add('comments', { uid, wid: w.id, content, toId: to ? toId : 0, toName: to ? (blank(toName) ? to.nickname : toName) : '' });
    for (const owner of new Set([w.uid, c.toId])) {
        if (owner > 0 && owner !== uid) add('msgs', { kind: 'comment', owner, from: uid, wid: w.id, cid: c.id, pic: w.pic, content });
    }
    return c;
}

function follow(uid, userid, on) {
    remove('follows', f => f.uid === uid && f.userid === userid);
    if (on) add('follows', { uid, userid });
}

function wordList(list, viewer, p) { return page(list, p).map(w => wordOut(w, viewer)); }

// ---------- REST routes: form fields in f, the caller's context in c ----------
const abs = (c, path) => `http://${c.host}${path}`;
const routes = {
    getQnToken(f) {
        const policy = b64u(JSON.stringify({ scope: f.bucket || 'sujian', deadline: Math.floor(Date.now() / 1000) + 10 * 365 * 86400 }));
        return `${QINIU_AK}:${b64u(crypto.createHmac('sha1', QINIU_SK).update(policy).digest())}:${policy}`;
    },
    getLogo: (f, c) => ({ image: abs(c, '/pic/' + seed.logo.image), text: seed.logo.text }),
    getAppUpdate: (f, c) => Object.assign({ loadurl: abs(c, '/download/' + seed.apk.name), md5: md5(seed.apk.body) }, seed.update),
    checkUserState: (f, c) => c.token && tokens.has(c.token) ? c.token : '',

    sjLogin(f) {
        const info = json(f.userInfo) || fail('登录失败');
        let u = !blank(info.unionid) ? db.users.find(x => x.unionid === info.unionid) : null;
        if (!u && !blank(info.openid)) u = db.users.find(x => x.openid === info.openid);
        if (!u) {
            if (blank(info.openid) && blank(info.unionid)) fail('登录失败');
            u = newUser(info);
        }
        u.pushid = info.pushid || u.pushid;
        u.phonemodel = info.phonemodel || u.phonemodel;
        const token = crypto.randomBytes(16).toString('hex');
        tokens.set(token, u.uid);
        return Object.assign(userOut(u, u.uid), { openid: u.openid, unionid: u.unionid, token });
    },
    'user/loginOut'(f, c) {
        if (c.token && tokens.get(c.token) === int(f.uid)) tokens.delete(c.token);
        return '已退出';
    },

    // users and the social graph
    'user/getUserInfo': f => userOut(user(int(f.userid)) || fail('用户不存在'), int(f.uid)),
    'user/v14/updateUserInfo'(f) {
        const u = me(int(f.uid)), fields = ['avatar', 'bigpic', 'nickname', 'descpt', 'sex', 'birthday', 'address'];
        const changes = fields.includes(f.userInfo) ? { [f.userInfo]: f.oldUserInfo } : json(f.userInfo) || fail('参数错误');
        let value = '';
        for (const k of fields) {
            if (!(k in changes)) continue;
            if (k === 'nickname' && blank(changes[k])) fail('昵称不能为空');
            u[k] = k === 'sex' ? int(changes[k]) : String(changes[k] == null ? '' : changes[k]);
            value = String(u[k]);
        }
        return value;
    },
    'user/followUser'(f) {
        const uid = me(int(f.uid)).uid, userid = int(f.userid);
        if (!user(userid)) fail('用户不存在');
        if (uid === userid) fail('不能关注自己');
        follow(uid, userid, int(f.follow) === 0);
        return int(f.follow) === 0 ? '关注成功' : '已取消关注';
    },
    'user/getUserFriendList'(f) {
        const userid = int(f.userid), fans = int(f.type) === 1;
        const edges = db.follows.filter(e => (fans ? e.userid : e.uid) === userid).sort(newest);
        return page(edges, f.page).map(e => user(fans ? e.uid : e.userid)).filter(Boolean).map(friendOut);
    },
    'user/searchUsers'(f) {
        if (blank(f.keyword)) return [];
        return page(db.users.filter(u => !u.black && u.nickname.includes(f.keyword.trim())), f.page).map(friendOut);
    },
    'user/pullBlack'(f) {
        if (int(f.uid) !== ADMIN) fail('没有权限');
        const u = user(int(f.userid)) || fail('用户不存在');
        if (u.uid === ADMIN) fail('不能拉黑管理员');
        u.black = 1;
        return '已拉黑' + u.nickname;
    },

    // word lists
    'user/getWordList': f => wordList(visible().sort(newest), int(f.uid), f.page),
    'user/getWeekHotWordList'(f) {
        const since = Date.now() - 7 * 86400000, score = w => { const o = wordOut(w, 0); return o.likenum + o.commentnum + o.readnum; };
        const list = visible().filter(w => w.t >= since || w.hot >= since).sort((a, b) => score(b) - score(a) || newest(a, b));
        return wordList(list, int(f.uid), f.page);
    },
    'user/getSearchWordList'(f) {
        if (blank(f.keyword)) return [];
        const k = f.keyword.trim(), hit = w => [w.content, ...[w.tagid, w.authorid, w.sourceid].map(id => (tag(id) || {}).name)].some(s => s && s.includes(k));
        return wordList(visible().filter(hit).sort(newest), int(f.uid), f.page);
    },
    'user/getMyReadWordList'(f) {
        const uid = int(f.uid);
        return wordList(db.reads.filter(r => r.uid === uid).sort(newest).map(r => word(r.wid)).filter(Boolean), uid, f.page);
    },
    'user/getUserWordList': f => wordList(db.words.filter(w => w.uid === int(f.userid)).sort(newest), int(f.uid), f.page),
    'user/getUserOriginalWordList': f => wordList(db.words.filter(w => w.uid === int(f.userid) && w.original === 1).sort(newest), int(f.uid), f.page),
    'user/getUserFavWordList': f => wordList(db.likes.filter(l => l.uid === int(f.userid)).sort(newest).map(l => word(l.wid)).filter(Boolean), int(f.uid), f.page),
    'user/getUserTagWordList': f => wordList(db.words.filter(w => w.uid === int(f.userid) && w.tagid === int(f.tagid)).sort(newest), int(f.uid), f.page),
    'user/getCreamWordList'(f) {
        const score = w => count(db.likes, l => l.wid === w.id) + count(db.comments, c => c.wid === w.id);
        return wordList(visible().sort((a, b) => score(b) - score(a) || newest(a, b)), int(f.uid), f.page);
    },
    'user/getPicList'(f) {
        const list = db.cards.slice().sort((a, b) => (picUses.get(b.id) || 0) - (picUses.get(a.id) || 0) || a.id - b.id);
        return page(list, f.page).map(p => ({ id: p.id, pic: p.pic, content: p.content, createtime: p.createtime }));
    },
    'user/updatePicCount'(f) {
        const id = int(f.id);
        if (!db.cards.some(p => p.id === id)) fail('图片不存在');
        picUses.set(id, (picUses.get(id) || 0) + 1);
        return String(picUses.get(id));
    },
    'user/getFonts': () => JSON.stringify(seed.fonts.map(x => ({ title: x.title, pic: x.pic, downloadUrl: x.downloadUrl, md5: x.md5 }))),

    // word detail and actions
    'user/getWordDetail': f => wordOut(word(int(f.wid)) || fail('句子不存在或已删除'), int(f.uid)),
    'user/addReadRecord'(f) {
        const uid = int(f.uid), w = word(int(f.wid)) || fail('句子不存在或已删除');
        w.readnum++;
        if (uid > 0) { remove('reads', r => r.uid === uid && r.wid === w.id); add('reads', { uid, wid: w.id }); }
        return String(w.readnum);
    },
    'user/favWord'(f) {
        const uid = me(int(f.uid)).uid, w = word(int(f.wid)) || fail('句子不存在或已删除');
        if (int(f.type) === 0) like(uid, w);
        else { remove('likes', l => l.uid === uid && l.wid === w.id); remove('msgs', m => m.kind === 'fav' && m.from === uid && m.wid === w.id); }
        return '1';
    },
    'user/addWord'(f) {
        const uid = me(int(f.uid)).uid, b = json(f.word) || fail('参数错误');
        if (blank(b.content)) fail('句子内容不能为空');
        const old = duplicate(b.content);
        if (old) fail('这句话已经有人发过了', wordOut(old, uid));
        return wordOut(newWord(uid, b), uid);
    },
    'user/checkWord'(f) {
        const old = blank(f.content) ? null : duplicate(f.content);
        if (old) fail('这句话已经有人发过了', wordOut(old, int(f.uid)));
        return {};
    },
    async 'user/collectWord'(f, c) {
        let url;
        try { url = new URL(f.html); } catch (e) { fail('链接格式不正确'); }
        const m = url.pathname.match(/^\/word\/(\d+)$/), w = m && word(int(m[1]));
        if (w) { const o = wordOut(w, 0); return { content: o.content, author: o.author, source: o.source, tagName: o.tagName, pic: o.pic }; }
        // Only pages on this machine can be read here; their <title> becomes the content.
        if (!/^(localhost|127\.\d+\.\d+\.\d+|\[::1\])$/.test(url.hostname)) fail('暂时无法解析该网页');
        const html = await fetch(url, { signal: AbortSignal.timeout(5000) }).then(r => r.text()).catch(() => fail('网页解析失败'));
        const title = (html.match(/<title[^>]*>([^<]*)<\/title>/i) || [])[1];
        if (blank(title)) fail('网页解析失败');
        return { content: title.trim(), source: url.host, pic: '' };
    },
    'user/delWord'(f) {
        const uid = me(int(f.uid)).uid, b = json(f.word) || fail('参数错误'), w = word(int(b.id)) || fail('句子不存在或已删除');
        if (w.uid !== uid && uid !== ADMIN) fail('只能删除自己的句子');
        const cids = db.comments.filter(x => x.wid === w.id).map(x => x.id);
        remove('words', x => x === w);
        remove('likes', x => x.wid === w.id);
        remove('reads', x => x.wid === w.id);
        remove('items', x => x.wid === w.id);
        remove('comments', x => x.wid === w.id);
        remove('zans', z => cids.includes(z.cid));
        return '删除成功';
    },
    'user/updateWordPic'(f) {
        const uid = me(int(f.uid)).uid, w = word(int(f.wid)) || fail('句子不存在或已删除');
        if (w.uid !== uid && uid !== ADMIN) fail('只能修改自己的句子');
        w.pic = !blank(f.pic) ? f.pic : f.oldPic || '';
        return w.pic;
    },
    'user/updateWordHot'(f) {
        const w = word(int(f.wid)) || fail('句子不存在或已删除');
        w.hot = Date.now();
        return fmt(w.hot);
    },

    // comments
    'user/getWordCommentList'(f) {
        const wid = int(f.wid), viewer = int(f.uid), all = db.comments.filter(c => c.wid === wid).sort(newest);
        // page 1 opens with the three most liked comments (精彩评论, sortType 1), then all of them newest first
        const zans = c => count(db.zans, z => z.cid === c.id);
        const best = int(f.page) > 1 ? [] : all.filter(c => zans(c) > 0).sort((a, b) => zans(b) - zans(a)).slice(0, 3);
        return best.map(c => ({ ...commentOut(c, viewer), sortType: 1 })).concat(page(all, f.page).map(c => commentOut(c, viewer)));
    },
    'user/addWordComment'(f) {
        const uid = me(int(f.uid)).uid, b = json(f.wordComment) || fail('参数错误');
        const w = word(int(b.dataId) || int(b.id)) || fail('句子不存在或已删除');
        if (blank(b.content)) fail('评论内容不能为空');
        return commentOut(comment(uid, w, String(b.content).trim(), int(b.toId), b.toName), uid);
    },
    'user/delComment'(f) {
        const uid = me(int(f.uid)).uid, c = db.comments.find(x => x.id === int(f.id)) || fail('评论不存在');
        if (c.uid !== uid && uid !== ADMIN) fail('只能删除自己的评论');
        remove('comments', x => x === c);
        remove('zans', z => z.cid === c.id);
        remove('msgs', m => m.cid === c.id);
        return '删除成功';
    },
    'user/zanComment'(f) {
        const uid = me(int(f.uid)).uid, c = db.comments.find(x => x.id === int(f.cid)) || fail('评论不存在');
        remove('zans', z => z.cid === c.id && z.uid === uid);
        if (int(f.zaned) === 0) add('zans', { cid: c.id, uid });
        return '1';
    },

    // tags, authors, sources
    'user/getTagData'(f) {
        const type = int(f.tagType), t = tag(int(f.tagId));
        if (!t || t.type !== type) fail('标签不存在');
        return { tagBean: tagOut(t), wordBeenList: wordList(visible().filter(w => w[TAG_FIELD[type]] === t.id).sort(newest), int(f.uid), f.page) };
    },
    'user/getUserTagList'(f) {
        const userid = int(f.userid), last = new Map();
        db.words.filter(w => w.uid === userid && w.tagid).sort(newest).forEach(w => last.has(w.tagid) || last.set(w.tagid, w));
        return page([...last.keys()].map(tag).filter(Boolean), f.page).map(t => tagOut(t, userid));
    },
    'user/getFindTagList': f => int(f.page) > 1 ? [] : db.tags.filter(t => t.type === 1).map(t => tagOut(t)),
    'user/v16/getFindBanner': () => db.banners.map(b => ({ pic: b.pic, tagType: tag(b.tagId).type, tagBean: tagOut(tag(b.tagId)) })),
    'user/getHotAuthorList'(f) {
        const list = db.tags.filter(t => t.type === 2).map(t => tagOut(t)).sort((a, b) => b.wordnum - a.wordnum || a.id - b.id);
        return page(list, f.page);
    },
    'user/searchTags'(f) {
        if (blank(f.keyword)) return [];
        return page(db.tags.filter(t => t.type === int(f.type) && t.name.includes(f.keyword.trim())), f.page).map(t => tagOut(t));
    },
    'user/updateTagBean'(f) {
        if (int(f.uid) !== ADMIN) fail('没有权限');
        const b = json(f.tagBean) || fail('参数错误'), t = tag(int(b.id)) || fail('标签不存在');
        if (int(f.tagType) > 0 && t.type !== int(f.tagType)) fail('标签不存在');
        if (!blank(b.name)) t.name = String(b.name).trim();
        for (const k of ['descpt', 'html']) if (b[k] != null) t[k] = String(b[k]);
        t.pic = !blank(b.pic) ? b.pic : t.pic || f.oldPic || '';
        return '修改成功';
    },

    // albums
    'user/getNewUserAlbumList'(f) {
        const uid = int(f.uid), userid = int(f.userid);
        const albums = db.albums.filter(a => a.uid === userid && (a.isMe !== 1 || uid === userid)).sort(newest).map(albumOut);
        const own = [{ id: 0, uid: userid, name: '喜欢的句子', descpt: '', pic: '', isMe: 0, sortType: 0, wordnum: count(db.likes, l => l.uid === userid && word(l.wid)) },
            { id: -1, uid: userid, name: '原创句子', descpt: '', pic: '', isMe: 0, sortType: 0, wordnum: count(db.words, w => w.uid === userid && w.original === 1) }];
        return int(f.page) > 1 ? page(albums, f.page) : own.concat(page(albums, 1));
    },
    'user/getMineAlbumList': f => db.albums.filter(a => a.uid === int(f.uid)).sort(newest).map(albumOut),
    'user/getHotAlbumList'(f) {
        const list = db.albums.filter(a => a.isMe !== 1).map(albumOut).filter(a => a.wordnum > 0);
        return page(list.sort((a, b) => b.wordnum - a.wordnum || b.id - a.id), f.page);
    },
    'user/getAlbumWordList'(f) {
        const aid = int(f.aid);
        if (!db.albums.some(a => a.id === aid)) fail('句集不存在');
        return wordList(db.items.filter(i => i.aid === aid).sort(newest).map(i => word(i.wid)).filter(Boolean), int(f.uid), f.page);
    },
    'user/addWordAblum'(f) {
        const uid = me(int(f.uid)).uid, b = json(f.wordAblum) || fail('参数错误');
        if (blank(b.name)) fail('句集名称不能为空');
        return albumOut(add('albums', { uid, name: String(b.name).trim(), descpt: b.descpt || '', pic: b.pic || '', isMe: int(b.isMe) }));
    },
    'user/updateWordAblum'(f) {
        const uid = me(int(f.uid)).uid, b = json(f.wordAblum) || fail('参数错误');
        const a = db.albums.find(x => x.id === int(b.id) && x.uid === uid) || fail('句集不存在');
        if (!blank(b.name)) a.name = String(b.name).trim();
        if (b.descpt != null) a.descpt = String(b.descpt);
        a.pic = !blank(b.pic) ? b.pic : a.pic || f.oldPic || '';
        a.isMe = int(b.isMe);
        return '修改成功';
    },
    'user/delMineAlbum'(f) {
        const uid = me(int(f.uid)).uid, list = json(f.ids);
        if (!Array.isArray(list)) fail('参数错误');
        const mine = db.albums.filter(a => a.uid === uid && list.map(int).includes(a.id)).map(a => a.id);
        if (!mine.length) fail('句集不存在');
        remove('albums', a => mine.includes(a.id));
        remove('items', i => mine.includes(i.aid));
        return '已删除' + mine.length + '个句集';
    },
    'user/addWordToAlbum'(f) {
        const uid = me(int(f.uid)).uid, b = json(f.wordAlbumItem) || fail('参数错误');
        const a = db.albums.find(x => x.id === int(b.aid) && x.uid === uid) || fail('句集不存在');
        const w = word(int(b.wid)) || fail('句子不存在或已删除');
        if (db.items.some(i => i.aid === a.id && i.wid === w.id)) fail('这句话已经在句集里了');
        add('items', { aid: a.id, wid: w.id, uid });
        return '已加入' + a.name;
    },
    'user/removeAlbumWord'(f) {
        const uid = me(int(f.uid)).uid, aid = int(f.aid), wid = int(f.wid);
        if (!db.albums.some(a => a.id === aid && a.uid === uid)) fail('句集不存在');
        if (!db.items.some(i => i.aid === aid && i.wid === wid)) fail('这句话不在句集里');
        remove('items', i => i.aid === aid && i.wid === wid);
        return '已移除';
    },

    // notifications
    'user/getMsgCommentList': f => page(db.msgs.filter(m => m.kind === 'comment' && m.owner === int(f.uid)).sort(newest), f.page).map(msgOut),
    'user/getMsgFavList': f => page(db.msgs.filter(m => m.kind === 'fav' && m.owner === int(f.uid)).sort(newest), f.page).map(msgOut),
    'user/getMsgNoticeList': (f, c) => page(db.notices.slice().sort(newest), f.page).map(n =>
        ({ id: n.id, title: n.title, descpt: n.descpt, pic: n.pic, createtime: n.createtime, html: abs(c, '/notice/' + n.id) })),

    // chat history
    'user/getImMsgList'(f) {
        const uid = int(f.uid), toid = int(f.toid);
        const list = db.chats.filter(m => (m.uid === uid && m.toid === toid) || (m.uid === toid && m.toid === uid)).sort(newest);
        return page(list, f.page).map(m => ({ _id: m.id, senderId: String(m.uid), senderName: (user(m.uid) || {}).nickname,
            receiverId: String(m.toid), receiverName: (user(m.toid) || {}).nickname, createtime: m.createtime, msg: m.msg, itemtype: +(m.uid === uid) }));
    },
};
// Calls a request carrying an unknown token header answers -1 (token expired), except these.
const NO_TOKEN_CHECK = new Set(['getQnToken', 'getLogo', 'getAppUpdate', 'sjLogin', 'user/loginOut']);

// ---------- WeChat sign-in stand-in: a code maps to its WeChat user by a hash of the code ----------
function wxUser(openid, c) {
    const h = sha1('wx-user:' + openid), places = [['广东', '深圳'], ['北京', '北京'], ['浙江', '杭州'], ['四川', '成都']];
    const key = 'wx/' + openid + '.png';
    if (!files.has(key)) putPic(key, 120, 120, h.readUIntBE(0, 3));
    const [province, city] = places[h[3] % places.length];
    return { openid, nickname: '微信用户' + h.toString('hex').slice(0, 4), sex: 1 + (h[4] & 1), province, city,
        headimgurl: abs(c, '/pic/' + key), unionid: 'u' + b64u(sha1('wx-union:' + openid)).slice(0, 27) };
}
const wx = {
    'sns/oauth2/access_token'(q) {
        if (blank(q.code)) return { errcode: 40029, errmsg: 'invalid code' };
        const openid = 'o' + b64u(sha1('wx-code:' + q.code)).slice(0, 27), token = crypto.randomBytes(16).toString('hex');
        wxTokens.set(token, openid);
        return { access_token: token, openid, unionid: 'u' + b64u(sha1('wx-union:' + openid)).slice(0, 27) };
    },
    'sns/userinfo'(q, c) {
        const openid = wxTokens.get(q.access_token);
        if (!openid || (q.openid && q.openid !== openid)) return { errcode: 40001, errmsg: 'invalid credential, access_token is invalid or not latest' };
        return wxUser(openid, c);
    },
};

// ---------- Qiniu-style form upload ----------
// The Qiniu etag of a file: 4 MB blocks, sha1 of one block or sha1 of the blocks' sha1s.
function etag(buf) {
    const B = 4 << 20, blocks = [];
    for (let i = 0; i < Math.max(buf.length, 1); i += B) blocks.push(sha1(buf.subarray(i, i + B)));
    return b64u(blocks.length === 1 ? Buffer.concat([Buffer.from([0x16]), blocks[0]]) : Buffer.concat([Buffer.from([0x96]), sha1(Buffer.concat(blocks))]));
}
function validToken(token) {
    const [ak, sign, policy] = String(token || '').split(':');
    if (ak !== QINIU_AK || !policy || sign !== b64u(crypto.createHmac('sha1', QINIU_SK).update(policy).digest())) return false;
    const p = json(Buffer.from(policy, 'base64').toString());
    return !!p && p.deadline * 1000 > Date.now();
}
function upload(req, res) {
    const fields = {}, parts = [];
    let type = 'application/octet-stream', bb;
    const send = (code, o) => { res.writeHead(code, { 'Content-Type': 'application/json', 'X-Reqid': crypto.randomBytes(8).toString('hex') }); res.end(JSON.stringify(o)); };
    try { bb = Busboy({ headers: req.headers }); } catch (e) { return send(400, { error: 'multipart form expected' }); }
    bb.on('field', (k, v) => { fields[k] = v; });
    bb.on('file', (k, stream, info) => { type = info.mimeType || type; stream.on('data', d => parts.push(d)); });
    bb.on('close', () => {
        if (!validToken(fields.token)) return send(401, { error: 'bad token' });
        if (!parts.length) return send(400, { error: 'file is empty' });
        const body = Buffer.concat(parts), hash = etag(body), key = fields.key || hash;
        if (files.has(key) && etag(files.get(key).body) !== hash) return send(614, { error: 'file exists' });
        files.set(key, { body, type });
        send(200, { hash, key });
    });
    req.pipe(bb);
}

// ---------- pages and downloads ----------
const htmlPage = (title, body) => `<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>${esc(title)}</title></head><body>${body}</body></html>`;
function download(path, c) {
    let m;
    if ((m = path.match(/^\/pic\/(.+)$/)) && files.has(decodeURIComponent(m[1]))) return files.get(decodeURIComponent(m[1]));
    if ((m = path.match(/^\/font\/([^/]+)$/))) {
        const font = seed.fonts.find(x => x.downloadUrl === m[1] || x.pic === m[1]);
        if (font && font.downloadUrl === m[1]) return { body: fs.readFileSync(font.file), type: 'font/ttf' };
        if (font) return { body: png(240, 60, 0x555555), type: 'image/png' };
    }
    if (path === '/download/' + seed.apk.name) return { body: seed.apk.body, type: 'application/vnd.android.package-archive' };
    if ((m = path.match(/^\/word\/(\d+)$/)) && word(int(m[1]))) {
        const w = wordOut(word(int(m[1])), 0);
        return { type: 'text/html; charset=utf-8', body: htmlPage(w.content, `<p>${esc(w.content)}</p><p>${esc([w.author, w.source].filter(Boolean).join(' · '))}</p><p>${esc(w.nickname)} ${esc(w.createtime)}</p>`) };
    }
    if ((m = path.match(/^\/notice\/(\d+)$/))) {
        const n = db.notices.find(x => x.id === int(m[1]));
        if (n) return { type: 'text/html; charset=utf-8', body: htmlPage(n.title, `<h3>${esc(n.title)}</h3><p>${esc(n.descpt)}</p><p>${esc(n.createtime)}</p>`) };
    }
    return null;
}

// ---------- HTTP ----------
function readBody(req) {
    return new Promise((resolve, reject) => {
        const parts = [];
        req.on('data', d => parts.push(d)).on('end', () => resolve(Buffer.concat(parts).toString())).on('error', reject);
    });
}
async function handle(req, res) {
    const url = new URL(req.url, 'http://localhost'), path = url.pathname.replace(/^\/+/, '');
    const c = { host: req.headers.host || 'localhost:' + PORT, token: req.headers.token || '' };
    const reply = (code, type, body) => { res.writeHead(code, { 'Content-Type': type }); res.end(body); };
    if (req.method === 'POST' && path === '' && /multipart/i.test(req.headers['content-type'] || '')) return upload(req, res);
    const f = Object.fromEntries(url.searchParams);
    if (req.method === 'POST') Object.assign(f, Object.fromEntries(new URLSearchParams(await readBody(req))));
    if (wx[path]) return reply(200, 'application/json; charset=utf-8', JSON.stringify(wx[path](f, c)));
    if (!routes[path]) {
        const file = req.method === 'GET' && download(url.pathname, c);
        return file ? reply(200, file.type, file.body) : reply(404, 'application/json; charset=utf-8', JSON.stringify({ status: 0, msg: '接口不存在: ' + path, data: null }));
    }
    let out;
    if (c.token && !NO_TOKEN_CHECK.has(path) && !tokens.has(c.token)) out = { status: -1, msg: '登录已过期，请重新登录', data: null };
    else {
        try { out = { status: 1, msg: '成功', data: await routes[path](f, c) }; }
        catch (e) {
            if (!e || !('fail' in e)) { console.error(path, e); out = { status: 0, msg: '服务器错误', data: null }; }
            else out = { status: 0, msg: e.fail, data: e.data === undefined ? null : e.data };
        }
    }
    reply(200, 'application/json; charset=utf-8', JSON.stringify(out));
}

// ---------- chat (socket.io 2.x, Engine.IO v3) ----------
function chat(io) {
    io.on('connection', s => {
        s.on('LOGIN', id => {
            const uid = int(id);
            if (!user(uid)) return;
            if (s.uid && online.has(s.uid)) online.get(s.uid).delete(s);
            s.uid = uid;
            if (!online.has(uid)) online.set(uid, new Set());
            online.get(uid).add(s);
            s.emit('LOGIN', String(uid));
            const queue = offline.get(uid);
            if (queue && queue.length) { offline.delete(uid); s.emit('OFFLINEMSG', JSON.stringify(queue)); }
        });
        s.on('SENDMSG', data => {
            const m = typeof data === 'string' ? json(data) : data;
            if (!m || !int(m.toid)) return;
            const from = s.uid, to = int(m.toid);
            if (!from) return s.emit('MAXMESSAGE', '请先登录');
            if (!user(to) || to === from) return s.emit('MAXMESSAGE', '对方不存在');
            if (user(from).black) return s.emit('MAXMESSAGE', '你已被禁止发送私信');
            if (blank(m.msg)) return s.emit('MAXMESSAGE', '消息不能为空');
            const out = chatOut(add('chats', { uid: from, toid: to, msg: String(m.msg), msgtype: int(m.msgtype) }));
            s.emit('SENDSUCCESSMSG', JSON.stringify(out));
            const peers = online.get(to);
            if (peers && peers.size) peers.forEach(p => p.emit('RECEIVEMSG', JSON.stringify(out)));
            else offline.set(to, (offline.get(to) || []).concat(out));
        });
        s.on('disconnect', () => { if (s.uid && online.has(s.uid)) online.get(s.uid).delete(s); });
    });
}

// ---------- seed ----------
const seed = require('./seed.js')({ add, newUser, newWord, like, comment, follow, putPic, db, md5 });

const server = http.createServer((req, res) => handle(req, res).catch(e => { console.error(e); res.writeHead(500); res.end(); }));
chat(require('socket.io')(server));
server.on('error', e => { console.error(e.message); process.exit(1); });
server.listen(PORT, '127.0.0.1', () => console.log(`sujian local server on http://127.0.0.1:${PORT}/`));
