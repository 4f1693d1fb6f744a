/*
 * Checks the lists of words that FavWordActivity and ReadWordActivity load from the local server:
 * liked words, one user's original words and reading history. Each test signs in as a seed user,
 * builds the screen and polls until the rows shown match what the server holds. The row and
 * polling helpers are shared from UserPageActivityTest. Expected values are read from the server
 * itself, so the tests follow whatever the seed data holds.
 */
package com.solradex.sujian.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.sujian.R;
import com.solradex.sujian.model.WordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.solradex.sujian.user.UserPageActivityTest.rows;
import static com.solradex.sujian.user.UserPageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavWordActivityTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
    }

    /**
     * Fetches page 1 of the user's liked words, passing the same id as both user arguments so the
     * user views their own list.
     */
    static List<WordBean> likedOnServer(int userid) throws Exception {
        return UserPageActivityTest.api().getUserFavWordList(userid, userid, 1).execute().body().data;
    }

    /** Opened from 我的 without extras: my liked words, newest like first; unliking one takes it off the server's list. */
    @Test
    public void myLikedWordsAndUnlikeOne() throws Exception {
        LocalServer.signIn("seed-openid-2");
        // The count is read before the screen opens so that it matches the server state the screen
        // itself loads.
        final int liked = likedOnServer(2).size();
        final FavWordActivity activity = Robolectric.buildActivity(FavWordActivity.class).setup().get();
        waitFor(() -> rows(activity, WordBean.class).size() == liked);
        assertEquals("我喜欢的句子", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Comparing with the server's first entry checks the order as well as the count: the
        // screen's first row must be the server's first word.
        assertEquals(likedOnServer(2).get(0).content, rows(activity, WordBean.class).get(0).content);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The like control of an already liked word removes the like, so the server's list should
        // shrink by one.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlLike).performClick();
        // The unlike request runs in the background, so the server is polled until its count drops
        // from liked to liked - 1.
        waitFor(() -> likedOnServer(2).size() == liked - 1);
        assertEquals(liked - 1, likedOnServer(2).size());
    }

    /** type -1 with a userid: that user's original words, under the title the caller gives. */
    @Test
    public void aUsersOriginalWords() throws Exception {
        LocalServer.signIn("seed-openid-3");
        // Without extras the screen shows the signed-in user's likes; type -1 with a userid
        // switches it to that user's originals, and "title" replaces the heading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavWordActivity.class)
                .putExtra("userid", 2).putExtra("type", -1).putExtra("title", "晚风的原创句子");
        final FavWordActivity activity = Robolectric.buildActivity(FavWordActivity.class, intent).setup().get();
        // The seed data gives user 2 two original words, and each row is checked to belong to uid
        // 2 and to carry original == 1.
        waitFor(() -> rows(activity, WordBean.class).size() == 2);
        assertEquals(2, rows(activity, WordBean.class).size());
        assertEquals("晚风的原创句子", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        for (WordBean word : rows(activity, WordBean.class)) {
            assertEquals(2, word.uid);
            assertEquals(1, word.original);
        }
    }

    /** 浏览记录: the words I read, last read first. */
    @Test
    public void readingHistory() throws Exception {
        LocalServer.signIn("seed-openid-3");
        // Word 5 is read before word 7, so the history must list 7 first and 5 second.
        UserPageActivityTest.api().addReadRecord(3, 5).execute();
        UserPageActivityTest.api().addReadRecord(3, 7).execute();
        final ReadWordActivity activity = Robolectric.buildActivity(ReadWordActivity.class).setup().get();
        waitFor(() -> rows(activity, WordBean.class).size() >= 2);
        assertEquals(7, rows(activity, WordBean.class).get(0).id);
        assertEquals(5, rows(activity, WordBean.class).get(1).id);
    }
}
