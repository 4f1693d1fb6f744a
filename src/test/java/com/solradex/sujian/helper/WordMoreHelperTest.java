/*
 * Exercises the per-word actions on the first row of WordDetailActivity, reusing
 * WordDetailActivityTest's sign-in, word creation, opening, clicking and waiting helpers and its
 * API client. Each test creates a word on the local server, opens its page and clicks a view of
 * row 0. It then checks the server's state through api, the intent the click started, or the
 * dialog, toast and broadcast that followed. feed and rows host TuijianFragment alone, to check
 * that a feed row opens the page, that a like made there shows in the feed, and that a share goes
 * out only once.
 */
package com.solradex.sujian.helper;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.common.DownloadDir;
import com.solradex.sujian.R;
import com.solradex.sujian.fragment.TuijianFragment;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.user.FavWordActivity;
import com.solradex.sujian.user.UserPageActivity;
import com.solradex.sujian.word.TagsActivity;
import com.solradex.sujian.word.WordDetailActivity;
import com.solradex.sujian.word.WordDetailActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.solradex.sujian.word.WordDetailActivityTest.api;
import static com.solradex.sujian.word.WordDetailActivityTest.click;
import static com.solradex.sujian.word.WordDetailActivityTest.data;
import static com.solradex.sujian.word.WordDetailActivityTest.newWord;
import static com.solradex.sujian.word.WordDetailActivityTest.open;
import static com.solradex.sujian.word.WordDetailActivityTest.text;
import static com.solradex.sujian.word.WordDetailActivityTest.uid;
import static com.solradex.sujian.word.WordDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions of a word row (WordMoreHelper), on the row of a word's page, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class WordMoreHelperTest {

    @Before
    public void signIn() throws Exception {
        // Runs WordDetailActivityTest's @Before on a throwaway instance, so this class shares that
        // setup without extending it. The static helpers imported from that class are used after
        // this runs.
        new WordDetailActivityTest().signIn();
    }

    @Test
    public void aWordIsLikedAndUnliked() throws Exception {
        WordBean word = newWord("点赞的句子");
        WordDetailActivity activity = open(new Intent().putExtra("data", word));
        click(activity, 0, R.id.rlLike);
        // Waiting for the label to read 1 makes sure the like request has returned before the
        // server is queried directly.
        waitFor(() -> text(activity, 0, R.id.tvLike).equals("1"));
        assertEquals(1, api.getWordDetail(uid, word.id).execute().body().data.liked);

        click(activity, 0, R.id.rlLike);
        waitFor(() -> text(activity, 0, R.id.tvLike).equals("0"));
        // After the unlike, the server's likenum is checked, so the count itself must be back to
        // 0.
        assertEquals(0, api.getWordDetail(uid, word.id).execute().body().data.likenum);
    }

    @Test
    public void thePictureShowsFullScreenAndIsSaved() throws Exception {
        WordDetailActivity activity = open(new Intent().putExtra("data", newWord("看大图的句子")));
        click(activity, 0, R.id.ivPic);
        // Idling lets the picture viewer dialog show. It is then the latest dialog, and its
        // content's first child is a ViewPager whose first page holds the picture.
        shadowOf(getMainLooper()).idle();
        View viewer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        ImageView picture = (ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // A long press opens a confirmation dialog, and its positive button starts the save.
        picture.performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // the gallery is told of the copy in the save folder
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is taken as the media scan for the saved file; its data URI
        // gives the file's path.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        // The saved copy must sit directly in DownloadDir.saveDir and must not be empty.
        assertEquals(new File(DownloadDir.saveDir), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void theRowOpensTheTagAuthorSourceUserAndOriginalPages() throws Exception {
        WordDetailActivity activity = open(new Intent().putExtra("data",
                newWord("标签、作者、出处都有的原创句子", "\"tagName\":\"读书\",\"author\":\"秋水\",\"source\":\"山行记\",\"original\":1")));
        ShadowActivity shadow = shadowOf(activity);
        // Clicking tvTag, tvAuthor and tvSource, in that order, must start TagsActivity with
        // tagType 1, 2 and 3, each carrying the word as a serializable extra.
        int[] labels = {R.id.tvTag, R.id.tvAuthor, R.id.tvSource};
        for (int i = 0; i < 3; i++) {
            click(activity, 0, labels[i]);
            Intent tags = shadow.getNextStartedActivity();
            assertEquals(TagsActivity.class.getName(), tags.getComponent().getClassName());
            assertEquals(i + 1, tags.getIntExtra("tagType", 0));
            assertEquals("标签、作者、出处都有的原创句子", ((WordBean) tags.getSerializableExtra("word")).content);
        }

        click(activity, 0, R.id.tvUserName);
        Intent user = shadow.getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(uid, user.getIntExtra("userid", 0));

        click(activity, 0, R.id.ivOrigin);
        Intent original = shadow.getNextStartedActivity();
        assertEquals(FavWordActivity.class.getName(), original.getComponent().getClassName());
        assertEquals(-1, original.getIntExtra("type", 0));
        assertEquals("晚风的原创句子", original.getStringExtra("title"));
    }

    /** The recommended feed (the home page's first tab) on a screen of its own, once its rows are in. */
    private static AppCompatActivity feed(int firstWordId) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TuijianFragment()).commitNow();
        // The feed counts as ready only when its first row has firstWordId, so callers pass the
        // word they just created.
        waitFor(() -> !rows(host).getData().isEmpty() && rows(host).getData().get(0).id == firstWordId);
        return host;
    }

    private static BaseQuickAdapter<WordBean, ?> rows(AppCompatActivity host) {
        // Unchecked cast: the list's adapter is assumed to be a BaseQuickAdapter of WordBean, and
        // its getData is read as the feed's rows.
        return (BaseQuickAdapter<WordBean, ?>) ((RecyclerView) host.findViewById(R.id.recyclerview)).getAdapter();
    }

    @Test
    public void aFeedRowOpensTheWordsPageAndALikeThereShowsInTheFeed() throws Exception {
        WordBean word = newWord("从推荐打开的句子");
        // A comment is added first, so the page opened from the feed has two rows: the word and
        // this comment.
        api.addWordComment(3, "{\"dataId\":" + word.id + ",\"content\":\"推荐里看到的\"}").execute();
        AppCompatActivity host = feed(word.id);
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        // The list is measured and laid out by hand at 1080 × 4000 px, so that row 0 has a view
        // holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlMain).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), detail.getComponent().getClassName());

        WordDetailActivity activity = open(detail);
        // Row 0 is the word and row 1 its comment, which loads after the page opens.
        waitFor(() -> data(activity).size() == 2);
        assertEquals("推荐里看到的", text(activity, 1, R.id.tvContent));
        click(activity, 0, R.id.rlLike);
        // The feed is not touched after the click. The wait reads its row data until likenum
        // becomes 1, showing that the page's like reached the open feed.
        waitFor(() -> rows(host).getData().get(0).likenum == 1);
        assertEquals(1, rows(host).getData().get(0).liked);
    }

    @Test
    public void aWordIsSharedToWeChatWithItsPicture() throws Exception {
        // WeChat is installed: a package under WeChat's name with the signature the SDK checks
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        WordBean word = newWord("分享到微信的句子");
        AppCompatActivity feed = feed(word.id);
        WordDetailActivity activity = open(new Intent().putExtra("data", word));
        click(activity, 0, R.id.tvShare);
        // The share intent is started asynchronously, so the test waits until one is queued before
        // taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals("晚风的句子", share.getStringExtra("_wxobject_title"));
        assertEquals("分享到微信的句子", share.getStringExtra("_wxobject_description"));
        assertEquals("pages/worddetail/worddetail?id=" + word.id, share.getStringExtra("_wxminiprogram_path"));
        // A non-empty thumbnail shows that the word's picture was loaded and encoded into the
        // share.
        assertTrue(share.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        // shared once: the feed under the page, which shares its own rows, lets this one be (it would share from the
        // picture the page has just cached, within a moment)
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(shadowOf(feed).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
