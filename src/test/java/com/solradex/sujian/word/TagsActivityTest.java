/*
 * Runs the tag page, TagsActivity, in Robolectric against the local server, reusing api, rows and
 * waitFor from UserPageActivityTest. open starts the page the way other screens do, with tagType 1
 * and a WordBean that carries only the tag id and name, and the tests then wait for WordBean rows
 * to appear. The tests cover paging and the publish entry, the offline case where share and edit
 * start nothing, and an admin's edit through EditTagInfoActivity, whose result the tag page, still
 * open underneath, shows.
 */
package com.solradex.sujian.word;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.R;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.solradex.sujian.user.UserPageActivityTest.api;
import static com.solradex.sujian.user.UserPageActivityTest.rows;
import static com.solradex.sujian.user.UserPageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagsActivityTest {

    static TagsActivity open(int tagid, String tagName) {
        WordBean word = new WordBean();
        word.tagid = tagid;
        word.tagName = tagName;
        // The WordBean carries only tagid and tagName; the header and the words are loaded by the
        // page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagsActivity.class).putExtra("tagType", 1).putExtra("word", word);
        return Robolectric.buildActivity(TagsActivity.class, intent).setup().get();
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
    }

    /** A tag's header and words, 20 a page with the next page on scrolling to the end; 发布句子 publishes into the tag. */
    @Test
    public void headerWordsNextPageAndPublish() throws Exception {
        LocalServer.signIn("seed-openid-2");
        // 21 words make one full page of 20 plus one on the second page, so the scroll must load
        // exactly one more.
        for (int i = 0; i < 21; i++) {
            // uid 2 adds each word straight through the API, and tagName 翻页 puts them all in one
            // tag, which the search below finds.
            api().addWord(2, "{\"content\":\"翻页的句子" + i + "\",\"tagName\":\"翻页\"}").execute();
        }
        int tagid = api().searchTags(2, 1, 1, "翻页").execute().body().data.get(0).id;
        final TagsActivity activity = open(tagid, "翻页");
        waitFor(() -> rows(activity, WordBean.class).size() == 20);
        // The header's join count reads 1 for this tag, into which only uid 2 has written.
        assertEquals("1人加入", ((TextView) activity.findViewById(R.id.tvJoinNum)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Scrolling to the last adapter position makes the page load its second page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(activity, WordBean.class).size() == 21);
        // Newest first: word 0, added first, is the 21st row, the only one on page two.
        assertEquals("翻页的句子0", rows(activity, WordBean.class).get(20).content);

        activity.findViewById(R.id.llPulish).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        // The publish intent carries tagType 1 and this tag's id, the same shape that open uses.
        assertEquals(1, publish.getIntExtra("tagType", 0));
        assertEquals(tagid, ((WordBean) publish.getSerializableExtra("word")).tagid);
    }

    /** Offline, before a header has come, share and edit wait for it. */
    @Test
    public void shareAndEditWaitForTheHeader() throws Exception {
        LocalServer.signIn("seed-openid-1");
        // The server URL is pointed at port 1 so no header can arrive; the finally block puts it
        // back for later tests.
        String server = BaseCommonValue.API_SERVER_URL;
        BaseCommonValue.API_SERVER_URL = "http://localhost:1/";
        try {
            TagsActivity activity = open(2, "读书");
            shadowOf(activity).clickMenuItem(R.id.share);
            shadowOf(activity).clickMenuItem(R.id.edit);
            // Neither menu item started an activity while the header was missing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            BaseCommonValue.API_SERVER_URL = server;
        }
    }

    /** The admin edits a tag's intro and source link; the tag page shows them at once and the link opens. */
    @Test
    public void adminEditsTheTag() throws Exception {
        LocalServer.signIn("seed-openid-1");
        final TagsActivity activity = open(2, "读书");
        // Rows appearing shows the page has loaded before edit is pressed.
        waitFor(() -> rows(activity, WordBean.class).size() > 0);
        shadowOf(activity).clickMenuItem(R.id.edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("tagType", 0));
        // The editor is built from the intent the tag page started, so it gets the tag data that
        // page passed on.
        final EditTagInfoActivity editor = Robolectric.buildActivity(EditTagInfoActivity.class, edit).setup().get();
        // a new picture is picked and uploaded
        SPUtil.put(editor, "qiniuToken", api().getQnToken("sujian").execute().body().data);
        // A tap on ivPic starts a picker for a result, answered below with a 40×30 PNG.
        editor.findViewById(R.id.ivPic).performClick();
        File png = new File(editor.getCacheDir(), "tag.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        // The upload finishes asynchronously, and the editor's tagBean.pic then holds a key under
        // tag/.
        waitFor(() -> editor.tagBean.pic.startsWith("tag/"));
        ((EditText) editor.findViewById(R.id.etDescpt)).setText("读书是一场旅行");
        ((EditText) editor.findViewById(R.id.etHtml)).setText("http://localhost/article/1");
        shadowOf(editor).clickMenuItem(R.id.menu_send);
        waitFor(editor::isFinishing);
        // Reads tag 2 back from the server to check the saved intro, link and picture key.
        TagBean tag = api().getTagData(1, 1, 2, 1).execute().body().data.tagBean;
        assertEquals("读书是一场旅行", tag.descpt);
        assertEquals("http://localhost/article/1", tag.html);
        assertEquals(editor.tagBean.pic, tag.pic);

        // The tag page left open under the editor shows the new intro at once.
        assertEquals("读书是一场旅行", ((TextView) activity.findViewById(R.id.tvIntro)).getText().toString());
        View link = activity.findViewById(R.id.ivFromTypeIcon);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The source-link icon opens the saved URL as the data of the started intent.
        link.performClick();
        assertEquals("http://localhost/article/1", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
