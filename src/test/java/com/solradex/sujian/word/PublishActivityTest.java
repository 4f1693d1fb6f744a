/*
 * Exercises publishing a word through PublishActivity in Robolectric against the local server,
 * with the test itself registered on the EventBus to collect each AddWordEvent the screen posts.
 * setUp points at the local server, builds an ApiStores client for server-side checks, signs in as
 * the seed user and registers on the bus; tearDown unregisters. Each test fills fields with type,
 * sends through publish, which waits for the activity to finish and returns the single posted
 * word, and then compares that word with what the feed and tag endpoints return. Dialogs the
 * screen opens are answered through ShadowDialog's latest dialog.
 */
package com.solradex.sujian.word;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.AppClient;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.ui.SelectPicActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.http.ApiStores;
import com.solradex.sujian.model.QiniuImage;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a word through PublishActivity and SubPresenter against the local server. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /**
     * Filled by onEvent with each posted word. publish asserts it holds exactly one entry, so a
     * test that published twice would fail there.
     */
    private final List<WordBean> added = new ArrayList<>();
    private ApiStores api;
    private UserInfo me;

    /**
     * Found by the greenrobot bus through its onEvent name, so it only runs while the test is
     * registered.
     */
    public void onEvent(Event.AddWordEvent event) {
        added.add(event.getWordBean());
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.point();
        AppContext.init(RuntimeEnvironment.getApplication());
        // A client used only to check results on the server, separate from the screen's own
        // requests.
        api = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
        me = LocalServer.signIn("seed-openid-2");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each round
     * so callbacks posted to the main thread run. The final assertTrue checks once more, so a
     * condition met on the last idle still passes.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private PublishActivity open(Intent intent) {
        return Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A send counts as done when the activity finishes; the toast and the single AddWordEvent then
     * confirm it. Returns the word from the event, whose id the callers compare with the server's
     * lists.
     */
    private WordBean publish(final PublishActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        waitFor(() -> activity.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, added.size());
        return added.get(0);
    }

    /**
     * Puts plain text on the clipboard. A PublishActivity opened afterwards reads it, as the
     * clipboard and duplicate tests show.
     */
    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Presses a button on the MaterialDialog shown last. The cast fails if the latest dialog is of
     * another kind.
     */
    private static void click(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    @Test
    public void typedWordGoesToTheTopOfTheFeedAndItsTagPage() throws Exception {
        PublishActivity activity = open(new Intent());
        // nanoTime makes the content unique, so the duplicate check seen in
        // emptyOrRepeatedWordsAreRefused does not refuse it.
        String content = "山有木兮木有枝 " + System.nanoTime();
        type(activity, R.id.etContent, content);
        type(activity, R.id.etAuthor, "佚名");
        // A new tag name on each run, so the word is the newest in a tag of its own.
        type(activity, R.id.etTag, "古诗" + System.nanoTime());
        ((CheckBox) activity.findViewById(R.id.cbOriginal)).setChecked(true);
        WordBean word = publish(activity);

        assertEquals(content, word.content);
        // The checked cbOriginal arrives as original == 1.
        assertEquals(1, word.original);
        // Page 1 of the feed, newest first as this assertion relies on; the same id at index 0
        // shows the word went to the top.
        WordBean top = api.getWordList(me.uid, 1).execute().body().data.get(0);
        assertEquals(word.id, top.id);
        assertEquals("佚名", top.author);
        assertEquals(word.id, api.getTagData(me.uid, 1, word.tagid, 1).execute().body().data.wordBeenList.get(0).id);
    }

    @Test
    public void fromATagPageTheWordGoesIntoThatTag() throws Exception {
        // Tag 1 as the server returns it supplies a real id and name to start the screen with.
        TagBean tag = api.getTagData(me.uid, 1, 1, 1).execute().body().data.tagBean;
        WordBean word = new WordBean();
        word.tagid = tag.id;
        word.tagName = tag.name;
        // tagType 1 with a word carrying tagid and tagName is how a tag page opens this screen;
        // the tag field must come prefilled with the name.
        PublishActivity activity = open(new Intent().putExtra("word", word).putExtra("tagType", 1));
        assertEquals(tag.name, text(activity, R.id.etTag));
        type(activity, R.id.etContent, "此心安处是吾乡 " + System.nanoTime());

        assertEquals(tag.id, publish(activity).tagid);
    }

    @Test
    public void fromTheCameraIconThePictureIsUploadedWithTheWord() throws Exception {
        // The upload token is fetched from the server and stored under qiniuToken before the
        // activity is built.
        SPUtil.put(RuntimeEnvironment.getApplication(), "qiniuToken", api.getQnToken("sujian").execute().body().data);
        // With openCamera the screen starts SelectPicActivity for a result at once, which the next
        // two lines check.
        PublishActivity activity = open(new Intent().putExtra("openCamera", true));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // A 40×30 PNG written with ImageIO; its size is compared with the QiniuImage width and
        // height after the upload.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Answers the picker as SelectPicActivity would, with RESULT_OK and the file's path under
        // path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        type(activity, R.id.etContent, "一张图一句话 " + System.nanoTime());
        WordBean word = publish(activity);

        // pics holds a JSON array of QiniuImage, and the first entry is the uploaded file.
        QiniuImage image = new Gson().fromJson(word.pics, QiniuImage[].class)[0];
        assertEquals(40, image.width);
        assertEquals(30, image.height);
        assertEquals(image.url, api.getWordList(me.uid, 1).execute().body().data.get(0).pic);
        // Fetches the stored picture and compares its byte count with the file on disk, so the
        // whole file was uploaded.
        okhttp3.Response pic = new OkHttpClient().newCall(new Request.Builder().url(image.getUrl()).build()).execute();
        assertEquals(png.length(), pic.body().bytes().length);
    }

    @Test
    public void aLinkOnTheClipboardIsCollectedIntoTheWord() throws Exception {
        // A link to the local server's notice/1 page is on the clipboard when the screen opens.
        // The dialog that comes up is answered with POSITIVE.
        copy(BaseCommonValue.API_SERVER_URL + "notice/1");
        final PublishActivity activity = open(new Intent());
        click(DialogAction.POSITIVE);
        // Collection is asynchronous: the content field fills with the page's text and the source
        // field with its host.
        waitFor(() -> !text(activity, R.id.etContent).isEmpty());
        assertEquals("欢迎来到微语", text(activity, R.id.etContent));
        assertTrue(text(activity, R.id.etSource).startsWith("localhost"));
        // The content is replaced with a unique text so the duplicate check lets it through, while
        // the collected source is kept and sent.
        type(activity, R.id.etContent, "欢迎来到微语 " + System.nanoTime());

        assertTrue(publish(activity).source.startsWith("localhost"));
    }

    @Test
    public void emptyOrRepeatedWordsAreRefused() throws Exception {
        final PublishActivity activity = open(new Intent());
        // Whitespace alone counts as empty, and the toast is read straight away with no wait.
        type(activity, R.id.etContent, "   ");
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        assertEquals("请输入句子内容", ShadowToast.getTextOfLatestToast());

        // a copied word that is already there: the check shows the word before it is sent, and sending is refused
        final WordBean old = api.getWordList(me.uid, 1).execute().body().data.get(0);
        copy(old.content);
        final PublishActivity again = open(new Intent());
        assertEquals(old.content, text(again, R.id.etContent));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("这句话已经有人发过了", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // The first dialog is dismissed so that the next wait, which needs isShowing, only passes
        // for a dialog shown by the send.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(again).clickMenuItem(R.id.menu_send);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        // The refusal dialog's text begins with the existing word's content.
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().startsWith(old.content));

        // a guest is told to log in
        UserInfoDataManager.saveUserInfo(new UserInfo());
        copy("");
        final PublishActivity guest = open(new Intent());
        type(guest, R.id.etContent, "游客的句子 " + System.nanoTime());
        shadowOf(guest).clickMenuItem(R.id.menu_send);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open, and no AddWordEvent was posted anywhere in this
        // test.
        assertFalse(guest.isFinishing());
        assertTrue(added.isEmpty());
    }
}
