'use strict';
/*
 * Seed of the local server (a replacement for the app's servers, see server.js): a few users, tags, authors,
 * sources, words with pictures, comments, likes, follows, albums, banners, notices, postcard pictures, fonts,
 * an app update entry and a splash logo. Every picture is a solid-colour placeholder the server makes itself;
 * the fonts are the machine's own font files, handed out under the names in `fonts` below.
 */
const fs = require('fs');

module.exports = function ({ add, newUser, newWord, like, comment, follow, putPic, db, md5 }) {
    const start = Date.now(), ago = h => start - h * 3600000;

    // uid 1 is the admin (TagsActivity shows tag editing only to uid 1)
    [['微语小编', 2, '收集每一句打动人的话', '广东,深圳', '1990-05-20', 0xe57373],
        ['晚风', 1, '喜欢读书，也喜欢散步', '浙江,杭州', '1995-08-12', 0x64b5f6],
        ['小满', 2, '记录生活里的小事', '四川,成都', '1998-03-21', 0x81c784]].forEach(([nickname, sex, descpt, address, birthday, rgb], i) =>
        newUser({ nickname, sex, descpt, address, birthday, openid: 'seed-openid-' + (i + 1), t: ago(24 * 30 - i),
            avatar: putPic(`seed/avatar${i + 1}.png`, 120, 120, rgb), bigpic: putPic(`seed/cover${i + 1}.png`, 720, 400, rgb - 0x202020) }));

    // tags (type 1), authors (type 2), sources (type 3)
    const tags = [[1, '生活', 0xffb74d], [1, '读书', 0x4db6ac], [1, '爱情', 0xf06292], [1, '旅行', 0x7986cb],
        [2, '林间', 0xa1887f], [2, '秋水', 0x90a4ae], [3, '晚风集', 0xba68c8], [3, '山行记', 0x4dd0e1]];
    tags.forEach(([type, name, rgb], i) => add('tags', { type, name, descpt: name + '相关的句子', html: '',
        pic: putPic(`seed/tag${i + 1}.png`, 200, 200, rgb) }, ago(24 * 30)));

    const words = [
        [2, '日子是一天一天过的，风景是一步一步看的。', '生活', '', '', 1, 0xffcc80],
        [3, '把喜欢的事做好，就是对时间最好的交代。', '生活', '林间', '晚风集', 0, 0xa5d6a7],
        [1, '书读得多了，心里就有了一片安静的地方。', '读书', '秋水', '山行记', 0, 0x80cbc4],
        [2, '真正的陪伴，是你说的话有人认真听。', '爱情', '', '', 1, 0xf48fb1],
        [3, '走过很多路以后，才知道回家的路最短。', '旅行', '林间', '山行记', 0, 0x9fa8da],
        [1, '今天也要好好吃饭，好好睡觉。', '生活', '', '', 1, 0xfff59d],
        [2, '山不过来，我就过去。', '旅行', '秋水', '', 0, 0xb39ddb],
        [3, '每一本读完的书，都是一扇打开的窗。', '读书', '', '晚风集', 0, 0x90caf9]];
    words.forEach(([uid, content, tagName, author, source, original, rgb], i) => {
        const pic = putPic(`seed/word${i + 1}.png`, 600, 400, rgb);
        // word 7 shows its picture through pics (a JSON array text), the others through pic
        const b = i === 6 ? { pics: JSON.stringify([{ url: pic, width: 600, height: 400 }]) } : { pic };
        newWord(uid, Object.assign(b, { content, tagName, author, source, original }), ago(48 - i * 5));
    });
    const w = id => db.words.find(x => x.id === id);
    [[2, 1], [3, 1], [1, 2], [2, 3], [3, 4], [1, 5], [2, 8]].forEach(([uid, wid]) => like(uid, w(wid)));
    comment(3, w(1), '说得真好，慢慢来。', 0);
    comment(2, w(1), '谢谢喜欢～', 3);
    comment(1, w(3), '读书的人眼里有光。', 0);
    [[2, 1], [3, 1], [2, 3], [3, 2]].forEach(([uid, userid]) => follow(uid, userid, true));
    const album = add('albums', { uid: 2, name: '温柔的句子', descpt: '读到就想收藏的话', pic: 'seed/word1.png', isMe: 0 }, ago(20));
    [2, 4].forEach(wid => add('items', { aid: album.id, wid, uid: 2 }, ago(19)));
    add('albums', { uid: 3, name: '私藏', descpt: '只给自己看', pic: '', isMe: 1 }, ago(18));

    db.banners.push({ pic: putPic('seed/banner1.png', 900, 383, 0x4fc3f7), tagId: 1 },
        { pic: putPic('seed/banner2.png', 900, 383, 0xaed581), tagId: 5 });
    add('notices', { title: '欢迎来到微语', descpt: '在这里读句子、写句子，把喜欢的话收进句集。', pic: putPic('seed/notice1.png', 640, 360, 0x26c6da) }, ago(72));
    add('notices', { title: '句集功能上线', descpt: '长按句子即可加入自己的句集。', pic: putPic('seed/notice2.png', 640, 360, 0xffa726) }, ago(24));
    // postcard picture library
    [0xfafafa, 0xffe0b2, 0xc8e6c9, 0xbbdefb, 0xf8bbd0, 0xd1c4e9].forEach((rgb, i) =>
        add('cards', { pic: putPic(`seed/card${i + 1}.png`, 720, 960, rgb), content: '' }, ago(100 - i)));

    // fonts: item 0 is the system typeface (never downloaded); the others are served under /font/<downloadUrl>
    const dir = '/usr/share/fonts/truetype/dejavu/';
    const fonts = [{ title: '默认字体', pic: 'default.png', downloadUrl: '', md5: '' }];
    [['衬线体', 'DejaVuSerif.ttf'], ['等宽体', 'DejaVuSansMono.ttf'], ['细体', 'DejaVuSans-ExtraLight.ttf']].forEach(([title, name]) => {
        if (fs.existsSync(dir + name)) fonts.push({ title, pic: name.replace('.ttf', '.png'), downloadUrl: name, md5: md5(fs.readFileSync(dir + name)), file: dir + name });
    });

    return {
        logo: { image: putPic('seed/logo.png', 360, 640, 0x02bbfe), text: '每一句，都是生活的注脚' },
        update: { id: 1, banben: '1.1', version: 2, content: '1. 句集可以设为私密\n2. 修复了一些问题', qqGroup: '', patchUrl: '' },
        apk: { name: 'sujian-1.1.apk', body: Buffer.from('微语 1.1 更新包：本地服务器的占位文件，只用来走通下载和校验。\n') },
        fonts,
    };
};
