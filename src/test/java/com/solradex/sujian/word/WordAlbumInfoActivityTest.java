/*
 * Tests the album page WordAlbumInfoActivity in Robolectric against the local server, with albums
 * and words set up through the Albums helpers for the signed-in seed user. The first test keeps a
 * second album page paused underneath while a word is removed on the top page, then checks the
 * word count on screen and both albums' counts on the server. The second test opens one album of
 * 21 words twice, to see its second page load after the first page that the reopened screen shows.
 */
package com.solradex.sujian.word;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.R;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An album's page lists its words; a word's more-menu 移除句集 takes it out on the server and off the page. */
@RunWith(RobolectricTestRunner.class)
public class WordAlbumInfoActivityTest {

    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        user = LocalServer.signIn("seed-openid-2");
    }

    @Test
    public void wordIsShownThenRemoved() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "isLogin", true);
        final WordBean word = Albums.firstWord(user.uid);
        WordAlbum created = Albums.create(user.uid, "书摘" + System.nanoTime());
        Albums.addWord(user.uid, created.id, word.id);
        // Read back through Albums.mine after the add, so the intent carries the album as the
        // server now has it.
        final WordAlbum album = Albums.mine(user.uid, created.id);
        // another album page left open under this one
        WordAlbum other = Albums.create(user.uid, "另一个" + System.nanoTime());
        // The same word also goes into a second album, whose count must stay 1 after the removal
        // from the first.
        Albums.addWord(user.uid, other.id, word.id);
        // This page is set up, waited on until its one word shows, and then paused, as a page left
        // underneath would be.
        ActivityController<WordAlbumInfoActivity> under = Robolectric.buildActivity(WordAlbumInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordAlbumInfoActivity.class).putExtra("data", Albums.mine(user.uid, other.id))).setup();
        assertTrue(Albums.waitFor(() -> words(under.get()).size() == 1));
        under.pause();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordAlbumInfoActivity.class);
        intent.putExtra("data", album);
        final WordAlbumInfoActivity activity = Robolectric.buildActivity(WordAlbumInfoActivity.class, intent).setup().get();

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // BaseQuickAdapter's data list is read once and held, so the later waits see rows leave
        // it.
        final List<?> words = ((BaseQuickAdapter) list.getAdapter()).getData();
        // The wait also needs a holder at adapter position 1, the position the word's row is read
        // from next.
        assertTrue(Albums.waitFor(() -> words.size() == 1 && list.findViewHolderForAdapterPosition(1) != null));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(word.content, ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        row.findViewById(R.id.ivMore).performClick();
        // The more-menu is the latest dialog, and its entries are found by their text in its
        // window.
        final View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Albums.waitFor(() -> Albums.row(menu, "移除句集") != null));
        Albums.row(menu, "移除句集").performClick();

        // The row leaving the data list and the count reading 共收录0条句子 show the page followed the
        // removal.
        assertTrue(Albums.waitFor(() -> words.isEmpty()));
        assertEquals("共收录0条句子", activity.tvWordNum.getText().toString());
        assertEquals(0, Albums.mine(user.uid, album.id).wordnum);
        // The other album still counts the word, so the word left only the chosen album.
        assertEquals(1, Albums.mine(user.uid, other.id).wordnum);
    }

    private static List<?> words(WordAlbumInfoActivity activity) {
        return ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter()).getData();
    }

    /** Opened a second time, an album of 21 words shows its kept first page, then the second page after it once. */
    @Test
    public void theNextPageFollowsTheKeptFirstPage() throws Exception {
        WordAlbum created = Albums.create(user.uid, "长句集" + System.nanoTime());
        for (int i = 0; i < 21; i++) {
            // Each word is created through the API, and its returned id is added to the album
            // straight away.
            Albums.addWord(user.uid, created.id, Albums.api().addWord(user.uid, "{\"content\":\"句集里的第" + i + "句\"}").execute().body().data.id);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordAlbumInfoActivity.class).putExtra("data", Albums.mine(user.uid, created.id));
        final WordAlbumInfoActivity first = Robolectric.buildActivity(WordAlbumInfoActivity.class, intent).setup().get();
        assertTrue(Albums.waitFor(() -> words(first).size() == 20));
        // A second page on the same intent, opened after the first page has loaded once.
        final WordAlbumInfoActivity again = Robolectric.buildActivity(WordAlbumInfoActivity.class, intent).setup().get();
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) again.findViewById(R.id.swipeRefreshLayout);
        // The scroll waits until the refresh is over.
        assertTrue(Albums.waitFor(() -> !refresh.isRefreshing()));
        RecyclerView list = (RecyclerView) again.findViewById(R.id.recyclerview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // This result is not asserted; the exact count of 21 checked next shows that page two was
        // added once.
        Albums.waitFor(() -> words(again).size() > 20);
        assertEquals(21, words(again).size());
    }
}
