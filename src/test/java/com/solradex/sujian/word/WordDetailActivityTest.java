/*
 * Tests WordDetailActivity, a word's detail page, in Robolectric against the local server, opening
 * it with the extras that rows (data) and notices (wid) use. signIn resets Glide and the default
 * EventBus by reflection, signs in as uid 2 and keeps an ApiStores client in static fields. open
 * builds the page and waits until its first row shows text. rows lays the RecyclerView out at a
 * fixed size so view holders exist for text, click and longClick, and pick taps an entry in the
 * latest MaterialDialog list. Results are then checked both on the page and through the api.
 */
package com.solradex.sujian.word;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.http.AppClient;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.ui.SelectPicActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.http.ApiStores;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.model.WordComment;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A word's detail page against the local server, started as the rows and the notices start it. */
@RunWith(RobolectricTestRunner.class)
public class WordDetailActivityTest {

    /**
     * Static so that newWord and the other static helpers reach them; both are set again in each
     * signIn.
     */
    public static ApiStores api;
    public static int uid;

    /** Signs in as 晚风 (uid 2) against the local server. */
    @Before
    public void signIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // made once a process: Glide keeps its disk cache in the first test's files, which Robolectric deletes, and
        // the bus keeps the earlier tests' pages registered
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // With defaultInstance set to null, the next EventBus.getDefault() builds a new bus
        // without the subscribers left by earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        LocalServer.point();
        // uid holds the signed-in user's id for the API calls below.
        uid = LocalServer.signIn("seed-openid-2").uid;
        api = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
    }

    /**
     * Unlike the waitFor in PublishActivityTest, this one idles the looper before each check,
     * gives up after 20 seconds and fails with its own AssertionError.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** A word of mine with a picture, and these extra JSON fields. */
    public static WordBean newWord(String content, String... fields) throws Exception {
        // fields[0] is spliced in as raw JSON members after pic, and only the first extra field is
        // used. content goes in unescaped, so it must hold no quote or backslash.
        return api.addWord(uid, "{\"content\":\"" + content + "\",\"pic\":\"seed/word1.png\"" + (fields.length > 0 ? "," + fields[0] : "") + "}").execute().body().data;
    }

    public static WordDetailActivity open(Intent intent) throws Exception {
        // setClass lets callers pass a bare intent that carries only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), WordDetailActivity.class);
        final WordDetailActivity activity = Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
        // A non-empty tvContent in the first row shows the word itself is bound, not just that the
        // adapter has items.
        waitFor(() -> rows(activity).getAdapter().getItemCount() > 0 && !((TextView) rows(activity).getChildAt(0).findViewById(R.id.tvContent)).getText().toString().isEmpty());
        return activity;
    }

    public static RecyclerView rows(WordDetailActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Measuring and laying out at 1080×4000 on each call binds holders for the visible rows,
        // which findViewHolderForAdapterPosition needs; 4000 pixels leave room for the few rows
        // these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static List<WordBean> data(WordDetailActivity activity) {
        // The adapter's data, not its views: the word row and one entry for each comment row.
        return ((BaseQuickAdapter<WordBean, ?>) rows(activity).getAdapter()).getData();
    }

    public static String text(WordDetailActivity activity, int row, int id) {
        // Row 0 is the word itself and the comment rows follow, so row numbers in the tests count
        // from the word.
        return ((TextView) rows(activity).findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    public static void click(WordDetailActivity activity, int row, int id) {
        rows(activity).findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    public static void longClick(WordDetailActivity activity, int row, int id) {
        rows(activity).findViewHolderForAdapterPosition(row).itemView.findViewById(id).performLongClick();
    }

    /** Picks the index-th entry of the list dialog on screen, as a tap on it. */
    public static void pick(int index) {
        // The dialog's list is laid out at 800 wide and up to 1000 tall so the index-th holder
        // exists; idling afterwards runs what the tap posted.
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 800, 1000);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void send(WordDetailActivity activity, String content) {
        ((EditText) activity.findViewById(R.id.etComment)).setText(content);
        // tvSend sends what etComment holds, and the tests then wait for the new row.
        activity.findViewById(R.id.tvSend).performClick();
    }

    private List<WordComment> comments(int wid) throws Exception {
        // Page 1 of the server's comments on word wid; the reply check relies on the newest coming
        // first.
        return api.getCommentList(uid, wid, 0, 1).execute().body().data;
    }

    @Test
    public void aNoticeOpensTheWordWithItsCommentsAndCountsARead() throws Exception {
        // seed word 1 (by uid 2) has a comment by uid 3 and the author's reply to it, newest first
        WordDetailActivity activity = open(new Intent().putExtra("wid", 1));
        waitFor(() -> data(activity).size() == 3);
        assertEquals("日子是一天一天过的，风景是一步一步看的。", text(activity, 0, R.id.tvContent));
        assertEquals("回复小满：谢谢喜欢～", text(activity, 1, R.id.tvContent));
        // A reply by the word's author has a time field starting with (作者).
        assertTrue(text(activity, 1, R.id.tvTime).startsWith("(作者) "));
        assertEquals("说得真好，慢慢来。", text(activity, 2, R.id.tvContent));
        // Row 1 carries the 最新评论 label for the newest comments.
        assertEquals("最新评论", text(activity, 1, R.id.tvSort));

        // Opening the page records a read: word 1 leads the user's read list.
        List<WordBean> read = api.getMyReadWordList(uid, 1).execute().body().data;
        assertEquals(1, read.get(0).id);
    }

    @Test
    public void theCommentButtonOpensThePageToCommentAndACommentRowToReply() throws Exception {
        // another word's page left open under this one
        WordBean other = newWord("下面的句子");
        // Two comments by uid 3 give the page underneath three rows to wait for.
        for (int i = 0; i < 2; i++) {
            api.addWordComment(3, "{\"dataId\":" + other.id + ",\"content\":\"下面的评论" + i + "\"}").execute();
        }
        ActivityController<WordDetailActivity> under = Robolectric.buildActivity(WordDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class).putExtra("data", other)).setup();
        waitFor(() -> data(under.get()).size() == 3);
        under.pause();
        // The paused page's hint is kept, to check later that a reply on the top page leaves it
        // unchanged.
        String hint = String.valueOf(((EditText) under.get().findViewById(R.id.etComment)).getHint());

        WordBean word = newWord("评论和回复的句子");
        api.addWordComment(3, "{\"dataId\":" + word.id + ",\"content\":\"写得真好\"}").execute();
        // Opened with from set to comment, the page starts with etComment focused.
        WordDetailActivity activity = open(new Intent().putExtra("data", word).putExtra("from", "comment"));
        waitFor(() -> data(activity).size() == 2);
        EditText etComment = (EditText) activity.findViewById(R.id.etComment);
        assertTrue(etComment.hasFocus());

        // The surrounding spaces are trimmed in the shown comment, and the field is empty after
        // sending.
        send(activity, "  谢谢你读到这里 ");
        waitFor(() -> data(activity).size() == 3);
        assertEquals("谢谢你读到这里", text(activity, 1, R.id.tvContent));
        assertEquals("", etComment.getText().toString());

        // a tap on 小满's comment (now the third row) replies to it
        click(activity, 2, R.id.reply);
        // Tapping reply sets the hint to 回复 plus the commenter's name, and the sent reply shows
        // with that prefix.
        assertEquals("回复小满：", etComment.getHint().toString());
        assertEquals(hint, String.valueOf(((EditText) under.get().findViewById(R.id.etComment)).getHint()));
        send(activity, "也谢谢你");
        waitFor(() -> data(activity).size() == 4);
        assertEquals("回复小满：也谢谢你", text(activity, 1, R.id.tvContent));

        WordComment reply = comments(word.id).get(0);
        assertEquals("也谢谢你", reply.content);
        // toId 3 ties the reply to uid 3's comment, and commentnum counts all three comments.
        assertEquals(3, reply.toId);
        assertEquals(3, api.getWordDetail(uid, word.id).execute().body().data.commentnum);

        // 举报评论 on 小满's comment reports it and deletes nothing
        longClick(activity, 3, R.id.reply);
        // Entry 2 of the long-press menu on someone else's comment is 举报; the count of 3 shows
        // nothing was deleted.
        pick(2);
        assertEquals("举报功能开发中...", ShadowToast.getTextOfLatestToast());
        assertEquals(3, comments(word.id).size());
    }

    @Test
    public void aCommentIsLikedCopiedAndDeleted() throws Exception {
        WordBean word = newWord("赞、复制、删除评论的句子");
        api.addWordComment(uid, "{\"dataId\":" + word.id + ",\"content\":\"我的评论\"}").execute();
        WordDetailActivity activity = open(new Intent().putExtra("data", word));
        waitFor(() -> data(activity).size() == 2);

        // The like shows on the row as 1, and the server marks the comment as zaned for this user.
        click(activity, 1, R.id.rlZan);
        waitFor(() -> text(activity, 1, R.id.tvZanNum).equals("1"));
        assertEquals(1, comments(word.id).get(0).zaned);

        // liked, it opens the page again among the best comments too, above the newest
        WordDetailActivity again = open(new Intent().putExtra("data", word));
        // Once liked, the comment shows twice: under 精彩评论 and under 最新评论, which makes three rows.
        waitFor(() -> data(again).size() == 3);
        assertEquals("精彩评论", text(again, 1, R.id.tvSort));
        assertEquals("最新评论", text(again, 2, R.id.tvSort));

        longClick(again, 2, R.id.reply);
        // On the user's own comment, entry 1 copies its text to the clipboard.
        pick(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我的评论", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longClick(again, 2, R.id.reply);
        // Entry 2 deletes it, and both pages, the first one still open, drop to the word row
        // alone.
        pick(2);
        waitFor(() -> data(again).size() == 1 && data(activity).size() == 1);
        assertTrue(comments(word.id).isEmpty());
    }

    @Test
    public void theWordsTextIsCopiedWithALongPress() throws Exception {
        WordBean word = newWord("长按复制的句子");
        WordDetailActivity activity = open(new Intent().putExtra("data", word));
        longClick(activity, 0, R.id.tvContent);
        // Entry 0 of the long-press menu on the word copies its content.
        pick(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("长按复制的句子", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void myWordIsDeletedFromItsPage() throws Exception {
        WordBean word = newWord("要删除的句子");
        WordDetailActivity activity = open(new Intent().putExtra("data", word));
        // ivMore on the word row opens its menu; entry 2 deletes the word and the page finishes.
        click(activity, 0, R.id.ivMore);
        pick(2);
        waitFor(activity::isFinishing);
        // The word's detail request reads status 0 after the deletion.
        assertEquals(0, api.getWordDetail(uid, word.id).execute().body().status);
    }

    @Test
    public void theAuthorChangesThePictureThroughThePickerAndAnUpload() throws Exception {
        // The upload token is stored under qiniuToken before the page opens.
        SPUtil.put(RuntimeEnvironment.getApplication(), "qiniuToken", api.getQnToken("sujian").execute().body().data);
        WordBean word = newWord("换配图的句子");
        WordDetailActivity activity = open(new Intent().putExtra("data", word));
        // menu_pic on the user's own word starts SelectPicActivity for a result.
        shadowOf(activity).clickMenuItem(R.id.menu_pic);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), picker.intent.getComponent().getClassName());

        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Android's Bitmap writes the 40×30 PNG here, where PublishActivityTest uses ImageIO.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        // The row's pic changes from the seed picture once the upload and the update finish; the
        // new key lies under word/ and the server holds the same key.
        waitFor(() -> !"seed/word1.png".equals(data(activity).get(0).pic));
        String key = data(activity).get(0).pic;
        assertTrue(key.startsWith("word/"));
        assertEquals(key, api.getWordDetail(uid, word.id).execute().body().data.pic);
        // the uploaded picture is served under its key
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(BaseCommonValue.QINIU_URL + key).build()).execute().code());
    }

    private static Menu menu(WordDetailActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void theAdminBlocksTheAuthorFromTheMenu() throws Exception {
        // A new author on each run, signed in only to write one word, so the block touches no seed
        // user.
        int author = LocalServer.signIn("blocked-" + System.nanoTime()).uid;
        WordBean word = api.addWord(author, "{\"content\":\"被拉黑的句子 " + System.nanoTime() + "\"}").execute().body().data;
        LocalServer.signIn("seed-openid-2");
        // For uid 2, signed in again, menu_black stays hidden.
        assertFalse(menu(open(new Intent().putExtra("data", word))).findItem(R.id.menu_black).isVisible());

        // For seed-openid-1, the admin in the test's name, the item shows.
        LocalServer.signIn("seed-openid-1");
        WordDetailActivity activity = open(new Intent().putExtra("data", word));
        assertTrue(menu(activity).findItem(R.id.menu_black).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_black);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The toast starts with 已拉黑 once the server has answered; String.valueOf keeps the wait
        // from failing on a null toast text.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已拉黑"));
        // Afterwards, page 1 of the feed as uid 1 sees it holds no word by the blocked author.
        assertTrue(api.getWordList(1, 1).execute().body().data.stream().noneMatch(w -> w.uid == author));
    }
}
